package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.Utility;

/**
 * G-BOOK entry activity class.
 */
public class GBookEntryActivity extends BaseFormActivity {
    /**
     * last action ID.
     */
    private String lastAction = "";

    /**
     * new telephone number.
     */
    private String newTelNo = "";

    /**
     * When restored from saved state, this returns before formId is read, so lastAction keeps ""
     * and the register button then takes the default "g-book-entry-completed" action.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //if this activity instance is not fresh
        if (savedInstanceState != null) {
            //Just return
            return;
        }

        // formId is the form this screen was opened from; onClick maps it to the action used after
        // a successful entry.
        lastAction = formParams.getString("formId");
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        //get user information
        GBookUser user = AppMain.getGBookUser();
        //if user information is not found
        if (null == user) {
            //Just return
            return;
        }

        //get register button
        Button button = (Button) findViewById(R.id.ButtonRegister);
        // Each button is wired only if the layout has it, and only when a G-BOOK user exists;
        // without a user none of these buttons get this activity as listener.
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }
        //get go to service button
        button = (Button) findViewById(R.id.ButtonGoToOps);
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }
        //get call service button
        button = (Button) findViewById(R.id.ButtonCallToOps);
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }
        //get setting button for service
        button = (Button) findViewById(R.id.ButtonOpsSetting);
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }
        //get history button for service
        button = (Button) findViewById(R.id.ButtonOpshist);
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }
        //get back button
        button = (Button) findViewById(R.id.ButtonBack);
        if (null != button) {
            //add a listener to button click event
            button.setOnClickListener(this);
        }


        //get edit box instance
        EditText editText = (EditText) findViewById(R.id.EditTextTel);
        if (null != editText) {
            // The edit box is prefilled with the stored telephone number, and entry() sends what
            // it holds. The text view below only shows the user's G-link number, formatted.
            editText.setText(AppMain.getTelephoneNumber());
        }
        //get text view
        TextView textView = (TextView) findViewById(R.id.TextViewTel);
        if (null != textView) {
            textView.setText(Utility.formatTelephoneNumber(user.getGlinkTelNo()));
        }
    }

    /**
     * All five completion actions open the next form with the same flags (false, true).
     * "dial-need-result" dials the item's value instead of opening a form, and any other action
     * falls through to the base handling.
     */
    @Override
    protected void gotoNextForm(final FormItem formItem) {
        //get the action
        String action = formItem.getAction();
        //if action is for settings changed in G-book
        if (action.equals("g-book-settings-updated")) {
            //the following items will be displayed in next form
            Bundle bundle = prepareNextFormParams(formItem);
            //goto next form
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        } else if (action.equals("g-book-entry-completed")) {
            //the following items will be displayed in next form
            Bundle bundle = prepareNextFormParams(formItem);
            //goto next form
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        } else if (action.equals("g-book-entry-completed-with-call")) {
            //the following items will be displayed in next form
            Bundle bundle = prepareNextFormParams(formItem);
            //goto next form
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        } else if (action.equals("g-book-entry-completed-ops-hist")) {
            //the following items will be displayed in next form
            Bundle bundle = prepareNextFormParams(formItem);
            //goto next form
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        } else if (action.equals("g-book-entry-completed-ops-setting")) {
            //the following items will be displayed in next form
            Bundle bundle = prepareNextFormParams(formItem);
            //goto next form
            ActivityFactory.getInstance().gotoNextForm(this, bundle, false, true);
        } else if (action.equals("dial-need-result")) {
            //make a call
            call(formItem.getValue(), true);
        } else {
            //go to next form
            super.gotoNextForm(formItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        lastAction = null;
        newTelNo = null;
    }

    @Override
    public void onClick(final View view) {
        // Clicks are dropped while isProcessing is set, so repeated taps cannot start a second
        // entry request or a second navigation.
        if (isProcessing) {
            return;
        }
        // The base click handling runs for every view before the ID dispatch below.
        super.onClick(view);
        //get the view ID
        int id = view.getId();

        //if the register button is clicked
        if (id == R.id.ButtonRegister) {
            //if last action is g-book-settings
            if (lastAction.equals("g-book-settings")) {
                //entry GBConfig
                entry("g-book-settings-updated");
            } else if (lastAction.equals("g-book-entry-edit-with-call")) {
                //entry GBConfig
                entry("g-book-entry-completed-with-call");
            } else if (lastAction.equals("g-book-entry-edit-opshist")) {
                //entry GBConfig
                entry("g-book-entry-completed-ops-hist");
            } else if (lastAction.equals("g-book-entry-edit-setting")) {
                //entry GBConfig
                entry("g-book-entry-completed-ops-setting");
            } else {
                //entry GBConfig
                entry("g-book-entry-completed");
            }
        }
        //if go to service button is clicked
        else if (id == R.id.ButtonGoToOps) {
            //get g-book user information
            GBookUser gBookUser = AppMain.getGBookUser();
            //get zenryoku user information
            ZenryokuUser zenryokuUser = AppMain.getZenryokuUser();

            //select a service related form item
            FormItem formItem = ActivityFactory.getInstance()
                    .getFormItemOPS(gBookUser.getOpsNaviFlag(),
                            zenryokuUser.getStatus(),
                            gBookUser.isTelNoDisabled());
            //goto next form
            gotoNextForm(formItem);
        }
        //if call service button is clicked
        else if (id == R.id.ButtonCallToOps) {
            //goto next form
            gotoNextForm(new FormItem("ops-call-smartphone"));
        }
        //if back button is clicked
        else if (id == R.id.ButtonBack) {
            //Job finished
            finish();
        }
        //if service history button is clicked
        else if (id == R.id.ButtonOpshist) {
            // The history and setting buttons send fixed actions, whatever form this screen was
            // opened from.
            gotoNextForm(new FormItem("ops-receives"));
        } else if (id == R.id.ButtonOpsSetting) {
            gotoNextForm(new FormItem("ops-setup"));
        }
    }

    /**
     * G-BOOK entry.
     */
    private void entry(final String action) {
        //create message handler object for task manager
        Handler handler = new Handler(Looper.getMainLooper()) {
            // Runs on the main looper, so it may update the UI. Only what == 0 is handled, and any
            // other value shows nothing.
            @Override
            public void handleMessage(final Message msg) {
                //get user information
                GBookUser user = AppMain.getGBookUser();
                if (msg.what == 0) {
                    // receiveEntry reads the response into the current user object, which is then
                    // stored only on success.
                    String resCd = AuthConnector.getInstance().receiveEntry((String) msg.obj, user);
                    // On "001000" the user is set globally and saved before navigating, so the
                    // next form sees the updated account.
                    if (resCd.equals("001000")) {
                        AppMain.setGBookUser(user);
                        //save g book account info
                        AuthConnector.getInstance().saveGBookUser(GBookEntryActivity.this, user);
                        gotoNextForm(new FormItem(action));
                    } else if (resCd.equals(Integer.toString(30))) {
                        // Result code "30" is shown as a connection failure; every other
                        // non-success code gets the default error.
                        handleError(R.string.dlg_msg_error_connection_failed);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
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
            // The task is built above but runs only if every check passes, in this order: text
            // present, not blank after trim, digits only, exactly 11 characters, leading "0". For
            // example, "13800000000" has 11 digits but is rejected by the last check.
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

        //if number is not numeric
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
    private void handleError(final int messageId) {
        // Both helpers show the ERROR dialog type; this one has no title.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
    }

    /**
     * Show error message with title.
     */
    private void handleWarning(final int titleId, final int messageId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, titleId, messageId);
    }

    /**
     * Only the direct-call action gets auto-call=true; every other action gets the base bundle
     * unchanged.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle bundle = super.prepareNextFormParams(formItem);
        //if action is for calling directly
        if ("ops-call-smartphone".equals(formItem.getAction())) {
            //flag for auto call
            bundle.putBoolean("auto-call", true);
        }

        return bundle;
    }

    /**
     * Both update-dialog hooks are overridden here, the boolean one to return false and the other
     * to do nothing.
     */
    @Override
    protected boolean showUpdateDialog() {
        return false;
    }

    @Override
    protected void showComUpdateDialog() {
    }

}
