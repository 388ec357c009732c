/*
 * Shows and edits up to three support contact phone numbers. On a fresh start, getSupportAddress
 * runs an AsyncTaskManager task whose reply reaches a main-looper Handler, and a success result
 * fills the three fields bound in resetControls. The update button validates the fields in onClick
 * and hands them to updateSupportAddress, which sends them through
 * MyCarSettingSupportAsyncTaskManager. On success it moves to the completion form, and
 * prepareNextFormParams packs that form's FormItem into the Bundle. Any error result shows a
 * dialog through handleError, and the screen closes once the dialog answers.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarSettingSupportAsyncTaskManager;
import cn.renletor.starlink.net.MyCarSettingSupportConnector;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

/**
 * 客户的支援联络先
 *
 */

public class SettingSupportAddressActivity extends BaseFormActivity {
    /* 设置完成按钮 */
    private Button buttonSupportAddressRegister = null;
    /* 返回按钮 */
    private ImageView page_back = null;

    /**
     * Tel1, Tel2 and Tel3 in that order; the index matches the position in the list received from
     * the server and in the list sent back.
     */
    private EditText[] editTexts = new EditText[3];

    /**
     * onCreate Method
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current numbers are fetched only on a fresh creation, not when the activity is
        // restored.
        if (savedInstanceState != null) {
            return;
        }
        getSupportAddress();
    }


    private void getSupportAddress() {
        // The Handler runs on the main looper so it can write to the views. what == 0 means obj
        // carries the reply string; any other value closes the screen.
        Handler callbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                if (inputMessage.what == 0) {
                    ArrayList<String> supporAddress = new ArrayList<String>();
                    // receiveGetSupportAddress fills supporAddress in place and returns the result
                    // code.
                    String resultCode  = MyCarSettingSupportConnector.getInstance().receiveGetSupportAddress((String) inputMessage.obj,supporAddress);
                    if (resultCode.equals("001000")) {
                        // Each received entry is written to the field with the same index, so the
                        // fields must already be bound by resetControls and the loop expects at
                        // most three entries. Setting the text also fires the watchers, so fetched
                        // numbers get a white background.
                        for(int i = 0;i<supporAddress.size();i++){
                            editTexts[i].setText(supporAddress.get(i));
                        }
                    } else if (resultCode.equals("201110")
                            || resultCode.equals("201122")
                            || resultCode.equals("201201")
                            || resultCode.equals("201202")) {
                        int i = DialogFactory.getErrMeg(resultCode);
                        handleError(i);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                } else {
                    finish();
                }
            }
        };
        // Starts the fetch with request code "01012"; the reply comes back through
        // callbackHandler.
        AsyncTaskManager task = new AsyncTaskManager(this, "01012", callbackHandler);
        task.execute();
    }

    /**
     * resetControls
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        page_back = (ImageView) findViewById(R.id.page_back);
        page_back.setOnClickListener(this);

        buttonSupportAddressRegister = (Button) this.findViewById(R.id.ButtonSupportAddressRegister);
        buttonSupportAddressRegister.setOnClickListener(this);

        editTexts[0] = (EditText)findViewById(R.id.EditTextTel1);
        editTexts[1] = (EditText)findViewById(R.id.EditTextTel2);
        editTexts[2] = (EditText)findViewById(R.id.EditTextTel3);


        // Each field's background is white while it holds text and transparent when empty. For
        // example, deleting the last digit turns it transparent again.
        editTexts[0].addTextChangedListener(new PhoneTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    editTexts[0].setBackgroundColor(Color.WHITE);
                } else {
                    editTexts[0].setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        editTexts[1].addTextChangedListener(new PhoneTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    editTexts[1].setBackgroundColor(Color.WHITE);
                } else {

                    editTexts[1].setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        editTexts[2].addTextChangedListener(new PhoneTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    editTexts[2].setBackgroundColor(Color.WHITE);
                } else {

                    editTexts[2].setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * A TextWatcher with empty bodies, so the anonymous watchers above need to override only
     * afterTextChanged.
     */
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * onClick Method
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks are dropped while isProcessing is set, before the superclass sees them.
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ButtonSupportAddressRegister) {
            // 点击「更新」按钮
            String tel1 = ((EditText) findViewById(R.id.EditTextTel1)).getText().toString();
            String tel2 = ((EditText) findViewById(R.id.EditTextTel2)).getText().toString();
            String tel3 = ((EditText) findViewById(R.id.EditTextTel3)).getText().toString();

            //check
            if(null == tel1 || "".equals(tel1)){
                // The nested checks reject the form only when all three numbers are empty, so at
                // least one number is required.
                if(null == tel2 || "".equals(tel2)){
                    if(null == tel3 || "".equals(tel3)){
                        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.form_msg_mycar_tel_none);
                        return;
                    }
                }
            }
            // Each field must pass Utility.isNum, checked in order 1, 2, 3; the dialog names the
            // first field that fails.
            if(!Utility.isNum(tel1)){
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel1);
                return;
            }
            if(!Utility.isNum(tel2)){
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel2);
                return;
            }
            if(!Utility.isNum(tel3)){
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel3);
                return;
            }
            // A non-empty number must have 7 to 17 characters inclusive, while empty is allowed.
            // For example, 6 digits fails, 11 digits passes and 18 digits fails.
            if(tel1.length()>0 && (tel1.length()<7 || tel1.length()>17)){
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel1);
                return;
            }
            if(tel2.length()>0 &&(tel2.length()<7 || tel2.length()>17)){
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel2);
                return;
            }
            if(tel3.length()>0 &&(tel3.length()<7 || tel3.length()>17)){
                DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_msg_error_wrong_input, R.string.form_msg_mycar_tel3);
                return;
            }

            // Empty strings are kept, so each number stays at the position of its field.
            ArrayList<String> data = new ArrayList<String>();
            data.add(tel1);
            data.add(tel2);
            data.add(tel3);

            // 调用更新接口
            updateSupportAddress(data);
        } else if (id == R.id.page_back) {
            // Back closes the screen without sending anything.
            finish();
        }
    }

    /**
     * 再定义另一prepareNextFormParams
     *
     * @return Object of Bundle
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem nextItem) {
        Bundle params = super.prepareNextFormParams(nextItem);
        // Only the completion action carries the FormItem, stored under "formItem", which is the
        // key the completion screen reads.
        if (nextItem.getAction().equals("setting-supportAddress-completion")) {
            // 客户的支援联络先完成
            params.putSerializable("formItem", nextItem);
        }
        return params;
    }

    /**
     * onDestroy Method
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the button reference is cleared here.
        buttonSupportAddressRegister = null;
    }

    /**
     * updateSupportAddress
     */
    private void updateSupportAddress(ArrayList<String> data) {
        Handler callbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                // Uses the same convention as the fetch: what == 0 carries the reply string, and
                // anything else closes the screen.
                if (inputMessage.what == 0) {
                    // The set reply returns only a result code; no data is read back.
                    String resultCode = MyCarSettingSupportConnector.getInstance().receiveSetSupportAddress((String) inputMessage.obj);
                    if (resultCode.equals("001000")) {
                        // 正常结果
                        FormItem nextItem = new FormItem("setting-supportAddress-completion");
                        nextItem.map.put("message", getString(R.string.form_msg_setting_completion_hint));
                        nextItem.map.put("typevalue", getString(R.string.form_title_customer_support));
                        gotoNextForm(nextItem);
                    } else if (resultCode.equals("101002")
                            || resultCode.equals("201110")
                            || resultCode.equals("201122")
                            || resultCode.equals("201201")
                            || resultCode.equals("201202")) {
                        // The update path also maps "101002" to a specific message, on top of the
                        // four codes handled for the fetch.
                        int i = DialogFactory.getErrMeg(resultCode);
                        handleError(i);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                } else {
                    finish();
                }
            }
        };
        // Sends the three numbers with request code "01013"; they are attached before execute so
        // the task has them when it starts.
        MyCarSettingSupportAsyncTaskManager task = new MyCarSettingSupportAsyncTaskManager(this, "01013",
                callbackHandler);
        task.setSupporAdressInfo(data);
        task.execute();
    }

    /**
     * handleError Method
     */
    private void handleError(int idMesg) {
        // Receives the dialog's callback, and every message finishes the activity, so each error
        // path leaves the screen once the dialog is dismissed.
        @SuppressLint("HandlerLeak") Handler callbackHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, idMesg, callbackHandler);
    }
}
