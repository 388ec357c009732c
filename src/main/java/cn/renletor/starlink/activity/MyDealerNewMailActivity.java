/*
 * Composes and sends a message to a dealer store, either as a new message or as a reply. onCreate
 * reads a "store_info" map from the launching intent and shows the store name as sender. It picks
 * composition code "3" with no reply id when the map has no "global_key"; otherwise it picks "5",
 * uses that key as the reply id and fixes a "Re:" subject. Pressing send checks the subject and
 * body, then getSendDmail posts the store code, composition code, reply id and escaped texts
 * through AsyncTaskManager. A successful reply sets RESULT_DMAIL_SEND and closes the screen after
 * an information dialog.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyDealerConnector;
import cn.renletor.starlink.util.Utility;

import java.util.HashMap;

/**
 * new mail画面（マイディーラーコネクト）<BR>
 *
 */
public class MyDealerNewMailActivity extends BaseFormActivity {

    // 店铺编号
    private String store_code = "";
    // 构成编号
    private String composition_type_code = "";
    // 响应ID
    private String in_reply_to =  "";
    // 标题
    private String subject = "";
    // 邮件内容
    private String message_body = "";

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state the store values are not read again and stay empty
        // strings.
        if (savedInstanceState != null) {
            return;
        }
        
        // パラメータから該当情報を取得する
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            HashMap<String, String> storeInfo = (HashMap<String, String>)formParams.getSerializable(
                                                    "store_info");
            // 如果店铺信息不为空
            if(storeInfo != null) {
                // 获取店铺名
                String storeName = storeInfo.get("store_name");
                // 送信人
                TextView textViewSender = (TextView)findViewById(R.id.TextViewSender);
                if(textViewSender != null) {
                    textViewSender.setText(storeName);
                }
                //店舗コード
                store_code = storeInfo.get("store_code");
                //グローバルキーがnullの場合　新規メール
                if(storeInfo.get("global_key") == null) {
                    // A missing key, not an empty one, marks a new message; an empty global_key
                    // string still takes the reply branch.
                    composition_type_code = "3";
                    in_reply_to = "";
                } else {
                    composition_type_code = "5";
                    in_reply_to = storeInfo.get("global_key");
                    // 回复,标题用说明信息
                    EditText EditTextSubject = (EditText)findViewById(R.id.EditTextSubject);
                    if(EditTextSubject != null) {
                        // The subject becomes "Re:" plus the original subject and is made
                        // non-focusable so it cannot be edited. It still goes through the same
                        // checks on send, so an original subject of 126 bytes or more makes the
                        // result longer than 128 bytes, and sending is then refused.
                        EditTextSubject.setText(subject = "Re:" + storeInfo.get("subject"));
                        EditTextSubject.setFocusable(false);
                        EditTextSubject.setFocusableInTouchMode(false);
                    }
                }
            }
        }
    }
    
    @Override
    protected void resetControls() {
        super.resetControls();
        
        // 发送
        Button button = (Button)findViewById(R.id.ButtonSend);
        button.setOnClickListener(this);
    }
    
    /**
     * 发送d-mail
     */
    private void getSendDmail() {
        // Runs on the main looper: msg.what 0 carries the raw response, 1 and 3 close the screen
        // without a dialog, and other values are ignored.
        Handler hWebAPI = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    String result = MyDealerConnector.getInstance().receiveSendDmail((String)msg.obj);
                    // Only "012000" counts as success; any other code shows a warning and leaves
                    // the text in place for another try.
                    if (result.equals("012000")) {
                        setResult(ActivityFactory.RESULT_DMAIL_SEND);
                        handleSuccess(R.string.form_msg_transmission_complete);
                    } else {
                        handleWarning(R.string.form_msg_transmission_error);
                    }
                    break;
                case 1:
                case 3:
                    // 異常処理
                    finish();
                    break;
                default:
                    break;
                }
            }
        };
        // The fixed code "12002" and the five-entry array below go to AsyncTaskManager; the array
        // has no keys and is read by position.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "12002", hWebAPI);
        
        // Subject and body are read from the fields at send time, replacing any earlier value of
        // subject.
        subject = ((EditText)findViewById(R.id.EditTextSubject)).getText().toString();
        
        message_body = ((EditText)findViewById(R.id.EditTextBody)).getText().toString();
        
        asyncTaskManager.execute(new String[] {
                store_code,
                composition_type_code,
                in_reply_to,
                Utility.escape(subject),
                Utility.escape(message_body)
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Checks run in order: subject too long, subject empty, subject with prohibited
        // characters, then the same three for the body. The first failure shows a warning and
        // returns, so super.onClick is skipped for that click. Lengths come from getBytes(), which
        // is UTF-8 on Android, so 43 CJK characters (129 bytes) break the 128-byte subject limit.
        case R.id.ButtonSend:
            // 有关的信息校验处理

            // 标题
            EditText EditTextSubject = (EditText)findViewById(R.id.EditTextSubject);

            // 判断输入的邮件标题字节长度,是否超过最大字节长度并做提示：要求邮件标题不能超过128个字节
            if (EditTextSubject.getText().toString().getBytes().length > 128) {
                handleWarning(R.string.form_msg_mail_title_length_error);
                return;
            }
            // 判断输入的邮件标题字节长度,是否超过最小字节长度并做提示：要求邮件标题不能少于１个字节
            if (EditTextSubject.getText().toString().getBytes().length < 1) {
                handleWarning(R.string.form_msg_mail_title_input_error);
                return;
            }
            
            if (Utility.prohibitionCharacterCheck(EditTextSubject.getText().toString())) {
                // The two-argument warning passes the field name, so one message text serves both
                // subject and body.
                handleWarning(R.string.form_msg_maintenance_prohibition_char_error,
                        this.getString(R.string.form_msg_d_mail_subject));
                return;
            }
            
            // 邮件内容
            EditText EditTextBody = (EditText)findViewById(R.id.EditTextBody);
            // The body limit is 1000 bytes by the same count, so a body of 334 three-byte
            // characters (1002 bytes) is refused.
            if (EditTextBody.getText().toString().getBytes().length > 1000) {
                handleWarning(R.string.form_msg_mail_body_length_error);
                return;
            }
            // 判断输入的邮件内容字节长度,是否超过最小字节长度并做提示：要求邮件内容不能少于1个字节
            if (EditTextBody.getText().toString().getBytes().length < 1) {
                handleWarning(R.string.form_msg_mail_body_input_error);
                return;
            }
            
            if (Utility.prohibitionCharacterCheck(EditTextBody.getText().toString())) {
                handleWarning(R.string.form_msg_maintenance_prohibition_char_error,
                        this.getString(R.string.form_msg_d_mail_main_text));
                return;
            }
            
            // 发送
            getSendDmail();
            break;
        default:
            break;
        }
        // Reached after a send has started and for every other view id; a failed check returns
        // before this point.
        super.onClick(v);
    }
    
    /**
     * 警告弹框。
     * 
     * @param messageId
     *            消息ID
     */
    private void handleWarning(int messageId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
    }
    
    /**
     * 警告弹框。
     * 
     * @param messageId
     *            消息ID
     * @param args
     *            メッセージ引数
     */
    private void handleWarning(int messageId, String args) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, args);
    }
    
    /**
     * d-mail送信成功時的处理
     */
    private void handleSuccess(int messageId) {
        // Any message that reaches this handler finishes the activity, so the success dialog is
        // what ends the screen.
        Handler delayedHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId, delayedHandler);
    }
}
