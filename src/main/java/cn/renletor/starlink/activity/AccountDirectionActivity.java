/*
 * Fetches the user instructions text with request 63001 and renders it as HTML in a WebView. A
 * button moves on to the account_activation form and closes this screen. resetControls sends the
 * SPML body with TEXT_TYPE 用户使用说明. The main-thread Handler decodes the returned text with
 * Utility.decode before display.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.Utility;

public class AccountDirectionActivity extends BaseFormActivity{
	private WebView displayWeb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		Button btn_direction = (Button) findViewById(R.id.btn_direction);
		btn_direction.setOnClickListener(this);
		displayWeb = (WebView) findViewById(R.id.web_direction);
		// Color value 0 is fully transparent, so the layout behind shows through the page.
		displayWeb.setBackgroundColor(0);
		displayWeb.getSettings().setDefaultTextEncodingName("UTF-8");
		
		getDataList();

	}

	private void getDataList() {
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any nonzero what closes the screen before the reply is parsed.
				if (msg.what != 0) {
					AccountDirectionActivity.this.finish();
					return;
				}
				// 处理服务器返回的数据
				String messageStr = (String) msg.obj;
				StringBuilder strDirection = new StringBuilder(); // 保存使用说明
				// strDirection receives the text. Only 063000 with non-empty text updates the
				// view, and every other result leaves the WebView blank without a prompt.
				String strResult = ToolBoxConnector.getInstance().receiveGetCommonQuestionText(messageStr, strDirection);
				if (strResult.equals("063000")) {
					// [使用说明]请求成功
					String htmlStr = strDirection.toString();
					if (!htmlStr.equals("")) {
						htmlStr = Utility.decode(htmlStr);

						// A null base URL with explicit text/html and UTF-8 renders the decoded
						// string as inline data.
						displayWeb.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
					}
				}
			}
		};
		StringBuffer data = new StringBuffer();
		data.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
			.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("<TEXT_TYPE>用户使用说明</TEXT_TYPE>") // 请求的文本类型：用户使用说明
			.append("</SPML>");
		new AsyncTaskManager(this, "63001", mHandler, data.toString(), true).execute();
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.btn_direction:
			FormItem item = new FormItem("account_activation");
			gotoNextForm(item);
			// Finishing after starting the activation form means Back from that form does not
			// return here.
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes. Menu is consumed on key down, and on key up it returns without
		// calling super, so the default menu handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) { // 屏蔽掉系统默认的menu键功能
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) { // 屏蔽掉系统默认的menu键弹出
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
	


}
