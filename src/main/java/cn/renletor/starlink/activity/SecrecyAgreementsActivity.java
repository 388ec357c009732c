package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

/**
 * 关于隐私协议的页面
 */
public class SecrecyAgreementsActivity extends BaseFormActivity {


	private WebView lexus_user_info_list;
	private Button secrecy_agree,secrecy_refuse;
	private boolean formBindingCar = false;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance returns here, so the buttons get no listeners and the agreement is
        // not requested again.
        if(null != savedInstanceState){
        	return;
        }

		lexus_user_info_list = (WebView)findViewById(R.id.lexus_user_info_yin_list);
		secrecy_agree = (Button)findViewById(R.id.secrecy_agree);
		secrecy_refuse = (Button)findViewById(R.id.secrecy_refuse);
		secrecy_agree.setOnClickListener(this);
		secrecy_refuse.setOnClickListener(this);

		// The request is sent before the WebView settings are applied. Its reply is handled on the
		// main looper, so it cannot be processed until onCreate has returned.
		this.getDataList();
		WebSettings webSettings =  lexus_user_info_list.getSettings();
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		//设置可以访问文件
		webSettings.setAllowFileAccess(true);
		//设置支持缩放
		webSettings.setBuiltInZoomControls(true);
	}


	//获取协议
	private void getDataList() {
		// what 0 means the request succeeded. Any other value closes the screen.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:// OK
						StringBuilder content = new StringBuilder();
						ToolBoxConnector conn = ToolBoxConnector.getInstance();

						// Only result code "031000" loads the text. Any other code leaves the page
						// blank with the buttons still active.
						if (conn.receiveGetCommonQuestionText((String) msg.obj,
								content).equals("031000")) {
							if (content.toString() != null
									&& !content.toString().equals("")) {
								// The returned text is decoded before being loaded as HTML with no
								// base URL.
								String value = Utility.decode(content
										.toString());

								lexus_user_info_list.loadDataWithBaseURL (null,value,"text/html", "utf-8",null);
							}
						}
						break;
					default:// NG
						finish();
						break;
				}
			}
		};

		// The fetch names the agreement file only. The agree request below uses the same file name
		// and adds TYPE 2.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>");
		stringBuffer.append("<COMMON>").append("</COMMON>");
		stringBuffer.append("<FILE_NAME>").append("PrivacyAgreementDescription").append("</FILE_NAME>");
		stringBuffer.append("</SPML>");
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
				SecrecyAgreementsActivity.this, "31001", mHandler,
				stringBuffer.toString());

		asyncTaskManager.execute();

	}

	// 同意协议
	private void agreeSecrecy() {
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:// OK
						StringBuilder content = new StringBuilder();
						ToolBoxConnector conn = ToolBoxConnector.getInstance();
						// Only "032000" moves on. Any other result code leaves this screen open
						// with no navigation.
						if ("032000".equals(conn.receiveGetCommonQuestionText((String) msg.obj, content))) {
							Bundle param = getIntent().getExtras().getBundle("formParams");
							FormItem formItem;
							GBookUser gBookUser = AppMain.getGBookUser();

							// A "lastAction" in formParams picks the next form. Every other branch
							// ends on "action_soc_control_car".
							if (param != null) {
								String lastAction = param.getString("lastAction");
								if (lastAction != null) {
									formItem = new FormItem(lastAction);
								} else {
									if (!"3".equals(gBookUser.getUserIdentity())&& ("1".equals(gBookUser.getDcmType())||("2".equals(gBookUser.getDcmType())))&&ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
										if("1".equals(AppMain.getGBookUser().getNaviStatus())&& "0".equals(AppMain.getGBookUser().getAuthNaviPlan())){
											formItem = new FormItem(
													"action_soc_control_car");
											finish();
										}else{
											formItem = new FormItem(
													"action_soc_control_car");
										}

									} else {
										formItem = new FormItem(
												"action_soc_control_car");
									}

								}
							} else {
								if (!"3".equals(gBookUser.getUserIdentity()) && ("1".equals(gBookUser.getDcmType())||("2".equals(gBookUser.getDcmType()))) && ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
									if("1".equals(AppMain.getGBookUser().getNaviStatus())&& "0".equals(AppMain.getGBookUser().getAuthNaviPlan())){
										formItem = new FormItem(
												"action_soc_control_car");
										finish();
									}else{
										formItem = new FormItem(
												"action_soc_control_car");
									}
								} else {
									formItem = new FormItem(
											"action_soc_control_car");
								}

							}
							gotoNextForm(formItem);
							finish();
						}
						break;
					default:// NG
						finish();
						break;
				}
			}
		};

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>");
		stringBuffer.append("<COMMON>").append("</COMMON>");
		stringBuffer.append("<FILE_NAME>").append("PrivacyAgreementDescription").append("</FILE_NAME>");
		// TYPE 2 marks this as accepting the agreement rather than fetching it. It is sent with
		// code "32001" and the extra true flag.
		stringBuffer.append("<TYPE>").append("2").append("</TYPE>");
		stringBuffer.append("</SPML>");
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
				SecrecyAgreementsActivity.this, "32001", mHandler,
				stringBuffer.toString(), true);

		asyncTaskManager.execute();



	}


    @Override
	public void onClick(View v) {
		// 防止连续点击
		if(Utils.isFastClick()){
			if(v.getId() == R.id.secrecy_agree){
				String activated = AppMain.getGBookUser().getActivated();
				Bundle param = getIntent().getExtras().getBundle("formParams");
				if (param != null) {
					// formBindingCar can only become true from a non-null param, so param is
					// non-null wherever it is read in the binding branches below.
					formBindingCar = param.getBoolean("formBindingCar", false);
				}
				// Only an activated user outside the car-binding flow sends the agree request.
				// Every other case goes to account activation.
				if(activated.equals("1")){ //已经激活
					if(formBindingCar){
						Bundle nextParams = prepareNextFormParams(new FormItem("account_activation"));
						nextParams.putBoolean("formBindingCar", true);
						// The binding flow forwards the owner's credentials and vehicle fields
						// from formParams unchanged, whatever the activation state.
						nextParams.putString("ownersId",param.getString("ownersId"));
						nextParams.putString("password",param.getString("password"));
						nextParams.putString("userOrEnterprise",param.getString("userOrEnterprise"));
						nextParams.putString("gBookAvailability",param.getString("gBookAvailability"));
						nextParams.putString("vin",param.getString("vin"));
						nextParams.putString("fromActivityName",param.getString("fromActivityName"));
						ActivityFactory.getInstance().gotoNextForm(this,nextParams);
						finish();
					}else{
						agreeSecrecy();
					}
				}else{ //没有激活
					if(formBindingCar){
						Bundle nextParams = prepareNextFormParams(new FormItem("account_activation"));
						nextParams.putBoolean("formBindingCar", true);
						nextParams.putString("ownersId",param.getString("ownersId"));
						nextParams.putString("password",param.getString("password"));
						nextParams.putString("userOrEnterprise",param.getString("userOrEnterprise"));
						nextParams.putString("gBookAvailability",param.getString("gBookAvailability"));
						nextParams.putString("vin",param.getString("vin"));
						nextParams.putString("fromActivityName",param.getString("fromActivityName"));
						ActivityFactory.getInstance().gotoNextForm(this,nextParams);
						finish();
					}else{
						gotoNextForm(new FormItem("account_activation"));
						finish();
					}
				}

			}else if(v.getId()==R.id.secrecy_refuse){
				Bundle param = getIntent().getExtras().getBundle("formParams");
				if (param != null) {
					formBindingCar = param.getBoolean("formBindingCar", false);
				}
				// Refusing during car binding only closes this screen. Otherwise the user is
				// logged out and sent to login.
				if(param != null && formBindingCar){
					finish();
				}else{
					String company = AppMain.getGBookUser().getUserIdentity();
					// Identities other than "3" and "4" always go to "login". For "3" and "4", a
					// user who is not activated goes to "login-msg".
					if(!company.equals("3") && !company.equals("4")){
						AppMain.getInstance().isLogin = false;
						ActivityFactory.getInstance().clearLogin(SecrecyAgreementsActivity.this);
						DkHelp.DkLoginOut();
						AppMain.getInstance().isShowEmDialog = false;
						// 跳到登录界面
						Bundle nextParams = prepareNextFormParams(new FormItem("login"));
						ActivityFactory.getInstance().gotoFinishForm(SecrecyAgreementsActivity.this,nextParams);
					}else{
						AppMain.getInstance().isLogin = false;
						ActivityFactory.getInstance().clearLogin(SecrecyAgreementsActivity.this);
						DkHelp.DkLoginOut();
						AppMain.getInstance().isShowEmDialog = false;
						// 跳到登录界面
						String activated = AppMain.getGBookUser().getActivated();
						Bundle nextParams;
						if(activated.equals("1")){
							nextParams = prepareNextFormParams(new FormItem("login"));
						}else{
							nextParams = prepareNextFormParams(new FormItem("login-msg"));
						}
						ActivityFactory.getInstance().gotoFinishForm(SecrecyAgreementsActivity.this,nextParams);
					}


				}
			}
		}
	}

    /**
     * 屏蔽返回按钮
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_MENU){ // 屏蔽Menu按钮
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

}
