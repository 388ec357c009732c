/*
 * Fetches the points help text and shows it as a list. onCreate sends request "23001" only on a
 * fresh start. resetControls looks up the list view and wires the back button. The main-looper
 * handler passes the reply to InsurancePointConnector, decodes the text, has ToolBoxConnector
 * split it into GroupUser entries and binds them through a UserTextAdapter. Three listed codes
 * show a code-specific error dialog that finishes the screen. Other codes show an information
 * dialog, and a non-zero what closes the activity.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.UserTextAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

/**
 * 车客积分-帮助
 */
public class InsurancePointHelpActivity extends BaseFormActivity {

	private ListView lexus_user_info_list; // 帮助信息列表
	private UserTextAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}

		getHelpText();

	}

	@Override
	protected void resetControls() {
		super.resetControls();

		// The reply handler writes to this field, so the list must be looked up here before a
		// successful reply is handled.
		lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
		ImageView page_back = (ImageView) findViewById(R.id.page_back);
		page_back.setOnClickListener(this);

	}

	// 获取车客积分帮助信息
	private void getHelpText() {
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					StringBuilder texts = new StringBuilder();
					String result = InsurancePointConnector.getInstance()
							.receiveGetHelpText((String) msg.obj, texts);
					if (result.equals("023000")) {

						String helpTexts = "";
						// Empty help text leaves the list without an adapter.
						if (texts.toString() != null
								&& !texts.toString().equals("")) {
							helpTexts = Utility.decode(texts.toString()); // 解密
							ArrayList<GroupUser> data = new ArrayList<GroupUser>();
							// data starts empty and is filled by receiveSetTextUser from the
							// decoded text before it is handed to the adapter.
							ToolBoxConnector.getInstance().receiveSetTextUser(
									helpTexts, data);
							// A new adapter is built for each successful reply and replaces any
							// earlier one.
							adapter = new UserTextAdapter(
									InsurancePointHelpActivity.this,
									2);
							adapter.setList(data);
							lexus_user_info_list.setAdapter(adapter);
						}
					} else if (result
							.equals("223110")
							|| result
									.equals("223401")
							|| result
									.equals("223999")) {
						// Only these three codes use getErrMeg and the finishing error dialog.
						int errMeg = DialogFactory.getErrMeg(result);
						handleError(errMeg);
					} else {
						// No handler is passed here, unlike handleError, so nothing in this branch
						// finishes the activity.
						DialogFactory
								.show(InsurancePointHelpActivity.this,
										DialogFactory.DialogType.INFORMATION,
										R.string.dlg_msg_error_result_code_1VV002);
					}

				} else {
					InsurancePointHelpActivity.this.finish();
				}
			}
		};

		AsyncTaskManager asnyTask = new AsyncTaskManager(this,
				"23001", mHandler);

		asnyTask.execute();
	}

	private void handleError(int errorMessageId) {
		Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR,
				errorMessageId, errorDialogHandler);
	}

	/**
	 * super.onClick is not called, so only page_back is handled and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_back:
			InsurancePointHelpActivity.this.finish();
			break;
		default:
			break;
		}
	}

}
