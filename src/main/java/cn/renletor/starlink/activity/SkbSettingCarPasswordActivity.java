/*
 * Lets the user change the six-character car-control password. initView binds the three input
 * fields and the buttons. The submit handler checks the inputs in order, Base64-encodes the old
 * and new values and passes them to updataNewPassWord, which sends request code "1001".
 * getInfoData reads the reply: state 10000 with code 200 shows a success dialog that closes the
 * screen, other codes show the server's data text, and other states show a generic error.
 */
package cn.renletor.starlink.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.SkbSettingCarPasswordBean;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;

import java.util.HashMap;
import java.util.Map;

public class SkbSettingCarPasswordActivity extends BaseFormActivity {

	private EditText ordpassword;
	private EditText newpassword;
	private EditText repeatpassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation from saved state initView is skipped, so no view is bound and no button
		// has a listener.
		if (savedInstanceState != null) {
			return;
		}
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		setTabMenuBarSKB();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		ImageView back = (ImageView) findViewById(R.id.page_back_account);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ordpassword = (EditText) findViewById(R.id.ordpassword);
		newpassword = (EditText) findViewById(R.id.newpassword);
		repeatpassword = (EditText) findViewById(R.id.repeatpassword);
		TextView submitbtn = (TextView) findViewById(R.id.submitbtn);
		TextView forgetpassword = (TextView) findViewById(R.id.forgetpassword);
		// setFlags replaces all paint flags with the underline flag alone.
		forgetpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
		forgetpassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opens the forgotten-password form without passing any extra values.
				FormItem item = new FormItem("skb_forget_pw");
				gotoNextForm(item);
			}
		});
		submitbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each field must be exactly 6 characters long; only the length is checked. Checks
				// run old, new, then confirm, and stop at the first failure with its own message.
				if (ordpassword.getText().toString().equals("")
						|| ordpassword.getText().toString().length() != 6) {
					DialogHint.showPromptDialogSKB(
							SkbSettingCarPasswordActivity.this, null,
							"请输入6位数字旧密码");
					return;
				}
				if (newpassword.getText().toString().equals("")
						|| newpassword.getText().toString().length() != 6) {
					DialogHint.showPromptDialogSKB(
							SkbSettingCarPasswordActivity.this, null,
							"请输入6位数字新密码");
					return;
				}
				if (repeatpassword.getText().toString().equals("")
						|| repeatpassword.getText().toString().length() != 6) {
					DialogHint.showPromptDialogSKB(
							SkbSettingCarPasswordActivity.this, null,
							"请输入6位数字确认密码");
					return;
				}
				// The confirmation is only compared with the new password and is never sent.
				if (newpassword.getText().toString()
						.equals(repeatpassword.getText().toString())) {
					// Base64.DEFAULT ends its output with a line break, so "123456" is sent as
					// "MTIzNDU2" followed by a newline. getBytes uses the platform's default
					// charset.
					String oldpassword = Base64.encodeToString(ordpassword
							.getText().toString().getBytes(), Base64.DEFAULT);
					String newpass = Base64.encodeToString(newpassword
							.getText().toString().getBytes(), Base64.DEFAULT);
					updataNewPassWord(oldpassword, newpass);
				} else {
					DialogHint.showPromptDialogSKB(
							SkbSettingCarPasswordActivity.this, null, "密码和确认密码设置不一致");
					return;
				}
			}
		});
	}


	/**
	 * 更改车控密码
	 * @param oldpass 旧密码
	 * @param newpass 新密码
	 */
	private void updataNewPassWord(String oldpass, String newpass) {
		// No extra headers are added; both values travel in the JSON body.
		Map<String, String> SKBHeader = new HashMap<String, String>();
		com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
		param.put("oldPassword", oldpass);
		param.put("newPassword", newpass);
		// Concatenating with an empty string yields the JSON text from toString.
		String body = param + "";
		new AsyncTaskManagerSKB(this, "1001",
				SKBHeader, body, true, SkbSettingCarPasswordBean.GetToken(this))
				.execute();
	}

	/**
	 * 获取返回数据
	 * @param state 请求状态
	 * @param data 返回数据
	 */
	public void getInfoData(int state, String data) {
		// State 10000 means a reply arrived; data is then raw JSON text with "code" and "data"
		// fields.
		if (state == 10000) {
			com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject
					.parse(data);
			// The cast expects "code" to parse as an Integer.
			int code = (Integer) jsonObject.get("code");
			if (code == 200) {
				// The OK button of the success dialog closes the screen.
				DialogHint.showDialogSKB(this,
						new DialogHint.OnClickOKListener() {

							@Override
							public void onClickOK() {
								finish();
							}
						}, "新密码设置完成");
			} else {
				// On any code but 200 the server's "data" string is shown as the message and the
				// screen stays open for another try.
				DialogHint.showDialogSKB(this, null,
						(String) jsonObject.get("data"));
			}
		} else {
			DialogHint.showDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
		}
	}

}
