/*
 * Lets the user change their E-LEXUS password by entering the current password, the new one and a
 * confirmation. The enter button runs checkInputValue, which stores the current and new passwords.
 * changeELexusPw then sends both, in that order, as request "01022" and handles the reply on the
 * main looper. handleResponse saves the returned user and login status on "001000" and opens the
 * completion form. prepareNextFormParams adds that FormItem to the bundle so the completion screen
 * can show its message and title. The auto-login handling matches the ID-change screen.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.ELexusLoginConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Utility;

/**
 * 顾客信息编辑 ELEXUS_PW修改
 */
public class SettingElexusPwChangeActivity extends BaseFormActivity {
	
	private static final String PREFERENCES_AUTO_LOGIN = "settingsAutoLogin";
	/** 自动登录・ボタンの値が0(OFF) */
	private static final int AUTO_LOGIN_OFF = R.id.Button01;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabMenuBar(AppMain.getContractForm());
	}
	
	@Override
	protected void resetControls() {
		super.resetControls();
		Button button = (Button)findViewById(R.id.ButtonElexusclubEnter);
		button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// 表示ボタンの押下中は更に他の表示ボタンの押下を許そうしない
		if(isProcessing) {
			return;
		}
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.ButtonElexusclubEnter:
			if(this.checkInputValue() == false) return;
			changeELexusPw();
			break;
		default:
			break;
		}
	}
	@Override
	protected Bundle prepareNextFormParams(FormItem nextFormItem) {
		Bundle result = super.prepareNextFormParams(nextFormItem);
		String action = nextFormItem.getAction();
		// Only the completion form receives the FormItem; other targets get the base parameters
		// alone.
		if (action.equals("setting-e-lexus-change-complete")) {
			result.putSerializable("formItem", nextFormItem);
		}
		return result;
	}
	
	
	/**
	 * loginPw1 holds the current password and loginPw2 the new one. checkInputValue sets both
	 * before changeELexusPw sends them.
	 */
	String loginPw1 = null;
	String loginPw2 = null;
	/**
	 * All three fields must be non-empty after trimming and must match the same pattern: 6 to 256
	 * characters from letters, digits, hyphen, underscore, dot, !, # , & and @. For example,
	 * "abc12" is too short, and "abc 123" fails because of the space. The new password and the
	 * confirmation must then be equal. The first failure shows an information dialog and stops.
	 */
	private boolean checkInputValue() {
		loginPw1 = ((EditText)findViewById(R.id.EditTextLoginPw1)).getText().toString();
		loginPw2 = ((EditText)findViewById(R.id.EditTextLoginPw2)).getText().toString();
		String confirm = ((EditText)findViewById(R.id.EditTextLoginPw3)).getText().toString();
		if("".equals(Utility.trim(this, loginPw1))) {
			handleError(R.string.dlg_msg_elxusclub_pw_required2);
			return false;
		}
		if(loginPw1.matches("^[a-zA-Z0-9-_.!#&@]{6,256}$") == false) {
			handleError(R.string.dlg_msg_elxusclub_pw_incorrect);
			return false;
		}
		if("".equals(Utility.trim(this, loginPw2))) {
			handleError(R.string.dlg_msg_elxusclub_pw_required2);
			return false;
		}
		if(loginPw2.matches("^[a-zA-Z0-9-_.!#&@]{6,256}$") == false) {
			handleError(R.string.dlg_msg_elxusclub_pw_incorrect);
			return false;
		}
		if("".equals(Utility.trim(this, confirm))) {
			handleError(R.string.dlg_msg_elxusclub_pw_required2);
			return false;
		}
		if(confirm.matches("^[a-zA-Z0-9-_.!#&@]{6,256}$") == false) {
			handleError(R.string.dlg_msg_elxusclub_pw_incorrect);
			return false;
		}
		if(!loginPw2.equals(confirm)) {
			handleError(R.string.dlg_msg_elxusclub_pw_different);
			return false;
		}
		return true;
	}
	
	/**
	 * E-LEXUS_PW修改 服务器交互
	 */
	private void changeELexusPw() {
		// Every outcome removes the blocking layout and clears isProcessing. Outcome 1 does
		// nothing else, and unexpected outcomes show an error and close the screen.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message _msg) {
				RelativeLayout waitMsg = (RelativeLayout)SettingElexusPwChangeActivity.this.findViewById(R.id.RelativeLayoutForm);
				switch (_msg.what) {
				case 0:
					handleResponse((String)_msg.obj);
					break;
				case 1:
					break;
				default:
					handleError2(R.string.dlg_msg_error_default);
					break;
				}
				if(waitMsg != null) {
					removeBlockLayout(waitMsg);
				}
				isProcessing = false;
			}
		};
		AsyncTaskManager asyncTask = new  AsyncTaskManager(this, "01022", handler);
		// The arguments are the current password first, then the new one.
		asyncTask.execute(loginPw1,loginPw2);
	}

	private void handleResponse(String str) {
		GBookUser bean = new GBookUser();
		ELexusLoginConnector eLexusLoginConnector = ELexusLoginConnector.getInstance();
		// The connector fills the user bean from the reply and returns a result code.
		String result = eLexusLoginConnector.receiveChangeELexusPw(str, bean);

		String nextActivity = "";
		if(result.equals("001000")) {
			// 成功
			AppMain.setGBookUser(bean);
			AuthConnector.getInstance().saveGBookUser(this, bean);
			SharedPreferences pref = this.getSharedPreferences("PrefSettings", MODE_PRIVATE);
			// A missing preference reads as 0, which differs from the button id, so auto-login is
			// then treated as enabled.
			int autoLogin = pref.getInt(PREFERENCES_AUTO_LOGIN, 0);
			String isAutoLoginEnable = AUTO_LOGIN_OFF == autoLogin ? "0" : "1";
			AppMain.getLoginStatus().setAutoLoginEnabled(isAutoLoginEnable.equals("1"));
			// Persists the refreshed auto-login flag together with the saved user.
			AuthConnector.getInstance().updateLoginStatus(this, AppMain.getLoginStatus().getStatus());
			nextActivity = "setting-e-lexus-change-complete";
			FormItem newFormItem = new FormItem(nextActivity);
			String message = getString(R.string.form_msg_elexusclub_completion_hint2);
			String beforeActivity = getString(R.string.form_title_setting_elexus_pw_change);
			newFormItem.map.put("message", message);
			newFormItem.map.put("beforeActivity", beforeActivity);
			gotoNextForm(newFormItem);
		} else if(result.equals("101002")) {
			// 修改前E-LEXUS_PW不一致
			handleError(R.string.dlg_msg_elxusclub_pw_incorrect2);
		} else {
			// 表示其它错误信息
			handleError(R.string.dlg_msg_error_default);
		}

	}
	
	/**
	 * Uses an information dialog, not an error dialog, for both validation and server-reply
	 * messages, and leaves the screen open.
	 */
	private void handleError(int resourceID) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, resourceID);
	}
	
	/**
	 * Shows an error dialog whose handler finishes this screen once the dialog posts to it.
	 */
	private void handleError2(int resourceID) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message _msg) {
				
				SettingElexusPwChangeActivity.this.finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceID, handler);
	}
	
	
}
