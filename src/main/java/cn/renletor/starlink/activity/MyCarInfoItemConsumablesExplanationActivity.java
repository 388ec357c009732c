/*
 * Shows the explanatory text for one consumable group on the my-car screen. onCreate takes the
 * group id from the launching intent and sets up the tab bar. It then starts asynchronous request
 * "10009". When the request finishes, a main-looper Handler parses the response for that group id
 * and either fills the text view or shows an error dialog that closes the screen.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.Utility;

/**
 * 我的车主消耗品分类说明画面类。
 * 
 */
public class MyCarInfoItemConsumablesExplanationActivity extends BaseFormActivity {

    /** 区分ID */
    private String kbnId = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The group id is read before super.onCreate runs. If the intent has no extras or no
        // "formParams" bundle, kbnId keeps its empty-string default and is still passed to the
        // response parser.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Bundle paramsBundle = bundle.getBundle("formParams");
            if (paramsBundle != null) {
                // GetパラメータからgroupId取得
                FormItem formItem = (FormItem) paramsBundle.getSerializable("formItem");
                kbnId = (String) formItem.map.get("groupId");
            }
        }

        super.onCreate(savedInstanceState);
        // On state restore the method returns before the tab bar is set and before the request is
        // sent, so recreating the activity never fires a second request.
        if (savedInstanceState != null) {
            return;
        }
        // タブ設定
        setTabMenuBar(AppMain.getContractForm());

        // 説明文取得＆表示
        getExplainText();
    }

    /**
     * 説明文の取得
     */
    private void getExplainText() {

        // Handlerを実行
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // 結果が失敗の場合
                if (msg.what != 0) {
                    // Any non-zero msg.what means the task did not deliver a response, so the
                    // screen closes at once without a dialog.
                    finish();
                    return;
                }
                String ret;
                StringBuilder explainText = new StringBuilder();
                // The connector parses the raw response in msg.obj, writes the text for kbnId into
                // explainText, and returns a result code; only "010000" counts as success.
                ret = MyCarInfoConnector.getInstance().receiveGetKbnExplainText((String) msg.obj,
                        kbnId, explainText);
                // 区分別説明文の取得が成功した場合
                if (ret.equals("010000")) {
                    String textStr = explainText.toString();
                    TextView text = (TextView) findViewById(R.id.TextViewExplainText);
                    // 取得した文字列を表示
                    if (!textStr.equals("")) {
                        // Non-empty text is passed through Utility.decode before display, while an
                        // empty result falls back to the localized "no detail data" message.
                        text.setText(Utility.decode(textStr));
                    } else {
                        text.setText(getString(R.string.form_msg_no_detail_data));
                    }
                } else {
                    // error発生時
                    handleError(R.string.dlg_msg_error_default);
                }
            }
        };

        // 非同期にJSONを送信して戻り値を取得
        AsyncTaskManager task = new AsyncTaskManager(this, "10009", handler);
        // タスク実行
        task.execute();
    }

    /**
     * エラー発生時の処理
     * 
     * @param msgId
     *            メッセージID
     */
    private void handleError(int msgId) {
        // ダイアログを閉じた後、画面を閉じる
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
            }
        };
        // The handler given to the dialog runs after the dialog is dismissed, so the user reads
        // the message before the activity finishes.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, handler);
    }

    /**
     * {@inheritDoc}
     */
    public void onDestroy() {
        // kbnId is cleared after the base class has finished its own teardown.
        super.onDestroy();
        // 区分IDの破棄
        kbnId = null;
    }
}
