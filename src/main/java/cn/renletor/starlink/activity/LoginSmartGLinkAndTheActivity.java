/*
 * Shows an explanation list on the login screen, preferring server content and falling back to a
 * bundled copy. onCreate runs only on a fresh start: it finds the list, and getWebExplainText
 * sends an SPML request for the WHATISMYLEXUS text under service "E6010". When the reply code is
 * "0E6000" and the text is non-empty, the decoded text is parsed into GroupUser rows and shown
 * through a SocUserTextAdapter. Any other code calls getExplainText, which reads the asset
 * "15001.xml" on a worker thread and feeds it to the same parser and adapter on the main thread.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.adapter.SocUserTextAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LoginSmartGLinkAndTheActivity extends BaseFormActivity {
	
	private ListView lexus_user_info_list;
	private SocUserTextAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state, nothing is looked up or requested, so
		// lexus_user_info_list stays null for this instance.
		if (savedInstanceState != null) {
			return;
		}
		lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
		getWebExplainText();
		TextView tvView=(TextView) findViewById(R.id.InfoExplainText);
		// This static text is set right after the request starts; the reply arrives later through
		// the handler, so the text is in place first.
		tvView.setText(R.string.form_msg_smart_g_link_and_the);
	}
	
	private void getExplainText() {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 正常终了
					ArrayList<GroupUser> list = new ArrayList<GroupUser>();
					ToolBoxConnector.getInstance().receiveSetTextUser(
							(String) msg.obj, list);
					
					adapter = new SocUserTextAdapter(LoginSmartGLinkAndTheActivity.this, 2);
					adapter.setShow2(true);
					adapter.setList(list);
					lexus_user_info_list.setAdapter(adapter);
					break;
				default:
					finish();
					break;
				}
				// This runs after both the success and the failure branch, so the auto-login flag
				// is cleared once the bundled text has been handled.
				AppMain.setNowUnderAutoLogin(false);
			}
		};
		Thread readObject = new Thread() {
			public void run() {
				try {
					InputStream inputStream = getAssets().open("15001.xml");
					// available() sizes the buffer and a single read fills it, so the whole asset
					// is expected to arrive in one call.
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					inputStream.close();
					String text = new String(buffer, "UTF-8");
					// Posting to the main-looper handler moves the list update off the worker
					// thread. On an IOException nothing is posted and the list gets no adapter.
					handler.sendMessage(handler.obtainMessage(0, text));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		readObject.start();
	}
	
	private void getWebExplainText() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					StringBuilder outputAuthLimitInfo = new StringBuilder();
					String responceCode = ToolBoxConnector.getInstance().receiveGetCommonQuestionText(
							(String) msg.obj, outputAuthLimitInfo);
					// A "0E6000" reply with empty text leaves the list empty without trying the
					// bundled copy; only a different code falls back.
					if (responceCode.equals("0E6000")) {
						if (outputAuthLimitInfo.toString() != null
								&& !outputAuthLimitInfo.toString().equals("")) {
							String smartGLinkText = Utility.decode(outputAuthLimitInfo.toString());
							ArrayList<GroupUser> list = new ArrayList<GroupUser>();
							ToolBoxConnector.getInstance().receiveSetTextUser(
									smartGLinkText, list);
							
							// Mode 2 with setShow2(true) matches the adapter setup in
							// getExplainText, so both sources render the same way.
							adapter = new SocUserTextAdapter(LoginSmartGLinkAndTheActivity.this, 2);
							adapter.setShow2(true);
							adapter.setList(list);
							lexus_user_info_list.setAdapter(adapter);
						}
					}else{
						//没有通信，显示内部数据
						getExplainText();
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
		sendMsg.append("<TEXT_TYPE>WHATISMYLEXUS</TEXT_TYPE>");
		sendMsg.append("</SPML>");
		AsyncTaskManager loginCheckManager = new AsyncTaskManager(this,
				"E6010", handler,
				sendMsg.toString(), true);
		loginCheckManager.execute();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}
}
