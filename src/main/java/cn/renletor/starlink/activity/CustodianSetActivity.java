/*
 * Collects a custodian's name, certificate type, certificate number, phone and SMS code, then
 * submits them in one of two ways chosen by the formBindingCar flag from the launching intent.
 * Certificate types are fetched from the server on the first tap of the type row and cached, and
 * the picker popup then sets selectType, which both submit paths send as ID_TYPE. The SMS code
 * request starts a shared CountdownHelp timer that onStop cancels and onRestart resumes. Picking
 * the type-0 certificate shows a camera button that initialises an ID-card OCR engine and launches
 * a scan activity whose result fills the number field. The confirm button is enabled by
 * ConfirmBtnEnabled once all five inputs are non-empty, and is disabled by EditListener whenever
 * any watched field is emptied.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.MvCarListActivity;
import cn.renletor.starlink.multiplevehicles.WaitingActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.ConversionConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.CustodianSetBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.CertificatePopupWindow;

import com.telnero.SIDCard.SIDCardAPI;
import com.telnero.idcard.activity.IdcardCameraActivity;
import com.telnero.idcard.activity.IdcardScanActivity;
import com.telnero.idcard.utils.IdcardConfig;
import com.telnero.idcard.utils.IdcardOcrUtils;
import com.telnero.idcard.utils.StreamUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 激活设置保管人页面
 */
public class CustodianSetActivity extends BaseFormActivity {
	private EditText nameEdit;
	private EditText authCodeEdit;
	private EditText iCardEdit;
	private EditText phoneEdit;
	private ImageView discernImg;
	private ImageView arrowImg;
	private TextView getAuthCodeText;
	private Button confirmBtn;
	private TextView titleText;
	private TextView certificatesText;
	private CountdownHelp countDown;
	/**
	 * Index into the picker rows, kept between openings so the wheel reopens on the last row the
	 * user moved to.
	 */
	private int contLocation = 0;//选择框滚轮的位置
	private CertificatesBean certificatesBean;
	private CustodianSetBean custodianSetBean;
	/**
	 * Filled only by a successful E1003 response, and read by openContent and by onDatePosition
	 * through contLocation.
	 */
	private ArrayList<CertificatesTypeBean> types;//证件类型信息
	/**
	 * Last E9003 response code, parsed into custodianSetBean at the same time.
	 */
	private String result;
	/**
	 * Sent as-is in the USER_CLICKFLAG element of the E9003 request.
	 */
	private String userClickFlag = "0";//用户点击标识
	
	private String token;
	private String phone;
	/**
	 * Copied into every forwarded Bundle by prepareNextFormParams. The click handlers and the
	 * submit handler set it to 5, 6, 8 or 10 before navigating.
	 */
	private int pageId = 0;//流程页面标识
	private FormItem item;
	private String ownersId;
	private String password;
	private String enterprise_name; //企业用户名称
	private String taxnum; //纳税人识别号
	private String userOrenterPrise; // 企业用户或个人用户
	private boolean formBindingCar; // 连续绑定多台车
	/**
	 * Display name of the choice_type "0" entry. It stays null when no such entry exists, and then
	 * the camera button is never shown.
	 */
	private String name_type0;//类型为0的类型名称
	/**
	 * Starts at "-1" so that the first real pick counts as a change and clears the certificate
	 * number field.
	 */
	private String selectType = "-1";//用户选择的类型
	private String fromActivityName;//从哪个Activity跳过来的
	/**
	 * Set once types have loaded, so later taps on the type row reopen the picker without another
	 * network call.
	 */
	private boolean isGetType;//是否获取下拉框值
	/**
	 * Lets openContent put the wheel on the lowest type only once; later openings keep
	 * contLocation.
	 */
	private boolean isFirstOpen = true;//判断是否第一次打开下拉框
	private boolean isFirstSelect = true;//是否第一次切换到身份证
	private SIDCardAPI idcardApi;//身份证识别对象
	/**
	 * Request code shared by startScanIdcard and startCameraIdcard and matched in
	 * onActivityResult.
	 */
	private static final int RECOG_RESULT_CODE = 101;//跳转码
	private int recogType = 1;//识别类型	1.身份证
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One timer per activity instance, shared by getAuthCode, setCustodian, onRestart and
		// onStop.
		countDown = new CountdownHelp(CustodianSetActivity.this);
	}
	
	@Override
	protected void resetControls() {
		super.resetControls();
		//每次进入页面清除识别结果
		AppMain.getInstance().discernCode = "";
		AppMain.getInstance().discernName = "";
		nameEdit = (EditText) findViewById(R.id.edit_custodian_username);
		// Each field gets its own watcher instance, so one field's editStr never leaks into
		// another's.
		nameEdit.addTextChangedListener(new EditListener());
		iCardEdit = (EditText)findViewById(R.id.edit_custodian_identitycard);
		iCardEdit.addTextChangedListener(new EditListener());
		phoneEdit = (EditText) findViewById(R.id.edit_custodian_phonenum);
		phoneEdit.addTextChangedListener(new EditListener());
		authCodeEdit = (EditText) findViewById(R.id.edit_custodian_authcode);
		authCodeEdit.addTextChangedListener(new EditListener());
		discernImg = (ImageView)findViewById(R.id.img_custodian_camera);
		getAuthCodeText = (TextView) findViewById(R.id.btn_custodian_getauthcode);//获取
		confirmBtn = (Button) findViewById(R.id.btn_custodian_confirm);
		discernImg.setOnClickListener(this);
		getAuthCodeText.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		titleText = (TextView)findViewById(R.id.text_custodian_title);
		RelativeLayout certificatesRel = (RelativeLayout) findViewById(R.id.relative_custodian_certificates);
		certificatesRel.setOnClickListener(this);
		certificatesText = (TextView)findViewById(R.id.text_custodian_certificatestype);
		arrowImg = (ImageView)findViewById(R.id.img_activation_arrow);
		
		// When formParams is absent, formBindingCar stays false and the confirm button follows the
		// setCustodian path.
		Bundle formBundle = getIntent().getExtras();
		Bundle formParams = formBundle.getBundle("formParams");
		if(formParams != null){
			formBindingCar = formParams.getBoolean("formBindingCar");// 区分是车联网还是绑定多台车业务
			ownersId = formParams.getString("ownersId");
			password = formParams.getString("password");
			enterprise_name = formParams.getString("ENTERPRISE_NAME"); //企业用户名称
			taxnum = formParams.getString("TAXNUM"); //纳税人识别号
			userOrenterPrise = formParams.getString("userOrenterPrise"); // 企业用户或个人用户
			fromActivityName = formParams.getString("fromActivityName");
		}
		
		if(formBindingCar){
			String userPhone = AppMain.getGBookUser().getPHONE_NUMBER();
			phoneEdit.setText(userPhone); // 设置联系方式
			// In the multi-car flow the phone number comes from the logged-in user and cannot be
			// edited, so the SMS code always goes to that number.
			phoneEdit.setFocusable(false);// 不可编辑
		}
		
		//多台车业务单独显示返回按钮
		if(formBindingCar){
			ImageView backBtn = (ImageView) findViewById(R.id.img_custodian_back);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(this);
		}

	}
	/**
	 * 获取证件类型
	 */
	private void getCertificatesTypes(){
		// The handler is bound to the main looper because it touches views and opens the popup. A
		// non-zero msg.what closes the page.
		Handler handler = new Handler(Looper.getMainLooper()){
			
			@Override
			public void handleMessage(Message msg) {
				if(msg.what != 0){
					finish();
				}else{
					//生成响应对象
					certificatesBean = new CertificatesBean();
					final String result = InsurancePointConnector.getInstance().receiveCertificatesTypes((String)msg.obj, certificatesBean);
					//判断结果
					if(result.equals("0E1000")){//成功
						types = certificatesBean.getTypes();
						if(types != null && types.size() > 0){
							isGetType = true;
							openContent();
						}else{
							DialogHint.showPromptDialog(CustodianSetActivity.this, new DialogHint.OnClickOKListener() {
								
								@Override
								public void onClickOK() {
									
								}
							}, "E99999");
						}
					}else if(result != null && !result.equals("")){
						DialogHint.showPromptDialogBlueBtn(CustodianSetActivity.this, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								
							}
						}, result);
					}else{
						DialogHint.showPromptDialog(CustodianSetActivity.this, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								
							}
						}, "E99999");
					}
				}
			}
		};
		// "E1003" is the request id handed to AsyncTaskManager; its reply arrives in the handler
		// above as msg.obj.
		AsyncTaskManager codeTask = new AsyncTaskManager(CustodianSetActivity.this, "E1003", handler, true);
		codeTask.execute();
	}
	/**
	 * 打开选择框 
	 */
	private void openContent(){
		// nameItems feeds the wheel, and typeItems keeps the matching choice_type at the same
		// index, so indexOf on one gives the row in the other.
		final ArrayList<String> nameItems = new ArrayList<String>();//类型名称
		ArrayList<String> typeItems = new ArrayList<String>();//类型值
		String minType = types.get(0).getChoice_type();//首个证件类型	
		for(int i = 0;i < types.size();i++){
			nameItems.add(types.get(i).getChoice_name());
			String choice_type = types.get(i).getChoice_type();
			typeItems.add(choice_type);
			minType = Integer.parseInt(choice_type) < Integer.parseInt(minType) ? choice_type : minType;
			if(choice_type.equals("0")){
				name_type0 = types.get(i).getChoice_name();
			}
		}
		//判断是否首次打开选择框，若不是则不重新获取
		if(isFirstOpen){
			contLocation = typeItems.indexOf(minType);//默认滚轮位置
			isFirstOpen = false;
		}
		
		final CertificatePopupWindow sharePopupWindow = CertificatePopupWindow
				.instance(CustodianSetActivity.this);
		sharePopupWindow.setTitle(getString(R.string.form_activation_certificates_type));
		sharePopupWindow.setListener(new CertificatePopupWindow.OnDateValueListener() {
			
			@Override
			public void onDateValue(String value,String year, String month,String day) {
				
				// The row's display name is what ConfirmBtnEnabled later checks as the fifth
				// non-empty input.
				certificatesText.setText(value);
				// Only the entry whose choice_type is "0" offers camera recognition. Any other
				// pick hides the camera button.
				if(value.equals(name_type0)){
					discernImg.setVisibility(View.VISIBLE);
				}else{
					discernImg.setVisibility(View.GONE);
				}
				//判断是否激活功能按钮
				ConfirmBtnEnabled();
				sharePopupWindow.dismiss();
			}

			@Override
			public void onDatePosition(int position, int year,
					int month, int day) {
				// Fires as the wheel moves, before the value is confirmed, so selectType tracks
				// the current row even if the popup is dismissed without confirming.
				contLocation = position;
				String choice_type = types.get(contLocation).getChoice_type();
				// A changed type clears the certificate number, because a number entered for one
				// type should not be sent under another.
				if(selectType.equals(choice_type)){
					isFirstSelect = false;
				}else{//选项有更改后清除证件号码
					iCardEdit.setText("");
				}
				selectType = choice_type;
			}
		});
		sharePopupWindow.setIstLoop(false);
		// Loads the names and pre-selects contLocation; the last argument is left empty.
		sharePopupWindow.setYear(nameItems,contLocation,"");
		
		// 显示选择框
		titleText.setFocusable(true);// 使其可以获得焦点
		sharePopupWindow.openShareWindow(titleText);
		// 选择框的关闭
		sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				
			}
		});
	}
	/**
	 * 激活按钮是否可用
	 */
	private void ConfirmBtnEnabled(){
		// Only ever enables the button. Disabling happens in EditListener when a watched field
		// becomes empty. The certificate type text is not watched, so choosing a type calls this
		// method directly.
		if(!nameEdit.getText().toString().equals("") && !iCardEdit.getText().toString().equals("")
				&& !phoneEdit.getText().toString().equals("") && !authCodeEdit.getText().toString().equals("")
					&& !certificatesText.getText().toString().equals("")){
				confirmBtn.setEnabled(true);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = null;
		if (getCurrentFocus() != null) {
			manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (manager != null)
				return manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						0);
		}
		return super.onTouchEvent(event);
	}
	
	/** 隐藏软键盘 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (im != null) {
				im.hideSoftInputFromWindow(token,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/** 重写屏幕点击事件：判断是否点击其他区域隐藏键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checks on ACTION_DOWN only, so a drag that starts inside the focused field keeps the
		// keyboard open.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());// 隐藏软键盘
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/** 判断用户点击的是不是EditText,如果是,不要隐藏键盘 避免不能获取到焦点问题 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Non-EditText focus, or no focus at all, never hides the keyboard here.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0],
			top = l[1],
			bottom = top + v.getHeight(),
			right = left + v.getWidth();
			// Strict comparisons count edge pixels as outside. For example, a field at left 100,
			// top 200, width 300 and height 50 spans x 100–400 and y 200–250: a touch at (150,220)
			// keeps the keyboard, while (50,220) or (100,220) hides it.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.relative_custodian_certificates:
			//判断证件类型是否获取，若未获取则去获取
			if(isGetType){
				openContent();
			}else{
				getCertificatesTypes();
			}
			break;
		case R.id.img_custodian_back :
			finish();
			break;
		case R.id.btn_custodian_getauthcode:
				// The SMS request is sent only when Utils.isFastClickTwo() returns true.
				if(Utils.isFastClickTwo()){
			      getAuthCode();
				}
			break;
		case R.id.btn_custodian_confirm:
			// The same confirm button submits either the multi-car enterprise request H1006 or the
			// custodian request E9003, depending on the intent flag.
			if(formBindingCar){
				setEnterprise();
			}else{
				setCustodian();
			}
			
			break;
		case R.id.img_custodian_positive:
			// pageId 5 here and 6 below are the only difference between the two buttons;
			// prepareNextFormParams forwards it to the "credentials-camera" form.
			pageId = 5;
			item = new FormItem("credentials-camera");
			Bundle forwardParams = prepareNextFormParams(item);
			ActivityFactory.getInstance().gotoNextForm(CustodianSetActivity.this, forwardParams, true);
			break;
		case R.id.img_custodian_negative:
			pageId = 6;
			item = new FormItem("credentials-camera");
			Bundle forwardParams1 = prepareNextFormParams(item);
			ActivityFactory.getInstance().gotoNextForm(CustodianSetActivity.this, forwardParams1, true);
			break;
		case R.id.img_custodian_camera :
			//判断权限
			boolean cameraPer01 = PermissionHelp.checkPermission(CustodianSetActivity.this, 0);
			boolean cameraPer02 = PermissionHelp.checkPermission(CustodianSetActivity.this, 11);
			boolean cameraPer03 = PermissionHelp.checkPermission(CustodianSetActivity.this, 12);
			if(cameraPer01 && cameraPer02 && cameraPer03){
				pageId = 8;
				//初始化相关内容
				initDiscernIdCard();
				initOcr();
			}else{
				PermissionHelp.requestPermission(CustodianSetActivity.this, 16, "相机权限", null);			
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 放置识别所需的许可证文件和模型文件
	 */
	public void initDiscernIdCard(){
		//放置许可证文件
        StreamUtil.initLicenseFile(CustodianSetActivity.this, "204553FE9AFD16BBB605.lic");
        //放置nc.bin、nc.dic、nc.param、nc_obj.bin、nc_obj.param(识别算法模型文件)
		StreamUtil.initNCFile(CustodianSetActivity.this, "nc.bin");
        StreamUtil.initNCFile(CustodianSetActivity.this, "nc.dic");
        StreamUtil.initNCFile(CustodianSetActivity.this, "nc.param");
        StreamUtil.initNCFile(CustodianSetActivity.this, "nc_obj.bin");
        StreamUtil.initNCFile(CustodianSetActivity.this, "nc_obj.param");
	}
	private void initOcr() {
    	
    	//初始化ocr类
    	idcardApi = SIDCardAPI.getIdcardInstance();
        // A return of 0 means success. Any other code is shown in a long toast together with
        // IdcardConfig's text for it, and no scan starts.
        int code = idcardApi.initIdcardKernal(CustodianSetActivity.this);
        // Runs whatever initIdcardKernal returned.
        IdcardOcrUtils.getOcrInfo(CustodianSetActivity.this,idcardApi);
		if(code == 0){
			// The type comes from recogType, which is 1 for ID cards here; the parameter is 0.
			idcardApi.SIDCardSetRecogType(recogType);
			idcardApi.SIDCardSetRecogParam(0);
			startScanIdcard();
		}
		else{
			Toast.makeText(CustodianSetActivity.this, "初始化核心失败,错误码:"+code + IdcardConfig.getErrorInfo(code),Toast.LENGTH_LONG).show();
		}
    }
	//跳转拍照扫描
	private void startCameraIdcard(){
		// Opens the camera capture screen with the same recogType, and its result goes to
		// onActivityResult under RECOG_RESULT_CODE.
		Intent it = new Intent(CustodianSetActivity.this,IdcardCameraActivity.class);
		it.putExtra("recogType", recogType);
		startActivityForResult(it, RECOG_RESULT_CODE);		
	}
	//跳转扫描
	private void startScanIdcard(){
		// Its result comes back through onActivityResult under RECOG_RESULT_CODE.
		Intent it = new Intent(CustodianSetActivity.this,IdcardScanActivity.class);
		it.putExtra("recogType", recogType);
		startActivityForResult(it, RECOG_RESULT_CODE);	
	}
    @Override
    public void onDestroy(){
    	// The engine exists only if the camera path ran, hence the null check before releasing it.
    	super.onDestroy();
    	//释放核心
    	if(idcardApi != null)
        	idcardApi.releaseKernal();
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent, such as a scan closed without a result, leaves the form unchanged.
		if(intent != null){
			if(requestCode == RECOG_RESULT_CODE){
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>)intent.getSerializableExtra("resultHash");
				// Only the "idnum" entry is used; the recognised name is not copied here. An empty
				// or missing map opens a two-button prompt: the first button rescans and the
				// second closes this page.
				if(map != null && map.size() > 0){
					String idnum = (String) map.get("idnum");	
					iCardEdit.setText(MvUtils.nullSafe(idnum));
				}else{
					DialogHint.showPromptDialog(CustodianSetActivity.this, new DialogHint.OnClickOKListener() {
						
						@Override
						public void onClickOK() {
							startScanIdcard();
						}
					}, new DialogHint.OnClickOKListener() {
						@Override
						public void onClickOK() {
							finish();
						}
					}, "1A5830");
				}
			}
		}
	}
	private void setEnterprise() {
		// Sent as the TOKEN element of the H1006 request.
		token = "soc";
		
		// Only msg.what 0 is handled; any other value is ignored and the page stays open, unlike
		// the other handlers, which finish.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String result = "";
				String errorCode = "";
				switch (msg.what) {
				case 0: // 成功
					result = ConversionConnector.getInstance().receiveCommon(
							(String) msg.obj);
					errorCode = result;
					// Logs the user out in this order: clear the login flags, clear the login
					// through ActivityFactory, then run DkHelp.DkLoginOut. After that the prompt
					// sends the user to the "login" form, and gotoFinishForm handles this page.
					if (errorCode.equals("0H1700")) {
						AppMain.getInstance().isLogin = false;
						AppMain.getInstance().isShowEmDialog = false;
						ActivityFactory.getInstance().clearLogin(CustodianSetActivity.this);
						DkHelp.DkLoginOut();
						// 提示语
						DialogHint.showPromptDialogBlueBtn(
								CustodianSetActivity.this,
								new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {
										
										FormItem roadItem = new FormItem("login");
										Bundle forwardParams = prepareNextFormParams(roadItem);
										ActivityFactory.getInstance().gotoFinishForm(CustodianSetActivity.this, forwardParams);
									}
								}, errorCode);
					} else if (errorCode
							.equals("0H1701"))
					{
						// 提示语
						DialogHint.showPromptDialogBlueBtn(
								CustodianSetActivity.this,
								new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {
								        //更新PUSH信息
										AppMain.getInstance().setUpdatePushInfo(true);
										Intent i = new Intent(CustodianSetActivity.this, MvCarListActivity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								        startActivity(i);
									}
								}, errorCode);
					} else {
						// 提示语
						DialogHint.showPromptDialogBlueBtn(
								CustodianSetActivity.this,
								new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {

									}
								}, errorCode);
					}
					break;
				}

			}
		};

		// Each addTag call wraps one value under its tag name, and the twelve results are joined
		// in this order into the H1006 request body.
		String strUserName = ConversionConnector.getInstance().addTag("USER_NAME", nameEdit.getText().toString());
		String strownersId = ConversionConnector.getInstance().addTag("OWNERS_ID", ownersId);
		String strpassword = ConversionConnector.getInstance().addTag("PASSWORD", password);
		String strIdType = ConversionConnector.getInstance().addTag("ID_TYPE", selectType); //证件类型
		String strIdCard = ConversionConnector.getInstance().addTag("ID_CARD", iCardEdit.getText().toString());
		String strUserOrenterPrise = ConversionConnector.getInstance().addTag("IS_ENTERPRISEORUSER", userOrenterPrise);
		String strUserPhone = ConversionConnector.getInstance().addTag("USER_PHONE", phoneEdit.getText().toString());
		String strValidCode = ConversionConnector.getInstance().addTag("VALID_CODE", authCodeEdit.getText().toString());
		String strEnterpriseName = ConversionConnector.getInstance().addTag("ENTERPRISE_NAME", enterprise_name);
		String strTaxnum = ConversionConnector.getInstance().addTag("TAX_NO", taxnum);
		// CREATE_STEP is always "3" here, and ownersId, password, enterprise name, tax number and
		// user type come unchanged from the intent's formParams.
		String strCreateStep = ConversionConnector.getInstance().addTag("CREATE_STEP", "3");
		String strToken = ConversionConnector.getInstance().addTag("TOKEN", token);

		AsyncTaskManager installManager = new AsyncTaskManager(CustodianSetActivity.this, "H1006",
				handler, true);
		installManager.execute(strUserName + strownersId + strpassword + strIdType + strIdCard + strUserOrenterPrise + strUserPhone + strValidCode + strEnterpriseName + strTaxnum + strCreateStep + strToken);
	}
@Override
    protected Bundle prepareNextFormParams(FormItem item) {
    	Bundle forwardParams = super.prepareNextFormParams(item);
    	// Every forwarded Bundle gets pageId, including the logout and login jumps.
    	forwardParams.putInt("pageId", pageId);
    	// The nocaruser values are added only for pageId 10, the successful custodian submit, and
    	// only when both are present and non-empty.
    	if(pageId == 10 && custodianSetBean != null && custodianSetBean.getNocaruser_guid() != null
    			 && custodianSetBean.getNocaruser_phone() != null && 
    			!custodianSetBean.getNocaruser_guid().equals("") && !custodianSetBean.getNocaruser_phone().equals("")){
    		forwardParams.putString("nocaruser_guid", custodianSetBean.getNocaruser_guid());
    		forwardParams.putString("nocaruser_phone", custodianSetBean.getNocaruser_phone());
    	}
    	return forwardParams;
    }
    /*
     * 点击获取验证码
     */
    private void getAuthCode(){
    	// Success "0B1000" locks the button and hands it to the countdown. Other non-empty codes
    	// are shown as is, an empty code shows "E99999", and a failed task (msg.what not 0) closes
    	// the page.
    	Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				//成功
				case 0:
					HashMap<String, String> map = new HashMap<String, String>();
					String result = AuthConnector.getInstance().receiveLoginAuthCode((String)msg.obj, map);
					if("0B1000".equals(result)){
						//修改按钮状态
						getAuthCodeText.setEnabled(false);
						countDown.setTextView(getAuthCodeText);
						countDown.startTimer();
					}else if (result != null && !result.equals("")) {
						DialogHint.showPromptDialogBlueBtn(CustodianSetActivity.this, null, result);
					} else {
						DialogHint.showPromptDialog(CustodianSetActivity.this, null,
								"E99999");
					}
					break;
				default:
					finish();
				}
				}
		};
		// Saved in the phone field so the request uses the number as typed at tap time.
		phone = phoneEdit.getText().toString();
		StringBuffer addIdBuffer = new StringBuffer();
		addIdBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		addIdBuffer.append("<SPML>");
		addIdBuffer.append("<COMMON>");
		addIdBuffer.append("</COMMON>");
		addIdBuffer.append("<ISLOGIN>1</ISLOGIN>");
		// htmlEncode escapes characters such as < and & so the typed number cannot break the XML.
		addIdBuffer.append("<MOBILE_PHONE>"+TextUtils.htmlEncode(phone)+"</MOBILE_PHONE>");
		addIdBuffer.append("</SPML>");
		AsyncTaskManager installManager = new AsyncTaskManager(CustodianSetActivity.this, "B1002", handler, addIdBuffer.toString(), true);
		installManager.execute();
    }
    

    @Override
    protected void onRestart() {
    	// Refills the fields from the global recognition values when returning from another
    	// screen. Those values are cleared on entry and when a field is emptied.
    	super.onRestart();
		//取得应用中全局变量的对象，更新证件相关信息
		String discernCode = AppMain.getInstance().discernCode;
		String discernName = AppMain.getInstance().discernName;
		if(discernCode != null && !discernCode.equals("")){
			if(iCardEdit != null){
				iCardEdit.setText(discernCode);
			}
		}
		if(discernName != null && !discernName.equals("")){
			if(nameEdit != null){
				nameEdit.setText(discernName);
			}
			
		}
		if(countDown != null){
			// Resumes the countdown that onStop cancelled.
			countDown.restartTimer();
		}
    }
    /*
     * 点击激活
     */
    private void setCustodian(){
    	Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				//成功
				case 0:
					//生成响应对象
					custodianSetBean = new CustodianSetBean();
					// Parses the E9003 reply into a fresh custodianSetBean, which
					// prepareNextFormParams and the waiting-screen branch then read.
					result = InsurancePointConnector.getInstance().receiveCustodianSet((String)msg.obj, custodianSetBean);
					//判断结果
					if(result.equals("0E9000")){
						// Sets pageId to 10 before preparing the Bundle, so the nocaruser guid and
						// phone go along to the "set_password" form.
						item = new FormItem("set_password");
						pageId = 10;
						Bundle forwardParams = prepareNextFormParams(item);
						ActivityFactory.getInstance().gotoNextForm(CustodianSetActivity.this, forwardParams, true);
						CustodianSetActivity.this.finish();
					}else if(result.equals("0E9002")){
						// This outcome goes to WaitingActivity with a "from" marker, the user guid
						// and the phone, each passed through MvUtils.nullSafe, then closes this
						// page.
						Intent registerIntent = new Intent(CustodianSetActivity.this,WaitingActivity.class);
						Bundle args = new Bundle();
						args.putString("from", "CustodianSetActivity");//标志从this来
						args.putString("userGuid",MvUtils.nullSafe(custodianSetBean.getUserGuid()));
						args.putString("userPhone",MvUtils.nullSafe(custodianSetBean.getUserPhone()));
						registerIntent.putExtras(args);
						startActivity(registerIntent);
						CustodianSetActivity.this.finish();
					}else if(result.equals("1E9800")
							|| result.endsWith("800")){
						//界面提示
						DialogHint.showPromptDialogBold(CustodianSetActivity.this, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								AppMain.getInstance().isLogin = false;
								//处理车辆显示
								ActivityFactory.getInstance().clearLogin(CustodianSetActivity.this);
								DkHelp.DkLoginOut();
								AppMain.getInstance().isShowEmDialog = false;
								FormItem roadItem = new FormItem("login");
								Bundle forwardParams = prepareNextFormParams(roadItem);
								ActivityFactory.getInstance().gotoFinishForm(CustodianSetActivity.this, forwardParams);
							}
						}, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								//清空手机号和验证码并重置计时
								phoneEdit.setText("");
								authCodeEdit.setText("");
								countDown.resetTimer();
							}
						},result);
					}else if(result.equals("1A8814")
							|| result.endsWith("814")){
						DialogHint.showPromptDialogBold(CustodianSetActivity.this, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								AppMain.getInstance().isLogin = false;
								//处理车辆显示
								ActivityFactory.getInstance().clearLogin(CustodianSetActivity.this);
								DkHelp.DkLoginOut();
								AppMain.getInstance().isShowEmDialog = false;
								FormItem roadItem = new FormItem("login");
								Bundle forwardParams = prepareNextFormParams(roadItem);
								ActivityFactory.getInstance().gotoFinishForm(CustodianSetActivity.this, forwardParams);
							}
						}, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								
							}
						},"AUTHORIZED_PHONE_MSG");
					}else if(result.equals("1A8815")
							|| result.endsWith("815")){
						DialogHint.showPromptDialogBold(CustodianSetActivity.this, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								AppMain.getInstance().isLogin = false;
								//处理车辆显示
								ActivityFactory.getInstance().clearLogin(CustodianSetActivity.this);
								DkHelp.DkLoginOut();
								AppMain.getInstance().isShowEmDialog = false;
								FormItem roadItem = new FormItem("login");
								Bundle forwardParams = prepareNextFormParams(roadItem);
								ActivityFactory.getInstance().gotoFinishForm(CustodianSetActivity.this, forwardParams);
							}
						}, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								
							}
						},"TRANSFER_PHONE_MSG");
					}else if(!result.equals("") && result != null){
						DialogHint.showPromptDialogBlueBtn(CustodianSetActivity.this, null, result);
					}else{
						DialogHint.showPromptDialog(CustodianSetActivity.this, null,
								"E99999");
					}
					break;
				default:
					finish();
				}
				}
		};
		// The phone is written to the "tellnum" preferences under "lastLoginNum" before the
		// request is sent, so it is saved whatever the outcome; commit writes synchronously.
		phone = phoneEdit.getText().toString();
		//保存电话号码
		SharedPreferences settings = getSharedPreferences("tellnum", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("lastLoginNum", phone);
		editor.commit();
		
		StringBuffer addIdBuffer = new StringBuffer();
		addIdBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		addIdBuffer.append("<SPML>");
		addIdBuffer.append("<COMMON>");
		addIdBuffer.append("</COMMON>");
		addIdBuffer.append("<USER_NAME>"+TextUtils.htmlEncode(nameEdit.getText().toString())+"</USER_NAME>");
		addIdBuffer.append("<ID_CARD>"+TextUtils.htmlEncode(iCardEdit.getText().toString())+"</ID_CARD>");
		addIdBuffer.append("<USER_PHONE>"+TextUtils.htmlEncode(phone)+"</USER_PHONE>");
		addIdBuffer.append("<VERIFICATIONCODE>"+TextUtils.htmlEncode(authCodeEdit.getText().toString())+"</VERIFICATIONCODE>");
		// Name, number, phone and code are HTML-escaped. The click flag and type are inserted raw,
		// and SERVICE_ID is fixed at 1.
		addIdBuffer.append("<USER_CLICKFLAG>"+userClickFlag+"</USER_CLICKFLAG>");
		addIdBuffer.append("<ID_TYPE>"+selectType+"</ID_TYPE>");
		addIdBuffer.append("<SERVICE_ID>1</SERVICE_ID>");
		addIdBuffer.append("</SPML>");
		AsyncTaskManager installManager = new AsyncTaskManager(CustodianSetActivity.this, "E9003", handler, addIdBuffer.toString(), true);
		installManager.execute();
    }
    /**
	 * 结束计时
	 */
	@Override
	protected void onStop() {
		// Paired with onRestart's restartTimer, so the countdown does not run while the page is
		// hidden.
		super.onStop();
		if(countDown != null)
			countDown.cancelTimer();
	}
	// 处理返回键：直接关闭页面；屏蔽菜单键
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// The menu key is consumed on key down, and the back key closes the page directly.
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 屏蔽菜单键
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning false for a menu key-up passes it on without calling super.
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
    /**
     * 内部类，输入框监听
     *
     */
    class EditListener implements TextWatcher{
    	/**
    	 * Holds the field's full text from onTextChanged, which runs before afterTextChanged for
    	 * the same edit.
    	 */
    	String editStr;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			editStr = s.toString();
		}
		@Override
		public void afterTextChanged(Editable s) {
			// An emptied field disables confirm. Then, if the number or name field is now empty,
			// its global recognition value is cleared so that onRestart cannot put it back.
			if(editStr.equals("")){
				confirmBtn.setEnabled(false);
				//证件号码清空，证件清除
				if(iCardEdit.getText().toString().equals("")){
					AppMain.getInstance().discernCode = "";
				}
				if(nameEdit.getText().toString().equals("")){
					AppMain.getInstance().discernName = "";
				}
			}else{
				//判断是否激活功能按钮
				ConfirmBtnEnabled();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
			
		}
		
	}
}
