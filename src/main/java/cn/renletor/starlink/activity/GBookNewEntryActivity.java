package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Utility;

/**
 * G-BOOK new entry activity class.
 */
public class GBookNewEntryActivity extends BaseFormActivity {
    /**
     * new telephone number.
     */
    private String newTelNo = "";

    private MyLocation myLocation = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        //get user information
        GBookUser user = AppMain.getGBookUser();
        //if user information is not found
        if (null == user) {
            //Job finished
            finish();
            // Unlike the edit screen, a missing G-BOOK user closes this screen instead of leaving
            // it unwired.
            return;
        }

        //get register button
        Button button = (Button) findViewById(R.id.ButtonRegister);
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }

        //get top button
        button = (Button) findViewById(R.id.ButtonTop);
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }

        //get edit box instance
        EditText editText = (EditText) findViewById(R.id.EditTextTel);
        if (null != editText) {
            editText.setText(AppMain.getTelephoneNumber());

        }
        //get text view
        TextView textView = (TextView) findViewById(R.id.TextViewTel);
        if (null != textView) {
            textView.setText(Utility.formatTelephoneNumber(user.getGlinkTelNo()));
        }

        //show top button when entry is completed
        if (formParams.getString("formId").equals("g-book-new-entry-completed")) {
            // button still holds the ButtonTop lookup, so only the top button is revealed on the
            // completed form.
            if (null != button) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void gotoNextForm(final FormItem formItem) {
        //get the action
        String action = formItem.getAction();
        //if action is new entry completed
        if (action.equals("g-book-new-entry-completed")) {
            //the following items will be displayed in next form
            Bundle bundle = prepareNextFormParams(formItem);
            //goto next form
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        } else {
            //go to next form
            super.gotoNextForm(formItem);
        }
    }

    /**
     * The menu key is consumed on key down and reports false on key up, so it has no action here.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. On the completed form it does nothing, and otherwise it calls
        // closeActivities() instead of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // if last action is register complete
            if (formParams.getString("formId").equals("g-book-new-entry-completed")) {
                return true;
            } else {
                closeActivities();
                return true;
            }

        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // disable menu button action
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (myLocation != null) {
            myLocation.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        newTelNo = null;
        myLocation = null;
    }

    @Override
    public void onClick(final View view) {
        if (isProcessing) {
            // Clicks are dropped while isProcessing is set, so repeated taps cannot start a second
            // registration.
            return;
        }
        super.onClick(view);
        //get the view ID
        int id = view.getId();

        //if the register button is clicked
        if (id == R.id.ButtonRegister) {
            //entry GBConfig
            entry(false);
        }
        //if top button is clicked
        else if (id == R.id.ButtonTop) {
            gotoNextForm(new FormItem("menu"));
        }
    }

    /**
     * G-BOOK entry.
     */
    private void entry(final boolean force) {
        //create message handler object for task manager
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                //get user information
                GBookUser user = AppMain.getGBookUser();

                if (msg.what == 0) {
                    String resCd = AuthConnector.getInstance().receiveEntry((String) msg.obj, user);
                    // On success the user is stored and saved first, then default settings are
                    // written, and only then is the Zenryoku lookup started.
                    if (resCd.equals("001000")) {
                        AppMain.setGBookUser(user);

                        // save G-BOOK account ID and password
                        AuthConnector.getInstance().saveGBookUser(GBookNewEntryActivity.this, user);

                        // 为新注册用户设定默认设置
                        // Get preferences
                        SharedPreferences preferences = getSharedPreferences("PrefSettings", MODE_PRIVATE);

                        // These defaults are written only for a newly registered user.
                        // settingsReceiveMail stores a view resource ID, so readers must compare
                        // it against R.id values.
                        SharedPreferences.Editor editor = preferences.edit();
                        // Settings receive mail
                        editor.putInt("settingsReceiveMail", R.id.ButtonGCustomizeSetting);
                        // 判断是否为蓝牙对象设备
                        if (AppMain.isBluetoothTargetDevice()) {
                            // The Bluetooth settings get 1 on a Bluetooth target device and -1
                            // otherwise.
                            editor.putInt("settingsBluetooth", 1);
                            editor.putInt("settingsBluetoothTarget", 1);
                        } else {
                            editor.putInt("settingsBluetooth", -1);
                            editor.putInt("settingsBluetoothTarget", -1);
                        }
                        // commit() writes synchronously, so the defaults are in place before any
                        // following form reads them.
                        editor.commit();

                        //create message handler object
                        Handler completionHandler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(final Message msg) {
                                //Job finished
                                gotoNextForm(new FormItem("menu"));
                                gotoNextForm(new FormItem("g-book-new-entry-completed"));
                                finish();
                            }
                        };

                        //retrieve user information
                        getZenryokuUserInfo(GBookNewEntryActivity.this, true, completionHandler);
                    } else if (resCd.equals(Integer.toString(30))) {
                        // Result code "30" is shown as a connection failure; every other
                        // non-success code gets the default error.
                        handleWarning(R.string.dlg_msg_error_connection_failed);
                    } else {
                        handleWarning(R.string.dlg_msg_error_default);
                    }
                }

            }
        };
        //create task manager object
        AsyncTaskManager taskManager = new AsyncTaskManager(this, "01002", handler, true, false);


        //get edit box object
        EditText editText = (EditText) findViewById(R.id.EditTextTel);
        //if no text is entered
        if (null == editText.getText()) {
            //Job finished
            handleWarning(R.string.form_msg_tel_edit, R.string.dlg_msg_error_no_input);
            // The same validation as the edit screen applies: text present, not blank after trim,
            // digits only, exactly 11 characters, leading "0". Nothing is sent unless all of them
            // pass.
            return;
        }

        //remove head/tail blank characters
        String text = Utility.trim(this, editText.getText().toString());

        //if telephone number is empty
        if (text.equals("")) {
            //Job finished
            handleWarning(R.string.form_msg_tel_edit, R.string.dlg_msg_error_no_input);
            return;
        }

        //check input format
        if (!Utility.isNum(text)) {
            handleWarning(R.string.dlg_msg_error_wrong_input, R.string.form_msg_tel_edit);
            return;
        }

        //if number is not 11
        if (text.length() != 11) {
            handleWarning(R.string.dlg_msg_error_wrong_input, R.string.form_msg_tel_edit);
            return;
        }

        //if number not startswith 0
        if (!text.startsWith("0")) {
            handleWarning(R.string.dlg_msg_error_wrong_input, R.string.form_msg_tel_edit);
            return;
        }

        //save the telephone number
        newTelNo = text;

        //execute task
        taskManager.execute(new String[]{text, null, null});
    }

    /**
     * Show error message.
     */
    private void handleWarning(final int messageId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
    }

    /**
     * Show error message with title.
     */
    private void handleWarning(final int titleId, final int messageId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, titleId, messageId);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        // This screen always reports authorized info as present, whatever the current state.
        return true;
    }

    @Override
    protected boolean showUpdateDialog() {
        // Both update-dialog hooks are overridden here, the boolean one to return false and the
        // other to do nothing.
        return false;
    }

    @Override
    protected void showComUpdateDialog() {
    }
}
