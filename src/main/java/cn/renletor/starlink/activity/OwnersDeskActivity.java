/*
 * Runs the owner service desk screen, whose buttons lead to the support center, an operator call,
 * the contact-info form, the message list and back. resetControls reads a contract bean from the
 * launching intent and uses its flags to show, hide or grey out each entry. The support-center and
 * operator buttons first send a regular service login through execServiceLoginRegular, retrying
 * once on failure. After login they either look up a service phone number with getCallNum and
 * confirm a dial, or open the "accounting" form. The operator path also gets a location fix and
 * reports it with request "04001" before dialing. The shared isProcessing flag blocks clicks until
 * a login handler clears it.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocationAd;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.net.OpsConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OwnersDeskActivity extends BaseFormActivity{
	
	/**
	 * Number found by the latest getCallNum lookup; the dial dialog's OK callback reads this field
	 * when tapped, not a copy taken at lookup time.
	 */
	String callNum = "";
	private TextView info_number;
	private Double locationLat = -1.00d;
	private Double locationLon = -1.00d;
	private MyLocationAd myLocation = null;


	/**
	 * Retry counter for the operator login; opsLoginRegular resets it to 0 so each tap allows
	 * exactly one resend.
	 */
	private int opsLoginRetryCount = 0;

	/**
	 * Comes from the launching intent's "formParams" bundle and stays null when that bundle is
	 * absent. Its flag strings decide how the entries appear: "1" shows one normally, "2" shows it
	 * with the disabled background, and any other value hides it.
	 */
	private Gbook17ContractBean contractBean = null;
	
	@Override
	public void onPause() {
		super.onPause();
		if (myLocation != null) {
			myLocation.stop();
		}
	}
	
	/**
	 * Stops the Baidu locator that informLocation may have started, so it does not keep running
	 * after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		locationLat = null;
		locationLon = null;
		myLocation = null;
		if (myLocationBaidu != null) {
			myLocationBaidu.stop(false);
		}
	}
	
    /**
     * Sent as both latitude and longitude whenever no usable fix is available, so the location
     * report is still made.
     */
    private final String UNKNOWN_LOCATION = "+00.00.00.00";
    
    /**
     * Callback
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only delegates; all view wiring is done in resetControls.
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Reset the form to basic form.
	 */
	protected void resetControls(){
		super.resetControls();
		

		/**
		 * 从入口页面传递过来的contractBean
		 * Obtained from the entrance page of the passed
		 * contractBean
		 */
		Bundle bundle = getIntent().getExtras().getBundle("formParams");
		// The launching intent must carry extras, or getExtras() yields null before this check.
		// Without the bundle, the user gets a dialog that closes the screen on OK, and
		// contractBean stays null, so the visibility block below is skipped.
		if (bundle != null) {
			contractBean = (Gbook17ContractBean) bundle.getSerializable("Gbook17ContractBean");
		} else {
			DialogHint.showRemindingDialog(OwnersDeskActivity.this, getResources().getString(R.string.text_dialog_default), "OK", 0,
					new DialogHint.OnClickOKListener() {

						@Override
						public void onClickOK() {
							finish();
						}
					});
		}


		// The activity itself handles every entry's click, so all routing happens in onClick by
		// view id.
		View.OnClickListener listener = this;

        RelativeLayout gbook = (RelativeLayout) this.findViewById(R.id.phone_gbook);
        ImageView phone_gbook_icon = (ImageView) this.findViewById(R.id.phone_gbook_icon);
        gbook.setOnClickListener(listener);

        RelativeLayout lexus = (RelativeLayout) this.findViewById(R.id.phone_lexus);
        ImageView phone_lexus_icon = (ImageView) this.findViewById(R.id.phone_lexus_icon);
        lexus.setOnClickListener(listener);

		RelativeLayout operator = (RelativeLayout) this.findViewById(R.id.phone_operator);
		ImageView phone_operator_icon = (ImageView) this.findViewById(R.id.phone_operator_icon);
		operator.setOnClickListener(listener);

        RelativeLayout change = (RelativeLayout) this.findViewById(R.id.phone_change);
        ImageView phone_change_icon = (ImageView) this.findViewById(R.id.phone_change_icon);
        change.setOnClickListener(listener);

        RelativeLayout infoList = (RelativeLayout) this.findViewById(R.id.info_list);
        ImageView infoList_icon = (ImageView) this.findViewById(R.id.info_list_icon);
        infoList.setOnClickListener(listener);

		ImageView page_back = (ImageView) this.findViewById(R.id.page_back);

		page_back.setOnClickListener(listener);

		info_number = (TextView) this.findViewById(R.id.info_text_number);
        // On screens wider than 360dp the five icons get a 110dp left margin through
        // setViewmarginLeft.
        if (DisplayUtil.getScreenWidthdp(this) > 360){
            setViewmarginLeft(phone_gbook_icon, 110);
            setViewmarginLeft(phone_lexus_icon, 110);
            setViewmarginLeft(phone_operator_icon, 110);
            setViewmarginLeft(phone_change_icon, 110);
            setViewmarginLeft(infoList_icon, 110);
        }
		

		String opsUse = AppMain.getGBookUser().getAuthOpsUse();

		String opsExp = AppMain.getGBookUser().getAuthOpsExpDate();

		// flag means "expired or unknown": it starts true and turns false only when an expiry date
		// exists and today is not past it.
		boolean flag = true;
		if(opsExp != null && opsExp.length()>0){

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date d = new Date();
			// yyyyMMdd strings compared as integers keep calendar order, so a later day is always
			// a larger number. A non-numeric expiry string makes parseInt throw.
			Integer now = Integer.parseInt(sdf.format(d));
			Integer expire = Integer.parseInt(opsExp);
			// The comparison is inclusive, so the expiry day itself still counts as valid.
			if(now <= expire){

				flag = false;
			}else{
				flag = true;
			}
		}
		// The normal style and enabled state are set only when opsUse is "0" and the authorization
		// has not expired. The else branch changes only the backgrounds.
		if("0".equals(opsUse) && !flag){
			gbook.setBackgroundResource(R.drawable.lexus_button_bg);
			operator.setBackgroundResource(R.drawable.lexus_button_bg);
			gbook.setEnabled(true);
			operator.setEnabled(true);
		}else{
			gbook.setBackgroundResource(R.drawable.lexus_button_enabled_bg);
			operator.setBackgroundResource(R.drawable.lexus_button_enabled_bg);
		}
        
		TextView textViewChange1 = (TextView) this.findViewById(R.id.text_name_change1);
        TextView textViewChange2 = (TextView) this.findViewById(R.id.text_name_change2);
		
        /**
		 * 处理入口页面传递来的contractBean
         *
		 */
		if (contractBean != null) {
			String gbook17gbook = contractBean.getGBOOK_CENTER();
			String gbook17operator = contractBean.getOPERATOR_SERVICE();
			String gbook17change = contractBean.getCHANGE_PHONE();
            String gbook17infoList = contractBean.getMESSAGE_LIST();
			
			
			// For example, a GBOOK_CENTER value of "2" keeps the entry visible with the disabled
			// background, while null or "0" hides both the entry and its label.
			if(gbook17gbook != null && !gbook17gbook.equals("") && gbook17gbook.equals("1")){
				gbook.setVisibility(View.VISIBLE);
				textViewChange2.setVisibility(View.VISIBLE);
                gbook.setBackgroundResource(R.drawable.lexus_button_bg);
			}else if(gbook17gbook != null && !gbook17gbook.equals("") && gbook17gbook.equals("2")){
				gbook.setVisibility(View.VISIBLE);
				textViewChange2.setVisibility(View.VISIBLE);
				gbook.setBackgroundResource(R.drawable.lexus_button_enabled_bg);
			}else{
				gbook.setVisibility(View.GONE);
				textViewChange2.setVisibility(View.GONE);
			}

			if(gbook17operator != null && !gbook17operator.equals("") && gbook17operator.equals("1")){
				operator.setVisibility(View.VISIBLE);
				operator.setBackgroundResource(R.drawable.lexus_button_bg);
			}else if(gbook17operator != null && !gbook17operator.equals("") && gbook17operator.equals("2")){
				operator.setVisibility(View.VISIBLE);
				operator.setBackgroundResource(R.drawable.lexus_button_enabled_bg);
			}else{
				operator.setVisibility(View.GONE);
			}

			if(gbook17change != null && !gbook17change.equals("") && gbook17change.equals("1")){
				change.setVisibility(View.VISIBLE);
				change.setBackgroundResource(R.drawable.lexus_button_bg);
			}else if(gbook17change != null && !gbook17change.equals("") && gbook17change.equals("2")){
				change.setVisibility(View.VISIBLE);
				change.setBackgroundResource(R.drawable.lexus_button_enabled_bg);
			}else{
				change.setVisibility(View.GONE);
			}

            if(gbook17infoList != null && !gbook17infoList.equals("") && gbook17infoList.equals("1")){
                infoList.setVisibility(View.VISIBLE);
                infoList.setBackgroundResource(R.drawable.lexus_button_bg);
            }else if(gbook17infoList != null && !gbook17infoList.equals("") && gbook17infoList.equals("2")){
                infoList.setVisibility(View.VISIBLE);
                infoList.setBackgroundResource(R.drawable.lexus_button_enabled_bg);
            }else{
                infoList.setVisibility(View.GONE);
            }
		}

        // Optional rebranding: a non-empty service name replaces "G-BOOK" inside the label text,
        // and a non-empty center name replaces textViewChange1 outright. Null or empty names leave
        // the layout text as is.
        String servcieName = AppMain.getGbookReplaceName("SERVICE_NAME");
        String serviceCenterName = AppMain.getGbookReplaceName("SERVICECENTER_NAME");

        if (servcieName != null && !servcieName.equals("")){
            String service = textViewChange2.getText().toString();
            textViewChange2.setText(service.replace("G-BOOK", servcieName));
        }
        if (serviceCenterName != null && !serviceCenterName.equals("")){
            textViewChange1.setText(serviceCenterName);
        }
	}

	/**
	 * Replaces the view's layout params with fresh wrap-content params, centred vertically with a
	 * left margin converted from dp to px. Any other rules from the layout XML are dropped.
	 */
	private void setViewmarginLeft(View view, int leftWidth){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(DisplayUtil.dip2px(this, leftWidth),0,0,0);
        view.setLayoutParams(params);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Shows the badge only while gbooknum is nonzero. The null checks cover a resume before
		// resetControls has found the view.
		if(AppMain.getInstance().gbooknum!=0){
			if(info_number != null) {
				info_number.setVisibility(View.VISIBLE);
			}
		}else{
			if(info_number != null) {
				info_number.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * Callback function for controls in this form.
	 */
	public void onClick(View v) {
		// Clicks are ignored while a login request is in flight; the request handlers reset
		// isProcessing.
		if (isProcessing) return;
		super.onClick(v);
		int id = v.getId();

		// isFastClick returns false for a repeat tap that comes too soon, and that tap is dropped.
		if ( !Utils.isFastClick() )
		{
			return ; // 避免两次点击同一控件 导致重复提交 。
		} 

		if(id == R.id.phone_gbook){
			//G-BOOK支持中心
			gBookCall();

		}else if(id == R.id.phone_lexus){
			// The operator line needs no login, so isProcessing is cleared right away rather than
			// by a handler.
			getCallNum("04102", false, "是否拨打话务员电话");
			isProcessing = false;
		}else if(id == R.id.phone_operator){
			// Both permissions 3 and 4 must be granted before login starts. Otherwise only
			// permission 3 is requested, and the user has to tap again after granting it.
			if ( PermissionHelp.checkPermission(this,3) && PermissionHelp.checkPermission(this,4) ){
				opsLoginRegular();
			}else {
				PermissionHelp.requestPermission(this,3, "位置权限", null);
			}
		}else if(id == R.id.phone_change){
			//联络方式 表单
			gotoNextForm(new FormItem("contact-info"));
		}else if(id == R.id.info_list){
			// Opening the message list hides the badge; onResume shows it again if gbooknum is
			// still nonzero.
			if(AppMain.getInstance().gbooknum!=0){
				info_number.setVisibility(View.GONE);
			}
			gotoNextForm(new FormItem("ops-receives"));
		}else if(id == R.id.page_back){
			finish();
		}
	}
	
	/**
	 * Sends the service login and decides what to do next from the handler's message. What 3, or a
	 * result string of "30", triggers a single resend. Any other result is parsed as a login
	 * reply. On success, a GBOOK_CENTER flag of "1" leads to a call confirmation, code T0002 or
	 * T0001 depending on the service flag. Otherwise the "accounting" form opens. A failed login
	 * marks the app logged out and opens the login form.
	 */
	private void gBookCall(){
		
		Handler requestHandler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 3:
					// Allows one retry: the first failure moves the count from 0 to 1 and resends
					// with this same handler, and a second failure shows the connection-failed
					// dialog.
					if(gbookCallLoginRetryCount<1){
						gbookCallLoginRetryCount++;
						execServiceLoginRegular(this);
					}else{
						DialogFactory.showSimple(OwnersDeskActivity.this, R.string.dlg_msg_error_connection_failed);
					}
					break;
				case 0:	
					if(Integer.toString(30).equals(msg.obj)){
						if(gbookCallLoginRetryCount<1){
							gbookCallLoginRetryCount++;
							execServiceLoginRegular(this);
						}else{
							DialogFactory.showSimple(OwnersDeskActivity.this, R.string.dlg_msg_error_connection_failed);
						}
					}else{
						boolean isSucess = handleLoginResponse((String)msg.obj);
						if(isSucess){
							GBookUser user = AppMain.getGBookUser();
	                        String opsUse = user.getAuthOpsUse();
	                        String opsExp = user.getAuthOpsExpDate();
	                        boolean isAuthOpsExp = true; //true 过期 
	                        
	                		if(opsExp != null && opsExp.length()>0){

	            				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	            				Date d = new Date();
	            				Integer now = Integer.parseInt(sdf.format(d));
	            				Integer expire = Integer.parseInt(opsExp);
	            				if(now<=expire){
	            					isAuthOpsExp = false;
	            				}
	            			}
	                		if(contractBean != null && contractBean.getGBOOK_CENTER() != null && !contractBean.getGBOOK_CENTER().equals("") && contractBean.getGBOOK_CENTER().equals("1")){
	                			if (AppMain.getGBookUser() != null && AppMain.getGBookUser().getServiceFlg().equals("1")) {
	        						getCallNum("T0002", false, "是否拨打话务员电话");
	        					}else{
	        						getCallNum("T0001", false, "是否拨打话务员电话");
	        					}
	                		} else {
	                			// The accounting form gets the center name as its title, or the
	                			// default support-center title when no name is configured.
	                			Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("accounting"));
	                			String serviceCenterName = AppMain.getGbookReplaceName("SERVICECENTER_NAME");
                                if (serviceCenterName != null && !serviceCenterName.equals("")){
                                    bundle.putString("title", serviceCenterName);
                                } else {
                                	bundle.putString("title", "G-BOOK支持中心");
                                }
	        	                ActivityFactory.getInstance().gotoNextForm(OwnersDeskActivity.this, bundle);
	                		}
						}
						else{
							AppMain.getInstance().isLogin = false;
							gotoNextForm(new FormItem("login"));
						}
					}
					break ;
				}
				
				// After any message, including one that just issued a retry, the block overlay is
				// removed and clicks are allowed again.
				RelativeLayout blockView = (RelativeLayout) findViewById( R.id.RelativeLayoutForm );
		        if (blockView != null) {
		        	removeBlockLayout(blockView);
		        }

		        isProcessing = false;
			}
			
		};
		// Reset before the first send so every tap starts with its full retry allowance.
		gbookCallLoginRetryCount = 0;
		execServiceLoginRegular(requestHandler);
		
	}

	/**
	 * 话务员电话入口封装
	 * phone 服务电话的代码
	 * needResult 拨号是否需要返回结果
	 */
	private void getCallNum(String phone,boolean needResult,String dialogMessage){
		// Looks up the phone number for a service code through HttpConnector and asks for
		// confirmation. On OK it builds a dial item: "dial-need-result" when needResult is set,
		// "dial" otherwise. If the number is null or empty, the default error dialog is shown
		// instead. The block overlay is removed on every path.
		callNum = HttpConnector.getInstance().getServiceTel(phone);
		if(callNum == null || callNum.equals("")){
			handleError(R.string.dlg_msg_error_default);
		}else{
            // Permission 7 is required to show the dial dialog; without it the permission is
            // requested and nothing is dialed on this tap.
            if ( PermissionHelp.checkPermission(this,7) ){
                DialogHint.showCustomService(this, dialogMessage, callNum,65, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        FormItem item = new FormItem(3, "id2", callNum, needResult?"dial-need-result":"dial", true, true);
                        gotoNextForm(item);
                    }
                });
            }else {
                PermissionHelp.requestPermission(this,7, "打电话权限", null);
            }
		}
		
		RelativeLayout blockView = (RelativeLayout) findViewById( R.id.RelativeLayoutForm );
        if (blockView != null) {
        	removeBlockLayout(blockView);
        }
	}
	
	/**
	 * Callback function for outter form items.
	 */
    protected void gotoNextForm(FormItem item) {
    	// Only "dial-need-result" is handled here, by calling call with the number and true once
    	// permission 7 is granted. Every other action goes to the base class, including the plain
    	// "dial" item from getCallNum.
    	String action = item.getAction();
    	
       	if (action.equals("dial-need-result")) {
       		if ( PermissionHelp.checkPermission(this,7) ){
                call(item.getValue(), true);
            }else {
            	PermissionHelp.requestPermission(this,7, "打电话权限", null);
            }
       	} else {
       		super.gotoNextForm(item);
       	}
    }
		
	/**
	 * Not called
	 * 暂时不调用
	 */
	@SuppressWarnings("unused")
	private void getCallNum(){
		Handler requestHandler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 3:
					finish();
					break;
				case 0:
					StringBuilder number = new StringBuilder();
					String ret = OpsConnector.getInstance().receiveGetTelNo((String)msg.obj, number);
					if (ret.equals("016000")) {
						callNum = number.toString();
						FormItem item = new FormItem(3, "id2", callNum, "dial", true, true);
						gotoNextForm(item);			
					}
					else
					{
						handleError(DialogFactory.getErrMeg(ret));
					}
					
					RelativeLayout blockView = (RelativeLayout) findViewById( R.id.RelativeLayoutForm );
			        if (blockView != null) {
			        	removeBlockLayout(blockView);
			        }

			        isProcessing = false;
					break ;
				}
				
			}
			
		};
		AsyncTaskManager taskManager = new AsyncTaskManager(this, "04003", requestHandler );
		taskManager.execute();
	}
	
	/**
	 * Shows an error dialog for the given message id; its handler ignores every message, so
	 * closing the dialog triggers nothing further.
	 */
	private void handleError(int errMsgId) {
		Handler handler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {
			}

		};
		DialogFactory.show(OwnersDeskActivity.this, DialogFactory.DialogType.ERROR, errMsgId, handler);
	    
	}

	/**
	 * An OPERATOR_SERVICE flag of "1" leads to the location report and then the operator call. Any
	 * other value, or a null bean, opens the "accounting" form titled like the support-center
	 * path.
	 */
	protected void showCallOPSConfDialog(){
		GBookUser user = AppMain.getGBookUser();
		String opsUse = user.getAuthOpsUse();

        String OpsExpDate = AppMain.getGBookUser().getAuthOpsExpDate();
        boolean isAuthOpsExp = true; //true 过期已失效
		if(OpsExpDate != null && OpsExpDate.length()>0){
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date d = new Date();
			Integer now = Integer.parseInt(sdf.format(d));
			Integer expire = Integer.parseInt(OpsExpDate);
			
			if(now<=expire){
				isAuthOpsExp = false; //未过期
			}
		}
		
		if (contractBean != null && contractBean.getOPERATOR_SERVICE() != null && !contractBean.getOPERATOR_SERVICE().equals("") && contractBean.getOPERATOR_SERVICE().equals("1")){
			informLocation();
		} else {
			Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("accounting"));
			String serviceCenterName = AppMain.getGbookReplaceName("SERVICECENTER_NAME");
            if (serviceCenterName != null && !serviceCenterName.equals("")){
                bundle.putString("title", serviceCenterName);
            } else {
            	bundle.putString("title", "G-BOOK支持中心");
            }
        	ActivityFactory.getInstance().gotoNextForm(OwnersDeskActivity.this, bundle);
		}
	}

	/**
	 * Starts a Baidu location fix with argument 15. When a result arrives, it sends request
	 * "04001" with the coordinates, or with UNKNOWN_LOCATION for both. When the report succeeds
	 * (reply code "016000"), it asks to dial with needResult true, using code T0003 or 04103
	 * depending on the service flag. Report messages 1 or 3 close the screen.
	 */
	private void informLocation() {
	    locationLon = locationLat = -1.00d;
		Handler requestHandler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
				case 3:
					finish();
					break ;
				case 0: {
					
					if (OpsConnector.getInstance().receiveInformLocation((String)msg.obj).equals("016000")) {
						if(AppMain.getGBookUser() != null && AppMain.getGBookUser().getServiceFlg().equals("1")){
							getCallNum("T0003", true, "是否拨打话务员电话");
						}else{
							getCallNum("04103", true, "是否拨打话务员电话");
						}
					}
					else
					{
						handleError(R.string.dlg_msg_error_default);
					}
				}
					break ;
				}
			}
			
		};
		
		
		// 定位结果：取得位置后上报，无法取得坐标时上报未知位置
		Handler locationHandler = new Handler(Looper.getMainLooper()) 
		{
			public void handleMessage(Message msg) 
			{
				String latitude,longitude;
		        switch (msg.what) 
		        {
		        case 100 :
		        	myLocationBaidu.stop(false);
		        	// With no fix, the unknown marker is reported for both.
		        	if ( myLocationBaidu.getMyLocation() != null )
		        	{
		        		// Degrees are multiplied by 1E6 and turned into strings before formatting.
		        		// If either formatted value comes back empty, the unknown marker is sent
		        		// for both.
		        		latitude = MyLocationBaidu.getLatitudeStr(myLocationBaidu.getMyLocation().latitude * 1E6 + "", false, 2);
			    		longitude = MyLocationBaidu.getLongitudeStr(myLocationBaidu.getMyLocation().longitude * 1E6 + "", false, 2);
			    		if (latitude.equals("") || longitude.equals("")) {    			
			                new AsyncTaskManager(OwnersDeskActivity.this, "04001", requestHandler).execute( UNKNOWN_LOCATION, UNKNOWN_LOCATION);    			    		
			    		}
			    		else
			    		{
			    			new AsyncTaskManager(OwnersDeskActivity.this, "04001", requestHandler).execute(latitude, longitude);
			    		}
					}
					else
					{
						new AsyncTaskManager(OwnersDeskActivity.this, "04001", requestHandler).execute( UNKNOWN_LOCATION, UNKNOWN_LOCATION);
					}
					break ;
		                    
		        // Result code 102 (timeout) stops the locator and reports the unknown location. 106
		        // (manual cancel) only stops the locator.
		        case 102 :
		        	// A timeout still produces a report, so the operator flow continues without a
		        	// position.
		        	myLocationBaidu.stop(false);
		        	new AsyncTaskManager(OwnersDeskActivity.this, "04001", requestHandler).execute( UNKNOWN_LOCATION, UNKNOWN_LOCATION);
		        	break ;
		            
		        case 106:
		        	myLocationBaidu.stop(false);
		        	break ;
		                
		        }
		    } 
		};
		// Each call replaces the locator field with a new instance; onDestroy stops only the one
		// stored last.
		myLocationBaidu = new MyLocationBaidu(OwnersDeskActivity.this, locationHandler, true);
		myLocationBaidu.start(false, 15);	
	}
	
	MyLocationBaidu myLocationBaidu = null;
	
	/**
	 * Retry counter for the support-center login, kept separate from the operator counter so the
	 * two flows do not share an allowance.
	 */
	private int gbookCallLoginRetryCount = 0;
	/**
	 * Same one-retry login scheme as gBookCall. A successful login moves on to
	 * showCallOPSConfDialog, and a failed one marks the app logged out and opens the login form.
	 */
	protected void opsLoginRegular(){
		
		Handler requestHandler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case 3:
					if(opsLoginRetryCount<1){
						opsLoginRetryCount++;
						execServiceLoginRegular(this);
					}
					else{
						DialogFactory.showSimple(OwnersDeskActivity.this, R.string.dlg_msg_error_connection_failed);
					}
					break;
				case 0:	
					if(Integer.toString(30).equals(msg.obj)){
						if(opsLoginRetryCount<1){
							opsLoginRetryCount++;
							execServiceLoginRegular(this);
						}
						else{
							DialogFactory.showSimple(OwnersDeskActivity.this, R.string.dlg_msg_error_connection_failed);
						}
					}
					else
					{
						if(handleLoginResponse((String)msg.obj)){
							showCallOPSConfDialog();
						}
						else{
							AppMain.getInstance().isLogin = false;
							gotoNextForm(new FormItem("login"));
						}
					}
					break ;
				}
				
				RelativeLayout blockView = (RelativeLayout) findViewById( R.id.RelativeLayoutForm );
		        if (blockView != null) {
		        	removeBlockLayout(blockView);
		        }

		        isProcessing = false;
			}
			
		};
		
		opsLoginRetryCount = 0;
		execServiceLoginRegular(requestHandler);
		
	}
	
	/**
	 * Runs the "serviceLoginRegular" task and reports to the given handler. The first two
	 * parameters are null, the third is the relogin flag and the fourth is "true".
	 */
	private void execServiceLoginRegular(Handler requestHandler){

		AsyncTaskManager taskManager = new AsyncTaskManager(OwnersDeskActivity.this, "serviceLoginRegular", requestHandler, false, false);

		// 登录状态为3或4时按重登录处理
	    String isReLogin = "true";
	    // Login status 3 or 4 counts as a relogin; any other status sends "false". toLowerCase
	    // leaves both values unchanged.
	    if (AppMain.getLoginStatus().getStatus() == 3 
	    	|| AppMain.getLoginStatus().getStatus() == 4) isReLogin = "true";
	    else isReLogin = "false";
		taskManager.execute(null, null, isReLogin.toLowerCase(), "true");	
		
	}

    /**
     * Parses the login reply into a new GBookUser and installs it globally whatever the outcome.
     * Only result "001000" saves the auto-login state and the user and returns true. Any other
     * code shows its mapped error dialog and returns false.
     */
    private boolean handleLoginResponse(String ret) {

    	GBookUser user = new GBookUser();
		String res = AuthConnector.getInstance().receiveLogin(ret, user);
		AppMain.setGBookUser(user);
		
        if (res.equals("001000")) {
			AuthConnector.getInstance().saveLastAutoLogin(this);
	        AuthConnector.getInstance().saveGBookUser(this,user);
            return true;
        } else {
            handleError(DialogFactory.getErrMeg(res));
            return false;
        }
    }




}
