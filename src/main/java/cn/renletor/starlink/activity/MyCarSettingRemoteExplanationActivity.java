/*
 * Fetches explanatory text entries from the server and shows them in a list. onCreate sends one
 * request, and its main-thread handler passes the response to ToolBoxConnector, decodes the text,
 * turns it into GroupUser rows and binds them through a UserTextAdapter. Known error codes and the
 * fallback both go to handleError, which shows an error dialog and closes the screen once the
 * dialog replies.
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

public class MyCarSettingRemoteExplanationActivity extends BaseFormActivity {

    private ListView lexus_user_info_list;
    private UserTextAdapter adapter;

	// ------------------------------------------------------------
	// フォーム主要イベント
	// ------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On recreation from a saved state no request is sent, and the list view field is left
		// unset.
		if (savedInstanceState != null) {
			return;
		}

        lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
        getRemoteExplainText();
	}

	// ------------------------------------------------------------
	// 個別共通メソッド
	// ------------------------------------------------------------

    private void getRemoteExplainText(){

        // The handler runs on the main looper so it may touch the list view. A what of 0 carries
        // the response string in msg.obj, and any other value closes the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {

                    String response = (String) msg.obj;
                    StringBuilder  strBuilder = new StringBuilder();
                    // The call fills strBuilder with the raw text and returns a result code. Only
                    // "011000" leads to a list being built, and an empty text leaves the screen
                    // blank.
                    String ret = ToolBoxConnector.getInstance().receiveGetCommonQuestionText(response,strBuilder);
                    if(ret.equals("011000")) {
                        if (strBuilder.toString() == null || strBuilder.toString().equals("")) {
                            return;
                        } else {
                            String decoded = Utility.decode(strBuilder.toString());
                            ArrayList<GroupUser> userList = new ArrayList<GroupUser>();
                            ToolBoxConnector.getInstance().receiveSetTextUser(decoded, userList);
                            // The rows are set on the adapter before it is attached, so the list
                            // shows them as soon as it is bound.
                            adapter = new UserTextAdapter(MyCarSettingRemoteExplanationActivity.this, 2);
                            adapter.setList(userList);
                            lexus_user_info_list.setAdapter(adapter);
                        }
                    } else if (ret.equals("211000")
                            || ret.equals("211004")
                            || ret.equals("211401")) {
                        // These three codes get a message chosen by DialogFactory.getErrMeg. Any
                        // other code shows the default error text.
                        int errMsgId = DialogFactory.getErrMeg(ret);
                        handleError(errMsgId);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                } else {
                    finish();
                }
            }
        };
        new AsyncTaskManager(this, "11009", handler).execute();
    }

    /**
     * エラーを処理する。
     *
     * @param errMsg
     */
    private void handleError(int errMsg) {
        // Whatever message the dialog sends to this handler finishes the activity, so every error
        // path ends the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(MyCarSettingRemoteExplanationActivity.this,
                DialogFactory.DialogType.ERROR, errMsg, handler);
    }
}
