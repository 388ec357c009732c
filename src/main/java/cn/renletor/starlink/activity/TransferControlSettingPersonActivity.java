/*
 * Collects a new owner's name, phone number and SMS code and submits the owner change. The code
 * button posts a B1002 request with an SPML XML body. Its main-thread handler reads the reply
 * through AuthConnector and, on 0B1000, shows the success row and hands the button to countDown.
 * The confirm layout first shows a prompt dialog, and only its OK runs TransferControlPerson. That
 * method sends the three trimmed fields as task 71001 and, on 071000, logs the user out and opens
 * the login form. countDown is created in onCreate, cancelled in onStop and restarted in
 * onRestart.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.Utils;

import java.util.HashMap;

/**
 * 车主变更 设置新车主
 */
public class TransferControlSettingPersonActivity extends BaseFormActivity {
	private ImageView page_back;

	private EditText etname;
	private EditText telphone;
	private EditText verification_code;
	private Button verification_code_get;
	private RelativeLayout transfer_control_button;
	private LinearLayout code_success_layout;

	/**
	 * Created once in onCreate with the same string resource for both text arguments; onRestart
	 * uses it without a null check.
	 */
	private CountdownHelp countDown;
	private String infoId = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		countDown = new CountdownHelp(this,
				getResources().getString(R.string.text_count_down),
				getResources().getString(R.string.text_count_down));
	}

	/**
	 * Each findViewById result is cast and given a listener without a null check, so the layout
	 * must contain all three clickable ids.
	 */
	protected void resetControls() {
		super.resetControls();
		page_back = (ImageView) findViewById(R.id.page_back_transfer_control);
		etname = (EditText) findViewById(R.id.transfer_control_person_name);
		telphone = (EditText) findViewById(R.id.transfer_control_person_telphone);
		verification_code = (EditText) findViewById(R.id.transfer_control_person_verification_code);
		verification_code_get = (Button) findViewById(R.id.transfer_control_person_verification_code_get);
		transfer_control_button = (RelativeLayout) findViewById(R.id.transfer_control_person_button);
		code_success_layout = (LinearLayout) findViewById(R.id.transfer_control_person_code_success_layout);
		page_back.setOnClickListener(this);
		verification_code_get.setOnClickListener(this);
		transfer_control_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.page_back_transfer_control:
			finish();
			break;
		case R.id.transfer_control_person_verification_code_get: // 获取验证码按钮
			// A code request is posted only when Utils.isFastClick returns true; otherwise the tap
			// does nothing.
			if (Utils.isFastClick()) {
				sendCode();
			}
			break;
		case R.id.transfer_control_person_button: // 确定按钮
			// The owner change is not sent from here: TransferControlPerson runs only from the OK
			// callback of the prompt for message key MSG71001.
			DialogHint.showPromptDialogBold(this,
					new DialogHint.OnClickOKListener() {
						@Override
						public void onClickOK() {
							TransferControlPerson();
						}
					}, null, "MSG71001");
			break;
		default:
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// 异步处理事务返回
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only what 0 is handled; any other message is ignored, so the button stays
				// enabled and no dialog appears.
				switch (msg.what) {
				case 0:
					HashMap<String, String> verifyData = new HashMap<String, String>();
					String str = AuthConnector.getInstance()
							.receiveLoginAuthCode((String) msg.obj, verifyData);
					// Comparing against the literal keeps this test from throwing on a null reply.
					// On success the code-sent row appears, the button is disabled and countDown
					// takes over its text.
					if ("0B1000".equals(str)) {
						code_success_layout.setVisibility(View.VISIBLE);
						verification_code_get.setEnabled(false);
						countDown.setTextView(verification_code_get);
						countDown.startTimer();
					} else {
						// A non-empty reply code is shown as returned in the blue-button prompt;
						// an empty one falls back to the generic E99999 prompt.
						if (!str.equals("") && str != null) {
							DialogHint.showPromptDialogBlueBtn(
									TransferControlSettingPersonActivity.this,
									null, str);
						} else {
							DialogHint.showPromptDialog(
									TransferControlSettingPersonActivity.this,
									null, "E99999");
						}
					}
					break;
				}

			}

		};
		// The number is trimmed and HTML-escaped before it goes into the XML body, so "a&b" is
		// sent as "a&amp;b" and cannot break the SPML document.
		String mobile_number = telphone.getText().toString().trim();
		StringBuffer buff = new StringBuffer();
		buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>").append("<COMMON>").append("</COMMON>")
                .append("<ISLOGIN>1</ISLOGIN>")
                .append("<MOBILE_PHONE>" + TextUtils.htmlEncode(mobile_number) + "</MOBILE_PHONE>")
                .append("</SPML>");
		// The reply reaches handler on the main looper, so the view changes made there run on the
		// UI thread.
		new AsyncTaskManager(this, "B1002", handler, buff.toString(), true)
				.execute();
	}

	/**
	 * 变更车主
	 */
	private void TransferControlPerson() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Case 0 parses the reply; every other what value closes the page.
				switch (msg.what) {
				case 0:
					MyAddress adInfo = new MyAddress();
					// A null reply body skips all handling and leaves the page open with no
					// dialog.
					if ((String) msg.obj != null) {
						String str = AccountSettingConntor.getInstance()
								.receiveTransferControlPerson(
										(String) msg.obj, adInfo);
						// 变更车主成功之后的操作
						if (str.equals("071000")) {
							// On 071000 the session is torn down in this order: the login flag is
							// cleared, then clearLogin, DkLoginOut and isShowEmDialog. Only after
							// that is the login form opened through gotoFinishForm.
							AppMain.getInstance().isLogin = false;
							ActivityFactory.getInstance().clearLogin(
									TransferControlSettingPersonActivity.this);
							DkHelp.DkLoginOut();
                            AppMain.getInstance().isShowEmDialog = false;
							FormItem formItem = new FormItem("login");
							Bundle bundle = prepareNextFormParams(formItem);
							ActivityFactory.getInstance().gotoFinishForm(
									TransferControlSettingPersonActivity.this,
									bundle);
						} else if (!str.equals("") && str != null && !str.contains("777")) {
							DialogHint.showPromptDialogBlueBtn(
									TransferControlSettingPersonActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, str);
						} else {
							if (!str.equals("") && str != "") {
								if (str.contains("777")) {
									DialogHint
											.showPromptDialogBlueBtn(
													TransferControlSettingPersonActivity.this,
													new DialogHint.OnClickOKListener() {
														@Override
														public void onClickOK() {
															finish();
														}
													}, str);
								} else {
									DialogHint
											.showPromptDialog(
													TransferControlSettingPersonActivity.this,
													new DialogHint.OnClickOKListener() {
														@Override
														public void onClickOK() {
															finish();
														}
													}, "E99999");
								}
							} else {
								DialogHint
										.showPromptDialog(
												TransferControlSettingPersonActivity.this,
												new DialogHint.OnClickOKListener() {
													@Override
													public void onClickOK() {
														finish();
													}
												}, "E99999");
							}
						}
					}
					break;

				default:
					finish();
					break;
				}

			}

		};
		// No body string is passed here, unlike the B1002 call; the three trimmed fields go to
		// execute in the order name, phone, code.
		AsyncTaskManager task = new AsyncTaskManager(this, "71001",
				handler, true);
		String a;
		String b;
		String c;
		a = etname.getText().toString().trim();
		b = telphone.getText().toString().trim();
		c = verification_code.getText().toString().trim();
		task.execute(a, b, c);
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
		// Calls restartTimer on the countDown that onStop cancelled; unlike onStop, this does not
		// check countDown for null.
		countDown.restartTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page directly and Menu is swallowed; both return true, so the base
		// class never handles them.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		return super.hasAuthorizedInfo();
	}

}
