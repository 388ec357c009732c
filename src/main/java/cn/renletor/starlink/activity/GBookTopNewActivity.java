/*
 * Hosts the vehicle cloud-service top screen, which swaps between vehicle information, vehicle
 * setting and vehicle position fragments in one container and shows an insurance points panel and
 * a car photo above them. onCreate reads three "0"/"1" visibility flags from the shared GBookUser
 * and picks the first enabled tab. Setting and position tabs first pass a "login-check" form
 * unless authorization is already recorded. In that case onResume later opens the matching
 * fragment from AppMain's isReload and displayType. Pull-to-refresh runs sendJiFen and
 * getMyCarInfo, which show cached XML at once and then request fresh data through AsyncTaskManager
 * handlers.
 */
package cn.renletor.starlink.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.fragment.GBookCarSettingFragment;
import cn.renletor.starlink.fragment.GbookCarInformationFragment;
import cn.renletor.starlink.fragment.GbookCarPositionFragment;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.util.InsuranceInfo;
import cn.renletor.starlink.util.ServiceData23002;
import cn.renletor.starlink.util.ServiceDataE8040;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.vehicle.tools.ConversionTools;
import cn.renletor.starlink.vehicle.utils.UserProfileDialog;
import cn.renletor.starlink.vehicle.utils.VehicleSpHelp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.piwik.sdk.extra.TrackHelper;

public class GBookTopNewActivity extends BaseFormActivity {
    private LinearLayout gbook_car_information; //我的车辆信息
    private LinearLayout gbook_car_setting; //车辆设置
    private LinearLayout gbook_car_position; //车辆位置

    private LinearLayout gbook_integral; //保险积分
    private TextView gbook_integral_sum; //保险积分

    private ImageView head_image; //车辆一览　车辆照片
    private RelativeLayout mycar_image_layout;

    private View view_information; //底部线条（车辆信息）
    private View view_setting; //底部线条（车辆设置）
    private View view_position; //底部线条（车辆位置）

    private TextView carinformation; //我的车辆信息
    private TextView carsetting; //车辆设置
    private TextView carposition; //车辆位置

    private LinearLayout gbook_all;

    private String Car_information;
    private String Car_setting;
    private String Car_location;

    // 循环刷新控件
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    //是否首次 onResume
    private boolean isFirst = true;

    //全局化gbook对象
    GBookUser gbook = AppMain.getGBookUser();
    //全局化我的车辆信息对象
    private GbookCarInformationFragment information;

    /**
     * Form action name passed on as "lastAction" when this screen starts a login-check; set to
     * "g_book_top_new" before each auth redirect.
     */
    private String itemLoginCheck = "";

    /**
     * Marks that this screen itself raised the login-check. prepareNextFormParams reads it and
     * then clears it, and gotoNextForm uses it to skip the check once authorization is recorded.
     */
    protected boolean activityActionFlg = false;
    private String state = LOGIN;
    private static final String LOGIN = "login", CAR_SETTING = "car_setting", CAR_POSTION = "car_position";

    /**
     * Set to true right after the 23002 request starts and cleared only when the handler receives
     * message 0. While it is true, sendJiFen just re-shows cached data and sends nothing.
     */
    private boolean isGetIntegral = false; // 保险积分 接口IF-23002 状态标识
    private boolean isGetService = false; // 一览信息 接口IF-E8040 状态标识
    private boolean isOnRefresh = false; // 是否刷新中
    private boolean isFirstIn = true; // 是否第一次进入


    private UserProfileDialog userProfileDialog;

    /**
     * Static, so the values are shared by every instance of this screen. Setting and position tabs
     * demand the login-check only while their flag equals "0".
     */
    public static String isfirst = "0";
    public static String issecond = "0";

    /**
     * Filled by analysisIntegral from the 23002 XML; the points click handler reads its insurance
     * flag to choose the "position" extra.
     */
    private InsuranceInfo insurance; // 保险积分对象

    /**
     * Builds the initial tab state and then starts a refresh. The views used below must already be
     * bound by resetControls before these lines run. Each of the three flags is normalised so that
     * null or "" counts as "0". The tabs then win in order: information, then setting, then
     * position. For example, information="0", setting="1", location="0" gives state CAR_SETTING
     * and, once authorized, the setting fragment with the position tab, the setting underline and
     * gbook_all hidden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips every fragment transaction, so fragments the system restores are
        // not added a second time on top of themselves.
        if (savedInstanceState != null) {
            // 避免程序被回收回来,fragment加载错乱
            return;
        }
        // 要有MenuBar
        setTabMenuBar(AppMain.getContractForm());
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //取得情报相关数据情報相関データ
        Car_information = gbook.getCAR_INFORMATION();
        Car_setting = gbook.getCAR_SETTING();
        Car_location = gbook.getCAR_LOCATION();
        // A missing or empty flag is treated as "0", so later equals() calls never see null and
        // the tab is hidden.
        if (Car_information == null || Car_information.equals("")) {
            Car_information = "0";
        }
        if (Car_setting == null || Car_setting.equals("")) {
            Car_setting = "0";
        }
        if (Car_location == null || Car_location.equals("")) {
            Car_location = "0";
        }
        //車両情報の表示
        if (Car_information.equals("1")) {
            // When isReload is set, onResume adds the fragment that matches displayType, so adding
            // the information fragment here as well would stack two fragments in the container.
            if (!AppMain.getInstance().isReload) {
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aichexinxi")).title("aichexinxi")
                            .dimension(2, "aichexinxi").with(getTracker());
                }
                information = new GbookCarInformationFragment();
                transaction.add(R.id.fragmentlayout, information);
                transaction.addToBackStack(null);
                transaction.commit();

                iRefreshData = information;

                gbook_car_information.setEnabled(false);
                gbook_car_setting.setEnabled(true);
                gbook_car_position.setEnabled(true);
                carinformation.setEnabled(false);
                carsetting.setEnabled(true);
                carposition.setEnabled(true);
            }

            gbook_car_information.setVisibility(View.VISIBLE);
            view_information.setVisibility(View.VISIBLE);
            // With information as the only enabled tab, the whole tab strip (gbook_all) and its
            // underline are hidden, leaving only the fragment.
            if (Car_setting.equals("0") && Car_location.equals("0")) {
                view_information.setVisibility(View.GONE);
                gbook_all.setVisibility(View.GONE);
            }

            if (Car_setting.equals("1")) {
                gbook_car_setting.setVisibility(View.VISIBLE);
            } else {
                gbook_car_setting.setVisibility(View.GONE);
            }

            if (Car_location.equals("1")) {
                gbook_car_position.setVisibility(View.VISIBLE);
            } else {
                gbook_car_position.setVisibility(View.GONE);
            }
        } else if (Car_information.equals("0")) {
            gbook_car_information.setVisibility(View.GONE);
        }
        //車両設定の表示
        if (Car_setting.equals("1") && Car_information.equals("0")) {
            // Analytics calls are made only when AppMain.onOff is "1"; the same guard wraps every
            // screen track in this class.
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aicheshezhi")).title("aicheshezhi")
                        .dimension(2, "aicheshezhi").with(getTracker());
            }
            // 设置当前状态
            state = CAR_SETTING;
            // The login-check is needed only when isfirst is still "0" and no authorization result
            // is stored for "g_book_top_new". Then the auth form opens and this screen finishes,
            // so no fragment is added.
            if (isfirst.equals("0") && !AppMain.isAuthorizationChecked("g_book_top_new")) { //判断{車両情報}是否听过auth的计算

                itemLoginCheck = "g_book_top_new";
                activityActionFlg = true;
                // 进入auth画面
                FormItem gotoForm = new FormItem("login-check");
                gotoNextForm(gotoForm);
                finish();
            } else {
                //取得情報相關数据
                GBookCarSettingFragment gBookCarSettingFragment = new GBookCarSettingFragment();
                transaction.add(R.id.fragmentlayout, gBookCarSettingFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                gbook_car_setting.setVisibility(View.VISIBLE);
                carsetting.setTextColor(ResourcesCompat.getColor(getResources(), R.color.defaulttext, null));
                view_setting.setVisibility(View.VISIBLE);
                // If position is disabled, setting is the only tab left, so the tab strip and the
                // setting underline are hidden.
                if (Car_location.equals("1")) {
                    gbook_car_position.setVisibility(View.VISIBLE);
                } else {
                    gbook_car_position.setVisibility(View.GONE);
                    view_setting.setVisibility(View.GONE);
                    gbook_all.setVisibility(View.GONE);
                }
                gbook_car_information.setEnabled(true);
                gbook_car_setting.setEnabled(false);
                gbook_car_position.setEnabled(true);
                carinformation.setEnabled(true);
                carsetting.setEnabled(false);
                carposition.setEnabled(true);
            }
        } else if (Car_setting.equals("0")) {
            gbook_car_setting.setVisibility(View.GONE);
        }
        //車両位置情報の表示
        if (Car_location.equals("1") && Car_setting.equals("0") && Car_information.equals("0")) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aicheweizhi")).title("aicheweizhi")
                        .dimension(2, "aicheweizhi").with(getTracker());
            }
            // 设置当前状态
            state = CAR_POSTION;
            if (issecond.equals("0") && !AppMain.isAuthorizationChecked("g_book_top_new")) { //判断{車両情報}是否听过auth的计算
                itemLoginCheck = "g_book_top_new";
                activityActionFlg = true;
                // 进入auth画面
                FormItem gotoForm = new FormItem("login-check");
                gotoNextForm(gotoForm);
                finish();
            } else {
                GbookCarPositionFragment gbookCarPositionFragment = new GbookCarPositionFragment();
                transaction.add(R.id.fragmentlayout, gbookCarPositionFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                gbook_car_position.setVisibility(View.VISIBLE);
                view_position.setVisibility(View.GONE);
                gbook_all.setVisibility(View.GONE);
                gbook_car_information.setEnabled(true);
                gbook_car_setting.setEnabled(true);
                gbook_car_position.setEnabled(false);
                carinformation.setEnabled(true);
                carsetting.setEnabled(true);
                carposition.setEnabled(false);
            }
        } else if (Car_location.equals("0")) {
            gbook_car_position.setVisibility(View.GONE);
        }

        // 循环刷新 加载有关的 view 和 data
        ptrClassicFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Posting with no delay defers autoRefresh to a later pass of the main loop, after
                // onCreate has finished. autoRefresh then calls onRefreshBegin below for the first
                // data load.
                ptrClassicFrameLayout.autoRefresh();

            }
        }, 0);

        // Lets the library keep the header's last-update time per object, here this activity.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        // 设置关闭刷新头部的时间。
        ptrClassicFrameLayout.setDurationToCloseHeader(1000);
        // 开始刷新的时候 的事件处理器
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            // 检查内容是否可以下拉刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Data is fetched only for a user with navi status "1" and auth navi plan "0".
                // Otherwise the header is never told the refresh is complete.
                if ("1".equals(AppMain.getGBookUser().getNaviStatus())
                        && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                    sendJiFen();

                    // 将是否刷新标识 置为 true
                    isOnRefresh = true;
                    // isOnRefresh must be set before getMyCarInfo, because analysisService reads
                    // it synchronously on the cached-data pass to decide whether to push XML into
                    // the information fragment.
                    getMyCarInfo();
                }
            }
        });

    }

    /**
     * Binds every view this class uses and routes all tab and points clicks to onClick. The title
     * comes from the "SERVICE_NAME" replacement when one is configured; otherwise the layout's own
     * text stays.
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        head_image = (ImageView) findViewById(R.id.g_book_head_image);

        mycar_image_layout = (RelativeLayout) findViewById(R.id.mycar_image_layout);
        // Resizes the car photo area through DisplayUtil's 680-based adaptation.
        DisplayUtil.setAdaptationView680(this, mycar_image_layout);

        gbook_car_information = (LinearLayout) findViewById(R.id.gbook_car_information_layout);
        gbook_car_setting = (LinearLayout) findViewById(R.id.gbook_car_setting_layout);
        gbook_car_position = (LinearLayout) findViewById(R.id.gbook_car_position_layout);

        gbook_integral = (LinearLayout) findViewById(R.id.gbook_integral);
        gbook_integral_sum = (TextView) findViewById(R.id.gbook_integral_sum);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrClassicFrameLayout);

        view_information = findViewById(R.id.view_information);
        view_setting = findViewById(R.id.view_setting);
        view_position = findViewById(R.id.view_position);

        carinformation = (TextView) findViewById(R.id.information);
        carsetting = (TextView) findViewById(R.id.setting);
        carposition = (TextView) findViewById(R.id.position);

        gbook_all = (LinearLayout) findViewById(R.id.gbook_all);

        // Both the tab container and its label are registered, so a tap on either one reaches the
        // same case in onClick.
        gbook_car_information.setOnClickListener(this);
        gbook_car_setting.setOnClickListener(this);
        gbook_car_position.setOnClickListener(this);
        gbook_integral.setOnClickListener(this);
        carinformation.setOnClickListener(this);
        carsetting.setOnClickListener(this);
        carposition.setOnClickListener(this);

        //云服务标题设置为配置项
        TextView top_title = (TextView) findViewById(R.id.text_gbooknew_title);
        String top_titlename = AppMain.getGbookReplaceName("SERVICE_NAME");
        if (top_titlename != null && !top_titlename.equals("")) {
            top_title.setText(top_titlename);
        }
    }

    /**
     * Handles the return from the auth or profile screens. displayType "2" opens position and "3"
     * opens setting, the values that onClick stored before redirecting. Each is reset to "0" so
     * the fragment is added only once. After the first resume, the insurance points are re-read
     * each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 如果是个人情报确认后跳转回来的话
        if (AppMain.getInstance().isReload) {
            AppMain.getInstance().isReload = false;
            // Checked only after isReload has been cleared, so a displayType left at "0" just
            // clears the reload flag.
            if (AppMain.getInstance().displayType.equals("2")) {
                AppMain.getInstance().displayType = "0";
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aicheweizhi")).title("aicheweizhi")
                            .dimension(2, "aicheweizhi").with(getTracker());
                }
                // 当前车辆位置
                view_information.setVisibility(View.GONE);
                view_setting.setVisibility(View.GONE);
                view_position.setVisibility(View.VISIBLE);
                carinformation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                carsetting.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                carposition.setTextColor(ResourcesCompat.getColor(getResources(), R.color.defaulttext, null));
                GbookCarPositionFragment gbookCarPositionFragment = new GbookCarPositionFragment();
                transaction.add(R.id.fragmentlayout, gbookCarPositionFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                gbook_car_information.setEnabled(true);
                gbook_car_setting.setEnabled(true);
                gbook_car_position.setEnabled(false);
                carinformation.setEnabled(true);
                carsetting.setEnabled(true);
                carposition.setEnabled(false);
            } else if (AppMain.getInstance().displayType.equals("3")) {
                // 当前车辆设置
                AppMain.getInstance().displayType = "0";
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aicheshezhi")).title("aicheshezhi")
                            .dimension(2, "aicheshezhi").with(getTracker());
                }
                view_information.setVisibility(View.GONE);
                view_setting.setVisibility(View.VISIBLE);
                view_position.setVisibility(View.GONE);
                carsetting.setTextColor(ResourcesCompat.getColor(getResources(), R.color.defaulttext, null));
                carinformation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                carposition.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                GBookCarSettingFragment gBookCarSettingFragment = new GBookCarSettingFragment();
                transaction.add(R.id.fragmentlayout, gBookCarSettingFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                gbook_car_information.setEnabled(true);
                gbook_car_setting.setEnabled(false);
                gbook_car_position.setEnabled(true);
                carinformation.setEnabled(true);
                carsetting.setEnabled(false);
                carposition.setEnabled(true);
            }
        }

        // The first onResume comes right after onCreate, whose autoRefresh already calls
        // sendJiFen, so it only clears isFirst to avoid a duplicate request.
        if (!isFirst) {
            //获取保险积分信息。
            if ("1".equals(AppMain.getGBookUser().getNaviStatus())
                    && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                sendJiFen();
            }
        } else {
            isFirst = false;
        }
    }

    /**
     * Clicks are ignored while isProcessing is set. Tab cases recolor the labels, move the
     * underline, put a fresh fragment in the container and disable the chosen tab, so a second tap
     * on it does nothing.
     */
    @Override
    public void onClick(View v) {
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.gbook_car_information_layout:
            case R.id.information:
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aichexinxi")).title("aichexinxi")
                            .dimension(2, "aichexinxi").with(getTracker());
                }
                view_information.setVisibility(View.VISIBLE);
                view_setting.setVisibility(View.GONE);
                view_position.setVisibility(View.GONE);
                carinformation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.defaulttext, null));
                carsetting.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                carposition.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                FragmentManager fragmentManager1 = getFragmentManager();
                FragmentTransaction transaction1 = fragmentManager1.beginTransaction();
                // A new information fragment is built on each tap and becomes iRefreshData, so
                // pull-to-refresh XML goes to the instance on screen. replace() without
                // addToBackStack drops the previous tab's fragment.
                information = new GbookCarInformationFragment();
                transaction1.replace(R.id.fragmentlayout, information);
                transaction1.commit();

                iRefreshData = information;

                gbook_car_information.setEnabled(false);
                gbook_car_setting.setEnabled(true);
                gbook_car_position.setEnabled(true);
                carinformation.setEnabled(false);
                carsetting.setEnabled(true);
                carposition.setEnabled(true);
                break;
            case R.id.gbook_car_setting_layout:
            case R.id.setting:
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aicheshezhi")).title("aicheshezhi")
                            .dimension(2, "aicheshezhi").with(getTracker());
                }
                // 设置当前状态
                state = CAR_SETTING;
                if (isfirst.equals("0") && !AppMain.isAuthorizationChecked("g_book_top_new")) { //判断{車両情報}是否听过auth的计算
                    // displayType "3" is stored before the auth redirect, so when the user comes
                    // back with isReload set, onResume opens the setting fragment.
                    AppMain.getInstance().displayType = "3";
                    itemLoginCheck = "g_book_top_new";
                    activityActionFlg = true;
                    // 进入auth画面
                    FormItem gotoForm = new FormItem("login-check");
                    gotoNextForm(gotoForm);
                } else {
                    view_information.setVisibility(View.GONE);
                    view_setting.setVisibility(View.VISIBLE);
                    view_position.setVisibility(View.GONE);
                    carsetting.setTextColor(ResourcesCompat.getColor(getResources(), R.color.defaulttext, null));
                    carinformation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    carposition.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    FragmentManager fragmentManager2 = getFragmentManager();
                    FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
                    GBookCarSettingFragment gBookCarSettingFragment1 = new GBookCarSettingFragment();
                    transaction2.replace(R.id.fragmentlayout, gBookCarSettingFragment1);
                    transaction2.commit();
                    gbook_car_information.setEnabled(true);
                    gbook_car_setting.setEnabled(false);
                    gbook_car_position.setEnabled(true);
                    carinformation.setEnabled(true);
                    carsetting.setEnabled(false);
                    carposition.setEnabled(true);
                }
                break;
            case R.id.gbook_car_position_layout:
            case R.id.position:
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/aicheweizhi")).title("aicheweizhi")
                            .dimension(2, "aicheweizhi").with(getTracker());
                }
                // 设置当前状态
                state = CAR_POSTION;
                if (issecond.equals("0") && !AppMain.isAuthorizationChecked("g_book_top_new")) { //判断{車両情報}是否听过auth的计算
                    // displayType "2" makes onResume open the position fragment after the auth
                    // screen returns.
                    AppMain.getInstance().displayType = "2";
                    itemLoginCheck = "g_book_top_new";
                    activityActionFlg = true;
                    // 进入auth画面
                    FormItem gotoForm = new FormItem("login-check");
                    gotoNextForm(gotoForm);
                } else {
                    // 当前车辆位置
                    view_information.setVisibility(View.GONE);
                    view_setting.setVisibility(View.GONE);
                    view_position.setVisibility(View.VISIBLE);
                    carinformation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    carsetting.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
                    carposition.setTextColor(ResourcesCompat.getColor(getResources(), R.color.defaulttext, null));
                    FragmentManager fragmentManager3 = getFragmentManager();
                    FragmentTransaction transaction3 = fragmentManager3.beginTransaction();
                    GbookCarPositionFragment gbookCarPositionFragment = new GbookCarPositionFragment();
                    transaction3.replace(R.id.fragmentlayout, gbookCarPositionFragment);
                    transaction3.commit();
                    gbook_car_information.setEnabled(true);
                    gbook_car_setting.setEnabled(true);
                    gbook_car_position.setEnabled(false);
                    carinformation.setEnabled(true);
                    carsetting.setEnabled(true);
                    carposition.setEnabled(false);
                }
                break;
            case R.id.gbook_integral:
                //保险积分最新 跳转有积分的那个页面
                FormItem formItem = new FormItem("g-book_integral_new_one");
                // The extra "position" is true unless the insurance flag is "1"; for example, flag
                // "0" passes true. This relies on insurance having been filled by
                // analysisIntegral, which only shows this panel after a successful parse.
                Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                bundle.putBoolean("position", !insurance.getInsuranceFlag().equals("1"));
                ActivityFactory.getInstance().gotoNextForm(this, bundle);
                break;
        }
    }

    //保险积分
    private void sendJiFen() {
        // 调用本地的保险积分信息
        GbookServiceHelp db = new GbookServiceHelp();
        // Shows the stored 23002 XML first; with no stored record it passes null, which hides the
        // panel. After that, one network request is started unless an earlier one is still marked
        // as running.
        ServiceData23002 serviceData23002 = db.findServiceData23002();
        // 调用保险积分的解析方法
        if (serviceData23002 != null) {
            analysisIntegral(serviceData23002.getXmlInfo());
        } else {
            analysisIntegral(null);
        }

        db.close();

        // Only the cached display is refreshed while isGetIntegral is true; no second request is
        // sent.
        if (isGetIntegral) {
            return;
        }

        // 发保险积分通讯请求接收处理
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            // Message 0 saves msg.obj's text as the new stored 23002 record and returns. Messages
            // 1 and 3 complete the refresh header, and then finish() closes this activity, as it
            // does for any other message code.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:

                        // Clearing the flag here lets the next sendJiFen start a new request. This
                        // is the only place it is reset.
                        isGetIntegral = false;
                        // 更新本地的保险积分数据。
                        GbookServiceHelp db = new GbookServiceHelp();
                        db.addServiceData23002(msg.obj.toString());
                        return;
                    case 1:
                        // 刷新完成
                        ptrClassicFrameLayout.refreshComplete();
                        ptrClassicFrameLayout.refreshComplete();
                        break;
                    case 3:
                        //刷新完成
                        ptrClassicFrameLayout.refreshComplete();
                        break;
                }
                finish();
            }

        };

        // 拼成通讯请求文字列
        StringBuffer pData = new StringBuffer();
        // 先拼请求头
        pData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        pData.append("<SPML>");
        //通讯公共码
        pData.append("<COMMON>");
        pData.append("</COMMON>");

        pData.append("</SPML>");
        // The request body is a fixed SPML envelope with an empty COMMON element, sent as
        // operation "23002" with the final false argument.
        new AsyncTaskManager(this, "23002", mHandler, pData.toString(), false).execute(new String[0]);

        // Set after execute() so that calls made while this request is pending only redraw from
        // the cache.
        isGetIntegral = true;
    }

    //保险积分
    private void analysisIntegral(String strXmlText) {
        // Null or empty XML hides the points panel. The header's refreshComplete at the end still
        // runs on every path.
        if (strXmlText == null || "".equals(strXmlText)) {
            gbook_integral.setVisibility(View.GONE);
        } else {
            insurance = new InsuranceInfo();
            InsurancePointConnector conn = InsurancePointConnector.getInstance();
            // 获取保险积分标志
            String strInsrance = conn.receiveInsuranceInfo(strXmlText, insurance);
            // Only the result code "023000" counts as success. The panel then shows
            // insurance.getMessage(), but stays hidden unless the insurance flag is "0" or "1";
            // flag "2", for example, hides it.
            if (strInsrance.equals("023000")) {
                gbook_integral.setVisibility(View.VISIBLE);
                gbook_integral_sum.setText(insurance.getMessage());
                // 判断当前保险积分标志
                if (!insurance.getInsuranceFlag().equals("0") && !insurance.getInsuranceFlag().equals("1")) {
                    gbook_integral.setVisibility(View.GONE);
                }
            } else {
                gbook_integral.setVisibility(View.GONE);
            }
        }

        ptrClassicFrameLayout.refreshComplete();
    }

    /**
     * 获取 一览信息
     */
    private void getMyCarInfo() {
        // 调用本地解析信息
        GbookServiceHelp db = new GbookServiceHelp();
        // Same cache-then-network order as sendJiFen, for the E8040 vehicle summary. The cached
        // pass also drives the car photo and the information fragment refresh.
        ServiceDataE8040 serviceDataE8040 = db.findServiceDataE8040();
        if (serviceDataE8040 != null) {
            analysisService(serviceDataE8040.getXmlInfo());
        } else {
            analysisService(null);
        }

        db.close();

        //判断是否有正在发送的通信
        if (isGetService) {
            // A pending E8040 request stops a second one; isGetService is cleared by message 0 or
            // 1.
            return;
        }

        // 接收处理
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            // Message 0 saves the response as the new cached E8040 record. Message 1 clears the
            // pending flag and closes the refresh header. Message 3 closes the header and then
            // finishes this activity.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        //更新本地数据
                        isGetService = false;
                        GbookServiceHelp db = new GbookServiceHelp();
                        db.addServiceDataE8040(msg.obj.toString());
                        break;
                    case 1:
                        // 刷新完成
                        isGetService = false;
                        ptrClassicFrameLayout.refreshComplete();
                        break;
                    case 3:
                        //刷新完成
                        ptrClassicFrameLayout.refreshComplete();
                        finish();
                        break;
                }
            }

        };
        // No request body is passed for E8040. The flag set just after marks the request as
        // pending until the handler resets it.
        new AsyncTaskManager(this, "E8040", mHandler, false).execute(new String[0]);

        isGetService = true;
    }

    // 一览信息 解析方法
    private void analysisService(String strXmlText) {
        // With no cached record, the XML is read from the local "E8040.xml" resource through
        // Util.RedText, so the parse below always gets text.
        if (strXmlText == null) {
            strXmlText = Util.RedText(GBookTopNewActivity.this, "E8040.xml").trim(); // 读取本地数据
        }

        // 更新车辆图片
        MyCarInfoConnector conn = MyCarInfoConnector.getInstance();
        String strGBookBoot = conn.receiveGetImageUrl(strXmlText);
        // Result "010000" means the picture URL was parsed into conn.strMyCarPictureUrl. Any other
        // result shows the default error dialog.
        if (strGBookBoot.equals("010000")) {
            String strUrl = conn.strMyCarPictureUrl;
            setMyCarPicture(strUrl);
        } else {
            handleNoData(R.string.dlg_msg_error_default);
        }

        //刷新我的车辆信息
        if (!isOnRefresh || isFirstIn) {
            // The first pass after entering only clears isFirstIn. On the first autoRefresh,
            // isOnRefresh stays true, so from the next pull on the XML is pushed to the
            // information fragment. That happens only while its underline is visible, meaning that
            // tab is selected.
            isFirstIn = false;
        } else {
            isOnRefresh = false;
            // After any vehicle refresh, the profile dialog is shown only for dcmType "1" or "2"
            // whose model year passes ConversionTools.compareResult and while the "cloudOpenFirst"
            // preference returns true. Right after it is shown, setVehicleSp is called on that
            // key.
            if (iRefreshData != null && view_information != null && view_information.getVisibility() == View.VISIBLE) {
                iRefreshData.refreshData(strXmlText);
            }
        }

        //尝试点亮云服务开通提示
        userProfileDialog = new UserProfileDialog(this);
        //取得车辆情报
        GBookUser gBookUser = AppMain.getGBookUser();
        //获取车型
        String dcmType = gBookUser.getDcmType();
        //获取年款
        String dcmModelYear = gBookUser.getDcmModelYear();

        //如果车型是dcm或以上
        if ("1".equals(dcmType) || "2".equals(dcmType)) {
            //比较年款
            if (ConversionTools.compareResult(dcmModelYear)) {
                //是否已获取过个人信息生成结果，若无，弹出个人页面提示。
                if (VehicleSpHelp.getVehicleSp(this,
                        "cloudOpenFirst")) {
                    //弹个人信息页面dialog
                    userProfileDialog.showDialog(mUserProfileListener);
                    //标记 自动弹dialog 已完成
                    VehicleSpHelp.setVehicleSp(this,
                            "cloudOpenFirst");
                }
            }
        }
    }

    /**
     * Confirming the profile dialog opens the user profile form via gotoGenerate.
     */
    private UserProfileDialog.DialogListener mUserProfileListener = new UserProfileDialog.DialogListener() {
        @Override
        public void confirmButton() {
            gotoGenerate();
        }
    };

    //跳转开通，个人信息确认确认页面
    private void gotoGenerate() {
        //用户选择页面
        FormItem action = new FormItem("action_user_profile");
        // Goes through this class's gotoNextForm override; the action is not "login-check", so it
        // passes straight to the base class.
        gotoNextForm(action);
    }

    /**
     * Adds "lastAction" only for a login-check started by this screen, so the auth form knows
     * which form to open afterward.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem action) {
        Bundle params = super.prepareNextFormParams(action);
        if (activityActionFlg && action.getAction().equals("login-check")) {
            params.putString("lastAction", itemLoginCheck);
        }
        // Cleared on every call, so the flag applies to a single navigation only.
        activityActionFlg = false;
        return params;
    }

    /**
     * Skips the auth form when this screen raised a login-check but AppMain already holds a result
     * for itemLoginCheck. A tab switch (tabActionFlg true) or any other action goes straight to
     * the base class.
     */
    @Override
    protected void gotoNextForm(FormItem formItem) {
        // 非切换tab且由本画面发起auth检查时
        if ((tabActionFlg == false && activityActionFlg == true && formItem.getAction().equals(
                "login-check"))) {
            // 判断是否已经计算过动态配置
            final boolean checked = AppMain
                    .isAuthorizationChecked(itemLoginCheck);
            // With the check already done, the form named by itemLoginCheck ("g_book_top_new")
            // opens in place of "login-check".
            if (checked) {
                // 如果已计算了直接进入所配置的画面
                super.gotoNextForm(new FormItem(itemLoginCheck));
            } else {
                // 没有计算时
                super.gotoNextForm(formItem);
            }
        } else {
            super.gotoNextForm(formItem);
        }
    }

    /**
     * Shows an error dialog built from the given string resource id.
     */
    private void handleNoData(int resId) {
        // 先显示的错误消息框
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, resId);
    }

    private void setMyCarPicture(String strUrl) {
        // The image is downloaded into head_image only when the URL contains "http:" or "https:";
        // null or any other text leaves the current image.
        if (strUrl != null && (strUrl.contains("http:") || strUrl.contains("https:"))) {
            httpClientUtils.getInstance().httpClientDownImage(this, strUrl, head_image);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed without any action.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                // Any other key finishes this activity, and the event is then still passed to the
                // base class.
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set to the information fragment each time one is created; null until then, which
     * analysisService checks before use.
     */
    private refreshData iRefreshData;

    /**
     * Callback through which analysisService hands the latest E8040 XML to the information
     * fragment.
     */
    public interface refreshData {
        void refreshData(String strXmlText);
    }
}
