/*
 * Fetches the fingerprint-related agreement text from the server and shows it as HTML in a
 * WebView. resetControls binds the back image and the WebView, then calls getDataList. getDataList
 * builds an XML request and hands it to AsyncTaskManager together with a main-looper Handler. When
 * the handler gets a reply, ToolBoxConnector parses it, and if the result code matches, the
 * decoded text is loaded into the WebView. The back image and the back key close the page, and the
 * menu key is swallowed.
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

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.Utility;

/**
 * 展示指纹相关协议的页面
 */
public class FingerprintProtocolActivity extends BaseFormActivity {
	
	
	private ImageView backImg;
	private WebView displayaWeb;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void resetControls() {
		super.resetControls();
		
		backImg = (ImageView) findViewById(R.id.page_back); 
		backImg.setOnClickListener(this);
		
		displayaWeb = (WebView)findViewById(R.id.web_fingerPro);
		// A colour value of 0 is fully transparent, so the page background shows through behind
		// the HTML.
		displayaWeb.setBackgroundColor(0); // 设置背景色
		displayaWeb.getSettings().setDefaultTextEncodingName("UTF-8");
		
		getDataList();
	}

	
	/**
	 * 获取协议内容并在页面显示
	 */
	private void getDataList() {

		// The handler is bound to the main looper, so handleMessage runs on the UI thread, where
		// the WebView must be touched.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) { 

				// Any non-zero what closes the page without showing anything.
				if (msg.what != 0) {
					finish();
				}
				else {
					StringBuilder errorCode = new StringBuilder();
					// The builder passed in is read afterwards as the content. It is used only
					// when the returned code equals "063000"; any other code leaves the WebView
					// blank.
					if (ToolBoxConnector.getInstance()
							.receiveGetCommonQuestionText((String) msg.obj, errorCode).equals("063000")) {
						
						if (errorCode.toString()!=null && !errorCode.toString().equals("")) {
							// The content loads with a null base URL as UTF-8 HTML. Empty content
							// is skipped.
							String webData = Utility.decode(errorCode.toString());
							// 将网页内容加载到webview中显示
							displayaWeb.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
						}
					}
				}
			}
		};

		// The TEXT_TYPE element selects which text the server returns; the COMMON element is sent
		// empty.
		StringBuffer sbPackage = new StringBuffer();// 需要发送的报文
		sbPackage.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sbPackage.append("<SPML>"); 
		sbPackage.append("<COMMON>");// 固定
		sbPackage.append("</COMMON>");// 固定
		sbPackage.append("<TEXT_TYPE>指纹相关协议</TEXT_TYPE>");
		sbPackage.append("</SPML>");
		
        // The request goes out under "63001", and the reply comes back through the handler above.
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(
                FingerprintProtocolActivity.this, 
                "63001",
                handler,
                sbPackage.toString(), 
                true);
        mAsyncTaskManager.execute();
	}
	
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		switch (view.getId()) {
		case R.id.page_back:
			finish();
			break;
		default:
			break;
		}
		
	}

 

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the menu key does nothing on this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 当按下返回键时
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) { // 屏蔽菜单键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
