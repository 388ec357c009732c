/*
 * Shows the completion screen after a service reservation is changed. resetControls binds the
 * return link and fills the message views from MessageHelp entries MS22201 to MS22204. Both the
 * return link and the back key leave for the carservice_active_top form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.MessageHelp;

/**
 * 服务预约更改完成画面
 */
public class ServiceOrderModifyEndActivity extends BaseFormActivity {

	/**
	 * msg文本
	 */
	private TextView text1;
	/**
	 * msg文本
	 */
	private TextView text2;

	/**
	 * msg文本
	 */
	private TextView text3;
	/**
	 * msg文本
	 */
	private TextView text4;
	private FormItem item;
	/**
	 * 更改完成，返回预约服务top
	 */
	private TextView goToCarServiceText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void resetControls() {
		super.resetControls();
		goToCarServiceText = (TextView) findViewById(R.id.text_modifyend_goto);
		goToCarServiceText.setOnClickListener(this);
		text1 = (TextView) findViewById(R.id.text_modifyend_text1);
		text2 = (TextView) findViewById(R.id.text_modifyend_text2);
		text3 = (TextView) findViewById(R.id.text_modifyend_text3);
		text4 = (TextView) findViewById(R.id.text_modifyend_text4);
		// All four messages are set only when MS22201 exists; otherwise the layout text is kept.
		if (MessageHelp.getMsgContent("MS22201") != null) {
			text1.setText(MessageHelp.getMsgContent("MS22201"));
			text2.setText(MessageHelp.getMsgContent("MS22202"));
			String msgContent3 = MessageHelp.getMsgContent("MS22203");
			if (msgContent3 != null) {
				// The stored text can hold a literal two-character backslash-n. Replacing it with
				// a real newline makes the view break the line there, so two sentences joined by
				// it show on two lines.
				if (msgContent3.contains("\\n")) {
					msgContent3 = msgContent3.replace("\\n", "\n");
				}
			}
			text3.setText(msgContent3);
			text4.setText(MessageHelp.getMsgContent("MS22204"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int paramInt = v.getId();
		if (paramInt == R.id.text_modifyend_goto) {
			finish();
			item = new FormItem("carservice_active_top");
			if (item != null) {
				gotoNextForm(item);
			}
		}
	}

	/**
	 * ********按钮的功能*******
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				item = new FormItem("carservice_active_top");
				if (item != null) {
					gotoNextForm(item);
				}
				finish();
				// Returning true stops the default back handling after the explicit navigation.
				// The menu key is consumed and ignored.
				return true;
			}
			case KeyEvent.KEYCODE_MENU: {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
