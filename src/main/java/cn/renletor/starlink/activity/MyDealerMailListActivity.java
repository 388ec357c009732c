/*
 * Fetches the dealer mail list from the server and shows it, with an edit button that opens the
 * multi-select delete screen. getDmailList picks a request key from the user's DCM type and model
 * year. On a success code it replaces formData with the received rows plus a footer row, and
 * errors show a dialog that closes the screen. prepareNextFormParams hands direction_code to the
 * next screen, together with either the tapped item and store_code for detail forms or the whole
 * formData for edit forms. onActivityResult passes a result back and closes, swaps in a list
 * returned by the child screen, or fetches the list again.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.util.ArrayList;

/**
 * 直邮信
 */

public class MyDealerMailListActivity extends BaseFormActivity{

    protected static final int per = 30;

    private int number = per;

    /**
     * store_code comes from formParams and is forwarded only to the detail forms.
     */
    private String direction_code = "", store_code = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance skips the fetch and keeps empty direction and store codes.
        if (savedInstanceState != null)
            return;
        //获取参数
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bundle formParams = extras.getBundle("formParams");
            direction_code = (String) formParams
                    .getSerializable("dmail_direction_code");
            store_code = (String) formParams
                    .getSerializable("dmail_store_code");
        }
        // Overrides whatever formParams supplied, so after a fresh create ButtonEdit opens the
        // receive-mail edit form and the edit screen gets "2".
        direction_code = "2";

        getDmailList();
    }


    @Override
    protected void resetControls() {
        super.resetControls();

        // The edit button stays hidden until getDmailList receives a non-empty list.
        Button button = (Button) findViewById(R.id.ButtonEdit);
        if (button != null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(this);
        }
        ImageView back = (ImageView) findViewById(R.id.page_back);
        if(back !=null) {
            back.setOnClickListener(this);
        }
    }

    private void getDmailList() {
        // The handler runs on the main looper. what 0 carries the response text in msg.obj, what 1
        // and 3 close the screen, and any other value is ignored.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 0:

                        ArrayList<FormItem> data = new ArrayList<FormItem>();
                        // receiveGetMailList fills data with the parsed rows and returns the
                        // server message code.
                        String message_code = MyDealerRemoteMainteMailConnector.getInstance().receiveGetMailList((String) msg.obj, data);
                        if (message_code.equals("015000")
                                || message_code.equals("0G1000")) {
                            // An empty success shows a no-mail dialog and leaves formData and the
                            // edit button untouched.
                            if (data.isEmpty()) {
                                DialogHint.showCustomServiceOeder(MyDealerMailListActivity.this, getString(R.string.form_msg_noreceive_d_mail), "OK", 45, null);
                            } else {
                                Button button = (Button) findViewById(R.id.ButtonEdit);
                                if (button != null) {
                                    button.setVisibility(View.VISIBLE);
                                }
                                number = number + per;

                                // Each load replaces formData as a whole rather than adding to it.
                                // The type-13 footer is dropped again by the edit screen when it
                                // converts formData.
                                data.add(new FormItem(13,
                                        "idfooter", ""));
                                formData = data;
                                updateData();

                            }
                        } else if (message_code.equals("215110")
                                || message_code.equals("215122")
                                || message_code.equals("215501")
                                || message_code.equals("215999")) {
                            // Listed codes get their own message and anything else gets the
                            // default. Both paths go through handleError, which finishes the
                            // screen after the dialog.
                            int msgId = DialogFactory.getErrMeg(message_code);
                            handleError(msgId);

                        } else {
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                    case 1:
                    case 3:
                        finish();
                        break;
                }
            }
        };

        GBookUser user = AppMain.getGBookUser();
        // Uses the same key rule as the delete request: 12004 by default, and G1028 for DCM type
        // "1" or "2" with a model year that passes compareResult.
        String key = "12004";
        if(("1".equals(user.getDcmType()) || "2".equals(user.getDcmType()))
                && ConversionTools.compareResult(user.getDcmModelYear()))
        {
            key = "G1028";
        }
        AsyncTaskManager manager = new AsyncTaskManager(this,key, handler);
        manager.execute();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        direction_code = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // ButtonEdit picks the receive or send edit form by direction_code. ButtonReadMore re-runs
        // the fetch through gotoNextForm.
        if (id == R.id.ButtonEdit) {
            if (direction_code.equals("2")) {
                FormItem formItem = new FormItem(
                        "mydeal-receive_mail-edit");
                gotoNextForm(formItem);
            } else {
                FormItem formItem = new FormItem(
                        "mydeal-send_mail-edit");
                gotoNextForm(formItem);
            }
            super.onClick(v);
        } else if(id == R.id.ButtonReadMore) {
            FormItem formItem = new FormItem("read-more-gmail");
            gotoNextForm(formItem);
        }
        else if(id == R.id.page_back){
            finish();
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        // Every next form gets direction_code. Detail forms also get the tapped FormItem and
        // store_code. Edit forms get the full formData, footer included, which the edit screen
        // reads as formItemList.
        Bundle params = super.prepareNextFormParams(formItem);
        params.putSerializable("dmail_direction_code", direction_code);
        String action = formItem.getAction();
        if (action.equals("mydeal-receive_mail-detail")) {
            params.putSerializable("formItem", formItem);
            params.putSerializable("dmail_store_code", store_code);
        } else if (action.equals("mydeal-send_mail-detail")){
            params.putSerializable("formItem", formItem);
            params.putSerializable("dmail_store_code", store_code);
        } else if (action.equals("mydeal-receive_mail-edit")){
            params.putSerializable("formItemList", formData);
        } else if (action.equals("mydeal-send_mail-edit")) {
            params.putSerializable("formItemList", formData);
        }
        return params;
    }

    @Override
    protected void gotoNextForm(FormItem formItem) {
        String action = formItem.getAction();
        Bundle params;
        // The four mail actions start the next form through ActivityFactory with the prepared
        // params. read-more-gmail fetches the list again in place, and any other action falls back
        // to the base behaviour.
        if (action.equals("mydeal-receive_mail-detail")) {
            params = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, params, true);
        } else if (action.equals("mydeal-send_mail-detail")) {
            params = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, params, true);
        } else if (action.equals("mydeal-receive_mail-edit")) {
            params = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, params, true);
        } else if (action.equals("mydeal-send_mail-edit")) {
            params = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, params, true);
         } else if (action.equals("read-more-gmail")) {
                getDmailList();

        } else {
            super.gotoNextForm(formItem);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for ActivityFactory.REQUEST_NORMAL are handled.
        if (requestCode == ActivityFactory.REQUEST_NORMAL) {
            // Send results are passed up to this screen's caller, and then the screen closes.
            if (resultCode == ActivityFactory.RESULT_DMAIL_SEND) {
                setResult(ActivityFactory.RESULT_DMAIL_SEND);
                finish();
            } else if (resultCode == ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND) {
                setResult(ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND);
                finish();
            } else if (resultCode == ActivityFactory.RESULT_RELOAD_LIST) {
                // RESULT_RELOAD_LIST must carry a result intent whose extras hold a replacement
                // list under form_Dmail_List.
                Bundle b = data.getExtras();
                formData = (ArrayList<FormItem>) b.getSerializable("form_Dmail_List");
                updateData();
            } else if (resultCode == ActivityFactory.RESULT_MAIL_LIST_RELOAD){
                // The edit screen sets RESULT_MAIL_LIST_RELOAD after a successful delete, so the
                // list is fetched again.
                getDmailList();
            }
            else {
                // Any other result closes this screen only when AppMain reports maintenance
                // success.
                if (AppMain.getmaintenaceSuccess()) {
                    finish();
                }
            }

        }
    }

    private void handleWarning(int messageId) {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId);
    }

    /**
     * Shows an error dialog whose handler finishes the activity, so a failed fetch closes the
     * screen.
     */
    private void handleError(int msgId) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, handler);
    }
}
