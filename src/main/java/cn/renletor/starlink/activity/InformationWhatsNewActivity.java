/*
 * Fetches the what's-new text and shows it in a disabled TextView. After the tab bar is set,
 * getWhatsNewText sends request "13001" through AsyncTaskManager with a handler on the main
 * looper. When what is 0, InformationConnector.receiveGetWhatsNewText fills a builder from the
 * reply string; the content is decoded with Utility.decode and shown. Two specific codes and all
 * other codes lead to different error dialogs. A non-zero what finishes the activity.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InformationConnector;
import cn.renletor.starlink.util.Utility;

/**
 * 主页-信息中心-现在新消息界面
 */
public class InformationWhatsNewActivity extends BaseFormActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A restored instance returns early, so the request is sent only on a fresh start.
		if (savedInstanceState != null) {
		    return;
		}
		
        setTabMenuBar(AppMain.getContractForm());

        getWhatsNewText();

    }

    // 获得现在新消息文本，回填到TextView
    private void getWhatsNewText() {

        Handler lexusReceiveHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    StringBuilder tabList = new StringBuilder();

                    String result = InformationConnector.getInstance()
                            .receiveGetWhatsNewText((String)msg.obj, tabList);

                    // Only this result code leads to the text view being filled.
                    if (result.equals("013000")) {

                        String texts = "";
                        // With an empty builder the decode step is skipped and an empty string is
                        // shown.
                        if (tabList.toString() != null
                                && !tabList.toString().equals("")) {
                            texts = Utility.decode(tabList.toString());
                        }

                        // 从R.id.InfoExplainText 这个ID中获得文字控件的句柄
                        TextView _text = (TextView) findViewById(R.id.InfoExplainText);
                        _text.setText(texts);
                        _text.setEnabled(false);
                    } else if (result
                            .equals("213110") || result.equals("213401")) {
                        int errMeg = DialogFactory.getErrMeg(result);
                        handleError(errMeg);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }

                    
                } else {
                    // Any what other than 0 closes the activity without showing a dialog.
                    finish();
                }
            }
        };

        AsyncTaskManager newsSendTask = new AsyncTaskManager(
                this, "13001",
                lexusReceiveHandler);
        
        newsSendTask.execute();
    }

    /**
     * Both error branches share this helper; the activity finishes only when the dialog signals
     * its handler.
     */
    private void handleError(int errorMessageId) {
        Handler errorDialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorMessageId, errorDialogHandler);
    }

}
