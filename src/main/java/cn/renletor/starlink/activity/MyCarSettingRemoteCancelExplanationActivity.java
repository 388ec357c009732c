/*
 * Fetches the explanation text for remote cancel with request "11010" and shows it in a list.
 * onCreate finds the list and starts the request only on a fresh start. The handler decodes the
 * returned text, has ToolBoxConnector fill a GroupUser list, and binds that list through a
 * UserTextAdapter. Error event types show a dialog whose handler finishes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.UserTextAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class MyCarSettingRemoteCancelExplanationActivity extends
	BaseFormActivity {

	
	private ListView lexus_user_info_list;
	private UserTextAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 从保存的状态恢复时不重新获取
		if (savedInstanceState != null) return;
		lexus_user_info_list=(ListView) findViewById(R.id.lexus_user_info_list);
		// The list view must be assigned before this call, because the response handler sets its
		// adapter.
		getRemoteCancelExplainText();
	}

	


	// 11010:ToolBoxConnector.getCommonQuestionText
	private void getRemoteCancelExplainText() {
		Handler handler = new Handler(Looper
				.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A non-zero what closes the screen without showing any dialog.
				if (msg.what != 0) {
					finish();
					return;
				}
				StringBuilder subEventCb = new StringBuilder();
				String eventType = ToolBoxConnector.getInstance()
						.receiveGetCommonQuestionText((String) msg.obj,
								subEventCb);
				if (eventType.equals("011000")) {
					// The text arrives in subEventCb rather than the return value. An empty body
					// leaves the list without an adapter and shows no error.
					String UserTextJSONData = subEventCb.toString();
					if (UserTextJSONData != null && !UserTextJSONData.equals("")) {
						// The body is decoded with Utility.decode before ToolBoxConnector parses
						// it into GroupUser entries.
						String decodedUserTextJSONData = Utility.decode(UserTextJSONData);
						ArrayList<GroupUser> mUserArrayList = new ArrayList<GroupUser>();
								ToolBoxConnector.getInstance()
								.receiveSetTextUser(decodedUserTextJSONData, mUserArrayList);
								adapter = new UserTextAdapter(MyCarSettingRemoteCancelExplanationActivity.this, 2);
								adapter.setList(mUserArrayList);
								lexus_user_info_list.setAdapter(adapter);
					}
				} else if (eventType
						.equals("211000")
						|| eventType
								.equals("211004")) {
					// Both listed error groups take the same path, looking up their message id
					// with DialogFactory.getErrMeg.
					int errorMsgId = DialogFactory.getErrMeg(eventType);
					handleError(errorMsgId);
				}
				else if (eventType
						.equals("211110")
						|| eventType
								.equals("211401")) 
				{
					int errorMsgId = DialogFactory.getErrMeg(eventType);
					handleError(errorMsgId);
				}
				 else {// 通信失敗等の例外処理用
					// Any other event type shows the default error message.
					handleError(R.string.dlg_msg_error_default);
				}
			}
		}; 
		AsyncTaskManager connectorTask = new AsyncTaskManager(this,
				"11010", handler);
		connectorTask.execute();
	}

	/**
	 * The dialog's handler finishes this activity, so an error never leaves an empty explanation
	 * screen open.
	 */
	private void handleError(int errorMsgId) {
		Handler handler = new Handler(Looper
				.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory
				.show(this, DialogFactory.DialogType.ERROR, errorMsgId, handler);
	}

}
