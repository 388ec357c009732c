/*
 * Settings form that registers a phone number and a mail-notification choice with the server.
 * updateData fills the phone field from AppMain, the mail field from the GBook user or else the
 * device's primary account address, and the on/off radio from the saved PrefSettings value. The
 * register button runs checkInput; registOpsSetup then sends the trimmed phone number, mail and a
 * "1" or "0" flag through AsyncTaskManager under code "01002". A main-thread handler parses the
 * reply and saves the radio choice only on success. On failure it shows an error dialog that
 * closes the screen.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.MyAccounts;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

public class OpsSetupActivity extends BaseFormActivity {
	/**
	 * checkInput requires the phone number to start with this prefix and to be exactly this long:
	 * "09012345678" passes, while "9012345678" fails the prefix test.
	 */
	public static final String TELNO_PREFIX = "0";
	public static final int TELNO_LENGTH = 11;
	
	private final String MAIL_SEND_FLG_ON = "1"; // 有新信息提醒时，发邮件
	private final String MAIL_SEND_FLG_OFF = "0"; // 有新信息提醒时，不发邮件
	
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	public void onClick(View v) {
		if (this.isProcessing) {
			return;
		}
		super.onClick(v);

		int id = v.getId();
		EditText input = (EditText) findViewById(R.id.EditTextReceiveMailAddress);
		// The keyboard is hidden on every click, before the button id is checked.
		AppMain.hideKeyboard(input.getWindowToken());
		if (id == R.id.ButtonRegistSetting) {
			if (!this.checkInput()) {
				return;
			}

			EditText etTelNo = (EditText) findViewById(R.id.EditTextTelNo);
			EditText etReceiveMail = (EditText) findViewById(R.id.EditTextReceiveMailAddress);
			RadioGroup rg = (RadioGroup) findViewById(R.id.RadioGroupReceiveMail);
			RadioButton rbReceiveMail = (RadioButton) rg.findViewById(R.id.RadioButtonOn);
			
			// The mail text is sent even when notifications are off, since checkInput validates it
			// only when On is checked.
			registOpsSetup(Utility.trim(this, etTelNo.getText().toString()), Utility.trim(this, etReceiveMail.getText().toString())
					, rbReceiveMail.isChecked() ? MAIL_SEND_FLG_ON : MAIL_SEND_FLG_OFF);
		}
	}

	protected void resetControls() {
		super.resetControls();

		findViewById(R.id.ButtonRegistSetting).setOnClickListener(this);
	}

	protected void updateData() {
		super.updateData();

		GBookUser gBookUser = AppMain.getGBookUser();
		String mail = "";
		if (gBookUser != null) {
			mail = gBookUser.getGlinkMailAddress();
		}

		String telNo = AppMain.getTelephoneNumber();

		EditText etTelNo = (EditText) findViewById(R.id.EditTextTelNo);
		etTelNo.setText(telNo);

		SharedPreferences pref = this.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
		RadioGroup receiveMail = (RadioGroup) findViewById(R.id.RadioGroupReceiveMail);
		// The saved value is a view resource id rather than a boolean. ButtonGBookPromotion means
		// On; anything else, including the default 0 when nothing was saved, selects Off.
		int menu = pref.getInt("settingsReceiveMail", 0);
		if (menu == R.id.ButtonGBookPromotion) {
			receiveMail.check(R.id.RadioButtonOn);
		} else {
			receiveMail.check(R.id.RadioButtonOff);
		}

		EditText etReceiveMail = (EditText) findViewById(R.id.EditTextReceiveMailAddress);
		// mail is "" when there is no GBook user. The account lookup runs only when both
		// permissions are granted. Otherwise a permission request is shown whose OK closes the
		// screen, and the field is set to the still-empty mail.
		if (!mail.equals("")) {
			etReceiveMail.setText(mail);
		} else if (AppMain.isAccountManagerEnabled()) {
			int permGetAccount = 2;
			int permGetPhoneState = 1;
			if(PermissionHelp.checkPermission(this, permGetAccount)
					&&PermissionHelp.checkPermission(this, permGetPhoneState)) {
				mail = MyAccounts.getPrimaryEmailAddress(this);
			} else {
				PermissionHelp.requestPermission(this,
						permGetAccount,
						"联系人权限", new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						finish();
					}
				});
			}
			etReceiveMail.setText(
					mail
			);
		} else {
			etReceiveMail.setText("");
		}
	}

	private void registOpsSetup(String telNo, String receiveMail, String sendFlg) {
		// The handler runs on the main looper, so the widget reads and dialogs in handleMessage
		// touch the UI from the main thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				// A what of 0 is treated as a reply whose obj is the raw response; any other value
				// closes the screen without a dialog.
				if (message.what == 0) {
					GBookUser gBookUser = AppMain.getGBookUser();
					String str = AuthConnector.getInstance().receiveEntry((String)message.obj, gBookUser);
					// Only the code "001000" counts as success; any other code shows the default
					// error dialog.
					if (str.equals("001000")) {
						SharedPreferences pref = OpsSetupActivity.this.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						RadioGroup receiveMail = (RadioGroup) findViewById(R.id.RadioGroupReceiveMail);
						RadioButton rb = (RadioButton) receiveMail.findViewById(R.id.RadioButtonOn);
						if (rb.isChecked()) {
							// The choice is saved as the same resource ids that updateData
							// compares against. It is written only after a successful reply, so a
							// failed request keeps the previous choice.
							editor.putInt("settingsReceiveMail", R.id.ButtonGBookPromotion);
						} else {
							editor.putInt("settingsReceiveMail", R.id.ButtonGCustomizeSetting);
						}
						editor.commit();

						DialogFactory.show(OpsSetupActivity.this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_register_completed_lx);
					} else {
						OpsSetupActivity.this.handleError(R.string.dlg_msg_error_default);
					}
				} else {
					OpsSetupActivity.this.finish();
				}
			}
		};

		new AsyncTaskManager(this,
				"01002",
				handler).execute(telNo, receiveMail, sendFlg);
	}

	private void handleError(int messageId) {
		// The handler passed to the error dialog finishes the screen whenever it receives a
		// message.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				OpsSetupActivity.this.finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, handler);
	}

	private boolean checkInput() {
		EditText etTelNo = (EditText) findViewById(R.id.EditTextTelNo);
		EditText etReceiveMail = (EditText) findViewById(R.id.EditTextReceiveMailAddress);
		RadioGroup receiveMail = (RadioGroup) findViewById(R.id.RadioGroupReceiveMail);
		RadioButton rb = (RadioButton) receiveMail.findViewById(R.id.RadioButtonOn);

		String telNo = Utility.trim(this, etTelNo.getText().toString());
		String mail = Utility.trim(this, etReceiveMail.getText().toString());

		// Each check stops at the first failure, shows one warning and returns false, so a click
		// produces at most one dialog.
		if (etTelNo.getText() == null) {
			this.handleWarning(R.string.form_msg_tel_edit,
					R.string.dlg_msg_error_no_input);
			return false;
		} 
		telNo = Utility.trim(this, etTelNo.getText().toString());
		if (telNo.equals("")) {
			this.handleWarning(R.string.form_msg_tel_edit,
					R.string.dlg_msg_error_no_input);
			return false;
		}

		if (!Utility.isNum(telNo)) {
			this.handleWarning(R.string.dlg_msg_error_wrong_input,
					R.string.form_msg_tel_edit);
			return false;
		}

		if (!telNo.startsWith(TELNO_PREFIX)) {
			this.handleWarning(R.string.dlg_msg_error_wrong_input,
					R.string.form_msg_tel_edit);
			return false;
		}

		if (telNo.length() != TELNO_LENGTH) {
			this.handleWarning(R.string.dlg_msg_error_wrong_input,
					R.string.form_msg_tel_edit);
			return false;
		}
		
		// The mail address is checked only when On is selected: after trimming it must be
		// non-empty and pass Utility.isValidEmailAddress.
		if (rb.isChecked()) {
			if (etReceiveMail.getText() == null) {
				this.handleWarning(R.string.dlg_msg_error_no_input,
						R.string.form_msg_gazoo_mail);
				return false;
			} 
			mail = Utility.trim(this, etReceiveMail.getText().toString());
			if (mail.equals("")) {
				this.handleWarning(R.string.dlg_msg_error_no_input,
						R.string.form_msg_gazoo_mail);
				return false;
			}
			
			if (!Utility.isValidEmailAddress(mail)) {
				this.handleWarning(R.string.dlg_msg_error_wrong_input,
						R.string.form_msg_gazoo_mail);
				return false;
			}
		}

		return true;
	}

	private void handleWarning(int titleId, int messageId) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, titleId, messageId);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key release is reported as unhandled instead of reaching the base handler.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

}
