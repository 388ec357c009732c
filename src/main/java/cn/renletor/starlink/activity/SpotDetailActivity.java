/*
 * Shows a spot passed in through the launching intent as a FormItem. The "spot-detail" action
 * builds a short read-only list with phone and address-map rows, and "spot-detail-edit" switches
 * to editable text fields. prepareFormData runs before the base onCreate so its list can be placed
 * in the intent as formData. It also fills the location fields that resetControls, addGMemory,
 * sendBluetooth and the route launch read later. Route, memory-registration and Bluetooth buttons
 * appear according to AppMain flags and a stored Bluetooth setting, and are disabled when the
 * stored point is not a valid location; onDestroy clears the shared fields.
 */
package cn.renletor.starlink.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.bluetooth.MyBluetooth;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GMemoryConnector;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

public class SpotDetailActivity extends BaseFormActivity {
    private String locationName = "";
    /**
     * Expected as "a,b", two integers that are split apart wherever coordinates are needed; ""
     * leaves every consumer with its default values.
     */
    private String locationPoint = "";
    private String locationAddress = "";
    private String locationTelNo = "";
    /**
     * Set in prepareFormData. It chooses between EditText and TextView in resetControls and
     * decides whether addGMemory and sendBluetooth read user input.
     */
    private boolean editable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent it = getIntent();
        // getExtras returns a copy, so the modified bundle is written back with putExtras. Without
        // extras no formData is stored, and the fields keep their defaults.
        Bundle bundle = it.getExtras();
        if (bundle != null) {
            bundle.putSerializable("formData", prepareFormData());
            it.putExtras(bundle);
        }

        super.onCreate(savedInstanceState);

        setTabMenuBar(AppMain.getContractForm());
    }

    @Override
    protected ArrayList<FormItem> prepareFormData() {
        ArrayList<FormItem> items = new ArrayList<FormItem>();
        // The source item sits at formParams/formItem; if either level is missing, an empty list
        // is returned and editable stays false.
        Bundle bundle = getIntent().getExtras();
        FormItem formItem = null;
        if (bundle != null) {
            Bundle bundleParams = bundle.getBundle("formParams");
            if (bundleParams != null) {
                formItem = (FormItem) bundleParams.getSerializable("formItem");
            }
        }

        if (formItem == null) {
            return items;
        }

        // Example: "spot-detail" with telno "0123" adds a dial row (id2) and a map row (id3);
        // without telno only the map row is added. "spot-detail-edit" adds no rows, and any other
        // action adds none and leaves editable as it was.
        if (formItem.getAction().equals("spot-detail")) {
            editable = false;
            String telno = (String) formItem.map.get("telno");
            if (telno != null && !telno.equals("")) {
                FormItem item = new FormItem(3, "id2", telno, "dial", true, true);
                item.map.put("header", getString(R.string.form_msg_store_info_tel));
                items.add(item);
            }

            FormItem item = new FormItem(3, "id3", formItem.getExtra(), "spot-detail-map", true,
                    true);
            item.map.put("header", getString(R.string.form_msg_address));
            // The map row carries the location and the spot name, so the map screen receives them
            // through the formItem that prepareNextFormParams puts in the bundle.
            item.map.put("location", (String) formItem.map.get("location"));
            item.map.put("spotName", formItem.getValue());
            items.add(item);
        } else if (formItem.getAction().equals("spot-detail-edit")) {
            editable = true;
        }

        // These fields are filled for every action, not only the two above; each value is trimmed
        // before formatting.
        locationName = Utility.poiNameFormat(Utility.trim(this, formItem.getValue()));
        locationPoint = (String) formItem.map.get("location");
        locationAddress = Utility.poiAddressFormat(Utility.trim(this, formItem.getExtra()));
        locationTelNo = Utility.isValidtelNo(Utility.trim(this, (String) formItem.map.get("telno")));

        return items;
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        if (editable) {
            EditText name = (EditText) findViewById(R.id.EditTextName);
            name.setText(locationName);
            EditText address = (EditText) findViewById(R.id.EditTextAddress);
            address.setText(locationAddress);
            EditText tel = (EditText) findViewById(R.id.EditTextTel);
            tel.setText(locationTelNo);
        } else {
            TextView name = (TextView) findViewById(R.id.TextViewName);
            name.setText(locationName);
        }

        // A point that does not split into exactly two parts leaves both at 0, which is then
        // checked with MyLocation.isValidLocation below.
        int latitude = 0;
        int longitude = 0;
        String[] point = locationPoint.split(",");
        if (point != null && point.length == 2) {
            latitude = Utility.parseInt(point[0]);
            longitude = Utility.parseInt(point[1]);
        }

        // The route button is shown only when AppMain.isZenryokuAnnaiInstalled() holds.
        if (AppMain.isZenryokuAnnaiInstalled()) {
            Button button = (Button) findViewById(R.id.ButtonGoHere);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
        }

        if (AppMain.hasGLinkContract()) {
            Button button = (Button) findViewById(R.id.ButtonRegisterGMemory);
            button.setOnClickListener(this);
            button.setVisibility(View.VISIBLE);
            // The listener is already set above; an invalid point leaves the button visible but
            // disabled.
            if (MyLocation.isValidLocation(latitude, longitude)) {
                button.setOnClickListener(this);
            } else {
                button.setEnabled(false);
            }
        }

        if (AppMain.isBluetoothTargetDevice()) {
            SharedPreferences sp = getSharedPreferences("PrefSettings", MODE_PRIVATE);
            // -1 is the default when settingsBluetooth is absent, so the button and hint appear
            // only once a value has been stored.
            if (sp.getInt("settingsBluetooth", -1) != -1) {
                Button button = (Button) findViewById(R.id.ButtonBluetooth);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
                TextView text = (TextView) findViewById(R.id.TextBluetoothHint);
                text.setVisibility(View.VISIBLE);
                if (!MyLocation.isValidLocation(latitude, longitude)) {
                    button.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle bundle = super.prepareNextFormParams(formItem);
        // Only the map action adds the item and both user objects; every other action gets the
        // base bundle unchanged.
        if (formItem.getAction().equals("spot-detail-map")) {
            bundle.putSerializable("formItem", formItem);
            bundle.putSerializable("gBookUser", AppMain.getGBookUser());
            bundle.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
        }

        return bundle;
    }

    @Override
    protected void gotoNextForm(FormItem formItem) {
        if (formItem.getAction().equals("spot-detail-map")) {
            Bundle bundle = prepareNextFormParams(formItem);
            // Map rows go straight to ActivityFactory; every other row uses the base navigation.
            ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
        } else {
            super.gotoNextForm(formItem);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (mListView == null)
            return;

        if (hasFocus) {
            int viewHeight = 0;
            // Only children currently laid out are counted. Example: three rows of 100 px give a
            // height of 300 + 12 = 312.
            for (int i = 0; i < mListView.getChildCount(); i++) {
                viewHeight += mListView.getChildAt(i).getHeight();
            }

            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = viewHeight + 4 * 3;
            mListView.requestLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request/result pair closes the activities; every other result is ignored, and
        // super is not called.
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == ActivityFactory.RESULT_TERMINATE_ENABLED) {
            closeActivities();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared after the base teardown; nothing in this class reads them once destroyed.
        locationName = null;
        locationPoint = null;
        locationAddress = null;
        locationTelNo = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the base class flags processing, before super.onClick sees
        // them.
        if (isProcessing) {
            return;
        }

        super.onClick(v);

        switch (v.getId()) {
            case R.id.ButtonRegisterGMemory:
                addGMemory();
                break;
            case R.id.ButtonGoHere:
                // The result comes back through doWithZenryokuStatus with the same "goHere"
                // action.
                recheckZenryokuUser("goHere", "");
                break;
            case R.id.ButtonBluetooth:
                sendBluetooth();
                break;
        }
    }

    @Override
    protected void doWithZenryokuStatus(String action, String response) {
        super.doWithZenryokuStatus(action, response);

        if (action.equals("goHere")) {
            String latitude = "";
            String longitude = "";
            // The route uses getLatitudeStr(..., true, 3), while memory registration uses (false,
            // 2). A malformed point leaves empty strings, but runZenryoku is still called.
            String[] point = locationPoint.split(",");
            if (point != null && point.length == 2) {
                // 緯度・経度の形式を変更
                latitude = MyLocation.getLatitudeStr(point[0], true, 3);
                longitude = MyLocation.getLongitudeStr(point[1], true, 3);
            }

            // Status "0" launches the route directly; any other status opens the guide form.
            if (AppMain.getZenryokuUser().getStatus().equals("0")) {
                runZenryoku(locationName, latitude, longitude, locationAddress, locationTelNo);
            } else {
                gotoNextForm(new FormItem("zenryoku-guide"));
            }
        }
    }

    private void addGMemory() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String errCode = "";

                // Only what 0 is parsed: "016000" reports success, "102001" shows the limit
                // message, and every other code shows the default error.
                switch (msg.what) {
                    case 0:
                        errCode = GMemoryConnector.getInstance().receiveAdd((String) msg.obj);
                        if (errCode.equals("016000")) {
                            handleSuccess(R.string.dlg_msg_register_completed);
                        } else if (errCode.equals("102001")) {
                            handleError(R.string.dlg_msg_error_limit_over);
                        } else {
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                }
            }
        };

        // Built before validation; when the name check fails the method returns before execute, so
        // no request is sent.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "02003", handler,
                true, false);

        String longitude = "";
        String latitude = "";
        String[] point = locationPoint.split(",");
        if (point.length == 2) {
            // 緯度・経度の形式を変更
            latitude = MyLocation.getLatitudeStr(point[0], false, 2);
            longitude = MyLocation.getLongitudeStr(point[1], false, 2);
        }

        // In edit mode a name is required after trimming, while phone and address may be empty.
        // The entered values overwrite the fields, so a later Bluetooth send uses them.
        if (editable) {
            EditText editText = (EditText) findViewById(R.id.EditTextName);
            if (editText.getText() == null) {
                handleWarning(R.string.dlg_msg_error_no_input, R.string.form_msg_spot_name);
                return;
            } else {
                String name = Utility.trim(this, editText.getText().toString());
                if (name.equals("")) {
                    handleWarning(R.string.dlg_msg_error_no_input, R.string.form_msg_spot_name);
                    return;
                } else {
                    locationName = name;
                }
            }

            editText = (EditText) findViewById(R.id.EditTextTel);
            if (editText.getText() == null) {
                locationTelNo = "";
            } else {
                locationTelNo = Utility.trim(this, editText.getText().toString());
            }

            editText = (EditText) findViewById(R.id.EditTextAddress);
            if (editText.getText() == null) {
                locationAddress = "";
            } else {
                locationAddress = Utility.trim(this, editText.getText().toString());
            }
        } else {
            // Read-only data is cut to length instead. Example: a 120-character address keeps its
            // first 100 characters; the phone number is not cut.
            if (locationName != null && locationName.length() > 50) {
                // MY SPOT名称を50文字に切り詰め
                locationName = locationName.substring(0, 50);
            }

            if (locationAddress != null && locationAddress.length() > 100) {
                // 住所を100文字に切り詰め
                locationAddress = locationAddress.substring(0, 100);
            }
        }

        // Parameter order is name, latitude, longitude, address, phone.
        asyncTaskManager.execute(new String[]{locationName, latitude, longitude, locationAddress, locationTelNo});
    }

    private void sendBluetooth() {
        SharedPreferences sp = getSharedPreferences("PrefSettings", MODE_PRIVATE);
        // Repeats the stored-setting check from resetControls and shows the not-available error
        // when it is missing.
        if (sp.getInt("settingsBluetooth", -1) == -1) {
            handleError(R.string.dlg_msg_bluetooth_not_available);
            return;
        }

        String longitude = "";
        String latitude = "";
        String[] point = locationPoint.split(",");
        if (point != null && point.length == 2) {
            // Example: "35681236" becomes 35681236 / 1000000 = 35.681236, which is then formatted.
            // A malformed point leaves both empty, and the default error follows.
            latitude = Utility.formatDouble(Utility.parseInt(point[0]) / 1000000d);
            longitude = Utility.formatDouble(Utility.parseInt(point[1]) / 1000000d);
        }

        if (latitude.equals("") || longitude.equals("")) {
            handleError(R.string.dlg_msg_error_default);
            return;
        }

        // Unlike addGMemory, an empty name is accepted here.
        if (editable) {
            EditText editText = (EditText) findViewById(R.id.EditTextName);
            if (editText.getText() == null) {
                locationName = "";
            } else {
                locationName = Utility.trim(this, editText.getText().toString());
            }

            editText = (EditText) findViewById(R.id.EditTextTel);
            if (editText.getText() == null) {
                locationTelNo = "";
            } else {
                locationTelNo = Utility.trim(this, editText.getText().toString());
            }

            editText = (EditText) findViewById(R.id.EditTextAddress);
            if (editText.getText() == null) {
                locationAddress = "";
            } else {
                locationAddress = Utility.trim(this, editText.getText().toString());
            }
        }
        new MyBluetooth(latitude, longitude, locationName, locationAddress, locationTelNo, this).send();
    }

    private void handleError(int msgId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId);
    }

    private void handleSuccess(int msgId) {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, msgId);
    }

    private void handleWarning(int msgId, int titleId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, titleId);
    }

    private void bluetoothOn() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request code 3 is not among the codes onActivityResult reacts to.
        startActivityForResult(intent, 3);
    }

    private void callBluetoothSetting() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Opens the system Bluetooth settings screen by its explicit component name.
        intent.setClassName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
        startActivity(intent);
    }
}
