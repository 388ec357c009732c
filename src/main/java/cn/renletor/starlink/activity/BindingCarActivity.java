/*
 * Lets the user bind a vehicle by entering an owner ID and password and sending them as one
 * request. initView hooks both fields to EditListener, which enables the confirm button only while
 * both fields hold text, and routes the back and confirm clicks to onClick. bindingCar sends the
 * fields through AsyncTaskManager, and a main-looper Handler parses the reply. On success it
 * forwards the parsed owner and vehicle data, plus the fromActivityName read in onCreate, to the
 * next form; otherwise it shows a prompt dialog with the returned code.
 */
package cn.renletor.starlink.activity;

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
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ConversionConnector;
import cn.renletor.starlink.util.BindingCarBean;
import cn.renletor.starlink.util.DialogHint;

/**
 * 功能：绑车
 */

public class BindingCarActivity extends BaseFormActivity {
    private EditText etOwnerId;
    private EditText etOwnerPassword;
    private Button relConfirm;
    /**
     * Default used when the launching intent gives no name; it is read in onCreate and passed on
     * unchanged to the next form on success.
     */
    private String fromActivityName = "BindingCarActivity";

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // A restored instance returns before initView, so the fields and listeners are set up only
        // on a fresh start.
        if (_savedInstanceState != null) {
            return;
        }

        Bundle mFromExtras = this.getIntent().getExtras();
        if (mFromExtras != null) {
            // The caller's name sits inside a nested "formParams" bundle rather than directly in
            // the extras; a missing bundle or key keeps the default.
            Bundle fromParams = mFromExtras.getBundle("formParams");
            if (fromParams != null && fromParams.containsKey("fromActivityName")) {
                fromActivityName = fromParams.getString("fromActivityName", "BindingCarActivity");
            }
        }

        initView();
    }

    private void initView() {
        ImageView backView = (ImageView) findViewById(R.id.page_back_setting);
        etOwnerId = (EditText) findViewById(R.id.et_owner_id);
        etOwnerId.addTextChangedListener(new EditListener());
        etOwnerPassword = (EditText) findViewById(R.id.et_owner_password);
        etOwnerPassword.addTextChangedListener(new EditListener());
        relConfirm = (Button) findViewById(R.id.rel_confirm);

        backView.setOnClickListener(this);
        relConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View _view) {
        super.onClick(_view);
        switch (_view.getId()) {
            case R.id.page_back_setting:
                finish();
                break;
            case R.id.rel_confirm:
                bindingCar();
                break;

        }
    }

    /**
     * Sends owner ID, password and a fixed CREATE_STEP of "2" as one tagged string, then handles
     * the reply on the main thread, where the dialogs and navigation can touch views.
     */
    private void bindingCar() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message _message) {
                // A non-zero what ends the activity without a dialog; only what 0 carries a reply
                // string in obj to parse.
                if (_message.what != 0) {
                    finish();
                } else {
                    BindingCarBean bean = new BindingCarBean();
                    String errorCode = ConversionConnector.getInstance().receiveBindingCar((String) _message.obj, bean);
                    // Only this exact code counts as success, and the bean filled by
                    // receiveBindingCar supplies every value passed to the next form.
                    if (errorCode.equals("0H1000")) {
                        // 成功
                        FormItem formItem = new FormItem("privacy_new");
                        Bundle fromParams = prepareNextFormParams(formItem);
                        fromParams.putBoolean("formBindingCar", true);
                        fromParams.putString("ownersId", MvUtils.nullSafe(bean.getOwnersId()));
                        fromParams.putString("password", MvUtils.nullSafe(bean.getPassword()));
                        fromParams.putString("userOrEnterprise", MvUtils.nullSafe(bean.getUserOrEnterprise()));
                        fromParams.putString("gBookAvailability", MvUtils.nullSafe(bean.getgBookAvailability()));
                        fromParams.putString("vin", MvUtils.nullSafe(bean.getVin()));
                        fromParams.putString("fromActivityName", MvUtils.nullSafe(fromActivityName));
                        ActivityFactory.getInstance().gotoNextForm(BindingCarActivity.this, fromParams);
                    } else if (errorCode.endsWith("816")) {
                        // 清空密码
                        DialogHint.showPromptDialog(BindingCarActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                // Any code ending in 816 clears only the password on OK, so the
                                // owner ID stays for the retry.
                                etOwnerPassword.setText("");
                            }
                        }, null, errorCode);
                    } else {
                        // Other codes are shown as returned, and an empty code falls back to the
                        // generic "E99999" prompt; both OK handlers do nothing, so the user stays
                        // on the form.
                        if (!"".equals(errorCode)) {
                            DialogHint.showPromptDialogBlueBtn(BindingCarActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, errorCode);
                        } else {
                            DialogHint.showPromptDialog(BindingCarActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }

                }
            }
        };

        // addTag results are concatenated, so this order is the order sent; field text goes out
        // untrimmed.
        String sparam = ConversionConnector.getInstance().addTag("OWNERS_ID", getOwnerId());
        sparam += ConversionConnector.getInstance().addTag("PASSWORD", getOwnerPassword());
        sparam += ConversionConnector.getInstance().addTag("CREATE_STEP", "2");
        AsyncTaskManager taskManager = new AsyncTaskManager(BindingCarActivity.this, "H1006", handler, true);
        taskManager.execute(sparam);
    }

    private String getOwnerId() {
        return etOwnerId.getText().toString();
    }

    private String getOwnerPassword() {
        return etOwnerPassword.getText().toString();
    }

    /**
     * Each field gets its own instance, but afterTextChanged checks both fields, so the button
     * reflects the pair.
     */
    class EditListener implements TextWatcher {
        String editStr;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Holds only the text of the field that just changed, for afterTextChanged to read.
            editStr = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty edited field disables the button at once; otherwise both fields are
            // checked, e.g. ID "A12" with an empty password still leaves it disabled.
            if (editStr.equals("")) {
                relConfirm.setEnabled(false);
            } else {
                if (!etOwnerId.getText().toString().equals("") && !etOwnerPassword.getText().toString().equals("")) {
                    relConfirm.setEnabled(true);
                } else {
                    relConfirm.setEnabled(false);
                }
            }
        }
    }
}
