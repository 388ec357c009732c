/*
 * Lets the user pick remote vehicle operations from a checkable list, sends them to the server,
 * and opens the air-conditioning screens for electric vehicles. setRemoteData fills the shared
 * formData, and updateData pushes it into the list adapter once resetControls has attached the
 * FormView. Row clicks and checkbox changes keep each FormItem's checked state and the execute
 * button's enabled state in step. onClick turns the checked items into "1"/"0" flags and starts an
 * async request; main-thread handlers read the result and either open a follow-up form or show an
 * error dialog that finishes the activity. The air-conditioner row first fetches the vehicle
 * status, and the blower state decides between an error page and the air-conditioner page.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.form.MyCarFormAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.XmlToJson;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 我的全车车况远程操作
 */
public class MyCarSettingRemoteActivity extends BaseFormActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Flag values sent for each operation: "1" requests that operation and "0" leaves it out.
     */
    private static final String CHECK_STATUS_ON = "1";
    private static final String CHECK_STATUS_OFF = "0";

    /**
     * Item ids that onClick matches against checked rows to decide which flag becomes "1".
     */
    private static final String ID_DOORLOCK_CLOSE = "idDoorLockClose";
    private static final String ID_HAZARDLAMP_OFF = "idHazardLampOff";
    private static final String ID_POWERWINDOW_CLOSE = "idPowerWindowClose";
    private Button buttonExecute = null;
    private ImageView buttonQuestionRemote = null;
    /**
     * Row that opens remote air conditioning; resetControls shows it only when the formParams
     * extra has isEvCar set to "1".
     */
    private RelativeLayout rel_remote_air_conditioner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, the default rows are not rebuilt here
        // and updateData is not called from onCreate.
        if (savedInstanceState != null) {
            return;
        }

        setRemoteData();
    }

    private void setRemoteData() {
        // Builds the checkable rows with the door lock first and the hazard lamp second, then
        // hands them to updateData through the inherited formData field.
        ArrayList<FormItem> formItemList = new ArrayList<FormItem>();
        FormItem formItem;

        String labelDL = getString(R.string.form_msg_DL);
        String labelPW = getString(R.string.form_msg_PW);
        String labelHZ = getString(R.string.form_msg_HZ);

        formItem = new FormItem(6, ID_DOORLOCK_CLOSE , labelDL, "", "", true, true);
        // The door lock starts checked, so pressing execute without changes requests a door lock
        // with the other flags at "0".
        formItem.setChecked(true);
        formItemList.add(formItem);

        formItem = new FormItem(6, ID_HAZARDLAMP_OFF, labelHZ, "", "", true, true);
        formItemList.add(formItem);

        // formData is read by updateData, which copies it into the list adapter.
        formData = formItemList;
        updateData();
    }

    //--------------------------------------------------------------------------------------------------
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle formParam = super.prepareNextFormParams(formItem);

        String nextAction = formItem.getAction();
        // Only completion forms get the whole FormItem attached under "formItem", which carries
        // the message that executeRemoteOperation put into its map.
        if (nextAction.equals("mycar-remote-complete")) {
            formParam.putSerializable("formItem", formItem);
        }

        return formParam;
    }

    //--------------------------------------------------------------------------------------------------
    @Override
    protected void resetControls() {
    	updateFormTitle();
    	
        // 显示LIST
        mListView = (FormView) findViewById(R.id.formBody);
        if (mListView != null) {
            mListView.setOnItemClickListener(checkBoxItemClickListener);
            // The list starts with an empty adapter; updateData later fills it from formData and
            // does nothing while mListView is still null.
            MyCarFormAdapter adapter = new MyCarFormAdapter(this, new ArrayList<FormItem>() {});
            mListView.setAdapter(adapter);
        }

        mListView.setItemsCanFocus(false);
        // Multiple choice lets several operations be selected and sent in one request.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        buttonQuestionRemote = (ImageView) findViewById(R.id.ButtonQuestionRemote);
        buttonQuestionRemote.setOnClickListener(this);
        
        buttonExecute = (Button) findViewById(R.id.ButtonRemoteExecute);
        buttonExecute.setOnClickListener(this);

        rel_remote_air_conditioner = (RelativeLayout) findViewById(R.id.rel_remote_air_conditioner);// 远程空调控制
        rel_remote_air_conditioner.setOnClickListener(this);

        //当车为电动车时显示空调，否则屏蔽
        Bundle data = getIntent().getExtras();
        // A missing extras bundle or missing formParams bundle is treated as an error: a reminder
        // dialog appears and the activity finishes when OK is pressed.
        if(data != null){
            Bundle data2 = data.getBundle("formParams");
            if(data2 != null){
                // An absent flag defaults to "0", which hides the air-conditioner row.
                String isEvCar = data2.getString("isEvCar", "0");//是否是电动车标志，0为不是，1为是
                if (isEvCar.equals("1")){
                    rel_remote_air_conditioner.setVisibility(View.VISIBLE);
                }else{
                    rel_remote_air_conditioner.setVisibility(View.GONE);
                }
            }else{
                DialogHint.showRemindingDialog(MyCarSettingRemoteActivity.this, getResources().getString(R.string.text_dialog_default), "OK",
                        0, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        });
            }
        }else{
            DialogHint.showRemindingDialog(MyCarSettingRemoteActivity.this, getResources().getString(R.string.text_dialog_default), "OK",
                    0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    });
        }

    }

    //--------------------------------------------------------------------------------------------------
    public void onCheckedChanged(CompoundButton parent, boolean isChecked) {
        // Changes are ignored while the base form is loading.
        if (loading) return;
        hideKeyboard();
        MyCarFormAdapter adapter = (MyCarFormAdapter)mListView.getAdapter();
        buttonExecute = (Button)findViewById(R.id.ButtonRemoteExecute);
        // The checkbox's tag must hold its row position as an Integer; that position selects the
        // FormItem whose checked state is kept equal to the box.
        int position = (Integer) parent.getTag();
        FormItem formItem = (FormItem)adapter.getItem(position);
        formItem.setChecked(isChecked);
        // After each change the execute button is enabled or disabled according to
        // adapter.isChecked().
        buttonExecute.setEnabled(adapter.isChecked());
    }

    //--------------------------------------------------------------------------------------------------
    private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (loading) return;

            hideKeyboard();

            MyCarFormAdapter adapter = (MyCarFormAdapter)parent.getAdapter();

            FormItem formItem = (FormItem)adapter.getItem(position);
            if (formItem == null) return;

            buttonExecute = (Button)findViewById(R.id.ButtonRemoteExecute);

            LinearLayout layout = ((LinearLayout)view);
            // Relies on each row being a LinearLayout whose child at index 1 is the CheckBox; any
            // other layout throws ClassCastException here.
            CheckBox cb = (CheckBox)layout.getChildAt(1);
            // The box is toggled first, and its new state is then copied into the model item.
            cb.toggle();
            formItem.setChecked(cb.isChecked());
            buttonExecute.setEnabled(adapter.isChecked());
        }
    };

    //--------------------------------------------------------------------------------------------------
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only recomputes when focus is gained, when the rows have already been laid out.
        if (!hasFocus) return;

        // Sums the measured heights of the rows currently laid out; for example, two rows of 150
        // px give 300, and the list is set to 304.
        int height = 0;
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            height += mListView.getChildAt(i).getHeight();
        }

        ViewGroup.LayoutParams lp = mListView.getLayoutParams();
        lp.height = height  + 4;
        mListView.requestLayout();
    }

    //--------------------------------------------------------------------------------------------------
    protected void updateData() {
        // Returns early until both the list view and the row data exist.
        if (mListView == null || formData == null) return;

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        MyCarFormAdapter adapter = (MyCarFormAdapter)mListView.getAdapter();
        adapter.updateItems(formData);
        mListView.setFooterDividersEnabled(false); // 关闭分界线设置，使得每个条目都正常显示

        // Estimated row height before layout: 52 times scaledDensity, so 3.0 gives 156 px; two
        // items give 312, plus 4 makes 316. onWindowFocusChanged later replaces this with the
        // measured heights.
        int height = (int) (52 * metrics.scaledDensity);

        int totalheight = height * mListView.getCount();
        ViewGroup.LayoutParams lp = mListView.getLayoutParams();

        lp.height = totalheight + 4;
        mListView.requestLayout();
    }

    //--------------------------------------------------------------------------------------------------
    public void onClick(View v) {
        // Clicks are ignored while a request is being processed.
        if (isProcessing) return;

        super.onClick(v);

        FormItem nextFormItem = null;
        // Only the explain button sets nextFormItem; the other cases either start a network
        // request or return early.
        switch (v.getId()) {
        case R.id.ButtonQuestionRemote:
            nextFormItem = new FormItem("mycar-remote-explain");
            break;

        case R.id.ButtonRemoteExecute:
            MyCarFormAdapter mycarFormAdapter = (MyCarFormAdapter)mListView.getAdapter();
            // With nothing checked, an error dialog is shown and no request is sent.
            if (!mycarFormAdapter.isChecked()) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_no_item_selected);
                return;
            }

            // Every flag starts at "0", and each checked item with a matching id turns its flag to
            // "1"; for example, only the door lock checked gives ("1", "0", "0").
            String DL = CHECK_STATUS_OFF;
            String PW = CHECK_STATUS_OFF;
            String HZ = CHECK_STATUS_OFF;
            for (int position = 0; position < mycarFormAdapter.getCount(); position++) {
                FormItem formItem = (FormItem) mycarFormAdapter.getItem(position);
                if (formItem.isChecked()) {
                        if (formItem.getId().equals(ID_DOORLOCK_CLOSE))
                            DL = CHECK_STATUS_ON;
                        else if (formItem.getId().equals(ID_POWERWINDOW_CLOSE))
                            PW = CHECK_STATUS_ON;
                        else if (formItem.getId().equals(ID_HAZARDLAMP_OFF))
                            HZ = CHECK_STATUS_ON;
                }
            }

            executeRemoteOperation(DL, PW, HZ);
            break;
            // The air-conditioner row checks the vehicle status before opening any screen.
            case R.id.rel_remote_air_conditioner:
                // 远程空调需要首先检查车辆状态，如果是在风速之外的操作，则需要跳转到报错界面
               getCarInfo();
                break;
        }

        if (nextFormItem != null) {
            gotoNextForm(nextFormItem);
        }
    }

    //远程操作时检查车况
    private void getCarInfo(){
        @SuppressLint("HandlerLeak")
        Handler  mHander = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Only msg.what 0 is handled; any other value does nothing and shows no dialog.
                if(msg.what == 0){
                    ChargingPileConnector mChargingPile = ChargingPileConnector.getInstance();
                    String code = mChargingPile.receiveCommon((String) msg.obj);
                    // Only the code "0E8000" leads to parsing; any other code shows the E99999
                    // prompt.
                    if(code.equals("0E8000")){
                        // The XML response is turned into JSON with the builder set up for these
                        // paths, and Gson then reads that JSON into an EmlBean.
                        XmlToJson xmlToJson =new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                .forceList("").build();
                        EmlBean emlBean =new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        CarInfo carInfo = null;
                        // A conversion failure leaves carInfo null and shows the E99999 prompt.
                        try{
                            // The eML section is written back to JSON and read as CarInfo, so
                            // fields carry over by matching names.
                            carInfo = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                        }catch (Exception e){
                            DialogHint.showPromptDialog(MyCarSettingRemoteActivity.this, null, "E99999");
                        }
                        if(carInfo != null){
                            carInfo.setCode(code);

                            // The return code must be exactly "000000"; anything else, including
                            // null, shows the E99999 prompt.
                            if (carInfo.getReturnCode() != null && carInfo.getReturnCode().equals("000000")) {
                                // If the vehicle info, the HVAC info, the mode or the prohibition
                                // signal is missing, no screen opens and no prompt is shown.
                                if(carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode() != null && carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal() != null){
                                    String mode = carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode();
                                    String signal = carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal();
                                    // Mode "1" with signal "0" leads to the blower check; any
                                    // other combination goes straight to the air-conditioner page.
                                    if(mode.equals("1")&&signal.equals("0")){
                                        if(carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null){
                                            String status = carInfo.getVehicleInfo().getRemoteHvacInfo().getBlowerStatus();
                                            //在强制送风状态下，跳转到错误界面
                                            if("1".equals(status) ||"2".equals(status)||"3".equals(status)){
                                                FormItem nextFormItem = new FormItem("remote_operation");
                                                Bundle formParams = prepareNextFormParams(nextFormItem);
                                                formParams.putSerializable("CarInfo" , carInfo);
                                                ActivityFactory.getInstance().gotoNextForm(MyCarSettingRemoteActivity.this, formParams); // 跳转到车况远程异常页面
                                            }else{  //打开空调页面
                                                FormItem nextFormItem = new FormItem("remote_air_conditioner");
                                                Bundle formParams = prepareNextFormParams(nextFormItem);
                                                if(carInfo != null && carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null){
                                                    // Passes the current setting temperature so the
                                                    // air-conditioner page can start from it.
                                                    formParams.putSerializable("Temperature" , carInfo.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                                }

                                                ActivityFactory.getInstance().gotoNextForm(MyCarSettingRemoteActivity.this, formParams); // 跳转到空调页面
                                            }
                                        }
                                    }else{
                                        FormItem nextFormItem = new FormItem("remote_air_conditioner");
                                        Bundle formParams = prepareNextFormParams(nextFormItem);
                                        //传递温度
                                        if(carInfo != null && carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null){
                                            formParams.putSerializable("Temperature" , carInfo.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                        }

                                        ActivityFactory.getInstance().gotoNextForm(MyCarSettingRemoteActivity.this, formParams); // 跳转到空调页面
                                    }

                                }

                            }else{
                                DialogHint.showPromptDialog(MyCarSettingRemoteActivity.this, null, "E99999");
                            }
                        }

                    }else{
                        DialogHint.showPromptDialog(MyCarSettingRemoteActivity.this, null, "E99999");
                    }
                }
            }
        };

        // The status query is sent with a single empty parameter.
        String[] param = new String[] { "" };
        AsyncTaskManager task = new AsyncTaskManager(MyCarSettingRemoteActivity.this, "E8001", mHander, true);
        task.execute(param);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the button references once the activity is destroyed.
        buttonExecute = null;
        buttonQuestionRemote = null;
    }

    //--------------------------------------------------------------------------------------------------
    private void executeRemoteOperation(String DoorLock, String PowerWindow, String HazardLamp) {
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                FormItem nextFormItem = null;

                // Any non-zero msg.what closes the screen without showing a dialog.
                if (msg.what != 0) {
                    // 发生错误，直接关闭本界面
                    finish();
                } else {
                    // The connector fills responseTime as a second output; only the success
                    // message uses it.
                    StringBuilder responseTime = new StringBuilder();

                    MyCarSettingConnector connector = MyCarSettingConnector.getInstance();
                    String resultStatus = connector.receiveExecuteMyCarRemoteOperation((String)msg.obj, responseTime);

                    // "011000" means success, and the completion message is formatted with the
                    // server's response time.
                    if (resultStatus.equals("011000")) {
                        nextFormItem = new FormItem("mycar-remote-complete");
                        String formatStr = getString(R.string.form_msg_remote_control_complete);
                        String strTime = Utility.formatDateGLink(responseTime.toString());
                        String resultMsg = String.format(formatStr, strTime);
                        nextFormItem.map.put("message", resultMsg);
                    } else if (resultStatus.equals("111004")) {
                        nextFormItem = new FormItem("mycar-remote-complete");
                        nextFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV004));
                    } else if (resultStatus.equals("111005")) {
                        nextFormItem = new FormItem("mycar-remote-complete");
                        nextFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV005));
                    } else if (resultStatus.equals("111006")) {
                        nextFormItem = new FormItem("mycar-remote-complete");
                        nextFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV006));
                    } else if (resultStatus.equals("111007")) {
                        nextFormItem = new FormItem("mycar-remote-complete");
                        nextFormItem.map.put("message", getString(R.string.dlg_msg_error_result_code_1VV007));
                    } else if (resultStatus.equals("111008")) {
                        nextFormItem = new FormItem("mycar-remote-complete");

                        String str = getString(R.string.dlg_msg_error_result_code_1VV008);
                        str = String.format(str, getString(R.string.form_msg_remote_op));
                        nextFormItem.map.put("message", str);
                    } else if (resultStatus.equals("111009")) {
                        nextFormItem = new FormItem("mycar-remote-complete");
                        String str = getString(R.string.dlg_msg_error_result_code_1VV009);
                        str = String.format(str, getString(R.string.form_msg_remote_op));
                        nextFormItem.map.put("message", str);
                    } else if (resultStatus.equals("211000") || 
                    		resultStatus.equals("211001") || 
                    		resultStatus.equals("211002") || 
                    		resultStatus.equals("211003")) {
                        int resId = DialogFactory.getErrMeg(resultStatus);
                        handleError(resId);
                    }else if (resultStatus.equals("211010")) {
                        int resId = DialogFactory.getErrMeg(resultStatus);
                        String operationType = getString(R.string.form_msg_remote_op);
                        handleErrorSubMsg(resId, operationType);
                    }else if (resultStatus.equals("211011")) {
                        int resId = DialogFactory.getErrMeg(resultStatus);
                        String operationType = getString(R.string.form_msg_remote_op);
                        handleErrorSubMsg(resId, operationType);
                    }else if (resultStatus.equals("211122") || resultStatus.equals("211501")) {
                    	int resId = DialogFactory.getErrMeg(resultStatus);
                    	handleError(resId);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }

                    // Only the completion cases set nextFormItem; the error paths end through the
                    // dialog's handler.
                    if (nextFormItem != null) {
                        gotoNextForm(nextFormItem);
                    }
                }
            }
        };

        // Parameter order is door lock, power window, hazard lamp.
        String[] params = new String[] { DoorLock, PowerWindow, HazardLamp };
        AsyncTaskManager task = new AsyncTaskManager(this, "11006", handler);
        task.execute(params);
    }

    //--------------------------------------------------------------------------------------------------
    private void handleError(int err_msg_id) {
        // Finishes the activity on any message the dialog sends to this handler.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, err_msg_id, handler);
    }
    
    //--------------------------------------------------------------------------------------------------
    private void handleErrorSubMsg(int err_msg_id, String subMsg) {
        // Same as handleError, but the dialog also receives subMsg to place in the error text.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
            }
        };
  	
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, err_msg_id, handler, subMsg);
    }
}
