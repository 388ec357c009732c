/*
 * Activation form for a user without a vehicle: it collects name, ID card number, phone and SMS
 * code, and signs the user in from the server reply. Tapping the get-code text sends a "B1001"
 * SPML request and starts a countdown if it succeeds. Confirm sends a "99003" request whose reply
 * goes to handleLoginResponse, which stores the user and login status, syncs the Bluetooth
 * preference, loads user info and then moves to the password-setting form. ID recognition opens a
 * separate form with pageId 8, and onRestart copies its results back from AppMain. Network replies
 * come back through Handlers on the main looper, which ignore failures or a cleared loginStatus.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraCheck;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.push.SetPushToken;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountActivationNoCarActivity extends BaseFormActivity {
	private EditText userNameEdit, iCardEdit, userPhoneEdit, authCodeEdit;
	private Button confirmBtn;
	private TextView getAuthCodeText;
	private CountdownHelp countDown;
	/**
	 * 0 at first, 8 before opening the ID recognition form, 9 before opening the password-setting
	 * form; prepareNextFormParams sends it forward and onRestart checks it.
	 */
	private int pageId = 0;
	/**
	 * Taken from AppMain in resetControls and nulled in onDestroy, so replies that arrive late
	 * find it null and are dropped at the check in accountActiving's handler.
	 */
	private LoginStatus loginStatus = null;
	String userName = "", idCard = "", userPhone = "", authcode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The countdown lives as long as the activity: onStop cancels it and onRestart restarts
		// it, so it must exist before either runs.
		countDown = new CountdownHelp(this);
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		loginStatus = AppMain.getLoginStatus();
		// Without a login status the method returns before any view is looked up or any listener
		// is attached, so the form does not respond to input.
		if (loginStatus == null) {
			return;
		}
		// Auto login is switched off here; handleLoginResponse reads this flag to decide whether
		// to save the last auto login.
		loginStatus.setAutoLoginEnabled(false);
		userNameEdit = (EditText) findViewById(R.id.edit_activenocar_username);
		RelativeLayout certificatesLayout = (RelativeLayout) this
				.findViewById(R.id.relative_activenocar_certificates);
		iCardEdit = (EditText) findViewById(R.id.edit_activenocar_identitycard);
		certificatesLayout.setOnClickListener(this);
		userPhoneEdit = (EditText) findViewById(R.id.edit_activenocar_phonenum);
		authCodeEdit = (EditText) findViewById(R.id.edit_activenocar_authcode);
		getAuthCodeText = (TextView) findViewById(R.id.btn_activenocar_getauthcode);
		getAuthCodeText.setOnClickListener(this);
		confirmBtn = (Button) findViewById(R.id.btn_activenocar_confirm);
		confirmBtn.setOnClickListener(this);

		// Only name, phone and code are watched, so the ID card field does not affect whether
		// confirm is enabled.
		userNameEdit.addTextChangedListener(new EditListener());
		userPhoneEdit.addTextChangedListener(new EditListener());
		authCodeEdit.addTextChangedListener(new EditListener());
	}

	/**
	 * onTextChanged stores the new text, and afterTextChanged then decides from it whether the
	 * confirm button may be enabled.
	 */
	class EditListener implements TextWatcher {
		String editStr;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			editStr = s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Emptying any watched field disables confirm. It also clears AppMain's recognised
			// values whose fields are now empty, so onRestart does not fill them in again.
			if (editStr.equals("")) {
				confirmBtn.setEnabled(false);
				if (iCardEdit.getText().toString().equals("")) {
					AppMain.getInstance().discernCode = "";
				}
				if (userNameEdit.getText().toString().equals("")) {
					AppMain.getInstance().discernName = "";
				}
			} else {
				ConfirmBtnEnabled();
			}

		}
	}

	/**
	 * Enables confirm only when name, phone and code are all non-empty, and never disables it;
	 * disabling happens in afterTextChanged. Example: name "A", phone "", code "1" leaves the
	 * button as it was.
	 */
	private void ConfirmBtnEnabled() {
		if (!(userNameEdit.getText().toString().equals(""))) {
			if (!(userPhoneEdit.getText().toString().equals(""))) {
				if (!(authCodeEdit.getText().toString().equals(""))) {
					confirmBtn.setEnabled(true);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.img_activenocar_discern:
			boolean camera1 = PermissionHelp.checkPermission(
					AccountActivationNoCarActivity.this, 0);
			boolean camera2 = PermissionHelp.checkPermission(
					AccountActivationNoCarActivity.this, 11);
			boolean camera3 = PermissionHelp.checkPermission(
					AccountActivationNoCarActivity.this, 12);
			// From API 23 on, the three permission checks (codes 0, 11 and 12) must all pass, or a
			// request with code 16 is made. Older versions use CameraCheck's own probe and a
			// fast-click guard.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (camera1 && camera2 && camera3) {
					// pageId must be 8 before navigating, because onRestart copies recognition
					// results back only for that page.
					pageId = 8;
					FormItem action = new FormItem("number-discern");
					Bundle params = prepareNextFormParams(action);
					ActivityFactory.getInstance().gotoNextForm(this, params,
							true);
				} else {
					PermissionHelp
							.requestPermission(this, 16, "相机权限", null);
				}
			} else {
				if (!CameraCheck.isHaveCameraPermission()) {
					PermissionHelp.requestPermission(this, 0, "相机权限",
							null);
				} else {
					if (Utils.isFastClickTwo()) {
						pageId = 8;
						FormItem action = new FormItem("number-discern");
						Bundle params = prepareNextFormParams(action);
						ActivityFactory.getInstance().gotoNextForm(this,
								params, true);
					}
				}
			}
			break;
		case R.id.btn_activenocar_getauthcode:
			// The fast-click guard stops repeated taps from sending several code requests before
			// the countdown disables the text.
			if (Utils.isFastClickTwo()) {
				getAuthCode();
			}
			break;
		case R.id.btn_activenocar_confirm:
			accountActiving();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While any view has focus, a touch that reaches the activity hides the keyboard and
		// returns that result instead of passing the event to super.
		if (AccountActivationNoCarActivity.this.getCurrentFocus() != null) {
			InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (methodManager != null) {
				return methodManager.hideSoftInputFromWindow(
						AccountActivationNoCarActivity.this.getCurrentFocus()
								.getWindowToken(), 0);
			}
		}
		return super.onTouchEvent(event);
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im != null) {
				im.hideSoftInputFromWindow(token,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On every ACTION_DOWN, touching outside the focused EditText hides the keyboard; the
		// event is still dispatched normally afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, event)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Compares the touch point against the focused EditText's rectangle in window coordinates,
	 * with strict bounds, so a touch on an edge counts as outside. Example: a view at (100,200)
	 * sized 300x50 keeps the keyboard for a touch at (150,220) and hides it for one at (150,260).
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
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
	protected Bundle prepareNextFormParams(FormItem action) {
		Bundle param = super.prepareNextFormParams(action);
		// Adds the current pageId to the base-class parameters so the next form knows which page
		// opened it.
		param.putInt("pageId", pageId);
		return param;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getAuthCode() {

		@SuppressLint("HandlerLeak")
		Handler uiHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {

				// A non-zero what means the request failed, and the activity closes instead of
				// showing a result.
				if (msg.what != 0) {
					finish();
					return;
				}
				Map<String, String> idObj = new HashMap<String, String>();
				String result = AuthConnector.getInstance()
						.receiveLoginAuthCode((String) msg.obj, idObj);

				// Only "0B1000" disables the get-code text and starts the countdown; a null or
				// empty result shows "E99999", and any other code is shown as it is.
				if ("0B1000".equals(result)) {
					getAuthCodeText.setEnabled(false);
					countDown.setTextView(getAuthCodeText);
					countDown.startTimer();
				} else if (result == null || result.equals("")) {
					// Error: 99999
					DialogHint.showPromptDialog(
							AccountActivationNoCarActivity.this, null, "E99999");
				} else {
					// Error for other
					DialogHint.showPromptDialogBlueBtn(
							AccountActivationNoCarActivity.this, null, result);
				}
			}
		};
		String userPhone = userPhoneEdit.getText().toString();
		final StringBuffer strBuf = new StringBuffer();
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append(
				"<SPML>");
		strBuf.append("<ISLOGIN>").append("2").append("</ISLOGIN>");
		// htmlEncode escapes characters such as < and & so the typed phone number cannot break the
		// SPML XML.
		strBuf.append("<MOBILE_PHONE>").append(TextUtils.htmlEncode(userPhone))
				.append("</MOBILE_PHONE>");
		strBuf.append("</SPML>");
		new AsyncTaskManager(AccountActivationNoCarActivity.this, "B1001",
				uiHandler, strBuf.toString(), true).execute();
	}

	private void accountActiving() {
		@SuppressLint("HandlerLeak")
		Handler uiHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {

				if (msg.what == 0 && loginStatus != null) {
					handleLoginResponse((String) msg.obj);
				}
			}
		};
		userName = userNameEdit.getText().toString();
		idCard = iCardEdit.getText().toString();
		userPhone = userPhoneEdit.getText().toString();
		authcode = authCodeEdit.getText().toString();
		// save the phone number as the last login number
		SharedPreferences tellnumsave;
		SharedPreferences.Editor tell_num_editor;
		// The phone is saved as lastLoginNum before the request is sent, so it is kept even if
		// activation then fails.
		tellnumsave = getSharedPreferences("tellnum", MODE_PRIVATE);
		tell_num_editor = tellnumsave.edit();
		tell_num_editor.putString("lastLoginNum", userPhone);
		tell_num_editor.apply();

		final StringBuffer strBuf = new StringBuffer();
		strBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append(
				"<SPML>");
		strBuf.append("<COMMON>").append("</COMMON>");
		strBuf.append("<USER_NAME>").append(TextUtils.htmlEncode(userName)).append("</USER_NAME>");
		strBuf.append("<ID_CARD>").append(TextUtils.htmlEncode(idCard)).append("</ID_CARD>");
		strBuf.append("<USER_PHONE>").append(TextUtils.htmlEncode(userPhone))
				.append("</USER_PHONE>");
		strBuf.append("<VERIFICATIONCODE>").append(TextUtils.htmlEncode(authcode))
				.append("</VERIFICATIONCODE>");
		strBuf.append("<ID_TYPE>").append("0").append("</ID_TYPE>");
		strBuf.append("</SPML>");
		// Besides the XML, the task gets the phone, the code prefixed with "sms" (for example
		// 123456 becomes "sms123456") and "false".
		new AsyncTaskManager(AccountActivationNoCarActivity.this, "99003",
				uiHandler, strBuf.toString(), true).execute(userPhone,
				"sms" + authcode, "false");
	}

	private void handleLoginResponse(String data) {
		// The parsed user is stored in AppMain before the result is checked, so it replaces the
		// previous user even on failure.
		GBookUser user = new GBookUser();
		String result = AuthConnector.getInstance().receiveLogin(data, user);
		AppMain.setGBookUser(user);
		if (result.equals("0F1000")) {
			/** Push Token set for Notification Service */
			if (AppMain.getInstance().pushDeviceId != null && !"".equals(AppMain.getInstance().pushDeviceId)) {
				SetPushToken.SetPushTokenToBda(AccountActivationNoCarActivity.this,AppMain.getInstance().pushDeviceId);
				ActivityFactory.getInstance().startUploadService(AccountActivationNoCarActivity.this);
			}

			AppMain.getInstance().isLogin = true;
			DkHelp.getDkToken(getApplicationContext());
			if (loginStatus.isAutoLoginEnabled()) {
				loginStatus.setAuthorized(true);
				AuthConnector.getInstance().saveLastAutoLogin(
						AccountActivationNoCarActivity.this);
			}
			// Save GBook user information
			AuthConnector.getInstance().saveGBookUser(
					AccountActivationNoCarActivity.this, user);

			// Login status is marked authorised, put in AppMain and persisted through
			// AuthConnector, whether or not auto login is on.
			loginStatus.setAuthorized(true);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(
					AccountActivationNoCarActivity.this, loginStatus.getStatus());

			// Update current bluetooth status (depending on target)
			SharedPreferences setting = this.getSharedPreferences(
					"PrefSettings", MODE_PRIVATE);
			// The stored Bluetooth target is -1 if never set. A target device with a value other
			// than 1 gets both keys set to 1; a non-target device whose value is 1 gets both set
			// back to -1. Example: a first login on a target device turns -1 into 1.
			int curTarget = setting.getInt("settingsBluetoothTarget",
					-1);
			if (AppMain.isBluetoothTargetDevice()) {
				if (curTarget != 1) {
					Log4z.trace("### LoginActivity.handleLoginResponse: Enabled bluetooth");
					SharedPreferences.Editor editor = setting.edit();
					editor.putInt("settingsBluetooth",
							1);
					editor.putInt("settingsBluetoothTarget",
							1);
					editor.commit();
				}
			} else {
				if (curTarget == 1) {
					Log4z.trace("### LoginActivity.handleLoginResponse: Disabled bluetooth");
					SharedPreferences.Editor editor = setting.edit();
					editor.putInt("settingsBluetooth",
							-1);
					editor.putInt("settingsBluetoothTarget",
							-1);
					editor.commit();
				}
			}

			@SuppressLint("HandlerLeak")
			final Handler uiHandlerTmp = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					// set Start up action
					String action = ActivityFactory.getInstance()
							.getStartUpAction();
					if (!action.equals("")) {
						if (action.equals("menu")) {
							AppMain.setStartUpMode("");
						} else if (action.equals("operator-service")) {
							AppMain.setStartUpMode("");
						} else {
							AppMain.setStartUpMode("");
						}
					}

					DialogHint.showPromptDialogBlueBtn(
							AccountActivationNoCarActivity.this,
							new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
									String path = "passwordset_nocar";
									FormItem action = new FormItem(path);
									pageId = 9;
									Bundle params = prepareNextFormParams(action);

									ActivityFactory.getInstance().gotoNextForm(
											AccountActivationNoCarActivity.this,
											params, true);

									finish();
								}

							}, "0F1000");
				}
			};
			this.getZenryokuUserInfo(AccountActivationNoCarActivity.this, true,
					uiHandlerTmp);
			GBookUser userInfo = AppMain.getGBookUser();
			String expDate = userInfo.getAuthOpsExpDate();
			String useProhibit = userInfo.getAuthOpsUse();
			String currentDate = "";
			if (expDate != null && expDate.length() > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
						Locale.CHINA);
				Date date = new Date();
				currentDate = sdf.format(date);
				int dateCur = Integer.parseInt(currentDate);
				int dateExp = Integer.parseInt(expDate);
			}
			if ("0".equals(useProhibit)) {
			}
		} else {
			// An empty result shows "E99999" instead; any other failure code is shown as it is.
			if (!(result.equals(""))) {
				// Error for other
				DialogHint.showPromptDialogBlueBtn(
						AccountActivationNoCarActivity.this, null, result);
			} else {
				// Error: 99999
				DialogHint.showPromptDialogBlueBtn(
						AccountActivationNoCarActivity.this, null, "E99999");
			}
		}
		// The SSO service is stopped and started again after every reply, whether or not
		// activation succeeded.
		ActivityFactory.getInstance().stopSSOService(
				AccountActivationNoCarActivity.this);
		ActivityFactory.getInstance().startSSOService(
				AccountActivationNoCarActivity.this);
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (countDown != null) {
			countDown.cancelTimer();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes the get-code countdown that onStop cancelled.
		countDown.restartTimer();
		String discernCode = AppMain.getInstance().discernCode;
		String discernName = AppMain.getInstance().discernName;
		// Only when returning from the recognition form are non-empty recognised values copied in;
		// setting the name text also fires its watcher, which re-checks the confirm button.
		if (this.pageId == 8) {
			if (discernCode != null) {
				if (!discernCode.equals("")) {
					iCardEdit.setText(discernCode);
				}
			}

			if (discernName != null) {
				if (!discernName.equals("")) {
					userNameEdit.setText(discernName);
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With loginStatus null, the activation handler skips any reply that arrives after
		// destruction.
		this.loginStatus = null;
	}
}
