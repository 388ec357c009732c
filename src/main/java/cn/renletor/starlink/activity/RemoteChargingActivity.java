/*
 * Runs a remote EV charging screen. It loads the vehicle's charge resources, shows battery, plug
 * and schedule state, and starts or stops charging by sending XML requests through
 * ChargingPileConnector. Requests go out in one of two ways: AsyncTaskManager with a main-looper
 * Handler, or dedicated HandlerThreads whose callbacks call requestCommon synchronously and pass
 * the raw reply to a main-looper Handler that parses it and updates the views. Every reply is
 * checked with receiveCommon, turned into JSON by XmlToJson, and read through EmlBean into a
 * target bean; setUIData is the shared sink that caches carInfo and decides isCharging. The fields
 * startChargeSeq, pileStr and the isStart/isPublic/isGBook flags link the start, stop and polling
 * flows.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.Util.SocDialogHelp;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.EconnectMessageHelp;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.BindExclusiveDialog;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GetChargeProcessBean;
import cn.renletor.starlink.util.PileListBean;
import cn.renletor.starlink.util.PreferenceStorage;
import cn.renletor.starlink.util.SelectPileDialog;
import cn.renletor.starlink.util.StartChargeBean;
import cn.renletor.starlink.util.StartChargingPileBean;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.RotateArcView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * @Purpose:远程充电
 **/
public class RemoteChargingActivity extends BaseFormActivity {
    /**
     * Message "what" codes. QUERY_TAG, QUERY_CHARGE_PROCESS_TAG and QUERY_START_CHARGE_TAG trigger
     * a request on a background looper. UI_UPDATE_TAG, GET_CHARGE_PROCESS_TAG and
     * GET_START_CHARGE_TAG carry the reply string to a main-looper handler.
     */
    private static final int QUERY_TAG=1;
    private static final int UI_UPDATE_TAG=2;
    private static final int QUERY_CHARGE_PROCESS_TAG=3;
    private static final int GET_CHARGE_PROCESS_TAG=4;
    private static final int QUERY_START_CHARGE_TAG=5;
    private static final int GET_START_CHARGE_TAG=6;
    /**
     * Value is in seconds and is multiplied by 1000 where it is posted, so each charge-process
     * query is delayed 10 * 1000 = 10000 ms.
     */
    private static final int charProcInterval=10; //充电过程轮询间隔
    /**
     * Set only by setUIData from plugStatus. It decides whether the start button sends a stop
     * request, whether reload queries the charge process, and which instruction file the info
     * screen opens.
     */
    private boolean isCharging;
    private ScrollView sv_charging;
    private RelativeLayout rel_left;
    private RelativeLayout rel_right;
    private ImageView iv_back;
    private TextView text_gbook_title;
    private ImageView iv_info;
    private ImageView iv_reload;
    private ImageView iv_battery;
    private RelativeLayout rel_animation;
    private LinearLayout lin_button;
    private RelativeLayout rel_realtime_charging_charge; //实时充电情况
    private TextView tv_realtime_charging_charge;
    private RelativeLayout rel_remaining_charge_time; //剩余充电时间
    private TextView tv_remaining_charge_time;
    private ImageView iv_outside;
    private ImageView iv_inside;
    private RotateArcView rotate_arc_view;
    private LinearLayout lin_time_setting; //充电时间
    private TextView tv_charging_time; //充电时间标签
    private TextView tv_charging_end_time; //充电时间值
    private LinearLayout lin_charge_loading; //充电结果加载动画布局
    private ImageView iv_charge_loading; // 充电结果加载动画
    private ImageView iv_insert;
    private TextView tv_acquisition_time;
    private TextView tv_battery_state; //电量状态名
    private TextView elcQuantityText; //电量
    private ImageView batteryImg; //电池
    private Animation outsideAnim, insideAnim, arcAnim, loadingAnim;
    private TextView tv_start_charging; //开始充电按钮
    private TextView tv_exclusive_charging_pile;
    private CardView card_exclusive_pile;
    private TextView tv_ev_distance_ac;
    private TextView tv_ev_travelable_distance;
    private CarInfo carInfo;
    /**
     * Indexed by chargeWeek minus one, so "1" maps to index 0 (Monday) and "7" maps to index 6
     * (Sunday).
     */
    private List<String> weekList = Arrays.asList("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日");
    /**
     * Delay in seconds between status polls on mCheckMsgHandler: 15 * 1000 = 15000 ms.
     */
    private int chargeInterval=15;
    /**
     * Guards setUIData so that a charging reply posts the first status poll only while this is
     * false. It is reset when a reply shows the car not charging.
     */
    private boolean isChargingPolling=false;
    private HandlerThread mCheckMsgThread,mChargeProcessThread,mStartChargeThread;
    /**
     * Charge session sequence sent as STARTCHARGESEQ in the start, stop and process requests. It
     * is replaced by server replies and persisted through PreferenceStorage, so a later visit
     * starts from the stored value.
     */
    private String startChargeSeq ="";
    /**
     * Set to true only by the exclusive-pile flows in getPileList and startChargingPile. It
     * selects which branch of mChargeProcessUIHandler interprets the process status.
     */
    private boolean isStart=false;
    private boolean isPublic=false;//手机充电
    private boolean isGBook=false;//mmi开启充电
    /**
     * Written only as "1", when a started session's status is not yet "2". It is read only in the
     * isGBook branch, to decide whether the completion dialog appears.
     */
    private String lastChargeSeqStat;
    /**
     * Sent as the PILE tag. It stays "1" unless a public start sets it to "0" or a charge-resource
     * reply supplies a pile value. setUIData shows money and the stop button only when this is
     * "0".
     */
    private String pileStr="1";//充电类型
    /**
     * Delay in seconds between start-charge status retries. A parseable resultnine in each start
     * reply replaces it; otherwise the previous value, 20 at first, is kept.
     */
    private int startChargeTime=20;//已开启充电轮询时间
    private PreferenceStorage preferenceStorage;
    /**
     * Wall-clock start of the current start attempt. It is taken before startCharging so that
     * mStartChargeUIHandler can limit status-9 retries to two minutes.
     */
    private long startChargeTimeMillis; //手机开启充电时间
    /**
     * Sent as ISPOLLING "1" on the first start-charge request only. The callback sets it to false
     * right after reading it, and nothing shown sets it back, so later requests send "2".
     */
    private boolean isPolling=true;
    private SocDialogHelp dialogHelp = new SocDialogHelp();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void resetControls() {
        // Views and animations must be bound before anything else runs, and the polling thread
        // must exist before a reply reaches setUIData, which posts to mCheckMsgHandler.
        super.resetControls();

        initView();
        initAnimationView();
        initPolling();

        // Created before either branch below runs, because the start callback and
        // initChargingState both read or write the stored numbers.
        preferenceStorage=new PreferenceStorage(this);
        startChargeSeq =preferenceStorage.getChargeNumber();

        Bundle data=getIntent().getExtras().getBundle("formParams");
        if (data!=null){

            // This local shadows the field. It is read from the form params and copied to the
            // field only when true, together with the start time and pileStr "0". The start
            // request is then sent immediately instead of loading charge resources first.
            boolean isPublic=data.getBoolean("isPublic",false);
            if (isPublic){
                this.isPublic=true;
                this.startChargeTimeMillis=System.currentTimeMillis();
                pileStr="0";
                startCharging();
            }else {
                initChargingState();
            }
        }
    }

    //初始化View
    private void initView() {
        rel_left = findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        text_gbook_title = findViewById(R.id.text_gbook_title);
        text_gbook_title.setText(getResources().getText(R.string.remote_charging));

        rel_right = findViewById(R.id.rel_right);
        rel_right.setOnClickListener(this);

        iv_info = findViewById(R.id.iv_info);
        iv_info.setVisibility(View.VISIBLE);
        iv_info.setOnClickListener(this);

        iv_reload = findViewById(R.id.iv_reload);
        iv_reload.setOnClickListener(this);

        lin_button = findViewById(R.id.lin_button);
        lin_charge_loading = findViewById(R.id.lin_charge_loading);
        iv_charge_loading = findViewById(R.id.iv_charge_loading);
        iv_insert = findViewById(R.id.iv_insert);
        tv_acquisition_time = findViewById(R.id.tv_acquisition_time);
        batteryImg=findViewById(R.id.img_charging_battery);
        elcQuantityText=findViewById(R.id.text_charging_electric);
        iv_battery = findViewById(R.id.iv_battery);
        tv_battery_state = findViewById(R.id.tv_battery_state);

        lin_time_setting = findViewById(R.id.lin_time_setting);
        lin_time_setting.setOnClickListener(this);

        tv_start_charging = findViewById(R.id.tv_start_charging);
        tv_start_charging.setOnClickListener(this);

        tv_exclusive_charging_pile = findViewById(R.id.tv_exclusive_charging_pile);
        tv_exclusive_charging_pile.setOnClickListener(this);
        card_exclusive_pile = findViewById(R.id.card_exclusive_pile);

        tv_ev_distance_ac=findViewById(R.id.tv_ev_distance_ac);
        tv_ev_travelable_distance=findViewById(R.id.tv_ev_travelable_distance);

        rel_remaining_charge_time=findViewById(R.id.rel_remaining_charge_time);
        tv_remaining_charge_time=findViewById(R.id.tv_remaining_charge_time);
        tv_charging_end_time=findViewById(R.id.tv_charging_end_time);

        rel_realtime_charging_charge = findViewById(R.id.rel_realtime_charging_charge);
        tv_realtime_charging_charge=findViewById(R.id.tv_realtime_charging_charge);

        tv_charging_time=findViewById(R.id.tv_charging_time);
        sv_charging = findViewById(R.id.sv_charging);
    }

    //初始化View动画
    private void initAnimationView() {

        rel_animation = findViewById(R.id.rel_animation);
        iv_outside = findViewById(R.id.iv_outside);
        iv_inside = findViewById(R.id.iv_inside);
        rotate_arc_view = findViewById(R.id.rotate_arc_view);
        // The arc and loading animations load the same rotate resource but are separate Animation
        // instances, so each view runs its own animation.
        outsideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_outside);
        insideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_inside);
        arcAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_arcview);
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_arcview);
    }

    //里面小图标，外面大图标动画
    private void startAnimation() {
        iv_outside.startAnimation(outsideAnim);
        iv_inside.startAnimation(insideAnim);
        rotate_arc_view.startAnimation(arcAnim);

        // The breathing animation replaces the scrollable content. stopAnimation reverses both
        // visibilities.
        rel_animation.setVisibility(View.VISIBLE);
        sv_charging.setVisibility(View.GONE);
    }

    //关闭动画
    private void stopAnimation(boolean isPublic, boolean isStartCharge) {
        // Each animation is cleared only if one is attached, so this can be called when no
        // animation has started.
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
        sv_charging.setVisibility(View.VISIBLE);

        // The started-pile confirmation appears only when the session is not public and the caller
        // passes isStartCharge. Failure paths pass false and only restore the content.
        if (!isPublic&&isStartCharge){
            DialogHint.showEConnectMessageDialog(this, new DialogHint.EConnectOnClickListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            },"0E8029","专属充电桩已启动。§确定");
        }
    }


    //开启加载窗
    private void startLoadingAnimation(){
        // The status label is overwritten here and is not restored by stopLoadingAnimation.
        // Callers set their own label afterwards.
        tv_battery_state.setText("连接中");
        lin_button.setVisibility(View.GONE);
        dialogHelp.showLoadDialog(RemoteChargingActivity.this);
    }

    //关闭加载窗
    private void stopLoadingAnimation() {
        dialogHelp.dismissLoadDialog();
        lin_button.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rel_left:
            case R.id.iv_back:
                finish();
                break;
            case R.id.rel_right:
            case R.id.iv_info:
                FormItem formItem = new FormItem("remote_charging_instructions");
                Bundle param = prepareNextFormParams(formItem);
                // The instruction file depends on the last isCharging value from setUIData:
                // "CHARGEEXPLAINING" while charging, "CHARGEEXPLAIN" otherwise.
                if (isCharging){
                    param.putString("FILE_NAME", "CHARGEEXPLAINING");
                }else {
                    param.putString("FILE_NAME", "CHARGEEXPLAIN");
                }
                ActivityFactory.getInstance().gotoNextForm(this, param, true);
                break;
            case R.id.iv_reload://重新加载
                // While charging, reload sends a process query with refresh "1" for the current
                // startChargeSeq. Otherwise it refetches the charge resources.
                if (isCharging){
                    queryChargingProcess("1",startChargeSeq);
                }else {
                    queryChargingData();
                }
                break;
            case R.id.lin_time_setting: //充电时间
                // carInfo is null until the first successful setUIData, so the time-setting screen
                // cannot open before data has loaded.
                if (carInfo != null) {
                    FormItem formItemTime = new FormItem("remote_charging_time_setting");
                    Bundle paramTime = prepareNextFormParams(formItemTime);
                    paramTime.putSerializable("CarInfo", carInfo);
                    ActivityFactory.getInstance().gotoNextForm(this, paramTime, true);
                }
                break;
            case R.id.tv_exclusive_charging_pile:
                //专属充电桩
                getPileList();
                break;
            case R.id.tv_start_charging:
                //开始充电
                if (isCharging){
                    stopCharge(startChargeSeq);
                }else {
                    startChargeTimeMillis=System.currentTimeMillis();
                    startCharging();
                }
                break;
            default:break;
        }
    }

    //查询远程充电过程
    private void getChargeProcess(){
        // Each call starts a new HandlerThread and replaces mChargeProcessHandler. The first query
        // waits charProcInterval seconds, and each later query is posted by
        // mChargeProcessUIHandler.
        mChargeProcessThread=new HandlerThread("QueryChargeProcess");
        mChargeProcessThread.start();
        mChargeProcessHandler = new Handler(mChargeProcessThread.getLooper(), mChargeProcessCallback);
        mChargeProcessHandler.sendEmptyMessageDelayed(QUERY_CHARGE_PROCESS_TAG,charProcInterval*1000);
    }

    private Handler mChargeProcessHandler = null;
    private Handler.Callback mChargeProcessCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the QueryChargeProcess thread, so the blocking requestCommon call stays off
            // the UI thread. startChargeSeq is read when the message fires, not when it was
            // posted.
            String seq = ChargingPileConnector.getInstance().addSEQ();
            String s_STARTCHARGESEQ = ChargingPileConnector.getInstance().addTag("STARTCHARGESEQ", startChargeSeq);
            String s_DATA = ChargingPileConnector.getInstance().addTag("DATA", s_STARTCHARGESEQ);

            String result = ChargingPileConnector.getInstance().requestCommon(RemoteChargingActivity.this, seq + s_DATA, "E8042");
            Message uiMsg = new Message();
            uiMsg.obj = result;
            uiMsg.what = GET_CHARGE_PROCESS_TAG;
            // The raw reply is handed to the main looper because parsing leads to view and dialog
            // updates.
            mChargeProcessUIHandler.sendMessage(uiMsg);
            return false;
        }
    };

    private Handler mChargeProcessUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_CHARGE_PROCESS_TAG) {
                GetChargeProcessBean bean=null;
                // A reply code other than "0E8000", a parse failure or missing data posts no
                // further query, so the polling chain ends at that reply.
                String code =  ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                if (code.equals("0E8000")){
                    // forceClassForPath keeps data as an object and forceList keeps chargeDetails
                    // as a list even with one element. This lets the Gson bean mapping see
                    // consistent shapes.
                    XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/data")
                            .forceList("/SPML/e-ML/data/chargeDetails").build();
                    try {
                        EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        // The e-ML node is serialized back to JSON and read again as
                        // GetChargeProcessBean. Any exception leaves bean null, and the reply is
                        // then ignored.
                        bean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()),GetChargeProcessBean.class);
                    } catch (Exception e) {
                    }

                    if (bean!=null) {
                        bean.setCode(code);
                        if (bean.getData() != null) {
                            String startChargeSeqStat = bean.getData().getStartChargeSeqStat();
                            if (isStart) {
                                // For a started session, status "2" ends polling and restores the
                                // content view. Any other status records "1" and schedules another
                                // query after 10 seconds.
                                if (startChargeSeqStat.equals("2")) {
                                    if (mChargeProcessHandler != null) {
                                        mChargeProcessHandler.removeCallbacksAndMessages(null);
                                    }
                                    // With isGBook the confirmation appears only if an earlier
                                    // poll had recorded "1". Otherwise stopAnimation is told to
                                    // show it whenever the session is not public.
                                    if (isGBook) {
                                        if (lastChargeSeqStat.equals("1")) {
                                            stopAnimation(isPublic, true);
                                        }else {
                                            stopAnimation(isPublic,false);
                                        }
                                    }else {
                                        stopAnimation(isPublic,true);
                                    }
                                } else {
                                    lastChargeSeqStat = "1";
                                    mChargeProcessHandler.sendEmptyMessageDelayed(QUERY_CHARGE_PROCESS_TAG, charProcInterval*1000);
                                }
                            }else {
                                // For the stop flow, status "4" ends polling and opens the payment
                                // form with the current startChargeSeq when the user confirms. Any
                                // other status polls again after 10 seconds.
                                if (startChargeSeqStat.equals("4")){ //表示已经关闭
                                    stopLoadingAnimation();
                                    if (mChargeProcessHandler!=null){
                                        mChargeProcessHandler.removeCallbacksAndMessages(null);
                                    }
                                    DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            FormItem formItem=new FormItem("charge_payment");
                                            Bundle params=prepareNextFormParams(formItem);

                                            params.putString("startChargeSeq", startChargeSeq);

                                            ActivityFactory.getInstance().gotoNextForm(RemoteChargingActivity.this, params, true, false);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    },"0E8023","远程充电已结束。§确定");
                                }else {
                                    mChargeProcessHandler.sendEmptyMessageDelayed(QUERY_CHARGE_PROCESS_TAG, charProcInterval*1000);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    //初始化充电状态
    private void initChargingState() {
        // Handles the charge-resources reply on the main looper. On success it can prompt pile
        // binding, adopts the server's pile and session values, then renders. On failure it shows
        // a dialog whose confirm closes the screen.
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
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
                        CarInfo carInfo = null;
                        try {
                            EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            carInfo = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                        } catch (Exception e) {
                        }

                        if (carInfo!=null) {
                            carInfo.setCode(code);
                            // A non-empty EXPLAIN converts into dialog text. Confirm runs
                            // noBindTip when isTip is true and then opens the bind form; cancel
                            // only runs noBindTip when isTip is true.
                            if (carInfo.getEXPLAIN()!=null&&!"".equals(carInfo.getEXPLAIN())){
                                String s = EconnectMessageHelp.getMsgContent(carInfo.getEXPLAIN());
                                BindExclusiveDialog.showExclusiveDialog(RemoteChargingActivity.this, new BindExclusiveDialog.DialogListener() {
                                    @Override
                                    public void setConfirm(boolean isTip) {
                                        if (isTip){
                                            noBindTip();
                                        }

                                        FormItem formItem =new FormItem("bind_charging_pile");
                                        gotoNextForm(formItem);
                                    }

                                    @Override
                                    public void setCancel(boolean isTip) {
                                        if (isTip){
                                            noBindTip();
                                        }
                                    }
                                },s);
                            }
                            if (carInfo.getVehicleInfo()!=null){
                                if (carInfo.getVehicleInfo().getChargeInfo()!=null){
                                    CarInfo.VehicleInfoBean.ChargeInfoBean.Data data = carInfo.getVehicleInfo().getChargeInfo().getData();
                                    if (data!=null){

                                        // Adopting pile and startChargeSeq here, before setUIData,
                                        // matters because setUIData reads pileStr. An empty
                                        // sequence keeps the stored one.
                                        if (data.getPile()!=null){
                                            pileStr=data.getPile();
                                        }
                                        if (data.getStartChargeSeq()!=null&&!data.getStartChargeSeq().equals("")){
                                            startChargeSeq=data.getStartChargeSeq();
                                            preferenceStorage.setChargeNumber(startChargeSeq);
                                        }
                                    }
                                }
                            }

                            setUIData(carInfo);
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        // Request is SEQ plus FILE_NAME GETCHARGINGRESOUCE under code E8007.
        String s_seq = ChargingPileConnector.getInstance().addSEQ();
        String s_FILE_NAME = ChargingPileConnector.getInstance().addTag("FILE_NAME", "GETCHARGINGRESOUCE");
        new AsyncTaskManager(this, "E8007", handler, true).execute(s_seq + s_FILE_NAME);
    }

    //查询充电资源
    private void queryChargingData() {
        // Same request and parsing as initChargingState, but the reply only updates the UI. It
        // does not touch pileStr, startChargeSeq or the binding prompt.
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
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
                        CarInfo carInfo = null;
                        try {
                            EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            carInfo = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                        } catch (Exception e) {
                        }

                        if (carInfo!=null) {
                            carInfo.setCode(code);
                            setUIData(carInfo);
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        String s_seq = ChargingPileConnector.getInstance().addSEQ();
        String s_FILE_NAME = ChargingPileConnector.getInstance().addTag("FILE_NAME", "GETCHARGINGRESOUCE");
        new AsyncTaskManager(this, "E8007", handler, true).execute(s_seq + s_FILE_NAME);
    }

    //点击开始充电
    private void startCharging(){

        startLoadingAnimation();

        // Each start creates a new START_CHARGE thread and handler. The first request goes out
        // immediately, and status-9 replies post retries to this same handler.
        mStartChargeThread=new HandlerThread("START_CHARGE");
        mStartChargeThread.start();
        mStartChargeHandler = new Handler(mStartChargeThread.getLooper(), mStartChargeCallback);
        mStartChargeHandler.sendEmptyMessage(QUERY_START_CHARGE_TAG);
    }

    private Handler mStartChargeHandler = null;
    private Handler.Callback mStartChargeCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String seq = ChargingPileConnector.getInstance().addSEQ();
            String s_STARTCHARGESEQ = ChargingPileConnector.getInstance().addTag("STARTCHARGESEQ", startChargeSeq);
            String s_DATA = ChargingPileConnector.getInstance().addTag("DATA", s_STARTCHARGESEQ);

            // Request body combines DATA/STARTCHARGESEQ, CHARGE/IMMEDIATELYCHARGE "1", REFRESH
            // "2", ISPOLLING, the stored APPREQUESTNO and PILE, sent under E8025.
            String IMMEDIATELYCHARGE = ChargingPileConnector.getInstance().addTag("IMMEDIATELYCHARGE", "1");
            String CHARGE = ChargingPileConnector.getInstance().addTag("CHARGE", IMMEDIATELYCHARGE);

            String REFRESH = ChargingPileConnector.getInstance().addTag("REFRESH", "2");
            String ISPOLLING = ChargingPileConnector.getInstance().addTag("ISPOLLING", isPolling?"1":"2");
            isPolling=false;
            // The control number stored from an earlier "000000" reply is sent back here, so a
            // retry refers to the same request. The UI handler clears it when the attempt ends.
            String APPREQUESTNO = ChargingPileConnector.getInstance().addTag("APPREQUESTNO", preferenceStorage.getControlNumber());


            String s_PILE = ChargingPileConnector.getInstance().addTag("PILE", pileStr);

            String result = ChargingPileConnector.getInstance().requestCommon(RemoteChargingActivity.this, seq + s_DATA + CHARGE + REFRESH + ISPOLLING + APPREQUESTNO + s_PILE, "E8025");
            Message uiMsg = new Message();
            uiMsg.obj = result;
            uiMsg.what = GET_START_CHARGE_TAG;
            mStartChargeUIHandler.sendMessage(uiMsg);
            return false;
        }
    };

    private Handler mStartChargeUIHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==GET_START_CHARGE_TAG){
                String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                if (code.equals("0E8000")) {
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
                    CarInfo bean = null;
                    try {
                        EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        bean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                    } catch (Exception e) {
                    }

                    if (bean!=null) {
                        bean.setCode(code);
                        // Only returnCode "000000" is processed further. Any other value sets the
                        // label to waiting and shows the failure dialog, keeping the stored
                        // control number.
                        if (bean.getReturnCode() != null && bean.getReturnCode().equals("000000")) {
                            String appRequestNo = bean.getAppRequestNo();
                            preferenceStorage.setControlNumber(appRequestNo);

                            try {
                                // resultnine sets the retry delay in seconds. A missing or
                                // non-numeric value is ignored and the previous delay is kept.
                                startChargeTime=Integer.parseInt(bean.getResultnine());
                            } catch (Exception e) {
                            }

                            if (bean.getRemoteControlResult() != null && bean.getRemoteControlResult().getStatus() != null) {
                                CarInfo.RemoteControlResultBean resultBean = bean.getRemoteControlResult();
                                if (resultBean.getStatus().equals("9")) { //远程结果处理中

                                    // Elapsed whole minutes by integer division. For example,
                                    // 90000 ms gives 1, so the request is retried; 125000 ms gives
                                    // 2, so the attempt stops with dialog code "0E8036".
                                    long dValue=(System.currentTimeMillis()-startChargeTimeMillis)/(60*1000);

                                    //开始启动充电时，需要轮询2分钟
                                    if (dValue<2){
                                        mStartChargeHandler.sendEmptyMessageDelayed(QUERY_START_CHARGE_TAG,startChargeTime*1000);
                                    }else {
                                        tv_battery_state.setText("待充电");
                                        showReminderDialog("0E8036");
                                        preferenceStorage.setControlNumber("");
                                    }
                                }else if (resultBean.getStatus().equals("0")){ //远程结果返回
                                    preferenceStorage.setControlNumber("");

                                    if (resultBean.getResult()!=null&&resultBean.getResult().equals("0")) {

                                        if (bean.getVehicleInfo() != null) {
                                            CarInfo.VehicleInfoBean info = bean.getVehicleInfo();
                                            if (info.getChargeInfo()!=null){
                                                if (info.getChargeInfo().getData()!=null){
                                                    CarInfo.VehicleInfoBean.ChargeInfoBean.Data data = bean.getVehicleInfo().getChargeInfo().getData();
                                                    // The money label is set here because setUIData
                                                    // fills it only when pileStr is "0" and the total is
                                                    // non-null.
                                                    tv_realtime_charging_charge.setText(data.getTotalMoney()+"元");
                                                }
                                            }
                                            stopLoadingAnimation();
                                            setUIData(bean);
                                        }
                                    }else {
                                        tv_battery_state.setText("待充电");
                                        showReminderDialog(code);
                                    }
                                }
                            }
                        }else {
                            tv_battery_state.setText("待充电");
                            showReminderDialog(code);
                        }
                    }
                }else {
                    // A non-success reply code also clears the stored control number, so the next
                    // start sends a fresh APPREQUESTNO.
                    tv_battery_state.setText("待充电");
                    showReminderDialog(code);
                    preferenceStorage.setControlNumber("");
                }
            }
        }
    };

    /**
     * Runs on the polling thread. It builds the status query from StartChargeBean with refresh "2"
     * and ISPOLLING "2", sends it, hands the reply to mUIHandler, then posts the next query 15
     * seconds later.
     */
    private Handler.Callback mSubCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            String seq = ChargingPileConnector.getInstance().addSEQ();
            String ISPOLLING = ChargingPileConnector.getInstance().addTag("ISPOLLING", "2");

            StartChargeBean startChargeBean=new StartChargeBean();
            startChargeBean.setPile(pileStr);
            startChargeBean.setRefresh("2");
            StartChargeBean.Data data=new StartChargeBean.Data();
            data.setStartChargeSeq(startChargeSeq);
            startChargeBean.setData(data);

            // StartChargeBean.toString is parsed by fastjson into a map, which getXmlByMap turns
            // into request tags. The request therefore depends on toString producing JSON.
            JSONObject map = JSON.parseObject(startChargeBean.toString());
            //确认充电结果
            String result = ChargingPileConnector.getInstance().requestCommon(RemoteChargingActivity.this, seq + ChargingPileConnector.getXmlByMap(map) + ISPOLLING, "E8025");
            Message uiMsg = new Message();
            uiMsg.obj = result;
            uiMsg.what = UI_UPDATE_TAG;
            mUIHandler.sendMessage(uiMsg);

            // The callback schedules its own next run whatever the reply was, so once started the
            // loop continues until onDestroy clears the handler's queue.
            mCheckMsgHandler.sendEmptyMessageDelayed(QUERY_TAG,chargeInterval*1000);
            return false;
        }
    };

    /**
     * Main-looper side of the status poll. Only a "0E8000" reply that parses is rendered. Failures
     * are dropped silently because the poll will run again.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UI_UPDATE_TAG) {
                String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                if (code.equals("0E8000")) {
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
                    CarInfo carInfo = null;
                    try {
                        EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        carInfo = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                    } catch (Exception e) {
                    }

                    if (carInfo!=null) {
                        carInfo.setCode(code);
                        setUIData(carInfo);
                    }
                }
            }
        }
    };


    /**
     * Sends a stop request (E8034) for the given sequence. On "0E8000" it starts process polling;
     * with isStart false, that polling waits for status "4". On any other code it closes the
     * loading dialog and shows the error.
     */
    private void stopCharge(String startChargeSeq){
        startLoadingAnimation();
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
                        getChargeProcess();
                    } else {
                        stopLoadingAnimation();
                        DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String s_STARTCHARGESEQ = ChargingPileConnector.getInstance().addTag("STARTCHARGESEQ", startChargeSeq);
        String s_DATA = ChargingPileConnector.getInstance().addTag("DATA", s_STARTCHARGESEQ);
        new AsyncTaskManager(this, "E8034", handler, false).execute(seq +  s_DATA);
    }

    /**
     * Starts the chosen exclusive pile (E8009) using its connector ID as QRCODE. On success it
     * adopts and persists the returned sequence, marks the session as a started exclusive one and
     * begins process polling.
     */
    private void startChargingPile(String QRCODE){
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
                        StartChargingPileBean bean=null;
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/data")
                                .forceList("").build();
                        try {
                            EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            bean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), StartChargingPileBean.class);
                        } catch (Exception e) {
                        }

                        if (bean!=null) {
                            bean.setCode(code);
                            StartChargingPileBean.Data data = bean.getData();
                            if (data != null) {
                                startChargeSeq = data.getStartChargeSeq();
                                preferenceStorage.setChargeNumber(startChargeSeq);
                                isStart = true;
                                isPublic = false;
                                isGBook = false;
                                getChargeProcess();
                            }
                        }
                    } else {
                        // On failure the breathing animation is removed without the confirmation
                        // dialog, and then the error is shown.
                        stopAnimation(false,false);
                        DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String s_QRCODE = ChargingPileConnector.getInstance().addTag("QRCODE", QRCODE);
        String s_DATA = ChargingPileConnector.getInstance().addTag("DATA", s_QRCODE);
        new AsyncTaskManager(this, "E8009", handler, false).execute(seq +  s_DATA);
    }

    //不绑定提示
    private void noBindTip() {
        // Sends E8010 with the same FILE_NAME tag as the resources query. The reply is only passed
        // to receiveCommon and is not shown.
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                }
            }
        };
        String s_seq = ChargingPileConnector.getInstance().addSEQ();
        String s_FILE_NAME = ChargingPileConnector.getInstance().addTag("FILE_NAME", "GETCHARGINGRESOUCE");
        new AsyncTaskManager(this, "E8010", handler, true).execute(s_seq + s_FILE_NAME);
    }

    //查询充电过程
    private void queryChargingProcess(String refresh, String startChargeSeq){
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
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
                        CarInfo carInfo = null;
                        try {
                            EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            carInfo = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
                        } catch (Exception e) {
                        }

                        if (carInfo!=null){
                            carInfo.setCode(code);
                            setUIData(carInfo);
                        }

                    } else {
                        // As with the resources query, a failed reply closes the screen when the
                        // user confirms.
                        DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String ISPOLLING = ChargingPileConnector.getInstance().addTag("ISPOLLING", "2");

        StartChargeBean startChargeBean=new StartChargeBean();
        startChargeBean.setPile(pileStr);
        startChargeBean.setRefresh(refresh);
        StartChargeBean.Data data=new StartChargeBean.Data();
        data.setStartChargeSeq(startChargeSeq);
        startChargeBean.setData(data);

        JSONObject map = JSON.parseObject(startChargeBean.toString());

        new AsyncTaskManager(this, "E8025", handler, true).execute(seq + ChargingPileConnector.getXmlByMap(map) + ISPOLLING);
    }

    //查询充电桩列表
    private void getPileList(){
        // Fetches the exclusive pile list (E8032, SEQ only). Exclusive status "2" lets the user
        // choose a wallbox. Any other status takes the returned startChargeSeq as an already
        // running session and polls its progress.
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    PileListBean bean = null;
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {


                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/data")
                                .forceList("/SPML/e-ML/data/wallboxes")
                                .build();
                        try {
                            EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            bean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), PileListBean.class);
                        } catch (Exception e) {
                        }

                        if (bean!=null&&bean.getData()!=null){
                            PileListBean.Data data = bean.getData();
                            if ("2".equals(data.getExclusiveChargingStatus())){
                                List<PileListBean.Data.Wallboxes> wallboxes = data.getWallboxes();
                                if (wallboxes!=null){
                                    SelectPileDialog.showSelectPileDialogDialog(RemoteChargingActivity.this, wallboxes, new SelectPileDialog.DialogListener() {
                                        @Override
                                        public void setConfirm(int index) {
                                            // An index of -1 from the dialog shows the "cannot be
                                            // empty" prompt and starts nothing.
                                            if (index==-1){
                                                DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                                                    @Override
                                                    public void onConfirm() {

                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                },"0E8030","专属充电桩不能选择为空。§确定");
                                            }else {
                                                startAnimation();
                                                // This local shadows the outer PileListBean. The
                                                // chosen wallbox's connector ID becomes the QRCODE
                                                // for startChargingPile.
                                                PileListBean.Data.Wallboxes bean = wallboxes.get(index);
                                                startChargingPile(bean.getConnectorId());
                                            }
                                        }
                                    });
                                }
                            }else {

                                startChargeSeq = data.getStartChargeSeq();
                                preferenceStorage.setChargeNumber(startChargeSeq);

                                startAnimation();
                                isStart=true;
                                isPublic=false;
                                isGBook=false;

                                getChargeProcess();
                            }
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };
        String seq = ChargingPileConnector.getInstance().addSEQ();

        new AsyncTaskManager(this, "E8032", handler, true).execute(seq);
    }

    //设置UI数据
    private void setUIData(CarInfo carInfo) {
        // Cached before rendering so that the time-setting form receives the latest CarInfo.
        this.carInfo=carInfo;
        if (carInfo.getVehicleInfo() != null) {
            if (carInfo.getVehicleInfo().getChargeInfo() != null) {
                CarInfo.VehicleInfoBean.ChargeInfoBean bean = carInfo.getVehicleInfo().getChargeInfo();

                String plugStatus = bean.getPlugStatus();//充电状态

                //电量
                String chargeRemainingAmount = carInfo.getVehicleInfo().getChargeInfo().getChargeRemainingAmount();
                if (chargeRemainingAmount!=null&&!"".equals(chargeRemainingAmount)) {
                    // Any non-empty value must be an integer here. It picks one of five icons in
                    // steps of 20, for example 35 selects battery2 and 85 selects full_green.
                    // Values outside 0..100 show battery1 and a bare "%".
                    int battery = Integer.parseInt(chargeRemainingAmount);
                    String electricQuantity = chargeRemainingAmount + "%";
                    //电量根据范围显示不同颜色的电池图片
                    if (battery >= 0 && battery <= 20) {

                        batteryImg.setImageResource(R.drawable.battery1);
                        elcQuantityText.setText(electricQuantity);

                    } else if (battery > 20 && battery <= 40) {

                        batteryImg.setImageResource(R.drawable.battery2);
                        elcQuantityText.setText(electricQuantity);

                    } else if (battery > 40 && battery <= 60) {

                        batteryImg.setImageResource(R.drawable.battery3);
                        elcQuantityText.setText(electricQuantity);

                    } else if (battery > 60 && battery <= 80) {

                        batteryImg.setImageResource(R.drawable.battery4);
                        elcQuantityText.setText(electricQuantity);

                    } else if (battery > 80 && battery <= 100) {

                        batteryImg.setImageResource(R.drawable.full_green);
                        elcQuantityText.setText(electricQuantity);

                    }else {
                        batteryImg.setImageResource(R.drawable.battery1);
                        elcQuantityText.setText("%");
                    }
                }

                if (plugStatus != null) {
                    // A charging plug status replaces the level icon with the charging icon and
                    // hides the exclusive-pile and start controls. The stop button is shown again
                    // only for pileStr "0".
                    if (plugStatus.equals("40")||plugStatus.equals("56")) { //正在充电
                        isCharging=true;
                        batteryImg.setImageResource(R.drawable.battery_charging);
                        if ("100".equals(bean.getChargeRemainingAmount())) { //已充满
                            tv_battery_state.setText("已充满");
                        } else { //正在充电中
                            tv_battery_state.setText("充电中");
                        }
                        iv_battery.setVisibility(View.GONE);

                        tv_exclusive_charging_pile.setVisibility(View.GONE);
                        card_exclusive_pile.setVisibility(View.GONE);
                        tv_start_charging.setVisibility(View.GONE);

                        // Only the first charging reply posts a status poll. Later polls are
                        // posted by mSubCallback itself, and the flag is cleared when a reply
                        // shows not charging.
                        if (!isChargingPolling){
                            isChargingPolling=true;
                            mCheckMsgHandler.sendEmptyMessageDelayed(QUERY_TAG,chargeInterval*1000);
                        }

                        //当前充电金额
                        if (bean.getData()!=null){
                            CarInfo.VehicleInfoBean.ChargeInfoBean.Data data = carInfo.getVehicleInfo().getChargeInfo().getData();
                            if (pileStr.equals("0")){
                                rel_realtime_charging_charge.setVisibility(View.VISIBLE);
                                if (data.getTotalMoney()!=null){
                                    tv_realtime_charging_charge.setText(data.getTotalMoney()+"元");
                                }
                            }else {
                                rel_realtime_charging_charge.setVisibility(View.GONE);
                            }
                        }

                        if (pileStr.equals("0")){
                            tv_start_charging.setVisibility(View.VISIBLE);
                            tv_start_charging.setText("停止充电");
                        }else {
                            tv_start_charging.setVisibility(View.GONE);
                        }
                    } else { //待充电
                        isCharging=false;
                        isChargingPolling=false;
                        // Outside charging, a value of exactly "100" still shows the full label.
                        if ("100".equals(bean.getChargeRemainingAmount())) {
                            tv_battery_state.setText("已充满");
                        } else {
                            tv_battery_state.setText("待充电");
                        }

                        iv_battery.setVisibility(View.GONE);
                        if (bean.getConnectorStatus()!=null&&bean.getChargeType()!=null){
                            String connectStatus = bean.getConnectorStatus();
                            String chargeType = bean.getChargeType();
                            // The start button is offered only for connector status "4" or "5"
                            // combined with charge type "1" to "4". For example, status "4" with
                            // type "2" shows it, while status "3" hides both the button and the
                            // money row.
                            if ((connectStatus.equals("4")||connectStatus.equals("5")) && (chargeType.equals("1")||chargeType.equals("2")||chargeType.equals("3")||chargeType.equals("4"))){
                                tv_start_charging.setVisibility(View.VISIBLE);
                            }else{
                                tv_start_charging.setVisibility(View.GONE);
                                //不能开始充电时，隐藏实时充电金额
                                rel_realtime_charging_charge.setVisibility(View.GONE);
                            }
                        }

                        // Exclusive-pile controls appear only when charge data exists, pileStr is
                        // not "0" and PRIVATE_BUTTON equals "1".
                        if (bean.getData()!=null){
                            if (pileStr.equals("0")){
                                tv_exclusive_charging_pile.setVisibility(View.GONE);
                                card_exclusive_pile.setVisibility(View.GONE);
                            }else {
                                String private_Button = carInfo.getPRIVATE_BUTTON();
                                if (private_Button.equals("1")){
                                    tv_exclusive_charging_pile.setVisibility(View.VISIBLE);
                                    card_exclusive_pile.setVisibility(View.VISIBLE);
                                }else {
                                    tv_exclusive_charging_pile.setVisibility(View.GONE);
                                    card_exclusive_pile.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            tv_exclusive_charging_pile.setVisibility(View.GONE);
                            card_exclusive_pile.setVisibility(View.GONE);
                        }
                    }
                }

                //当前充电枪连接状态
                String charge_ConnectorStatus = bean.getCharge_ConnectorStatus();
                // Connector status "0" and "1" both show the plug icon, with the selected state
                // false and true respectively; "2" hides it. Other values leave the icon as it
                // was.
                if (charge_ConnectorStatus!=null){
                    if ("0".equals(charge_ConnectorStatus)){
                        iv_insert.setVisibility(View.VISIBLE); //插枪
                        iv_insert.setSelected(false);
                    }else if ("1".equals(charge_ConnectorStatus)){
                        iv_insert.setVisibility(View.VISIBLE); //拔枪
                        iv_insert.setSelected(true);
                    }else if ("2".equals(charge_ConnectorStatus)){
                        iv_insert.setVisibility(View.GONE);
                    }
                }

                //更新时间
                String v_AcquisitionDatetime = carInfo.getVehicleInfo().getV_AcquisitionDatetime();
                if (v_AcquisitionDatetime!=null){
                    try {
                        String s=getResources().getString(R.string.form_insurance_point_time_title)+v_AcquisitionDatetime;
                        tv_acquisition_time.setText(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (bean.getEV_Distance_AC()!=null){
                    tv_ev_distance_ac.setText(bean.getEV_Distance_AC()+"KM");
                }

                if (bean.getEvTravelableDistance()!=null){
                    tv_ev_travelable_distance.setText(bean.getEvTravelableDistance()+"KM");
                }

                //剩余充电时间
                String remaining_charge_time = bean.getRemaining_charge_time();
                // Remaining minutes are formatted as "N min" below 60 and as hours and minutes
                // otherwise: 135 gives "2 hr 15 min". The value 65535 shows dashes instead.
                if ("0".equals(remaining_charge_time)){ //开启
                    rel_remaining_charge_time.setVisibility(View.VISIBLE);
                    //显示剩余充电时间
                    String remainingChargeTime = bean.getRemainingChargeTime();
                    if (remainingChargeTime!=null&&!"".equals(remainingChargeTime)){
                        int time=Integer.parseInt(remainingChargeTime);
                        if (time==65535){
                            tv_remaining_charge_time.setText("-- hr -- min");
                        }else {
                            if (time<60){
                                tv_remaining_charge_time.setText(time+" min");
                            }else {
                                tv_remaining_charge_time.setText(time/60+" hr "+time%60 +" min");
                            }
                        }
                    }
                }else if ("1".equals(remaining_charge_time)){ //关闭
                    rel_remaining_charge_time.setVisibility(View.GONE);
                }

                String next_charging_time = bean.getNext_charging_time();
                // Charge types "2" and "3" label the row as an end time, and "1" labels it as a
                // start time. In both cases chargeWeek prefixes a weekday: "3" gives "星期三，"
                // followed by the time. Any other type shows an empty end time.
                if ("0".equals(next_charging_time)){//开启
                    lin_time_setting.setVisibility(View.VISIBLE);
                    //充电方式
                    if (bean.getChargeType().equals("2")||bean.getChargeType().equals("3")){
                        String chargeWeek = bean.getChargeWeek();
                        String weekday="";
                        if (chargeWeek!=null&&!"".equals(chargeWeek)){
                            try {
                                // A non-numeric chargeWeek or one outside 1..7 throws and is
                                // caught, leaving weekday empty so that only the time is shown.
                                weekday = weekList.get(Integer.parseInt(chargeWeek)-1)+"，";
                            } catch (Exception e) {
                            }
                        }

                        String chargeEndTime = bean.getChargeEndTime(); //充电结束时间
                        String endtime="";
                        if (chargeEndTime!=null&&!"".equals(chargeEndTime)){
                            endtime = chargeEndTime;
                        }

                        //设置标签
                        tv_charging_time.setText("充电结束时间");
                        //设置值
                        tv_charging_end_time.setText(weekday+endtime);

                    }else if (bean.getChargeType().equals("1")){
                        String chargeWeek = bean.getChargeWeek();
                        String weekday="";
                        if (chargeWeek!=null&&!"".equals(chargeWeek)){
                            try {
                                weekday = weekList.get(Integer.parseInt(chargeWeek)-1)+"，";
                            } catch (Exception e) {
                            }
                        }

                        String chargeStartTime = bean.getChargeStartTime(); //充电开始时间
                        String starttime="";
                        if (chargeStartTime!=null&&!"".equals(chargeStartTime)){
                            starttime = chargeStartTime;
                        }

                        //设置标签
                        tv_charging_time.setText("充电开始时间");
                        //设置值
                        tv_charging_end_time.setText(weekday+starttime);
                    }else {
                        //设置标签
                        tv_charging_time.setText("充电结束时间");
                        //设置值
                        tv_charging_end_time.setText("");
                    }
                }else if ("1".equals(next_charging_time)){//关闭
                    lin_time_setting.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 轮询有关方法
     **/
    private void initPolling() {
        // The thread and handler are only created here. Nothing is posted until setUIData sees a
        // charging plug status.
        mCheckMsgThread = new HandlerThread("handler_thread");
        mCheckMsgThread.start();

        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper(), mSubCallback);
    }

    /**
     * 操作结果弹框
     **/
    private void showReminderDialog(String code) {
        // The loading dialog is closed first so that the failure dialog is not hidden behind it
        // and the buttons become visible again.
        stopLoadingAnimation();

        DialogHint.showEConnectMessageDialog(this, new DialogHint.EConnectOnClickListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }, code, "请求发送失败。请稍后重试。§确定");
    }

    /**
     * Assigned in initPolling and bound to mSubCallback. setUIData and the callback itself post
     * QUERY_TAG to it.
     */
    private Handler mCheckMsgHandler = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 with appraise "success" passes the same result back to the caller and
        // closes this screen.
        if (resultCode == 1) {
            String string = data.getStringExtra("appraise");
            if (string.equals("success")) {
                setResult(1, data);
                finish();
            }
        }
        // A RESULT_OK return from a form opened with REQUEST_NORMAL shows the confirmation that
        // the next charging time was saved.
        if (requestCode == ActivityFactory.REQUEST_NORMAL&&resultCode== Activity.RESULT_OK){
            //提示下次充电时间修改成功
            DialogHint.showEConnectMessageDialog(RemoteChargingActivity.this, new DialogHint.EConnectOnClickListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            },"0E8031","下次充电时间已经修改成功。§确定");
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Charge resources are fetched again on every resume, so the display reflects changes made
        // on screens opened from here.
        queryChargingData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending charge-process queries are dropped while paused. onResume does not post them
        // again; only a later getChargeProcess call starts a new chain.
        if (mChargeProcessHandler!=null){
            mChargeProcessHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both recurring polls are cleared so that no further requests are queued after the
        // activity is gone.
        if (mChargeProcessHandler!=null){
            mChargeProcessHandler.removeCallbacksAndMessages(null);
        }

        if (mCheckMsgHandler!=null){
            mCheckMsgHandler.removeCallbacksAndMessages(null);
        }

        // Quitting the start thread ends its status-9 retries, including one that a reply still
        // on its way would queue.
        if (mStartChargeThread!=null){
            mStartChargeThread.quit();
        }

        // Any running animations are cleared as well, including the loading animation that is
        // never started in this class.
        if (iv_outside.getAnimation() != null) {
            iv_outside.clearAnimation();
        }
        if (iv_inside.getAnimation() != null) {
            iv_inside.clearAnimation();
        }
        if (rotate_arc_view.getAnimation() != null) {
            rotate_arc_view.clearAnimation();
        }
        if (iv_charge_loading.getAnimation()!=null){
            iv_charge_loading.clearAnimation();
        }
    }
}
