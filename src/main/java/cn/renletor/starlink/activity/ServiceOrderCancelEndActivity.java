/*
 * Shows the completion screen after a service reservation is cancelled. resetControls binds the
 * return link and fills three of the message views from MessageHelp. Both the return link and the
 * hardware back key leave this screen for the carservice_active_top form.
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
 * 服务预约取消完成画面
 */
public class ServiceOrderCancelEndActivity extends BaseFormActivity {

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
	 * 取消完成，返回预约服务top
	 */
	private TextView goToCarServiceText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void resetControls() {
		super.resetControls();
		goToCarServiceText = (TextView) findViewById(R.id.text_cancelend_goto);
		goToCarServiceText.setOnClickListener(this);
		text1 = (TextView) findViewById(R.id.text_cancelend_text1);
		text2 = (TextView) findViewById(R.id.text_cancelend_text2);
		text3 = (TextView) findViewById(R.id.text_cancelend_text3);
		text4 = (TextView) findViewById(R.id.text_cancelend_text4);
		// The other messages are read only when MS32201 is present; otherwise the layout's own
		// text stays.
		if (MessageHelp.getMsgContent("MS32201") != null) {
			text1.setText(MessageHelp.getMsgContent("MS32201"));
			text2.setText(MessageHelp.getMsgContent("MS32202"));
			text4.setText(MessageHelp.getMsgContent("MS32204"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int paramInt = v.getId();
		if (paramInt == R.id.text_cancelend_goto) {
			// This screen is finished first and the top form opened after, the reverse of the
			// back-key order below.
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
				// Returning true consumes the back key, so the default back behaviour does not run
				// on top of the explicit navigation. The menu key is swallowed the same way.
				return true;
			}
			case KeyEvent.KEYCODE_MENU: {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
