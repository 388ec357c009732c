/*
 * Fetches a server text and shows it read-only. onCreate sets the tab bar and starts an
 * AsyncTaskManager request "13002", whose handler runs on the main looper. When the handler gets
 * what 0, obj holds the reply, which InformationConnector parses into a builder; the decoded text
 * fills InfoExplainText. Two listed codes show a code-specific error dialog, any other code shows
 * the default error, and any non-zero what closes the screen.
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
 * 主页-信息中心-新闻界面
 */
public class InformationNewsActivity extends BaseFormActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When restoring from saved state, the tab bar is not set again and no new request is
		// sent.
		if (savedInstanceState != null) {
		    return;
		}
		
        setTabMenuBar(AppMain.getContractForm());

        getNewsText();

    }

    // 获得新闻信息，填充到TextView
    private void getNewsText() {
        Handler lexusReceiveHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    StringBuilder tabList = new StringBuilder();
                    String result = InformationConnector.getInstance().receiveGetWhatsNewText((String)msg.obj, tabList);
                    // Only this result code fills the text view.
                    if (result.equals("013000")) {

                        String texts = "";
                        // An empty builder skips decoding, so the view is set to an empty string.
                        if (tabList.toString() != null && !tabList.toString().equals("")) {
                            texts = Utility.decode(tabList.toString());
                        }

                        TextView _text = (TextView) findViewById(R.id.InfoExplainText);
                        _text.setText(texts);
                        _text.setEnabled(false);
                    } else if (result.equals("213110") || result.equals("213401")) {
                        int errMeg = DialogFactory.getErrMeg(result);
                        handleError(errMeg);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                } else {
                    // A non-zero what ends the screen without showing an error.
                    finish();
                }
            }
        };

        AsyncTaskManager newsSendTask = new AsyncTaskManager(this,
                "13002", lexusReceiveHandler);
        newsSendTask.execute();
    }

    /**
     * The dialog gets a handler that finishes the activity when it is signalled, so every error
     * path ends by leaving the screen.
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
