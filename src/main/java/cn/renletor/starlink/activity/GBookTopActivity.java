/*
 * Runs the top screen of this section. It shows a member layout or a non-member layout, fills it
 * from server replies, and sends each tap to another form. Membership is decided by one test on
 * the stored user, repeated throughout: NaviStatus "1" together with AuthNaviPlan "0". For
 * members, getMyCarInfo and analysisService read the E8040 reply from the local cache, the network
 * or a bundled asset, and fill vehicle figures, picture, points, alerts and the EV/map panel. For
 * non-members, updateState(false) and getGBOOKContract show apply and pay entries from a contract
 * reply. Every request goes through AsyncTaskManager with a main-looper Handler, and fields such
 * as isGetWebData, evBean, contractBean and itemLoginCheck carry state between the refresh path,
 * the click handler and the navigation overrides.
 */
package cn.renletor.starlink.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.baidulink.HomeLinkConnector;
import cn.renletor.starlink.baidulink.HomelinkAgreementStatusBean;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.EconnectMessageHelp;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.EvCarBean;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.util.InsuranceInfo;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.MsgVerBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.ServiceData23002;
import cn.renletor.starlink.util.ServiceDataE8040;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.vehicle.tools.ConversionTools;
import cn.renletor.starlink.vehicle.utils.UserProfileDialog;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Builds on BaseFormActivity. The inherited members used here are formData, isProcessing,
 * tabActionFlg, tempLastAction, setTabMenuBar, removeBlockLayout and getTracker. onClick,
 * gotoNextForm and prepareNextFormParams are overridden and still call up to the base class for
 * the cases they do not handle themselves.
 */
public class GBookTopActivity extends BaseFormActivity {
    /**
     * G-BOOK的控件
     */
    private CardView applyText;
    /**
     * payText and applyText follow the C_PAY_FLG and C_APPLY_FLG contract flags. For an EV car,
     * evLayoutInit hides them and shows card_gbooktop_paymore and applyMoreCardView in their
     * place.
     */
    private CardView payText;
    private CardView gbook_payment;
    private CardView card_gbooktop_paymore;
    private CardView warning_notice;
    /**
     * For non-members this card is visible only when NaviStatus is "1" or "2" and AuthNaviPlan is
     * "1" or "0". For members SetHealthHidden toggles it against the health report card.
     */
    private CardView gbook_warning_notice_detailed_info;
    private CardView car_confirm;
    private CardView car_info;

    /**
     * 两个布局空间的控件
     */
    private LinearLayout yes_gbook_user_layout, carInfo_layout;
    /**
     * updateState always makes exactly one of no_gbook_user_layout and yes_gbook_user_layout
     * visible and hides the other. showSDSLayoutOrNot reads that visibility to pick its card.
     */
    private LinearLayout no_gbook_user_layout;
    private LinearLayout gNoserviceLinear;
    private TextView gbook_common_problem;// 常见问题FAQ
    /**
     * Gets its text from onCreate, from updateFrame's null branch, and from the MESSAGE field in
     * ViewIsVisible or ViewIsVisibleUpdateFrame. Whichever of these runs last wins.
     */
    private TextView no_gbook_info;

    /**
     * 已开通用户的控件
     */
    private TextView service_center_number;
    /**
     * Shown or hidden together with service_center_number on every onResume, depending on whether
     * AppMain's gbooknum counter is non-zero.
     */
    private TextView gbook_sevice_num_no;
    private LinearLayout gbook_integral;// 积分
    private TextView gbook_integral_sum;// 积分总数
    private RelativeLayout mycar_image_layout;
    private ImageView mycar_image; // 车辆图片
    private RelativeLayout gbook_service_center;// 服务中心图标
    private TextView gbook_mycar_setting;// 我的车辆 -> 我的车辆设置
    private CardView gbook_homelink3;// HomeLink
    private TextView gbook_mycar_location;// 我的车辆 -> 我的车辆位置
    private TextView gbook_account;// 账户
    /**
     * setDrivingMonitorInfo sets its progress from the FUGAGE value and swaps the drawable by
     * range: green above 30, the plain drawable from 16 to 30, red at 15 or below.
     */
    private ProgressBar FUGAGE;// 燃油余量进度条
    private CardView car_burning_fee;
    private RelativeLayout car_burning_fee_new;

    private TextView AFFC;// 平均油耗
    private TextView ODO;// 总里程
    private TextView RAGE;// 剩余续航里程
    public static final int GET_DATA_SUCCESS = 10;
    public static final int GET_DATA_FAIL = 99;

    /**
     * Pull-to-refresh container for the whole screen. analysisService always calls refreshComplete
     * at its end, and getMyCarInfo's handler calls it for result codes 1 and 3, so every refresh
     * path closes the header.
     */
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private CardView gbook_apply;// 申请G-BOOK服务
    private CardView userInfoCardView;//g-book用户信息
    private CardView userInfoMoreCardView;//g-book--用户信息
    private CardView applyMoreCardView;//g-book--开通更多服务
    private CardView applyBaseCardView;//g-book--开通基本服务
    private CardView serviceCenterCardView;//g-book--服务中心图标
    private CardView carInfoCardView;//g-book--车辆信息图标

    private CardView gbook_service_center_userinfo;// g-book用户信息图标
    private CardView gbook_service_center_detailed_info;// g-book详细信息图标
    private CardView gbook_service_center_no;//我的车辆 -> 服务中心未开通图标
    private TextView health_push_text;
    private ImageView healthImg;// 健康检测报告图片
    private CardView health;

    private ScrollView scrollView;

    /**
     * 充电相关的控件
     */
    private LinearLayout chargingRelatedLinear;
    private TextView allDistanceText, evDistanceText, historyText;
    private ProgressBar evProgressBar;
    private CardView card_sds_no, card_sds_yes;

    /**
     * These three arrays are filled in display order by setDrivingMonitorInfo and passed as TYPE,
     * TYPE_NAME and DATA to the detail form. They stay null until a driving-monitor parse returns
     * "010000" with a non-empty DATETIME.
     */
    private String[] arrDetaileInfoType = null;
    private String[] arrDetaileInfoTypeName = null;
    private String[] arrDetaileInfoData = null;
    /**
     * Formatted DATETIME of the last driving-monitor reading. It is sent to the detail form as
     * DATETIME and stays empty until a reading with a time arrives.
     */
    private String strDetaileInfoDetectionTime = "";

    /**
     * Registration number parsed in analysisService. It is "-" whenever the reply does not carry
     * exactly a "017000" code and one value.
     */
    private String mRegNo = "";
    /**
     * The form to open once the login-check step passes. It is set by the clicks that go through
     * "login-check" and is read by gotoNextForm and prepareNextFormParams.
     */
    private String itemLoginCheck = "";
    /**
     * Replaced on every E8040 or contract parse. initMap reads it again after a permission result,
     * and prepareNextFormParams reads it to fill isEvCar.
     */
    private EvCarBean evBean;
    /**
     * The latest contract bean from either the contract reply or the E8040 reply. It is attached
     * as a Serializable to the customer-info and owners-desk navigations.
     */
    private Gbook17ContractBean contractBean;

    Bitmap bmCarImg = null;
    Bitmap resizeBmp = null;
    ProgressDialog progressDialog = null;
    /**
     * Marks that the next navigation comes from a login-check click. Every call to
     * prepareNextFormParams or prepare17NextFormParams resets it to false, so it applies to one
     * navigation only.
     */
    protected boolean activityActionFlg = false;
    /**
     * Counts the FUGAGE, AFFC, RAGE and ODO rows. It is only ever increased, never reset, so once
     * one reading has contained such a row the car-info layout check stays positive.
     */
    private int drivingMonitorInfoLineCount = 0;
    private int remoteCheckLineCount = 0;
    /**
     * True until the first onResume. That first resume skips reloading because onCreate's
     * auto-refresh already loads the data.
     */
    private boolean isFirst = true;
    /**
     * Makes getGBOOKContract reset the non-member frame to its defaults only once, before the
     * first contract reply arrives.
     */
    private boolean isFirst2 = true;
    /**
     * When false, getMyCarInfo renders the cached E8040 reply and only stores new replies in the
     * cache. When true, it fetches and renders directly. updateState sets it, and onResume can
     * force it to true.
     */
    private boolean isGetWebData = false;
    /**
     * Rebuilt only when the insurance-point parse returns "023000"; otherwise it keeps the list
     * from the previous parse.
     */
    private ArrayList<FormItem> insurancePointData;
    private TextureMapView mapView;

    /**
     * Set only after initMap finishes without an exception. Until then only onDestroy is passed on
     * to mapView.
     */
    private boolean isMapInited = false;
    private LocationClient mLocationClient;
    private BaiduMap baiduMap;
    private BitmapDescriptor bitmap;
    private MapStatusUpdate mMapStatusUpdate;
    private UserProfileDialog userProfileDialog;

    private HomelinkAgreementStatusBean agreeBean;
    /**
     * Message-list version reported by the E8998 reply. It is compared with the version stored in
     * shared preferences.
     */
    private float newVer;

    public static final String INSURANCE_POINT_AMOUNT_TITLE = "insurance_point_amount_title";
    public static final String INSURANCE_POINT_AMOUNT_VALUE = "insurance_point_amount_value";
    public static final String INSURANCE_POINT_AMOUNT_TIME = "insurance_point_amount_time";
    /**
     * Set only by a non-empty points reply. The gbook_integral click reads its flag to build the
     * "position" extra.
     */
    private InsuranceInfo insurance;
    /**
     * isGetService and isGetIntegral mark a request in flight. They are set right after sending
     * and cleared by a reply with what == 0; isGetService is also cleared by what == 1.
     */
    private boolean isGetService, isGMember, isGetIntegral;
    /**
     * Type codes compared with FormItem.getMyCarInfoType in setDrivingMonitorInfo, evLayoutInit
     * and setRemoteCheckInfo.
     */
    static final String STR_ODO = "ODO";
    static final String STR_RAGE = "RAGE";
    static final String STR_AFFC = "AFFC";
    static final String STR_FUGAGE = "FUGAGE";
    /**
     * Only remote-check rows of this type reach formData; setRemoteCheckInfo drops all other
     * types.
     */
    static final String SECURITY_CAUTION = "caution";
    /**
     * A remote-check value equal to this code is shown as the form_msg_not_able_to_detect string
     * instead.
     */
    static final String STR_NO_DETECTED = "no_detected";
    static final String STR_RAGE_65535 = "65535";

    // 用户信息dialog
    private UserProfileDialog.DialogListener mUserProfileListener = new UserProfileDialog.DialogListener() {
        @Override
        public void confirmButton() {
            gotoGenerate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On re-creation from saved state the method returns right here, so the tab bar, default
        // text, refresh handler and message-version request below are not set up again.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        // 设置tab
        setTabMenuBar(AppMain.getContractForm());

        // These two default texts, picked by ServiceFlg "1", are the same ones updateFrame writes
        // when it has no contract flag, so both places must be changed together.
        String specialText = "";
        if (AppMain.getGBookUser() != null && AppMain.getGBookUser().getServiceFlg().equals("1")) {
            specialText = "根据车型的不同，用户可以享受到的智行互联功能也有所不同。\n详情请致电客服中心(400-000-0001)。";
        } else {
            specialText = "仅限搭载G-BOOK车载机车辆的用户可以申请成为G-BOOK会员。根据不同的车型，用户可以享受到的G-BOOK功能也有所不同。\n详情请致电客服中心(400-000-0002)。";
        }
        no_gbook_info.setText(specialText);

        // Posting with a zero delay queues autoRefresh on the view's message queue. It therefore
        // runs after onCreate returns, once the handler below is installed, and starts the first
        // data load.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 0);

        // The last-update time shown in the header is keyed to this activity, and the header takes
        // 1000 ms to close after refreshComplete.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setDurationToCloseHeader(1000);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the library reports that the content is
                // already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Member path. sendJiFen first shows the cached points. updateState(true) then
                // resets isGetWebData to false, so getMyCarInfo renders the cached E8040 data and
                // sends a new request only if none is pending.
                if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                    sendJiFen();
                    updateState(true);
                    isGMember = true;
                    getMyCarInfo(true);
                } else {
                    // Non-member path. updateState(false) sets isGetWebData to true and sends the
                    // contract request, so getMyCarInfo below goes straight to the network and
                    // renders that reply.
                    updateState(false);
                    isGMember = false;
                    if (gbook_warning_notice_detailed_info != null) {
                        if ("1".equals(AppMain.getGBookUser().getNaviStatus())
                                || "2".equals(AppMain.getGBookUser().getNaviStatus())) {
                            if ("1".equals(AppMain.getGBookUser().getAuthNaviPlan())
                                    || "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                                gbook_warning_notice_detailed_info.setVisibility(View.VISIBLE);
                            } else {
                                gbook_warning_notice_detailed_info.setVisibility(View.GONE);
                            }
                        } else {
                            gbook_warning_notice_detailed_info.setVisibility(View.GONE);
                        }
                    }
                    getMyCarInfo(true);
                }
            }
        });
        // Checks the message-list version once per fresh creation; the reply decides whether the
        // list is downloaded again or loaded from local files.
        getEconnectMsgVerInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // From the second resume on, members reload vehicle data only when AppMain.toGetWebData is
        // set, while non-members always reload. The first resume just clears that global flag.
        if (!isFirst) {
            if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                sendJiFen();
                updateState(true);
                isGMember = true;
                // updateState(true) has just set isGetWebData to false, and setting it back to
                // true here makes getMyCarInfo fetch fresh data. The global flag is then cleared
                // so the forced fetch happens once.
                if (AppMain.toGetWebData) {
                    isGetWebData = true;
                    AppMain.toGetWebData = false;
                    getMyCarInfo(true);
                }
            } else {
                updateState(false);
                isGMember = false;
                getMyCarInfo(true);
            }
        } else {
            isFirst = false;
            AppMain.toGetWebData = false;
        }


        // A non-zero AppMain gbooknum shows the service-center badge views; zero hides them.
        if (AppMain.getInstance().gbooknum != 0) {
            service_center_number.setVisibility(View.VISIBLE);
            gbook_sevice_num_no.setVisibility(View.VISIBLE);
        } else {
            service_center_number.setVisibility(View.GONE);
            gbook_sevice_num_no.setVisibility(View.GONE);
        }
        // The map gets onResume only after initMap has finished completely; before that mapView
        // may not be set up.
        if (mapView != null && isMapInited) {
            mapView.onResume();
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        // Binds every view and attaches this activity as click listener. The fields used later by
        // the refresh path must be assigned here before any reply handler touches them.
        service_center_number = findViewById(R.id.service_center_number);
        gbook_sevice_num_no = findViewById(R.id.gbook_sevice_num_no);
        gbook_common_problem = findViewById(R.id.gbook_common_problem);
        gbook_integral = findViewById(R.id.gbook_integral);
        gbook_integral_sum = findViewById(R.id.gbook_integral_sum);
        mycar_image = findViewById(R.id.mycar_image);
        mycar_image_layout = findViewById(R.id.mycar_image_layout);
        // DisplayUtil resizes the car-picture container for the screen before the picture is
        // loaded into it.
        DisplayUtil.setAdaptationView680(this, mycar_image_layout);

        // 服务中心图标
        gbook_service_center = findViewById(R.id.gbook_service_center);
        // 我的车辆（已经注册）->我的车辆设置
        gbook_mycar_setting = findViewById(R.id.gbook_mycar_setting);
        // HomeLink
        gbook_homelink3 = findViewById(R.id.card_gbook_homelink);
        // 我的车辆（已经注册）->我的车辆位置
        gbook_mycar_location = findViewById(R.id.gbook_mycar_location);
        // 我的车辆（已经注册）->账户
        gbook_account = (TextView) findViewById(R.id.gbook_account);
        no_gbook_info = findViewById(R.id.no_gbook_info);
        car_info = findViewById(R.id.car_info);
        health = findViewById(R.id.card_gbook_health);
        healthImg = findViewById(R.id.img_gbook_health);
        DisplayUtil.setGbookTopHealth(this, healthImg);
        health_push_text = findViewById(R.id.health_push_text);
        warning_notice = findViewById(R.id.warning_notice);
        car_confirm = findViewById(R.id.car_confirm);
        carInfo_layout = findViewById(R.id.carInfo_layout);
        // 服务中心图标
        gbook_service_center_no = findViewById(R.id.gbook_service_center_no);
        // g-book用户信息图标
        gbook_service_center_userinfo = findViewById(R.id.gbook_service_center_userinfo);
        // g-book详细信息图标
        gbook_service_center_detailed_info = findViewById(R.id.gbook_service_center_detailed_info);
        // 车辆安全预警详细信息
        gbook_warning_notice_detailed_info = findViewById(R.id.gbook_warning_notice_detailed_info);
        // 订阅结算
        gbook_payment = findViewById(R.id.gbook_payment);
        //申请G-BOOK服务
        gbook_apply = findViewById(R.id.gbook_apply);
        applyText = findViewById(R.id.text_gbook_apply);
        payText = findViewById(R.id.text_gbook_pay);
        applyText.setOnClickListener(this);
        payText.setOnClickListener(this);
        // 无G-BOOK用户时显示的界面
        no_gbook_user_layout = findViewById(R.id.no_gbook_user_layout);
        // 有G-BOOK用户时显示的界面
        yes_gbook_user_layout = findViewById(R.id.yes_gbook_user_layout);
        // 燃油余量
        FUGAGE = findViewById(R.id.FUGAGE_Bar);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // 油耗排名
        car_burning_fee = (CardView) findViewById(R.id.car_burning_fee);
        car_burning_fee_new =  findViewById(R.id.car_burning_fee_new);
        //车辆确认隐藏
        car_confirm.setVisibility(View.GONE);

        card_sds_no = findViewById(R.id.card_gbook_sds_no);
        card_sds_yes = findViewById(R.id.card_gbook_sds_yes);

        // 总里程
        ODO = findViewById(R.id.ODO);
        // 剩余续航里程
        RAGE = findViewById(R.id.RAGE);
        // 平均油耗
        AFFC = findViewById(R.id.AFFC);

        gbook_common_problem.setOnClickListener(this);
        gbook_integral.setOnClickListener(this);
        gbook_service_center.setOnClickListener(this);
        gbook_mycar_setting.setOnClickListener(this);
        gbook_homelink3.setOnClickListener(this);
        gbook_mycar_location.setOnClickListener(this);
        gbook_account.setOnClickListener(this);
        gbook_warning_notice_detailed_info.setOnClickListener(this);
        gbook_payment.setOnClickListener(this);
        gbook_apply.setOnClickListener(this);
        gbook_service_center_detailed_info.setOnClickListener(this);
        gbook_service_center_userinfo.setOnClickListener(this);
        warning_notice.setOnClickListener(this);
        car_info.setOnClickListener(this);
        health.setOnClickListener(this);
        car_confirm.setOnClickListener(this);
        gbook_service_center_no.setOnClickListener(this);
        car_burning_fee.setOnClickListener(this);
        car_burning_fee_new.setOnClickListener(this);

        // User identity "3" never sees the service-center card, and updateFrame and the
        // ViewIsVisible methods also hide the apply and pay entries for that identity.
        GBookUser user = AppMain.getGBookUser();
        if (user.getUserIdentity().equals("3")) {
            gbook_service_center_no.setVisibility(View.GONE);
        }

        TextView header = findViewById(R.id.text_gbook_title);
        // This local applyText is a TextView and hides the CardView field with the same name for
        // the rest of this method.
        TextView applyText = findViewById(R.id.text_gbook_applyservice);
        // Each label is replaced only when AppMain.getGbookReplaceName returns a non-empty value
        // for its key; otherwise the layout text stays.
        String gbook = AppMain.getGbookReplaceName("SERVICE_NAME");
        if (gbook != null && !gbook.equals("")) {
            header.setText(gbook);
        }

        String gbookVal = AppMain.getGbookReplaceName("SERVICEACCOUNT_NAME");
        if (gbookVal != null && !gbookVal.equals("")) {
            gbook_account.setText(gbookVal);
        }
        String target = AppMain.getGbookReplaceName("SERVICES_NAME");
        if (target != null && !target.equals("")) {
            if (user.getServiceFlg().equals("1")) {
                // When ServiceFlg is "1", a fixed brand word is put in front of the service name
                // before the replacement.
                target = "雷克萨斯" + target;
            }
            // Only the literal "G-BOOK服务" inside the existing label is swapped, so a layout text
            // without that phrase is left unchanged.
            applyText.setText(applyText.getText().toString().replace("G-BOOK服务", target));
        }


        /*充电相关*/
        historyText = findViewById(R.id.text_gbooktop_hittorytime);

        // G-充电控件
        ImageView chargeImage = findViewById(R.id.img_gbooktop_charge);
        // G-空调控件
        ImageView searchImage = findViewById(R.id.img_gbooktop_airconditioner);
        // G-历史控件
        ImageView historyImage = findViewById(R.id.img_gbooktop_history);
        // DisplayUtil sizes each icon from the number passed in; the same helper is used for the
        // other icon rows below.
        DisplayUtil.setGbookTopView(this, chargeImage, 152);
        DisplayUtil.setGbookTopView(this, searchImage, 152);
        DisplayUtil.setGbookTopView(this, historyImage, 120);

        // 充电相关
        chargingRelatedLinear = findViewById(R.id.linear_gbooktop_chargingrelated);
        // 无服务下的充电相关
        gNoserviceLinear = findViewById(R.id.linear_gnoservice_container);

        // G-充电图标
        CardView chargeCard = findViewById(R.id.card_gbooktop_charge);
        // G-充电站图标
        CardView searchCard = findViewById(R.id.card_gbooktop_search);
        // G-历史图标
        CardView historyCard = findViewById(R.id.card_gbooktop_history);
        // G-空调图标
        CardView airconditionerCard = findViewById(R.id.card_gbooktop_airconditioner);
        chargeCard.setOnClickListener(this);
        searchCard.setOnClickListener(this);
        historyCard.setOnClickListener(this);
        airconditionerCard.setOnClickListener(this);

        // 用户信息（已开通基本服务）
        userInfoMoreCardView = findViewById(R.id.card_gbooktop_userinfo);
        // 申请更多服务
        applyMoreCardView = findViewById(R.id.card_gbooktop_applymore);

        // 用户信息（未开通基本服务）
        userInfoCardView = findViewById(R.id.card_gnoservice_userinfo);
        // 开通基本服务（未开通基本服务）
        applyBaseCardView = findViewById(R.id.card_gnoservice_applybase);
        // 服务中心（未开通基本服务）
        serviceCenterCardView = findViewById(R.id.card_gnoservice_servicecenter);
        // 车辆信息（已开通基本服务）
        carInfoCardView = findViewById(R.id.card_gbooktop_carinfo);
        // 电池电量进度条
        evProgressBar = findViewById(R.id.pbar_gbooktop);
        // 总里程数
        allDistanceText = findViewById(R.id.text_gbooktop_alldistance);
        // 电里程数
        evDistanceText = findViewById(R.id.text_gbooktop_evdistance);

        ImageView userInfoImage = findViewById(R.id.img_gbooktop_userinfo);
        ImageView servicecenterImage = findViewById(R.id.img_gbooktop_applymore);
        ImageView noServiceUserInfoImage = findViewById(R.id.img_gnoservice_userinfo);
        ImageView noServiceApplyBaseImage = findViewById(R.id.img_gnoservice_applybase);
        ImageView noServiceServiceCenterImage = findViewById(R.id.img_gnoservice_servicecenter);
        DisplayUtil.setGbookTopView(this, userInfoImage, 152);
        DisplayUtil.setGbookTopView(this, servicecenterImage, 152);
        DisplayUtil.setGbookTopView(this, noServiceUserInfoImage, 152);
        DisplayUtil.setGbookTopView(this, noServiceApplyBaseImage, 152);
        DisplayUtil.setGbookTopView(this, noServiceServiceCenterImage, 152);

        userInfoMoreCardView.setOnClickListener(this);
        applyMoreCardView.setOnClickListener(this);
        userInfoCardView.setOnClickListener(this);
        applyBaseCardView.setOnClickListener(this);
        serviceCenterCardView.setOnClickListener(this);
        carInfoCardView.setOnClickListener(this);

        // 支付更多服务按钮
        card_gbooktop_paymore = findViewById(R.id.card_gbooktop_paymore);
        card_gbooktop_paymore.setOnClickListener(this);

        //数字钥匙功能
        TextView text_gbooktop_skb = findViewById(R.id.text_gbooktop_skb);
        // The digital-key row and its label get click listeners but start hidden, so they respond
        // only if other code makes them visible.
        text_gbooktop_skb.setOnClickListener(this);
        //数字钥匙功能按钮栏-默认隐藏
        text_gbooktop_skb.setVisibility(View.GONE);
        RelativeLayout linear_gbooktop_skb = findViewById(R.id.relative_gbooktop_skb);
        linear_gbooktop_skb.setOnClickListener(this);
        //数字钥匙功能按钮栏-默认隐藏
        linear_gbooktop_skb.setVisibility(View.GONE);
        /*充电相关*/
    }

    /**
     * Shows the cached 23002 points record at once, or hides the points entry when there is none.
     * It then sends a new 23002 request unless one is already in flight.
     */
    private void sendJiFen() {
        GbookServiceHelp gbookHelp = new GbookServiceHelp();
        ServiceData23002 data = gbookHelp.findServiceData23002();
        if (data != null) {
            analysisIntegral(data.getXmlInfo());
        } else {
            analysisIntegral(null);
        }
        gbookHelp.close();
        // A pending request returns here, so repeated refreshes do not stack 23002 calls; only the
        // cached record is re-rendered.
        if (isGetIntegral) {
            return;
        }
        // Runs on the main looper. A successful reply clears the pending flag and stores the XML
        // in the cache without redrawing, so new points appear on the next sendJiFen call.
        Handler handler = new Handler(this.getMainLooper()) {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        isGetIntegral = false;
                        GbookServiceHelp gbookHelp = new GbookServiceHelp();
                        gbookHelp.addServiceData23002(msg.obj.toString());
                        break;
                    default:
                        // Any reply code other than 0 closes the whole activity.
                        finish();
                        break;
                }
            }
        };
        // 发送请求
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        buffer.append("<SPML>");
        buffer.append("<COMMON>");
        buffer.append("</COMMON>");
        buffer.append("</SPML>");
        new AsyncTaskManager(this, "23002", handler, buffer.toString(), false).execute();
        // The flag is set after execute(), but the reply handler runs on the main looper, so it
        // cannot be handled before this main-thread call finishes.
        isGetIntegral = true;
    }

    /**
     * Null or empty XML hides the points entry. Otherwise InsurancePointConnector fills a fresh
     * InsuranceInfo, and the entry stays visible only for result "023000" with an insurance flag
     * of "0" or "1".
     */
    private void analysisIntegral(String xmlInfo) {
        if (xmlInfo == null || "".equals(xmlInfo)) {
            gbook_integral.setVisibility(View.GONE);
        } else {
            insurance = new InsuranceInfo();
            InsurancePointConnector pc = InsurancePointConnector.getInstance();
            String result = pc.receiveInsuranceInfo(xmlInfo, insurance);
            if (result.equals("023000")) {
                gbook_integral.setVisibility(View.VISIBLE);
                gbook_integral_sum.setText(insurance.getMessage());
                // Flags "0" and "1" keep the entry visible and showing the message text; any other
                // flag hides it again.
                if (insurance.getInsuranceFlag().equals("0") || insurance.getInsuranceFlag().equals("1")) {

                } else {
                    gbook_integral.setVisibility(View.GONE);
                }
            } else {
                gbook_integral.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // mapView.onDestroy is called whenever a map view was found, even if initMap stopped
        // early. The map overlays and the marker descriptor are released before the references are
        // dropped.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
            baiduMap.clear();
            baiduMap = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * For members it shows the member layout and sets isGetWebData to false (cache first). For
     * non-members it shows the other layout, sends a contract request and sets isGetWebData to
     * true (network first).
     */
    private void updateState(boolean isMember) {
        if (isMember) {
            yes_gbook_user_layout.setVisibility(View.VISIBLE);
            no_gbook_user_layout.setVisibility(View.GONE);
            isGetWebData = false;
        } else {
            yes_gbook_user_layout.setVisibility(View.GONE);
            no_gbook_user_layout.setVisibility(View.VISIBLE);
            getGBOOKContract();
            isGetWebData = true;
        }
    }

    /**
     * Sends a contract request and draws the non-member frame from the reply. The service code is
     * "E8044", or "G1011" when DcmType is "1" or "2" and ConversionTools.compareResult accepts
     * DcmModelYear.
     */
    private void getGBOOKContract() {
        // Only the first call clears the frame to its defaults before the reply arrives; later
        // calls keep the current frame until the reply redraws it.
        if (isFirst2) {
            updateFrame(null, null, null, null);
            isFirst2 = false;
        }
        Handler handler = new Handler(this.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        String resMessage = (String) msg.obj;
                        Map<String, String> data = new HashMap<String, String>();
                        contractBean = new Gbook17ContractBean();
                        MyCarInfoConnector mci = MyCarInfoConnector.getInstance();
                        // receive17GetContract fills the flag map and contractBean from the same
                        // reply; the bean is checked again further down.
                        String result = mci.receive17GetContract(resMessage, data, contractBean);
                        // Results "035000" and "0G1000" drive updateFrame from the CONTRACT_FLG,
                        // PAYMENT_FLG, G-BOOK_CAR_FLG and MESSAGE values.
                        if ("035000".equals(result)
                                || "0G1000".equals(result)) {
                            String contract_flg = data.get("CONTRACT_FLG");
                            String payment_flg = data.get("PAYMENT_FLG");
                            String gbook_car_flg = data.get("G-BOOK_CAR_FLG");
                            String message = data.get("MESSAGE");
                            updateFrame(contract_flg, payment_flg, gbook_car_flg, message);
                        } else if (result != null
                                && result.startsWith("1")) {
                            // A result starting with "1" shows a dialog with the support number:
                            // the T0002 service number when ServiceFlg is "1", otherwise the T0001
                            // number. The frame is then reset to its defaults.
                            String num;
                            if (AppMain.getGBookUser() != null
                                    && AppMain.getGBookUser().getServiceFlg().equals("1")) {
                                num = GbmoInterface.getServiceTel("T0002");
                            } else {
                                num = GbmoInterface.getServiceTel("T0001");
                            }
                            String message = num;
                            if (AppMain.getGBookUser() != null
                                    && AppMain.getGBookUser().getServiceFlg().equals("1")) {
                                message = "您的用户信息有误，\n请联系雷克萨斯智行互联支持中心：\n" + message + "。";
                            } else {
                                message = "您的会员信息有误，\n请联系G-BOOK支持中心：\n" + message + "。";
                            }
                            DialogHint.showCustomServiceOeder(GBookTopActivity.this,
                                    message, "OK",
                                    42,
                                    new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    });
                            updateFrame(null, null, null, null);
                        } else {
                            // Any other result shows the generic 1VV002 error and resets the
                            // frame.
                            handleNoData(R.string.dlg_msg_error_result_code_1VV002);
                            updateFrame(null, null, null, null);
                        }

                        // A bean code of "0E5000" redraws the entries from the bean's own flags.
                        // This overrides whatever updateFrame has just set.
                        if (contractBean != null
                                && contractBean.getCODE() != null
                                && !contractBean.getCODE().equals("")
                                && contractBean.getCODE().equals("0E5000")) {
                            ViewIsVisibleUpdateFrame(contractBean);
                            // When the contract status has changed, the same reply is parsed again
                            // as a passport into the stored user. On success the user is replaced
                            // in AppMain and saved.
                            if ("1".equals(contractBean.getStatusIsChange())) {
                                GBookUser gbookBean = AppMain.getGBookUser();
                                boolean istrue = AuthConnector.getInstance()
                                        .receiveNewPassport(GBookTopActivity.this, (String) msg.obj,
                                                gbookBean);
                                if (istrue) {
                                    AppMain.setGBookUser(gbookBean);
                                    gbookBean = AppMain.getGBookUser();
                                    AuthConnector.getInstance().saveGBookUser(GBookTopActivity.this,
                                            gbookBean);
                                    String dcmtype = gbookBean.getDcmType();
                                    String dcmModelYear = gbookBean.getDcmModelYear();

                                    // For a refreshed user whose identity is not "3", with DcmType
                                    // "1" or "2" and a model year accepted by compareResult, the
                                    // screen moves to "action_soc_control_car" (member) or
                                    // "g-book" (non-member).
                                    if (!"3".equals(gbookBean.getUserIdentity())) {
                                        if ("1".equals(dcmtype) || "2".equals(dcmtype)) {
                                            //按车型年款判断是否跳转新画面
                                            if (ConversionTools.compareResult(dcmModelYear)) {
                                                FormItem nextItem;
                                                if ("1".equals(gbookBean
                                                        .getNaviStatus())
                                                        && "0".equals(gbookBean
                                                        .getAuthNaviPlan())) {
                                                    nextItem = new FormItem(
                                                            "action_soc_control_car");
                                                } else {
                                                    nextItem = new FormItem(
                                                            "g-book");
                                                }
                                                // The return skips the EV parse below and the
                                                // profile dialog after the switch, because this
                                                // screen is being left.
                                                gotoNextForm(nextItem);
                                                return;
                                            }

                                        }
                                    }

                                }
                            }
                        }
                        // The EV data is read from the same reply. Only "0E8000" fills the
                        // no-service charging panel; any other result hides it.
                        evBean = new EvCarBean();
                        if (mci.receiveGet19Contract((String) msg.obj, evBean).equals(
                                "0E8000")) {
                            evLayoutInitUpdateFrame();
                        } else {
                            gNoserviceLinear.setVisibility(View.GONE);
                        }
                        break;
                    // Result codes 1 and 3 both show the 1VV002 error and reset the frame to its
                    // defaults.
                    case 1:
                    case 3:
                        handleNoData(R.string.dlg_msg_error_result_code_1VV002);
                        updateFrame(null, null, null, null);
                        break;

                    default:
                        break;
                }

                // Runs after every reply except the early return above. The profile dialog is
                // shown only for DcmType "1" or "2", an accepted model year, and a true
                // "cloudOpenFirst" value; setVehicleSp is then called with the same key.
                userProfileDialog = new UserProfileDialog(GBookTopActivity.this);
                // 已经注册过G-BOOK，提示用户
                GBookUser gbookBean = AppMain.getGBookUser();
                String dcmtype = gbookBean.getDcmType();
                String dcmModelYear = gbookBean.getDcmModelYear();
                //按车型年款判断是否提示
                if (("1".equals(dcmtype) || "2".equals(dcmtype))
                        && ConversionTools.compareResult(dcmModelYear)
                        && VehicleSpHelp.getVehicleSp(GBookTopActivity.this, "cloudOpenFirst")) {
                    userProfileDialog.showDialog(mUserProfileListener);
                    VehicleSpHelp.setVehicleSp(GBookTopActivity.this, "cloudOpenFirst");
                }

            }
        };
        // Both the service code and the later dialog test use the same DcmType and model-year
        // rule, so changing one without the other would split the two paths.
        GBookUser gbook = AppMain.getGBookUser();
        String serviceCode = "E8044";
        //按车型年款选择接口
        if (("1".equals(gbook.getDcmType()) || "2".equals(gbook.getDcmType()))
                && ConversionTools.compareResult(gbook.getDcmModelYear())) {
            serviceCode = "G1011";
        }
        new AsyncTaskManager(GBookTopActivity.this, serviceCode,
                handler, true).execute();
    }

    /**
     * Opens the user-profile form. The profile dialog's confirm button calls it through
     * mUserProfileListener.
     */
    private void gotoGenerate() {
        FormItem item = new FormItem("action_user_profile");
        gotoNextForm(item);
    }

    private void loginRegular() {

        Handler mHandler = new Handler(this.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    GBookUser userBean = new GBookUser();
                    String xmlInfo = (String) msg.obj;
                    AuthConnector con = AuthConnector.getInstance();
                    String result = con.receiveLogin(xmlInfo, userBean);
                    if (result.equals("001000")) {
                        AppMain.setGBookUser(userBean);
                        con.saveLastAutoLogin(GBookTopActivity.this);
                        con.saveGBookUser(GBookTopActivity.this, userBean);
                        if ("1".equals(AppMain.getGBookUser()
                                .getNaviStatus())
                                && "0".equals(AppMain
                                .getGBookUser().getAuthNaviPlan())) {
                            sendJiFen();
                            updateState(true);
                            isGMember = true;
                            getMyCarInfo(true);
                        } else {
                            no_gbook_info.setVisibility(View.GONE);
                            gbook_payment.setVisibility(View.GONE);
                            gbook_apply.setVisibility(View.GONE);
                        }
                    } else {
                        ActivityFactory.getInstance().clearLogin(
                                GBookTopActivity.this);
                        DkHelp.DkLoginOut();
                        AppMain.getInstance().isShowEmDialog=false;
                        DialogShow();
                    }
                }
            }
        };
        new AsyncTaskManager(GBookTopActivity.this,
                "serviceLoginRegular", mHandler, false, false).execute(
                null, null, "true");
    }

    private void DialogShow() {

        final Handler handler = new Handler(this.getMainLooper()) {
            public void handleMessage(Message msg) {
                AppMain.getInstance().isLogin = false;
                FormItem nextItem;
                nextItem = new FormItem("login");
                ActivityFactory factory = ActivityFactory.getInstance();
                factory.gotoFinishForm(GBookTopActivity.this, prepareNextFormParams(nextItem));
            }

        };
        LoadDialog dialog = DialogFactory.prepare(GBookTopActivity.this,
                DialogFactory.DialogType.ERROR, "", getString(R.string.dlg_msg_error_wrong_gbook), handler);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                removeProcessing();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.setCancelable(false);
        try {
            dialog.show();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);
        } catch (WindowManager.BadTokenException e) {

        }

    }


    /**
     * 去掉文本中的^标记，并记录每对^之间的区间
     */
    private String replaceValue(String text, List<Integer[]> indexs) {
        // Strips every ^ and records the start and end of each pair in the stripped text. For
        // "a^bc^d" the first ^ gives start 1 and leaves "abc^d", the second gives end 3 and leaves
        // "abcd", so range [1,3] covers "bc". An unpaired last ^ is removed but records no range.
        Integer[] index = null;

        boolean flag = true;
        boolean contain = text.contains("^");
        while (contain) {
            if (flag) {
                index = new Integer[2];
                index[0] = text.indexOf("^");
                text = text.replaceFirst("\\^", "");
                flag = false;
            } else {
                index[1] = text.indexOf("^");
                text = text.replaceFirst("\\^", "");
                indexs.add(index);
                flag = true;
            }
            contain = text.contains("^");
        }
        return text;
    }

    /**
     * 改变界面控件显示的状态
     *
     * @param contract_flg
     * @param payment_flg
     * @param g_book_car_flg
     */
    private void updateFrame(String contract_flg, String payment_flg,
                             String g_book_car_flg, String message) {
        // A null contract_flg hides apply and pay, writes the default text and returns before the
        // identity check. "0" hides pay and shows apply only when g_book_car_flg is "1". "1" hides
        // apply and shows pay only when payment_flg is "1".
        if (contract_flg == null) {
            gbook_payment.setVisibility(View.GONE);
            gbook_apply.setVisibility(View.GONE);
            String specialText = "";
            if (AppMain.getGBookUser() != null && AppMain.getGBookUser().getServiceFlg().equals("1")) {
                specialText = "根据车型的不同，用户可以享受到的智行互联功能也有所不同。\n详情请致电客服中心(400-000-0001)。";
            } else {
                specialText = "仅限搭载G-BOOK车载机车辆的用户可以申请成为G-BOOK会员。根据不同的车型，用户可以享受到的G-BOOK功能也有所不同。\n详情请致电客服中心(400-000-0002)。";
            }
            no_gbook_info.setText(specialText);
            return;
        } else if ("0".equals(contract_flg)) {
            gbook_payment.setVisibility(View.GONE);
            no_gbook_info.setVisibility(View.VISIBLE);
            if ("0".equals(g_book_car_flg)) {
                gbook_apply.setVisibility(View.GONE);
            } else if ("1".equals(g_book_car_flg)) {
                gbook_apply.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(contract_flg)) {
            gbook_apply.setVisibility(View.GONE);
            no_gbook_info.setVisibility(View.VISIBLE);
            if ("1".equals(payment_flg)) {
                gbook_payment.setVisibility(View.VISIBLE);
            } else {
                gbook_payment.setVisibility(View.GONE);
            }
        }
        if (AppMain.getGBookUser().getUserIdentity().equals("3")) {
            gbook_apply.setVisibility(View.GONE);
        }
    }

    /**
     * 获取g-book的信息
     */
    private void getMyCarInfo(final boolean isGetPicture) {
        // When isGetWebData is false, the cached E8040 record is rendered first (null falls back
        // to a bundled asset in analysisService), and no new request is sent while one is pending.
        if (!isGetWebData) {
            GbookServiceHelp helper = new GbookServiceHelp();
            ServiceDataE8040 mData = helper.findServiceDataE8040();
            if (mData != null) {
                analysisService(mData.getXmlInfo(), isGetPicture);
            } else {
                analysisService(null, isGetPicture);
            }
            helper.close();

            // With isGetWebData true this block and the pending check are skipped entirely, so
            // each call in that mode sends its own request.
            if (isGetService) {
                return;
            }
        }


        // The handler reads isGetWebData when the reply arrives, not when the request was sent, so
        // a mode change in between decides whether the reply is cached or rendered.
        Handler mHandler = new Handler(this.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        // In cache mode a good reply is only stored, and the screen shows it on
                        // the next getMyCarInfo call. In network mode it is rendered at once.
                        if (!isGetWebData) {
                            GbookServiceHelp gbook = new GbookServiceHelp();
                            isGetService = false;
                            gbook.addServiceDataE8040(msg.obj.toString());
                        } else {
                            isGetService = false;
                            analysisService(msg.obj.toString(), isGetPicture);
                        }
                        break;
                    // Result 3 closes the screen, result 1 stops the refresh header and clears
                    // the pending flag.
                    case 3:
                        ptrClassicFrameLayout.refreshComplete();
                        finish();
                        break;
                    case 1:
                        isGetService = false;
                        ptrClassicFrameLayout.refreshComplete();
                        break;


                    default:
                        break;
                }
            }
        };
        // Both modes ask for "E8040"; they differ only in the last AsyncTaskManager argument.
        if (isGetWebData) {
            new AsyncTaskManager(this, "E8040", mHandler,
                    true).execute();
        } else {
            new AsyncTaskManager(this, "E8040", mHandler, false).execute();
        }
        // Set after every send. It is cleared by reply codes 0 and 1 but not by 3, which closes
        // the activity instead.
        isGetService = true;
    }

    /**
     * Parses one E8040 XML into the whole screen: picture, registration number and insurance
     * points for everyone, then either the member panels (driving data, remote check, contract,
     * EV/map) or the non-member warning card. It ends by removing the block layout and closing the
     * refresh header.
     */
    private void analysisService(String mData, boolean isGetPicture) {

        MyCarInfoConnector mci = null;
        // With no XML, members render the bundled E8040.xml and non-members E80401.xml, so the
        // screen always has something to parse.
        if (mData == null && isGMember) {
            mData = Util.RedText(this, "E8040.xml").trim();
        } else if (mData == null && !isGMember) {
            mData = Util.RedText(this, "E80401.xml").trim();
        }

        ArrayList<FormItem> drivingMonitorInfoData = new ArrayList<FormItem>();
        HashMap<String, String> allDrivingMonitorInfoData = new HashMap<String, String>();

        ArrayList<FormItem> remoteCheckInfoData = new ArrayList<FormItem>();
        HashMap<String, String> allRemoteCheckInfoData = new HashMap<String, String>();
        // 获取我的车辆图片
        String result = MyCarInfoConnector.getInstance().receiveGetImageUrl(mData);
        // The picture is loaded only when asked for and when the image-URL parse returns "010000";
        // the result code is kept for the error check further down.
        if (isGetPicture) {
            if (result.equals("010000")) {
                setMyCarPicture(MyCarInfoConnector.getInstance().strMyCarPictureUrl);
            }
        }
        // 获取行驶证号
        mci = MyCarInfoConnector.getInstance();
        // The connector answers as "code,value". For "017000,ABC123" the number becomes "ABC123".
        // A different code, a missing value or a value containing a comma gives "-".
        String resultReg = mci.receiveGetDrivingRegNo(mData);
        String[] arrResultReg = resultReg.split(",");
        if (arrResultReg.length == 2 && arrResultReg[0].equals("017000")) {
            mRegNo = arrResultReg[1];
        } else {
            mRegNo = "-";
        }
        // 先获取保险服务情况
        HashMap<String, String> insurancePoint = new HashMap<>();
        // insurancePointData is rebuilt only for "023000". Each row holds a title, value and time
        // under the INSURANCE_POINT_AMOUNT_* keys.
        String resultInsurance = MyCarInfoConnector.getInstance().receiveGetInsurancePoint(mData, insurancePoint);
        if (resultInsurance.equals("023000")) {

            String point = insurancePoint.get("POINT");
            String currentTime = insurancePoint.get("LASTUPDATEDATE");
            String lastPoint = insurancePoint.get("POINTPRE");
            String lastTime = insurancePoint.get("LASTUPDATEDATEPRE");

            insurancePointData = new ArrayList<FormItem>();

            // With all four fields empty there is a single "current" row with value "0" and an
            // empty time.
            if (point.equals("") && currentTime.equals("") && lastPoint.equals("") && lastTime.equals("")) {
                FormItem data = new FormItem(
                        33, "id0",
                        "val0");
                data.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_current));
                data.map.put(INSURANCE_POINT_AMOUNT_VALUE, "0");
                data.map.put(INSURANCE_POINT_AMOUNT_TIME, "");
                insurancePointData.add(data);
            } else {
                // The current row is added unless both point and time are empty, and so is the
                // previous row. An empty time becomes a single space, so point "120" with no time
                // gives one row of "120" and " ".
                if (!(point.equals("") && currentTime.equals(""))) {
                    FormItem data = new FormItem(
                            33, "id0",
                            "val0");
                    data.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_current));
                    data.map.put(INSURANCE_POINT_AMOUNT_VALUE, point);
                    if (currentTime.equals("")) {
                        data.map.put(INSURANCE_POINT_AMOUNT_TIME, " ");
                    } else {
                        data.map.put(INSURANCE_POINT_AMOUNT_TIME, currentTime);
                    }
                    insurancePointData.add(data);
                }
                if (!(lastPoint.equals("") && lastTime.equals(""))) {
                    FormItem data = new FormItem(
                            33, "id1",
                            "val1");
                    data.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_pre));
                    data.map.put(INSURANCE_POINT_AMOUNT_VALUE, lastPoint);
                    if (lastTime.equals("")) {
                        data.map.put(INSURANCE_POINT_AMOUNT_TIME, " ");
                    } else {
                        data.map.put(INSURANCE_POINT_AMOUNT_TIME, lastTime);
                    }
                    insurancePointData.add(data);
                }
            }
        }

        // 判断是否为g-book
        if ("1".equals(AppMain.getGBookUser().getNaviStatus())
                && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
            // updateState(true) also sets isGetWebData to false, so after a network reply is
            // rendered the next getMyCarInfo call goes back to cache mode.
            updateState(true);
            isGMember = true;
            // 获取驾驶信息
            String resultDrivingMonitor = MyCarInfoConnector.getInstance()
                    .receiveGetDrivingMonitorInfo(mData, drivingMonitorInfoData, allDrivingMonitorInfoData);
            // The detail time and figures are set only when the code is "010000" and DATETIME is
            // non-empty. The car-info layout is then shown if any row of the four tracked types
            // has ever been counted, and tracked when AppMain.onOff is "1".
            if (resultDrivingMonitor.equals("010000")) {
                String strDetectionTime = allDrivingMonitorInfoData.get("DATETIME");
                if (strDetectionTime != null && !"".equals(strDetectionTime)) {
                    strDetaileInfoDetectionTime = Utility.formatDateGLink(strDetectionTime);
                    if (drivingMonitorInfoData.size() > 0) {
                        setDrivingMonitorInfo(drivingMonitorInfoData);
                        // carInfo_layout is null-checked only in the visible branch, so the else
                        // branch needs it bound by resetControls.
                        if (carInfo_layout != null && drivingMonitorInfoLineCount > 0) {
                            carInfo_layout.setVisibility(View.VISIBLE);
                            if (AppMain.onOff.equals("1")) {
                                TrackHelper.track()
                                        .screen(AppMain.getPiwikPath("/G-BOOK/aichexinxi"))
                                        .title("aichexinxi").dimension(
                                        2, "aichexinxi")
                                        .with(getTracker());
                            }
                        } else {
                            carInfo_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // 远程车况检测信息
            String resultRemote = MyCarInfoConnector.getInstance()
                    .receiveGetRemote(mData, remoteCheckInfoData, allRemoteCheckInfoData);
            // A remote-check code of "010000" fills formData with caution rows and shows the
            // confirm card; any other code hides that card.
            if (resultRemote.equals("010000")) {
                setRemoteCheckInfo(remoteCheckInfoData, allRemoteCheckInfoData);
                car_confirm.setVisibility(View.VISIBLE);
            } else {
                car_confirm.setVisibility(View.GONE);
            }

            // Net effect: the generic error dialog appears when the remote code is neither
            // "010000" nor "110003", or when the remote and driving codes are both acceptable but
            // the picture parse did not return "010000".
            if (resultRemote.equals("010000") || resultRemote.equals("110003")) {
                if (resultDrivingMonitor.equals("010000") || resultDrivingMonitor.equals("110001")
                ) {
                    if (!result.equals("010000")) {
                        // 获取图片报错
                        handleNoData(R.string.dlg_msg_error_default);
                    }
                }
            } else {
                if (resultDrivingMonitor.equals("010000") || resultDrivingMonitor.equals("110001")
                ) {
                    if (!resultRemote.equals("010000")) {
                        // 远程车况端口报错
                        handleNoData(R.string.dlg_msg_error_default);
                    }
                } else {
                    // 获取图片
                    if (result.equals("010000")) {
                        handleNoData(R.string.dlg_msg_error_default);
                    } else {
                        // 获取图片报错
                        handleNoData(R.string.dlg_msg_error_default);
                    }
                }
            }
            // A contract code of "0E5000" sets apply, pay, message, HomeLink and SDS entries and
            // chooses between the warning and health cards.
            contractBean = new Gbook17ContractBean();
            MyCarInfoConnector mci1 = MyCarInfoConnector.getInstance();
            if (mci1.receiveGet17Contract(mData, contractBean).equals(
                    "0E5000")) {
                ViewIsVisible(contractBean);
                SetHealthHidden(contractBean.getDRBTN_DISPLAY());
            }

            // The EV panel must come after ViewIsVisible, because evLayoutInit moves the apply and
            // pay texts that ViewIsVisible has just made visible onto the EV cards.
            evBean = new EvCarBean();
            MyCarInfoConnector mci2 = MyCarInfoConnector.getInstance();
            String resultDec = mci2.receiveGet19Contract(mData, evBean);// 获取车机信息
            // The driving-monitor parse runs again with the same list and map objects so
            // evLayoutInit can read the ODO row.
            resultDrivingMonitor = mci2.receiveGetDrivingMonitorInfo(mData, drivingMonitorInfoData, allDrivingMonitorInfoData);// 获取剩余续航平均油耗情况
            if (resultDec.equals("0E8000")) {
                evLayoutInit(evBean, drivingMonitorInfoData);
            } else {
                chargingRelatedLinear.setVisibility(View.GONE);
            }
        } else {
            // For non-members only the warning-detail card changes here, using the same NaviStatus
            // and AuthNaviPlan test as the refresh handler.
            if (gbook_warning_notice_detailed_info != null) {
                if (gbook_warning_notice_detailed_info != null) {
                    if ("1".equals(AppMain.getGBookUser().getNaviStatus())
                            || "2".equals(AppMain.getGBookUser().getNaviStatus())) {
                        if ("1".equals(AppMain.getGBookUser().getAuthNaviPlan())
                                || "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                            gbook_warning_notice_detailed_info.setVisibility(View.VISIBLE);
                        } else {
                            gbook_warning_notice_detailed_info.setVisibility(View.GONE);
                        }
                    } else {
                        gbook_warning_notice_detailed_info.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs on both branches, so any blocking overlay on RelativeLayoutForm is removed after
        // every render.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (relativeLayout != null) {
            removeBlockLayout(relativeLayout);
        }

        // Closing the header here ends both the cache and the network refresh paths.
        ptrClassicFrameLayout.refreshComplete();
    }

    /**
     * 电动车控件的设置
     *
     * @param evBean
     * @param drivingMonitorInfoData
     */
    private void evLayoutInit(EvCarBean evBean, ArrayList<FormItem> drivingMonitorInfoData) {
        // Acts only when ISEVCAR is "1"; any other value hides the charging panel. EV cars hide
        // the fuel panel and move the apply and pay entries onto the EV cards.
        String isEvCar = evBean.getISEVCAR();
        if (isEvCar != null && isEvCar.equals("1")) {
            chargingRelatedLinear.setVisibility(View.VISIBLE);
            carInfo_layout.setVisibility(View.GONE);
            // If applyText is visible, applyMoreCardView is shown and applyText hidden; otherwise
            // the card is hidden. Running this twice leaves the card hidden, because applyText is
            // gone after the first run.
            if (applyText.getVisibility() == View.VISIBLE) {
                applyMoreCardView.setVisibility(View.VISIBLE);
                applyText.setVisibility(View.GONE);
            } else {
                applyMoreCardView.setVisibility(View.GONE);
            }
            // 电池电量信息的设置
            String remainingValue = evBean.getChargeRemainingAmount();
            // The battery bar is updated only for a non-empty value, and the value must parse as a
            // whole number for Integer.valueOf to succeed.
            int remainValue = 0;
            if (remainingValue != null && !remainingValue.equals("")) {
                remainValue = Integer.valueOf(remainingValue);
                evProgressBar.setProgress(remainValue);
            }
            // 总里程信息
            String alldistanceValue = evBean.getEvTravelableDistance();
            String evdistanceValue = evBean.getGasolineTravelableDistance();
            float evDistance = 0f;
            float gasDistance = 0f;
            if (alldistanceValue != null && !alldistanceValue.equals("")) {
                evDistance = Float.valueOf(alldistanceValue);
            }
            if (evdistanceValue != null && !evdistanceValue.equals("")) {
                gasDistance = Float.valueOf(evdistanceValue);
            }
            // The distance is rounded half up to a whole number, so "123.5" gives "124km". An
            // empty or missing value gives "0km".
            BigDecimal b = new BigDecimal(evDistance);
            String allDistance = b.setScale(0, BigDecimal.ROUND_HALF_UP)
                    .toString() + "km";
            evDistanceText.setText(allDistance);

            // The total-distance text comes from the ODO row of the driving data, not from the EV
            // bean; if there is no ODO row it keeps its previous text.
            for (int i = 0; i < drivingMonitorInfoData.size(); i++) {
                FormItem data = drivingMonitorInfoData.get(i);

                if (data != null) {
                    String type = data.getMyCarInfoType();
                    String myCarInfoData = data.getMyCarInfoData();
                    if ("ODO".equals(type)) {
                        allDistanceText.setText(myCarInfoData + "km");
                    }
                }
            }
            // The map is built only when PermissionHelp ids 3, 4, 11 and 12 all pass; otherwise
            // the permissions are requested with request code 14.
            if (PermissionHelp.checkPermission(this, 3)
                    && PermissionHelp.checkPermission(this, 4)
                    && PermissionHelp.checkPermission(this, 11)
                    && PermissionHelp.checkPermission(this, 12)
            ) {
                initMap(evBean);
            } else {
                PermissionHelp.requestPermission(this, 14,
                        "位置权限和存储权限", null);
            }

            // Same swap as for applyText: a visible payText is replaced by card_gbooktop_paymore.
            if (payText.getVisibility() == View.VISIBLE) {
                card_gbooktop_paymore.setVisibility(View.VISIBLE);
                payText.setVisibility(View.GONE);
            } else {
                card_gbooktop_paymore.setVisibility(View.GONE);
            }
        } else {
            chargingRelatedLinear.setVisibility(View.GONE);
        }
    }

    /**
     * 更新E19
     */
    private void evLayoutInitUpdateFrame() {
        // Non-member version of evLayoutInit. For an EV car it shows the no-service panel, moves a
        // visible gbook_apply onto applyBaseCardView, and hides the user-info and service-center
        // cards.
        String isEvCar = evBean.getISEVCAR();
        if (isEvCar != null && isEvCar.equals("1")) {
            gNoserviceLinear.setVisibility(View.VISIBLE);
            if (gbook_apply.getVisibility() == View.VISIBLE) {
                applyBaseCardView.setVisibility(View.VISIBLE);
                gbook_apply.setVisibility(View.GONE);
                TextView text = findViewById(R.id.text_gnoservice_applybase);
                GBookUser gbook = AppMain.getGBookUser();
                String target = gbook.getServiceName();
                if (target != null && !target.equals("")) {
                    text.setText(text.getText().toString().replace("G-BOOK", target));
                }
            } else {
                applyBaseCardView.setVisibility(View.GONE);
            }
            gbook_service_center_userinfo.setVisibility(View.GONE);
            gbook_service_center_no.setVisibility(View.GONE);
        } else {
            gNoserviceLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Non-member version of ViewIsVisible. It applies the same four apply and pay flags and the
     * identity "3" override, but shows MESSAGE through setContentUrl so a URL in it becomes a
     * link.
     */
    public void ViewIsVisibleUpdateFrame(Gbook17ContractBean bean) {
        if ("1".equals(bean.getB_APPLY_FLG()) || "1".equals(bean.getG_APPLY_FLG())) {
            gbook_apply.setVisibility(View.VISIBLE);
        } else {
            gbook_apply.setVisibility(View.GONE);
        }
        if ("1".equals(bean.getC_APPLY_FLG())) {
            applyText.setVisibility(View.VISIBLE);
        } else {
            applyText.setVisibility(View.GONE);
        }
        if ("1".equals(bean.getB_PAY_FLG()) || "1".equals(bean.getPAYMENT_FLG())) {
            gbook_payment.setVisibility(View.VISIBLE);
        } else {
            gbook_payment.setVisibility(View.GONE);
        }
        if ("1".equals(bean.getC_PAY_FLG())) {
            payText.setVisibility(View.VISIBLE);
        } else {
            payText.setVisibility(View.GONE);
        }
        // Identity "3" hides all four entries regardless of the flags above, so this block has to
        // stay after them.
        String identity = AppMain.getGBookUser().getUserIdentity();
        if (identity != null && !identity.equals("") && identity.equals("3")) {
            gbook_apply.setVisibility(View.GONE);
            applyText.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            gbook_payment.setVisibility(View.GONE);
        }
        // A literal backslash followed by n in MESSAGE becomes a real line break. An empty MESSAGE
        // clears the text, and a null MESSAGE leaves it as it was.
        if (bean.getMESSAGE() != null && !bean.getMESSAGE().equals("")) {
            String message = bean.getMESSAGE();
            String message_ = null;
            if (message != null && !message.equals("")) {
                message_ = message.replace("\\n", "\n");
            } else {
                message_ = message;
            }
            // The third argument is the link label that replaces any URL in the message and
            // becomes the clickable part.
            setContentUrl(message_, no_gbook_info, "查看开通操作指南");
        } else if (bean.getMESSAGE() != null && bean.getMESSAGE().equals("")) {
            no_gbook_info.setText("");
        }
        // SDSH5_URL is Base64 text; transUrl decodes it, or gives "" when it is empty or cannot be
        // decoded.
        showSDSLayoutOrNot("1".equals(bean.getSDSBTN_FLG()), transUrl(bean.getSDSH5_URL()));
    }

    /**
     * Member version. It applies the same apply and pay flags and identity rule, shows MESSAGE as
     * plain text only when it is non-empty, and also toggles the HomeLink card from CAR_HOME_FLG.
     */
    public void ViewIsVisible(Gbook17ContractBean bean) {
        if ("1".equals(bean.getB_APPLY_FLG()) || "1".equals(bean.getG_APPLY_FLG())) {
            gbook_apply.setVisibility(View.VISIBLE);
        } else {
            gbook_apply.setVisibility(View.GONE);
        }
        if ("1".equals(bean.getC_APPLY_FLG())) {

            applyText.setVisibility(View.VISIBLE);

        } else {
            applyText.setVisibility(View.GONE);
        }
        if ("1".equals(bean.getB_PAY_FLG()) || "1".equals(bean.getPAYMENT_FLG())) {
            gbook_payment.setVisibility(View.VISIBLE);
        } else {
            gbook_payment.setVisibility(View.GONE);
        }
        if ("1".equals(bean.getC_PAY_FLG())) {
            payText.setVisibility(View.VISIBLE);
        } else {
            payText.setVisibility(View.GONE);
        }
        String identity = AppMain.getGBookUser().getUserIdentity();
        if (identity != null && !identity.equals("") && identity.equals("3")) {
            gbook_apply.setVisibility(View.GONE);
            applyText.setVisibility(View.GONE);
            payText.setVisibility(View.GONE);
            gbook_payment.setVisibility(View.GONE);
        }
        if (bean.getMESSAGE() != null && !bean.getMESSAGE().equals("")) {
            String message = bean.getMESSAGE();
            String message_ = null;
            if (message != null && !message.equals("")) {
                message_ = message.replace("\\n", "\n");
            } else {
                message_ = message;
            }
            no_gbook_info.setText(message_);
        }
        // Only CAR_HOME_FLG "1" shows HomeLink, so a missing flag hides it.
        if ("1".equals(bean.getCAR_HOME_FLG())) {
            gbook_homelink3.setVisibility(View.VISIBLE);
        } else {
            gbook_homelink3.setVisibility(View.GONE);
        }
        showSDSLayoutOrNot("1".equals(bean.getSDSBTN_FLG()), transUrl(bean.getSDSH5_URL()));
    }

    /**
     * 设置驾驶信息情况
     */
    private void setDrivingMonitorInfo(ArrayList<FormItem> drivingMonitorInfoData) {
        // 按照Seq进行排序
        int listLen = drivingMonitorInfoData.size();
        // An empty list returns here, leaving the detail arrays and the figure texts from the
        // previous call.
        if (listLen == 0) {
            return;
        }

        // A bubble sort by display sequence in ascending order. Equal sequences keep their reply
        // order because only a strictly greater value swaps; sequences 3, 1, 2 end as 1, 2, 3.
        for (int i = 0; i < (listLen - 1); i++) {
            for (int j = 1; j < listLen - i; j++) {
                if (drivingMonitorInfoData.get(j - 1).getMyCarInfoDispSeq() > drivingMonitorInfoData
                        .get(j).getMyCarInfoDispSeq()) {
                    FormItem data = drivingMonitorInfoData.get(j - 1);
                    drivingMonitorInfoData.set(j - 1, drivingMonitorInfoData.get(j));
                    drivingMonitorInfoData.set(j, data);
                }
            }
        }

        // The arrays are sized to the full list, so a null entry leaves a null slot at its
        // position.
        arrDetaileInfoType = new String[listLen];
        arrDetaileInfoTypeName = new String[listLen];
        arrDetaileInfoData = new String[listLen];

        for (int i = 0; i < listLen; i++) {
            FormItem data = drivingMonitorInfoData.get(i);
            if (data != null) {
                String type = data.getMyCarInfoType();
                String typeName = data.getMyCarInfoTypeName();
                String myCarInfoData = data.getMyCarInfoData();
                String myCarInfoUnit = data.getMyCarInfoUnit();

                //数值加千位分隔符并拼接单位
                if(!type.equals(STR_FUGAGE)){
                    // Every type except FUGAGE gets its unit appended. ODO and RAGE lose any
                    // decimal part, so ODO "12345.6" becomes insertComma("12345") plus the unit.
                    // Other types such as AFFC keep it, so "6.8" stays "6.8" plus the unit.
                    if(data.getMyCarInfoData().indexOf(".") == -1){
                        myCarInfoData = Utility.insertComma(data.getMyCarInfoData()) + data.getMyCarInfoUnit();
                    }else{
                        String[] xx = data.getMyCarInfoData().split("\\.");
                        myCarInfoData = Utility.insertComma(xx[0]) + data.getMyCarInfoUnit();
                        if(!type.equals(STR_ODO) && !type.equals(STR_RAGE)){
                            if(xx.length > 1){
                                myCarInfoData =  Utility.insertComma(xx[0]) + "." + xx[1] + data.getMyCarInfoUnit();
                            }
                        }
                    }
                }

                if (STR_AFFC.equals(type)) {
                    AFFC.setText(myCarInfoData);
                } else if (STR_FUGAGE.equals(type)) {
                    // FUGAGE is parsed as a raw integer, so its value must hold only digits. A
                    // value above 100 sets the progress but keeps the previous drawable, since no
                    // range matches.
                    int percent = Integer.parseInt(myCarInfoData);
                    FUGAGE.setProgress(percent);
                    if (percent > 30 && percent <= 100) {
                        FUGAGE.setProgressDrawable(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.progress_mini_green, null));
                    } else if (percent > 15 && percent <= 30) {
                        FUGAGE.setProgressDrawable(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.progress_mini, null));
                    } else if (percent <= 15) {
                        FUGAGE.setProgressDrawable(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.progress_mini_red, null));
                    }
                } else if (STR_ODO.equals(type)) {
                    ODO.setText(myCarInfoData);
                } else if (STR_RAGE.equals(type)) {
                    RAGE.setText(myCarInfoData);
                }
                arrDetaileInfoType[i] = type;
                arrDetaileInfoTypeName[i] = typeName;
                arrDetaileInfoData[i] = myCarInfoData;

                // Counted only when the row is one of the four tracked types; the count decides
                // whether carInfo_layout is shown.
                if (type.equals(STR_FUGAGE)
                        || type.equals(STR_AFFC)
                        || type.equals(STR_RAGE)
                        || type.equals(STR_ODO)) {
                    drivingMonitorInfoLineCount++;
                }
            }
        }
    }

    /**
     * 设置车辆图片
     *
     */
    private void setMyCarPicture(String imageUrl) {
        // 图片非空检查
        if (imageUrl != null && (imageUrl.contains("http:") || imageUrl.contains("https:"))) {
            // Nothing is requested unless the URL contains "http:" or "https:", so a relative path
            // or an empty URL leaves the current picture.
            httpClientUtils.getInstance().httpClientDownImage(this, imageUrl, mycar_image);
        }
    }

    /**
     * 车辆远程监控信息显示
     */
    private void setRemoteCheckInfo(ArrayList<FormItem> remoteCheckInfoData,
                                    HashMap<String, String> allRemoteCheckInfoData) {
        // Sorts the rows by display sequence in the same way as the driving data, then keeps only
        // "caution" rows as type-25 items with the type name as header. The result replaces the
        // inherited formData.
        ArrayList<FormItem> cautionArray = new ArrayList<FormItem>();

        int listLen = remoteCheckInfoData.size();
        if (listLen == 0) {
            return;
        }

        for (int i = 0; i < (listLen - 1); i++) {
            for (int j = 1; j < listLen - i; j++) {
                if (remoteCheckInfoData.get(j - 1).getMyCarInfoDispSeq() > remoteCheckInfoData
                        .get(j).getMyCarInfoDispSeq()) {
                    FormItem data = remoteCheckInfoData.get(j - 1);
                    remoteCheckInfoData.set(j - 1, remoteCheckInfoData.get(j));
                    remoteCheckInfoData.set(j, data);
                }
            }
        }

        for (int i = 0; i < listLen; i++) {
            FormItem data = remoteCheckInfoData.get(i);
            String type = data.getMyCarInfoType();
            // type != "" compares references, so the equals check with SECURITY_CAUTION is what
            // actually selects the rows.
            if (type != null && type != "" && type.equals(SECURITY_CAUTION)) {
                String typeName = data.getMyCarInfoTypeName();
                String value = data.getMyCarInfoData();
                if (value.equals(STR_NO_DETECTED)) {
                    value = getString(R.string.form_msg_not_able_to_detect);
                }
                // Ids are built from the sorted index, so "id3" means the fourth row after
                // sorting. Each kept row also raises remoteCheckLineCount.
                FormItem remoteCheckItem = new FormItem(25,
                        "id" + i, value, "mycar-info-Top", false, false);
                remoteCheckItem.map.put("header",
                        typeName);
                cautionArray.add(remoteCheckItem);
                remoteCheckLineCount++;
            }
        }
        // An empty input list returns earlier and leaves formData alone; a list without caution
        // rows sets it to an empty list.
        formData = cautionArray;
    }

    /**
     * Shows an error dialog with the given string resource through DialogFactory.
     */
    private void handleNoData(int msgId) {
        DialogFactory.show(GBookTopActivity.this, DialogFactory.DialogType.ERROR, msgId);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the base class reports processing. The base onClick runs first,
        // then the switch handles only what Utils.isFastClick() lets through.
        if (isProcessing)
            return;
        super.onClick(v);

        FormItem item = null;

        if (Utils.isFastClick()) {
            switch (v.getId()) {
                // 常见问题FAQ
                case R.id.gbook_common_problem:
                    item = new FormItem("common-question");
                    tabActionFlg = true;
                    tempLastAction = "g-book";
                    break;
                case R.id.gbook_integral:
                    Bundle mData = ActivityFactory.getInstance().prepareNextFormParams(
                            new FormItem("g-book_integral_new_one"));
                    // "position" is true for any insurance flag other than "1": flag "0" gives
                    // true, flag "1" gives false.
                    mData.putBoolean("position", !insurance.getInsuranceFlag().equals(
                            "1"));
                    ActivityFactory.getInstance().gotoNextForm(this, mData);
                    break;
                // 服务中心图标
                case R.id.gbook_service_center:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/G-BOOK/kefuzhongxin"))
                                .title("kefuzhongxin").dimension(
                                2, "kefuzhongxin").with(getTracker());
                    }
                    item = new FormItem("owners-desk");
                    tabActionFlg = true;
                    tempLastAction = "g-book";
                    break;
                // 我的车辆（已经注册）->我的车辆设置
                case R.id.gbook_mycar_setting:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/G-BOOK/aicheshezhi"))
                                .title("aicheshezhi").dimension(2,
                                "aicheshezhi").with(getTracker());
                    }
                    // These entries open "login-check" with the real target in itemLoginCheck.
                    // gotoNextForm may then skip the login check when that target is already
                    // authorised.
                    itemLoginCheck = "mycar-setting";
                    item = new FormItem("login-check");
                    activityActionFlg = true;
                    break;
                //我的车辆（已经注册）->账户
                case R.id.gbook_account:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain.getPiwikPath(
                                        "/G-BOOK/G-BOOKzhanghu"))
                                .title("G-BOOKzhanghu")
                                .dimension(2,
                                        "G-BOOKzhanghu").with(getTracker());
                    }
                    itemLoginCheck = "setting-customer-info";
                    item = new FormItem("login-check");
                    activityActionFlg = true;
                    break;
                // 我的车辆（已经注册）->我的车辆位置
                case R.id.gbook_mycar_location:
                    if(AppMain.onOff.equals("1")){
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/G-BOOK/aicheweizhi"))
                                .title("aicheweizhi").dimension(2, "aicheweizhi")
                                .with(getTracker());
                    }
                    itemLoginCheck = "car-finder-top";
                    item = new FormItem("login-check");
                    activityActionFlg = true;
                    break;
                // 车辆信息详细
                case R.id.gbook_service_center_detailed_info:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/G-BOOK/xiangxixinxi"))
                                .title("xiangxixinxi").dimension(
                                2, "xiangxixinxi").with(getTracker());
                    }
                    // The detail form gets the arrays and time from setDrivingMonitorInfo and the
                    // registration number, with "position" 2; the car_info case below sends the
                    // same extras.
                    FormItem nextItem = new FormItem(
                            "mycar-detailed-info");
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(nextItem);
                    bundle.putInt("position", 2);
                    bundle.putStringArray("TYPE_NAME", arrDetaileInfoTypeName);
                    bundle.putStringArray("TYPE", arrDetaileInfoType);
                    bundle.putStringArray("DATA", arrDetaileInfoData);
                    bundle.putString("DATETIME", strDetaileInfoDetectionTime);
                    bundle.putString("REG_NO", mRegNo);
                    ActivityFactory.getInstance().gotoNextForm(this, bundle);
                    break;
                // G-BOOK用户信息
                case R.id.gbook_service_center_userinfo:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain.getPiwikPath(
                                        "/G-BOOK/yonghuxinxi"))
                                .title("yonghuxinxi")
                                .dimension(2,
                                        "yonghuxinxi").with(getTracker());
                    }
                    GBookUser user = AppMain.getGBookUser();
                    String dcmType = user.getDcmType();
                    String dcmModelYear = user.getDcmModelYear();
                    // The same DcmType and model-year rule as getGBOOKContract picks the account
                    // form: "intelligent_internet_account" when it passes, otherwise
                    // "setting-customer-info".
                    if (("1".equals(dcmType) || "2".equals(dcmType)) && ConversionTools.compareResult(dcmModelYear))
                        itemLoginCheck = "intelligent_internet_account";
                    else {
                        itemLoginCheck = "setting-customer-info";
                    }
                    item = new FormItem("login-check");
                    activityActionFlg = true;
                    break;
                // 服务中心图标
                case R.id.gbook_service_center_no:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/G-BOOK/kefuzhongxin"))
                                .title("kefuzhongxin").dimension(
                                2, "kefuzhongxin").with(getTracker());
                    }
                    item = new FormItem("owners-desk");
                    tabActionFlg = true;
                    tempLastAction = "g-book";
                    break;
                case R.id.warning_notice:
                    item = new FormItem("warning_notice");
                    tempLastAction = "g-book";
                    break;
                case R.id.car_info:
                    item = null;
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain.getPiwikPath("/G-BOOK/xiangxixinxi"))
                                .title("xiangxixinxi")
                                .dimension(2, "xiangxixinxi")
                                .with(getTracker());
                    }
                    FormItem nextItem1 = new FormItem(
                            "mycar-detailed-info");
                    Bundle bundle1 = ActivityFactory.getInstance()
                            .prepareNextFormParams(nextItem1);
                    bundle1.putInt("position", 2);
                    bundle1.putStringArray("TYPE_NAME", arrDetaileInfoTypeName);
                    bundle1.putStringArray("TYPE", arrDetaileInfoType);
                    bundle1.putStringArray("DATA", arrDetaileInfoData);
                    bundle1.putString("DATETIME", strDetaileInfoDetectionTime);
                    bundle1.putString("REG_NO", mRegNo);
                    ActivityFactory.getInstance().gotoNextForm(this,
                            bundle1);
                    break;
                case R.id.card_gbook_health:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/GBOOk/jiankangzhenduanbaogao"))
                                .title("jiankangzhenduanbaogao")
                                .dimension(2, "jiankangzhenduanbaogao")
                                .with(getTracker());
                    }
                    item = new FormItem("HealthDiagnosisReport");
                    break;
                case R.id.car_confirm:
                    itemLoginCheck = "mycar-remote-check";
                    item = new FormItem("login-check");
                    activityActionFlg = true;
                    break;
                case R.id.gbook_warning_notice_detailed_info:
                    // 车辆安全预警详细信息
                    item = new FormItem("warning_notice");
                    tempLastAction = "g-book";
                    break;
                case R.id.gbook_payment:

                    item = new FormItem("G-BOOK_payment_info");
                    // The pay and apply forms read their titles from AppMain, so each title is set
                    // before navigating; the "more" entries below use the _full strings.
                    AppMain.payTitle = getResources().getString(R.string.gbook_payment);
                    break;
                case R.id.gbook_apply:
                case R.id.card_gnoservice_applybase:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/shenqingG-BOOKfuwu"))
                                .title("shenqingG-BOOKfuwu")
                                .dimension(2,
                                        "shenqingG-BOOKfuwu").with(getTracker());
                    }
                    item = new FormItem("G-BOOK_apply_info");
                    AppMain.applyTitle = getResources().getString(R.string.gbook_apply);
                    break;
                case R.id.card_gbook_homelink:
                    // HomeLink navigates only after the B2005 agreement reply, so this case leaves
                    // item null.
                    getHomeLinkAgreementStatus();
                    break;
                case R.id.card_gbooktop_userinfo:
                case R.id.card_gnoservice_userinfo:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/yonghuxinxi"))
                                .title("yonghuxinxi")
                                .dimension(2, "yonghuxinxi")
                                .with(getTracker());
                    }
                    GBookUser gbookBean = AppMain.getGBookUser();
                    dcmType = gbookBean.getDcmType();
                    dcmModelYear = gbookBean.getDcmModelYear();
                    if (("1".equals(dcmType) || "2".equals(dcmType)) && ConversionTools.compareResult(dcmModelYear)) {
                        itemLoginCheck = "intelligent_internet_account";
                    } else {
                        itemLoginCheck = "setting-customer-info";
                    }
                    item = new FormItem("login-check");
                    activityActionFlg = true;
                    break;
                case R.id.card_gnoservice_servicecenter:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/kefuzhongxin"))
                                .title("kefuzhongxin")
                                .dimension(2, "kefuzhongxin")
                                .with(getTracker());
                    }
                    item = new FormItem("owners-desk");
                    tabActionFlg = true;
                    tempLastAction = "g-book";
                    break;
                case R.id.card_gbooktop_charge:
                    // G-充电点击事件
                    judegRegister("CHARGING_USERREGISTER");
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/GBOOK-yuanchengchongdian"))
                                .title("GBOOK-yuanchengchongdian")
                                .dimension(2,
                                        "GBOOK-yuanchengchongdian").with(getTracker());
                    }
                    return;
                case R.id.card_gbooktop_search:
                    // This case acts only when the second isFastClick() call, made after the outer
                    // one let the click through, returns false.
                    if (!Utils.isFastClick()) {
                        judegRegister("MAP_USERREGISTER");
                        if (AppMain.onOff.equals("1")) {
                            TrackHelper
                                    .track()
                                    .screen(AppMain
                                            .getPiwikPath("/G-BOOK/GBOOK-chongdianzhanjiansuo"))
                                    .title("GBOOK-chongdianzhanjiansuo")
                                    .dimension(2,
                                            "GBOOK-chongdianzhanjiansuo").with(getTracker());
                        }
                    }
                    return;
                case R.id.text_gbook_apply:
                case R.id.card_gbooktop_applymore:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/shenqingG-BOOKfuwu"))
                                .title("shenqingG-BOOKfuwu")
                                .dimension(2,
                                        "shenqingG-BOOKfuwu").with(getTracker());
                    }
                    item = new FormItem("G-BOOK_apply_info");
                    AppMain.applyTitle = getResources().getString(R.string.gbook_apply_full);
                    break;
                case R.id.text_gbook_pay:
                case R.id.card_gbooktop_paymore:
                    item = new FormItem("G-BOOK_payment_info");
                    AppMain.payTitle = getResources().getString(R.string.gbook_payment_full);
                    break;
                case R.id.card_gbooktop_history:
                    // The history form opens only when the EHISTORYONOFF service value is "1";
                    // otherwise a tips dialog under key EHISTORYWARNMSG is shown. The tracking
                    // call runs in both cases.
                    if ("1".equals(GbmoInterface.getServiceVal("EHISTORYONOFF"))) {
                        item = new FormItem(
                                "ecological_history");
                    } else {
                        DialogHint.showTipsDialog(this, null, "EHISTORYWARNMSG", "自2021年10月29日起，我们将对健康诊断报告服务、智能驾驶评分服务、能耗履历服务进行平台技术调整，调整期间上述服务将暂停提供，后续更新信息还请随时关注。如有其他疑问请致电智行互联服务中心。");
                        item = null;
                    }
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/GBOOK-nenghaolvli"))
                                .title("GBOOK-nenghaolvli")
                                .dimension(2,
                                        "GBOOK-nenghaolvli").with(getTracker());
                    }
                    break;

                case R.id.card_gbooktop_airconditioner:
                    // getCarInfo chooses the air-conditioner form from a live vehicle reply, so
                    // this case returns without using item.
                    getCarInfo();
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/GBOOK-yuanchengkongtiao"))
                                .title("GBOOK-yuanchengkongtiao")
                                .dimension(2,
                                        "GBOOK-yuanchengkongtiao").with(getTracker());
                    }
                    return;

                case R.id.relative_gbooktop_skb:
                case R.id.text_gbooktop_skb:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper
                                .track()
                                .screen(AppMain
                                        .getPiwikPath("/G-BOOK/shuziyaoshi"))
                                .title("shuziyaoshi")
                                .dimension(2, "shuziyaoshi")
                                .with(getTracker());
                    }
                    //数字钥匙
                    AppMain.getInstance().skbFrom = "g-book";
                    // Reuses the nextItem variable declared in the detailed-info case; the case
                    // order in the switch does not affect that.
                    nextItem = new FormItem("skbhome");
                    gotoNextForm(nextItem);
                    return;

                case R.id.car_burning_fee:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/G-BOOK/youhaopaiming"))
                                .title("youhaopaiming")
                                .dimension(2, "youhaopaiming")
                                .with(getTracker());
                    }
                    item = new FormItem("g_book_burning_fee");
                    break;
                default:
                    break;
            }

            // All cases that only set item end here, so the overrides of gotoNextForm and
            // prepareNextFormParams decide the final target and extras.
            if (item != null) {
                gotoNextForm(item);
                if (item != null) {
                    // After opening the health report form, this screen closes itself.
                    if ("HealthDiagnosisReport".equals(item.getAction())) {
                        this.finish();
                    }
                }
            }
        }
    }

    /**
     * 地图初始化
     */
    private void initMap(EvCarBean evBean) {
        // Any exception leaves isMapInited false, so onResume and onPause do not forward to the
        // map.
        try {
            // Sets up the map once per call: position from the EV bean, zoom 12, a single car
            // marker, and a click listener that opens the charging-station map.
            mapView = (TextureMapView) findViewById(R.id.map_gbooktop);
            DisplayUtil.setGbookTopView(this, mapView, 179);

            // These default coordinates are used when either coordinate from the EV bean is null;
            // both must parse as doubles or the outer catch ends the setup.
            String latitude = "39.90";
            String longitude = "116.38";
            if (evBean.getLatitude() != null
                    && evBean.getLongitude() != null) {
                latitude = evBean.getLatitude();
                longitude = evBean.getLongitude();
            }

            // 获取地图控制器对象
            baiduMap = mapView.getMap();
            // 获取地图控制器的UI对象
            UiSettings uiSettings = baiduMap.getUiSettings();
            uiSettings.setAllGesturesEnabled(true);
            // 设置地图显示类型为普通地图
            baiduMap.setMapType(1);
            // 由传进来的数据决定显示的位置
            LatLng mapStatus = new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));
            // Zoom level 12 is applied together with the target in one status update.
            MapStatus mapStatus1 = new MapStatus.Builder().target(mapStatus)
                    .zoom(12).build();
            mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mapStatus1);
            baiduMap.setMapStatus(mMapStatusUpdate);
            // Children are removed by index, so after removing index 1 the former index 3 is at
            // index 2. Any failure here is ignored and setup continues.
            try {
                // 去掉logo
                mapView.removeViewAt(1);
                mapView.removeViewAt(2);
            } catch (Exception e) {
            }
            // 去掉百度的缩放图标
            mapView.showZoomControls(false);
            // 添加一个marker
            baiduMap.clear();
            // The previous marker descriptor is recycled before a new one is made, so calling
            // initMap again does not keep the old one.
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_location_car);
            MarkerOptions options = new MarkerOptions()
                    .position(mapStatus).icon(bitmap);
            baiduMap.addOverlay(options);
            // 给地图添加一个点击事件
            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapPoiClick(MapPoi arg0) {

                }

                @Override
                public void onMapClick(LatLng arg0) {
                    if (Utils.isFastClick()) {
                        judegRegister("MAP_USERREGISTER");
                    }
                }
            });
            // Reached only if every step above succeeded, which lets onResume and onPause forward
            // to the map from then on.
            isMapInited = true;
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // As with onResume, the map gets onPause only after a completed initMap.
        if (mapView != null && isMapInited) {
            mapView.onPause();
        }

    }

    /**
     * 地图定位
     */
    public void getLocation() {
        // Starts high-accuracy location on mLocationClient with "bd09ll" coordinates, addresses,
        // and a request every 5000 ms. mLocationClient has to be assigned before this call.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);// 设置发起定位请求的间隔
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        // 启动定位
        mLocationClient.start();
    }

    /**
     * 地图申请权限之后的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here. With four results all granted, the four permission
        // ids are checked again and the map is built from the current evBean.
        switch (requestCode) {
            case 1: {
                if (permissions.length == 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED
                ) {
                    if (PermissionHelp.checkPermission(this, 3)
                            && PermissionHelp.checkPermission(this, 4)
                            && PermissionHelp.checkPermission(this, 11)
                            && PermissionHelp.checkPermission(this, 12)
                    ) {
                        initMap(evBean);
                    }
                }
                return;
            }
        }
    }

    /**
     * 跳转充电相关画面
     */
    private void judegRegister(String position) {
        // Thin wrapper that passes the action straight to activityJump.
        activityJump(position);
    }

    /**
     * 首先需要获取判断用户有没有同意过homeLink的协议书，需要调用B2005接口
     */
    private void getHomeLinkAgreementStatus() {

        // A successful reply ("0B2000") opens "homelink_list" when isagree_welcome is "1",
        // otherwise "homelink_agreement". Any other status does nothing, and reply codes other
        // than 0 close the activity.
        Handler mHandler = new Handler(this.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        agreeBean = new HomelinkAgreementStatusBean();
                        String status = HomeLinkConnector.getInstance().ReceiveAgreementStatus((String) msg.obj, agreeBean);
                        if (status.equals("0B2000")) {
                            if (agreeBean != null) {
                                String isagreeString = agreeBean.getIsagree_welcome();
                                if (isagreeString.equals("1")) {
                                    FormItem mItem = new FormItem("homelink_list");
                                    gotoNextForm(mItem);
                                } else {
                                    FormItem mItem = new FormItem("homelink_agreement");
                                    gotoNextForm(mItem);
                                }
                            } else {
                                FormItem mItem = new FormItem("homelink_agreement");
                                gotoNextForm(mItem);
                            }
                        }
                        break;

                    default:
                        finish();
                        break;
                }
            }
        };
        new AsyncTaskManager(GBookTopActivity.this, "B2005",
                mHandler, true).execute();
    }

    /**
     * 接下来根据用户点击的事件跳转
     *
     * @param action
     */
    private void activityJump(String action) {
        // "CHARGING_USERREGISTER" opens remote charging directly. "MAP_USERREGISTER" needs
        // PermissionHelp ids 3, 4, 11 and 12, and requests them with code 13 when any is missing.
        if ("CHARGING_USERREGISTER".equals(action)) {// 是充电
            Bundle target = prepareNextFormParams(new FormItem("remote_charging"));
            ActivityFactory.getInstance().gotoNextForm(this, target);
        } else if ("MAP_USERREGISTER".equals(action)) {// 是充电站的

            if (PermissionHelp.checkPermission(this, 3)
                    && PermissionHelp.checkPermission(this, 4)
                    && PermissionHelp.checkPermission(this, 11)
                    && PermissionHelp.checkPermission(this, 12)) {
                Bundle chargingBundle = prepareNextFormParams(new FormItem("charging_station_map"));
                ActivityFactory.getInstance().gotoNextForm(this, chargingBundle);
            } else {
                PermissionHelp.requestPermission(this, 13,
                        "位置权限和存储权限", null);
            }
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem tempItem) {
        // For a login-check navigation it adds the real target as "lastAction", plus the contract
        // bean for customer info or isEvCar for remote check. A direct "mycar-remote-check" also
        // gets isEvCar.
        Bundle target = super.prepareNextFormParams(tempItem);
        if (activityActionFlg && tempItem.getAction().equals("login-check")) {
            target.putString("lastAction", itemLoginCheck);
            if (itemLoginCheck.equals("setting-customer-info")) {
                target.putSerializable("Gbook17ContractBean", contractBean);
            } else if (itemLoginCheck.equals("mycar-remote-check")) {
                if (evBean != null && evBean.getISEVCAR() != null
                        && evBean.getISEVCAR().equals("1")) {
                    target.putBoolean("isEvCar", true);
                } else {
                    target.putBoolean("isEvCar", false);
                }
            }
        } else if (tempItem.getAction().equals("mycar-remote-check")) {
            if (evBean != null && evBean.getISEVCAR() != null
                    && evBean.getISEVCAR().equals("1")) {
                target.putBoolean("isEvCar", true);
            } else {
                target.putBoolean("isEvCar", false);
            }
        }
        // Cleared on every call, whichever branch ran, so activityActionFlg covers only the
        // navigation it was set for.
        activityActionFlg = false;
        return target;
    }

    private Bundle prepare17NextFormParams(FormItem nextItem) {
        // Adds the contract bean for "owners-desk" and "setting-customer-info" and does not add
        // lastAction; like prepareNextFormParams, it clears activityActionFlg.
        Bundle target = super.prepareNextFormParams(nextItem);
        if (nextItem.getAction().equals("owners-desk")) {
            target.putSerializable("Gbook17ContractBean", contractBean);

        } else if (nextItem.getAction().equals("setting-customer-info")) {
            target.putSerializable("Gbook17ContractBean", contractBean);
        }
        activityActionFlg = false;
        return target;
    }

    @Override
    protected void gotoNextForm(FormItem nextItem) {
        // A login-check click whose target AppMain already reports as authorised goes straight to
        // that target with the right extras. If it is not authorised, the login-check form itself
        // opens through the base class.
        if (!tabActionFlg && activityActionFlg && nextItem.getAction().equals("login-check")) {
            if (AppMain.isAuthorizationChecked(itemLoginCheck)) {
                if (itemLoginCheck.equals("setting-customer-info")) {
                    FormItem tempNextItem = new FormItem(itemLoginCheck);
                    Bundle target = prepare17NextFormParams(tempNextItem);
                    ActivityFactory.getInstance().gotoNextForm(this, target);
                } else if (itemLoginCheck.equals("mycar-remote-check")) {
                    FormItem tempNextItem = new FormItem(itemLoginCheck);
                    Bundle target = prepareNextFormParams(tempNextItem);
                    ActivityFactory.getInstance().gotoNextForm(this, target);
                } else {
                    FormItem tempNextItem = new FormItem(itemLoginCheck);
                    super.gotoNextForm(tempNextItem);
                }
            } else {
                super.gotoNextForm(nextItem);
            }
        } else if (nextItem.getAction().equals("owners-desk")) {
            // The owners-desk entries take this path so the contract bean goes along with them.
            Bundle target = prepare17NextFormParams(nextItem);
            ActivityFactory.getInstance().gotoNextForm(this, target);
        } else {
            super.gotoNextForm(nextItem);

        }
    }

    /**
     * 文字带链接颜色改变以及添加链接
     *
     * @param content
     * @param textView
     * @param place
     */

    public void setContentUrl(String content, TextView textView,
                              String place) {

        // 去掉^标记，并记录需要加粗的区间
        List<Integer[]> indexs = new ArrayList<Integer[]>();
        // The ^ markers are removed after the URL swap and the trim below, so the bold ranges
        // refer to the final text.
        String content_new = content;
        // The four alternatives match an http(s) URL, #text#, @name and [text]. Only matches
        // containing "http" are collected and replaced.
        final Pattern def_Pattern = Pattern.compile("((https?)://([a-zA-Z0-9\\-.]+)((?:/[a-zA-Z0-9\\-._?,;'+\\&%$=~*!():@\\\\]*)+)?)|(#(.+?)#)|(@[\\u4e00-\\u9fa5\\w\\-]+)|(\\[(.+?)\\])");
        // The matcher walks the original content while content_new is being changed;
        // String.replace swaps every copy of a matched URL, and the URL is still added to Tlinks
        // once per match.
        Matcher m = def_Pattern.matcher(content_new);
        List<String> Tlinks = new LinkedList<String>();
        while (m.find()) {
            String linkpath = m.group();
            if (linkpath.contains("http")) {
                content_new = content_new.replace(linkpath, place);
                Tlinks.add(m.group());
            }
        }
        // Trimming before replaceValue keeps the recorded bold ranges in line with the text that
        // is finally shown.
        content_new = content_new.trim();
        content_new = replaceValue(content_new, indexs);
        // With content "x ^y^ " followed by one URL, the URL becomes place, and replaceValue
        // leaves "x y " plus place with bold range [2,3] over y.
        if (content_new.contains(place)) {
            SpannableString ss = new SpannableString(content_new);
            Clickable cs = new Clickable(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FormItem formItem = new FormItem(
                                    "g-book_integral_new_two");
                            Bundle target = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                            // The link opens Tlinks.get(0), the first URL in the message.
                            target.putString("url",
                                    Tlinks.get(0));
                            target.putString("place", "开通操作指南");
                            ActivityFactory.getInstance().gotoNextForm(
                                    GBookTopActivity.this, target);
                        }
                    });
            // The clickable span always covers the last place.length() characters, so it lands on
            // place only when place ends the text.
            ss.setSpan(cs, content_new.length() - place.length(),
                    content_new.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Bold ranges are applied after the link span; they index the same final string, so
            // the two may overlap without error.
            if (indexs.size() != 0) {
                for (int i = 0; i < indexs.size(); i++) {
                    Integer[] index = indexs.get(i);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(styleSpan, index[0], index[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(ss);
            textView.setMovementMethod(LinkMovementMethod
                    .getInstance());
        } else {
            // Text without place gets only the bold ranges; the movement method is still set, so
            // any span stays tappable.
            SpannableString ss = new SpannableString(content_new);
            if (indexs.size() != 0) {
                for (int i = 0; i < indexs.size(); i++) {
                    Integer[] index = indexs.get(i);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(styleSpan, index[0], index[1],
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(ss);
            textView.setMovementMethod(LinkMovementMethod
                    .getInstance());
        }

    }

    /**
     * A link span that passes the tap to a View.OnClickListener and draws the text in the
     * gbook_url_blue colour with an underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourcesCompat.getColor(getResources(), R.color.gbook_url_blue, null));
            // setFlags replaces all paint flags with the underline flag, so anti-aliasing has to
            // be turned back on after it.
            ds.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            ds.setAntiAlias(true);
        }
    }

    /**
     * 获取更新信息
     */
    private void getEconnectMsgVerInfo() {
        // Asks for the current message-list version (E8998). A newer version downloads the list;
        // otherwise the saved file is loaded, falling back to the bundled asset.
        Handler handler = new Handler(this.getMainLooper()) {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        MsgVerBean bean = new MsgVerBean();
                        String result = InsurancePointConnector.getInstance().receiveMsgVerInfo((String) msg.obj, bean);
                        if (result.equals("0E8000")) {
                            // The reported version must parse as a float; a parse failure in the
                            // handler is not caught.
                            newVer = Float.parseFloat(bean.getMsgVer());
                            SharedPreferences preferences = getSharedPreferences("msgVer", MODE_PRIVATE);

                            // A stored "0.00", empty or missing value counts as 0, so any positive
                            // new version triggers a download. Stored "1.05" against new 1.10
                            // downloads as well.
                            String oldVer = preferences.getString("ecMsgVer", "0.00");
                            float oldver = 0;
                            if (!"0.00".equals(oldVer) && !"".equals(oldVer) && (oldVer) != null) {
                                oldver = Float.parseFloat(oldVer);
                            }
                            if (newVer > oldver) {
                                getEconnectMsgInfo();
                            } else {
                                try {
                                    // loadXML is tried on the saved copy in the app's file area
                                    // first; a false result moves on to the bundled asset.
                                    // Exceptions are only logged.
                                    if (!EconnectMessageHelp.loadXML(getFileStreamPath("EconnectMessageList.xml"))) {
                                        EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (!EconnectMessageHelp.loadXML(getFileStreamPath("EconnectMessageList.xml"))) {
                                    EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        // Reply codes other than 0 close the activity.
                        finish();
                        break;
                }
            }
        };
        new AsyncTaskManager(this, "E8998", handler, true).execute();
    }

    /**
     * 通过接口获取EcMsgInfo列表详情
     */
    private void getEconnectMsgInfo() {

        // Downloads the full message list (E8999). XML that loadXML accepts is saved for later
        // starts; otherwise the bundled asset is loaded instead.
        Handler handler = new Handler(this.getMainLooper()) {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        try {
                            if (EconnectMessageHelp.loadXML((String) msg.obj)) {
                                EconnectMessageHelp.saveMessageXML(GBookTopActivity.this, (String) msg.obj);
                            } else {
                                EconnectMessageHelp.loadXML(getAssets().open("EconnectMessageList.xml"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        finish();
                        break;
                }
            }
        };
        //发送请求
        new AsyncTaskManager(this, "E8999", handler, true).execute();
    }

    // 获取车辆空调状态并跳转远程空调画面
    private void getCarInfo() {
        // Reads the live vehicle state (E8001) and opens the remote air-conditioner form that fits
        // its HVAC state. A failing request code shows the e-connect message dialog with that
        // code.
        Handler handler = new Handler(this.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        String result = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                        if (result.equals("0E8000")) {

                            // The listed XML paths are forced to objects so Gson can map them even
                            // when the XML has only one element there.
                            XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj).forceClassForPath("/SPML/e-ML/PositionInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                                    .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                                    .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                                    .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                                    .forceList("").build();

                            // The SPML/e-ML part is turned back into JSON and mapped again onto
                            // CarInfo, so CarInfo gets only that subtree.
                            EmlBean noodle = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                            CarInfo carInfo = null;
                            FormItem item = null;
                            try {
                                // A conversion failure leaves carInfo null and shows the default error.
                                carInfo = new Gson().fromJson(new Gson().toJson(noodle.getSPML().getEML()), CarInfo.class);
                            } catch (Exception e) {
                                handleNoData(R.string.dlg_msg_error_default);
                            }

                            if (carInfo != null) {
                                carInfo.setCode(result);
                                // 空调信息
                                CarInfo finalCarInfo = carInfo;

                                // Without return code "000000" and an HVAC mode and prohibition
                                // signal present, nothing is opened and no dialog is shown.
                                if (finalCarInfo.getReturnCode() != null &&
                                        finalCarInfo.getReturnCode().equals("000000") &&
                                        finalCarInfo.getVehicleInfo() != null &&
                                        finalCarInfo.getVehicleInfo().getRemoteHvacInfo() != null &&
                                        finalCarInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode() != null &&
                                        finalCarInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal() != null) {

                                    String mode = finalCarInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacMode();
                                    String closeSign = finalCarInfo.getVehicleInfo().getRemoteHvacInfo().getRemoteHvacProhibitionSignal();

                                    // Mode "1" with signal "0" checks the blower. Status "1", "2"
                                    // or "3" opens "remote_operation" with the whole CarInfo; any
                                    // other status opens "remote_air_conditioner" with the set
                                    // temperature.
                                    if ("1".equals(mode) && "0".equals(closeSign)) {
                                        // 如果风扇状态非“停止”状态的场合
                                        if (finalCarInfo.getVehicleInfo() != null &&
                                                finalCarInfo.getVehicleInfo().getRemoteHvacInfo() != null) {
                                            String fanStatus = finalCarInfo.getVehicleInfo().getRemoteHvacInfo().getBlowerStatus();
                                            if (fanStatus.equals("1") || fanStatus.equals("2") || fanStatus.equals("3")) {
                                                item = new FormItem("remote_operation");// 空调已开
                                                Bundle target = prepareNextFormParams(item);
                                                target.putSerializable("CarInfo", finalCarInfo);
                                                ActivityFactory.getInstance().gotoNextForm(GBookTopActivity.this, target);
                                            } else {// 空调未开
                                                item = new FormItem("remote_air_conditioner");
                                                Bundle target = prepareNextFormParams(item);
                                                if (finalCarInfo != null && finalCarInfo.getVehicleInfo() != null && finalCarInfo.getVehicleInfo().getRemoteHvacInfo() != null) {
                                                    target.putSerializable("Temperature", finalCarInfo.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                                }
                                                ActivityFactory.getInstance().gotoNextForm(GBookTopActivity.this, target);
                                            }
                                        }
                                    } else {// 空调未开
                                        // Any other mode or signal opens the setting form in the
                                        // same way as a stopped blower.
                                        item = new FormItem("remote_air_conditioner");
                                        Bundle target = prepareNextFormParams(item);
                                        if (finalCarInfo != null && finalCarInfo.getVehicleInfo() != null && finalCarInfo.getVehicleInfo().getRemoteHvacInfo() != null) {
                                            target.putSerializable("Temperature", finalCarInfo.getVehicleInfo().getRemoteHvacInfo().getSettingTemperature());
                                        }
                                        ActivityFactory.getInstance().gotoNextForm(GBookTopActivity.this, target);
                                    }

                                }
                            }
                        } else {// 车机请求，错误码
                            DialogHint.showEConnectMessageDialog(GBookTopActivity.this,
                                    null,
                                    result,
                                    "请求发送失败。请稍后重试。§确定"
                            );
                        }
                        break;
                    default:
                        break;
                }
            }

            ;
        };
        // Unlike the other requests here, this one passes an empty string to execute().
        new AsyncTaskManager(this, "E8001", handler, true).execute("");
    }

    // 切换车辆安全预警与健康诊断报告模块的显示（1：显示健康诊断报告，0：显示车辆安全预警）
    public void SetHealthHidden(String displayFlgHidden) {
        // Values other than "1" and "0" leave both cards as they are.
        if ("1".equals(displayFlgHidden)) {
            //隐藏车辆安全预警模块
            warning_notice.setVisibility(View.GONE);
            gbook_warning_notice_detailed_info.setVisibility(View.GONE);
            //显示健康诊断报告模块
            health.setVisibility(View.VISIBLE);
        } else if ("0".equals(displayFlgHidden)) {
            //恢复显示车辆安全预警模块
            warning_notice.setVisibility(View.VISIBLE);
            gbook_warning_notice_detailed_info.setVisibility(View.VISIBLE);
            //隐藏健康诊断报告模块
            health.setVisibility(View.GONE);
        }
    }

    // 健康诊断报告的红点提示
    public void PushRedDot() {
        // Only when both AppMain counters are zero is the dot made INVISIBLE, which keeps its
        // layout space; any non-zero count shows it.
        if (AppMain.getInstance().faulwarnum == 0 && AppMain.getInstance().monupdnum == 0) {
            if (health_push_text != null) {
                health_push_text.setVisibility(View.INVISIBLE);
            }
        } else {
            if (health_push_text != null) {
                health_push_text.setVisibility(View.VISIBLE);
            }
        }
    }

    // 显示智能驾驶评分入口
    private void showSDSLayoutOrNot(boolean btnFlag, final String url) {
        // The card is chosen from the member layout's current visibility, so this must run after
        // updateState. Both cards open the SDS form with the decoded URL only when SDSONOFF is
        // "1"; otherwise the SDSWARNMSG tips dialog is shown.
        if (btnFlag) {
            if (yes_gbook_user_layout.getVisibility() == View.VISIBLE) {
                ImageView img_gbook_sds_yes = findViewById(R.id.img_gbook_sds_yes);
                DisplayUtil.setGbookTopSds(GBookTopActivity.this, img_gbook_sds_yes);
                card_sds_yes.setVisibility(View.VISIBLE);
                card_sds_no.setVisibility(View.GONE);
                card_sds_yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (AppMain.onOff.equals("1")) {
                            TrackHelper.track()
                                    .screen(AppMain.getPiwikPath("/G-BOOK/zhinengjiashipingfen"))
                                    .title("zhinengjiashipingfen")
                                    .dimension(2, "zhinengjiashipingfen")
                                    .with(getTracker());
                        }

                        // The SDSONOFF switch is read on each tap, not when the card is set up.
                        if ("1".equals(GbmoInterface.getServiceVal("SDSONOFF"))) {
                            FormItem formItem = new FormItem("action_gbook_sds");
                            Bundle target = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                            target.putString("URL", url);
                            ActivityFactory.getInstance().gotoNextForm(GBookTopActivity.this, target);
                        } else {
                            DialogHint.showTipsDialog(GBookTopActivity.this, null, "SDSWARNMSG",
                                    "自2021年10月29日起，我们将对健康诊断报告服务、智能驾驶评分服务、能耗履历服务进行平台技术调整，调整期间上述服务将暂停提供，后续更新信息还请随时关注。如有其他疑问请致电智行互联服务中心。");
                        }

                    }
                });
            } else {
                ImageView img_gbook_sds_no = findViewById(R.id.img_gbook_sds_no);
                DisplayUtil.setGbookTopSds(GBookTopActivity.this, img_gbook_sds_no);
                card_sds_no.setVisibility(View.VISIBLE);
                card_sds_yes.setVisibility(View.GONE);
                card_sds_no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (AppMain.onOff.equals("1")) {
                            TrackHelper.track()
                                    .screen(AppMain.getPiwikPath("/G-BOOK/zhinengjiashipingfen"))
                                    .title("zhinengjiashipingfen")
                                    .dimension(2, "zhinengjiashipingfen")
                                    .with(getTracker());
                        }

                        if ("1".equals(GbmoInterface.getServiceVal("SDSONOFF"))) {
                            FormItem formItem = new FormItem("action_gbook_sds");
                            Bundle target = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                            target.putString("URL", url);
                            ActivityFactory.getInstance().gotoNextForm(GBookTopActivity.this, target);
                        } else {
                            DialogHint.showTipsDialog(GBookTopActivity.this, null, "SDSWARNMSG",
                                    "自2021年10月29日起，我们将对健康诊断报告服务、智能驾驶评分服务、能耗履历服务进行平台技术调整，调整期间上述服务将暂停提供，后续更新信息还请随时关注。如有其他疑问请致电智行互联服务中心。");
                        }
                    }
                });
            }
        } else {
            card_sds_yes.setVisibility(View.GONE);
            card_sds_no.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes a Base64 URL with default flags into a string using the platform charset. An empty
     * input or a decode failure returns "".
     */
    private String transUrl(String url) {
        String str = "";
        if (TextUtils.isEmpty(url)) {
            return str;
        }
        try {
            byte[] bytes = Base64.decode(url, Base64.DEFAULT);
            str = new String(bytes);
            return str;
        } catch (Exception e) {
            return str;
        }
    }
}
