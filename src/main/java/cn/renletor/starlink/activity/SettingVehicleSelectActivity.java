/*
 * Loads the user's linked vehicles from the server, shows them as a single-choice checkbox list,
 * and forwards the chosen vehicle to the "setting-vehicle-link" form. Request "01019" runs through
 * AsyncTaskManager, and its reply is parsed by ELexusLoginConnector into one FormItem per vehicle.
 * Each item id is the link flag followed by the VIN, and the Login button splits that id again.
 * The field checkItem is shared by the load handler, which presets the server default, the row
 * click listener, which replaces it, and onClick, which reads it. updateData pushes formData into
 * the adapter and sets the list height from the row count.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.form.MyCarFormAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ELexusLoginConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*	------------------------------------------------
    -- eLexuxClub selectVehicle.
    ------------------------------------------------ */
public class SettingVehicleSelectActivity extends BaseFormActivity
{
    /**
     * Number of vehicles from the last successful load; updateData multiplies the per-row height
     * by it, so it must be set before updateData runs.
     */
    private int lineCount = 0;
    /**
     * Currently selected vehicle. While it is null, the Login button does nothing.
     */
    private FormItem checkItem = null;

    /**
     * DEFALT is compared with each vehicle's defFlg and LINK with its linkFlg; both match only the
     * exact string "1".
     */
    private final String DEFALT = "1";
    private final String LINK = "1";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Default operation
        if (savedInstanceState != null) {
            // On a restored instance this returns before the server request and the menu setup.
            return;
        }
        // server call
        getVehicleInfo();
        // menu
        setTabMenuBar(AppMain.getContractForm());
    }

    /**
     * Reset screen controls
     */
    protected void resetControls() {
        super.resetControls();
        // regist events
        Button btn = (Button)findViewById(R.id.Button_elexusclub_Login);
        btn.setOnClickListener(this);
        // initialize List
        mListView = (FormView)findViewById(R.id.formBodyVehicleSelect);
        if (mListView != null) {
            mListView.setOnItemClickListener(checkBoxItemClickListener);
            MyCarFormAdapter adapter = new MyCarFormAdapter(this, new ArrayList<FormItem>());
            mListView.setAdapter(adapter);
        }
        // With focusable children disabled, a row tap goes to checkBoxItemClickListener instead of
        // being taken by the row's CheckBox.
        mListView.setItemsCanFocus(false);
    }

    /**
     * Click Event
     */
    public void onClick(View v) {
        // Ignore an operation under processing
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        // Hide a keyboard
        AppMain.hideKeyboard(v.getWindowToken());
        if (v.getId() == R.id.Button_elexusclub_Login) {
            if (null != checkItem) {
                // The id was built as linkFlg + vin, so a one-character link flag is assumed; for
                // example, id "1ABC123" gives linkFlg "1" and vin "ABC123".
                String linkFlg = checkItem.getId().substring(0, 1);
                String vin = checkItem.getId().substring(1);
                // next screen
                FormItem item = new FormItem("setting-vehicle-link");
                item.map.put("eLexusvin", vin);
                item.map.put("eLexuslink", linkFlg);
                // The action "setting-vehicle-link" matches the check in prepareNextFormParams
                // below, which puts this item, with its two map entries, into the next form's
                // Bundle.
                gotoNextForm(item);
            }
        }
    }

    /**
     * Hardware key down event 
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK :
            // When this screen was opened from the "login" form, Back closes the activities
            // instead of returning one screen.
            String formId = formParams.getString("formId");
            if (formId.equals("login")) {
                closeActivities();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        case KeyEvent.KEYCODE_MENU :
            // The menu key is consumed and does nothing on this screen.
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * exception handler
     */
    private void handleError(int message){

        // Bound to the main looper so that finish runs on the UI thread once the error dialog
        // sends its message.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, message, handler);
    }

    /**
     * get association information of vehicle
     */
    private void getVehicleInfo() {

        // Message code 0 carries the raw response string and code 3 closes the screen; any other
        // code is ignored.
        Handler handler = new Handler(Looper.getMainLooper()){
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        String responseData = (String)message.obj;
                        List<Map<String, String>> result = new ArrayList<Map<String, String>>();

                        ELexusLoginConnector loginConnector = ELexusLoginConnector.getInstance();
                        // receiveGetCarList fills result with one map per vehicle and returns a
                        // status code; only "001000" builds the list, and any other code shows the
                        // default error dialog.
                        String errCode = loginConnector.receiveGetCarList(responseData, result);
                        if (errCode.equals("001000")) {
                            // Setting List
                            ArrayList<FormItem> datas = new ArrayList<FormItem>();
                            for (Map<String, String> vehicle : result) {
                                String vin = vehicle.get("vin");
                                String carName = vehicle.get("carName");
                                String defFlg = vehicle.get("defFlg");
                                String linkFlg = vehicle.get("linkFlg");
                                // For example, linkFlg "0" and vin "XYZ9" give the id "0XYZ9",
                                // which onClick later splits back into its two parts.
                                String tempId = linkFlg + vin;
                                if (linkFlg.equals(LINK)) {
                                    // Vehicles whose link flag equals LINK get the
                                    // form_msg_elexusclub_vehicle_select4 text appended to their
                                    // display name.
                                    carName = carName + getString(R.string.form_msg_elexusclub_vehicle_select4);
                                }
                                FormItem item = new FormItem(6, tempId, carName, "", "", true, true);
                                if (defFlg.equals(DEFALT)) {
                                    item.setChecked(true);
                                    // If more than one vehicle carries the default flag, each of
                                    // them is checked, but checkItem ends as the last one.
                                    checkItem = item;
                                }
                                datas.add(item);
                            }
                            // Both lineCount and formData are read by updateData, so they are
                            // assigned before it is called.
                            lineCount = datas.size();
                            formData = datas;
                            updateData();
                        } else {	// error
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                    case 3:
                        finish();
                        break;
                }
            }
        };
        // The request is identified to AsyncTaskManager by "01019", and its outcome arrives at the
        // handler above.
        AsyncTaskManager task = new AsyncTaskManager(
            this, "01019", handler);
        task.execute();
    }

    /**
     * interface to generate a screen
     */
    protected void updateData() {

        // Returns quietly when the list view or the data is not ready yet; the load handler calls
        // it again once data exists.
        if(mListView == null || formData == null) {
            return;
        }
        ((MyCarFormAdapter)mListView.getAdapter()).updateItems(formData);
        mListView.setFooterDividersEnabled(false);
        TypedValue typedValue = new TypedValue();
        //Get a default high of list from android default style
        getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        TypedValue.coerceToString(typedValue.type, typedValue.data);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //set listView high
        float pxHeight = typedValue.getDimension(metrics) - 15;
        int height = (int)(pxHeight * lineCount);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // The existing LayoutParams object is changed in place, and requestLayout makes the new
        // height take effect.
        params.height = height;
        mListView.requestLayout();
    }

    /**
     *  set parameters of next screen
     */
    protected Bundle prepareNextFormParams(FormItem selectedFormItem)   {
        Bundle params = super.prepareNextFormParams(selectedFormItem);
        // Only the vehicle-link action gets the whole FormItem, with its eLexusvin and eLexuslink
        // map entries, added under "formItem".
        if (selectedFormItem.getAction().equals("setting-vehicle-link")) {
            // pass action for eLexusClub.
            params.putSerializable("formItem", selectedFormItem);
        }
        return params;
    }

    /**
     * Select event
     */
    private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignore an operation under processing
            if (loading) {
                return;
            }
            // Hide a keyboard
            hideKeyboard();

            MyCarFormAdapter adapter = (MyCarFormAdapter)mListView.getAdapter();
            // Clears every attached row's CheckBox. getChildAt indexes only the views currently
            // laid out, so positions without a view return null and are skipped.
            for(int i = 0; i < mListView.getCount(); i++){
                LinearLayout layoutItem = (LinearLayout)mListView.getChildAt(i);
                if (layoutItem != null) {
                    // Each row must be a LinearLayout whose first child is the CheckBox.
                    CheckBox box = (CheckBox)layoutItem.getChildAt(0);
                    if(box.isChecked()){
                        box.toggle();
                    }
                }
            }
            // The selection comes from the adapter by position, and then only the tapped row's box
            // is checked again, which gives single-choice behaviour.
            checkItem = (FormItem)adapter.getItem(position);
            LinearLayout layoutItem = (LinearLayout)view;
            CheckBox checkBox = (CheckBox)layoutItem.getChildAt(0);
            if(!checkBox.isChecked()){
                checkBox.toggle();
            }
        }

    };

    /**
     * 	no error messages at this screen.
     */
    protected void showComUpdateDialog(){
    }

    /**
     * 	no error messages at this screen.
     */
    protected boolean showUpdateDialog(){
        return false;
    }
}
