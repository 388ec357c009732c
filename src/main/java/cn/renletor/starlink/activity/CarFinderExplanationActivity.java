/*
 * Loads explanation text from the server and shows it in a list. On a fresh start, onCreate finds
 * the list view and sends request 11020; a restored instance does nothing more. The main-thread
 * handler decodes the returned text, splits it into GroupUser rows and binds them through
 * UserTextAdapter. A failed request closes the screen at once; an error result shows an error
 * dialog that closes the screen when dismissed.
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

public class CarFinderExplanationActivity extends BaseFormActivity {

	private ListView lexus_user_info_list;//介绍
	private UserTextAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果意外销毁了，不再处理
		if (savedInstanceState != null) {
			// When restored after the system destroyed it, the screen skips the lookup and the
			// text request.
			return;
		}
		lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
		getExplainText();
	}

	//获得说明文本
	private void getExplainText() {

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 异常的情况
				if (msg.what != 0) {
					finish();
					return;
				}
				// 返回的信息合并
				StringBuilder temp = new StringBuilder();
				String result = ToolBoxConnector.getInstance().receiveGetCommonQuestionText((String) msg.obj, temp);
				// Only "011000" fills the list. If the returned text is empty, the list is left
				// without an adapter.
				if (result.equals("011000")) {// 正常的情况
					if (temp.toString() != null && !temp.toString().equals("")) {
						// 解码
						String explaintext = Utility.decode(temp.toString());

						ArrayList<GroupUser> list = new ArrayList<>();

						ToolBoxConnector.getInstance().receiveSetTextUser(explaintext, list);
						// The second argument 2 picks the adapter's display mode for this screen.
						adapter = new UserTextAdapter(CarFinderExplanationActivity.this,2);
						adapter.setList(list);
						lexus_user_info_list.setAdapter(adapter);
					}

				} else if (result.equals("211000") || result.equals("211004")) {
					// These two codes have their own messages from DialogFactory; any other code
					// gets the default error text.
					int resId = DialogFactory.getErrMeg(result);
					handleError(resId);
				} else {// 異常
					handleError(R.string.dlg_msg_error_default);
				}
			}
		};
		AsyncTaskManager manager = new AsyncTaskManager(this, "11020", handler);
		manager.execute();
	
	}

	private void handleError(int id) {
		Handler handlers = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 关闭画面
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, id, handlers);
	}

}
