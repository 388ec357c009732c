/*
 * Shows the live state of a remote air-conditioning session and lets the user switch it off.
 * onCreate binds the views and starts a background HandlerThread that sends E8018 status requests
 * in a loop. Each reply goes to a main-thread handler, which queues the next request, updates the
 * temperature view and defogger icons, and leaves for the "remote_air_conditioner" form once a
 * stopped state is seen. initData sends one E8018 built from the passed CarInfo settings and uses
 * its reply to set the first display and the poll interval. Confirming the switch button sends
 * E8028 from a second HandlerThread, and status "9" replies are retried for up to two minutes.
 * onDestroy clears the queued messages and quits both threads.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.PreferenceStorage;
import cn.renletor.starlink.util.RequestRemoteControl;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.RotateArcView;
import cn.renletor.starlink.view.TemperatureView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.piwik.sdk.extra.TrackHelper;

/**
 * The views register this activity as their click listener, and all of their clicks reach the
 * onClick override below.
 */
public class RemoteOperationActivity extends BaseFormActivity {
    private RelativeLayout rel_left;
    private ImageView iv_back;
    private TextView text_gbook_title;
    private RelativeLayout rel_right;
    private ImageView iv_info;
    private RelativeLayout rel_animation;
    private ImageView iv_outside;
    private ImageView iv_inside;
    private RotateArcView rotate_arc_view;
    private TemperatureView temperature_view;
    private ImageView iv_switch;
    private ImageView iv_front_defrost;
    private ImageView iv_rear_defrost;
    private Animation outsideAnim;
    private Animation insideAnim;
    private Animation arcAnim;
    /**
     * Bound to mCheckMsgThread's looper with mSubCallback as callback, so every message sent to it
     * runs one E8018 request off the main thread.
     */
    private Handler mCheckMsgHandler;
    private HandlerThread mCheckMsgThread;
    /**
     * QUERY_TAG and CLOSE_CON_TAG are sent to the two background handlers. UI_UPDATE_TAG and
     * CLOSECON_QUERY_TAG carry the replies to the main-thread handlers, which check them. The
     * background callbacks ignore what and treat any message as a request.
     */
    private static final int QUERY_TAG=0x01;
    private static final int UI_UPDATE_TAG=0x002;
    private static final int CLOSECON_QUERY_TAG=0x04;
    private static final int CLOSE_CON_TAG=0x003;
    private Handler mCloseConHandler;
    private HandlerThread mCloseConThread;
    /**
     * Poll period in seconds. It is multiplied by 1000 when the next poll is queued, and initData
     * replaces it with the reply's time interval when that parses as an integer.
     */
    private int time_interval = 15;
    /**
     * Delay in seconds before a close request with status "9" is sent again, e.g. 20 gives 20000
     * ms. It is replaced by the E8028 reply's getResultnine() value whenever that parses.
     */
    private  int cConQueryTime =20;
    private PreferenceStorage preferenceStorage;
    /**
     * Set when the close is confirmed. mCloseUIHandler measures the two-minute retry window from
     * it.
     */
    private long startAcTimeMillis;
    /**
     * True only until the first E8028 is built, so only that first request in the activity's life
     * carries ISPOLLING "1"; later ones carry "2".
     */
    private boolean isPolling=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity returns here with no views bound, no polling started and no data
        // loaded.
        if (savedInstanceState != null) {
            return;
        }
        // Views are bound before polling starts because every reply handler writes to
        // temperature_view and the defrost icons.
        initView();
        initAnimationView();
        initPolling(); //start polling by the handler
        // Must exist before the switch button can be confirmed, since mCloseConCallback reads and
        // writes the stored control number through it.
        preferenceStorage=new PreferenceStorage(this);
        // The first E8018 with settings is sent only when the caller put a CarInfo in the
        // "formParams" bundle. Otherwise only the poll loop runs.
        Bundle bundle = getIntent().getExtras().getBundle("formParams");
        if (bundle != null) {
            CarInfo carinfo = (CarInfo) bundle.getSerializable("CarInfo");
            if (carinfo != null) {
                initData(carinfo);
            }

        }
        // Piwik screen tracking runs only while AppMain.onOff is "1". The same check guards the
        // tracking in onClick.
        if (AppMain.onOff.equals("1")) {
            String pathString = "/yuanchengkongtiao-kongtiaozhuangtai";
            String screenNameString = "yuanchengkongtiao-kongtiaozhuangtai";
            TrackHelper.track().
                    screen(AppMain.getPiwikPath(pathString))
                    .title(screenNameString)
                    .dimension(1, screenNameString)
                    .with(getTracker());
        }

    }

    /**
     * Sends one E8018 carrying SW "1" and the car's stored temperature and defogger settings. The
     * main-thread handler below then seeds the display from the reply. This runs alongside the
     * poll loop that initPolling already started.
     */
    private void initData(CarInfo car) {
        // Only messages with what 0 are handled. Their obj is taken as the raw reply string.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // receiveCommon turns the reply into a code. Only "0E8000" goes on to parsing;
                    // any other code is shown in a dialog whose confirm closes this screen.
                    String result3 = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (result3.equals("0E8000")) {
                        // The forceClassForPath entries are listed again in both other reply
                        // handlers, so all three turn a reply into the same JSON shape.
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                .forceList("").build();
                        // The reply goes XML to JSON to EmlBean, then its eML part is serialised
                        // again and read back as CarInfo. Any exception in that second step leaves
                        // cr null, and the reply is then ignored.
                        EmlBean single = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        CarInfo cr = null;
                        try {
                            cr = new Gson().fromJson(new Gson().toJson(single.getSPML().getEML()), CarInfo.class);
                        }catch (Exception e){
                            //nothing
                        }
                        // The display is updated only when the clock dial has both a left and a
                        // right value.
                        if (cr != null && cr.getVehicleInfo() != null && cr.getVehicleInfo().getRemoteHvacInfo() != null && cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial() != null && cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getLeft() != null && cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getRight() != null) {
                            cr.setCode(result3);
                            String settingTemperature = cr.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature();
                            // An unparsable left or right dial value falls back to 0 rather than
                            // skipping the update.
                            int getLeft = 0;
                            try {
                                getLeft = Integer.parseInt(cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getLeft());
                            } catch (Exception e) {
                                //nothing
                            }
                            int getRight = 0;
                            try {
                                getRight = Integer.parseInt(cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getRight());
                            } catch (Exception e) {
                                //nothing
                            }
                            try {
                                // If the reply's interval is missing or not a number,
                                // time_interval stays at its current value, 15 unless a later
                                // reply changed it.
                                time_interval = Integer.parseInt(cr.getVehicleInfo().getRemoteHvacInfo().getTime_interval());
                            } catch (Exception e) {
                                //nothing
                            }
                            try {
                                // map the preset levels to a displayable temperature
                                if (settingTemperature.equals("1")) {
                                    settingTemperature = "18";
                                } else if (settingTemperature.equals("2")) {
                                    settingTemperature = "29";
                                } else if (settingTemperature.equals("-1") || settingTemperature.equals("0")) {
                                    settingTemperature = "25";
                                }
                                // The target is set after the level mapping above. Any value other
                                // than "1", "2", "-1" or "0", e.g. "22", passes through unchanged.
                                temperature_view.setTargetTemperature(settingTemperature);
                                temperature_view.setTemperature(getLeft, getRight);
                                CarInfo.VehicleInfoBean vehicleInfo = cr.getVehicleInfo();
                                // 1200 seconds of run time minus the time elapsed since the AC was started
                                int remainingTime = 1200 - getDistanceTime(vehicleInfo.getAcquisitionDatetime(), vehicleInfo.getRemoteHvacInfo().getLatestAcStartTime());
                                // For example, an acquisition time 300 seconds after the latest AC
                                // start gives 1200 − 300 = 900 here.
                                temperature_view.setRemainingTime(remainingTime);
                                // TemperatureView is run on its own new thread once the remaining
                                // time is set.
                                new Thread(temperature_view).start();
                                CarInfo.VehicleInfoBean.RemoteHvacInfoBean remoteHvacInfo = vehicleInfo.getRemoteHvacInfo();
                                String frontDefoggerStatus = remoteHvacInfo.getFrontDefoggerStatus();
                                // Each defrost icon is selected only when its status is exactly
                                // "1".
                                iv_front_defrost.setSelected(frontDefoggerStatus.equals("1"));
                                String rearDefoggerStatus = remoteHvacInfo.getRearDefoggerStatus();
                                iv_rear_defrost.setSelected(rearDefoggerStatus.equals("1"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Confirming this dialog finishes the activity. Cancel does nothing, so
                        // the poll loop keeps running.
                        DialogHint.showEConnectMessageDialog(RemoteOperationActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, result3, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        // Builds the request tree RemoteHvac → Airconditioning → Temperature and Option. Only
        // non-null settings from the passed car are copied, and SW is always "1".
        RequestRemoteControl rrc = new RequestRemoteControl();
        RequestRemoteControl.RemoteHvac remote = new RequestRemoteControl.RemoteHvac();
        RequestRemoteControl.RemoteHvac.Airconditioning airconditioning = new RequestRemoteControl.RemoteHvac.Airconditioning();
        remote.setSW("1");
        RequestRemoteControl.RemoteHvac.Airconditioning.Temperature temperature = new RequestRemoteControl.RemoteHvac.Airconditioning.Temperature();
        RequestRemoteControl.RemoteHvac.Airconditioning.Option option = new RequestRemoteControl.RemoteHvac.Airconditioning.Option();
        // Without vehicle or HVAC info the request still goes out, with empty temperature and
        // option nodes.
        if (car.getVehicleInfo() != null && car.getVehicleInfo().getRemoteHvacInfo() != null) {
            if (car.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature() != null) {
                temperature.setSETTINGTEMPERATURE(car.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
            }
            if (car.getVehicleInfo().getRemoteHvacInfo().getFrontDefoggerStatus() != null) {
                option.setFRONTDEFOGGER(car.getVehicleInfo().getRemoteHvacInfo().getFrontDefoggerStatus());
            }
            if (car.getVehicleInfo().getRemoteHvacInfo().getRearDefoggerStatus() != null) {
                option.setREARDEFOGGER(car.getVehicleInfo().getRemoteHvacInfo().getRearDefoggerStatus());
            }
        }
        airconditioning.setTEMPERATURE(temperature);
        airconditioning.setOPTION(option);
        remote.setAIRCONDITIONING(airconditioning);
        rrc.setREMOTEHVAC(remote);
        // The ISPOLLING tag is appended after the XML body. That body comes from parsing rrc's
        // toString output as JSON and turning it into XML with getXmlByMap.
        String tags = ChargingPileConnector.getInstance().addTag("ISPOLLING", "2");
        JSONObject jsonObject = JSON.parseObject(rrc.toString());
        // The reply comes back through mHandler on the main looper.
        AsyncTaskManager taskManager = new AsyncTaskManager(RemoteOperationActivity.this, "E8018", mHandler, true);
        taskManager.execute(ChargingPileConnector.getXmlByMap(jsonObject) + tags);

    }

    /**
     * Binds the title bar and control views and makes this activity their click listener. The info
     * icon is made visible here. onRestart calls this again.
     */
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
        iv_info.setVisibility(View.VISIBLE);
        iv_info.setOnClickListener(this);
        temperature_view = (TemperatureView) findViewById(R.id.temperature_view);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);
        iv_front_defrost = (ImageView) findViewById(R.id.iv_front_defrost);
        iv_rear_defrost = (ImageView) findViewById(R.id.iv_rear_defrost);
    }

    /**
     * Only binds the animation views and loads the three animations; nothing starts until
     * startAnimation.
     */
    private void initAnimationView() {
        rel_animation = (RelativeLayout) findViewById(R.id.rel_animation);
        iv_outside = (ImageView) findViewById(R.id.iv_outside);
        iv_inside = (ImageView) findViewById(R.id.iv_inside);
        rotate_arc_view = (RotateArcView) findViewById(R.id.rotate_arc_view);
        // anim
        outsideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_outside);
        insideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_inside);
        arcAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_arcview);
    }

    /**
     * Shows the breathing and rotating-arc animation while a close request is in progress.
     */
    private void startAnimation() {
        iv_outside.startAnimation(outsideAnim);
        iv_inside.startAnimation(insideAnim);
        rotate_arc_view.startAnimation(arcAnim);
        rel_animation.setVisibility(View.VISIBLE);
    }

    /**
     * Clears each animation only if one is attached, then hides the animation layer. Every failure
     * or stop path of the close flow calls this.
     */
    private void stopAnimation() {
        if (iv_outside.getAnimation() != null) {
            iv_outside.clearAnimation();
        }
        if (iv_inside.getAnimation() != null) {
            iv_inside.clearAnimation();
        }
        if (rotate_arc_view.getAnimation() != null) {
            rotate_arc_view.clearAnimation();
        }
        rel_animation.setVisibility(View.GONE);
    }

    /**
     * poll the air conditioner status E8018
     */
    private void initPolling() {
        // The thread must be started before getLooper() so the handler has a looper to bind to.
        mCheckMsgThread = new HandlerThread("handler_thread");
        mCheckMsgThread.start();
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper(), mSubCallback);
        // The first poll is sent at once. Later polls are queued by mUIHandler after each reply.
        mCheckMsgHandler.sendEmptyMessage(QUERY_TAG);
    }
    /**
     * close remote controller E8028
     */
    private  void requestCloseControl(){
        // The HandlerThread is created on the first call and reused; each call sends one E8028.
        if (mCloseConThread == null) {
            // Created lazily, so a screen that is never switched off never starts this thread.
            mCloseConThread=new HandlerThread("close_control");
            mCloseConThread.start();
            mCloseConHandler=new Handler(mCloseConThread.getLooper(), mCloseConCallback);
        }
        // Retries of status "9" replies reuse this handler through sendEmptyMessageDelayed in
        // mCloseUIHandler.
        mCloseConHandler.sendEmptyMessage(CLOSE_CON_TAG);
    }
    /**
     * Runs on mCheckMsgThread. It sends the E8018 status request with a fresh sequence head and
     * ISPOLLING "2", then posts the result to mUIHandler on the main thread.
     */
    private Handler.Callback mSubCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String head = ChargingPileConnector.getInstance().addSEQ();
            String tags = ChargingPileConnector.getInstance().addTag("ISPOLLING", "2");
            String progressNumber = ChargingPileConnector.getInstance().requestCommon(RemoteOperationActivity.this,  head + tags, "E8018");
            Message msgDelay = new Message();
            msgDelay.obj = progressNumber;
            msgDelay.what = UI_UPDATE_TAG;
            mUIHandler.sendMessage(msgDelay);
            // Returning false lets the Handler's own handleMessage run as well. That method is not
            // overridden here, so nothing more happens.
            return false;
        }
    };

    /**
     * Created when the activity is constructed, so it already exists when the first poll reply
     * arrives.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UI_UPDATE_TAG) {
                // The next poll is queued before the reply is parsed, so a failed or unreadable
                // reply never ends the loop. It uses time_interval as it stands now, e.g. 15 gives
                // 15000 ms. It stops when mCheckMsgHandler's messages are removed or its thread
                // quits: in onDestroy, when a stopped state is shown below, or in the close
                // dialogs' confirm.
                mCheckMsgHandler.sendEmptyMessageDelayed(QUERY_TAG, time_interval * 1000);
                // Only "0E8000" replies are examined further. Any other code is ignored and the
                // loop simply carries on.
                String result = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                if (result.equals("0E8000")) {
                    XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                            .forceClassForPath("/SPML/e-ML/PositionInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                            .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                            .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                            .forceList("").build();
                    EmlBean single = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                    CarInfo cr = null;
                    try {
                        cr = new Gson().fromJson(new Gson().toJson(single.getSPML().getEML()), CarInfo.class);
                    }catch (Exception e){
                        //nothing
                    }
                    // cr is null when the eML conversion threw; the reply is then skipped.
                    if (cr != null) {
                        cr.setCode(result);
                        if (cr != null && cr.getVehicleInfo() != null && cr.getVehicleInfo().getRemoteHvacInfo() != null && cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial() != null && cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getLeft() != null && cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getRight() != null) {
                            try {
                                String remainingTime = cr.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature();
                                // Unlike initData, a non-numeric dial value here throws and skips
                                // the whole display update.
                                int getLeft = Integer.parseInt(cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getLeft());
                                int getRight = Integer.parseInt(cr.getVehicleInfo().getRemoteHvacInfo().getClock_dial().getRight());
                                temperature_view.setTemperature(getLeft, getRight);
                                // remainingTime holds the raw setting temperature and is passed on
                                // without the level mapping used in initData.
                                temperature_view.setTargetTemperature(remainingTime);
                                CarInfo.VehicleInfoBean.RemoteHvacInfoBean remoteHvacInfo = cr.getVehicleInfo().getRemoteHvacInfo();
                                String frontDefoggerStatus = remoteHvacInfo.getFrontDefoggerStatus();
                                iv_front_defrost.setSelected(frontDefoggerStatus.equals("1"));
                                String rearDefoggerStatus = remoteHvacInfo.getRearDefoggerStatus();
                                iv_rear_defrost.setSelected(rearDefoggerStatus.equals("1"));

                            } catch (Exception e) {
                                //nothing
                            }
                        }
                        // Stop detection runs only when the return code is "000000" and both mode
                        // and prohibition signal are present.
                        if(cr.getReturnCode()!=null && cr.getReturnCode().equals("000000")){
                            if(cr.getVehicleInfo() != null && cr.getVehicleInfo().getRemoteHvacInfo() != null &&
                                    cr.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode() != null &&
                                    cr.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal() != null){
                                String remoterhvac = cr.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode();
                                String remoterhvac_signal = cr.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal();
                                final CarInfo finalCr = cr;
                                // Stopped means mode not "1" or signal not "0". For example, mode
                                // "1" with signal "1" counts as stopped, and only mode "1" with
                                // signal "0" goes on to the blower check.
                                if(!remoterhvac.equals("1") || !remoterhvac_signal.equals("0")){
                                    // Queued polls are dropped before the dialog so no further
                                    // status request is sent while it is shown.
                                    mCheckMsgHandler.removeCallbacksAndMessages(null);
                                    DialogHint.showEConnectMessageDialog(RemoteOperationActivity.this, new DialogHint.EConnectOnClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Confirming opens the remote air conditioner form
                                            // with this reply's setting temperature, then closes
                                            // this screen.
                                            FormItem item = new FormItem("remote_air_conditioner");
                                            Bundle formParams = prepareNextFormParams(item);
                                            if (finalCr != null && finalCr.getVehicleInfo()!= null && finalCr.getVehicleInfo().getRemoteHvacInfo() != null) {
                                                formParams.putSerializable("Temperature", finalCr.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                            }
                                            ActivityFactory.getInstance().gotoNextForm(RemoteOperationActivity.this, formParams);
                                            finish();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }, "0E8025", "远程空调已停止。§确定");
                                }else if(cr.getVehicleInfo() != null && cr.getVehicleInfo().getRemoteHvacInfo() != null){
                                    // Reached only for mode "1" and signal "0".
                                    String blowerStatus = cr.getVehicleInfo().getRemoteHvacInfo().getBlowerStatus();
                                    // Blower status "1", "2" or "3", or none, counts as running.
                                    // Any other value shows the stopped dialog.
                                    if (blowerStatus == null || blowerStatus.equals("1") || blowerStatus.equals("2") || blowerStatus.equals("3")){

                                    }else {
                                        // Same stop handling as above: drop the queued polls, show
                                        // the stopped dialog, and on confirm open the remote air
                                        // conditioner form.
                                        mCheckMsgHandler.removeCallbacksAndMessages(null);
                                        DialogHint.showEConnectMessageDialog(RemoteOperationActivity.this, new DialogHint.EConnectOnClickListener() {
                                            @Override
                                            public void onConfirm() {
                                                FormItem item = new FormItem("remote_air_conditioner");
                                                Bundle formParams = prepareNextFormParams(item);
                                                if (finalCr != null && finalCr.getVehicleInfo()!= null && finalCr.getVehicleInfo().getRemoteHvacInfo() != null) {
                                                    formParams.putSerializable("Temperature", finalCr.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                                }
                                                ActivityFactory.getInstance().gotoNextForm(RemoteOperationActivity.this, formParams);
                                                finish();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        }, "0E8025", "远程空调已停止。§确定");
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    };

    /**
     * for close con
     */
    private Handler.Callback mCloseConCallback = new Handler.Callback() {
        // Runs on mCloseConThread and sends E8028 with REMOTEHVAC wrapping SW "0". The result goes
        // to mCloseUIHandler.
        @Override
        public boolean handleMessage(Message msg) {
            // The SW tag is built first and then wrapped, so REMOTEHVAC encloses SW.
            String hvac = ChargingPileConnector.getInstance().addTag("SW", "0");
            hvac = ChargingPileConnector.getInstance().addTag("REMOTEHVAC", hvac);
            // isPolling is read before it is cleared, so only the first call sends "1".
            String polling = ChargingPileConnector.getInstance().addTag("ISPOLLING",isPolling? "1": "2");
            isPolling=false;
            String progressNumber = null;
            // An empty or absent stored control number sends no APPREQUESTNO. A stored one, saved
            // by an earlier reply, is sent back with the retry.
            if (preferenceStorage.getControlNumber() == null || preferenceStorage.getControlNumber().equals("")) {
                progressNumber = ChargingPileConnector.getInstance().requestCommon(RemoteOperationActivity.this,  hvac+polling, "E8028");
            } else {
                String tags = ChargingPileConnector.getInstance().addTag("APPREQUESTNO", preferenceStorage.getControlNumber());
                progressNumber = ChargingPileConnector.getInstance().requestCommon(RemoteOperationActivity.this, hvac+polling+tags, "E8028");
            }
            // The result is handed to the main thread because the reply handling shows dialogs and
            // changes views.
            Message msgDelay = new Message();
            msgDelay.obj = progressNumber;
            msgDelay.what = CLOSECON_QUERY_TAG;
            mCloseUIHandler.sendMessage(msgDelay);
            return false;
        }
    };
    /**
     * Handles E8028 replies on the main thread. It stores or clears the control number, queues
     * retries while the status is "9", and shows a stopped or failure dialog otherwise.
     */
    private Handler mCloseUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLOSECON_QUERY_TAG) {
                // A code other than "0E8000" cancels any queued close retry, clears the stored
                // number and shows that code.
                String result2 = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                if (result2.equals("0E8000")) {
                    XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                            .forceClassForPath("/SPML/e-ML/PositionInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                            .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                            .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                            .forceList("").build();
                    EmlBean single = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                    CarInfo cr = null;
                    try {
                        cr = new Gson().fromJson(new Gson().toJson(single.getSPML().getEML()), CarInfo.class);
                    }catch (Exception e){
                        //nothing
                    }
                    if (cr != null) {
                        cr.setCode(result2);
                        CarInfo car = cr;
                        // A reply with a different return code shows the reminder dialog with
                        // "0E8000", the code that got it this far.
                        if (car.getReturnCode() != null && car.getReturnCode().equals("000000")) {
                            try {
                                // A missing or non-numeric value leaves the previous delay in
                                // place.
                                int time = Integer.parseInt(car.getResultnine());
                                cConQueryTime = time;
                            } catch (Exception e) {
                                //nothing
                            }
                            // The request number is saved before the status is checked, so a
                            // status "9" retry can send it back as APPREQUESTNO.
                            String proNumber = car.getAppRequestNo();
                            preferenceStorage.setControlNumber(proNumber);
                            if (car.getRemoteControlResult() != null && car.getRemoteControlResult().getStatus() != null) {
                                CarInfo.RemoteControlResultBean rcResultBean = car.getRemoteControlResult();
                                String status = car.getRemoteControlResult().getStatus();
                                // Status "9" is retried. Any status other than "9" or "0" gets no
                                // dialog and no retry here.
                                if (status.equals("9")) {
                                    long time = System.currentTimeMillis();
                                    // Whole minutes since confirm, rounded down. For example, 119
                                    // s gives 1 and queues another request after cConQueryTime
                                    // seconds; 120 s gives 2 and ends with "0E8035".
                                    Long interval = (time - startAcTimeMillis) / (60 * 1000);
                                    if (interval < 2) {
                                        mCloseConHandler.sendEmptyMessageDelayed(CLOSE_CON_TAG, cConQueryTime * 1000);
                                    } else {
                                        showReminderDialog("0E8035");
                                        // Clearing the number means a later close attempt starts
                                        // without APPREQUESTNO.
                                        preferenceStorage.setControlNumber("");
                                    }

                                }else if(status.equals("0")){
                                    // The number is cleared for every status "0" reply, whatever
                                    // its result.
                                    preferenceStorage.setControlNumber("");
                                    // A result other than "0" shows the reminder dialog and leaves
                                    // polling running.
                                    if("0".equals(rcResultBean.getResult())){
                                        if(car.getVehicleInfo() != null && car.getVehicleInfo().getRemoteHvacInfo() != null &&
                                                car.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode() != null &&
                                                car.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal() != null){
                                            String remoterhvac = car.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode();
                                            String remoterhvac_signal = car.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal();
                                            // Mode is checked before signal, so mode not "1" takes
                                            // this branch even if the signal is also non-zero.
                                            if(!remoterhvac.equals("1")){
                                                stopAnimation();
                                                DialogHint.showEConnectMessageDialog(RemoteOperationActivity.this, new DialogHint.EConnectOnClickListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // Polling stops only when the user confirms, so
                                                        // status polls keep arriving while the dialog is
                                                        // open.
                                                        if (mCheckMsgHandler != null) {
                                                            mCheckMsgHandler.removeCallbacksAndMessages(null);
                                                        }
                                                        FormItem item = new FormItem("remote_air_conditioner");
                                                        Bundle formParams = prepareNextFormParams(item);
                                                        if (car != null && car.getVehicleInfo() != null && car.getVehicleInfo().getRemoteHvacInfo()!= null) {
                                                            formParams.putSerializable("Temperature", car.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                                        }
                                                        ActivityFactory.getInstance().gotoNextForm(RemoteOperationActivity.this, formParams);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                }, "0E8025", "远程空调已停止。§确定");
                                            }else if(!remoterhvac_signal.equals("0")){
                                                // Mode is "1" here but the prohibition signal is not
                                                // "0". The handling matches the branch above.
                                                stopAnimation();
                                                DialogHint.showEConnectMessageDialog(RemoteOperationActivity.this, new DialogHint.EConnectOnClickListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        if (mCheckMsgHandler != null) {
                                                            mCheckMsgHandler.removeCallbacksAndMessages(null);
                                                        }
                                                        FormItem item = new FormItem("remote_air_conditioner");
                                                        Bundle formParams = prepareNextFormParams(item);
                                                        if ( car != null && car.getVehicleInfo() != null && car.getVehicleInfo().getRemoteHvacInfo()!= null) {
                                                            formParams.putSerializable("Temperature", car.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                                        }
                                                        ActivityFactory.getInstance().gotoNextForm(RemoteOperationActivity.this, formParams);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                }, "0E8025", "远程空调已停止。§确定");

                                            }else {
                                                // Mode "1" and signal "0" after a status "0" result
                                                // mean the AC still reports running, so the
                                                // animation stops and the failure dialog is shown.
                                                showReminderDialog(result2);
                                            }
                                        }
                                    }else{
                                        // The animation stops and the dialog shows result2, which
                                        // is "0E8000" on this path.
                                        showReminderDialog(result2);
                                    }
                                }
                            }
                        } else {
                            showReminderDialog(result2);
                        }
                    }
                } else {
                    // The null check is needed for the failure path, though a reply normally
                    // arrives only after requestCloseControl created the handler.
                    if (mCloseConHandler != null) {
                        mCloseConHandler.removeCallbacksAndMessages(null);
                    }
                    preferenceStorage.setControlNumber("");
                    showReminderDialog(result2);
                }
            }
        }
    };
    @Override
    public void onClick(View view) {
        // Clicks go on only when Utils.isFastClick() returns true; otherwise they are dropped.
        if(!Utils.isFastClick()){
            return;
        }
        // The layout and icon ids in each pair share one action, so either the container or the
        // icon can be tapped.
        switch (view.getId()) {
            case R.id.rel_left:
            case R.id.iv_back:
                finish();
                break;
            case R.id.rel_right:
            case R.id.iv_info:
                // Opens the instructions form with FILE_NAME "CLIMATEEXPLAIN". The extra true
                // argument to gotoNextForm is passed only on this path.
                FormItem item2 = new FormItem("remote_charging_instructions");
                Bundle formParams2 = prepareNextFormParams(item2);
                formParams2.putString("FILE_NAME", "CLIMATEEXPLAIN");
                ActivityFactory.getInstance().gotoNextForm(RemoteOperationActivity.this, formParams2, true);
                if (AppMain.onOff.equals("1")) {
                    String pathString = "/yuanchengkongtiao/kongtiaozhuangtai-shuoming";
                    String screenNameString = "kongtiaozhuangtai-shuoming";
                    TrackHelper.track().
                            screen(AppMain.getPiwikPath(pathString))
                            .title(screenNameString)
                            .dimension(2, screenNameString)
                            .with(getTracker());
                }
                break;
            case R.id.iv_switch:
                // Nothing is sent until the confirm dialog is accepted. Cancel leaves the session
                // running.
                DialogHint.showEConnectMessageDialog(this, new DialogHint.EConnectOnClickListener() {
                    @Override
                    public void onConfirm() {
                        // The start time is recorded before the request so the two-minute retry
                        // window counts from this tap.
                        startAcTimeMillis = System.currentTimeMillis();
                        startAnimation();
                        requestCloseControl();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "0E8006", "确认是否关闭§取消§确定");
                // Tracking runs when the dialog is shown, whether or not the user confirms.
                if (AppMain.onOff.equals("1")) {
                    String pathString = "/yuanchengkongtiao/guanbiyuanchengkongtiao";
                    String screenNameString = "guanbiyuanchengkongtiao";
                    TrackHelper.track().
                            screen(AppMain.getPiwikPath(pathString))
                            .title(screenNameString)
                            .dimension(2, screenNameString)
                            .with(getTracker());
                }
                break;
        }
    }

    /**
     * Stops the animation and shows the failure dialog with the given code. Both buttons do
     * nothing, so the user stays on this screen and polling goes on.
     */
    private void showReminderDialog(String errorCode) {
        stopAnimation();
        DialogHint.showEConnectMessageDialog(RemoteOperationActivity.this, new DialogHint.EConnectOnClickListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }, errorCode, "请求发送失败。请稍后重试。§确定");
    }
    /**
     * 计算两个时间之间间隔时间
     *
     * @param oldTime
     * @param newTime
     */
    public static int getDistanceTime(String oldTime, String newTime) {
        // Each "Z" becomes " UTC" so the trailing Z zone letter can read it as a zone name.
        oldTime = oldTime.replace("Z", " UTC");
        newTime = newTime.replace("Z", " UTC");
        // The pattern has no milliseconds, so the difference is whole seconds from the start.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        Date one = null;
        Date two = null;
        try {
            one = df.parse(oldTime);
            two = df.parse(newTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time1 = one.getTime();
        long time2 = two.getTime();
        long diff;
        // The absolute difference is taken, so argument order does not matter. For example, times
        // 300 seconds apart give 300 either way.
        if (time1 < time2) {
            diff = time2 - time1;
        } else {
            diff = time1 - time2;
        }
        // The millisecond difference is divided by 1000 and cast, which rounds toward zero.
        return (int) (diff / 1000);
    }
    /**
     * Rebinds views and click listeners only. Polling and data are not restarted.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        initView();
    }
    @Override
    public void onDestroy() {
        // Queued messages are removed before the threads quit, so no delayed poll or close retry
        // runs after destroy.
        super.onDestroy();
        //remove  msg
        if (mCheckMsgHandler!= null) {
            mCheckMsgHandler.removeCallbacksAndMessages(null);
        }
        if (mCloseConHandler != null) {
            mCloseConHandler.removeCallbacksAndMessages(null);
        }
        if(mUIHandler != null){
            mUIHandler.removeCallbacksAndMessages(null);
        }
        // quit() discards any messages still queued and ends the looper, which lets each
        // HandlerThread finish.
        if (mCheckMsgThread != null) {
            mCheckMsgThread.quit();
        }
        if (mCloseConThread != null) {
            mCloseConThread.quit();
        }

    }
}
