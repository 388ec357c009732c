/*
 * Fingerprint quick-login screen. On a fresh start it asks FingerprintUtil to begin a scan, and
 * the results come back through the callback methods below. When a scan starts, a dimmed dialog
 * shows progress. A match logs in with the last login ID and the Base64-decoded value stored under
 * "tellnum". The response is parsed into a GBookUser, and its result code decides what happens
 * next: saving the session and routing to agreement or vehicle forms, sending a follow-up entry
 * request, or showing a dialog. The links on the screen turn off the "fingerPrintIsOpen"
 * preference and open other login forms. The scan is cancelled on back, close and stop, and
 * restarted on restart.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.fingerprint.FingerprintUtil;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.DialogFactory.DialogType;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.push.SetPushToken;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DialogHint.OnClickOKListener;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.Log4z;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.piwik.sdk.extra.TrackHelper;

public class LoginFingerPrintActivity extends BaseFormActivity implements FingerprintUtil.OnCallBackListenr {
	
	/**
	 * Progress dialog built by showFingerprintDialog. It stays null until the first scan starts,
	 * which is why onStop checks it for null.
	 */
	private LoadDialog dialog;
	/**
	 * Status line inside the dialog. The authentication callbacks rewrite it, so it is only set
	 * once onAuthenticationStart has built the dialog.
	 */
	private TextView info;
	private TextView title;
	private TextView cancel;
	private LoginStatus loginStatus = null;
	/**
	 * Drives the fingerprint hardware and reports to this activity as its OnCallBackListenr. Every
	 * path that leaves the screen calls cancel() on it so the sensor is released.
	 */
	private FingerprintUtil util;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restored from saved state only the helper is rebuilt. No scan is started, and the
		// static flags, authorization checks and SSO stop are skipped.
		if (savedInstanceState != null) {
            // Recreated from a saved state: skip the first-start setup
            util = new FingerprintUtil(this);
            return;
        }
		util = new FingerprintUtil(this);
		util.callFingerPrint(this);
		// Clears the two GBookTopNewActivity flags before a new login attempt.
		GBookTopNewActivity.isfirst = "0";
		GBookTopNewActivity.issecond = "0";
		AppMain.initAuthorizationChecked();
		AppMain.getInstance().isShowRealNameAuthDialog = true;
		// Stops the SSO service while this screen is active. handleLoginResponse stops and
		// restarts it after every login response.
		ActivityFactory.getInstance().stopSSOService(this);
	}
	
	@Override
    protected void resetControls() {
		loginStatus = AppMain.getLoginStatus();
		// With no saved login status the method returns early, so no click listeners or user
		// details are attached.
		if (loginStatus == null) {
			return;
		}
		
		/***
		 * 显示上次登陆用户登陆手机号码
		 */
		TextView userid = (TextView) findViewById(R.id.text_fingerlogin_userid);
		TextView switchTX = (TextView) findViewById(R.id.text_fingerlogin_switch);
		switchTX.setOnClickListener(this);
		TextView clickText = (TextView) findViewById(R.id.text_fingerlogin_click);
		clickText.setOnClickListener(this);
		ImageView close = (ImageView) findViewById(R.id.img_fingerlogin_close);
		close.setOnClickListener(this);
		ImageView icon = (ImageView) findViewById(R.id.img_fingerlogin_icon);
		SharedPreferences preferences = getSharedPreferences("tellnum", Context.MODE_PRIVATE);
		String lastloginid = null;
		if (preferences.contains("lastLoginId")) {
			lastloginid = preferences.getString("lastLoginId", "");
			// Shows the first 3 and the last characters, with the 4 in between masked. For
			// example, 12345678901 becomes 123****8901. The ID must have at least 7 characters for
			// substring(7) to work.
			userid.setText(lastloginid.substring(0, 3) + "****" + lastloginid.substring(7));
		}
		GBookUser user = AppMain.getGBookUser();
		String usericon;
		// Without a logged-in user GUID the icon comes from the shared "usericon" key. Otherwise
		// it comes from a per-user key, "usericon" followed by the GUID. In both cases the stored
		// Base64 text is decoded into a bitmap.
		if (user == null || user.getUserGuid() == null) {
			if (preferences.contains("usericon")) {
				usericon = preferences.getString("usericon", "");
				byte[] arg0 = Base64.decode(usericon, Base64.DEFAULT);
				this.iconBitmp = BitmapFactory.decodeByteArray(arg0, 0, arg0.length);
				icon.setImageBitmap(this.iconBitmp);
			}
		} else {
			if (preferences.contains("usericon" + user.getUserGuid())) {
				usericon = preferences.getString("usericon" + user.getUserGuid(),
				"");
				byte[] arg0 = Base64.decode(usericon, Base64.DEFAULT);
				this.iconBitmp = BitmapFactory.decodeByteArray(arg0, 0, arg0.length);
				icon.setImageBitmap(this.iconBitmp);
			}
		}
		
		TextView msglogin = (TextView) findViewById(R.id.text_fingerlogin_msg);
		msglogin.setOnClickListener(this);
		TextView lexus = (TextView) findViewById(R.id.text_fingerlogin_lexus);
		lexus.setOnClickListener(this);
    }
	
	@Override
	protected boolean hasAuthorizedInfo() {
        // Always reports authorized info to the base form.
        return true;
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		// Lets the user start a new scan, for example after a failed attempt or a cancelled
		// dialog.
		case R.id.text_fingerlogin_click:
			util.callFingerPrint(this);
			break;
		// Close and switch both store fingerPrintIsOpen=false and open the "login" form. Close
		// also cancels the running scan first.
		case R.id.img_fingerlogin_close:
			util.cancel();
			getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE).edit().putBoolean("fingerPrintIsOpen", false).apply();
			FormItem formItem = new FormItem("login");
			gotoNextForm(formItem);
			finish();
			break;
		case R.id.text_fingerlogin_switch:
			getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE).edit().putBoolean("fingerPrintIsOpen", false).apply();
			FormItem formItem1 = new FormItem("login");
			gotoNextForm(formItem1);
			finish();
			break;
		// Turns fingerprint login off and opens the "login-msg" form instead of the password form.
		case R.id.text_fingerlogin_msg:
			getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE).edit().putBoolean("fingerPrintIsOpen", false).apply();
			FormItem formItem2 = new FormItem("login-msg");
			gotoNextForm(formItem2);
			finish();
			break;
		case R.id.text_fingerlogin_lexus:
			// Opens the "smart-g-link-and-the" form on top of this screen. Unlike the other links,
			// it does not finish this activity or change the preference.
			FormItem formItem3 = new FormItem("smart-g-link-and-the");
			gotoNextForm(formItem3);
			break;
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		switch (keyCode) {
		// Returns false without calling super, so the menu key release is dropped here.
		case KeyEvent.KEYCODE_MENU:
			return false;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Cancels the scan before finishing so the sensor does not keep listening after the
			// screen closes.
			util.cancel();
            finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			// Consumes the menu key press so the base class never sees it.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the scan each time the activity comes back to the foreground. If there is no
        // connection, the activity then finishes.
        util.callFingerPrint(this);
        if (!checkNetState()){
            finish();
        }
    }
	
	/**
	 * Returns true only when a ConnectivityManager exists, it reports an active network, and that
	 * network is connected. Every other case returns false.
	 */
	public boolean checkNetState() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // 判断当前网络是否已经连接
                if (info.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Builds the scan dialog and dims the activity window to alpha 0.5. The dismiss listener
	 * restores alpha to 1, whether the dialog closes through cancel, a login response or onStop.
	 */
	private void showFingerprintDialog() {
		dialog = new LoadDialog(this, R.style.hintDialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_fingerprint, null);
		info = (TextView) view.findViewById(R.id.text_dialog_info1);
		title = (TextView) view.findViewById(R.id.text_dialog_title);
		cancel = (TextView) view.findViewById(R.id.text_dialog_cancel);
		// The cancel button closes the dialog and stops the scan. Because setCancelable(false) is
		// set, this button is the only way the user can close the dialog.
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				util.cancel();
			}
		});
		dialog.setView(view);
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		Window dialogWindow = dialog.getWindow();
		// Anchors the dialog at the top center, 174 dp below the top edge, converted to pixels for
		// the current screen density.
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);  
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
        lp2.y = DisplayUtil.dip2px(this, 174);
        dialogWindow.setAttributes(lp2);
		dialog.show();
	}

	@Override
	public void onSupportFailed() {
		DialogHint.showPromptDialogString(this,
				getResources().getString(R.string.fingerprint_verify_error1),
				0, new OnClickOKListener() {
					
					@Override
					public void onClickOK() {
						util.cancel();						
					}
				});
	}

	@Override
	public void onInsecurity() {
		DialogHint.showPromptDialogString(this,
				getResources().getString(R.string.fingerprint_verify_error2),
				0, new OnClickOKListener() {
					
					@Override
					public void onClickOK() {
						util.cancel();						
					}
				});
	}

	@Override
	public void onEnrollFailed() {
		DialogHint.showPromptDialogString(this,
				getResources().getString(R.string.fingerprint_verify_error3),
				0, new OnClickOKListener() {
					
					@Override
					public void onClickOK() {
						util.cancel();						
					}
				});
	}

	@Override
	public void onAuthenticationStart() {
		// Called when a scan begins. A new dialog is built each time, and the fields are replaced
		// with the views of the latest dialog.
		showFingerprintDialog();
		
	}

	@Override
	public void onAuthenticationError(int errMsgId,
			CharSequence errString) {
		// Error, failed and help callbacks only change the status text. The dialog stays open so
		// the user can retry or cancel.
		info.setText(R.string.fingerprint_verify_error6);
	}

	@Override
	public void onAuthenticationFailed() {
		info.setText(R.string.fingerprint_verify_error5);
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId,
			CharSequence helpString) {
		info.setText(R.string.fingerprint_verify_error4);
	}

	@Override
	public void onAuthenticationSucceeded(
			FingerprintManagerCompat.AuthenticationResult result) {
		// Switches the dialog to its success state: new text, colour, small icon and title. Then
		// it sends the login request. The dialog is dismissed later, in handleLoginResponse.
		info.setText(R.string.fingerlogin_dialog_text2);
		info.setTextColor(0xffbdb06d);
		info.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fingerprint_icon_mini, 0, 0, 0);
		title.setText(R.string.fingerlogin_dialog_title2);
		loginRegular();
	}
	
	/**
	 * Runs the "serviceLoginRegular" task in the background. The main-looper handler receives
	 * message 0 with the response string and hands it to handleLoginResponse.
	 */
	private void loginRegular() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					handleLoginResponse((String) msg.obj);
				}
			}
		};

		AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(this,
				"serviceLoginRegular", handler, false,
				false);
		SharedPreferences locallogininfo = getSharedPreferences("tellnum", Context.MODE_PRIVATE);
		String string = locallogininfo.getString("string", null);
		String secret = null;
		String username = null;
		// If "string" is missing or empty, both username and secret stay null and the task runs
		// with null credentials. The third argument is the text "true".
		if (string != null && !string.equals("")) {
			secret = new String(Base64.decode(string, Base64.DEFAULT));
			username = locallogininfo.getString("lastLoginId", null);
		}
		mAsyncTaskManager.execute(username, secret, "true");
	}
	
	private void handleLoginResponse(String res) {
		// Dismisses the scan dialog first, whatever the result code.
		dialog.dismiss();
		if (AppMain.onOff.equals("1")) {
			// Piwik screen tracking for the fingerprint login button. It only runs when analysis
			// is switched on ("1") and a tracker exists.
			if (getTracker() != null) {
				TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/zhiwendengluanniu"))
						.title("zhiwendengluanniu")
						.dimension(1, "zhiwendengluanniu").with(getTracker());
			}
		}
		GBookUser gBookUser = new GBookUser();
		AuthConnector authConnector = AuthConnector.getInstance();
		// receiveLogin fills the new GBookUser and returns the result code. The user is stored
		// globally before the code is checked, so failures also replace it.
		String code = authConnector.receiveLogin(res, gBookUser);
		AppMain.setGBookUser(gBookUser);
		if (code.equals("001000")) {
			// The push token is sent and the upload service started only when a non-empty push
			// device ID is already known.
			if (AppMain.getInstance().pushDeviceId != null && !"".equals(AppMain.getInstance().pushDeviceId)) {
				SetPushToken.SetPushTokenToBda(this, AppMain.getInstance()
						.pushDeviceId);
				ActivityFactory.getInstance().startUploadService(this);
			}
			AppMain.getInstance().isLogin = true;
			DkHelp.DkLoginOut();
			DkHelp.getDkToken(getApplicationContext());
			if (loginStatus != null) {
				if (loginStatus.isAutoLoginEnabled()) {
					loginStatus.setAuthorized(true);
					AuthConnector.getInstance().saveLastAutoLogin(this);
				}
			}
			// Saves the user and marks the login status authorized. The auto-login branch above
			// also records the last auto login.
			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			if (loginStatus != null) {
				loginStatus.setAuthorized(true);
			}
			AppMain.setLoginStatus(loginStatus);
			if (loginStatus != null) {
				AuthConnector.getInstance().updateLoginStatus(this,
						loginStatus.getStatus());
			}
			final SharedPreferences preferences = getSharedPreferences(
					"PrefSettings", MODE_PRIVATE);
			int oldTargetDevice = preferences.getInt(
					"settingsBluetoothTarget", -1);
			// Keeps the Bluetooth preferences in line with the device, writing only when they
			// differ. On a target device with a stored value of -1, both keys become 1. On a
			// non-target device with a stored value of 1, both become -1. Otherwise nothing is
			// written.
			if (AppMain.isBluetoothTargetDevice()) {
				if (oldTargetDevice != 1) {
					Log4z.trace("### LoginActivity.handleLoginResponse: Enabled bluetooth");
					Editor prefEditor = preferences.edit();
					prefEditor.putInt("settingsBluetooth", 1);
					prefEditor
							.putInt("settingsBluetoothTarget", 1);
					prefEditor.apply();
				}
			} else {
				if (oldTargetDevice == 1) {
					Log4z.trace("### LoginActivity.handleLoginResponse: Disabled bluetooth");
					Editor prefEditor = preferences.edit();
					prefEditor.putInt("settingsBluetooth", -1);
					prefEditor
							.putInt("settingsBluetoothTarget", -1);
					prefEditor.apply();
				}
			}

			// Runs after getZenryokuUserInfo reports back and chooses the next form. An unsigned
			// privacy agreement goes first, then an unsigned secrecy agreement, then the vehicle
			// control form. Identity "5" uses the "_nocar" agreement forms.
			Handler handlerentry = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					String action = ActivityFactory.getInstance()
							.getStartUpAction();
					String identity = gBookUser.getUserIdentity();
					if (identity != null && identity.equals("5")) {
						if ("0".equals(AppMain.getGBookUser()
								.getPrivacySignedStatus())) {
							FormItem formItem = new FormItem(
                                    "privacy_agreements_nocar");
                            gotoNextForm(formItem);
							finish();
						} else if ("0".equals(AppMain.getGBookUser()
								.getSignedStatus())) {
							FormItem formItem = new FormItem("secrecy_agreements_nocar");
                            gotoNextForm(formItem);
							finish();
						} else {
							FormItem formItem = new FormItem(
									"action_soc_control_car");
							gotoNextForm(formItem);
							finish();
						}

					} else {
						if ("0".equals(AppMain.getGBookUser()
								.getPrivacySignedStatus())) {
							FormItem formItem = new FormItem("privacy_new");
							gotoNextForm(formItem);
							finish();
						} else if ("0".equals(AppMain.getGBookUser()
								.getSignedStatus())) {
							FormItem formItem = new FormItem(
									"secrecy_agreements");
							gotoNextForm(formItem);
							finish();
						} else {

							// With no pending startup action, or with "action_soc_control_car" or
							// "operator-service", only the control form opens. Any other action
							// opens the control form and then the action's own form on top. The
							// startup mode is cleared each time an action was pending.
							if (action.equals("")) {
								FormItem formItem = new FormItem(
										"action_soc_control_car");
								gotoNextForm(formItem);
							} else if (action.equals("action_soc_control_car")) {
								FormItem formItem = new FormItem(
										"action_soc_control_car");
								gotoNextForm(formItem);
								AppMain.setStartUpMode("");
							} else if (action.equals("operator-service")) {
								FormItem formItem = new FormItem(
										"action_soc_control_car");
								gotoNextForm(formItem);
								AppMain.setStartUpMode("");
							} else {
								FormItem formItem = new FormItem(
										"action_soc_control_car");
								gotoNextForm(formItem);
								FormItem formItem1 = new FormItem(action);
								gotoNextForm(formItem1);
								AppMain.setStartUpMode("");
							}

						}
					}
				}
			};
			getZenryokuUserInfo(LoginFingerPrintActivity.this, true, handlerentry);

			String useOps = AppMain.getGBookUser().getAuthOpsUse();
			String authDate = AppMain.getGBookUser().getAuthOpsExpDate();
			if (authDate != null && authDate.length() > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyyMMdd", Locale.CHINA);
				Integer.parseInt(sdf.format(new Date()));
				Integer.parseInt(authDate);
			}
			"0".equals(useOps);

		} else if (code.equals(Integer.toString(30))) {
			handleError(R.string.dlg_msg_error_connection_failed);
		} else if (code.equals("101001") || code.equals("101002")) {
			// no message for these codes
		} else if (code.equals("101005")) {
			if (loginStatus != null) {
				if (loginStatus.isAutoLoginEnabled()) {
					loginStatus.setAuthorized(true);
				}
			}
			AppMain.setLoginStatus(loginStatus);
			if (loginStatus != null) {
				AuthConnector.getInstance().updateLoginStatus(this,
						loginStatus.getStatus());
			}
			entry("action_soc_control_car");
		} else if (code.equals("101008")) {
			// Results 101008 and 101010 call entry when the app has no phone number or the user's
			// number is unregistered. They warn only when the number is disabled or differs from
			// the G-Link number.
			String phone = AppMain.getTelephoneNumber();
			if (phone.equals("")) {
				entry("action_soc_control_car");
			} else if (gBookUser.isTelNoUnregistered()) {
				entry("action_soc_control_car");
			} else if (gBookUser.isTelNoDisabled()
					|| !phone.equals(gBookUser.getGlinkTelNo())) {
				handleWarning(R.string.dlg_msg_error_not_updated);
			} else {
				entry("action_soc_control_car");
			}
		} else if (code.equals("101009")) {
			String phone = AppMain.getTelephoneNumber();
			// Result 101009 warns whenever the app has a phone number, and calls entry only when
			// it is empty.
			if (phone.equals("")) {
				entry("action_soc_control_car");
			} else {
				handleWarning(R.string.dlg_msg_error_not_updated);
			}
		} else if (code.equals("101010")) {
			String phone = AppMain.getTelephoneNumber();
			if (phone.equals("")) {
				entry("action_soc_control_car");
			} else if (gBookUser.isTelNoUnregistered()) {
				entry("action_soc_control_car");
			} else if (gBookUser.isTelNoDisabled()
					|| !phone.equals(gBookUser.getGlinkTelNo())) {
				handleWarning(R.string.dlg_msg_error_not_updated);
			} else {
				entry("action_soc_control_car");
			}
		} else if (code.equals("101015")) {
			entry("action_soc_control_car");
		} else if (code.equals("101016")) {
			handleError(R.string.dlg_msg_before_delivery_cars);
		} else if (code.equals("201001")) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else if (code.equals("201110") || code.equals("201122")
				|| code.equals("201201") || code.equals("201202")
				|| code.equals("211501")) {
			// These five codes get their message text from DialogFactory.getErrMeg instead of a
			// fixed string resource.
			handleError(DialogFactory.getErrMeg(code));
		} else if (code.equals("101006")) {
			handleInfomation(R.string.dlg_msg_vehicle_not_found2);
		} else if (code.equals("101017")) {
			handleInfomation(R.string.dlg_msg_info_no_audience);
		} else if (code.equals("101806")) {
			DialogHint.showPromptDialog(this, null, code);
		} else if (!code.equals("")) {
			DialogHint.showPromptDialogBlueBtn(this, null, code);
		} else {
			handleError(R.string.dlg_msg_error_default);
		}
		// Restarts SSO for every result code, because onCreate stopped it.
		ActivityFactory.getInstance().stopSSOService(this);
		ActivityFactory.getInstance().startSSOService(this);
	}
	
	private void handleError(int resId) {
		DialogFactory.show(this, DialogType.ERROR, resId);
	}
	
	/**
	 * Sends request "01002" with no arguments. On 001000 it saves the returned user and the mail
	 * and Bluetooth settings, fetches user info, and then opens the requested form.
	 */
	private void entry(final String action) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				GBookUser gBookUser = AppMain.getGBookUser();
				if (msg.what == 0) {
					AuthConnector authConnector = AuthConnector.getInstance();
					String code = authConnector.receiveEntry((String) msg.obj,
							gBookUser);
					if (code.equals("001000")) {
						AppMain.setGBookUser(gBookUser);
						AuthConnector.getInstance().saveGBookUser(
								LoginFingerPrintActivity.this, gBookUser);
						SharedPreferences preferences = getSharedPreferences(
								"PrefSettings", MODE_PRIVATE);
						Editor prefEditor = preferences.edit();
						prefEditor.putInt(
								"settingsReceiveMail",
								R.id.ButtonGCustomizeSetting);
						// Unlike handleLoginResponse, this always writes both Bluetooth keys (1 on
						// a target device, -1 otherwise), even when the value is unchanged.
						if (AppMain.isBluetoothTargetDevice()) {
							prefEditor.putInt(
									"settingsBluetooth",
									1);
							prefEditor.putInt(
									"settingsBluetoothTarget",
									1);
						} else {
							prefEditor.putInt(
									"settingsBluetooth",
									-1);
							prefEditor.putInt(
									"settingsBluetoothTarget",
									-1);
						}
						prefEditor.apply();
						final Handler zenryoku = new Handler(
								Looper.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								// The control form always opens first. For example,
								// entry("action_soc_control_car") opens one form, while any other
								// action opens the control form and then that action's form.
								if (!action
										.equals("action_soc_control_car")) {
									FormItem formItem = new FormItem(
											"action_soc_control_car");
									gotoNextForm(formItem);
								}
								FormItem formItem = new FormItem(action);
								gotoNextForm(formItem);
							}
						};
						getZenryokuUserInfo(LoginFingerPrintActivity.this, true,
								zenryoku);
					} else if (code.equals(Integer
							.toString(30))) {
						handleError(R.string.dlg_msg_error_connection_failed);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}
				}
			}
		};
		AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(this,
				"01002", handler, true, false);
		mAsyncTaskManager.execute(null, null, null);
	}
	
	private void handleWarning(int resId) {
		// Warnings and information messages both use the INFORMATION dialog type and differ only
		// by the string shown.
		DialogFactory.show(this, DialogType.INFORMATION, resId);
	}
	
	private void handleInfomation(int resId) {
		DialogFactory.show(this, DialogType.INFORMATION, resId);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Refreshes the analysis switch from service C2001. A null or empty value keeps the
		// current AppMain.onOff.
		String onOff = GbmoInterface.getServiceVal("C2001");
		String analysisUrl;
		int analysisId;
		if (onOff != null && !onOff.equals("")) {
			AppMain.onOff = onOff;
		}
		if (AppMain.onOff.equals("1")){
			String tmp = GbmoInterface.getServiceSId("C2001");
			// An empty service ID maps to -1, and analysis is only set up when the URL is
			// non-empty and the ID is not -1.
			if (tmp == null || tmp.equals("")) {
				analysisId = -1;
			} else {
				analysisId = Integer.parseInt(tmp);
			}
			analysisUrl = GbmoInterface.getServiceUrl("C2001");
			if (analysisUrl != null && !analysisUrl.equals("") && analysisId != -1){
                AppMain.analysisId = analysisId;
                AppMain.analysisUrl = analysisUrl;
				AppMain.getInstance().initAnalysis();
			}
		}
		// Releases the sensor and closes any open scan dialog whenever the screen leaves view.
		// onRestart starts a new scan.
		util.cancel();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
