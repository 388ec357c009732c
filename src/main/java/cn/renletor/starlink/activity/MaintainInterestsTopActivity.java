/*
 * Shows the maintenance-interests page as HTML fetched from the server. resetControls binds the
 * back button and WebView and reads the TEXT_TYPE value from a string resource. On a fresh start
 * only, onCreate calls getDataList, which sends that type under service "63001". A main-looper
 * Handler loads the decoded HTML when the reply code is "063000". Any other code opens a prompt
 * whose OK button closes the screen, and a non-zero message what closes it at once.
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
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

public class MaintainInterestsTopActivity extends BaseFormActivity {

	private ImageView page_back;
	private WebView webView_interests;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance sends no request, so its WebView stays empty.
		if (savedInstanceState != null) {
			return;
		}
		// This relies on resetControls having already set type and webView_interests; otherwise
		// TEXT_TYPE would carry the text "null".
		getDataList();
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		page_back = (ImageView) findViewById(R.id.page_back_vehicle_maintain);
		webView_interests = (WebView) findViewById(R.id.webView_interests);
		// The activity itself is the listener; onClick below routes this id to finish().
		page_back.setOnClickListener(this);
		type = getString(R.string.maintaininterests);
		webView_interests.setBackgroundColor(0); // 背景色
		webView_interests.getSettings().setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.page_back_vehicle_maintain:
			finish();
			break;
		}
	}

	private void getDataList() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 0:
					StringBuilder outputAuthLimitInfo = new StringBuilder();
					String responceCode = ToolBoxConnector.getInstance()
							.receiveGetCommonQuestionText((String) msg.obj,
									outputAuthLimitInfo);

					// With "063000" but empty text, nothing is loaded and no prompt appears,
					// leaving a blank page.
					if (responceCode.equals("063000")) {
						if (outputAuthLimitInfo.toString() != null
								&& !outputAuthLimitInfo.toString().equals("")) {
							if (outputAuthLimitInfo.toString() != null
									&& !outputAuthLimitInfo.toString().equals(
											"")) {
								String temp = Utility
										.decode(outputAuthLimitInfo.toString());
								webView_interests.loadDataWithBaseURL(null, temp,
										"text/html", "UTF-8", null);
							}
						}
					} else {

						// A non-empty code is passed as-is to the blue-button prompt. An empty
						// code fails this check and the next one, and reaches the last branch,
						// which shows the generic "E99999" prompt.
						if (!responceCode.equals("") && responceCode != null) {
							DialogHint.showPromptDialogBlueBtn(
									MaintainInterestsTopActivity.this,
									new DialogHint.OnClickOKListener() {

										@Override
										public void onClickOK() {
											MaintainInterestsTopActivity.this
													.finish();
										}
									}, responceCode);
						} else if (!responceCode.equals("")
								&& responceCode != "") {
							if (responceCode.contains("777")) {
								DialogHint.showPromptDialogBlueBtn(
										MaintainInterestsTopActivity.this,
										new DialogHint.OnClickOKListener() {

											@Override
											public void onClickOK() {
												MaintainInterestsTopActivity.this
														.finish();
											}
										}, responceCode);
							}else {
								DialogHint.showPromptDialog(
										MaintainInterestsTopActivity.this,
										new DialogHint.OnClickOKListener() {

											@Override
											public void onClickOK() {
												MaintainInterestsTopActivity.this
														.finish();
											}
										}, "E99999");
							}
						} else {
							DialogHint.showPromptDialog(
									MaintainInterestsTopActivity.this,
									new DialogHint.OnClickOKListener() {

										@Override
										public void onClickOK() {
											MaintainInterestsTopActivity.this
													.finish();
										}
									}, "E99999");
						}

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
		// The type string is inserted without XML escaping, so the resource value must not contain
		// markup characters.
		sendMsg.append("<TEXT_TYPE>" + type + "</TEXT_TYPE>");

		sendMsg.append("</SPML>");

		AsyncTaskManager loginCheckManager = new AsyncTaskManager(this,
				"63001", handler,
				sendMsg.toString(), true);
		loginCheckManager.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back finishes the screen directly instead of going through the superclass; Menu is
		// consumed with no action.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
