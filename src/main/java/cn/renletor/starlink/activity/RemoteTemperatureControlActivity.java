/*
 * Shows the air-conditioning reservations as a list and lets the user add, open, delete and switch
 * them on or off. onCreate wires the views and a TimeAdapter, and every onResume calls
 * getACReservationInfo. That method fetches the list asynchronously and, on its main-thread
 * handler, replaces airConditioningReservationList, updates the header and empty-state views and
 * pushes the list to the adapter. The adapter reports taps through timeListener. Delete and switch
 * send their own requests and, on success, call getACReservationInfo again so the screen is
 * rebuilt from the reply. isEditMode is shared by the header button, the reload and the adapter's
 * edit state.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.EditRecyclerView;
import cn.renletor.starlink.adapter.TimeAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GetAcReservations;
import cn.renletor.starlink.util.XmlToJson;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 远程温控Activity
 */
public class RemoteTemperatureControlActivity extends BaseFormActivity {

    private RelativeLayout rel_left;
    private ImageView iv_back;
    private TextView text_gbook_title;
    private RelativeLayout rel_right;
    private ImageView iv_info;
    private TextView tv_right;
    private EditRecyclerView rv_time_chart;
    private TextView tv_add_time_chart;
    private LinearLayout lin_no_time_chart;
    private RelativeLayout rel_reminder_temperature_control;

    /**
     * Current reservations, indexed by the positions the adapter reports to timeListener. It is
     * replaced on every successful reload, and the adapter gets the same instance through setList
     * so both stay in step.
     */
    private List<GetAcReservations.AirConditioningReservation> airConditioningReservationList;
    private TimeAdapter timeChartAdapter;

    /**
     * True while the list shows its edit controls. The header button toggles it, and every reload
     * resets it to false at the start.
     */
    private boolean isEditMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and adapter are wired only on a fresh start; when restoring from saved state this
        // method returns before initView and initTimeChart.
        if (savedInstanceState != null) {
            return;
        }
        initView();
        // initTimeChart must follow initView because it attaches the adapter to the rv_time_chart
        // found there.
        initTimeChart();
    }

    private void initTimeChart() {
        // Starts empty so the size checks in onClick work before the first reload; the adapter's
        // reference is later replaced through setList.
        airConditioningReservationList = new ArrayList<>();
        timeChartAdapter = new TimeAdapter(this, airConditioningReservationList, timeListener);
        rv_time_chart.setLayoutManager(new LinearLayoutManager(this));
        rv_time_chart.setAdapter(timeChartAdapter);
    }

    private void initView() {
        rel_left = (RelativeLayout) findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        text_gbook_title = (TextView) findViewById(R.id.text_gbook_title);
        text_gbook_title.setText(getResources().getText(R.string.remote_air_conditioner));
        rel_right = (RelativeLayout) findViewById(R.id.rel_right);
        rel_right.setOnClickListener(this);
        iv_info = (ImageView) findViewById(R.id.iv_info);
        iv_info.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        rv_time_chart = (EditRecyclerView) findViewById(R.id.rv_time_chart);
        tv_add_time_chart = (TextView) findViewById(R.id.tv_add_time_chart);
        tv_add_time_chart.setOnClickListener(this);
        rel_reminder_temperature_control = (RelativeLayout) findViewById(R.id.rel_reminder_temperature_control);
        lin_no_time_chart = (LinearLayout) findViewById(R.id.lin_no_time_chart);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.rel_left:
                finish();
                break;
            case R.id.tv_right:
            case R.id.rel_right:
                // The edit toggle does nothing while the list is empty, which is also when
                // tv_right shows no text.
                if (airConditioningReservationList.size() > 0) {
                    // Leaving edit mode restores the normal labels and, when AppMain.onOff is "1",
                    // records a tracking screen view. Entering edit mode switches to the
                    // completion and editing labels.
                    if (isEditMode) {
                        tv_right.setText(getResources().getText(R.string.edit_time_chart));
                        text_gbook_title.setText(getResources().getText(R.string.remote_air_conditioner));

                        if (AppMain.onOff.equals("1")) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/yuanchengkongtiao/yuanchengkongtiao-bianji"))
                                    .title("yuanchengkongtiao-bianji").dimension(2, "yuanchengkongtiao-bianji")
                                    .with(getTracker());
                        }
                    } else {
                        tv_right.setText(getResources().getText(R.string.complete_time_chart));
                        text_gbook_title.setText(getResources().getText(R.string.editno_time_chart));

                    }
                    // The flag flips only after the labels were chosen from its old value, and
                    // then the adapter mirrors the new value.
                    isEditMode = !isEditMode;
                    timeChartAdapter.setEdit(isEditMode);
                    if (airConditioningReservationList.size() == 0) {
                        tv_right.setText("");
                        rel_reminder_temperature_control.setVisibility(View.GONE);
                        lin_no_time_chart.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.tv_add_time_chart:
                FormItem formItem = new FormItem("add_time_chart");
                // Opens the add form; the tracking event is recorded only when AppMain.onOff is
                // "1".
                gotoNextForm(formItem);
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/yuanchengkongtiao/tianjiaxinshijianbiao"))
                            .title("tianjiaxinshijianbiao").dimension(2, "tianjiaxinshijianbiao")
                            .with(getTracker());
                }
                break;
        }
    }

    /**
     * Initialized with the field, before onCreate runs, so it already exists when initTimeChart
     * hands it to the adapter. Every callback looks the position up in
     * airConditioningReservationList, so it relies on the adapter showing that same list.
     */
    private TimeAdapter.TimeListener timeListener = new TimeAdapter.TimeListener() {
        @Override
        public void onItemListener(int position) {
            // Edit controls are hidden in the adapter before leaving; isEditMode itself is cleared
            // by the reload in onResume when this screen returns.
            timeChartAdapter.setEdit(false);
            timeChartAdapter.notifyDataSetChanged();
            GetAcReservations.AirConditioningReservation airConditioningReservation
                    = airConditioningReservationList.get(position);
            //跳转至更改设为界面
            String formId = "add_time_chart";
            FormItem formItem = new FormItem(formId);
            Bundle formParams = prepareNextFormParams(formItem);
            formParams.putSerializable("airConditioningReservation", airConditioningReservation);
            ActivityFactory.getInstance().gotoNextForm(RemoteTemperatureControlActivity.this, formParams);
        }

        @Override
        public void delItemListener(int position) {
            GetAcReservations.AirConditioningReservation airConditioningReservation
                    = airConditioningReservationList.get(position);
            // Only the reservation number is sent; the list is not changed locally and refreshes
            // after the server confirms the deletion.
            String reservationNo = airConditioningReservation.getReservationNo();
            //清除预约
            delAcReservation(reservationNo);
        }

        @Override
        public void onSwitchListener(int position, boolean isChecked) {
            GetAcReservations.AirConditioningReservation airConditioningReservation
                    = airConditioningReservationList.get(position);
            String reservationNo = airConditioningReservation.getReservationNo();
            // isChecked becomes ACTIVESTATUS 1 or 0 in modifyAcReservation; the row is redrawn
            // from the reload that follows success.
            modifyAcReservation(reservationNo, isChecked);

        }
    };

    /**
     * 获取AC预约信息
     */
    private void getACReservationInfo(){
        // Resets edit mode so a reload always ends in normal mode, whatever state the user left.
        isEditMode = false;
        // Bound to the main looper so handleMessage runs on the UI thread and may update views;
        // only msg.what 0 is handled, and other values are ignored.
        android.os.Handler resultHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String msgCode = ChargingPileConnector
                                .getInstance().receiveCommon((String) msg.obj);
                        // Only the code 0E8000 parses the reply; any other code shows the error
                        // dialog with that code.
                        if (msgCode.equals("0E8000")) {
                            // The paths given to forceClassForPath and forceList shape how the
                            // reservation elements are converted to JSON before Gson reads them.
                            XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                    .forceClassForPath("/SPML/e-ML/AirConditioningReservation/Onetime")
                                    .forceClassForPath("/SPML/e-ML/AirConditioningReservation/Repetition")
                                    .forceClassForPath("/SPML/e-ML/AirConditioningReservation/Onetime")
                                    .forceList("/SPML/e-ML/AirConditioningReservation").build();
                            Gson gson = new Gson();
                            EmlBean emlBean = gson.fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            GetAcReservations getAcReservations = null;
                            // Converts in two steps: the whole reply into EmlBean, then its EML
                            // part re-serialized and read as GetAcReservations. Any exception is
                            // swallowed and leaves getAcReservations null, so the list and views
                            // keep their previous state.
                            try {
                                getAcReservations = gson.fromJson(
                                        gson.toJson(emlBean.getSPML().getEML()), GetAcReservations.class);
                            } catch (Exception e) {

                            }
                            if (getAcReservations != null) {
                                getAcReservations.setCode(msgCode);

                                airConditioningReservationList =
                                        getAcReservations.getAirConditioningReservation();
                                // There are three outcomes. A non-empty list shows the list area
                                // and the edit label. An empty list shows the empty-state layout
                                // and blanks tv_right, so editing is unavailable. A missing list
                                // does the same but substitutes an empty list, so later size
                                // checks and adapter calls never see null.
                                if(airConditioningReservationList != null){
                                    if (airConditioningReservationList.size() > 0) {
                                        tv_right.setText(getResources().getText(R.string.edit_time_chart));
                                        text_gbook_title.setText(getResources().getText(R.string.remote_air_conditioner));
                                        rel_reminder_temperature_control.setVisibility(View.VISIBLE);
                                        lin_no_time_chart.setVisibility(View.GONE);
                                    } else {
                                        text_gbook_title.setText(getResources().getText(R.string.remote_air_conditioner));
                                        rel_reminder_temperature_control.setVisibility(View.GONE);
                                        lin_no_time_chart.setVisibility(View.VISIBLE);
                                        tv_right.setText("");
                                    }
                                }else{
                                    text_gbook_title.setText(getResources().getText(R.string.remote_air_conditioner));
                                    rel_reminder_temperature_control.setVisibility(View.GONE);
                                    lin_no_time_chart.setVisibility(View.VISIBLE);
                                    tv_right.setText("");
                                    //创建一个容器 为了展示数据
                                    airConditioningReservationList = new ArrayList<>();
                                }
                                // Pushes the new instance to the adapter, since the field was
                                // reassigned above, and applies the edit mode reset at the start
                                // of this method.
                                timeChartAdapter.setList(airConditioningReservationList);
                                timeChartAdapter.setEdit(isEditMode);
                                timeChartAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //ErrorInfo
                            DialogHint.showEConnectMessageDialog(RemoteTemperatureControlActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }, msgCode, "请求发送失败。请稍后重试。§确定");
                        }
                        break;
                }
            }
        };
        // Sent with no body under the request code E8005; the result arrives on resultHandler.
        new AsyncTaskManager(this, "E8005", resultHandler, true).execute();
    }

    /**
     * 清除时间表
     *
     * @param reservationNo
     */
    private void delAcReservation(String reservationNo) {
        // Success reloads the whole list instead of removing the row locally, so the screen shows
        // what the server returns. Failure shows the error dialog with the returned code.
        android.os.Handler resultHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String msgCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                        if (msgCode.equals("0E8000")) {
                            getACReservationInfo();
                        } else {
                            //ErrorInfo
                            DialogHint.showEConnectMessageDialog(RemoteTemperatureControlActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }, msgCode, "请求发送失败。请稍后重试。§确定");
                        }
                        break;
                }
            }
        };
        // The body is the sequence part from addSEQ followed by the reservation number wrapped by
        // addTag.
        String userInfo = ChargingPileConnector.getInstance().addSEQ();
        String dayStr = ChargingPileConnector.getInstance().addTag("RESERVATIONNO", reservationNo);
        new AsyncTaskManager(this, "E8004", resultHandler, true)
                .execute(userInfo + dayStr);
    }

    /**
     * 预约开关（开、关）
     *
     * @param reservationNo
     * @param isChecked
     */
    private void modifyAcReservation(String reservationNo, boolean isChecked){
        // Handled like delAcReservation: success reloads the list, and any other code shows the
        // error dialog.
        android.os.Handler resultHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String msgCode = ChargingPileConnector
                                .getInstance().receiveCommon((String) msg.obj);
                        if (msgCode.equals("0E8000")) {
                            getACReservationInfo();
                        } else {
                            //ErrorInfo
                            DialogHint.showEConnectMessageDialog(RemoteTemperatureControlActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }, msgCode, "请求发送失败。请稍后重试。§确定");
                        }
                        break;
                }
            }
        };
        // Elements are built by hand with no addSEQ part. For example, reservation 12 switched on
        // sends RESERVATIONNO 12 followed by ACTIVESTATUS 1, each in its own element.
        String reservationNoStr = "<RESERVATIONNO>"+reservationNo+"</RESERVATIONNO>";
        String isActiveStr = "<ACTIVESTATUS>"+(isChecked?"1":"0")+"</ACTIVESTATUS>";
        new AsyncTaskManager(this, "E8003", resultHandler, true)
                .execute(reservationNoStr + isActiveStr);
    }

    @Override
    public void onResume() {
        // Reloading here, not only in onCreate, refreshes the list each time the screen comes
        // back, such as after the add or edit form closes.
        super.onResume();
        //获取AC预约信息列表
        getACReservationInfo();
    }

}
