/*
 * Fetches an explanation text from the server when the screen opens and shows it as a list. A
 * request is started with "12009" and no arguments. On a success code the returned text is
 * decoded, split into GroupUser items by ToolBoxConnector and bound to a new UserTextAdapter.
 * Listed or unknown error codes show a dialog whose handler finishes the activity.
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
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

/**
 * 远程维修的说明画面
 */
public class MyDealerRemoteMainteMailExplainActivity extends BaseFormActivity {
    private ListView lexus_user_info_list;
    private UserTextAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance skips both the list lookup and the fetch.
        if (savedInstanceState != null) {
            return;
        }
        
        // The list is looked up before the request starts because the response handler sets its
        // adapter.
        lexus_user_info_list = (ListView)findViewById(R.id.lexus_user_info_list);
        
        // 获取说明文本
    	getMainteMailExplainText();
    }
    	
    private void getMainteMailExplainText() {

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
	                case 0:
	    			 	// receiveGetExplainText fills buf with the text and returns the result
	    			 	// code separately.
	    			 	StringBuilder buf = new StringBuilder();
						
	    			 	// 从服务器获取结果
	    			 	String ret = MyDealerRemoteMainteMailConnector.getInstance().receiveGetExplainText((String)msg.obj, buf);

	    			 	if (ret.equals("015000")) {
	    			 		// A success reply with empty text leaves the list without an adapter
	    			 		// and shows no dialog.
	    			 		if (buf.toString() != null && buf.toString().equals("") == false) {
	    			 		
	    			 			
		    			 		// 获取的内容进行解码
					 			String explainText = Utility.decode(buf.toString());
					 			
					 			ArrayList<GroupUser> items = new ArrayList<GroupUser>();
					 			// 设置解析用户列表
					 			ToolBoxConnector.getInstance().receiveSetTextUser(explainText, items);
					 		
								// 说明文本列表
								adapter = new UserTextAdapter(MyDealerRemoteMainteMailExplainActivity.this, 2);
					            adapter.setList(items);

								lexus_user_info_list.setAdapter(adapter);
	    			 		}
	    			 	} else if (ret.equals("215110") ||
	    			 			ret.equals("215401") ||
	    			 			ret.equals("215999")) {
	    			 		// 错误码，表示异常
	    			        int msgResId = DialogFactory.getErrMeg(ret);
	    			 		handleError(msgResId);
	    			 	} else {
 			 				// 其他情况，发生错误
	    			 		handleError(R.string.dlg_msg_error_default);
		    		 	}
					break;
	                // Any msg.what other than 0 closes the screen without a dialog.
	                default:
	                	finish();
	                  break;
				}
			}
		};

		new AsyncTaskManager(this, "12009", handler).execute();
    }
    
    /**
     * 发生错误
     */
    private void handleError(int msgResId) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            	finish();
            }
        };
        DialogFactory.show(MyDealerRemoteMainteMailExplainActivity.this, DialogFactory.DialogType.ERROR, msgResId, handler);
    }

}
