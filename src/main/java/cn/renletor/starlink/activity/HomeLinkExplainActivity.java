/*
 * Shows the agreement text in a WebView and lets the user accept or refuse it. onCreate wires both
 * buttons and then fetches the text with request "31001", whose XML body names the file to return.
 * Accepting sends "B2003"; on success it opens the "homelink_list" form and closes this screen,
 * and refusing just closes it.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.renletor.starlink.R;
import cn.renletor.starlink.baidulink.HomeLinkConnector;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

public class HomeLinkExplainActivity extends BaseFormActivity {


	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated activity returns here, so the buttons get no listeners and the text is not
		// fetched again.
		if (savedInstanceState!=null){
			return;
		}


		Button btn_agree = (Button) findViewById(R.id.btn_baidulink_agree);
		Button btn_refuse = (Button) findViewById(R.id.btn_baidulink_refuse);
		webView = (WebView) findViewById(R.id.web_baidulink_explain);

		btn_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeAgreementStatus();
			}
		});

		btn_refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WebSettings settings = webView.getSettings();
		// JavaScript and file access are enabled before getDataList loads the fetched HTML into
		// this view.
		settings.setJavaScriptEnabled(true);         //影响页面排版,js动画等
		settings.setAllowFileAccess(true);           //设置可以访问文件
		settings.setBuiltInZoomControls(true);

		getDataList();

	}

	// 获取百度homelink的说明
	private void getDataList() {

		// On a successful send, the connector fills resultCode with the encoded text. The HTML is
		// loaded only when the reply id is "031000" and the text is non-empty; otherwise the view
		// stays blank. Any non-zero what closes the screen.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {

				switch (message.what) {
				case 0:
					StringBuilder resultCode = new StringBuilder();

					// receive の結果判断
					String telegramId = ToolBoxConnector.getInstance()
							.receiveGetCommonQuestionText((String) message.obj, resultCode);

					if (!telegramId.equals("031000")) {
					} else {
						if (resultCode.toString() == null || resultCode.toString().equals("")) {
						} else {
							// The stored text is decoded with Utility.decode before it is handed
							// to the WebView as UTF-8 HTML with no base URL.
							String commonQuestionText = Utility.decode(resultCode.toString());
							webView.loadDataWithBaseURL(null, commonQuestionText, "text/html", "utf-8",
									null);
						}
					}

					break;
				default:
					finish();
					break;
				}

			}

		};

		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>")
				.append("<COMMON>").append("</COMMON>").append("<FILE_NAME>")
				.append("BaiduHomeLinkDescription").append("</FILE_NAME>").append("</SPML>");

		AsyncTaskManager taskManager = new AsyncTaskManager(this,
				"31001", handler, buf.toString());

		taskManager.execute();
	}

	/**
	 * 同意百度homelink协议的状态变化
	 */
	private void changeAgreementStatus() {

		// Reply id "0B2000" opens the list form and then closes this screen. Any other id shows
		// prompt "E99999", whose OK button closes the screen, and a failed send closes it at once.
		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:

					// 电文API解析
					String telegramId = HomeLinkConnector.getInstance()
							.ReceiveChangeAgreementStatus((String) msg.obj);

					if (telegramId.equals("0B2000")) {
						FormItem formItem = new FormItem("homelink_list");
						gotoNextForm(formItem);
						finish();
					} else{

						DialogHint.showPromptDialog(HomeLinkExplainActivity.this, new DialogHint.OnClickOKListener() {
							@Override
							public void onClickOK() {
								finish();
							}
						}, "E99999");

					}

					break;

				default:
					finish();
					break;
				}

			}
		};

		AsyncTaskManager taskManager = new AsyncTaskManager(this,
				"B2003", handler, true);

		taskManager.execute();
	}
}
