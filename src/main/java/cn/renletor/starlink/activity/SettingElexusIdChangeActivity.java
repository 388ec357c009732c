/*
 * Lets the user replace their 11-digit E-LEXUS ID. resetControls shows the current card ID and
 * keeps it in loginId1. The enter button runs checkInputValue, which reads the new ID into
 * loginId2, and then changeELexusId sends it as request "01021". The main-looper handler passes a
 * successful reply to handleResponse. On "001000", handleResponse replaces and saves the user,
 * refreshes the stored login status, and opens the completion form. prepareNextFormParams puts
 * that FormItem into the bundle, where the completion screen reads its message and title.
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
import android.widget.TextView;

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
 * 顾客信息编辑 ELEXUS_ID修改
 */
public class SettingElexusIdChangeActivity extends BaseFormActivity {
	private static final String PREFERENCES_AUTO_LOGIN = "settingsAutoLogin";
	/** 自动登录・ボタンの値が0(OFF) */
	private static final int AUTO_LOGIN_OFF = R.id.Button01;
	/**
	 * loginId1 is the current ID from resetControls. loginId2 is the new ID, filled by
	 * checkInputValue and sent by changeELexusId.
	 */
	String loginId1 = null;
	String loginId2 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabMenuBar(AppMain.getContractForm());
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		loginId1 = AppMain.getGBookUser().getCardId();
		TextView text = (TextView) findViewById(R.id.TextViewLoginId);
		text.setText(loginId1);
		Button button = (Button) findViewById(R.id.ButtonElexusclubEnter);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 表示ボタンの押下中は更に他の表示ボタンの押下を許そうしない
		if (isProcessing) {
			return;
		}
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.ButtonElexusclubEnter:
			if (!this.checkInputValue()) {
				return;
			}
			changeELexusId();
			break;
		default:
			break;
		}
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem nextFormItem) {
		Bundle result = super.prepareNextFormParams(nextFormItem);
		String action = nextFormItem.getAction();
		// Only the completion form receives the FormItem; every other target gets the base
		// parameters alone.
		if (action.equals("setting-e-lexus-change-complete")) {
			result.putSerializable("formItem", nextFormItem);
		}
		return result;
	}

	/**
	 * Checks run in order, and the first failure shows its dialog and stops: new ID present, new
	 * ID format, confirmation present, confirmation format, both equal, and different from the
	 * current ID. The emptiness test trims, but the format test does not. So " 12345678901" passes
	 * the first check and fails the second, and a 10-digit value also fails the format check.
	 */
	private boolean checkInputValue() {
		loginId2 = ((EditText) findViewById(R.id.EditTextLoginId1)).getText().toString();
		String confirm = ((EditText) findViewById(R.id.EditTextLoginId2)).getText().toString();
		if ("".equals(Utility.trim(this, loginId2))) {
			handleError(R.string.dlg_msg_elxusclub_id_required2);
			return false;
		}
		if (!loginId2.matches("^[0-9]{11}$")) {
			handleError(R.string.dlg_msg_elxusclub_id_incorrect);
			return false;
		}
		if ("".equals(Utility.trim(this, confirm))) {
			handleError(R.string.dlg_msg_elxusclub_id_required2);
			return false;
		}
		if (!confirm.matches("^[0-9]{11}$")) {
			handleError(R.string.dlg_msg_elxusclub_id_incorrect);
			return false;
		}
		if (!loginId2.equals(confirm)) {
			handleError(R.string.dlg_msg_elxusclub_id_not_match);
			return false;
		}
		if (loginId2.equals(loginId1)) {// 新旧不能一致
			handleError(R.string.dlg_msg_elxusclub_id_no_change);
			return false;
		}
		return true;
	}

	/**
	 * E-LEXUS_ID修改 服务器交互
	 */
	private void changeELexusId() {
		// Every outcome removes the blocking layout and clears isProcessing. Outcome 1 does
		// nothing else, and any unexpected outcome shows an error and closes the screen.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message _msg) {
				RelativeLayout waitMsg = (RelativeLayout) SettingElexusIdChangeActivity.this.findViewById(R.id.RelativeLayoutForm);
				switch (_msg.what) {
				case 0:
					handleResponse((String) _msg.obj);
					break;
				case 1:
					break;
				default:
					handleError2(R.string.dlg_msg_error_default);
					break;
				}
				if (waitMsg != null) {
					removeBlockLayout(waitMsg);
				}
				isProcessing = false;
			}
		};
		AsyncTaskManager asyncTask = new AsyncTaskManager(this, "01021", handler);
		asyncTask.execute(loginId2);
	}

	/**
	 * The connector fills the new user bean from the reply and returns a result code.
	 */
	private void handleResponse(String str) {
		GBookUser bean = new GBookUser();
		ELexusLoginConnector eLexusLoginConnector = ELexusLoginConnector.getInstance();
		String result = eLexusLoginConnector.receiveChangeELexusId(str, bean);
		String nextActivity = "";
		if (result.equals("001000")) {
			// 成功
			AppMain.setGBookUser(bean);
			AuthConnector.getInstance().saveGBookUser(this, bean);
			SharedPreferences pref = this.getSharedPreferences("PrefSettings", MODE_PRIVATE);
			// A missing preference reads as 0, which is not the button id, so auto-login is then
			// treated as on.
			int autoLogin = pref.getInt(PREFERENCES_AUTO_LOGIN, 0);
			String isAutoLoginEnable = AUTO_LOGIN_OFF == autoLogin ? "0" : "1";
			AppMain.getLoginStatus().setAutoLoginEnabled(isAutoLoginEnable.equals("1"));
			// The refreshed auto-login flag is written back through the login status together with
			// the saved user.
			AuthConnector.getInstance().updateLoginStatus(this, AppMain.getLoginStatus().getStatus());
			nextActivity = "setting-e-lexus-change-complete";
			FormItem newFormItem = new FormItem(nextActivity);
			String message = getString(R.string.form_msg_elexusclub_completion_hint1);
			String beforeActivity = getString(R.string.form_title_setting_elexus_id_change);
			newFormItem.map.put("message", message);
			newFormItem.map.put("beforeActivity", beforeActivity);
			gotoNextForm(newFormItem);
		} else if (result.equals("101005")) {
			// ID重复
			handleError(R.string.dlg_msg_id_overlap);
		} else {
			// 表示其它错误信息
			handleError(R.string.dlg_msg_error_default);
		}
	}

	/**
	 * Shows an error dialog and keeps the screen open, so the user can correct the input.
	 */
	private void handleError(int resourceID) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceID);
	}

	/**
	 * Shows an error dialog whose handler finishes this screen once the dialog posts to it.
	 */
	private void handleError2(int resourceID) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message _msg) {

				SettingElexusIdChangeActivity.this.finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceID, handler);
	}
}
