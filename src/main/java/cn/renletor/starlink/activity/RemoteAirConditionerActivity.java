/*
 * Drives the remote climate-start screen for a car. On creation it requests the car's current
 * defogger states and sets the two defogger toggles from the reply. Pressing start-now fetches a
 * notice text, then either shows it in a confirm popup (when SKIPNEXT is "1") or starts at once.
 * Starting runs the HVAC request on a background HandlerThread through mSubCallback, which posts
 * each raw reply to mUIHandler on the main thread. mUIHandler reschedules another request while
 * the status is "9" and under two minutes have passed; otherwise it shows an error dialog or opens
 * the remote_operation form. The two handlers share startAcTimeMillis, isPolling, sAirQueryTime
 * and the control number kept in PreferenceStorage.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.ChargingPileGeneralPopup;
import cn.renletor.starlink.view.RotateArcView;
import cn.renletor.starlink.view.TemperatureSettingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.piwik.sdk.extra.TrackHelper;

/**
 *    功能：进入远程空调界面-启动远程空调页面
 */
public class RemoteAirConditionerActivity extends BaseFormActivity {

    private ImageView iv_back;
    private TextView text_gbook_title;
    private ImageView iv_info;
    private RelativeLayout rel_left;
    private RelativeLayout rel_right;
    /**
     * Its progress decides which setting type and temperature go into the request in mSubCallback;
     * it is enabled only while tb_set_target_temperature is checked.
     */
    private TemperatureSettingView temperature_setting_view;
    /**
     * Unchecking this clears both defogger toggles, and checking either defogger checks this one,
     * so a defogger request always comes with the temperature switch on.
     */
    private ToggleButton tb_set_target_temperature;

    private TextView tv_front_defogger_status;          //前档风状态
    /**
     * Its checked state is sent as FRONTDEFOGGER "1" or "0"; getCarInfo sets it from the server's
     * front defogger status.
     */
    private ToggleButton tb_front_defogger_status;

    private TextView tv_near_defogger_status;           //近档风状态
    /**
     * Its checked state is sent as REARDEFOGGER "1" or "0"; getCarInfo sets it from the server's
     * rear defogger status.
     */
    private ToggleButton tb_near_defogger_status;

    private TextView tv_time_plan;
    private TextView tv_start_now;
    /**
     * Created only when the notice reply has SKIPNEXT "1"; requestRemoteControl dismisses it once
     * the start is accepted.
     */
    private ChargingPileGeneralPopup classsicalChinesePopup;

    /**
     * Holds the control number that links successive polls of one start, and the time of the
     * latest successful start.
     */
    private PreferenceStorage preferenceStorage;

    /**
     * The only message code sent to mStartAirHandler, for both the first request and each delayed
     * poll.
     */
    private static final int START_AIR_TAG = 1; //请求远程控制
    private static final int STARTAIR_QUERY_TAG = 1;      //定时查询空调相关数据
    /**
     * Bound to mStartAirThread's looper with mSubCallback, so the blocking requestCommon call runs
     * off the main thread.
     */
    private Handler mStartAirHandler;
    /**
     * A new thread is created for every start, and any previous one is quit first.
     */
    private HandlerThread mStartAirThread;

    /**
     * Compared with the current time on each status "9" reply, to stop polling once two minutes
     * have passed.
     */
    private long startAcTimeMillis;     //点击立即启动后的时间

    private RelativeLayout rel_animation;   //动画
    private ImageView iv_outside;
    private ImageView iv_inside;
    private RotateArcView rotate_arc_view;
    /**
     * The three animations are loaded once in initAnimationView and restarted on every start.
     */
    private Animation outsideAnim;
    private Animation insideAnim;
    private Animation arcAnim;

    /**
     * Seconds between polls, multiplied by 1000 for the delay. Each successful reply replaces it
     * with the parsed resultnine field; an unparseable value keeps the previous one.
     */
    private int sAirQueryTime =20;//远程控制服务器空调数据刷新时间,查询周期
    /**
     * Sent as ISPOLLING "1" on the first request of a start and "2" afterwards;
     * requestRemoteControl resets it to true.
     */
    private boolean isPolling=true;//首次请求为true，之后的轮询为false

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is restored from saved state, it returns right after the superclass
        // call, so no views are bound and no car info is fetched.
        if (savedInstanceState != null) {
            return;
        }
        initView();
        initAnimationView();
        preferenceStorage = new PreferenceStorage(this);
        //收到通知消息后的参数传递
        Bundle bundle = getIntent().getExtras();
        // A "formParams" bundle can preset the dial; a missing "Temperature" entry falls back to
        // "25".
        Bundle formBundle = bundle.getBundle("formParams");
        if(formBundle!=null){
            String temperature = formBundle.getString("Temperature", "25");
            temperature_setting_view.setTemperature(temperature);
        }
        // The reply arrives asynchronously, so the defogger toggles change only after the screen
        // is shown.
        getCarInfo();
        // Page tracking is sent only when AppMain.onOff is "1"; the same gate is used for every
        // tracking call below.
        if(AppMain.onOff.equals("1")){
            TrackHelper.track().screen(AppMain.getPiwikPath("/yuanchengkongtiao")).title("yuanchengkongtiao").dimension(1, "yuanchengkongtiao").with(getTracker());
        }

    }

    /**
     * Binds the header and controls, routes the clicks to onClick, and wires the rules that link
     * the temperature switch and the two defoggers.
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

        tb_set_target_temperature = (ToggleButton) findViewById(R.id.tb_set_target_temperature);
        temperature_setting_view = (TemperatureSettingView) findViewById(R.id.temperature_setting_view);

        tv_front_defogger_status = (TextView) findViewById(R.id.tv_front_defogger_status);
        tb_front_defogger_status = (ToggleButton) findViewById(R.id.tb_front_defogger_status);

        tv_near_defogger_status = (TextView) findViewById(R.id.tv_near_defogger_status);
        tb_near_defogger_status = (ToggleButton) findViewById(R.id.tb_near_defogger_status);

        tv_time_plan = (TextView) findViewById(R.id.tv_time_plan);
        tv_time_plan.setOnClickListener(this);
        tv_start_now = (TextView) findViewById(R.id.tv_start_now);
        tv_start_now.setOnClickListener(this);

        //设置温度开关
        tb_set_target_temperature.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The defogger listeners react only to true, so clearing them here does not check
                // this switch again, and no listener loop forms.
                temperature_setting_view.setViewEnable(b);
                if (!b) {
                    tb_near_defogger_status.setChecked(false);
                    tb_front_defogger_status.setChecked(false);
                }
            }
        });
        //打开除雾时同时打开温度设置
        tb_near_defogger_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tb_set_target_temperature.setChecked(true);
                }
            }
        });
        // Same rule as the rear defogger: turning the front defogger on forces the temperature
        // switch on.
        tb_front_defogger_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    tb_set_target_temperature.setChecked(true);
                }
            }
        });
    }

    /**
     * Loads the overlay views and their animations once; startAnimation and stopAnimation reuse
     * them.
     */
    private void initAnimationView(){
        rel_animation = (RelativeLayout) findViewById(R.id.rel_animation);
        iv_outside = (ImageView) findViewById(R.id.iv_outside);
        iv_inside = (ImageView) findViewById(R.id.iv_inside);
        rotate_arc_view = (RotateArcView) findViewById(R.id.rotate_arc_view);

        outsideAnim = AnimationUtils.loadAnimation(this,R.anim.scale_breath_outside);
        insideAnim = AnimationUtils.loadAnimation(this,R.anim.scale_breath_inside);
        arcAnim = AnimationUtils.loadAnimation(this,R.anim.anim_rotate_arcview);
    }

    /**
     * Shows the waiting overlay with the breathing and rotating animations; it is always called
     * just before requestRemoteControl.
     */
    private void startAnimation(){
        iv_outside.startAnimation(outsideAnim);
        iv_inside.startAnimation(insideAnim);
        rotate_arc_view.startAnimation(arcAnim);
        rel_animation.setVisibility(View.VISIBLE);
    }

    /**
     * Clears only the animations that are set, then hides the overlay. It is called on success
     * before leaving the screen, and from showReminderDialog.
     */
    private void stopAnimation(){
        if(iv_outside.getAnimation() != null){
            iv_outside.clearAnimation();
        }
        if(iv_inside.getAnimation() != null){
            iv_inside.clearAnimation();
        }
        if(rotate_arc_view.getAnimation() != null){
            rotate_arc_view.clearAnimation();
        }
        rel_animation.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when Utils.isFastClick() returns true; otherwise they are
        // ignored.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rel_left:
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.rel_right:
                    //掲示
                case R.id.iv_info:
                    // rel_right falls through to iv_info, so both open the instructions form with
                    // FILE_NAME SETCLIMATEEXPLAIN.
                    FormItem formItem = new FormItem("remote_charging_instructions");
                    Bundle bundle = prepareNextFormParams(formItem);
                    bundle.putString("FILE_NAME", "SETCLIMATEEXPLAIN");     //关于恒温控制列表
                    ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                    if(AppMain.onOff.equals("1")){
                        TrackHelper.track().screen(AppMain.getPiwikPath("/yuanchengkongtiao/kongtiaozhuangtai-shuoming")).title("kongtiaozhuangtai-shuoming").dimension(2, "kongtiaozhuangtai-shuoming").with(getTracker());
                    }
                    break;
                case R.id.tv_time_plan://时间规划
                    // Opens the schedule form without starting anything here.
                    gotoNextForm(new FormItem("remote_temperature_control"));
                    if(AppMain.onOff.equals("1")){
                        TrackHelper.track().screen(AppMain.getPiwikPath("/yuanchengkongtiao/shijianjihua")).title("shijianjihua").dimension(2, "shijianjihua").with(getTracker());
                    }
                    break;
                case R.id.tv_start_now://立即启动
                    // Starts the flow by fetching the notice text; nothing is sent to the car
                    // until that reply is handled.
                    getClassicalChinese();
                    if(AppMain.onOff.equals("1")){
                        TrackHelper.track().screen(AppMain.getPiwikPath("/yuanchengkongtiao/lijiqidong")).title("lijiqidong").dimension(2, "lijiqidong").with(getTracker());
                    }
                    break;
            }
        }
    }


    /**
     * 启动空调显示弹出框汉文内容
     */
    private void getClassicalChinese() {
        // Runs on the main looper and handles only what == 0. The reply XML is converted to JSON,
        // mapped to EmlBean, and then its e-ML part is re-serialized into CarInfo.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    // Only code 0E8000 leads to parsing; any other code is shown in the connection
                    // error dialog together with that code.
                    if (code.equals("0E8000")) {
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                .forceList("")
                                .build();
                        Gson gson = new Gson();
                        EmlBean gRes = gson.fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        CarInfo carInfo;
                        // Any exception while mapping, such as a missing SPML or e-ML node, leaves
                        // carInfo null, and the reply is then ignored with no dialog.
                        try {
                            carInfo = gson.fromJson(gson.toJson(gRes.getSPML().getEML()), CarInfo.class);
                        } catch (Exception e) {
                            carInfo = null;
                        }
                        if (carInfo != null) {
                            carInfo.setCode(code);
                            // The decoded DESCRIPTION becomes the HTML shown in the popup's web
                            // view.
                            String text = Utility.decode(carInfo.getDESCRIPTION());
                            // With SKIPNEXT "1", the notice pops up from the bottom, anchored on
                            // tv_start_now: cancel only dismisses it, and accept starts the
                            // climate. Any other or missing value starts the climate at once.
                            if (carInfo.getSKIPNEXT() != null && carInfo.getSKIPNEXT().equals("1")) {
                                classsicalChinesePopup = new ChargingPileGeneralPopup.Builder(RemoteAirConditionerActivity.this, R.layout.popup_warning).setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setWebView(R.id.web_view, text).setClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (classsicalChinesePopup != null) {
                                            classsicalChinesePopup.dismiss();
                                        }
                                    }
                                }).setClickListener(R.id.tv_accept, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The start time is taken before the first request, so the
                                        // two-minute limit covers the whole start, polls included.
                                        startAcTimeMillis = System.currentTimeMillis();
                                        startAnimation();
                                        requestRemoteControl();
                                    }
                                }).showBottom(tv_start_now);
                            } else {
                                startAcTimeMillis = System.currentTimeMillis();
                                startAnimation();
                                requestRemoteControl();
                            }
                        }

                    } else {
                        DialogHint.showEConnectMessageDialog(RemoteAirConditionerActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25\u3002\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002\u00a7\u786e\u5b9a");

                    }
                }
            }
        };

        // The request body is the SEQ tag followed by a FILE_NAME tag of STARTUPCLIMATE, sent
        // under "E8007".
        String SEQ = ChargingPileConnector.getInstance().addSEQ();
        String contentTag = ChargingPileConnector.getInstance().addTag("FILE_NAME", "STARTUPCLIMATE");
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E8007", handler, true);
        asyncTaskManager.execute(SEQ + contentTag);
    }


    /**
     * 发送启动空调服务器请求
     */
    private void requestRemoteControl() {
        // This is the accept path of the popup, so the popup is closed before the request goes
        // out.
        if (classsicalChinesePopup != null) {
            classsicalChinesePopup.dismiss();
        }
        // Quitting the old thread keeps a repeated start from leaving an earlier looper and its
        // pending polls alive.
        if (mStartAirThread != null) {
            mStartAirThread.quit();
        }
        // Reset so that the first message of this start is marked ISPOLLING "1".
        isPolling = true;
        mStartAirThread = new HandlerThread("request_remote_control");
        mStartAirThread.start();
        mStartAirHandler = new Handler(mStartAirThread.getLooper(), mSubCallback);
        // The first request is sent at once; later ones come only from mUIHandler as delayed
        // messages.
        mStartAirHandler.sendEmptyMessage(START_AIR_TAG);
    }

    /**
     * Runs on mStartAirThread. Each call rebuilds the HVAC request from the current toggle and
     * dial state, sends it synchronously under "E8018", and posts the raw reply to mUIHandler with
     * what = 1.
     */
    private Handler.Callback mSubCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            RequestRemoteControl remoteControl = new RequestRemoteControl();
            RequestRemoteControl.RemoteHvac remoteHvac = new RequestRemoteControl.RemoteHvac();
            RequestRemoteControl.RemoteHvac.Airconditioning airconditioning = new RequestRemoteControl.RemoteHvac.Airconditioning();
            // SW and TEMPERATUREUNIT are always "1" in this request.
            remoteHvac.setSW("1");
            RequestRemoteControl.RemoteHvac.Airconditioning.Temperature temperature = new RequestRemoteControl.RemoteHvac.Airconditioning.Temperature();
            temperature.setTEMPERATUREUNIT("1");
            //设置温度大小
            if (temperature_setting_view.getTemperatureProgress() == 0) {
                temperature.setSETTINGTYPE("1");
                temperature.setSETTINGTEMPERATURE("18");
            } else if (temperature_setting_view.getTemperatureProgress() == temperature_setting_view.getProgressMax()) {
                temperature.setSETTINGTYPE("2");
                temperature.setSETTINGTEMPERATURE("29");
            } else {
                temperature.setSETTINGTYPE("0");
                temperature.setSETTINGTEMPERATURE(temperature_setting_view.getTemperature());
            }
            airconditioning.setTEMPERATURE(temperature);
            //设置开关
            RequestRemoteControl.RemoteHvac.Airconditioning.Option option = new RequestRemoteControl.RemoteHvac.Airconditioning.Option();
            option.setFRONTDEFOGGER(tb_front_defogger_status.isChecked() ? "1" : "0");
            option.setREARDEFOGGER(tb_near_defogger_status.isChecked() ? "1" : "0");
            airconditioning.setOPTION(option);
            remoteHvac.setAIRCONDITIONING(airconditioning);
            remoteControl.setREMOTEHVAC(remoteHvac);

            // The flag is cleared right after being read, so every delayed poll of this start
            // sends "2".
            String ISPOLLING = ChargingPileConnector.getInstance().addTag("ISPOLLING", isPolling?"1":"2");
            isPolling=false;
            // The request object's toString output is parsed by fastjson and turned into XML by
            // getXmlByMap.
            JSONObject mr = JSON.parseObject(remoteControl.toString());
            String result;
            // APPREQUESTNO is appended only when a stored control number exists and is not empty;
            // a reply stores it in mUIHandler.
            if((preferenceStorage.getControlNumber()!=null)&&(!preferenceStorage.getControlNumber().equals(""))){
                String APPREQUESTNO = ChargingPileConnector.getInstance().addTag("APPREQUESTNO", preferenceStorage.getControlNumber());
                result= ChargingPileConnector.getInstance().requestCommon(RemoteAirConditionerActivity.this, ChargingPileConnector.getXmlByMap(mr)+ISPOLLING+APPREQUESTNO, "E8018");
            }else{
                result= ChargingPileConnector.getInstance().requestCommon(RemoteAirConditionerActivity.this, ChargingPileConnector.getXmlByMap(mr)+ISPOLLING, "E8018");
            }
            Message msgResult = new Message();
            msgResult.obj = result;
            msgResult.what = 1;
            mUIHandler.sendMessage(msgResult);
            // Returning false passes the message on to the Handler's own handleMessage, which the
            // plain Handler here does not override.
            return false;
        }
    };

    /**
     * Runs on the main thread and decides, from each what == 1 reply, whether to poll again, fail
     * or finish.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                // Any code other than 0E8000 clears the control number and shows the error dialog,
                // which also stops polling and the animation.
                if (code.equals("0E8000")) {
                    XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/PositionInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                            .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                            .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                            .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                            .forceList("")
                            .build();
                    Gson gson = new Gson();
                    EmlBean gRes = gson.fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                    CarInfo carInfo;
                    try {
                        carInfo = gson.fromJson(gson.toJson(gRes.getSPML().getEML()), CarInfo.class);
                    } catch (Exception e) {
                        carInfo = null;
                    }
                    if (carInfo != null) {
                        carInfo.setCode(code);
                        // Only a returnCode of "000000" continues; a missing or different one
                        // shows the error dialog.
                        if (carInfo.getReturnCode()!=null&&carInfo.getReturnCode().equals("000000")) {
                            String appRequestNo = carInfo.getAppRequestNo();//控制编号
                            try {
                                // Example: resultnine "15" makes the next poll wait 15000 ms. A
                                // failed parse is swallowed and keeps the previous value, 20
                                // seconds at first.
                                sAirQueryTime=Integer.parseInt(carInfo.getResultnine());
                            }catch (Exception e){

                            }

                            // Stored so that the next poll sends the same APPREQUESTNO.
                            preferenceStorage.setControlNumber(appRequestNo);
                            if((carInfo.getRemoteControlResult()!=null)&&(carInfo.getRemoteControlResult().getStatus()!=null)) {
                                CarInfo.RemoteControlResultBean remoteControlResult = carInfo.getRemoteControlResult();
                                String status = carInfo.getRemoteControlResult().getStatus();
                                if (status.equals("9")) {
                                    //点击立即启动按钮计时，状态返回9自动请求，保证启动空调总时间小于2分钟；
                                    Long timeCha = System.currentTimeMillis() - startAcTimeMillis;
                                    // Elapsed time is truncated to whole minutes: at 119 s the
                                    // value is 1 and another poll is scheduled; at 120 s it is 2,
                                    // the dialog shows 0E8035, and the control number is cleared.
                                    long milliseconds = TimeUnit.MILLISECONDS.toMinutes(timeCha);
                                    if (milliseconds < 2) {
                                        // The message goes back to mSubCallback on the worker
                                        // thread; for example, 20 seconds gives a 20000 ms delay.
                                        mStartAirHandler.sendEmptyMessageDelayed(START_AIR_TAG, sAirQueryTime*1000);
                                    } else {
                                        showReminderDialog("0E8035");
                                        preferenceStorage.setControlNumber("");
                                    }
                                } else if (status.equals("0")) {
                                    // Status "0" ends the polling, so the control number is
                                    // cleared before the result is checked.
                                    preferenceStorage.setControlNumber("");
                                    String STATUS = remoteControlResult.getResult();
                                    // Success needs result "0", RemoteHvacMode "1" and
                                    // RemoteHvacProhibitionSignal "0", all present. Otherwise the
                                    // dialog shows the reply's code, which here is 0E8000.
                                    if (STATUS.equals("0")) {
                                        if (carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode() != null && carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal() != null) {
                                            String remoteHvacMode = carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode();
                                            String remoteHvacProhibitionSignal = carInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal();
                                            if (remoteHvacMode.equals("1") && remoteHvacProhibitionSignal.equals("0")) {
                                                //判断是否开启确认空调是否启动
                                                if (carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null) {
                                                    String blowerStatus = carInfo.getVehicleInfo().getRemoteHvacInfo().getBlowerStatus();
                                                    // A blower status of "1", "2" or "3" counts as
                                                    // started; any other value shows the dialog.
                                                    if (!blowerStatus.equals("1") && !blowerStatus.equals("2") && !blowerStatus.equals("3")) {
                                                        showReminderDialog(code);
                                                    } else {
                                                        stopAnimation();
                                                        // The start time is formatted as yyyy-MM-dd HH:mm:ss
                                                        // in the device's default locale and time zone.
                                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        String timeStr = format.format(new Date());
                                                        preferenceStorage.setLatestAcStartTime(timeStr);
                                                        FormItem item = new FormItem("remote_operation");
                                                        Bundle bundle = prepareNextFormParams(item);
                                                        bundle.putSerializable("CarInfo", carInfo);
                                                        bundle.putBoolean("startAC", true);
                                                        // The parsed CarInfo and startAC = true are handed
                                                        // to the remote_operation form, and this screen
                                                        // finishes so that back does not return to it.
                                                        ActivityFactory.getInstance().gotoNextForm(RemoteAirConditionerActivity.this, bundle);       //直接跳转到远程操作
                                                        finish();
                                                    }
                                                }
                                            } else {
                                                showReminderDialog(code);
                                            }
                                        } else {
                                            showReminderDialog(code);
                                        }
                                    } else {
                                        showReminderDialog(code);
                                    }
                                }
                            }else{
                                showReminderDialog(code);
                            }
                        }else{
                            showReminderDialog(code);
                        }
                    }
                } else {
                    preferenceStorage.setControlNumber("");
                    showReminderDialog(code);
                }
            }
        }
    };

    /**
     * Sends "E8001" with an empty body. On success, it sets the defogger labels and toggles from
     * the reply's RemoteHvacInfo.
     */
    private void getCarInfo() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                .forceList("")
                                .build();
                        Gson gson = new Gson();
                        EmlBean gRes = gson.fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        CarInfo carInfo;
                        try {
                            carInfo = gson.fromJson(gson.toJson(gRes.getSPML().getEML()), CarInfo.class);
                        } catch (Exception e) {
                            carInfo = null;
                        }
                        // Without VehicleInfo or RemoteHvacInfo the controls stay as they are;
                        // carInfo.setCode is called only after this check.
                        if (carInfo != null && carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getRemoteHvacInfo() != null) {
                            carInfo.setCode(code);
                            // "0" and "1" keep the toggle clickable and the label selected. "-1"
                            // unchecks the toggle, disables it and deselects the label. Any other
                            // value changes nothing.
                            String frontDefoggerStatus = carInfo.getVehicleInfo().getRemoteHvacInfo().getFrontDefoggerStatus();
                            //前档风
                            if ("0".equals(frontDefoggerStatus)) {
                                //正常关闭
                                tv_front_defogger_status.setSelected(true);
                                tb_front_defogger_status.setChecked(false);
                                tb_front_defogger_status.setClickable(true);
                            } else if ("1".equals(frontDefoggerStatus)) {
                                //正常开启
                                tv_front_defogger_status.setSelected(true);
                                // Checking here fires the defogger listener, which also turns on
                                // the temperature switch and enables the dial.
                                tb_front_defogger_status.setChecked(true);
                                tb_front_defogger_status.setClickable(true);
                            } else if ("-1".equals(frontDefoggerStatus)) {
                                //异常
                                tv_front_defogger_status.setSelected(false);
                                tb_front_defogger_status.setChecked(false);
                                tb_front_defogger_status.setClickable(false);
                            }

                            // Same three-way mapping as the front defogger, applied to the rear
                            // toggle.
                            String rearDefoggerStatus = carInfo.getVehicleInfo().getRemoteHvacInfo().getRearDefoggerStatus();
                            //近档风
                            if ("0".equals(rearDefoggerStatus)) {
                                //正常关闭
                                tv_near_defogger_status.setSelected(true);
                                tb_near_defogger_status.setChecked(false);
                                tb_near_defogger_status.setClickable(true);
                            } else if ("1".equals(rearDefoggerStatus)) {
                                //正常开启
                                tv_near_defogger_status.setSelected(true);
                                // As with the front defogger, this check also turns on the
                                // temperature switch through its listener.
                                tb_near_defogger_status.setChecked(true);
                                tb_near_defogger_status.setClickable(true);
                            } else if ("-1".equals(rearDefoggerStatus)) {
                                //异常
                                tv_near_defogger_status.setSelected(false);
                                tb_near_defogger_status.setChecked(false);
                                tb_near_defogger_status.setClickable(false);
                            }
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(RemoteAirConditionerActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25\u3002\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002\u00a7\u786e\u5b9a");
                    }
                }
            }
        };
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "E8001", handler, true);
        asyncTaskManager.execute("");
    }

    /**
     * Removes any pending delayed poll so that none fires after the failure, and stops the
     * animation. It then shows the error dialog with the given code; the worker thread itself is
     * not quit here.
     */
    private void showReminderDialog(String code) {
        if (mStartAirHandler != null) {
            mStartAirHandler.removeCallbacksAndMessages(null);
        }
        stopAnimation();
        DialogHint.showEConnectMessageDialog(RemoteAirConditionerActivity.this, new DialogHint.EConnectOnClickListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }, code, "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25\u3002\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002\u00a7\u786e\u5b9a");
    }

    /**
     * Drops queued messages on both handlers and quits the worker looper, so no scheduled poll
     * runs after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mStartAirHandler != null) {
            mStartAirHandler.removeCallbacksAndMessages(null);
        }
        if (mStartAirThread != null) {
            mStartAirThread.quit();
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }
}
