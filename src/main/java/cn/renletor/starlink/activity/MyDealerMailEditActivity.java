/*
 * Shows a dealer mail list as multi-select rows so the user can tick mails and delete them on the
 * server. onCreate builds the rows with prepareFormData from the formItemList the previous screen
 * passed in formParams, and stores them in the intent extras as formData. resetControls wires the
 * list, the notice text and the Cancel and Delete buttons, and row taps flip each row's CheckBox
 * and copy the state into its FormItem. Delete joins the mal_id of every checked FormItem into one
 * string and sends it through AsyncTaskManager. On a success code it returns
 * RESULT_MAIL_LIST_RELOAD and closes after an information dialog.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.util.ArrayList;

public class MyDealerMailEditActivity extends BaseFormActivity {
    /**
     * Mail direction read from formParams. "2" picks the unread-mail notice text and any other
     * value picks the opened-mail one. It is set to null in onDestroy.
     */
    private String direction_code = "";
    /**
     * Incoming rows from the list screen, including its footer row. They are loaded in
     * prepareFormData.
     */
    ArrayList<FormItem> itemsFrom;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On re-creation from saved state the extras are not rebuilt, so direction_code keeps its
        // initial empty string and itemsFrom stays null.
        if (savedInstanceState != null)
            return;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bundle formParams = extras.getBundle("formParams");
            // The direction only steers the notice text chosen in resetControls.
            direction_code = (String) formParams
                    .getSerializable("dmail_direction_code");
            // Stores the converted rows under formData, then writes the bundle back into the
            // intent with putExtras.
            extras.putSerializable("formData",
                    prepareFormData());
            intent.putExtras(extras);
        }

        setTabMenuBar(AppMain.getContractForm());
    }


    @Override
    protected ArrayList<FormItem> prepareFormData() {
        itemsFrom = new ArrayList<FormItem>();
        ArrayList<FormItem> listinfo = new ArrayList<FormItem>();
        FormItem item = null;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bundle formParams = extras.getBundle("formParams");
            if (formParams != null)
                itemsFrom = (ArrayList<FormItem>) formParams
                        .getSerializable("formItemList");

        }
        int formcount = itemsFrom.size();
        for (int i = 0; i < formcount; i++) {
            FormItem itemform = itemsFrom.get(i);
            // skip footer (13) and checked (21) cells
            if (itemform.getType() != 13
                    && itemform.getType() != 21) {
                String status_code = (String) itemform.map
                        .get("status_code");
                // status_code must be non-null here. A row with status_code "1" becomes
                // FormItem(31, mal_id, mal_ttl, action, true, false), and every other status uses
                // the four-argument form.
                if (status_code.equals("1")) {
                    item = new FormItem(31,
                            (String) itemform.map.get("mal_id"),
                            (String) itemform.map.get("mal_ttl"),
                            itemform.getAction(), true, false);
                } else {
                    item = new FormItem(31,
                            (String) itemform.map.get("mal_id"),
                            (String) itemform.map.get("mal_ttl"),
                            itemform.getAction());
                }
                // Copies the map fields onto the new row, and deleteDmail later reads mal_id back
                // from these rows.
                item.map.put("mal_id", (String) itemform.map.get("mal_id"));
                item.map.put("dealer_code", (String) itemform.map.get("dealer_code"));
                item.map.put("branch_code", (String) itemform.map.get("branch_code"));
                item.map.put("branch_name", (String) itemform.map.get("branch_name"));
                item.map.put("status_code", (String) itemform.map.get("status_code"));
                item.map.put("send_dtm", (String) itemform.map.get("send_dtm"));
                item.map.put("mal_ttl", (String) itemform.map.get("mal_ttl"));
                listinfo.add(item);
            }
        }

        // A fresh footer is appended even when no row qualified, so the result always holds at
        // least this one item.
        listinfo.add(new FormItem(13,
                "idfooter", ""));
        return listinfo;
    }

    private void setMailList() {
        ArrayList<FormItem> listinfo = new ArrayList<FormItem>();

        int formcount = itemsFrom.size();
        for (int i = 0; i < formcount; i++) {
            FormItem itemform = itemsFrom.get(i);
            if (itemform.getType() != 13
                    && itemform.getType() != 21) {
                FormItem item = null;
                String status_code = (String) itemform.map
                        .get("status_code");
                if (direction_code.equals("2")) {
                    if (status_code.equals("3")) {
                        item = new FormItem(19,
                                (String) itemform.map.get("global_key"),
                                itemform.getValue(), itemform.getExtra(),
                                itemform.getAction(), true, true);
                    } else {
                        item = new FormItem(19, (String) itemform.map.get("global_key"),
                                itemform.getValue(), itemform.getAction());
                    }
                } else {
                    if (status_code.equals("0") ||
                            status_code.equals("1") ||
                            status_code.equals("2")) {
                        item = new FormItem(20,
                                (String) itemform.map.get("global_key"),
                                itemform.getValue(), itemform.getExtra(),
                                itemform.getAction(), true, true);
                    } else {
                        item = new FormItem(20,
                                (String) itemform.map.get("global_key"),
                                itemform.getValue(), itemform.getAction());
                    }
                }
                item.map.put("global_key", (String) itemform.map.get("global_key"));
                item.map.put("store_code", (String) itemform.map.get("store_code"));
                item.map.put("store_name", (String) itemform.map.get("store_name"));
                item.map.put("composition_class_code", (String) itemform.map.get("composition_class_code"));
                item.map.put("composition_subclass_code", (String) itemform.map.get("composition_subclass_code"));
                item.map.put("status_code", (String) itemform.map.get("status_code"));
                item.map.put("date_registered", (String) itemform.map.get("date_registered"));
                item.map.put("in_reply_to", (String) itemform.map.get("in_reply_to"));
                item.map.put("reply_flg", (String) itemform.map.get("reply_flg"));
                item.map.put("subject", (String) itemform.map.get("subject"));
                listinfo.add(item);
            }
        }
        listinfo.add(new FormItem(13,
                "idfooter", ""));
        formData = listinfo;

        updateData();
    }

    @Override
    protected void resetControls() {
        // The notice text depends on direction_code, so it shows the unread text only when
        // onCreate read "2".
        updateFormTitle();

        TextView notice = (TextView) findViewById(R.id.TextViewNotice);
        if (notice != null)
            if (direction_code.equals("2")) {
                notice.setText(getString(R.string.form_msg_unread_no_deleted));
            } else {
                notice.setText(getString(R.string.form_msg_opened_no_deleted));
            }
        mListView = (FormView) findViewById(R.id.formBody);
        if (mListView != null) {
            // Row taps go to checkBoxItemClickListener, which keeps each FormItem's checked flag
            // in step with its CheckBox. Multiple choice mode lets several rows be ticked at once.
            mListView.setOnItemClickListener(checkBoxItemClickListener);
            // The adapter starts with no items.
            mListView.setAdapter(new FormAdapter(this, new ArrayList<FormItem>() {
            }));
            mListView.setItemsCanFocus(false);
            mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        }
        LinearLayout footerView = (LinearLayout) findViewById(R.id.LinearLayoutFooter);
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
        Button buttonCancel = (Button) findViewById(R.id.ButtonCancel);
        if (buttonCancel != null)
            buttonCancel.setOnClickListener(this);

        Button buttonDel = (Button) findViewById(R.id.ButtonDelete);
        if (buttonDel != null)
            buttonDel.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        direction_code = null;
        itemsFrom = null;
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first for every view. Cancel then closes the screen. Delete
        // sends a request only when the adapter's isChecked reports a selection, and otherwise
        // shows a not-selected error.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ButtonCancel) {
            finish();
        } else if (id == R.id.ButtonDelete) {
            boolean isChecked = ((FormAdapter) mListView.getAdapter())
                    .isChecked();
            if (isChecked) {
                deleteDmail();
            } else {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                        R.string.dlg_msg_error_not_selected);
            }
        }
    }

    private void deleteDmail() {
        // The handler runs on the main looper so the dialogs and setResult run on the UI thread.
        // Only what == 0 is handled, and any other message leaves the screen as it is.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 0:

                        // receiveGetMailDelete parses the response text in msg.obj into a server
                        // message code.
                        String message_code = MyDealerRemoteMainteMailConnector.getInstance().receiveGetMailDelete((String) msg.obj);
                        if (message_code.equals("015000")
                                || message_code.equals("0G1000")) {
                            // On success MyDealerMailListActivity.onActivityResult reacts to
                            // RESULT_MAIL_LIST_RELOAD by fetching the list again. handleSuccess
                            // then closes this screen.
                            setResult(ActivityFactory.RESULT_MAIL_LIST_RELOAD);

                            handleSuccess(R.string.form_msg_d_mail_deleted);
                        } else if (message_code.equals("215110")
                                || message_code.equals("215122")
                                || message_code.equals("215201")
                                || message_code.equals("215501")
                                || message_code.equals("215999")) {
                            // Listed error codes map to their own message through
                            // DialogFactory.getErrMeg, and any other code shows the default error.
                            // In both cases the screen stays open.
                            int msgId = DialogFactory.getErrMeg(message_code);
                            handleWarning(msgId);

                        } else {
                            handleWarning(R.string.dlg_msg_error_default);
                        }
                        break;
                }
            }
        };

        GBookUser user = AppMain.getGBookUser();
        // The request key defaults to 12007. Users whose DCM type is "1" or "2" and whose model
        // year passes ConversionTools.compareResult get G1030. For example, DCM type "2" with a
        // passing year sends G1030, while DCM type "3" always sends 12007.
        String key = "12007";
        if(("1".equals(user.getDcmType()) || "2".equals(user.getDcmType()))
                && ConversionTools.compareResult(user.getDcmModelYear()))
        {
            key = "G1030";
        }
        AsyncTaskManager manager = new AsyncTaskManager(this,key, handler, true, false);

        FormAdapter adapter = ((FormAdapter) mListView.getAdapter());
        int count = adapter.getCount();
        // Appends a comma after each checked mal_id, so checked ids A and C give "A,C,". Unchecked
        // rows add nothing.
        StringBuffer mal_id = new StringBuffer("");
        for (int i = 0; i < count; i++) {
            FormItem itemform = (FormItem) adapter.getItem(i);
            boolean checked = itemform.isChecked();
            if (checked) {
                mal_id.append(itemform.map.get("mal_id"));
                mal_id.append(",");
            }
        }
        manager.execute(mal_id.toString());
    }

    private void handleWarning(int messageId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
    }

    /**
     * Shows an information dialog and calls finish when the dialog posts to the handler, so the
     * result set before this call is what the caller receives.
     */
    private void handleSuccess(int msgId) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, msgId, handler);
    }

    /**
     * Taps are ignored while the base class reports loading, and on rows whose action is null or
     * empty.
     */
    private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (loading) {
                return;
            }
            FormAdapter adapter = (FormAdapter) parent.getAdapter();
            FormItem item = (FormItem) adapter.getItem(position);
            if (item == null || item.getAction() == null
                    || item.getAction().equals("")) {
                return;
            }
            // Each row view must be a LinearLayout whose first child is the CheckBox. A hidden
            // CheckBox marks a row that can't be selected, so its item is forced unchecked.
            LinearLayout parentLayout = (LinearLayout) view;
            CheckBox grandchild = (CheckBox) parentLayout.getChildAt(0);
            int visibility = grandchild.getVisibility();
            if (visibility == View.VISIBLE) {
                grandchild.toggle();
                boolean isChecked = grandchild.isChecked();
                // The checked state lives in the FormItem because deleteDmail reads isChecked from
                // the adapter items, not from the views.
                item.setChecked(isChecked);
            } else {
                item.setChecked(false);
            }
        }
    };
}
