/*
 * Fetches explanatory text from the server and shows it as a list. onCreate wires the back icon to
 * finish and starts the request. The request's main-thread handler decodes the returned text,
 * parses it into GroupUser entries and binds them through a UserTextAdapter, or shows an error
 * dialog that closes the screen.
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
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class MyCarSettingGSecurityExplanationActivity extends BaseFormActivity {
	private ListView lexus_user_info_list;
	private UserTextAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state it returns before finding the list,
		// wiring the back icon or requesting the text, so those steps run only on a fresh start.
		if (savedInstanceState != null) {
			return;
		}
		lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
		ImageView back = (ImageView) findViewById(R.id.page_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getGSecurityExplainText();
	}

	/**
	 * Gセキュリティ説明文取得
	 * 
	 */
    private void getGSecurityExplainText() {
        // A nonzero what closes the screen; otherwise msg.obj is parsed into a result code and the
        // text is appended to sb.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    finish();
                } else {
                	int errmsg = 0;
                    ToolBoxConnector connector = ToolBoxConnector.getInstance();
                    StringBuilder sb = new StringBuilder();
                    String result = connector.receiveGetCommonQuestionText((String) msg.obj, sb);

                    // On 011000 with non-empty text, the content is decoded, parsed into mList and
                    // shown with a type-2 adapter; empty text leaves the list without an adapter.
                    // Codes 211000 and 211004 get a mapped message, and any other code gets the
                    // default error.
                    if (result.equals("011000")) {
                        if (sb.toString() != null && !sb.toString().equals("")) {
                        	String contentStr = Utility.decode(sb.toString());
                        	ArrayList<GroupUser> mList = new ArrayList<GroupUser>();
                        	connector.receiveSetTextUser(contentStr, mList);
                        	adapter = new UserTextAdapter(MyCarSettingGSecurityExplanationActivity.this ,2);
                        	adapter.setShow2(true);
                        	adapter.setList(mList);
                        	lexus_user_info_list.setAdapter(adapter);
                        }
                    } else if(result.equals("211000") || result.equals("211004")){ 
                        errmsg = DialogFactory.getErrMeg(result);
                        handleError(errmsg);
                    } else {
                    	handleError(R.string.dlg_msg_error_default);
                    }

                }
            }
        };
        // Request code 11004; the task carries no data and reports to the handler above.
        AsyncTaskManager task = new AsyncTaskManager(this, "11004", handler);
        task.execute();
    }

    /**
     * Error dialog whose callback handler finishes the activity.
     */
    private void handleError(int errorMessageId) {
        Handler handlerError = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorMessageId, handlerError);
    }

}
