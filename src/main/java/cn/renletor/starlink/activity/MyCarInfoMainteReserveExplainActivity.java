/*
 * Fetches the maintenance-reservation explanation with request "10012" and shows it as a list.
 * After the response arrives, the text is decoded and parsed into GroupUser entries, and a
 * UserTextAdapter in mode 2 displays them in the list view. Listed error codes get a mapped
 * message and other failures get the default message; in both cases dismissing the dialog closes
 * the screen.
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
import cn.renletor.starlink.net.MyCarInfoWarningConnector;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

/**
 * 整備予約説明画面
 * 
 */
public class MyCarInfoMainteReserveExplainActivity extends BaseFormActivity {

    private ListView lexus_user_info_list;

    private UserTextAdapter adapter;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // The list view is looked up before the request starts because the Handler sets the
        // adapter on this field. On restore it is left null and no request is sent.
        lexus_user_info_list = (ListView) findViewById(R.id.lexus_user_info_list);
        getReserveExplainText();

    }

    /**
     * Overridden to reset properties of controls.
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        // Pageバック
        ImageView imgBack = (ImageView) findViewById(R.id.page_back);
        // The back image uses its own listener that only closes the screen, rather than routing
        // through onClick.
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 説明文の取得
     */
    private void getReserveExplainText() {
        // Handlerを実行
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 結果が失敗の場合
                if (msg.what != 0) {
                    // A non-zero msg.what means no response arrived, and the screen closes with no
                    // dialog.
                    finish();

                } else {
                    String ret;
                    StringBuilder explainText = new StringBuilder();
                    // The connector writes the explanation into explainText and returns a result
                    // code; "010000" means success.
                    ret = MyCarInfoWarningConnector.getInstance().receiveGetExplainText(
                            (String) msg.obj, explainText);
                    // 区分別説明文の取得が成功した場合
                    if (ret.equals("010000")) {
                        String textStr = explainText.toString();
                        // When the decoded text is empty, no adapter is set and the list stays
                        // blank, with no message and no dialog.
                        if (explainText != null && !explainText.toString().equals("")) {

                            // 取得した文字列を表示
                            if (!textStr.equals("")) {
                                // The text is decoded first, and ToolBoxConnector then fills
                                // UserList from the decoded string. The adapter is created with
                                // mode 2 and this list.
                                String strText = Utility.decode(explainText.toString());
                                ArrayList<GroupUser> UserList = new ArrayList<GroupUser>();
                                ToolBoxConnector.getInstance().receiveSetTextUser(strText, UserList);
                                adapter = new UserTextAdapter(MyCarInfoMainteReserveExplainActivity.this,
                                        2);
                                adapter.setList(UserList);
                                lexus_user_info_list.setAdapter(adapter);

                            }
                        }
                    } else if (ret.equals("210401") || ret.equals("210401")
                            || ret.equals("210999")) {
                        int msgId;
                        msgId = DialogFactory.getErrMeg(ret);
                        handleError(msgId);
                    } else {

                        // error発生時
                        handleError(R.string.dlg_msg_error_default);
                    }
                }
            }
        };

        // 非同期にJSONを送信して戻り値を取得
        AsyncTaskManager task = new AsyncTaskManager(this, "10012", handler);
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
        // The handler finishes the activity after the user dismisses the error dialog.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, handler);
    }

}
