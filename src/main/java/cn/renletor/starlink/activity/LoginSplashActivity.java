/*
 * Acts as the launch screen and decides which form the app opens first. onCreate resets
 * version-dependent state, checks the network, and shows a privacy-agreement panel until the user
 * accepts it; after that, onResume (or the agree button) runs toResume, which requests permission
 * group 6 and starts the version check (getVerCode) and the saved-login check (checkLoginStatus or
 * gotoNextFormWithStartUpMode). Every move to another form waits for two conditions: isAnimFinish,
 * set in onStart, and isUpdate cleared by the version check. Until both hold, the target is parked
 * in goToAction with its kind in gotoTyep, and getVerCode's callback replays it. Login outcomes
 * come back through Handler callbacks on the main looper; they share the loginStatus, isLoading,
 * backLogin and goingToMenuNotAllowed fields and steer the overridden gotoNextForm.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.multiplevehicles.push.SetPushToken;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.net.ServiceKey;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DialogHint.OnClickOKListener;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.MsgVerBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.VerCodeBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * ログインスプラッシュフォーム
 */
public class LoginSplashActivity extends BaseFormActivity{

	/**
	 * Delay in milliseconds for gotoNextFormDelayed's sendMessageDelayed, so 1000 gives a
	 * one-second pause before the next form opens.
	 */
	private final static int DELAY_TIME = 1000;
	/**
	 * Root of the privacy-agreement panel. initAgreementLayout makes it visible and the agree
	 * button hides it again.
	 */
	private RelativeLayout containerLinear;
	/**
	 * Message-list version parsed from the server reply in getMsgVerInfo and compared with the
	 * float form of the "msgVer" preference.
	 */
	private float newVer;

	/**
	 * Filled by checkLoginStatus or gotoNextFormWithStartUpMode and set to null in onDestroy.
	 * Several handlers return early without navigating when it is still null.
	 */
	private LoginStatus loginStatus = null;
	/**
	 * True when gotoNextFormWithStartUpMode has already chosen the next form. The caller then
	 * skips checkLoginStatus once and clears the flag.
	 */
	private boolean startUpModeApplied = false;
	/**
	 * Set by the error paths and reset at the start of checkLoginStatus. A pending
	 * gotoNextFormDelayed message checks it when delivered and is dropped if it is true, so an
	 * error cancels a move that was already scheduled.
	 */
	private boolean goingToMenuNotAllowed = false;
	/**
	 * When true, autoLogin skips its direct move to the main form, because a background login or a
	 * dialog will decide instead. autoLogin always resets it to false before returning.
	 */
	private boolean goingToMenuAvoided = false;
	/**
	 * True from the start of loginRegular until its reply arrives. While it is set, gotoNextForm
	 * re-posts main-form moves after DELAY_TIME instead of opening them with an incomplete user.
	 */
	private boolean isLoading = false;
	/**
	 * Set by login result 101011. The next main-form move in gotoNextForm then clears the login
	 * and opens a login form instead.
	 */
	private boolean backLogin = false;
	/**
	 * Stays true while the permission flow is still open. onPause finishes the activity only after
	 * this becomes false, so the pause caused by the system permission dialog does not close the
	 * splash.
	 */
	private boolean isRequestPermission = true;
	/**
	 * Set in onStart. It is one of the two conditions for navigating immediately instead of
	 * parking the target in goToAction.
	 */
	private boolean isAnimFinish = false;
	/**
	 * Parked navigation target. Empty means nothing is pending; getVerCode replays it once the
	 * version check allows navigation.
	 */
	private String goToAction = "";
	/**
	 * Kind of parked move: 0 opens goToAction directly, 1 opens it through gotoNextFormDelayed, 4
	 * goes through the main-form path, and -1 means none. Only one target is kept, so a later
	 * assignment replaces an earlier one.
	 */
	private int gotoTyep = -1;

	/**
	 * Starts true, so every move is parked until getVerCode answers. It is cleared when no update
	 * is needed or when the optional-update dialog is confirmed. It stays true after a compulsory
	 * update is found, so parked moves are never replayed.
	 */
	private boolean isUpdate = true;

	/**
	 * False while the agreement panel is showing. onResume then skips the whole start-up flow
	 * until the agree button runs it.
	 */
	private boolean isHaveShowAgreement = true;

    /**
     * Passed to gotoNextFormHealth for the HealthDiagnosisReport action. Nothing in this class
     * changes it from -1.
     */
    int HealthType = -1;

	/**
	 * Snapshot of connectivity taken in onCreate. When it is false, neither onCreate nor toResume
	 * starts the permission, version or login flow.
	 */
	private boolean isHasNet = false;
	/**
	 * Set after onRequestPermissionsResult starts getVerCode, so toResume does not send a second
	 * version request.
	 */
	private boolean isGetVerCode = false;
	/**
	 * Set once gotoNextFormWithStartUpMode has run, so toResume does not apply the same start-up
	 * action again.
	 */
	private boolean isRunStartUpMode = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // requestWindowFeature has to be called before content is set, so it runs ahead of
	    // super.onCreate; findViewById below only works after super.onCreate.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Resets two static flags on the top form to "0" at every launch.
	    GBookTopNewActivity.isfirst = "0";
	    GBookTopNewActivity.issecond = "0";
	    AppMain.initialize();
	    goingToMenuAvoided = false;
		boolean isShowDialogRealName = true;
		AppMain.getInstance().isShowRealNameAuthDialog = isShowDialogRealName;
		// Extras may be absent on a launcher start, so an empty Bundle is created. formParams from
		// prepareFormParams is added to it so it is already in the intent when super.onCreate
		// runs.
		Bundle params = getIntent().getExtras();
		if (params == null)
	    {
			params = new Bundle();
	    }
		params.putBundle("formParams", prepareFormParams());
		getIntent().putExtras(params);

		// getStringExtra returns null when the intent has no "mode" extra, and that value is
		// passed on unchanged.
		AppMain.setStartUpMode(getIntent().getStringExtra("mode"));

	    super.onCreate(savedInstanceState);
	    isHasNet = checkNetState();
	    String updateVersion = AppMain.getUpdateVersion();
	    
	    // isChange is true when the stored update version differs from the running version. In
	    // that case the service-key file is deleted and installServiceKey is told about the
	    // change.
	    boolean isChange = !AppMain.getVersion().equals(updateVersion);
	    // バージョンが異なる場合はサービスキーを削除する。
	    if(isChange){
	    	ServiceKey.getInstance().deleteFile(this);
	    }

	    AuthConnector.getInstance().installServiceKey(this, isChange);

	    AppMain.initAuthorizationChecked();
	    AppMain.getInstance().addActivity(this);
    	// Seeds "msgVer" with "0.00" on first run. getMsgVerInfo reads that value as 0.0f, so any
    	// positive server version triggers a fresh download.
    	SharedPreferences sharedPreferences = getSharedPreferences("msgVer",MODE_PRIVATE);
    	if(!sharedPreferences.contains("msgVer")){
    		SharedPreferences.Editor editor = sharedPreferences.edit();
    		editor.putString("msgVer", "0.00");
    		editor.commit();
    	}
		
		containerLinear = (RelativeLayout)findViewById(R.id.linear_privacy_container);
		
			// The panel is shown when "AgreementState" is missing or holds "0". The agree button
			// writes "1", which hides it on later launches.
			if(!sharedPreferences.contains("AgreementState")){
				isHaveShowAgreement = false;
				initAgreementLayout(sharedPreferences);
			}else{
				if("0".equals(sharedPreferences.getString("AgreementState", "0"))){//0未显示
					isHaveShowAgreement = false;
					initAgreementLayout(sharedPreferences);
				}
			}
		
		// With a network connection, the start-up action is applied here only if permission group
		// 6 is already granted. Otherwise it waits for the request made in toResume or for
		// onRequestPermissionsResult.
		if(isHasNet){
			boolean permission = false;
			
			permission = PermissionHelp.checkPermission(this, 6);
			
			if(permission){
				startUpModeApplied = gotoNextFormWithStartUpMode();
				isRunStartUpMode = true;
			}else{
				isRunStartUpMode = false;
			}

		}else{
			// Without a network connection nothing else starts, and closing this prompt finishes
			// the activity.
			DialogHint.showPromptDialogStringBlue(LoginSplashActivity.this, "\u7531\u4e8e\u7ebf\u8def\u7e41\u5fd9\u7b49\u539f\u56e0\u670d\u52a1\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002;\u786e\u5b9a", 0, new DialogHint.OnClickOKListener() {
				
				@Override
				public void onClickOK() {
					finish();
				}
			}); 
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. A null
	 * NetworkInfo, for example when no network is available, gives false.
	 */
	public boolean checkNetState() {

        boolean netstate = false;
        ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if(info != null)
        {
        netstate = info.isConnected();
        }

        return netstate;
    }
	
	/**
	 * Ends the permission flow, so the next onPause finishes the activity, and applies the
	 * start-up action whatever the result. Only a denied first permission of request 1 starts
	 * getVerCode and checkLoginStatus here. When it is granted, the onResume that follows sees the
	 * permission in toResume, where isGetVerCode is still false and startUpModeApplied is still
	 * pending.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		isRequestPermission = false;
		
		startUpModeApplied = gotoNextFormWithStartUpMode();
		isRunStartUpMode = true;
		if (requestCode == 1 && grantResults != null
		         && grantResults.length > 0) {

			// Denial path: the login flow continues without the permission. The same
			// startUpModeApplied rule as in toResume decides whether checkLoginStatus runs.
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED ) {

				getVerCode();
				isGetVerCode = true;

				if(!startUpModeApplied){
					checkLoginStatus();
				}else{
					startUpModeApplied = false;
				}
			}
		}
	}
	
	/**
	 * After the permission flow, leaving the splash for any reason, including opening the next
	 * form, finishes it so it is not kept in the back stack.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(!isRequestPermission){
			finish();
		}
	}
	
	/**
	 * The first onStart marks the splash as ready, so moves can run immediately once isUpdate is
	 * also false.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isAnimFinish = true;
	}

	/**
	 * Form id and layout that onCreate stores in the intent's formParams bundle before
	 * super.onCreate.
	 */
	@Override
	protected Bundle prepareFormParams() {
		Bundle params = new Bundle();
		params.putString("formId", "login-splash");
		params.putInt("resId", R.layout.form_login_splash_layout);

		return params;
	}
	
	/**
	 * When a connection error has set the terminate flag, the app is terminated and this activity
	 * finished. super.onResume is still called on both branches because Activity requires it.
	 */
	private void toResume(){
		if (AppMain.isTerminateEnabled()) {
			AppMain.terminate();
			finish();
			super.onResume();
		} else {
			super.onResume();
			// Clears the menu mode on each resume.
			AppMain.setMenuMode("");

			if(isHasNet){
				boolean permission = false;

				permission = PermissionHelp.checkPermission(this, 6);

				// Permission missing: asks for it through the helper unless a permission dialog is
				// already showing or the request was already made. The OK callback then runs the
				// same steps as the granted branch below.
				if(!permission){
					if(!DialogHint.isShowPermissionDialog() && isRequestPermission){
						PermissionHelp.requestPermissionLogin(LoginSplashActivity.this,new OnClickOKListener() {
							@Override
							public void onClickOK() {
								isRequestPermission = false;
								startUpModeApplied = gotoNextFormWithStartUpMode();
								isRunStartUpMode = true;
								getVerCode();
								if(!startUpModeApplied){
									checkLoginStatus();
								}else{
									startUpModeApplied = false;
								}
							}
						});
					}

				}else{
					// Permission granted: closes the permission flow, applies the start-up action
					// if onCreate or onRequestPermissionsResult did not, and sends the version
					// request once. If the start-up action already chose a form, checkLoginStatus
					// is skipped and the flag is cleared so later calls run it.
					isRequestPermission = false;
					if(!isRunStartUpMode){
						startUpModeApplied = gotoNextFormWithStartUpMode();
					}
					if(!isGetVerCode){
						getVerCode();
					}
				
					if(!startUpModeApplied){
						checkLoginStatus();
					}else{
						startUpModeApplied = false;
					}
				}
			}
		}
	}

	/**
	 * 初始化协议展示页面
	 */
	private void initAgreementLayout(final SharedPreferences preferences) {
		// Shows the agreement panel. Agree hides it, stores "1", initialises the other SDKs, and
		// then runs toResume and getMsgVerInfo, which onResume skipped while the panel was open.
		// Refuse shows a reminder whose OK finishes the activity.
		containerLinear.setVisibility(View.VISIBLE);
		Button btn_agree = (Button)findViewById(R.id.btn_privacy_agree);
		Button btn_refuse = (Button)findViewById(R.id.btn_privacy_refuse);
		btn_agree.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isHaveShowAgreement = true; 
				containerLinear.setVisibility(View.GONE);
				//保存用户点击同意的状态
				preferences.edit().putString("AgreementState", "1").apply();
				AppMain.getInstance().initOthersSdk();
				toResume();
				getMsgVerInfo();
			}
		});
		btn_refuse.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				new DialogHint().showAgreementRemindDialog(LoginSplashActivity.this, null, new OnClickOKListener() {
					
					@Override
					public void onClickOK() {
						finish();
					}
				});
			}
		});

		// Loads the bundled privacy.html with JavaScript and file access enabled.
		// PrivacyWebViewClient intercepts link taps inside the page.
		WebView web = (WebView)findViewById(R.id.web_privacy);
		WebSettings ws =web.getSettings();
		ws.setJavaScriptEnabled(true); 
		ws.setAllowFileAccess(true);
		web.setWebViewClient(new PrivacyWebViewClient());
		web.loadUrl("file:///android_asset/privacy.html");  
	}
	
	@Override
	public void onResume() {
			// Runs the start-up flow only after the agreement has been accepted. Until then only
			// the base resume runs.
			if(isHaveShowAgreement){
				toResume();
				getMsgVerInfo();
			}else{
				super.onResume();
			}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		loginStatus = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Consumes the menu key by returning false without passing it to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returns true only when this method has itself decided where to go: an authorized auto-login
	 * user whose auto-login is not yet due, or the operator-service action. It returns false for
	 * an empty action, an unauthorized user, a due auto-login, or an action other than
	 * operator-service with no saved user; the caller then runs checkLoginStatus instead.
	 */
	private boolean gotoNextFormWithStartUpMode() {

		boolean isCreatedFirst = false;
		AppMain.setBackMode(false);
        String action = ActivityFactory.getInstance().getStartUpAction();
        // An empty start-up action combined with the one-shot isFromMiChannel flag is treated as
        // "message_center". The flag is cleared so the redirect happens once.
        if ("".equals(action) && AppMain.getInstance().isFromMiChannel) {
        	AppMain.getInstance().isFromMiChannel = false;
        	action="message_center";
		}
		if (!action.equals("")) {
			Log4z.trace("### gotoNextFormWithStartUpMode action: " + action);

				Log4z.trace("### gotoNextFormWithStartUpMode Temp IDs were not found");

				GBookUser gBookUser = AuthConnector.getInstance().restoreGBookUser(this);
				ZenryokuUser zenryokuUser = AuthConnector.getInstance().restoreZenryokuUser(this);
				if (gBookUser != null) {

					Log4z.trace("### gotoNextFormWithStartUpMode GBookUser info was found");

					loginStatus = AuthConnector.getInstance().checkLoginStatus(this);
					Log4z.trace("### with startup mode. loginStatus authorized: " + loginStatus.isAuthorized() + " autologin enabled: " + loginStatus.isAutoLoginEnabled());

					// ログイン必要な場合
					if (!action.equals("operator-service")) {

						if (loginStatus != null && loginStatus.isAuthorized() &&
								loginStatus.isAutoLoginEnabled()) {

							Log4z.trace("### gotoNextFormWithStartUpMode Auto login is enabled");

							// オートログインを実施
							// 現在時刻からオートログイン実施対象になっているかチェックする。
							if (AuthConnector.getInstance().isNeedAutoLogin(this)) {
							
								// A background login is due, so autoLogin must not open the main
								// form directly. The false result makes the caller run
								// checkLoginStatus, which starts that login.
								goingToMenuAvoided = true;
								isCreatedFirst = false;
							}else{
								
								isCreatedFirst = true;
							}
							// グローバルパラメーターとして、保存しておく
							AppMain.setLoginStatus(loginStatus);
							AppMain.setGBookUser(gBookUser);
							AppMain.setZenryokuUser(zenryokuUser);

							// スタートモードに依るアクションを行う
							if (action.equals("ops-receives")) {
								// 通知をクリアする
								NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
								nm.cancelAll();

								AppMain.setBackMode(true);
								if (isAnimFinish && !isUpdate ) {
									gotoNextForm(new FormItem(action));
								} else {
									goToAction = action;
									gotoTyep = 0;
								}
								AppMain.setStartUpMode("");
							}
							
							if (action.equals("message_key")) {
								AppMain.setBackMode(true);
								if (isAnimFinish && !isUpdate ) {
									gotoNextForm(new FormItem("message_center"));
								} else {
									goToAction = "message_center";
									gotoTyep = 0;
								}
								AppMain.setStartUpMode("");
							}
							
								if (action.equals("carlife_active_information")) {
																											
									AppMain.setBackMode(true);
									if (isAnimFinish && !isUpdate) {
										gotoNextForm(new FormItem("message_center"));
									} else {
										goToAction = "message_center";
										gotoTyep = 0;
									}
									AppMain.setStartUpMode("");
								}
								
								if (action.equals("carservice_active_top")) {
									AppMain.setBackMode(true);
									putCarServicePushData("message_center");
									AppMain.setStartUpMode("");
								}
								
								if (action.equals("my_info")) {
									AppMain.setBackMode(true);
									putCarServicePushData("message_center");
									AppMain.setStartUpMode("");
								}
												
								if (action.equals("owners-car")) {
									AppMain.setBackMode(true);
									putCarServicePushData("message_center");
									AppMain.setStartUpMode("");
								}
								
								if (action.equals("my_information_notification_top")) {
									AppMain.setBackMode(true);
									putCarServicePushData("message_center");
									AppMain.setStartUpMode("");
								}
								
								
								if (action.equals("HealthDiagnosisReport")) {
									AppMain.setBackMode(true);
									putCarServicePushData("message_center");
									AppMain.setStartUpMode("");
								}
								
								if (action.equals("message_center")) {
									AppMain.getInstance().isFromNotice = true;
									AppMain.setBackMode(true);
									putCarServicePushData(action);
									AppMain.setStartUpMode("");
								}
						}
					} else {
						// グローバルパラメーターとして、保存しておく
						AppMain.setLoginStatus(loginStatus);
						AppMain.setGBookUser(gBookUser);
						AppMain.setZenryokuUser(zenryokuUser);

						// Operator service skips the auto-login check. The saved users are stored
						// globally and the remaining decision is left to recheckZenryokuUser in
						// the base class.
						recheckZenryokuUser(action, "");

						isCreatedFirst = true;
					}
				} else {
					// Gブックユーザーの情報がなければ、非ログイン状態にして終わる
					if (action.equals("operator-service")) {
						// グローバルパラメーターとして、保存しておく
						AppMain.setLoginStatus(loginStatus);
						AppMain.setZenryokuUser(zenryokuUser);

						recheckZenryokuUser(action, "");

						isCreatedFirst = true;
					}
				}

		}

		return isCreatedFirst;
	}

	/**
	 * Opens the given form now, or parks it as a type 0 move when the splash is not ready yet.
	 */
	private void putCarServicePushData(final String action){
    	if (isAnimFinish && !isUpdate ) {
			gotoNextForm(new FormItem(action));
		} else {
			goToAction = action;
			gotoTyep = 0;
		}
	}
	
	
	/**
	 * 消息版本信息获取
	 */
	private void getMsgVerInfo(){

		// Sends request "57001" and reads the message-list version. With result "057000" the
		// server version is compared with the stored one: for example, stored "0.00" becomes 0.0f
		// and server "1.02" becomes 1.02f, which is larger, so getMsgInfo downloads the list.
		// Otherwise the saved MessageList.xml is loaded, falling back to the asset copy when that
		// load returns false. Any msg.what other than 0 finishes the activity.
		Handler handler = new Handler(Looper.getMainLooper()){
			
			
			@Override
			public void handleMessage(final Message msg) {
				
				switch(msg.what){
				case 0:{
					
					MsgVerBean vcBean = new MsgVerBean();
					String result = InsurancePointConnector.getInstance().receiveMsgVerInfo((String)msg.obj,vcBean);
					if(result.equals("057000")){
						newVer = Float.parseFloat(MvUtils.nullSafe(vcBean.getMsgVer()));
						String oldVersion = getSharedPreferences("msgVer", Activity.MODE_PRIVATE).getString("msgVer", "0.00");
						// An empty string or "0.00" is treated as 0.0f without parsing.
						float oldVer = ("0.00".equals(oldVersion)||"".equals(oldVersion))?0.0f:Float.parseFloat(MvUtils.nullSafe(oldVersion));
						if(newVer > oldVer){
							getMsgInfo();
						}else{
							try {
								if(!MessageHelp.loadXML(getFileStreamPath("MessageList.xml"))){
	                    			MessageHelp.loadXML(getAssets().open("MessageList.xml"));
	                    		}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}else{
						try {
							if(!MessageHelp.loadXML(getFileStreamPath("MessageList.xml"))){
								MessageHelp.loadXML(getAssets().open("MessageList.xml"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
					break;
				default:
				       finish();					
				}
			}
			
		};
		
		new AsyncTaskManager(this,"57001",handler,true).execute();
	}
	
	
	/**
	 * Message信息获取
	 */
	private void getMsgInfo(){

		// Sends request "57002" and treats the reply body as the message XML. If it loads, it is
		// saved for later offline use; otherwise the bundled asset copy is loaded. Any msg.what
		// other than 0 finishes the activity.
		Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(final Message msg) {
				
				switch(msg.what){
				case 0:{

	                try {
	                	if(MessageHelp.loadXML((String)msg.obj)){
	                		MessageHelp.saveMessageXML(LoginSplashActivity.this,(String)msg.obj);
	                	}else{
	                		MessageHelp.loadXML(getAssets().open("MessageList.xml"));
	                	}

					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
					break;
				default:
				      finish();					
				}
			}
			
		};

		new AsyncTaskManager(this,"57002",handler,true).execute();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// Reads the value, id and URL configured for service "C2001". A non-empty value replaces
		// AppMain.onOff. Analysis is initialised only when onOff is "1" and both a URL and an id
		// are present; the id must be a decimal string, because Integer.parseInt throws
		// NumberFormatException otherwise.
		String ret = GbmoInterface.getServiceVal("C2001");
		if (ret != null && !ret.equals("")) {
			AppMain.onOff = ret;
		}
		if (AppMain.onOff.equals("1")) {
			String id = GbmoInterface.getServiceSId("C2001");
			int ServiceSId = -1;
			if (id != null && !id.equals("")) {
				ServiceSId = Integer.parseInt(id);
			}
			String url = GbmoInterface.getServiceUrl("C2001");
			if (url != null && !url.equals("") && ServiceSId != -1) {
				AppMain.analysisId = ServiceSId;
				AppMain.analysisUrl = url;
				AppMain.getInstance().initAnalysis();
			}
		}
		// Dismisses the permission dialog so it does not outlive the activity.
		DialogHint.dismissPermissionDialog();
	}

	/**
	 * ログイン状態をチェックして、表示するコントロールを選択する。
	 */
	private void checkLoginStatus() {
		
		// Clears an earlier error's block so the move scheduled by this check is not dropped.
		goingToMenuNotAllowed = false;

		// 非ログイン状態チェック
		loginStatus = AuthConnector.getInstance().checkLoginStatus(this);
		Log4z.trace("### loginStatus authorized: " + loginStatus.isAuthorized() +
				" autologin enabled: " + loginStatus.isAutoLoginEnabled());

		// グローバルパラメーターとして、保存しておく
		AppMain.setLoginStatus(loginStatus);
		// ログインユーザー情報取得
		GBookUser gBookUser = AuthConnector.getInstance().restoreGBookUser(this);

		// No saved user: the login form opens after DELAY_TIME, or is parked as a type 1 move.
		if (gBookUser == null) {
			Log4z.trace("### checkLoginStatus GBookUser info was not found");
			if (isAnimFinish && !isUpdate) {
				gotoNextFormDelayed("login", DELAY_TIME);
			} else {
				goToAction = "login";
				gotoTyep = 1;
			}
		} else {
			// Authorized with auto-login enabled: autoLogin either runs the background login or
			// opens the main form. Authorized without auto-login, and unauthorized, fall through
			// to the same routing below. The start-up actions operator-service, ops-receives and
			// message_key store the users and go to "login-operaotr"; any other action goes to
			// "login".
			if (loginStatus != null && loginStatus.isAuthorized()) {
				if (loginStatus.isAutoLoginEnabled()) {
					// 認証可能でオートログイン可能の場合、ログイン処理を続行する。
					autoLogin(gBookUser);
					String operationFlg = AppMain.getGBookUser().getAuthOpsUse();
					String expDateStr = AppMain.getGBookUser().getAuthOpsExpDate();
					if(null != expDateStr && expDateStr.length() >0){
						DateFormat df = new SimpleDateFormat("yyyyMMdd");
						int nowDate = Integer.parseInt(df.format(new Date()));
						int expriationDate = Integer.parseInt(expDateStr);
						 if (nowDate > expriationDate) {
							 
						 } 
					}
					 if("0".equals(operationFlg)){
						 
					 }
				} else {
					String action = ActivityFactory.getInstance().getStartUpAction();

					if (("operator-service".equals(action) || "ops-receives".equals(action)  || "message_key".equals(action)	)) {
						// ロケルタル情報取得
						ZenryokuUser zenryokuUser = AuthConnector.getInstance().restoreZenryokuUser(this);
						// グローバルパラメーターとして、保存しておく
						AppMain.setGBookUser(gBookUser);
						AppMain.setZenryokuUser(zenryokuUser);

						if ("ops-receives".equals(action)) {
							// 通知をクリアする
							NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
							nm.cancelAll();

							AppMain.setBackMode(true);
						}
						
						if ("message_key".equals(action)) {
							AppMain.setBackMode(true);
						}
						
						
						if ("carlife_active_information".equals(action)) {
							AppMain.setBackMode(true);
						}

						if (isAnimFinish && !isUpdate) {
							gotoNextFormDelayed("login-operaotr", DELAY_TIME);
						} else {
							goToAction = "login-operaotr";
							gotoTyep = 1;
						}
					} else {
						if (isAnimFinish && !isUpdate) {
							gotoNextFormDelayed("login", DELAY_TIME);
						} else {
							goToAction = "login";
							gotoTyep = 1;
						}
					}

				}
			} else {
				// Not authorized: same routing as the no-auto-login case above.
				String action = ActivityFactory.getInstance().getStartUpAction();

				if (("operator-service".equals(action) || "ops-receives".equals(action)  || "message_key".equals(action)	)) {
					// ロケルタル情報取得
					ZenryokuUser zenryokuUser = AuthConnector.getInstance().restoreZenryokuUser(this);
					// グローバルパラメーターとして、保存しておく
					AppMain.setGBookUser(gBookUser);
					AppMain.setZenryokuUser(zenryokuUser);

					if ("ops-receives".equals(action)) {
						// 通知をクリアする
						NotificationManager nm = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
						nm.cancelAll();

						AppMain.setBackMode(true);
					}
					
					if ("message_key".equals(action)) {
						AppMain.setBackMode(true);
					}
					
					
					if ("carlife_active_information".equals(action)) {
						AppMain.setBackMode(true);
					}

					if (isAnimFinish && !isUpdate) {
						gotoNextFormDelayed("login-operaotr", DELAY_TIME);
					} else {
						goToAction = "login-operaotr";
						gotoTyep = 1;
					}
				} else {
					if (isAnimFinish && !isUpdate) {
						gotoNextFormDelayed("login", DELAY_TIME);
					} else {
						goToAction = "login";
						gotoTyep = 1;
					}
				}

			}
		}
	}

	/**
	 * 次のフォームを遅延して起動する。
	 */
	private void gotoNextFormDelayed(final String action, final int delay) {
		// Posts one empty message after delay milliseconds. goingToMenuNotAllowed is checked when
		// the message arrives, not when it is posted, so an error in between cancels the move. For
		// "login", a stored fingerPrintIsOpen of true switches the target to "login-fingerprint";
		// a missing key or false keeps "login".
		Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(final Message msg) {
				if (goingToMenuNotAllowed)
					return;

				if(action.equals("login")){
					SharedPreferences sharedPreferences = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
					if(sharedPreferences.contains("fingerPrintIsOpen")){
						if (sharedPreferences.getBoolean("fingerPrintIsOpen", false)) {
							gotoNextForm(new FormItem("login-fingerprint"));	
						}else{
							gotoNextForm(new FormItem(action));	
						}
					}else{
						gotoNextForm(new FormItem(action));	
					}
				}else{
					gotoNextForm(new FormItem(action));					
				}
			}
		};

		handler.sendMessageDelayed(Message.obtain(), delay);
	}

	/**
	 * 次フォーム移動。エラー発生時による移動のため、画面状態チェックも行う。
	 */
	private void gotoNextFormForFailure(final String action) {
		// Blocks pending delayed moves, then sends a user to the main form first for any action
		// other than the main form itself, and then to the requested action. When not ready, both
		// moves are parked as type 0 in the single slot, so the requested action assigned last is
		// the one replayed.
		goingToMenuNotAllowed = true;
		if(!action.equals("action_soc_control_car")){
			GBookUser gBookUser = AppMain.getGBookUser();
			if(gBookUser!= null){
				String type = gBookUser.getUserIdentity();
				if(isAnimFinish && !isUpdate){
					if(type != null && type.equals("5")){
						gotoNextForm(new FormItem("action_soc_control_car"));
					}else{
						gotoNextForm(new FormItem("action_soc_control_car"));
					}
				}else{
					if(type != null && type.equals("5")){
						goToAction = "action_soc_control_car";
						gotoTyep = 0;
					}else{
						goToAction = "action_soc_control_car";
						gotoTyep = 0;
					}
				}
			}
		}
		if(isAnimFinish && !isUpdate){
			gotoNextForm(new FormItem(action));
		} else {
			goToAction = action;
			gotoTyep = 0;
		}
	}

	/**
	 * The "login" form receives the FormItem itself under "formItem". "login-operaotr" receives
	 * the current start-up action under "lastAction", so the operator login knows where it came
	 * from.
	 */
	@Override
	protected Bundle prepareNextFormParams(FormItem nextFormItem) {
		// 次のフォームを準備する。
		Bundle params = super.prepareNextFormParams(nextFormItem);
		String action = nextFormItem.getAction();

		if (action.equals("login")) {
			// 次のフォームへ
			params.putSerializable("formItem", nextFormItem);
		} else if (action.equals("login-operaotr")) {
			String startUpAction = ActivityFactory.getInstance().getStartUpAction();

			params.putString("lastAction", startUpAction);
		}

		return params;
	}

	/**
	 * Stores the saved users globally. If auto-login is due, it marks auto-login in progress and
	 * starts loginRegular, unless a dialog is being shown, in which case goingToMenuAvoided
	 * suppresses the direct move. If auto-login is not due, the saved session is used as it is:
	 * the login flag is set, the SSO service restarted, and the push token registered when a
	 * device id exists.
	 */
	private void autoLogin(GBookUser gBookUser) {
		ZenryokuUser zenryokuUser = AuthConnector.getInstance().restoreZenryokuUser(this);
		AppMain.setGBookUser(gBookUser);
		AppMain.setZenryokuUser(zenryokuUser);

		// オートログイン可能かチェックする。
		if (AuthConnector.getInstance().isNeedAutoLogin(this)) {
			Log4z.trace("### LoginSplashActivity.autoLogin: login at background");
			AppMain.setNowUnderAutoLogin(true);

			// バックグランドでログイン処理を行う。
		    if(!AppMain.getInstance().isShowDialog){
		    	loginRegular();
			}else{
				goingToMenuAvoided = true;
		    }
		} else {
			AppMain.getInstance().isLogin = true;
			ActivityFactory.getInstance().stopSSOService(this);
			ActivityFactory.getInstance().startSSOService(this);
			if(AppMain.getInstance().pushDeviceId != null && !"".equals(AppMain.getInstance().pushDeviceId)){
				SetPushToken.SetPushTokenToBda(this, AppMain.getInstance().pushDeviceId);
				ActivityFactory.getInstance().startUploadService(this);
        	}
		}

		// Unless a move was suppressed, the main form is scheduled after DELAY_TIME. If
		// loginRegular is still running, gotoNextForm sees isLoading and keeps re-posting until
		// the reply has arrived.
		if (!goingToMenuAvoided) {
			GBookUser gBookUser2 = AppMain.getGBookUser();
			if(gBookUser2!= null){
				String type = gBookUser2.getUserIdentity();
				if(isAnimFinish && !isUpdate ){
					if(type != null && type.equals("5")){
						gotoNextFormDelayed("action_soc_control_car", DELAY_TIME);
					}else{
						gotoNextFormDelayed("action_soc_control_car", DELAY_TIME);
					}
				}else{
					if(type != null && type.equals("5")){
						goToAction = "action_soc_control_car";
						gotoTyep = 1;
					}else{
						goToAction = "action_soc_control_car";
						gotoTyep = 1;
					}
				}
			}
		}
		goingToMenuAvoided = false;
	}

	/**
	 * Marks loading until the reply arrives and sends "serviceLoginRegular" with a third argument
	 * of "true". A reply with what 0 goes to handleLoginResponse with needStartActivity false,
	 * because !isAutoLogin is false. A reply with 3 shows a connection error. Other codes only
	 * clear isLoading.
	 */
	private void loginRegular() {
		isLoading = true;
		Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(final Message msg) {
				isLoading = false;
				boolean isAutoLogin = true;
				switch(msg.what){
				case 0:{
					handleLoginResponse((String)msg.obj, !isAutoLogin);
				}
					break;
				case 3:{
					handleConnectionError(R.string.dlg_msg_error_connection_failed);
				}
					break;
				}
			}
		};

		new AsyncTaskManager(this, "serviceLoginRegular", handler, false, false).execute(new String[] { null, null, "true" });
	}

	/**
	 * Only operator-service is handled: it opens "ops-call-smartphone" now or parks it as type 0.
	 * Other actions do nothing here.
	 */
	@Override
	protected void doWithZenryokuStatus(String action, String zenryokuStatus){
		if (action.equals("operator-service")) {
			// オペレータ問い合わせ画面に移動する。
			FormItem nextFormItem = new FormItem("ops-call-smartphone");
			if(isAnimFinish && !isUpdate ){
				gotoNextForm(nextFormItem);
			}else{
				goToAction = "ops-call-smartphone";
				gotoTyep = 0;
			}
		}
	}

	/**
	 * Parses the reply into a new GBookUser and stores it globally even when the login failed. On
	 * "001000" it marks the app logged in, fetches the token, restarts SSO, registers push, saves
	 * the last auto-login time and the user, and then, if loginStatus exists, persists the
	 * authorized status. The Bluetooth settings are written only when they have to change. The
	 * follow-up step runs after getZenryokuUserInfo.
	 */
	private void handleLoginResponse(String resultStr, final boolean needStartActivity) {
		final GBookUser gBookUser = new GBookUser();
		String resultCode = AuthConnector.getInstance().receiveLogin(resultStr, gBookUser);
		AppMain.setGBookUser(gBookUser);

		if (resultCode.equals("001000")) {
			AppMain.getInstance().isLogin = true;
			// Token取得
			DkHelp.getDkToken(LoginSplashActivity.this.getApplicationContext());

        	ActivityFactory.getInstance().stopSSOService(this);
        	ActivityFactory.getInstance().startSSOService(this);
        	if(AppMain.getInstance().pushDeviceId != null && !"".equals(AppMain.getInstance().pushDeviceId)){
        		SetPushToken.SetPushTokenToBda(this, AppMain.getInstance().pushDeviceId);
        		ActivityFactory.getInstance().startUploadService(this);
        	}

        	// ラストオートログイン時間を更新する
			AuthConnector.getInstance().saveLastAutoLogin(this);

			// ログインIDとパスワードを更新して保存する
			AuthConnector.getInstance().saveGBookUser(this, gBookUser);

			if (loginStatus == null) {
				return;
			}

			loginStatus.setAuthorized(true);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());

			SharedPreferences settings = getSharedPreferences("PrefSettings", Activity.MODE_PRIVATE);
			int bluetoothTarget = settings.getInt("settingsBluetoothTarget", -1);
			// Bluetooth target devices get both settings set to 1 unless the target is already 1.
			// Other devices are reset to -1 only when the target was 1, so nothing is committed
			// when the state is already correct.
			if (AppMain.isBluetoothTargetDevice()) {
				if (bluetoothTarget != 1) {
					Log4z.trace("### LoginSplashActivity.handleLoginResponse: Enabled bluetooth");
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("settingsBluetooth", 1);
					editor.putInt("settingsBluetoothTarget", 1);
					editor.commit();
				}
			} else {
				if (bluetoothTarget == 1) {
					Log4z.trace("### LoginSplashActivity.handleLoginResponse: Disabled bluetooth");
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("settingsBluetooth", -1);
					editor.putInt("settingsBluetoothTarget", -1);
					editor.commit();
				}
			}

			Handler handler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(final Message msg) {
					AppMain.setNowUnderAutoLogin(false);
					// needStartActivity true: temporary login info is cleared and the next form is
					// chosen from the start-up action, with an empty action going to the main
					// form. With false, as on the loginRegular path, only a pending update dialog
					// is shown on the form now in front, if that form is not this splash.
					if (needStartActivity) {
						SharedPreferences ps = getSharedPreferences("PrefTempLoginInfo", MODE_PRIVATE);
						SharedPreferences.Editor edit = ps.edit();
						edit.clear();
						edit.commit();
						String action = ActivityFactory.getInstance().getStartUpAction();
						if(action.equals("")){
							String type = gBookUser.getUserIdentity();
							if(isAnimFinish && !isUpdate){
								if(type != null && type.equals("5")){
									gotoNextForm(new FormItem("action_soc_control_car"));
								}else{
									gotoNextForm(new FormItem("action_soc_control_car"));
								}
							}else{
								if(type != null && type.equals("5")){
									goToAction = "action_soc_control_car";
									gotoTyep = 0;
								}else{
									goToAction = "action_soc_control_car";
									gotoTyep = 0;
								}
							}
						}else if (action.equals("operator-service")) {
							recheckZenryokuUser(action, "");
						} else if (action.equals("ops-receives")) {
							if (isAnimFinish && !isUpdate ) {
								gotoNextForm(new FormItem(action));
							}else{
								goToAction = action;
								gotoTyep = 0;
							}
							AppMain.setStartUpMode("");
						}else if (action.equals("message_key")) {
							if (isAnimFinish && !isUpdate ) {
								gotoNextForm(new FormItem(action));
							}else{
								goToAction = action;
								gotoTyep = 0;
							}
							AppMain.setStartUpMode("");
						}else if (action.equals("carlife_active_information")) {
							if (isAnimFinish && !isUpdate ) {
								gotoNextForm(new FormItem(action));
							}else{
								goToAction = action;
								gotoTyep = 0;
							}
							AppMain.setStartUpMode("");
						}
						else {
							GBookUser gBookUser = AppMain.getGBookUser();
							if(gBookUser != null){
								String type = gBookUser.getUserIdentity();
								if(isAnimFinish && !isUpdate ){
									if(type != null && type.equals("5")){
										gotoNextForm(new FormItem("action_soc_control_car"));
									}else{
										gotoNextForm(new FormItem("action_soc_control_car"));
										gotoNextForm(new FormItem(action));
									}
								}else{
									// On the parked path, type 4 is used. In the branch for users
									// other than type "5", the target action itself is parked, so
									// getVerCode first opens the main form and then that action.
									if(type != null && type.equals("5")){
										goToAction = "action_soc_control_car";
										gotoTyep = 4;
									}else{
										goToAction = action;
										gotoTyep = 4;
									}
								}
							}
							AppMain.setStartUpMode("");
						}
					} else {
						if (AppMain.getActivity() != LoginSplashActivity.this && AppMain.getActivity() instanceof BaseFormActivity) {
							if (AppMain.needsToShowComUpdateDialog()) {
								((BaseFormActivity)AppMain.getActivity()).showComUpdateDialog();
								AppMain.setComUpdateDialogShowed(true);
							} else if (AppMain.needsToShowUpdateDialog()) {
								((BaseFormActivity)AppMain.getActivity()).showUpdateDialog();
								AppMain.updateDialogShowed();
							}
						}
					}
				}
			};

			// ロケタル情報取得と判定
			getZenryokuUserInfo(this,false, handler);
		} else {
			// Integer.toString(30) yields "30", the connection-failure code. This ends in a dialog
			// whose close terminates the app.
			if (resultCode.equals(Integer.toString(30))) {
				// 接続エラーの場合
				handleConnectionError(R.string.dlg_msg_error_connection_failed);
			} else if (resultCode.equals("101001")) {
				handleError(R.string.dlg_msg_error_account_locked_l);
			} else if (resultCode.equals("101002")) {
				DialogHint.showPromptDialogBlueBtn(LoginSplashActivity.this,null,resultCode);
			} else if (resultCode.equals("101005")) {
				if (loginStatus == null) {
					return;
				}
				AppMain.setLoginStatus(loginStatus);
				AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
				entry("");
			} else if (resultCode.equals("101008")) {
				// Telephone rule used by 101008 and 101010: no local phone number, or a user with
				// no registered number, goes on to entry. A disabled registered number, or one
				// that differs from the local number, shows the not-updated warning, which then
				// opens the entry-edit form.
				String tel = AppMain.getTelephoneNumber();
				if(tel.equals("")){
					entry("");
				}else{
					if(gBookUser.isTelNoUnregistered()){
						entry("");
					}else{
						if(gBookUser.isTelNoDisabled() || !tel.equals(gBookUser.getGlinkTelNo())){
							handleWarning(R.string.dlg_msg_error_not_updated);
						}else{
							entry("");
						}
					}
				}
			} else if (resultCode.equals("101009")) {
				if(AppMain.getTelephoneNumber().equals("")){
					entry("");
				}else{
					handleWarning(R.string.dlg_msg_error_not_updated);
				}
			} else if (resultCode.equals("101010")) {
				String tel = AppMain.getTelephoneNumber();
				if(tel.equals("")){
					entry("");
				}else{
					if(gBookUser.isTelNoUnregistered()){
						entry("");
					}else{
						if(gBookUser.isTelNoDisabled() || !tel.equals(gBookUser.getGlinkTelNo())){
							handleWarning(R.string.dlg_msg_error_not_updated);
						}else{
							entry("");
						}
					}
				}
			} else if (resultCode.equals("101015")) {
				entry("");
			} else if (resultCode.equals("101016")) {
				// スバルの実車でない場合
				handleError(R.string.dlg_msg_before_delivery_cars);
			} else if (resultCode.equals("201001")) {
				handleError(R.string.dlg_msg_error_wrong_id);
			} else if (resultCode.equals("201110") ||
					resultCode.equals("201122") ||
					resultCode.equals("201201") ||
					resultCode.equals("201202") ||
					resultCode.equals("211501")) {
				handleError(DialogFactory.getErrMeg(resultCode));
			} else if (resultCode.equals("101017")) {
				handleInfomation(R.string.dlg_msg_info_no_audience);
			} else if (resultCode.equals("101011")) {
				backLogin = true;
			} else if (resultCode.equals("101806")) {
				goingToMenuNotAllowed = true;
				if (isAnimFinish && !isUpdate ) {
					super.gotoNextForm(new FormItem("login"));
				} else {
					goToAction = "login";
					gotoTyep = 0;
				}
			} else if (resultCode.equals("101805")) {
				goingToMenuNotAllowed = true;
				if (isAnimFinish && !isUpdate ) {
					super.gotoNextForm(new FormItem("login"));
				} else {
					goToAction = "login";
					gotoTyep = 0;
				}
			} else if (resultCode != null && !resultCode.equals("")) {
				DialogHint.showPromptDialogBlueBtn(LoginSplashActivity.this,null,resultCode);
			} else {
				// その他エラーの場合
				goingToMenuNotAllowed = true;
				AppMain.setNowUnderAutoLogin(false);

				if (loginStatus == null) {
					return;
				}

				loginStatus.setAuthorized(false);
				AppMain.setLoginStatus(loginStatus);
				AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
				SharedPreferences sharedPreferences = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
				if(sharedPreferences.contains("fingerPrintIsOpen")){
					if (sharedPreferences.getBoolean("fingerPrintIsOpen", false)) {
						// ログインフォームに移動する
						if (isAnimFinish && !isUpdate ) {
							gotoNextForm(new FormItem("login-fingerprint"));
						} else {
							goToAction = "login-fingerprint";
							gotoTyep = 0;
						}
					}else{
						if (isAnimFinish && !isUpdate ) {
							gotoNextForm(new FormItem("login"));
						} else {
							goToAction = "login";
							gotoTyep = 0;
						}
					}
				}else{
					if (isAnimFinish && !isUpdate ) {
						gotoNextForm(new FormItem("login"));
					} else {
						goToAction = "login";
						gotoTyep = 0;
					}
				}
			}
		}
		// Runs after every branch that did not return early, so a successful login restarts SSO a
		// second time here.
		ActivityFactory.getInstance().stopSSOService(this);
    	ActivityFactory.getInstance().startSSOService(this);
	}

	/**
	 * 確認入力
	 */
	private void entry(final String action) {

		// Sends confirmation request "01002" and parses the reply into the global user. On
		// "001000" it saves the user, always writes both Bluetooth settings (unlike
		// handleLoginResponse, which writes only changes), and continues after
		// getZenryokuUserInfo. An empty action only shows pending update dialogs on the front
		// form; any other action goes through gotoNextFormForFailure.
		Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(final Message msg) {
				GBookUser gBookUser = AppMain.getGBookUser();
				switch(msg.what)
				{
				case 0:
				{
					String resultCode = AuthConnector.getInstance().receiveEntry((String)msg.obj, gBookUser);
					if (resultCode.equals("001000")) 
					{
						// 会員情報をグローバルなエリア保持する
						AppMain.setGBookUser(gBookUser);
						AuthConnector.getInstance().saveGBookUser(LoginSplashActivity.this, gBookUser);
						// ストレージ保存
						SharedPreferences settings = getSharedPreferences("PrefSettings", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();

						if (AppMain.isBluetoothTargetDevice())
						{
							editor.putInt("settingsBluetooth", 1);
							editor.putInt("settingsBluetoothTarget", 1);
						}
						else
						{
							editor.putInt("settingsBluetooth", -1);
							editor.putInt("settingsBluetoothTarget", -1);
						}

						editor.commit();

						Handler handler = new Handler(Looper.getMainLooper()){

							@Override
							public void handleMessage(final Message msg) {
								AppMain.setNowUnderAutoLogin(false);
								if(action.equals("")){
									if (AppMain.getActivity() != LoginSplashActivity.this && AppMain.getActivity() instanceof BaseFormActivity) {
										if (AppMain.needsToShowComUpdateDialog()) {
											((BaseFormActivity)AppMain.getActivity()).showComUpdateDialog();
											AppMain.setComUpdateDialogShowed(true);
										} else if (AppMain.needsToShowUpdateDialog()) {
											((BaseFormActivity)AppMain.getActivity()).showUpdateDialog();
											AppMain.updateDialogShowed();
										}
									}
								}else{
									// 次フォーム移動。エラー発生時による移動のため、画面状態チェックも行う。
									gotoNextFormForFailure(action);
								}
							}

						};
						// ロケタル情報取得と判定
						getZenryokuUserInfo(LoginSplashActivity.this,false, handler);
					}else if (resultCode.equals(Integer.toString(30))) {
						// 接続エラーの場合
						handleConnectionError(R.string.dlg_msg_error_connection_failed);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}
				}
				break;
				}
			}

		};

		new AsyncTaskManager(this, "01002", handler, false, false).execute(new String[] { null, null, null });
	}

	/**
	 * Cancels pending delayed moves and shows the error on whichever activity is in front. Closing
	 * it ends auto-login, sets the terminate flag and finishes that activity; toResume then
	 * terminates the app on its next resume.
	 */
	private void handleConnectionError(final int resId) {

		goingToMenuNotAllowed = true;

		Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(final Message msg) {
				AppMain.setNowUnderAutoLogin(false);
				AppMain.setTerminateEnabled(true);
				// 当画面を終了させる。
				AppMain.getActivity().finish();
			}
		};

		DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, resId, handler);
	}

	/**
	 * Cancels pending delayed moves and shows an error. When it is closed, the status is saved as
	 * unauthorized and the fingerprint or password login form opens. With a null loginStatus the
	 * dialog closes without navigating.
	 */
	private void handleError(final int resId) {

		goingToMenuNotAllowed = true;

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				AppMain.setNowUnderAutoLogin(false);

				if (loginStatus == null) {
					return;
				}

				loginStatus.setAuthorized(false);
				AppMain.setLoginStatus(loginStatus);
				AuthConnector.getInstance().updateLoginStatus(
						LoginSplashActivity.this,
						loginStatus.getStatus());
				SharedPreferences sharedPreferences = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
				if(sharedPreferences.contains("fingerPrintIsOpen")){
					if (sharedPreferences.getBoolean("fingerPrintIsOpen", false)) {
						// ログインフォームに移動する
						if (isAnimFinish && !isUpdate ) {
							gotoNextForm(new FormItem("login-fingerprint"));
						} else {
							goToAction = "login-fingerprint";
							gotoTyep = 0;
						}
					}else{
						if (isAnimFinish && !isUpdate ) {
							gotoNextForm(new FormItem("login"));
						} else {
							goToAction = "login";
							gotoTyep = 0;
						}
					}
				}else{
					if (isAnimFinish && !isUpdate ) {
						gotoNextForm(new FormItem("login"));
					} else {
						goToAction = "login";
						gotoTyep = 0;
					}
				}
			}
		};

		DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, resId, handler);

	}

	/**
	 * Cancels pending delayed moves and shows an information dialog. When it is closed, the
	 * current status is saved and the entry-edit form opens; nothing happens if loginStatus is
	 * null.
	 */
	private void handleWarning(final int resId) {

		goingToMenuNotAllowed = true;

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				if (loginStatus == null) {
					return;
				}
				AppMain.setLoginStatus(loginStatus);
				AuthConnector.getInstance().updateLoginStatus(LoginSplashActivity.this, loginStatus.getStatus());

				AppMain.setNowUnderAutoLogin(false);

				if (isAnimFinish && !isUpdate ) {
					gotoNextForm(new FormItem("g-book-new-entry-edit"));
				} else {
					goToAction = "g-book-new-entry-edit";
					gotoTyep = 0;
				}
			}
		};

		DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.INFORMATION, resId, handler);
	}

	/**
	 * Shows an information dialog only. It neither navigates nor blocks pending moves.
	 */
	private void handleInfomation(final int resId) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, resId);
	}

	/**
	 * The two main forms are checked in a fixed order. While loading, the move is re-posted after
	 * DELAY_TIME. Then an unsigned privacy status ("0") redirects to the privacy form, an unsigned
	 * agreement status to the secrecy form, and backLogin clears the login and sends the user to a
	 * login form. Only when none of these apply does the base class open the main form. The
	 * redirect targets are other action strings, so the recursive calls fall through to the base
	 * class.
	 */
	@Override
	protected void gotoNextForm(FormItem nextFormItem) {
		if (nextFormItem.getAction().equals("action_soc_control_car")) {
			// ログイン処理中は遅延して再試行する
			if (isLoading) {
				gotoNextFormDelayed("action_soc_control_car", DELAY_TIME);
				return;
			}
			if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {
				gotoNextForm(new FormItem("privacy_new"));
			} else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {
				gotoNextForm(new FormItem("secrecy_agreements"));
			} else if (backLogin) {
				ActivityFactory.getInstance().clearLogin(this);
				DkHelp.DkLoginOut();
				AppMain.getInstance().isShowEmDialog = false;
				SharedPreferences sharedPreferences = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
				if(sharedPreferences.contains("fingerPrintIsOpen")){
					if (sharedPreferences.getBoolean("fingerPrintIsOpen", false)) {
						gotoNextForm(new FormItem("login-fingerprint"));
					}else{
						gotoNextForm(new FormItem("login"));
					}
				}else{
					gotoNextForm(new FormItem("login"));
				}
			} else {
				super.gotoNextForm(nextFormItem);
			}
		} else if (nextFormItem.getAction().equals("menulist_nocar")) {
			// ログイン処理中は遅延して再試行する
			if (isLoading) {
				gotoNextFormDelayed("menulist_nocar", DELAY_TIME);
				return;
			}
			if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {
				gotoNextForm(new FormItem("privacy_agreements_nocar"));
			} else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {
				gotoNextForm(new FormItem("secrecy_agreements_nocar"));
			} else if (backLogin) {
				ActivityFactory.getInstance().clearLogin(this);
				DkHelp.DkLoginOut();
				AppMain.getInstance().isShowEmDialog = false;
				SharedPreferences sharedPreferences = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
				if(sharedPreferences.contains("fingerPrintIsOpen")){
					if (sharedPreferences.getBoolean("fingerPrintIsOpen", false)) {
						gotoNextForm(new FormItem("login-fingerprint"));
					}else{
						gotoNextForm(new FormItem("login"));
					}
				}else{
					gotoNextForm(new FormItem("login"));
				}
			} else {
				super.gotoNextForm(nextFormItem);
			}
		} else if (nextFormItem.getAction().equals("HealthDiagnosisReport")) {
			// HealthDiagnosisReport uses the separate base-class entry point that also takes
			// HealthType.
			super.gotoNextFormHealth(nextFormItem, HealthType);
		} else {
			super.gotoNextForm(nextFormItem);
		}
	}

	/**
	 * Keeps link navigation out of the agreement WebView. Every load request is cancelled by
	 * returning true, and the privacy view from DialogHint is opened instead.
	 */
	private class PrivacyWebViewClient extends WebViewClient {
        @Override 
        public void onPageFinished(WebView view, String url) { 
            super.onPageFinished(view, url); 
        }

        @Override 
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) { 
        	new DialogHint().openPrivacy(LoginSplashActivity.this);
            return true; 
        } 
    } 
	
	/**
	 * 获取版本信息
	 */
	public void getVerCode(){
		// Sends request "E1006". On "0E1000" it stores five channel URLs and compares versions
		// with Utility.compareTo. A newer compulsory version shows the compulsory dialog and
		// leaves isUpdate true, so parked moves stay blocked. A newer normal version shows the
		// update dialog and replays the parked move when it is confirmed. When neither is newer,
		// the move is replayed at once. Any other result shows prompt "E99999", whose OK sends the
		// request again, repeating until "0E1000" arrives. Any msg.what other than 0 finishes the
		// activity.
		Handler handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(final Message msg) {
				switch(msg.what){
				case 0:{
				
					VerCodeBean vcBean = new VerCodeBean();
					String result = InsurancePointConnector.getInstance().receiveVerCode((String)msg.obj,vcBean);
					if(result.equals("0E1000"))
					{

						String  com = vcBean.getCOM_APP_VER();
						String  app = vcBean.getAPP_VER();

						AppMain.LEXUS_CLUB_URL = vcBean.getLEXUS_CLUB_URL();
						AppMain.SHOUJI360_URL = vcBean.getSHOUJI360_URL();
						AppMain.TENCENT_URL = vcBean.getTENCENT_URL();
						AppMain.BAIDU_URL = vcBean.getBAIDU_URL();
						AppMain.MI_URL = vcBean.getMI_URL();

						if(com != null && !com.equals("") && Utility.compareTo(vcBean.getCOM_APP_VER(),AppMain.getVersion()) > 0){
							isUpdate = true;
							showComUpdateDialog(LoginSplashActivity.this);
							AppMain.setComUpdateDialogShowed(true);
							AppMain.setComUpdateVersion(vcBean.getCOM_APP_VER());
						}else if(app != null && !app.equals("") && Utility.compareTo(vcBean.getAPP_VER(),AppMain.getVersion()) > 0)
						{
							isUpdate = true;
							// 更新ダイアログ表示
							showUpdateDialog(new OnClickOKListener() {

								@Override
								public void onClickOK() {
									isUpdate = false;
									// A move is replayed only if a target is parked, its kind is
									// set, and onStart has run. Type 0 opens it directly, type 1
									// opens it after DELAY_TIME, and type 4 goes to the main form.
									if(!goToAction.equals("") && gotoTyep != -1 && isAnimFinish ){
										switch(gotoTyep){
											case 0:
												gotoNextForm(new FormItem(goToAction));
												break;
											case 1:
												gotoNextFormDelayed(goToAction, DELAY_TIME);
												break;
											case 4:
													GBookUser gBookUser = AppMain.getGBookUser();
													if(gBookUser!= null){
														String type = gBookUser.getUserIdentity();
														if( type != null && type.equals("5")){
															gotoNextForm(new FormItem("action_soc_control_car"));
														}else{
															gotoNextForm(new FormItem("action_soc_control_car"));
														}
													}
												break;
										}
									}
								}
							});
							AppMain.setUpdateVersion(vcBean.getAPP_VER());
							AppMain.updateDialogShowed();
						}else
						{
							isUpdate = false;
							if(!goToAction.equals("") && gotoTyep != -1 && isAnimFinish ){
								switch(gotoTyep){
									case 0:
										gotoNextForm(new FormItem(goToAction));
										break;
									case 1:
										gotoNextFormDelayed(goToAction, DELAY_TIME);
										break;
									case 4:
											GBookUser gBookUser = AppMain.getGBookUser();
											if(gBookUser!= null){
												String type = gBookUser.getUserIdentity();
												if( type != null && type.equals("5")){
													gotoNextForm(new FormItem("action_soc_control_car"));
												}else{
													gotoNextForm(new FormItem("action_soc_control_car"));
													gotoNextForm(new FormItem(goToAction));
												}
											}
										break;
								}
							}
						}
					}else
					{
						DialogHint.showPromptDialogBlueBtn(LoginSplashActivity.this, new OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								//重新获取版本信息，直至返回0E1000
								getVerCode();
							}
						}, "E99999");
					}
					
				}
					break;
				default:
				      finish();					
				}
			}
			
		};

		new AsyncTaskManager(this,"E1006",handler,true).execute();
	}

	/**
	 * The splash shows its compulsory-update dialog through the overload that takes an activity,
	 * so this no-argument override has an empty body.
	 */
	@Override
	protected void showComUpdateDialog() {
		
	}

	/**
	 * Overridden to return false without showing a dialog; getVerCode shows the update dialog on
	 * this screen through the listener overload instead.
	 */
	@Override
	protected boolean showUpdateDialog() {
		return false;
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		// Always returns true for this form.
		return true;
	}

}
