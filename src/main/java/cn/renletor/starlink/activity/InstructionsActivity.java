/*
 * Shows a document as HTML in a WebView. The document is named by FILE_NAME in the "formParams"
 * bundle of the launching intent. initView wires both back controls, sets the title and configures
 * the WebView before any request is sent. getClassicalChinese sends request "E8007" through
 * AsyncTaskManager. Its main-looper handler checks the code from
 * ChargingPileConnector.receiveCommon. On success, the XML reply is converted with XmlToJson and
 * mapped by Gson through EmlBean into CarInfo. The decoded DESCRIPTION field is then loaded as
 * HTML. Any other code shows a connection message dialog.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.XmlToJson;

import com.google.gson.Gson;

public class InstructionsActivity extends BaseFormActivity {

	private RelativeLayout rel_left;
	private ImageView iv_back;
	
	private WebView web_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}

		initView();

		Intent _inte = getIntent();
		Bundle _bun = _inte.getExtras();
		// Requires the launching intent to carry extras; a request is made only when the
		// formParams bundle is present.
		Bundle bundle = _bun.getBundle("formParams");
		if (bundle != null) {
			String fileName = bundle.getString("FILE_NAME");
			getClassicalChinese(fileName);
		}

	}

	private void initView() {
		rel_left = (RelativeLayout) findViewById(R.id.rel_left);
		rel_left.setOnClickListener(this);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		TextView _title = (TextView) findViewById(R.id.text_gbook_title);
		_title.setText(getResources().getText(R.string.remote_charging_instructions));

		web_view = (WebView) findViewById(R.id.web_view);
		WebSettings _ws = web_view.getSettings();
		_ws.setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps page navigation inside this WebView.
		web_view.setWebViewClient(new WebViewClient());
		_ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		_ws.setLoadWithOverviewMode(true);
		_ws.setUseWideViewPort(true);
		_ws.setDefaultTextEncodingName("utf-8");
		_ws.setDomStorageEnabled(true);
	}

	// 通用返回
	private void getClassicalChinese(final String fileName) {
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A non-zero what is ignored here, so the screen stays open.
				if (msg.what == 0) {
					String result = ChargingPileConnector.getInstance()
							.receiveCommon((String) msg.obj);
					if (result.equals("0E8000")) {

						// The same raw reply already checked by receiveCommon is parsed again here
						// into JSON.
						XmlToJson xmlToJson = new XmlToJson.Builder(
								(String) msg.obj)
								.forceClassForPath("/SPML/e-ML/PositionInfo")
								.forceClassForPath("/SPML/e-ML/VehicleInfo")
								.forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
								.forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
								.forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
								.forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
								.forceClassForPath("/SPML/e-ML/RemoteControlResult")
								.forceClassForPath("/SPML/e-ML/RealtimeStatusResult").forceList("").build();

						CarInfo car_bean = null;
						// Any conversion or mapping exception is swallowed, leaving car_bean null
						// so nothing is loaded and no dialog appears.
						try {
							Gson gson = new Gson();

							EmlBean bean = gson.fromJson(
									xmlToJson.toJson().toString(), EmlBean.class);
							if (bean != null) {
								// The eML sub-tree is re-serialised and parsed again, so CarInfo
								// only has to match that part of the reply.
								String bodyJson = new Gson().toJson(bean.getSPML().getEML());
								car_bean = new Gson().fromJson(bodyJson, CarInfo.class);
							}
						} catch (Exception e) {
						}
						if (car_bean != null) {
							car_bean.setCode(result);
							
							String img_content = car_bean.getDESCRIPTION();
							// DESCRIPTION is decoded before loading; the result is used as the
							// HTML body.
							img_content = Utility.decode(img_content);
							
							// The HTML is passed as plain text, not base64; the charset is given
							// as the encoding.
							web_view.loadDataWithBaseURL(null, img_content, "text/html", "UTF-8", null);
						}
					} else {
						// Both dialog callbacks are empty, so closing the dialog leaves the
						// activity open.
						DialogHint.showEConnectMessageDialog(InstructionsActivity.this, new DialogHint.EConnectOnClickListener() {

							@Override
							public void onConfirm() {

							}

							@Override
							public void onCancel() {

							}
						}, result, "请求发送失败。请稍后重试。§确定");
					}
				}
			}
		};

		// E8007: 功能説明書用E-CONNECT_通用 请求信息
		String _seq = ChargingPileConnector.getInstance().addSEQ();
		String file_name = ChargingPileConnector.getInstance().addTag("FILE_NAME", fileName);

		AsyncTaskManager asnyTask = new AsyncTaskManager(this, "E8007", mHandler, true);
		// The request body is the sequence tag followed by the FILE_NAME tag, joined in that
		// order.
		asnyTask.execute(_seq + file_name);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// The back icon and the left area share one exit path.
		case R.id.iv_back:
		case R.id.rel_left:
			finish();
			break;

		default:
			break;
		}
	}

}
