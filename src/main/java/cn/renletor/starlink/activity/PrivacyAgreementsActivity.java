/*
 * Shows the privacy agreement text in a WebView. resetControls binds the views, starts an
 * asynchronous request for the file named PrivacyAgreementDescription, and configures the WebView
 * settings. The reply handler decodes the returned text with Utility.decode and loads it as HTML.
 * A message with any what other than 0 closes the page.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.UserTextAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.Utility;

public class PrivacyAgreementsActivity extends BaseFormActivity {

	private ImageView agreements_back;
	private UserTextAdapter adapter;
	private WebView lexus_user_info_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}	
	@Override
	protected void resetControls() {
		super.resetControls();
		agreements_back=(ImageView) findViewById(R.id.agreements_back);
		lexus_user_info_list=(WebView) findViewById(R.id.lexus_user_info_yin_list);
		// Starts the request before the settings below are applied; content is loaded only later,
		// when the reply is handled.
		getDataList();
		WebSettings settings1 = lexus_user_info_list.getSettings();
		settings1.setJavaScriptEnabled(true); 
		settings1.setAllowFileAccess(true);
		settings1.setBuiltInZoomControls(true);
		agreements_back.setOnClickListener(this);
	}
	private void getDataList() {// 获取隐私协议文本
		Handler handler = new Handler(Looper.getMainLooper()) {
			// Runs on the main looper; a what of 0 carries the response XML in obj.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					StringBuilder questionText = new StringBuilder();

					String result = ToolBoxConnector.getInstance()
							.receiveGetCommonQuestionText((String) msg.obj,
									questionText);

					// Only code "031000" with non-empty text updates the page. Any other code
					// leaves the WebView empty and shows no message.
					if (result.equals("031000")) {
						if (questionText.toString() != null
								&& !questionText.toString().equals("")) {
							
							String htmlString1=Utility.decode(questionText.toString());
							// With a null base URL, the decoded string is rendered directly as
							// utf-8 text/html.
							lexus_user_info_list.loadDataWithBaseURL(null, htmlString1,  
					                "text/html", "utf-8", null);
						}
					}

					break;
				}
				default:
					PrivacyAgreementsActivity.this.finish();
					break;
				}
			}
		};
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>")
				.append("<COMMON>")
				.append("</COMMON>")
				.append("<FILE_NAME>")
				.append("PrivacyAgreementDescription")
				.append("</FILE_NAME>")
				.append("</SPML>");

		// 启动asyncTask
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
				PrivacyAgreementsActivity.this, "31001", handler,
				stringBuffer.toString());
		// Sends the request under code 31001; unlike the password screens, no boolean argument is
		// passed.
		asyncTaskManager.execute();

	}
	@Override
	public void onClick(View v) {
		
			// super.onClick is not called, so only the back icon is handled here.
			if(v.getId()==R.id.agreements_back){
				finish();
			}
		
	}
	
}
