/*
 * Shows a login help page fetched from the server. resetControls finds the back button, a fallback
 * text view and a WebView, then getDataList sends an SPML request asking for the "说明" text type.
 * The reply comes back through a main-looper Handler. When the server answers "063000" with
 * non-empty text, the handler loads the decoded HTML into the WebView; otherwise it keeps the
 * WebView hidden and the static text visible. Back finishes the screen and Menu is swallowed.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.Utility;

public class LoginHelpActivity extends BaseFormActivity {
	 
	private ImageView pagebackImg;
	private WebView displayWeb;
	private TextView displayText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void resetControls() {
		super.resetControls();
		pagebackImg=(ImageView) findViewById(R.id.page_back);
		pagebackImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
				finish();
			}
		});
		displayText = (TextView) findViewById(R.id.text_loginhelp_string);
		displayWeb = (WebView) findViewById(R.id.web_loginhelp);
		// An ARGB value of 0 is fully transparent, so the layout background shows behind the page.
		displayWeb.setBackgroundColor(0); // 背景色
		displayWeb.getSettings().setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
		// The request is sent only after displayText and displayWeb are assigned, because the
		// reply handler switches their visibility.
		getDataList();
	}
	private void getDataList() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A what of 0 carries the response body in msg.obj; any other what closes the
				// screen.
				switch (msg.what) {
				
				case 0:
					StringBuilder outputAuthLimitInfo = new StringBuilder();
					String responceCode = ToolBoxConnector.getInstance().receiveGetCommonQuestionText(
							(String) msg.obj, outputAuthLimitInfo);
					
					if (responceCode.equals("063000")) {
						if (outputAuthLimitInfo.toString() != null
								&& !outputAuthLimitInfo.toString().equals("")) {
							// Utility.decode turns the returned text into the HTML markup that is
							// given to the WebView with a null base URL.
							String str=Utility.decode(outputAuthLimitInfo.toString());
							displayWeb.loadDataWithBaseURL(null, str,
									"text/html", "UTF-8", null);
							displayWeb.setVisibility(View.VISIBLE);
							displayText.setVisibility(View.GONE);
						}else {
							displayWeb.setVisibility(View.GONE);
							displayText.setVisibility(View.VISIBLE);
							
						}
					} else {
						displayWeb.setVisibility(View.GONE);
						displayText.setVisibility(View.VISIBLE);
					}
					break;
				default:
					finish();
					break;
				}
			}
		};

		// 请求ＸＭＬ
		StringBuffer sendMsg = new StringBuffer();
		// ヘッダ
		sendMsg.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sendMsg.append("<SPML>");
		sendMsg.append("<COMMON>");
		sendMsg.append("</COMMON>");
		sendMsg.append("<TEXT_TYPE>说明</TEXT_TYPE>");

		sendMsg.append("</SPML>");

		// Service id "63002" is paired with the request XML, and the handler above receives the
		// result on the main thread.
		AsyncTaskManager loginCheckManager = new AsyncTaskManager(this,
				"63002", handler,
				sendMsg.toString(), true);
		loginCheckManager.execute();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		// Menu is consumed here with no action, and in onKeyUp it returns false without reaching
		// the superclass.
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return false;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Always reports true to the BaseFormActivity check.
	 */
	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}

}
