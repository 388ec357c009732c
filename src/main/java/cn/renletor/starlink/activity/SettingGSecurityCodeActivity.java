/*
 * Lets the user change a security code. Three PasswordEditText fields take the current code, the
 * new code and its repeat. The register button validates them under one of two rule sets chosen by
 * AppMain.hasGLinkContract(), using patterns from GbmoInterface service values when they are
 * present. It then sends the current and new code as AsyncTaskManager request 33001. On success
 * the PrefAuth preferences are cleared and a completion item with message and title text is
 * attached through prepareNextFormParams for the next form; other results show an information
 * dialog.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.SettingConnector;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.view.PasswordEditText;

/**
 * 【機能】
 * セキュリティコード変更画面
 */
public class SettingGSecurityCodeActivity extends BaseFormActivity {

	private Button buttonSupportAddressRegister = null;
	private ImageView page_back = null;

	private PasswordEditText edit_pass1;
	private PasswordEditText edit_pass2;
	private PasswordEditText edit_pass3;

	private TextView text_prompt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void resetControls() {
		super.resetControls();

		page_back = (ImageView) findViewById(R.id.page_back);
		page_back.setOnClickListener(this);

		text_prompt = (TextView)findViewById(R.id.textPrompt);
		String title = getString(R.string.form_msg_setting_pin5);
		String content = getString(R.string.form_msg_setting_pin4);
		StringBuilder sb = new StringBuilder();
		// The title is wrapped in a red font tag and joined to the body with a line break, then
		// rendered by Html.fromHtml, so any markup inside the two strings is interpreted as well.
		sb.append("<font color='#fb5758'>");
		sb.append(title);
		sb.append("</font><br>");
		sb.append(content);

		text_prompt.setText(Html.fromHtml(sb.toString()));

		edit_pass1 = (PasswordEditText) findViewById(R.id.EditTextPin1);
		edit_pass2 = (PasswordEditText) findViewById(R.id.EditTextPin2);
		edit_pass3 = (PasswordEditText) findViewById(R.id.EditTextPin3);

		//是否入会
		if(!"0".equals(AppMain.getGBookUser().getNaviStatus())) {
			edit_pass1.setMember(true);
			edit_pass2.setMember(true);
			edit_pass3.setMember(true);

		} else {
			edit_pass1.setMember(false);
			edit_pass2.setMember(false);
			edit_pass3.setMember(false);
		}

		buttonSupportAddressRegister = (Button) findViewById(R.id.ButtonGSecurityCodeRegister);
		buttonSupportAddressRegister.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		if(isProcessing){
			return;
		} else {
			super.onClick(v);
		}
		int id = v.getId();

		if (id == R.id.ButtonGSecurityCodeRegister) {
			// These are looked up again as plain EditText; they are the same views as edit_pass1
			// to edit_pass3.
			EditText editTextPass1 = (EditText)findViewById(R.id.EditTextPin1);
			EditText editTextPass2 = (EditText)findViewById(R.id.EditTextPin2);
			EditText editTextPass3 = (EditText)findViewById(R.id.EditTextPin3);

			String pin1 = editTextPass1.getText().toString();
			String pin2 = editTextPass2.getText().toString();
			String pin3 = editTextPass3.getText().toString();

			boolean isValid = true;

			// Contract holders are checked against rules 01024 for the current code and 01025 for
			// the new code; everyone else is checked against rule 01029 or a fixed pattern.
			if (AppMain.hasGLinkContract()) {
				String minimum = GbmoInterface.getServiceVal("01024");
				String mostest = GbmoInterface.getServiceVal("01025");

				Log4z.debug(new String[]{"01024:" + minimum + "，01025:" + mostest});

				// If either pattern is missing, the fallback needs the current code to pass
				// Utility.isNum and be non-empty. The new code must also pass it, be non-empty and
				// differ from the current one, and the repeat must equal it. The first failing
				// check shows its message and ends the chain.
				if (minimum == null || mostest == null) {


					if (!Utility.isNum(pin1) || pin1.equals("")) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_now);
						isValid = false;
					} else if (pin1.equals(pin2)) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change_3);
						isValid = false;
					} else if (!Utility.isNum(pin2) || pin2.equals("")) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change);
						isValid = false;
					} else if (!pin2.equals(pin3)) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change_2);
						isValid = false;
					}

				} else {

					// String.matches needs the whole code to match the service pattern; for
					// example "[0-9]{4}" accepts "1234" but not "12345".
					if (!pin1.matches(minimum)) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_now);
						// Reusing the current code is rejected before the new code's pattern is
						// checked.
						isValid = false;
					} else if (pin1.equals(pin2)) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change_3);
						isValid = false;
					} else if (!pin2.matches(mostest)) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change);
						isValid = false;
					} else if (!pin2.equals(pin3)) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change_2);
						isValid = false;
					}
				}

			} else {

				// Without a contract, the current code is only checked for being non-empty, and
				// the new code is checked against 01029 when that value is set.
				String newPassPatten = GbmoInterface.getServiceVal("01029");

				if(pin1.equals("") || pin1 == null) {
					DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_now);
					isValid = false;
				} else if (newPassPatten != null) {
					if (!pin2.matches(newPassPatten)) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change);
						isValid = false;
					}
				} else {
					// Fallback rule of 6 to 20 ASCII letters or digits: "abc123" passes, while
					// "abc12" (five characters) and "abc-123" fail.
					if (!pin2.matches("^[0-9A-Za-z]{6,20}$")) {
						DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change);
						isValid = false;
					}
				}

				// Runs only after the earlier checks pass, so just one dialog appears. In this
				// branch, reusing the current code is not rejected.
				if (isValid && !pin2.equals(pin3)) {
					DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_change_2);
					isValid = false;
				}
			}

			if (isValid) {
				// pin3 only serves the match check; just the current and new code are sent.
				updatePin(pin1, pin2);
			}

		} else if (id == R.id.page_back) {
			finish();
		}
	}

	/**
	 * Attaches the selected FormItem under "formItem" only for the completion action, the key
	 * SettingPasswordCompletionActivity reads back; getAction() must be non-null.
	 */
	@Override
	protected Bundle prepareNextFormParams(FormItem itemSelected) {
		
		Bundle params = super.prepareNextFormParams(itemSelected);
		String action = itemSelected.getAction();

		if (action.equals("action_password_completion")) {
			params.putSerializable("formItem", itemSelected);
		}

		return params;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		buttonSupportAddressRegister = null;
	}

////////////////////////////////////////////////////////////////////////////////
// APP内部ローカル関数
////////////////////////////////////////////////////////////////////////////////	
	
	
	//-----------------------------------------------------
	// PIN変更作業
	//-----------------------------------------------------
    private void updatePin(final String... params) {
		// Expects at least two arguments, the current code then the new code, which are passed to
		// execute in that order.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msgWord) {
				switch (msgWord.what) {
				case 0:
					// receiveSetGSecurityCode turns the raw response into a result code; 033000
					// takes the completion path.
					String result = SettingConnector.getInstance().receiveSetGSecurityCode((String)msgWord.obj);
						
					if (result.equals("033000")) {
						// PINの更新に成功，完了画面へ
						//删除登录密码
						SharedPreferences sp = SettingGSecurityCodeActivity.this.getSharedPreferences("PrefAuth", Context.MODE_PRIVATE);
						// Every entry in the private PrefAuth preferences is removed, not one key,
						// and commit writes the change synchronously before the completion form
						// opens.
						SharedPreferences.Editor edit =sp.edit();
						edit.clear();
						edit.commit();
						// Message and title go into the item's map under the keys the completion
						// screen reads.
						FormItem item = new FormItem("action_password_completion");
						item.map.put("message", SettingGSecurityCodeActivity.this.getString(R.string.form_msg_setting_pin_completion_hint));
						item.map.put("typevalue", SettingGSecurityCodeActivity.this.getString(R.string.me_title_change_password));
		    			SettingGSecurityCodeActivity.this.gotoNextForm(item);					
					} else {
						// 133002 has its own message; every other failing code shares one.
						if (result.equals("133002")){
							DialogFactory.show(SettingGSecurityCodeActivity.this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_now_new);
						}
						else{
							DialogFactory.show(SettingGSecurityCodeActivity.this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_password_now_msg_new);
						}
					}
					break;
					
				// A non-zero what closes the screen without a dialog.
				default:
					SettingGSecurityCodeActivity.this.finish();
					break;
				}

			}
		};
		
		AsyncTaskManager task = new AsyncTaskManager(this, "33001", mHandler);
		task.execute(params[0], params[1]);
	}
    
    //-----------------------------------------------------
    // エラー表示
    //-----------------------------------------------------
	private void handleError(int resId) {
		
		// エラー表示
		Handler dialogHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// Dismissing the error dialog finishes this screen.
				SettingGSecurityCodeActivity.this.finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resId, dialogHandler);		
	}


}
