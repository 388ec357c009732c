/*
 * Base activity for form-driven screens. onCreate reads a form parameter Bundle and a FormItem
 * list from the launching intent, sets the layout named by its resource id and fills the
 * FormView's FormAdapter; list taps, tab clicks and the Menu key all end in gotoNextForm, which
 * either dials or hands a Bundle to ActivityFactory. Repeated taps are guarded by a click-block
 * overlay inflated into RelativeLayoutForm and by the static isProcessing flag, both cleared again
 * in onCreate, onResume and removeBlockLayout. It also builds the bottom tab bar from the current
 * GBookUser, starts external navigation, phone and browser intents, shows update dialogs and
 * totals badge counts into AppMain fields.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.ACache;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.RedPushNum;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

/**
 * Implements four listener interfaces so subclasses and tab views can register this activity
 * directly; only onClick holds routing logic here, while the selection callbacks are empty hooks
 * for subclasses to override.
 */
public class BaseFragmentActivity extends FragmentActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * PARAM_* keys are read from and written to the formParams Bundle, which is a separate Bundle
     * from the intent extras themselves.
     */
    public static final String PARAM_FORMTITLE = "formTitle";
    protected static final String PARAM_FORMID = "formId";
    protected static final String PARAM_RESID = "resId";
    protected static final String PARAM_FORMITEM = "formItem";
    protected static final String PARAM_FORMITEM_LIST = "formItemList";
    protected static final String PARAM_LAST_ACTION = "lastAction";
    protected static final String PARAM_ZENRYOKU_USER = "zenryokuUser";
    protected static final String PARAM_G_BOOK_USER = "gBookUser";

    /**
     * Keys inside the intent extras: FORM_PARAMS holds the parameter Bundle and FORM_DATA a
     * serializable ArrayList of FormItem; launchForm needs FORM_PARAMS to be present and to carry
     * PARAM_RESID.
     */
    protected static final String FORM_PARAMS = "formParams";
    protected static final String FORM_DATA = "formData";

    /**
     * Static, so shared by every instance: onClick sets it to true, and removeBlockLayout,
     * onCreate and onResume set it back to false.
     */
    public static boolean isProcessing = false;
    /**
     * Static reference to the RelativeLayoutForm of the most recent activity that created or
     * clicked; onDestroy clears it only when it still points at this instance's layout.
     */
    public static RelativeLayout relativeForm;

    protected static final String KEY_DATETIME = "datetime";
    protected static final String KEY_BEFORE_ACTIVITY = "beforeActivity";

    protected static final String KEY_MESSAGE = "message";
    protected static final String KEY_LOCATION = "location";
    protected static final String KEY_TELNO = "telno";
    protected static final String KEY_CUSTOMIZE_ID = "customizeId";
    protected static final String KEY_SPOT_NAME = "spotName";
    protected static final String KEY_TYPE_VALUE = "typevalue";

    protected static final String KEY_GROUP_ID = "groupId";

    protected ACache mCache;

    /**
     * Recycled and nulled in onDestroy when it has not already been recycled.
     */
    protected Bitmap iconBitmp = null;
    protected Bundle formParams = null;
    protected ArrayList<FormItem> formData = null;

    protected ListView mListView = null;
    private ImageView menuImg;
    private ImageView serviceImg;
    private ImageView lifeImg;
    private ImageView mineImg;
    private ImageView gbookImg;
    private TextView text_num;
    private TextView text_num2;
    private TextView carServiceNumText;
    private TextView myInfoNumText;
    protected Button buttonMenu = null;
    protected Button buttonSpot = null;
    protected Button buttonOPS = null;
    protected Button buttonHelpNet = null;
    protected Button buttonZenryoku = null;

    protected TextView buttonLMenu = null;
    protected TextView buttonMCInfo = null;
    protected TextView buttonMCSet = null;
    protected TextView buttonMyDealer = null;
    protected TextView buttonLod = null;
    protected Button buttonSetting = null;

    protected String contractStatus = null;

    /**
     * While true, onBackPressed skips the default back handling; onDestroy resets it to false.
     */
    protected boolean isBackButtonOFF = false;
    /**
     * While true, list item clicks and onClick return at once without navigating.
     */
    protected boolean loading = false;
    /**
     * Together with the static tempLastAction this carries a pending tab target across a login or
     * agreement step; prepareNextFormParams consumes and resets both.
     */
    protected boolean tabActionFlg = false;

    public static String tempLastAction = "";
    /**
     * The three car flags are copied from the GBookUser in onCreate, with null or empty replaced
     * by "0", so the equals("1") checks in setUserProfileTabMenuBar never run on null; they stay
     * "" when there is no user.
     */
    private String CAR_LOCATION = "";
    private String CAR_SETTING = "";
    private String CAR_INFORMATION = "";
    private String items = "";
    /**
     * flag and navistate are also filled from the GBookUser in onCreate and stay "" when no user
     * is present.
     */
    private String flag = "";//用户身份标识
    private String navistate = "";//判断是否开通导航服务
    private GBookUser gbook;

    /**
     * Item taps are ignored while loading; rows whose FormItem is null or has a null or empty
     * action do nothing, so only actionable rows navigate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (loading) {
                return;
            }
            hideKeyboard();
            FormAdapter adapter = (FormAdapter) parent.getAdapter();
            FormItem item = (FormItem) adapter.getItem(position);
            if (item == null || item.getAction() == null || item.getAction().equals("")) {
                return;
            }
            gotoNextForm(item);
        }
    };

    /**
     * A non-null savedInstanceState means the activity is being recreated; instead of rebuilding
     * the form, the whole task is cleared and restarted at LoginSplashActivity and this instance
     * finishes. If starting that activity throws, execution falls through to the normal setup
     * below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log4z.trace("##### onCreate: " + this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                Intent intent = new Intent(this, LoginSplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The transparent background plus LAYOUT_FULLSCREEN lets content draw behind the status
        // bar, and LIGHT_STATUS_BAR switches the status bar icons to dark.
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        //设置状态栏的背景色
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The status bar takes the b4b8c7 colour for identity "5" or for navi status "1" combined
        // with auth navi plan "0"; in every other case, including no user, it takes the title bar
        // colour.
        GBookUser gBookUser = AppMain.getGBookUser();
        if (gBookUser != null
                && ("5".equals(gBookUser.getUserIdentity())
                || ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())))) {
            window.setStatusBarColor(getResources().getColor(R.color.color_soc_b4b8c7, null));
        } else {
            window.setStatusBarColor(getResources().getColor(R.color.color_soc_titlebar, null));
        }

        // fitsSystemWindows on the first content child pads it below the status bar that
        // LAYOUT_FULLSCREEN draws over; the null check covers an empty content frame.
        ViewGroup content = findViewById(android.R.id.content);
        View rootView = content.getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);
            rootView.requestApplyInsets();
        }

        // launchForm must run before the RelativeLayoutForm lookup below, because it is the call
        // that sets the content view.
        launchForm(getIntent());
        AppMain.setActivity(this);

        // closeActivities sets the global terminate flag, so the onResume of this and every other
        // BaseFragmentActivity then finishes it.
        if (!hasAuthorizedInfo()) {
            Log4z.trace("### No authorization information was found. " + this);
            closeActivities();
        }

        // Removes any click-block overlay left in the freshly set layout and records the layout as
        // the shared relativeForm.
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (rl != null) {
            relativeForm = rl;
            removeBlockLayout(rl);
        }
        BaseFragmentActivity.isProcessing = false;
        gbook = AppMain.getGBookUser();
        // Cached user fields drive tab visibility and the G-BOOK routing in onClick; they are read
        // once here and not refreshed on resume.
        if (gbook != null) {
            flag = gbook.getUserIdentity();
            navistate = gbook.getNaviStatus();
            CAR_LOCATION = gbook.getCAR_LOCATION();
            CAR_INFORMATION = gbook.getCAR_INFORMATION();
            CAR_SETTING = gbook.getCAR_SETTING();

            //处理获取用户车况信息时出现的空值问题
            if (CAR_INFORMATION == null || CAR_INFORMATION.equals("")) {
                CAR_INFORMATION = "0";
            }

            if (CAR_LOCATION == null || CAR_LOCATION.equals("")) {
                CAR_LOCATION = "0";
            }

            if (CAR_SETTING == null || CAR_SETTING.equals("")) {
                CAR_SETTING = "0";
            }
        }
    }


    /**
     * The forced update dialog takes precedence over the optional one; the optional one is marked
     * as shown only when showUpdateDialog returns true, which this class always does and a
     * subclass can change.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (AppMain.needsToShowComUpdateDialog()) {
            showComUpdateDialog();
        } else if (AppMain.needsToShowUpdateDialog()) {
            if (showUpdateDialog()) {
                AppMain.updateDialogShowed();
            }
        }
    }

    /**
     * Re-registers this activity with AppMain so that AppMain.getActivity refers to the foreground
     * screen. A missing GBookUser or ZenryokuUser outside auto-login turns on the global terminate
     * flag, and once the flag is set every BaseFragmentActivity finishes as it resumes.
     */
    @Override
    public void onResume() {
        Log4z.trace("##### onResume: " + this);
        super.onResume();

        AppMain.setActivity(this);

        if (!hasAuthorizedInfo()) {
            AppMain.setTerminateEnabled(true);
        }

        if (AppMain.isTerminateEnabled()) {
            finish();
        }

        /*
         * 返回当前页面时，如果画面遮挡处于显示状态则删除，重置连续点击防止状态
		 */
        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (rl != null) {
            removeBlockLayout(rl);
        }

        BaseFragmentActivity.isProcessing = false;
    }

    @Override
    public void onPause() {
        Log4z.trace("##### onPause: " + this);
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log4z.trace("##### onNewIntent: " + this);
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        Log4z.trace("##### onDestroy: " + this);
        super.onDestroy();

        // relativeForm is static and shared by all instances. Destroying an instance clears it
        // only when it still holds that instance's layout, not one a newer activity set.
        formParams = null;
        // The list is cleared in place before the reference is dropped.
        if (formData != null) {
            formData.clear();
            formData = null;
        }
        mListView = null;
        buttonMenu = null;
        buttonSpot = null;
        buttonOPS = null;
        buttonHelpNet = null;
        buttonZenryoku = null;

        buttonLMenu = null;
        buttonMCInfo = null;
        buttonMCSet = null;
        buttonMyDealer = null;
        buttonLod = null;
        buttonSetting = null;

        contractStatus = null;

        isBackButtonOFF = false;

        if (relativeForm != null && relativeForm == findViewById(R.id.RelativeLayoutForm)) {
            relativeForm = null;
        }
        // The isRecycled check keeps a bitmap from being recycled twice, and nulling it stops any
        // later code from drawing with it.
        if (iconBitmp != null && !iconBitmp.isRecycled()) {
            iconBitmp.recycle();
            iconBitmp = null;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log4z.trace("##### onRestoreInstanceState: " + this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log4z.trace("##### onSaveInstanceState: " + this);
        super.onSaveInstanceState(outState);
    }

    /**
     * The hardware Menu key jumps to the action_soc_control_car form and reports the event as not
     * consumed; all other keys get the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            FormItem item = new FormItem("action_soc_control_car");
            gotoNextForm(item);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log4z.trace("##### onConfigurationChanged: " + this);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Uses PARAM_FORMTITLE from formParams and falls back to an empty title when the Bundle or the
     * key is missing.
     */
    protected void updateFormTitle() {
        String formTitle = "";
        if (formParams != null) {
            String ft = formParams.getString(PARAM_FORMTITLE);
            if (ft != null) {
                formTitle = ft;
            }
        }
        this.setTitle(formTitle);
    }

    /**
     * Requires extras carrying FORM_PARAMS; a missing Bundle throws NullPointerException, and a
     * missing PARAM_RESID reads as 0 and reaches setContentView. The order matters: the layout is
     * set, resetControls finds the views and installs an empty FormAdapter, then updateData pushes
     * formData into that adapter.
     */
    private void launchForm(Intent intent) {
        Bundle extras = intent.getExtras();
        formParams = extras.getBundle(FORM_PARAMS);
        formData = (ArrayList<FormItem>) extras.getSerializable(FORM_DATA);
        setContentView(formParams.getInt(PARAM_RESID));
        resetControls();
        updateData();
    }


    /**
     * For the "dial" action the item's value is dialled only if PermissionHelp grants permission
     * code 7; otherwise permission is requested and nothing is dialled, so the user has to tap
     * again. Every other action goes through the overridable prepareNextFormParams and then
     * ActivityFactory.
     */
    protected void gotoNextForm(FormItem formItem) {
        if (formItem.getAction().equals("dial")) {
            if (PermissionHelp.checkPermission(this, 7)) {
                call(formItem.getValue());
            } else {
                PermissionHelp.requestPermission(this, 7, "打电话权限", null);
            }
        } else {
            Bundle params = prepareNextFormParams(formItem);
            ActivityFactory.getInstance().gotoNextForm(this, params);
        }
    }

    /**
     * Example: with tabActionFlg true and tempLastAction "my_info", an action of "login-check"
     * gets lastAction="my_info" in its params and both fields reset, so later navigations no
     * longer carry it; any other action leaves the flag pending.
     */
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItem);
        if (tabActionFlg && (formItem.getAction().equals("login-check") ||
                formItem.getAction().equals("secrecy_agreements"))) {
            params.putString(PARAM_LAST_ACTION, tempLastAction);
            tabActionFlg = false;
            tempLastAction = "";
        }
        return params;
    }

    /**
     * Hook returning null here; subclasses that build their own list override it.
     */
    protected ArrayList<FormItem> prepareFormData() {
        return null;
    }

    /**
     * formBody is cast to FormView but kept as a ListView. The adapter starts with an empty list,
     * and updateData later relies on it being a FormAdapter.
     */
    protected void resetControls() {
        updateFormTitle();

        mListView = (FormView) findViewById(R.id.formBody);
        if (mListView != null) {
            mListView.setOnItemClickListener(itemClickListener);

            FormAdapter adapter = new FormAdapter(this, new ArrayList<FormItem>() {
            });
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Does nothing when the layout has no formBody or the intent carried no FORM_DATA.
     */
    protected void updateData() {
        if (mListView != null && formData != null) {
            FormAdapter adapter = (FormAdapter) mListView.getAdapter();
            adapter.updateItems(formData);
        }
    }

    /**
     * Central handler for tab bars and form buttons. It blocks double taps, then picks a target
     * form from the clicked id and the current form id, and navigates only when a target was
     * chosen.
     */
    @Override
    public void onClick(View target) {
        if (loading) {
            return;
        }
        final int targetId = target.getId();

        // isProcessing is set first; if an overlay from an earlier tap is still present the click
        // is dropped, otherwise an overlay is added. When the form has no RelativeLayoutForm there
        // is no guard, and isProcessing stays true until a later reset.
        BaseFragmentActivity.isProcessing = true;
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (relativeLayout != null) {
            relativeForm = relativeLayout;
            if (checkBlockLayout(relativeLayout)) {
                return;
            }
            addBlockLayout(relativeLayout);
        }

        FormItem nextFormItem = null;
        hideKeyboard();

        // Each tab branch requires the current form to differ from its target. Example: on
        // "my_info", tapping the mine tab matches no branch, falls to the final else, removes the
        // overlay just added, and navigates nowhere.
        String currentFormId = formParams.getString(PARAM_FORMID);
        if (targetId == R.id.linear_tab_menu && !currentFormId.equals("action_soc_control_car")) {
            // Piwik tracking runs only when AppMain.onOff is "1"; each tab logs a screen path from
            // getPiwikPath, a title, and custom dimension 1 set to the same label.
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/shouye")).title("shouye").dimension(1, "shouye")
                        .with(this.getTracker());
            }
            nextFormItem = new FormItem("action_soc_control_car");
        } else if (targetId == R.id.relative_tab_service && !currentFormId.equals("carservice_active_top")) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/chefuwu")).title("chefuwu")
                        .dimension(1, "chefuwu").with(this.getTracker());
            }
            nextFormItem = new FormItem("carservice_active_top");
        } else if (targetId == R.id.g_book_layout && !currentFormId.equals("g_book_top_new")
                && "3".equals(flag) && !navistate.equals("0") && !currentFormId.equals("action_soc_control_car")) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/GBOOK")).title("GBOOK").dimension(1, "GBOOK")
                        .with(this.getTracker());
            }
            GBookUser gBookUser = AppMain.getGBookUser();
            String userIdentityT = gBookUser.getUserIdentity();
            String DcmTypeF = gBookUser.getDcmType();
            String DcmModelYearF = gBookUser.getDcmModelYear();
            String AuthNaviPlanF = gBookUser.getAuthNaviPlan();
            String strTomark = null;
            if (!"3".equals(userIdentityT)) {
                if ("1".equals(DcmTypeF) || "2".equals(DcmTypeF)) {
                    boolean isTrue = ConversionTools.compareResult(DcmModelYearF);
                    if (isTrue) {
                        if ("1".equals(navistate) && "0".equals(AuthNaviPlanF)) {
                            strTomark = "action_soc_control_car";
                        } else {
                            strTomark = "g_book_top_new";
                        }
                    } else {
                        strTomark = "g_book_top_new";
                    }
                } else {
                    strTomark = "g_book_top_new";
                }
            } else {
                strTomark = "g_book_top_new";
            }

            if (AppMain.isAuthorizationChecked(strTomark)) {
                nextFormItem = new FormItem(strTomark);
            } else {
                nextFormItem = new FormItem(strTomark);
            }
        } else if (targetId == R.id.g_book_layout && !currentFormId.equals("g-book")
                && !currentFormId.equals("g_book_top_new") && !currentFormId.equals("action_soc_control_car")) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/GBOOK")).title("GBOOK").dimension(1, "GBOOK")
                        .with(this.getTracker());
            }
            GBookUser gBookUser = AppMain.getGBookUser();
            String userIdentityT = gBookUser.getUserIdentity();
            String DcmType = gBookUser.getDcmType();
            String DcmModelYear = gBookUser.getDcmModelYear();
            String authNaviPlan = gBookUser.getAuthNaviPlan();
            String strT = null;
            if (!"3".equals(userIdentityT)) {
                if ("1".equals(DcmType) || "2".equals(DcmType)) {
                    boolean isTrue = ConversionTools.compareResult(DcmModelYear);
                    if (isTrue) {
                        if ("1".equals(navistate) && "0".equals(authNaviPlan)) {
                            strT = "action_soc_control_car";
                        } else {
                            strT = "g-book";
                        }
                    } else {
                        strT = "g-book";
                    }
                } else {
                    strT = "g-book";
                }
            } else {
                strT = "g-book";
            }

            if (AppMain.isAuthorizationChecked(strT)) {
                nextFormItem = new FormItem(strT);
            } else {
                nextFormItem = new FormItem(strT);
            }
        } else if (targetId == R.id.relative_tab_mine && !currentFormId.equals("my_info")) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/wo")).title("wo").dimension(1, "wo")
                        .with(this.getTracker());
            }
            nextFormItem = new FormItem("my_info");
        } else if (targetId == R.id.relative_tab_carlife && !currentFormId.equals("owners-car")) {
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/cheshenghuo")).title("cheshenghuo")
                        .dimension(1, "cheshenghuo").with(this.getTracker());
            }
            nextFormItem = new FormItem("owners-car");
        } else if (targetId == R.id.button3
                && currentFormId.equals("owners-desk")) {
            nextFormItem = null;

        }

        else if (targetId == R.id.GLink_ButtonSetting
                && !currentFormId.equals("setting-top")) {  //进入设置页面
            nextFormItem = new FormItem("setting-top");

        } else if (targetId == R.id.Button_elexusclub_check
                && currentFormId.equals("e-lexus-vehicle-link")) {  //关联ELexusID 点击IDカード
            nextFormItem = null;

        }  else if (targetId == R.id.Button_elexusclub_check
                && currentFormId.equals("setting-vehicle-link")) {  //车辆绑定
            nextFormItem = null;

        }
        else if (targetId == R.id.Button_elexusclub_check
                && currentFormId.equals("setting-vehicle-link-release")) { //车辆解绑
            nextFormItem = null;
        }

        else if (targetId == R.id.ButtonElexusclubEnter
                && currentFormId.equals("setting-e-lexus-id-change")) { //注销CLUB会员
            nextFormItem = null;

        } else if (targetId == R.id.ButtonElexusclubEnter
                && currentFormId.equals("setting-e-lexus-pw-change")) { //重置密码
            nextFormItem = null;

        } else if (targetId == R.id.start_navigation &&
                currentFormId.equals("owners-desk")) {
            //点击导航按钮的点击事件

        } else {
            // Fallback for unmatched clicks and for taps on the current tab. It removes the
            // overlay added above and thereby resets isProcessing; relativeForm is reassigned even
            // when the lookup returned null.
            relativeForm = relativeLayout;
            if (checkBlockLayout(relativeLayout)) {
                /*
                 * 不是以上的点击处理时,如果处于遮挡状态,则取消遮挡状态
				 */
                removeBlockLayout(relativeLayout);
            }
        }

        if (nextFormItem != null) {
            gotoNextForm(nextFormItem);
        }
    }

    /**
     * Setting the global terminate flag before finishing makes each other BaseFragmentActivity
     * finish itself in onResume.
     */
    protected void closeActivities() {
        AppMain.setTerminateEnabled(true);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (loading) {
            return;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Authorised during auto-login, or when both the GBookUser and the ZenryokuUser are loaded in
     * AppMain.
     */
    protected boolean hasAuthorizedInfo() {
        return AppMain.isNowUnderAutoLogin() || (AppMain.getGBookUser() != null && AppMain.getZenryokuUser() != null);
    }

    /**
     * Hides the soft keyboard only for screens with a visible EditTextSearch, using that view's
     * window token.
     */
    protected void hideKeyboard() {
        View searchText = findViewById(R.id.EditTextSearch);
        if (searchText != null) {
            int visibility = searchText.getVisibility();
            if (visibility == View.VISIBLE) {
                IBinder binder = searchText.getWindowToken();
                AppMain.hideKeyboard(binder);
            }
        }
    }

    protected boolean call(String callNumber) {
        return call(callNumber, false);
    }

    /**
     * A null or empty number shows the default error dialog and returns false. The "tel:" prefix
     * is added only when missing, so "0123" and "tel:0123" both become "tel:0123". ACTION_CALL
     * starts only with permission code 7, and the for-result variant uses REQUEST_CALL. The
     * boolean reports only the empty-number and no-handler failures.
     */
    protected boolean call(String callNumber, boolean startActivityForResult) {
        Log4z.error("callNumber:" + callNumber);
        if (callNumber == null || callNumber.equals("")) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        }
        String uriStr = "tel:" + callNumber;
        if (callNumber.startsWith("tel:")) {
            uriStr = callNumber;
        }
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        try {
            if (PermissionHelp.checkPermission(this, 7)) {
                if (startActivityForResult) {
                    this.startActivityForResult(intent, ActivityFactory.REQUEST_CALL);
                } else {
                    startActivity(intent);
                }
            }
        } catch (android.content.ActivityNotFoundException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            Log4z.fatal(e, "BaseFormActivity.call");
            return false;
        }
        return true;
    }

    /**
     * A null or empty url shows the error dialog. With confirmNeeded, the browser opens only when
     * the confirmation dialog sends message what == 1 to the main-looper Handler, and that
     * Handler's error dialog goes to the activity AppMain currently holds rather than to this one.
     */
    protected void browse(final String url, boolean confirmNeeded) {
        if (url == null || url.equals("")) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return;
        }
        if (confirmNeeded) {
            Handler confirmHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR,
                                    R.string.dlg_msg_error_default);
                            Log4z.fatal(e, "BaseFormActivity.browse");
                        }
                    }
                }
            };
            DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, R.string.dlg_msg_run_browser, confirmHandler);
        } else {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.browse");
            }
        }
    }

    protected void browse(final String url) {
        browse(url, false);
    }

    /**
     * dtel must be non-null, since it is compared before any null check. The marker value
     * "CarPositionDetailActivity" switches the mode to walk and blanks dtel so it is not sent as a
     * phone number. Name and address travel as UTF-8 byte arrays and coordinates as strings;
     * encoding and missing-handler failures show an error dialog and return false.
     */
    protected boolean runZenryoku(String dname, String dlat, String dlon, String daddr, String dtel) {
        Log4z.trace("### BaseFormActivity.runZenryoku dname: " + dname
                + " dlat: " + dlat
                + " dlon: " + dlon
                + " daddr: " + daddr
                + " dtel: " + dtel);
        try {
            Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");
            if (dtel.equals("CarPositionDetailActivity")) {
                intent.putExtra("mode", "walk");
                dtel = "";
            } else {
                intent.putExtra("mode", "car");
            }
            if (dname != null && !dname.equals("")) {
                intent.putExtra("dname", dname.getBytes("UTF-8"));
            }
            intent.putExtra("dlat", dlat);
            intent.putExtra("dlon", dlon);
            if (daddr != null && !daddr.equals("")) {
                intent.putExtra("daddr", daddr.getBytes("UTF-8"));
            }
            if (dtel != null && !dtel.equals("")) {
                intent.putExtra("dtel", dtel);
            }
            intent.putExtra("datum", "wgs");
            intent.putExtra("cpuid", Utility.getCpuId(this));
            intent.putExtra("cpapp", "glink");

            // NEW_TASK with CLEAR_TOP starts the navigation app in its own task and drops any
            // activities stacked above an existing instance of its target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } catch (UnsupportedEncodingException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        } catch (android.content.ActivityNotFoundException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        }
    }


    /**
     * The last item becomes the destination (d* keys, plus address and phone) and each earlier
     * item becomes a numbered waypoint with name and coordinates only. Example with three items:
     * items 0 and 1 fill v1name/v1lat/v1lon and v2name/v2lat/v2lon, and item 2 fills
     * dname/dlat/dlon/daddr/dtel. An empty or null list returns false without starting anything.
     */
    protected boolean runZenryoku(ArrayList<FormItem> itemList) {
        if (itemList == null || itemList.size() < 1) {
            return false;
        }
        try {
            Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");
            intent.putExtra("mode", "car");
            int totalItemNum = itemList.size();
            for (int i = 0; i < totalItemNum; i++) {
                FormItem formItem = itemList.get(i);
                String dname = formItem.getValue();
                // Each item needs a non-null "location" entry of the form "lat,lon"; any other
                // number of comma parts leaves that point's coordinates as empty strings.
                String location = (String) formItem.map.get(KEY_LOCATION);
                String[] locationArray = location.split(",");
                String dlat = "";
                String dlon = "";
                if (locationArray != null && locationArray.length == 2) {
                    dlat = MyLocation.getLatitudeStr(locationArray[0], true, 3);
                    dlon = MyLocation.getLongitudeStr(locationArray[1], true, 3);
                }
                String daddr = formItem.getExtra();
                String dtel = (String) formItem.map.get(KEY_TELNO);
                if (i == totalItemNum - 1) {
                    if (dname != null && !dname.equals("")) {
                        intent.putExtra("dname", dname.getBytes("UTF-8"));
                    }
                    intent.putExtra("dlat", dlat);
                    intent.putExtra("dlon", dlon);
                    if (daddr != null && !daddr.equals("")) {
                        intent.putExtra("daddr", daddr.getBytes("UTF-8"));
                    }
                    if (dtel != null && !dtel.equals("")) {
                        intent.putExtra("dtel", dtel);
                    }
                } else {
                    String vnum = String.valueOf(i + 1);
                    if (dname != null && !dname.equals("")) {
                        intent.putExtra("v" + vnum + "name", dname.getBytes("UTF-8"));
                    }
                    intent.putExtra("v" + vnum + "lat", dlat);
                    intent.putExtra("v" + vnum + "lon", dlon);
                }
            }
            intent.putExtra("datum", "wgs");
            intent.putExtra("cpuid", Utility.getCpuId(this));
            intent.putExtra("cpapp", "glink");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } catch (UnsupportedEncodingException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        } catch (android.content.ActivityNotFoundException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        }
    }

    /**
     * Without permission code 6 the method only requests it and stops, so the action is not
     * carried out on this call. When the stored status is "1" or "3" and the checked package is
     * installed, the status is fetched again asynchronously before acting; every other case acts
     * at once. AppMain.getZenryokuUser must be non-null.
     */
    protected void recheckZenryokuUser(final String action, final String value) {
        if (!PermissionHelp.checkPermission(this, 6)) {
            PermissionHelp.requestPermission(this, 6, "手机状态权限", null);
            return;
        }

        Handler confirmHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A fresh ZenryokuUser replaces the stored one whatever the message: what 0 parses
                // the server response into it, what 3 forces an empty id with status "1", and any
                // other code keeps its defaults; it is then saved and the action is run.
                ZenryokuUser zenryokuUser = new ZenryokuUser();
                switch (msg.what) {
                    case 0:
                        String asyncResult = (String) msg.obj;
                        AuthConnector.getInstance().receiveGetZenryokuUser(asyncResult, zenryokuUser);
                        break;
                    case 3:
                        zenryokuUser.setGBookId("");
                        zenryokuUser.setStatus("1");
                        break;
                }
                Log4z.trace("### recheckZenryokuUser zenryokuStatus(updated): " + zenryokuUser.getStatusOriginal());

                AppMain.setZenryokuUser(zenryokuUser);
                AuthConnector.getInstance().saveZenryokuUser(AppMain.getActivity(), zenryokuUser);
                doWithZenryokuStatus(action, value);
            }
        };

        String zenryokuStatus = AppMain.getZenryokuUser().getStatus();
        Log4z.trace("### recheckZenryokuUser zenryokuStatus: " + zenryokuStatus);
        if (zenryokuStatus.equals("1")
                || zenryokuStatus.equals("3")) {
            if (AppMain.isAppInstalled("jp.co.ubiqlink.gbnaviPackfree")) {
                AsyncTaskManager manager = new AsyncTaskManager(this, "serviceGetZenryokuUser", confirmHandler, true, false);
                manager.execute(new String[]{});
                return;
            }
        }
        doWithZenryokuStatus(action, value);
    }

    /**
     * "navi" starts navigation through ActivityFactory when the status is "0" and otherwise opens
     * the zenryoku-guide form. "operator-service" needs a non-empty phone number from AppMain and
     * lets ActivityFactory pick the OPS form from the navi flag, the status and the tel-disabled
     * flag. Any other action does nothing.
     */
    protected void doWithZenryokuStatus(final String action, final String value) {
        if (action.equals("navi")) {
            if (AppMain.getZenryokuUser().getStatus().equals("0")) {
                ActivityFactory.getInstance().runZenryoku(this);
            } else {
                FormItem nextFormItem = new FormItem("zenryoku-guide");
                gotoNextForm(nextFormItem);
            }
        } else if (action.equals("operator-service")) {
            String telNo = AppMain.getTelephoneNumber();
            if (telNo.equals("")) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_sim_not_found);
            } else {
                GBookUser gBookUser = AppMain.getGBookUser();
                ZenryokuUser zenryokuUser = AppMain.getZenryokuUser();
                String zenryokuStatus = zenryokuUser.getStatus();
                FormItem nextFormItem = ActivityFactory.getInstance().getFormItemOPS(gBookUser.getOpsNaviFlag(), zenryokuStatus, gBookUser.isTelNoDisabled());
                gotoNextForm(nextFormItem);
            }
        }
    }

    /**
     * Does not query anything: it stores and saves a default user with an empty id and status "1",
     * then sends an empty Message (what 0) to messageHandler.
     */
    protected void getZenryokuUserInfo(final Activity activity, boolean button, final Handler messageHandler) {
        ZenryokuUser zenryokuUser = new ZenryokuUser();
        zenryokuUser.setGBookId("");
        zenryokuUser.setStatus("1");

        AppMain.setZenryokuUser(zenryokuUser);
        AuthConnector.getInstance().saveZenryokuUser(activity, zenryokuUser);
        Message msg = Message.obtain();
        messageHandler.sendMessage(msg);
    }


    /**
     * TabMenu　BAR
     */
    @SuppressLint("ResourceType")
    protected void setTabMenuBar(String currentFormId) {
        RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (AppMain.getGBookUser() != null) {
            if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                LayoutInflater ll = getLayoutInflater();
                ll.inflate(R.layout.formitem_tab_button_lexusowner_glink, mainlayout);
            } else {
                LayoutInflater ll = getLayoutInflater();
                ll.inflate(R.layout.formitem_tab_button_lexusowner_glink, mainlayout);
            }
        }
        text_num = (TextView) findViewById(R.id.textView_number);
        myInfoNumText = (TextView) findViewById(R.id.text_number_myinfo);

        LinearLayout tabMenu = (LinearLayout) findViewById(R.id.linear_tab_menu);
        if (tabMenu != null) {
            tabMenu.setOnClickListener(this);
        }

        RelativeLayout tabCarLife = (RelativeLayout) findViewById(R.id.relative_tab_carlife);
        GBookUser gBookUser = AppMain.getGBookUser();
        if (tabCarLife != null) {
            if (gBookUser != null && !"5".equals(gBookUser.getUserIdentity())) {
                if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                    tabCarLife.setOnClickListener(this);
                }
            }
        }
        RelativeLayout tabMine = (RelativeLayout) findViewById(R.id.relative_tab_mine);
        if (tabMine != null) {
            tabMine.setOnClickListener(this);
        }
        // The Service and G-BOOK tabs route through onClick for identities other than "5".
        if (gBookUser != null && !"5".equals(gBookUser.getUserIdentity())) {
            RelativeLayout tabService = (RelativeLayout) findViewById(R.id.relative_tab_service);
            if (tabService != null) {
                tabService.setOnClickListener(this);
            }
            RelativeLayout tabGBook = (RelativeLayout) findViewById(R.id.g_book_layout);
            if (tabGBook != null) {
                tabGBook.setOnClickListener(this);
            }
        }

        if (formParams != null) {
            ActivityFactory.getInstance().setTabMenuSelected(this, formParams.getString(PARAM_FORMID));
        }
    }

    /**
     * 设置tabmenu
     * 根据用户信息判断各tab的显示和点击处理
     */
    @SuppressLint("ResourceType")
    protected void setUserProfileTabMenuBar(String currentFormId) {
        RelativeLayout mainlayout1 = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (AppMain.getGBookUser() != null) {
            if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, mainlayout1);
            } else {
                getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, mainlayout1);
            }
        }

        text_num = (TextView) findViewById(R.id.textView_number);
        text_num2 = (TextView) findViewById(R.id.textView_gbook_number);
        carServiceNumText = (TextView) findViewById(R.id.text_number_carservice);
        myInfoNumText = (TextView) findViewById(R.id.text_number_myinfo);
        buttonLMenu = (TextView) findViewById(R.id.GLink_ButtonMenu);
        buttonMCInfo = (TextView) findViewById(R.id.GLink_ButtonMyCarInfo);
        buttonMCSet = (TextView) findViewById(R.id.GLink_ButtonMyCarSet);
        // G-BOOK tab label: DcmType "1" or "2" with a model year accepted by compareResult shows
        // the love_car string; otherwise a non-empty service name replaces the layout's text, and
        // an empty one keeps it.
        if (buttonMCSet != null) {
            /*根据车型属性替换tab名称*/
            if (AppMain.getGBookUser() != null) {
                GBookUser gBookUserTemp = AppMain.getGBookUser();
                String dcmType = gBookUserTemp.getDcmType();
                String dcmModelYear = gBookUserTemp.getDcmModelYear();
                if ("1".equals(dcmType) || "2".equals(dcmType)) {
                    boolean isTrue = ConversionTools.compareResult(dcmModelYear);
                    if (isTrue) {
                        buttonMCSet.setText(getResources().getString(R.string.love_car));
                    } else {
                        String serviceName = AppMain.getGBookUser().getServiceName();
                        if (serviceName != null && !serviceName.equals("")) {
                            buttonMCSet.setText(serviceName);
                        }
                    }
                } else {
                    String serviceName = AppMain.getGBookUser().getServiceName();
                    if (serviceName != null && !serviceName.equals("")) {
                        buttonMCSet.setText(serviceName);
                    }

                }
            }
        }


        //gbook book tab
        RelativeLayout gbook_book_tab = (RelativeLayout) findViewById(R.id.g_book_layout);
        // Visibility changes only for cached identity "3": navistate "0" shows the tab; otherwise
        // it is shown if any car flag is "1" and hidden when all are "0". Example: navistate "1"
        // with all three flags "0" gives GONE. Other identities keep the layout's visibility.
        if (gbook != null) {
            if (gbook_book_tab != null) {
                if (flag == null || flag.equals("")) {

                } else {
                    if (flag.equals("3")) {
                        if (navistate.equals("0")) {/*如果未开通服务*/
                            gbook_book_tab.setVisibility(View.VISIBLE);
                        } else {
                            if (CAR_LOCATION.equals("1") || CAR_SETTING.equals("1") || CAR_INFORMATION.equals("1")) {
                                gbook_book_tab.setVisibility(View.VISIBLE);
                            } else {
                                gbook_book_tab.setVisibility(View.GONE);
                            }
                        }
                    }
                }


            }
        }

        buttonMyDealer = (TextView) findViewById(R.id.GLink_ButtonMyDealer);
        buttonLod = (TextView) findViewById(R.id.GLink_ButtonLod);
        buttonSetting = (Button) findViewById(R.id.GLink_ButtonSetting);
        if (buttonSetting != null) {
            buttonSetting.setOnClickListener(this);
        }

        menuImg = (ImageView) findViewById(R.id.img_tab_menu);
        serviceImg = (ImageView) findViewById(R.id.img_tab_service);
        lifeImg = (ImageView) findViewById(R.id.img_tab_life);
        gbookImg = (ImageView) findViewById(R.id.img_tab_gbook);
        mineImg = (ImageView) findViewById(R.id.img_tab_mine);

        LinearLayout tabMenu = (LinearLayout) findViewById(R.id.linear_tab_menu);

        // Needs a non-null GBookUser here. For an identity that is neither null nor "5", each tab
        // gets a touch listener that shows the pressed icon and #333333 text on down and the
        // default look on up, skipped while already on that tab's form. Returning false lets the
        // tap still reach onClick.
        String userIdentityStr = AppMain.getGBookUser().getUserIdentity();
        if (userIdentityStr != null && !userIdentityStr.equals("5")) {
            if (tabMenu != null) {
                tabMenu.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        String formIDS = formParams.getString(PARAM_FORMID);
                        if (formIDS != null && !formIDS.equals("menu")) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    menuImg.setImageResource(R.drawable.tab_icon_home_pre);
                                    buttonLMenu.setTextColor(Color.parseColor("#333333"));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    menuImg.setImageResource(R.drawable.tab_icon_home_def);
                                    buttonLMenu.setTextColor(Color.parseColor("#BAC0C2"));
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                tabMenu.setOnClickListener(this);
            }

            RelativeLayout tabService = (RelativeLayout) findViewById(R.id.relative_tab_service);
            if (tabService != null) {
                tabService.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        String formIDS = formParams.getString(PARAM_FORMID);
                        if (formIDS != null && !formIDS.equals("carservice_active_top")) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    serviceImg.setImageResource(R.drawable.tab_icon_service_pre);
                                    buttonMCInfo.setTextColor(Color.parseColor("#333333"));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    serviceImg.setImageResource(R.drawable.tab_icon_service_def);
                                    buttonMCInfo.setTextColor(Color.parseColor("#BAC0C2"));
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                tabService.setOnClickListener(this);
            }

            RelativeLayout tabCarLife = (RelativeLayout) findViewById(R.id.relative_tab_carlife);
            if (tabCarLife != null) {
                tabCarLife.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        String formIDS = formParams.getString(PARAM_FORMID);
                        if (formIDS != null && !formIDS.equals("owners-car")) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    lifeImg.setImageResource(R.drawable.tab_icon_life_pre);
                                    buttonLod.setTextColor(Color.parseColor("#333333"));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    lifeImg.setImageResource(R.drawable.tab_icon_life_def);
                                    buttonLod.setTextColor(Color.parseColor("#BAC0C2"));
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                tabCarLife.setOnClickListener(this);
            }

            RelativeLayout tabMine = (RelativeLayout) findViewById(R.id.relative_tab_mine);
            if (tabMine != null) {
                tabMine.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        String formIDS = formParams.getString(PARAM_FORMID);
                        if (formIDS != null && !formIDS.equals("my_info")) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    mineImg.setImageResource(R.drawable.tab_icon_my_pre);
                                    buttonMyDealer.setTextColor(Color.parseColor("#333333"));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    mineImg.setImageResource(R.drawable.tab_icon_my_def);
                                    buttonMyDealer.setTextColor(Color.parseColor("#BAC0C2"));
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                tabMine.setOnClickListener(this);
            }
            //gbook tab
            if (gbook_book_tab != null) {
                gbook_book_tab.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        String formIDS = formParams.getString(PARAM_FORMID);
                        if (formIDS != null && !formIDS.equals("g_book_top_new")
                                && !formIDS.equals("g-book")
                                && !formIDS.equals("action_soc_control_car")) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    gbookImg.setImageResource(R.drawable.tab_icon_gbook_pre);
                                    buttonMCSet.setTextColor(Color.parseColor("#333333"));
                                    break;
                                case MotionEvent.ACTION_UP:
                                    gbookImg.setImageResource(R.drawable.tab_icon_gbook_def);
                                    buttonMCSet.setTextColor(Color.parseColor("#BAC0C2"));
                                    break;
                                default:
                                    break;
                            }
                            return false;//返回false，点击事件继续处理
                        }
                        return false;
                    }
                });
                gbook_book_tab.setOnClickListener(this);
            }

            // The mine tab is drawn pressed here, before ActivityFactory applies the selection for
            // the current form below.
            mineImg.setImageResource(R.drawable.tab_icon_my_pre);
            buttonMyDealer.setTextColor(Color.parseColor("#333333"));
        } else {
            //当前用户的身份标识为空或为5时
            menuImg.setImageResource(R.drawable.tab_icon_home_pre);
            buttonLMenu.setTextColor(Color.parseColor("#333333"));
            if (tabMenu != null) {
                tabMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final FormItem formItem = new FormItem("menulist_nocar");
                        gotoNextForm(formItem);
                    }
                });
            }
        }

        ActivityFactory.getInstance().setTabMenuSelected(this, formParams.getString(PARAM_FORMID));
    }

    /**
     * 更新各红点数量
     */
    public void GetRedNumNew(Context context, String currentFormId) {
        String result = Util.RedText(context, currentFormId);
        RedPushNum redPushNum = new RedPushNum();
        InsurancePointConnector.getInstance().receiveGengXinPushRedNumInfo(result, redPushNum);
        String kongzhi = GbmoInterface.getServiceValue("40001");
        AppMain.getInstance().zixunnum = Integer.parseInt(redPushNum.getMKT_COUNT());
        AppMain.getInstance().activenum = Integer.parseInt(redPushNum.getSER_COUNT());
        AppMain.getInstance().luxiannum = Integer.parseInt(redPushNum.getTRA_COUNT());
        AppMain.getInstance().xianxingnum = Integer.parseInt(redPushNum.getLIM_COUNT());
        AppMain.getInstance().shijiannum = Integer.parseInt(redPushNum.getTRF_COUNT());
        AppMain.getInstance().jiaotongnum = AppMain.getInstance().luxiannum + AppMain.getInstance().xianxingnum + AppMain.getInstance().shijiannum;
        if (kongzhi == null || "".equals(kongzhi)) {
            int temp1 = AppMain.getInstance().jiaotongnum;
            int temp2 = AppMain.getInstance().zixunnum;
            int temp3 = AppMain.getInstance().activenum;
            int total = temp1 + temp2 + temp3;
            AppMain.getInstance().zongnum = total;
        } else {
            String[] kongzhiArray = kongzhi.split(",");
            int total = 0;
            if (kongzhiArray != null && kongzhiArray.length > 0) {
                for (int i = 0; i < kongzhiArray.length; i++) {
                    if ("ITEM1".equals(kongzhiArray[i])) {
                        total += AppMain.getInstance().zixunnum;
                    }
                    if ("ITEM2".equals(kongzhiArray[i])) {
                        total += AppMain.getInstance().activenum;
                    }
                    if ("ITEM3".equals(kongzhiArray[i])) {
                        total += AppMain.getInstance().luxiannum;
                    }
                    if ("ITEM4".equals(kongzhiArray[i])) {
                        total += AppMain.getInstance().xianxingnum;
                    }
                    if ("ITEM5".equals(kongzhiArray[i])) {
                        total += AppMain.getInstance().shijiannum;
                    }
                }
            }
            AppMain.getInstance().zongnum = total;
        }
        AppMain.getInstance().gbooknum = Integer.parseInt(redPushNum.getOPS_COUNT());

    }

    /**
     * Back handling is suppressed while isBackButtonOFF is true.
     */
    @Override
    public void onBackPressed() {
        if (!isBackButtonOFF) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int resourceId) {
        if (loading) {
            return;
        }
    }

    /**
     * Passing null as the cancel text gives a dialog with only the update button; OK opens the
     * version-up-link form.
     */
    protected void showComUpdateDialog() {
        DialogHint.showUpdateDialog(BaseFragmentActivity.this,
                getResources().getString(R.string.form_msg_upgrade2),
                getResources().getString(R.string.form_btn_var_up_execute),
                null, 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        final FormItem formItem = new FormItem("version-up-link");
                        gotoNextForm(formItem);
                    }
                });
    }

    /**
     * Same dialog with a cancel button; the true result is what lets onStart mark the optional
     * update as shown.
     */
    protected boolean showUpdateDialog() {
        DialogHint.showUpdateDialog(BaseFragmentActivity.this,
                getResources().getString(R.string.form_msg_upgrade2),
                getResources().getString(R.string.form_btn_var_up_execute),
                getResources().getString(R.string.form_btn_var_up_cancel),
                0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        final FormItem formItem = new FormItem("version-up-link");
                        gotoNextForm(formItem);
                    }
                });
        return true;
    }

    /**
     * Passes the caller's listener through as the cancel handler; OK still opens version-up-link
     * from this activity.
     */
    protected boolean showUpdateDialog(final DialogHint.OnClickOKListener onClickCancelListener) {
        DialogHint.showUpdateDialog(BaseFragmentActivity.this,
                getResources().getString(R.string.form_msg_upgrade2),
                getResources().getString(R.string.form_btn_var_up_execute),
                getResources().getString(R.string.form_btn_var_up_cancel),
                0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        final FormItem formItem = new FormItem("version-up-link");
                        gotoNextForm(formItem);
                    }
                }, onClickCancelListener);
        return true;
    }

    /**
     * The dialog is shown on the given context, while the OK navigation still runs through this
     * activity's gotoNextForm.
     */
    protected void showComUpdateDialog(final Context context) {
        DialogHint.showUpdateDialog(context,
                getResources().getString(R.string.form_msg_upgrade2),
                getResources().getString(R.string.form_btn_var_up_execute),
                null, 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        final FormItem formItem = new FormItem("version-up-link");
                        gotoNextForm(formItem);
                    }
                });
    }

    /**
     * Inflates the overlay as the last child of the container; checkBlockLayout and
     * removeBlockLayout find it by its relativeLayoutClickBlock id.
     */
    protected void addBlockLayout(ViewGroup tBlockObj) {
        if (tBlockObj != null) {
            LayoutInflater inflater = getLayoutInflater();
            inflater.inflate(R.layout.formitem_click_block_layout, tBlockObj);
        }
    }

    /**
     * Removes only the first overlay found, which is enough because onClick never adds a second
     * while one exists; isProcessing is reset even when the container is null.
     */
    protected void removeBlockLayout(ViewGroup tBlockObj) {
        if (tBlockObj != null) {
            View clickBlock = tBlockObj.findViewById(R.id.relativeLayoutClickBlock);
            if (clickBlock != null) {
                tBlockObj.removeView(clickBlock);
            }
        }
        BaseFragmentActivity.isProcessing = false;
    }

    protected boolean checkBlockLayout(ViewGroup tBlockObj) {
        if (tBlockObj != null) {
            View clickBlock = tBlockObj.findViewById(R.id.relativeLayoutClickBlock);
            if (clickBlock != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回
     */
    public void back(View view) {
        this.finish();
    }

    /**
     * 获取tracker对象
     */
    public Tracker getTracker() {
        AppMain application = (AppMain) getApplication();
        return application.getTracker();
    }

}
