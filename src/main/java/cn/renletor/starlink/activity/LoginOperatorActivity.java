/*
 * Runs the login screen: it checks the typed login ID and password, sends them through an
 * AsyncTaskManager task named "serviceLoginRegular", and passes the server's reply to one of four
 * response handlers. The handler is picked by the "lastAction" string in the intent's "formParams"
 * bundle. A success code stores the user and login status through AuthConnector and AppMain and
 * updates the Bluetooth preferences. It then loads user info with getZenryokuUserInfo and reopens
 * the form the user asked for before logging in (gotoLastForm). Other codes show an error, open a
 * download site, start the "01002" entry task, or show a warning whose confirmation opens an edit
 * form. The loginStatus field, read in resetControls, is the state that all handlers share and
 * change.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.ACache;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.net.LoginStatus.LoginType;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;

/**
 * Implements OnCheckedChangeListener, but its callback below is empty, so radio changes have no
 * effect here.
 */
public class LoginOperatorActivity extends BaseFormActivity implements
		OnCheckedChangeListener {

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android accepts window features only before content is added to the window, so this call
		// comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	private LinearLayout layoutLoginId = null;
	private LinearLayout layoutPassword = null;
	/**
	 * Snapshot of AppMain's login status taken in resetControls. The response handlers change its
	 * authorized flag and then write it back to AppMain and AuthConnector.
	 */
	private LoginStatus loginStatus = null;

	/**
	 * Binds the widgets, pre-fills the login ID and loads the saved route values. If AppMain has
	 * no login status it returns at once, so no layouts are bound and none of the three buttons
	 * get click listeners.
	 */
	@Override
	protected void resetControls() {
		mCache = ACache.get(this);
		loginStatus = AppMain.getLoginStatus();
		if (loginStatus == null) {
			return;
		}

		layoutLoginId = (LinearLayout) findViewById(R.id.LinearlayoutLoginId);
		layoutPassword = (LinearLayout) findViewById(R.id.LinearlayoutPassword);

		// The type argument is ignored; both the ID and password rows are always made visible.
		changeLoginOperationSelected(loginStatus.getLoginType());

		Button btn = (Button) findViewById(R.id.ButtonLogin);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.Button01);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.ButtonGBookDownload);
		btn.setOnClickListener(this);
		
		// 自动填入上次登录用户ID
		GBookUser gBookUser = AuthConnector.getInstance().restoreGBookUser(this);
		// Defaults to "" so that, when no user is stored, the field is still set (to empty) rather
		// than left unchanged.
		String loginId = "";
		if(gBookUser != null) {
			loginId = gBookUser.getCardId();
		}					
		EditText editLoginId = (EditText) findViewById(R.id.EditTextLoginId);
		editLoginId.setText(loginId);
		
		// Copies the saved route values from the private "test" preferences into fields. Strings
		// default to "" and lineColorType defaults to 1 when absent.
		SharedPreferences sharedPreferences = getSharedPreferences("test", Activity.MODE_PRIVATE);
		startName = sharedPreferences.getString("traffic_way_preintend_start", "");
		startNameLat = sharedPreferences.getString("TRAFFIC_WAY_PREICTEND_ST_LAT", "");
		startNameLng = sharedPreferences.getString("TRAFFIC_WAY_PREICTEND_ST_LNG", "");
		endName = sharedPreferences.getString("traffic_way_preictend_stop", "");
		endNameLat = sharedPreferences.getString("TRAFFIC_WAY_PREICTEND_EN_LAT", "");
		endNameLng = sharedPreferences.getString("TRAFFIC_WAY_PREICTEND_EN_LNG", "");
		startTime = sharedPreferences.getString("traffic_way_preictend_start_time", "");
		inforId = sharedPreferences.getString("TRAFFIC_WAY_PREICTEND_INFORID", "");
		TIME_TYPE = sharedPreferences.getString("TIME_TYPE", "");
		lineColorType = sharedPreferences.getInt("lineColorType", 1);

	}

	/**
	 * Route values filled in by resetControls; they keep these initial values until then.
	 */
	private String startName = "";
	private String endName = "";
	private String startTime = "";
	private String startNameLat = "";
	private String startNameLng = "";
	private String endNameLat = "";
	private String endNameLng = "";
	private String inforId = "";
	private String TIME_TYPE;
	private int lineColorType;
	
	/**
	 * Always returns true for this screen.
	 */
	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}

	/**
	 * Drops the view and status references once the base class has finished its own teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		layoutLoginId = null;
		layoutPassword = null;
		loginStatus = null;
	}

	@Override
	public void onClick(View v) {
		// isProcessing is inherited state. While it is set, every click is ignored, including the
		// close and download buttons.
		if (isProcessing)
			return;
		super.onClick(v);

		// 隐藏输入法
		AppMain.hideKeyboard(v.getWindowToken());

		final int id = v.getId();
		if (id == R.id.ButtonLogin) {
			// lastAction stays null when the intent has no extras or no "formParams" bundle; null
			// then takes the first branch below.
			String lastAction = null;
			if (getIntent().getExtras() != null) {
				Bundle params = getIntent().getExtras().getBundle("formParams");
				if (params != null) {
					lastAction = params.getString("lastAction");
				}
			}
			if (lastAction == null) {
				// In each handler below, what 0 carries the raw response string, 1 and 3 close the
				// screen, and any other value is ignored. A null lastAction, "ops-call-smartphone"
				// and any unknown action all use handleLoginResponse.
				loginRegular(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							handleLoginResponse((String) msg.obj);
							break;
						case 1:
						case 3:
							// 画面を閉じる
							finish();
							break;
						}
					}
				});
			} else if (lastAction.equals("ops-call-smartphone")) {
				loginRegular(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							handleLoginResponse((String) msg.obj);
							break;
						case 1:
						case 3:
							// 画面を閉じる
							finish();
							break;
						}
					}
				});
			} else if (lastAction.equals("ops-setup")) {
				loginRegular(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							handleLoginResponseOpsTerm((String) msg.obj);
							break;
						case 1:
						case 3:
							// 画面を閉じる
							finish();
							break;
						}
					}
				});
			} else if (lastAction.equals("ops-receives")) {
				loginRegular(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							handleLoginResponseOpsHist((String) msg.obj);
							break;
						case 1:
						case 3:
							// 画面を閉じる
							finish();
							break;
						}
					}
				});
			} else if (lastAction.equals("message_key")) {
				loginRegular(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							handleLoginResponseTraffic((String) msg.obj);
							break;
						case 1:
						case 3:
							// 画面を閉じる
							finish();
							break;
						}
					}
				});
			} else {
				loginRegular(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							handleLoginResponse((String) msg.obj);
							break;
						case 1:
						case 3:
							// 画面を閉じる
							finish();
							break;
						}
					}
				});
			}
		} else if (id == R.id.Button01) {
			// Button01 closes the activities, the same action as the back key.
			closeActivities();
		} else if (id == R.id.ButtonGBookDownload) {
			gotoSmartGBOOKDownloadSite();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the activities instead of the default back behaviour. Menu
		// is consumed so that no options menu opens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivities();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Reports menu key-up as unhandled and skips super, pairing with the swallowed
			// key-down.
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void changeLoginOperationSelected(LoginType type) {
		layoutLoginId.setVisibility(View.VISIBLE);
		layoutPassword.setVisibility(View.VISIBLE);
	}

	/**
	 * Validates in a fixed order and stops at the first failure with a warning dialog: ID null, ID
	 * empty, ID rejected by Utility.isZenkakuIncluded, password null, password empty, password too
	 * short. The task is created first but only executed when every check passes, so a failed
	 * check sends nothing and the handler never fires.
	 */
	private void loginRegular(Handler handler) {
		AsyncTaskManager manager = new AsyncTaskManager(this,
				"serviceLoginRegular", handler);
		String[] params = new String[3];

		EditText editLoginId = (EditText) findViewById(R.id.EditTextLoginId);
		Editable textLoginId = editLoginId.getText();
		if (textLoginId == null) {
			handleWarning(R.string.form_msg_loginid,
					R.string.dlg_msg_error_no_input);
			return;
		}
		// Checks run on the trimmed text, so an ID of only spaces becomes "" and gets the no-input
		// warning.
		String loginId = Utility.trim(this, textLoginId.toString());
		if (loginId.equals("")) {
			handleWarning(R.string.form_msg_loginid,
					R.string.dlg_msg_error_no_input);
			return;
		}
		if (Utility.isZenkakuIncluded(loginId)) {
			handleWarning(R.string.dlg_msg_error_wrong_input,
					R.string.form_msg_loginid);
			return;
		}

		EditText editPassword = (EditText) findViewById(R.id.EditTextPassword);
		Editable textPassword = editPassword.getText();
		if (textPassword == null) {
			handleWarning(R.string.dlg_msg_login_password,
					R.string.dlg_msg_error_no_input);
			return;
		}
		String password = Utility.trim(this, textPassword.toString());
		if (password.equals("")) {
			handleWarning(R.string.dlg_msg_login_password,
					R.string.dlg_msg_error_no_input);
			return;
		}
		// Length is counted after trimming. For example, "12345 " trims to 5 characters, which is
		// below 6, so the too-short warning shows with no message id (0).
		if (password.length() < 6) {
			handleWarning(R.string.dlg_msg_elxusclub_pw_incorrect, 0);
			return;
		}

		// 新たなログイン処理（ログインボタン押下時に行う）
		params[0] = loginId;
		params[1] = password;
		// The auto-login flag is sent as the string "true" or "false" in the third parameter slot.
		params[2] = (!loginStatus.isAutoLoginEnabled()) ? "false" : "true";
		manager.execute(params);
	}

	/**
	 * 数据处理
	 * 
	 * @param response
	 */
	private void handleLoginResponse(String response) {
		// receiveLogin fills the new GBookUser and returns a result code string. The user is
		// stored in AppMain before the code is checked, so even a failed login replaces the global
		// user.
		GBookUser gBookUser = new GBookUser();
		String receive = AuthConnector.getInstance().receiveLogin(response,
				gBookUser);
		AppMain.setGBookUser(gBookUser);
		// The success sequence is: set authorized (and save the last auto-login) only when
		// auto-login is on, persist the user and status, sync Bluetooth, then fetch user info.
		// Further checks are deferred to nextHandler.
		if (receive.equals("001000")) {
			// 顺利的时候
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			// 保存成功的登陆信息
			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			// 保存登录状态
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());
			// 保存蓝牙（Bluetooth）设置
			saveBluetoothTarget();

			// Runs after getZenryokuUserInfo posts to it. The message content is not read. Each
			// check that fails ends the flow without reaching gotoLastForm.
			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {

					// 未卡片驱动的场合，进入GLink驱动页
					if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
						return;
					}

					String termTel = AppMain.getTelephoneNumber();
					// Either a disabled telephone number on the user or an empty terminal number
					// shows the warning, whose confirmation opens "g-book-entry-edit-with-call".
					if (gBookUser.isTelNoDisabled() || termTel.equals("")) {
						handleWarning(R.string.dlg_msg_error_not_updated,
								"g-book-entry-edit-with-call");
						return;
					}

					// 跳转到登录前请求的画面
					gotoLastForm();
				}
			};
			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals(Integer.toString(30)) == true) {
			handleError(R.string.dlg_msg_error_connection_failed);
		} else if (receive.equals("101001") == true) {
			handleError(R.string.dlg_msg_error_account_locked_l);
		} else if (receive.equals("101002") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else if (receive.equals("101005") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}			
			handleWarning(R.string.dlg_msg_error_not_updated,
					"g-book-entry-edit-with-call");
		} else if (receive.equals("101008") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}
			
			String termTel = AppMain.getTelephoneNumber();
			if (gBookUser.isTelNoDisabled()
					|| !termTel.equals(gBookUser.getGlinkTelNo())) {
				// 尚未向呼叫中心登录，或者当前终端电话号码没有在GLINK联通的状态
				handleWarning(R.string.dlg_msg_error_not_updated,
						"g-book-entry-edit-with-call");
				return;
			}
			entry("menu");
		} else if (receive.equals("101009") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}
			handleWarning(R.string.dlg_msg_error_not_updated,
					"g-book-entry-edit-with-call");
		} else if (receive.equals("101010") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}
			String termTel = AppMain.getTelephoneNumber();
			if (gBookUser.isTelNoDisabled()
					|| !termTel.equals(gBookUser.getGlinkTelNo())) {
				// 尚未向呼叫中心登录，或者当前终端电话号码没有在GLINK联通的状态
				handleWarning(R.string.dlg_msg_error_not_updated,
						"g-book-entry-edit-with-call");
				return;
			}
			entry("menu");
		} else if (receive.equals("101015") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			// Unlike 101008/101010, only an unregistered number blocks entry here; a mismatched
			// terminal number does not.
			if (gBookUser.isTelNoUnregistered()) {
				// 尚未向呼叫中心登录
				handleWarning(R.string.dlg_msg_error_not_updated,
						"g-book-entry-edit-with-call");
				return;
			}
			entry("menu");
		} else if (receive.equals("101016") == true) {
			handleError(R.string.dlg_msg_before_delivery_cars);
		} else if (receive.equals("201001") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else {
			// Any code not listed, including one the parser could not match, ends in the default
			// error dialog.
			handleError(R.string.dlg_msg_error_default);
		}
	}

	/**
	 * @param response
	 */
	private void handleLoginResponseTraffic(String response) {
		// Same code table as handleLoginResponse, but no branch checks the GLink contract, and
		// success goes straight to gotoLastForm without the telephone checks.
		GBookUser gBookUser = new GBookUser();
		String receive = AuthConnector.getInstance().receiveLogin(response,
				gBookUser);
		AppMain.setGBookUser(gBookUser);
		if (receive.equals("001000")) {
			// Returning here leaves the user already set in AppMain but persists nothing and shows
			// nothing.
			if (loginStatus == null) {
				return;
			}

			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());
			saveBluetoothTarget();

			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					gotoLastForm();
				}
			};
			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals(Integer.toString(30)) == true) {
			handleError(R.string.dlg_msg_error_connection_failed);
		} else if (receive.equals("101001") == true) {
			handleError(R.string.dlg_msg_error_account_locked_l);
		} else if (receive.equals("101002") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else if (receive.equals("101005") == true) {
			handleWarning(R.string.dlg_msg_error_not_updated,
					"g-book-entry-edit-with-call");
		} else if (receive.equals("101008") == true) {
			String termTel = AppMain.getTelephoneNumber();
			if (gBookUser.isTelNoDisabled()
					|| !termTel.equals(gBookUser.getGlinkTelNo())) {
				// 尚未向呼叫中心登录，或者当前终端电话照没有在GLINK联通的状态
				handleWarning(R.string.dlg_msg_error_not_updated,
						"g-book-entry-edit-with-call");
				return;
			}
			entry("menu");
		} else if (receive.equals("101009") == true) {
			handleWarning(R.string.dlg_msg_error_not_updated,
					"g-book-entry-edit-with-call");
		} else if (receive.equals("101010") == true) {
			String termTel = AppMain.getTelephoneNumber();
			if (gBookUser.isTelNoDisabled()
					|| !termTel.equals(gBookUser.getGlinkTelNo())) {
				// 尚未向呼叫中心登录，或者当前终端电话照没有在GLINK联通的状态
				handleWarning(R.string.dlg_msg_error_not_updated,
						"g-book-entry-edit-with-call");
				return;
			}
			entry("menu");
		} else if (receive.equals("101015") == true) {
			if (gBookUser.isTelNoUnregistered()) {
				// 尚未向呼叫中心登录
				handleWarning(R.string.dlg_msg_error_not_updated,
						"g-book-entry-edit-with-call");
				return;
			}
			entry("menu");
		} else if (receive.equals("101016") == true) {
			handleError(R.string.dlg_msg_before_delivery_cars);
		} else if (receive.equals("201001") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else {
			handleError(R.string.dlg_msg_error_default);
		}
	}

	/**
	 * @param response
	 */
	private void handleLoginResponseOpsHist(String response) {
		// Success matches the traffic path. The other codes run the contract check first and then
		// route to "menu" more readily, warning only about a specific number mismatch.
		GBookUser gBookUser = new GBookUser();
		String receive = AuthConnector.getInstance().receiveLogin(response,
				gBookUser);
		AppMain.setGBookUser(gBookUser);
		if (receive.equals("001000")) {
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());

			saveBluetoothTarget();
			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					gotoLastForm();
				}
			};

			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals(Integer.toString(30)) == true) {
			handleError(R.string.dlg_msg_error_connection_failed);
		} else if (receive.equals("101001") == true) {
			handleError(R.string.dlg_msg_error_account_locked_l);
		} else if (receive.equals("101002") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else if (receive.equals("101005") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}
			// For 101005 the authorized flag is set and persisted, but unlike success neither the
			// user nor the last auto-login time is saved.
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
			}
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());

			entry("menu");
		} else if (receive.equals("101008") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			String termTel = AppMain.getTelephoneNumber();
			// An empty terminal number goes to "menu" directly. So does an unregistered user
			// number. Only a disabled user number, or one that differs from the terminal's, shows
			// the opshist warning.
			if (termTel.equals("")) {
				entry("menu");
				return;
			} else {
				if (gBookUser.isTelNoUnregistered()) {
					// 尚未向呼叫中心登录
					entry("menu");
					return;
				}
				if (gBookUser.isTelNoDisabled()
						|| !termTel.equals(gBookUser.getGlinkTelNo())) {
					// 尚未向呼叫中心登录，或者当前终端电话照没有在GLINK联通的状态
					handleWarning(R.string.dlg_msg_error_not_updated,
							"g-book-entry-edit-opshist");
					return;
				}
			}
			entry("menu");
		} else if (receive.equals("101009") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}
			String termTel = AppMain.getTelephoneNumber();
			// The reverse of the checks above: a terminal number that is present causes the
			// warning, and only an empty one lets entry proceed.
			if (!termTel.equals("")) {
				handleWarning(R.string.dlg_msg_error_not_updated,
						"g-book-entry-edit-opshist");
				return;
			}
			entry("menu");
		} else if (receive.equals("101010") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			String termTel = AppMain.getTelephoneNumber();
			if (termTel.equals("")) {
				entry("menu");
				return;
			} else {
				if (gBookUser.isTelNoUnregistered()) {
					// 尚未向呼叫中心登录
					entry("menu");
					return;
				}
				if (gBookUser.isTelNoDisabled()
						|| !termTel.equals(gBookUser.getGlinkTelNo())) {
					// 尚未向呼叫中心登录，或者当前终端电话照没有在GLINK联通的状态
					handleWarning(R.string.dlg_msg_error_not_updated,
							"g-book-entry-edit-opshist");
					return;
				}
			}
			entry("menu");
		} else if (receive.equals("101015") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}
			entry("menu");
		} else if (receive.equals("101016") == true) {
			handleError(R.string.dlg_msg_before_delivery_cars);
		} else if (receive.equals("201001") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else {
			handleError(R.string.dlg_msg_error_default);
		}
	}

	/**
	 * @param response
	 */
	private void handleLoginResponseOpsTerm(String response) {
		// Success and codes 101008, 101009, 101010 and 101015 all persist the login and Bluetooth
		// state first and then check the GLink contract. A missing contract therefore still leaves
		// the login saved before the download site opens.
		GBookUser gBookUser = new GBookUser();
		String receive = AuthConnector.getInstance().receiveLogin(response,
				gBookUser);
		AppMain.setGBookUser(gBookUser);
		if (receive.equals("001000")) {
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());
			saveBluetoothTarget();

			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					gotoLastForm();
				}
			};
			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals(Integer.toString(30)) == true) {
			handleError(R.string.dlg_msg_error_connection_failed);
		} else if (receive.equals("101001") == true) {
			handleError(R.string.dlg_msg_error_account_locked_l);
		} else if (receive.equals("101002") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else if (receive.equals("101005") == true) {
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			// 101005 marks the status authorized and persists it without saving the user, then
			// requests "menu" entry.
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
			}
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());

			entry("menu");
		} else if (receive.equals("101008") == true) {
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());
			saveBluetoothTarget();

			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					gotoLastForm();
				}
			};
			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals("101009") == true) {
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());

			saveBluetoothTarget();
			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}
			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					gotoLastForm();
				}
			};
			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals("101010") == true) {
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());
			saveBluetoothTarget();

			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					gotoLastForm();
				}
			};
			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals("101015") == true) {
			if (loginStatus.isAutoLoginEnabled()) {
				// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
				loginStatus.setAuthorized(true);
				// 最終自動ログイン日時を保存
				AuthConnector.getInstance().saveLastAutoLogin(this);
			}

			AuthConnector.getInstance().saveGBookUser(this, gBookUser);
			AppMain.setLoginStatus(loginStatus);
			AuthConnector.getInstance().updateLoginStatus(this,
					loginStatus.getStatus());
			saveBluetoothTarget();

			// 未卡片驱动的场合，进入GLink驱动页
			if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
				return;
			}

			Handler nextHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					gotoLastForm();
				}
			};
			getZenryokuUserInfo(this, true, nextHandler);
		} else if (receive.equals("101016") == true) {
			handleError(R.string.dlg_msg_before_delivery_cars);
		} else if (receive.equals("201001") == true) {
			handleError(R.string.dlg_msg_error_wrong_id);
		} else {
			handleError(R.string.dlg_msg_error_default);
		}
	}

	/**
	 * Starts the "01002" task with three null parameters; the action argument is not passed to it.
	 * The reply handler acts only on what 0. It persists the login status before checking the
	 * code, so the status is stored even when entry fails.
	 */
	private void entry(String action) {
		Handler nextHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Reads the user from AppMain when the reply arrives. receiveEntry updates that
				// same object, which is then saved on success.
				GBookUser gBookUser = AppMain.getGBookUser();
				switch (msg.what) {
				case 0:
					String receive = AuthConnector.getInstance().receiveEntry(
							(String) msg.obj, gBookUser);
					AppMain.setLoginStatus(loginStatus);
					AuthConnector.getInstance().updateLoginStatus(
							LoginOperatorActivity.this,
							loginStatus.getStatus());
					if (receive.equals("001000")) {
						AppMain.setGBookUser(gBookUser);
						AuthConnector.getInstance().saveGBookUser(
								LoginOperatorActivity.this, gBookUser);
						// 成功コードの場合、蓝牙のステータスを保存
						SharedPreferences sharedPreferences = getSharedPreferences(
								"PrefSettings", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						// Unlike saveBluetoothTarget, this always writes both keys: 1 for a target
						// device, -1 otherwise.
						if (AppMain.isBluetoothTargetDevice()) {
							editor.putInt("settingsBluetooth", 1);
							editor.putInt("settingsBluetoothTarget", 1);
						} else {
							editor.putInt("settingsBluetooth", -1);
							editor.putInt("settingsBluetoothTarget", -1);
						}
						// commit writes the preferences synchronously before user info is
						// requested.
						editor.commit();
						Handler nextHandler = new Handler(Looper
								.getMainLooper()) {
							@Override
							public void handleMessage(Message msg) {
								gotoLastForm();
							}
						};
						getZenryokuUserInfo(LoginOperatorActivity.this, true,
								nextHandler);
					} else if (receive.equals(Integer
							.toString(30)) == true) {
						handleError(R.string.dlg_msg_error_connection_failed);
					} else {
						handleError(R.string.dlg_msg_error_default);
						return;
					}
					break;
				}
			}
		};
		AsyncTaskManager manager = new AsyncTaskManager(this, "01002",
				nextHandler, true, false);
		String[] params = new String[3];
		params[0] = null;
		params[1] = null;
		params[2] = null;
		manager.execute(params);
	}

	/**
	 * Shows a plain error dialog with no continuation; the user stays on this screen.
	 */
	private void handleError(int id) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, id);
	}

	private void handleWarning(int id) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, id);
	}

	/**
	 * Passes two resource ids to DialogFactory. Callers here pass 0 as the second id when there is
	 * none.
	 */
	private void handleWarning(int id, int message_id) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, id,
				message_id);
	}

	/**
	 * Warning with a continuation. The handler goes to DialogFactory, and when it runs it sets
	 * authorized (only with auto-login on), persists the status, then opens the form for action.
	 * So this path can still mark the login authorized after a non-success code.
	 */
	private void handleWarning(int id, final String action) {
		Handler nextHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (loginStatus.isAutoLoginEnabled()) {
					// 「ログインされたままにしておく」がチェックされている場合のみ認証フラグオン
					loginStatus.setAuthorized(true);
				}
				AppMain.setLoginStatus(loginStatus);
				AuthConnector.getInstance().updateLoginStatus(
						LoginOperatorActivity.this, loginStatus.getStatus());

				gotoNextForm(new FormItem(action));
			}
		};
		DialogFactory
				.show(this, DialogFactory.DialogType.INFORMATION, id, nextHandler);
	}

	
	/**
	 * Does nothing when the intent has no extras or no "formParams", leaving the user on this
	 * screen. Otherwise it marks "ops-call-smartphone" as authorization-checked whatever
	 * lastAction is, which may be null, then navigates and clears the startup mode.
	 */
	private void gotoLastForm() {
		if (getIntent().getExtras() == null) {
			return;
		}
		Bundle params = getIntent().getExtras().getBundle("formParams");
		if (params == null) {
			return;
		}
		String lastAction = params.getString("lastAction");
		AppMain.setAuthorizationChecked("ops-call-smartphone", true);
		
		// 自动执行登录后的所选Action
		gotoNextForm(new FormItem(lastAction));
		AppMain.setStartUpMode("");

	}

	@Override
	protected void gotoNextForm(FormItem item) {
		// Only delegates to the base class.
		super.gotoNextForm(item);

		
	}

	// 没有GLink合同时，进入下载页
	private boolean gotoGBOOKDownloadPageIfNotHasGLinkContract() {
		// Returns true after starting the download site so callers stop their own flow; false
		// means a contract exists and they carry on.
		if (!AppMain.hasGLinkContract()) {
			gotoSmartGBOOKDownloadSite();
			return true;
		}
		return false;
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem parent) {
		Bundle params = super.prepareNextFormParams(parent);
		// Adds "auto-call" to the next form's params only when that form's action is
		// "ops-call-smartphone".
		if ("ops-call-smartphone".equals(parent.getAction())) {
			// 「电话する」的场合自动拨号
			params.putBoolean("auto-call", true);
		}
		return params;
	}

	@Override
	protected boolean showUpdateDialog() {
		// Always returns false for this screen.
		return false;
	}
	
	/**
	 * Left empty, so this screen shows no such dialog.
	 */
	@Override
	protected void showComUpdateDialog() {
		
	}
	

	/**
	 * Writes only when the stored target disagrees with the device, and reads a missing key as -1.
	 * For example, a target device with a stored -1 writes 1 to both keys, while a stored 1 writes
	 * nothing. A non-target device resets the keys to -1 only when the stored value is 1; a stored
	 * 0 stays 0.
	 */
	private void saveBluetoothTarget() {
		// 蓝牙のステータスを保存
		SharedPreferences sharedPreferences = getSharedPreferences(
				"PrefSettings", Activity.MODE_PRIVATE);
		int target = sharedPreferences.getInt("settingsBluetoothTarget", -1);
		if (AppMain.isBluetoothTargetDevice()) {
			if (target != 1) {
				Log4z.trace("### LoginActivity.handleLoginResponse: Enabled bluetooth");
				Editor editor = sharedPreferences.edit();
				editor.putInt("settingsBluetooth", 1);
				editor.putInt("settingsBluetoothTarget", 1);
				editor.commit();
			}
		} else {
			if (target == 1) {
				Log4z.trace("### LoginActivity.handleLoginResponse: Disabled bluetooth");
				Editor editor = sharedPreferences.edit();
				editor.putInt("settingsBluetooth", -1);
				editor.putInt("settingsBluetoothTarget", -1);
				editor.commit();
			}
		}
	}

}
