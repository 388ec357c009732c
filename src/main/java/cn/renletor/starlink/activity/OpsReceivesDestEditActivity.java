/*
 * Shows received destination items as a checkbox list and lets the user either register the
 * checked ones as G-Memories or hand them to Zenryoku navigation. onCreate rebuilds the list with
 * prepareFormData and stores it in the intent extras under "formData" before the base form is
 * created. Taps on rows toggle each row's CheckBox and copy that state onto its FormItem, and both
 * footer actions later read FormItem.isChecked from the adapter. Registration runs asynchronously,
 * and its handler maps the server result code to a dialog whose callback closes the screen.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.GMemoryAsyncTaskManager;
import cn.renletor.starlink.net.GMemoryConnector;
import cn.renletor.starlink.net.GMemoryInfo;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class OpsReceivesDestEditActivity extends BaseFormActivity {

    /**
     * Footer bar that holds the go-here and register buttons; it is hidden when neither button is
     * shown and is released in onDestroy.
     */
    private LinearLayout linearLayoutFooter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras must be rewritten before super.onCreate runs; when the intent has no extras,
        // prepareFormData is not called here at all.
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            bundle.putSerializable("formData",(java.io.Serializable)prepareFormData());
            i.putExtras(bundle);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Set the form data
     *
     * @return checkbox items built from the received items, followed by a footer item
     */
    @Override
    protected ArrayList<FormItem> prepareFormData() {
        // Starts empty, so a missing "formParams" bundle still yields a list holding only the
        // footer item.
        ArrayList<FormItem> itemList = new ArrayList<FormItem>();
        ArrayList<FormItem> itemList1 = new ArrayList<FormItem>();

        Bundle bundle = null;
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras().getBundle("formParams");
            if (bundle != null) {
                itemList = (ArrayList<FormItem>) bundle.getSerializable("formItemList");
            }
        }

        int length = itemList.size();
        for (int i = 0; i < length; i++) {
            FormItem item = itemList.get(i);
            // Type 13 items are skipped so that an incoming footer is not copied, because a fresh
            // footer is appended below. Every other item is copied as a checked type-6 item with
            // its telno and location carried over. Example: three received items plus a footer
            // give three checked rows plus one new footer.
            if (item.getType() != 13) {
                FormItem item1 = new FormItem(6, item.getId(), item.getValue(), item.getExtra(), item.getAction(), true, true);
                item1.map.put("telno", (String) item.map.get("telno"));
                item1.map.put("location", (String) item.map.get("location"));
                item1.setChecked(true);
                itemList1.add(item1);
            }
        }

        itemList1.add(new FormItem(13, "idfooter", ""));

        return itemList1;
    }

    @Override
    protected Bundle prepareNextFormParams(final FormItem formItem) {
        Bundle bundle = super.prepareNextFormParams(formItem);
        // Adds the tapped item to the parameters built by the base class, so the next form
        // receives it.
        bundle.putSerializable("formItem", formItem);

        return bundle;
    }

    @Override
    protected void resetControls() {
//		----------------
//		 basic settings
//		----------------
        updateFormTitle();

//		------------
//		 form body
//		------------
        mListView = (FormView) findViewById(R.id.formBody);
        if (mListView != null) {
            mListView.setOnItemClickListener(checkBoxItemClickListener);
            // The adapter starts with an empty list; the row click listener is attached before the
            // adapter is set.
            FormAdapter formAdapter = new FormAdapter(this, new ArrayList<FormItem>() {
            });
            mListView.setAdapter(formAdapter);
        }
//		settings for checkbox buttons
        mListView.setItemsCanFocus(false);
        // Multiple-choice mode lets several rows be checked at once, and the row listener keeps
        // each FormItem in step with its box.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

//		--------------
//		 form footers
//		--------------
        Button btn = (Button) findViewById(R.id.ButtonEdit);
        // The edit button is relabelled as cancel, and onClick makes it finish the activity.
        btn.setText(R.string.form_btn_cancel);
        btn.setOnClickListener(this);
        linearLayoutFooter = (LinearLayout) findViewById(R.id.LinearLayoutFooter);
        linearLayoutFooter.setVisibility(View.VISIBLE);
        btn = (Button) findViewById(R.id.ButtonGoHere);
        btn.setOnClickListener(this);
        // These flags record whether either optional button became visible, so the whole footer
        // bar can be hidden when both are gone.
        boolean showZenryoku = false;
        boolean showGLink = false;
        if (AppMain.isZenryokuAnnaiInstalled()) {
            btn.setVisibility(View.VISIBLE);
            showZenryoku = true;
        } else {
            btn.setVisibility(View.GONE);
        }
        btn = (Button) findViewById(R.id.ButtonRegisterGMemory);
        btn.setOnClickListener(this);
        if (AppMain.hasGLinkContract()) {
            btn.setVisibility(View.VISIBLE);
            showGLink = true;
        } else {
            btn.setVisibility(View.GONE);
        }
        if (!showZenryoku && !showGLink) {
            linearLayoutFooter = (LinearLayout) findViewById(R.id.LinearLayoutFooter);
            linearLayoutFooter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        linearLayoutFooter = null;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped entirely while isProcessing is set, before the base class sees them.
        if (isProcessing)
            return;

        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ButtonEdit) {
            finish();

        } else if (id == R.id.ButtonRegisterGMemory) {
//			show error alert if no checkbox is checked
            if (!((FormAdapter) mListView.getAdapter()).isChecked()) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_no_item_selected);
                return;
            }
            addGMemory();

        } else if (id == R.id.ButtonGoHere) {
            // The "goHere" tag comes back as the action in doWithZenryokuStatus once the user's
            // Zenryoku status has been checked again.
            recheckZenryokuUser("goHere", "");
        }
    }

    @Override
    protected void doWithZenryokuStatus(String action, String statusCode) {
        super.doWithZenryokuStatus(action, statusCode);
        // Only the "goHere" action is handled here; any other action gets just the base class
        // behaviour.
        if (action.equals("goHere")) {

//		  fetch checked data from the form
            FormAdapter adapter = (FormAdapter) mListView.getAdapter();
            if (!adapter.isChecked()) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_no_item_selected);
                return;
            }
            // Checked items are collected in adapter order, and only those are sent to navigation.
            int size = adapter.getCount();
            FormItem item;
            ArrayList<FormItem> formTrackData = new ArrayList<FormItem>();
            for(int i=0; i<size; i++){
                item = (FormItem) adapter.getItem(i);
                if (item.isChecked()) {
                    formTrackData.add(item);
                }
            }
            if (AppMain.getZenryokuUser().getStatus().equals("0")) {
//			  if Zenryoku user registered, run Zenryoku with the data
                runZenryoku(formTrackData);
            } else {
//			  if Zenryoku user not registered, launch Zenryoku Guide
                gotoNextForm(new FormItem("zenryoku-guide"));
            }
        }
    }

    /**
     * OnItemClickListener for checkboxes in the form
     */
    private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored while loading is set.
            if (loading)
                return;
            hideKeyboard();

            FormAdapter adapter = (FormAdapter) parent.getAdapter();
            FormItem item = (FormItem) adapter.getItem(position);
            // Only rows whose item has a non-empty action toggle; other rows ignore taps.
            if (item != null && item.getAction() != null && !item.getAction().equals("")) {
                LinearLayout ll = (LinearLayout) view;
                // Assumes the row view is a LinearLayout whose first child is the CheckBox.
                CheckBox checkBox = (CheckBox) ll.getChildAt(0);
                checkBox.toggle();
                // Copies the new box state onto the model, because the footer actions read
                // FormItem.isChecked rather than the ListView.
                item.setChecked(checkBox.isChecked());
            }
        }
    };

    private void handleSuccess(int message) {
        // Any message to this main-looper handler finishes the activity; the dialog is given this
        // handler, so the screen closes once the dialog reports back.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, message, handler);
    }

    /**
     * Registers the checked items as G-Memories.
     */
    private void addGMemory() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                // Only what == 0 is handled, and msg.obj holds the raw response that receiveAdd
                // turns into a result code.
                if (what == 0) {
                    String result = GMemoryConnector.getInstance().receiveAdd(
                            (String) msg.obj);
                    // "016000" counts as success and "102001" as the limit being exceeded; any
                    // other code shows the default error. Every branch here ends in a dialog that
                    // finishes the activity.
                    if (result.equals("016000")) {
                        handleSuccess(R.string.dlg_msg_register_completed);
                    } else if(result.equals("102001")){
                        handleError(R.string.dlg_msg_error_limit_over);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                }
            }
        };

        // The manager is created first so that each checked item can be queued on it before the
        // single execute call.
        GMemoryAsyncTaskManager manager = new GMemoryAsyncTaskManager(this, "02003", handler, true, false);
//			  fetch checked data from the form
        FormAdapter adapter = (FormAdapter) mListView.getAdapter();
        int size = adapter.getCount();
        FormItem item;
//			  pick up checked data
        for (int i = 0; i < size; i++) {
            item = (FormItem) adapter.getItem(i);
            if (item.isChecked()) {

                String gName = Utility.trim(this, item.getValue());
                String gAdd = Utility.trim(this, item.getExtra());
                // The name is cut to 50 characters and the address to 100; a 120-character address
                // keeps its first 100. A null value is passed through unchanged.
                if (gName != null && gName.length() > 50) {
                    gName = gName.substring(0, 50);
                }
                if (gAdd != null && gAdd.length() > 100) {
                    gAdd = gAdd.substring(0, 100);
                }
                String unified = (String) item.map.get("location");
                // Location is expected as "lat,lng". Anything that does not split into exactly two
                // parts leaves both coordinates as empty strings.
                String[] values = unified.split(",");
                String lat = "";
                String lng = "";
                if(values.length == 2) {
                    lat = MyLocation.getLatitudeStr(values[0], false, 2);
                    lng = MyLocation.getLongitudeStr(values[1], false, 2);
                }
                GMemoryInfo memory = new GMemoryInfo();
                memory.setName(gName);
                memory.setLat(lat);
                memory.setLon(lng);
                memory.setAddress(gAdd);
                memory.setTelNo(Utility.trim(this, (String) item.map.get("telno")));
                manager.setgMemories(memory);
            }

        }
        // Runs the task with no string arguments; the queued memories are sent and the outcome
        // reaches the handler above.
        manager.execute(new String[0]);
    }

    /**
     * Does the same as handleSuccess, but with an error dialog; the activity still closes
     * afterwards.
     */
    private void handleError(int message) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, message, handler);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A released menu key returns false without calling super.onKeyUp, so the base class never
        // handles that key here.
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return false;
        return super.onKeyUp(keyCode, event);
    }


}
