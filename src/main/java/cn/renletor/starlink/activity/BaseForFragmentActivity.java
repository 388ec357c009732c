/*
 * Base activity for the form screens. onCreate reads a parameters Bundle and a FormItem list from
 * the launching Intent, sets the layout resource named there, fills the FormView list, and sends
 * list taps and tab-bar clicks through gotoNextForm to ActivityFactory, which builds and starts
 * the next screen. A click-block overlay inflated into the RelativeLayoutForm container stops
 * repeated taps. The static relativeForm and isProcessing fields let removeProcessing clear that
 * overlay from anywhere, and onCreate and onResume clear it whenever a screen shows. The class
 * also wraps outside intents (dialer, call, browser, mail, the navigation app), the update dialogs
 * raised from onStart, and the badge counts it publishes on AppMain.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.RedPushNum;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

/**
 * <pre>
 * &lt;p&gt;Purpose             Abstracting methods for each form    &lt;/p&gt;
 * </pre>
 */
public class BaseForFragmentActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener  {
    // form parameters
    protected static final String FORM_PARAMS = "formParams"; //$NON-NLS-1$
    /**
     * Intent extra key for the serializable ArrayList of FormItem rows that launchForm casts and
     * shows in the list. FORM_PARAMS, just above, names the Bundle that holds the PARAM_ keys
     * below.
     */
    protected static final String FORM_DATA = "formData"; //$NON-NLS-1$
    /**
     * PARAM_FORMID names the current screen. onClick and the tab touch listeners compare it with
     * each tab's target form. PARAM_RESID is the layout resource that launchForm passes to
     * setContentView, and PARAM_FORMTITLE becomes the window title.
     */
    protected static final String PARAM_FORMID = "formId"; //$NON-NLS-1$
    public static final String PARAM_FORMTITLE = "formTitle"; //$NON-NLS-1$
    protected static final String PARAM_FORMBUTTONTEXT = "formButtonText"; //$NON-NLS-1$
    protected static final String PARAM_RESID = "resId"; //$NON-NLS-1$
    protected static final String PARAM_FORMITEM = "formItem"; //$NON-NLS-1$
    protected static final String PARAM_FORMITEM_LIST = "formItemList"; //$NON-NLS-1$
    protected static final String PARAM_FORMITEM_OPTION_LIST = "formItemOptionList"; //$NON-NLS-1$
    protected static final String PARAM_FORMITEM_CHILD_LIST = "formItemChildList"; //$NON-NLS-1$
    /**
     * prepareNextFormParams writes tempLastAction under this key when tabActionFlg is set and the
     * next action is login-check or secrecy_agreements.
     */
    protected static final String PARAM_LAST_ACTION = "lastAction"; //$NON-NLS-1$
    protected static final String PARAM_HIDE_TAB_MENU = "hideTabMenu"; //$NON-NLS-1$
    protected static final String PARAM_FROM_SPLASH = "fromSplash"; //$NON-NLS-1$
    protected static final String PARAM_NEED_AGREEMENT = "needAgreement"; //$NON-NLS-1$
    protected static final String PARAM_RAWHTML = "rawHtml"; //$NON-NLS-1$
    protected static final String PARAM_URL = "url"; //$NON-NLS-1$
    protected static final String PARAM_ZENRYOKU_USER = "zenryokuUser"; //$NON-NLS-1$
    protected static final String PARAM_G_BOOK_USER = "gBookUser"; //$NON-NLS-1$
    protected static final String PARAM_GAZOO_USER = "gazooUser"; //$NON-NLS-1$
    protected static final String KEY_BEFORE_ACTIVITY = "beforeActivity"; //$NON-NLS-1$
    /**
     * The stored strings do not all match the constant names letter for letter; the first one
     * reads preintend, for example. Code that writes or reads these extras should always pass the
     * constant rather than retype the text.
     */
    protected static final String TRAFFIC_WAY_PREICTEND_START = "traffic_way_preintend_start"; //$NON-NLS-1$
    protected static final String TRAFFIC_WAY_PREICTEND_STOP = "traffic_way_preictend_stop"; //$NON-NLS-1$
    protected static final String TRAFFIC_WAY_PREICTEND_INPUTBOX = "traffic_way_preictend_inputbox"; //$NON-NLS-1$
    protected static final String TRAFFIC_WAY_PREICTED_INPUT_TYEP = "traffic_way_preicted_input_tyep"; //$NON-NLS-1$
    protected static final String TRAFFIC_WAY_PREICTEND_START_TIME = "traffic_way_preictend_start_time"; //$NON-NLS-1$
    protected static final String TRAFFIC_LIMIT_CITY_NAME = "traffic_limit_city_name"; //$NON-NLS-1$
    protected static final String TRAFFIC_LIMIT_CITY_CODE = "traffic_limit_city_code"; //$NON-NLS-1$
    /**
     * Keys into FormItem maps and bundles. runZenryoku(ArrayList) reads KEY_LOCATION as a
     * "lat,lon" string and KEY_TELNO as the phone number for the destination.
     */
    protected static final String KEY_RECEIVES = "receives"; //$NON-NLS-1$
    protected static final String KEY_MESSAGE = "message"; //$NON-NLS-1$
    protected static final String KEY_REQUEST_STATUS = "requestStatus"; //$NON-NLS-1$
    protected static final String KEY_DATETIME = "datetime"; //$NON-NLS-1$
    protected static final String KEY_LOCATION = "location"; //$NON-NLS-1$
    protected static final String KEY_SPOT_NAME = "spotName"; //$NON-NLS-1$
    protected static final String KEY_REMOTE_INFO = "remoteInfo"; //$NON-NLS-1$
    protected static final String KEY_GROUP_ID = "groupId"; //$NON-NLS-1$
    protected static final String KEY_GROUP_NAME = "groupName"; //$NON-NLS-1$
    protected static final String KEY_ITEM_ID = "itemId"; //$NON-NLS-1$
    protected static final String KEY_ITEM_NAME = "itemName"; //$NON-NLS-1$
    protected static final String KEY_SET_ITEM_ID = "setItemId"; //$NON-NLS-1$
    protected static final String KEY_SET_ITEM_NAME = "setItemName"; //$NON-NLS-1$
    protected static final String KEY_SET_ITEM_EDITABLE = "itemEditable"; //$NON-NLS-1$
    protected static final String KEY_MODIFYORDER_CONT = "modifycont"; //$NON-NLS-1$
    protected static final String KEY_MODIFYORDER_REMARK = "modifyremark"; //$NON-NLS-1$
    protected static final String KEY_MODIFYORDER_TIME = "modifytime"; //$NON-NLS-1$
    protected static final String KEY_ITEMS_SET_KIND = "itemsSetKind"; //$NON-NLS-1$
    protected static final String KEY_TELNO = "telno"; //$NON-NLS-1$
    protected static final String KEY_CUSTOMIZE_ID = "customizeId"; //$NON-NLS-1$
    protected static final String KEY_TYPE_VALUE = "typevalue"; //$NON-NLS-1$
    protected static final String KEY_TYPE_TYPECODE = "typecode"; //$NON-NLS-1$
    
    //百度TTS key
    public static final String BaiduTTS_KEY="YOUR_BAIDU_TTS_APP_ID";
    //路径规划节点
    public static final String ROUTE_PLAN_NODE = "routePlanNode"; 
    // current displaying form description
    public static RelativeLayout relativeForm = null;
    /**
     * onDestroy recycles this Bitmap if it is set and not yet recycled, then drops the reference.
     */
    protected Bitmap iconBitmp = null;
    /**
     * launchForm sets this from the Intent. onClick and every tab touch listener read PARAM_FORMID
     * from it, so it must be set before setTabMenuBar wires those listeners. onDestroy nulls it.
     */
    protected Bundle formParams = null;
    /**
     * Rows for the list. updateData pushes them into the adapter, and onDestroy clears the list
     * and drops the reference.
     */
    protected ArrayList<FormItem> formData = null;
    /**
     * The FormView with id formBody, or null when the layout has none. resetControls and
     * updateData both skip their work when it is null.
     */
    protected ListView mListView = null;
    // title bar icon
    protected Button buttonMenu = null;
    protected Button buttonSpot = null;
    protected Button buttonOPS = null;
    protected Button buttonHelpNet = null;
    protected Button buttonZenryoku = null;
    /**
     * Badge and label views that setTabMenuBar looks up. Each stays null when the inflated layout
     * has no view with that id.
     */
    private TextView text_num;
    private TextView text_num2;
    /**
     * Snapshot of AppMain.getGBookUser() taken once in onCreate. The permission strings below come
     * from it at that point and are not read again in onResume.
     */
    private GBookUser gbook;//GBOOK主页判断鉴权 
    /**
     * onCreate copies the user's three remote permission flags here and turns null or empty into
     * "0". setTabMenuBar reads them for identity "3" with navi status other than "0", and shows
     * the GBOOK tab only if at least one flag equals "1".
     */
    private String CAR_LOCATION = ""; //车辆当前位置
    private String CAR_SETTING = "";   //远程更改车辆信息
    private String CAR_INFORMATION = ""; //远程设置车辆信息
    /**
     * User identity from gbook. onClick and setTabMenuBar treat "3" as a special case. It stays ""
     * when no GBook user existed in onCreate.
     */
    private String flag ="";//权限标志
    private String items = "";//远程设置权限
    /**
     * Navigation status from gbook. It stays "" without a user, and "" matches neither "0" nor "1"
     * in the checks below.
     */
    private String navistate = "";//导航状态
    
    /**
     * Static, so one flag is shared by every instance. Each onClick sets it to true.
     * removeBlockLayout, removeProcessing, onCreate and onResume reset it.
     */
    public static boolean isProcessing=false;
    
    /**Life page Red Point*/
    private TextView carServiceNumText;
    private TextView myInfoNumText;
    /**
     * 临时存储上个页面的id
     */
    public static String tempLastAction = "";
    // tab switch
    protected TextView buttonLMenu = null;
    /**
     * Tab labels. The touch listeners in setTabMenuBar recolor them on press and release:
     * buttonLMenu for menu, buttonMCInfo for service, buttonLod for car life, buttonMyDealer for
     * mine and buttonMCSet for GBOOK.
     */
    protected TextView buttonMCInfo = null;
    protected TextView buttonMCSet = null;
    protected TextView buttonMyDealer = null;
    protected TextView buttonLod = null;
    //ImageView
    private ImageView menuImg;
    /**
     * Tab icons that the same touch listeners switch between their pressed (_pre) and default
     * (_def) drawables.
     */
    private ImageView serviceImg;
    private ImageView lifeImg;
    private ImageView gbookImg;
    private ImageView mineImg;
    protected Button buttonSetting = null;
    protected String contractStatus = null;
    /**
     * When true, onBackPressed ignores the back key. onDestroy resets it to false.
     */
    protected boolean isBackButtonOFF = false;
    /**
     * While true, list item clicks, view clicks and both check-change callbacks return at once and
     * do nothing.
     */
    protected boolean loading = false;
    // from splash use which way flg
    protected  boolean tabActionFlg = false;
    protected ACache mCache; 
    public static List<Activity> activityList = new ArrayList<Activity>();  
    /**
     * Re-creation by the system (a non-null savedInstanceState) restarts the app at
     * LoginSplashActivity in a cleared task instead of rebuilding this form. Otherwise the method
     * builds the form from the Intent, registers with AppMain, and closes when no authorized user
     * is present. After that it clears any leftover click block and loads the GBook permission
     * fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log4z.trace("##### onCreate: " + this); //$NON-NLS-1$
        super.onCreate(savedInstanceState);
        try {
            //被系统回收后重建时回到启动画面
            if(savedInstanceState != null) {
                Intent intent = new Intent(this,LoginSplashActivity.class);
                //清空所有可见Activty，并新建新的Activty;
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);   
                // finish followed by return skips launchForm, so this instance never sets a
                // content view.
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // launchForm must run before the findViewById calls below, because it is the step that
        // calls setContentView.
        launchForm(getIntent());
        AppMain.setActivity(this);
        // closeActivities sets AppMain's terminate flag and finishes this activity. Any activity
        // of this class that later reaches onResume also finishes while the flag stays set.
        if(!hasAuthorizedInfo()) {
            Log4z.trace("### No authorization information was found. " + this); //$NON-NLS-1$
            closeActivities();
        }
        // A block overlay added by an earlier click on this container can still be present.
        // Removing it here, and again in onResume, makes the screen accept touches again when it
        // shows.
        RelativeLayout layoutForm = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if(layoutForm != null){
            relativeForm = layoutForm;
            removeBlockLayout(layoutForm);
        }
        isProcessing = false;
        // Example: getCAR_LOCATION() returning null is stored as "0", while getCAR_SETTING()
        // returning "1" is kept. This means the equals checks in setTabMenuBar never run on null.
        gbook = AppMain.getGBookUser();
        if(gbook != null){
            flag = gbook.getUserIdentity();
            navistate = gbook.getNaviStatus();
        	CAR_LOCATION = gbook.getCAR_LOCATION();
			CAR_INFORMATION = gbook.getCAR_INFORMATION();
			CAR_SETTING = gbook.getCAR_SETTING();
			if(CAR_INFORMATION == null || CAR_INFORMATION.equals("")){
				CAR_INFORMATION = "0";
			}
			if(CAR_LOCATION == null || CAR_LOCATION.equals("")){
				CAR_LOCATION = "0";
			}
			if(CAR_SETTING == null || CAR_SETTING.equals("")){
				CAR_SETTING = "0";
			}
        }
    }
    
    /**
     * A compulsory update dialog wins over the optional one. The optional dialog is considered
     * only when no compulsory one is needed, and showUpdateDialog always returns true, so AppMain
     * records it as shown as soon as it appears.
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
     * Registers again as AppMain's current activity. It then finishes if authorization is gone or
     * if termination was requested, which covers the flag set by closeActivities on another
     * screen. Last, it clears a leftover click block so a returning screen accepts taps.
     */
    @Override
    public void onResume() {
        Log4z.trace("##### onResume: " + this); //$NON-NLS-1$
        super.onResume();
        AppMain.setActivity(this);
        if(!hasAuthorizedInfo()) {
            AppMain.setTerminateEnabled(true);
        }
        if(AppMain.isTerminateEnabled()) {
            finish();
        }
        RelativeLayout layoutForm = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if(layoutForm != null){
            removeBlockLayout(layoutForm);
        }
        isProcessing = false;
    }
    
    @Override
    public void onPause() {
        Log4z.trace("##### onPause: " + this); //$NON-NLS-1$
        super.onPause();
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        Log4z.trace("##### onNewIntent: " + this); //$NON-NLS-1$
        super.onNewIntent(intent);
    }
    
    /**
     * Drops the references to views, data and the icon Bitmap. relativeForm is static, so it is
     * cleared only while it still points to this activity's container; a newer screen that has
     * already stored its own container keeps it.
     */
    @Override
    public void onDestroy() {
        Log4z.trace("##### onDestroy: " + this); //$NON-NLS-1$
        super.onDestroy();
        // clear activity variables
        formParams = null;
        if(formData != null) {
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
        buttonLod= null;
        buttonSetting = null;
        contractStatus = null;
        isBackButtonOFF = false;
        // delete form object
        if (relativeForm != null && relativeForm == findViewById(R.id.RelativeLayoutForm)) {
            relativeForm = null;
        }
        if(iconBitmp != null && !iconBitmp.isRecycled()) {
            iconBitmp.recycle();
            iconBitmp = null;
        }
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log4z.trace("##### onRestoreInstanceState: " + this); //$NON-NLS-1$
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log4z.trace("##### onSaveInstanceState: " + this); //$NON-NLS-1$
        super.onSaveInstanceState(outState);
    }
    
    /**
     * The hardware menu key opens the "menu" form and returns false. Every other key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            FormItem formItem = new FormItem("menu"); //$NON-NLS-1$
            gotoNextForm(formItem);
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log4z.trace("##### onConfigurationChanged: " + this); //$NON-NLS-1$
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Uses an empty title when formParams is null or has no PARAM_FORMTITLE entry.
     */
    protected void updateFormTitle() {
        String title = ""; //$NON-NLS-1$
        if (formParams != null) {
            String tmp = formParams.getString(PARAM_FORMTITLE);
            if (tmp != null) {
                title = tmp;
            }
        }
        setTitle(title);
    }

    
    /**
     * The Intent must carry the FORM_PARAMS Bundle with a PARAM_RESID layout id. FORM_DATA may be
     * absent, which leaves formData null and the list empty. resetControls has to follow
     * setContentView so its lookups find the new layout. updateData comes last because it fills
     * the adapter that resetControls installs.
     */
    private void launchForm(Intent intent) {
        Bundle extras = intent.getExtras();
        formParams = extras.getBundle(FORM_PARAMS);
        formData = (ArrayList<FormItem>)extras.getSerializable(FORM_DATA);
        setContentView(formParams.getInt(PARAM_RESID));
        // initialize activity controls and data
        resetControls();
        updateData();
    }

    /**
     * The "dial" action calls the item's value at once when permission 7 is granted; otherwise it
     * only requests the permission, and the call is not retried here afterwards. Every other
     * action builds the next Bundle and hands it to ActivityFactory, which starts the screen.
     */
    protected void gotoNextForm(FormItem item) {
        if(item.getAction().equals("dial")) { //$NON-NLS-1$
            // 7: phone permission
            if(PermissionHelp.checkPermission(this, 7)){
                call(item.getValue());
            }else{
                PermissionHelp.requestPermission(this, 7, "\u6253\u7535\u8bdd\u6743\u9650", null);
            }
        } else {
            Bundle formParams = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoNextForm(this, formParams);
        }
    }
    
    /**
     * Same path as the non-dial branch of gotoNextForm, adding the "HealthType" int to the next
     * form's parameters. It does not handle the "dial" action.
     */
    protected void gotoNextFormHealth(FormItem item,int healthType) {
        Bundle formParams = prepareNextFormParams(item);
        formParams.putInt("HealthType",healthType);
        ActivityFactory.getInstance().gotoNextForm(this, formParams);
    }
    
    /**
     * tabActionFlg marks a screen reached from the splash. On the way to login-check or
     * secrecy_agreements, the stored tempLastAction is passed on as PARAM_LAST_ACTION and then
     * both are cleared, so the value goes out at most once.
     */
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(item);
        // from splash use which way flg
        if(tabActionFlg && (item.getAction().equals("login-check") || item.getAction().equals("secrecy_agreements"))) {
            nextFormParams.putString(BaseForFragmentActivity.PARAM_LAST_ACTION, tempLastAction);
            tabActionFlg = false;
            tempLastAction = "";
        }
        return nextFormParams;
    }
  
    /**
     * Installs an empty FormAdapter so that the list already has one when updateData casts
     * getAdapter() to FormAdapter. Rows arrive only through updateData.
     */
    protected void resetControls() {
        updateFormTitle();
        mListView = (FormView)findViewById(R.id.formBody);
        if(mListView != null) {
            mListView.setOnItemClickListener(itemClickListener);
            FormAdapter adapter = new FormAdapter(this, new ArrayList<FormItem>() {});
            mListView.setAdapter(adapter);
        }
    }
    
    /**
     * Replaces the adapter's rows with formData. Assigning a new formData and calling this again
     * refreshes the list.
     */
    protected void updateData() {
        if(mListView != null && formData != null) {
            ((FormAdapter)mListView.getAdapter()).updateItems(formData);
        }
    }

    /**
     * Ignores taps while loading is set, and taps on rows whose action is null or empty, so rows
     * without an action do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(loading) {
                return;
            }           
            hideKeyboard();
            FormItem item = (FormItem)((FormAdapter)parent.getAdapter()).getItem(position);
            if(item != null && item.getAction() != null && !item.getAction().equals("")) { //$NON-NLS-1$
                gotoNextForm(item);
            }
        }
    };
    
    /**
     * Shared click handler for the tab items and the setting button. It first rejects a click
     * while the overlay from an earlier click is still on the container, then adds the overlay. A
     * tab whose target differs from the current PARAM_FORMID becomes a FormItem for gotoNextForm.
     * A tap on the tab of the current form, or on any view not listed, reaches the final else and
     * removes the overlay again. The empty branches for listed buttons on their own forms leave it
     * in place.
     */
    @Override
    public void onClick(View v) {
        if(loading) {
            return;
        }
        int viewId = v.getId();
        // Set before the repeat check below, so it is true even when the click is then rejected.
        isProcessing = true;
        /**
         * 连击屏蔽
         */
        RelativeLayout layoutForm = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if(layoutForm != null){
            relativeForm = layoutForm;
            // A second tap that arrives while the overlay exists returns here. The overlay stays
            // until onCreate, onResume, removeBlockLayout or removeProcessing removes it.
            if(checkBlockLayout(layoutForm)){
                return;
            }
            addBlockLayout(layoutForm);
        }
        // click event handling of the tab
        FormItem nextItem = null;
        
        hideKeyboard();
        // tab menu handling
        String formId = formParams.getString(PARAM_FORMID);
        // Each tab branch records a Piwik screen view only when AppMain.onOff is "1", before it
        // builds the target item. The tracking never changes which form opens.
        if(viewId == R.id.linear_tab_menu && formId.equals("menu") == false) { //$NON-NLS-1$
        	// 导航按钮点击统计PIWIK start---------------------------
    		if(AppMain.onOff.equals("1")){
    			TrackHelper.track()
		        .screen(AppMain.getPiwikPath("/tabbar/shouye"))
		        .title("shouye")
		        .dimension(1, "shouye")
		        .with(getTracker());
    		}
    		// 导航按钮点击统计PIWIK end-----------------------------
            nextItem = new FormItem("menu"); //$NON-NLS-1$
        } else if(viewId == R.id.relative_tab_service && formId.equals("carservice_active_top") == false) {

        	// 服务按钮点击统计PIWIK start---------------------------
    		if(AppMain.onOff.equals("1")){
    			TrackHelper.track()
		        .screen(AppMain.getPiwikPath("/tabbar/chefuwu"))
		        .title("chefuwu")
		        .dimension(1, "chefuwu")
		        .with(getTracker());
    		}
    		// 服务按钮点击统计PIWIK end-----------------------------
            nextItem = new FormItem("carservice_active_top"); //$NON-NLS-1$
        }else if(viewId == R.id.g_book_layout && formId.equals("g_book_top_new") == false && flag.equals("3") && !navistate.equals("0")  && !formId.equals("action_soc_control_car")){

        	// GBOOK按钮点击统计PIWIK start---------------------------
    		if(AppMain.onOff.equals("1")){
    			TrackHelper.track()
		        .screen(AppMain.getPiwikPath("/tabbar/GBOOK"))
		        .title("GBOOK")
		        .dimension(1, "GBOOK")
		        .with(getTracker());
    		}
    		// GBOOK按钮点击统计PIWIK end-----------------------------
    		GBookUser gbookuser = AppMain.getGBookUser();
            // This local flag is read again from AppMain and hides the field tested in the branch
            // condition. The target changes to action_soc_control_car only when this identity is
            // not "3", the DCM type is "1" or "2", the model year passes compareResult, navi
            // status is "1" and authNaviPlan is "0".
            String flag = gbookuser.getUserIdentity();
            String dcmType = gbookuser.getDcmType();//DCM类型判断
            String modelYear = gbookuser.getDcmModelYear();//车型年款
            String authNaviPlan = gbookuser.getAuthNaviPlan();//导航升级试用期判断
            String actionId = "g_book_top_new";
            if (!"3".equals(flag) && ("1".equals(dcmType) || "2".equals(dcmType)) && ConversionTools.compareResult(modelYear) && "1".equals(navistate) && "0".equals(authNaviPlan)) {
                // 不是老id的需要权限按钮
                actionId = "action_soc_control_car";
            }
            // Both outcomes of isAuthorizationChecked build the same FormItem, so the target
            // depends only on actionId.
            if (AppMain.isAuthorizationChecked(actionId)) {
            	nextItem = new FormItem(actionId); //$NON-NLS-1$	
            }else{
            	nextItem = new FormItem(actionId); //$NON-NLS-1$	
            }
        }else if(viewId == R.id.g_book_layout && formId.equals("g-book") == false && formId.equals("g_book_top_new") == false  && !formId.equals("action_soc_control_car")){

        	// GBOOK按钮点击统计PIWIK start---------------------------
    		if(AppMain.onOff.equals("1")){
    			TrackHelper.track()
		        .screen(AppMain.getPiwikPath("/tabbar/GBOOK"))
		        .title("GBOOK")
		        .dimension(1, "GBOOK")
		        .with(getTracker());
    		}
    		// GBOOK按钮点击统计PIWIK end-----------------------------
    		GBookUser gbookuser = AppMain.getGBookUser();
            // Reached when the branch above failed because the identity is not "3" or navi status
            // is "0", and the current form is not g-book, g_book_top_new or
            // action_soc_control_car. The default target here is g-book, with the same switch to
            // action_soc_control_car.
            String flag = gbookuser.getUserIdentity();
            String dcmType = gbookuser.getDcmType();//DCM类型判断
            String modelYear = gbookuser.getDcmModelYear();//车型年款
            String authNaviPlan = gbookuser.getAuthNaviPlan();//导航升级试用期判断
            String actionId = "g-book";
            if (!"3".equals(flag) && ("1".equals(dcmType) || "2".equals(dcmType)) && ConversionTools.compareResult(modelYear) && "1".equals(navistate) && "0".equals(authNaviPlan)) {
                // 不是老id的需要权限按钮
                actionId = "action_soc_control_car";
            }
            if (AppMain.isAuthorizationChecked(actionId)) {
            	nextItem = new FormItem(actionId); //$NON-NLS-1$	
            }else{
            	nextItem = new FormItem(actionId); //$NON-NLS-1$	
            }
        }else if(viewId == R.id.relative_tab_mine && formId.equals("my_info") == false) {
        	// 我的按钮点击统计PIWIK start---------------------------
    		if(AppMain.onOff.equals("1")){
    			TrackHelper.track()
		        .screen(AppMain.getPiwikPath("/tabbar/wo"))
		        .title("wo")
		        .dimension(1, "wo")
		        .with(getTracker());
    		}
    		// 我的按钮点击统计PIWIK end-----------------------------
            nextItem = new FormItem("my_info"); //$NON-NLS-1$
        } else if(viewId == R.id.relative_tab_carlife && formId.equals("owners-car") == false) {      
        	// 车生活按钮点击统计PIWIK start---------------------------
    		if(AppMain.onOff.equals("1")){
    			TrackHelper.track()
		        .screen(AppMain.getPiwikPath("/tabbar/cheshenghuo"))
		        .title("cheshenghuo")
		        .dimension(1, "cheshenghuo")
		        .with(getTracker());
    		}
        		nextItem = new FormItem("owners-car"); //$NON-NLS-1$
        		// 车生活按钮点击统计PIWIK end-----------------------------
        } else if(viewId == R.id.button3 && formId.equals("owners-desk") == true) {
        } else if(viewId == R.id.GLink_ButtonSetting && formId.equals("setting-top") == false) {
            // GLink_ButtonSetting is the only view outside the tabs that navigates. The branches
            // after it match buttons on their own forms, leave nextItem null, and keep the overlay
            // on.
            nextItem = new FormItem("setting-top"); //$NON-NLS-1$
        }else if(viewId == R.id.Button_elexusclub_check && formId.equals("e-lexus-vehicle-link") == true) {
        }else if(viewId == R.id.Button_elexusclub_check && formId.equals("setting-vehicle-link") == true) {
        }else if(viewId == R.id.Button_elexusclub_check && formId.equals("setting-vehicle-link-release") == true) {
        }else if(viewId == R.id.ButtonElexusclubEnter && formId.equals("setting-e-lexus-id-change") == true) {
        }else if(viewId == R.id.ButtonElexusclubEnter && formId.equals("setting-e-lexus-pw-change") == true) {
        } else if(viewId == R.id.start_navigation && formId.equals("owners-desk") == true) {
        } else {
            // A click that leads nowhere removes the overlay it just added, so the screen does not
            // stay blocked.
            relativeForm = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
            // block operation
            if(relativeForm != null){
                if(checkBlockLayout(relativeForm)){
                    removeBlockLayout(relativeForm);
                }                
            }
        }
        // nextItem stays null in every branch that did not choose a tab or settings target, and
        // then nothing opens.
        if(nextItem != null) {
            gotoNextForm(nextItem);
        }
    }
    
    /**
     * Sets the app-wide terminate flag before finishing, so other activities of this class finish
     * as they resume.
     */
    protected void closeActivities() {
        AppMain.setTerminateEnabled(true);   
        finish();
    }
    
    /**
     * Both check-change callbacks contain only the loading guard and do nothing in either case.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(loading) {
            return;
        }
    }

    /**
     * True during auto-login, or when AppMain holds both a GBook user and a Zenryoku user. A GBook
     * user alone returns false.
     */
    protected boolean hasAuthorizedInfo() {
        if(AppMain.isNowUnderAutoLogin()) {
            return true;
        } else if(AppMain.getGBookUser() != null) {
            if(AppMain.getZenryokuUser() != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }    
    }
    
    /**
     * Acts only when the layout has an EditTextSearch that is visible, and hides the keyboard
     * through that view's window token.
     */
    protected void hideKeyboard() {
        View searchBox = findViewById(R.id.EditTextSearch);
        if(searchBox != null && searchBox.getVisibility() == View.VISIBLE) {
            AppMain.hideKeyboard(searchBox.getWindowToken());
        }
    }    

    /**
     * Opens the dialer with the number filled in but does not place the call, and does not wait
     * for a result.
     */
    protected boolean dial(String telno) {
        return dial(telno, false);
    }
    
    /**
     * Adds the "tel:" scheme unless it is already there: "12345" becomes tel:12345, and
     * "tel:12345" is parsed as it is. A null or empty number, or a missing dialer app, shows the
     * default error dialog and returns false. With isForResult, the result comes back under
     * ActivityFactory.REQUEST_DIAL.
     */
    protected boolean dial(String telno, boolean isForResult) {
        if(telno == null || telno.equals("")) { //$NON-NLS-1$
            // show error
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        } else {
            Uri uri = null;
            if (!telno.startsWith("tel:")) {
                uri = Uri.parse("tel:" + telno);
            } else {
                uri = Uri.parse(telno);
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            try {
                if(isForResult) {
                    startActivityForResult(intent, ActivityFactory.REQUEST_DIAL);
                } else {
                    startActivity(intent);
                }
            } catch(ActivityNotFoundException anfe) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(anfe, "BaseFormActivity.dial"); //$NON-NLS-1$
                return false;
            }
        }
        return true;
    }

    protected boolean call(String telno) {
        return call(telno, false);
    }
    
    /**
     * Parses the number the same way as dial but uses ACTION_CALL, which places the call directly.
     * The intent starts only when permission 7 is already granted. Without it nothing starts and
     * the method still returns true, so true does not confirm that a call was made.
     */
    protected boolean call(String telno, boolean isForResult) {
    	Log4z.error("callNumber:" + telno);
        if(telno == null || telno.equals("")) { //$NON-NLS-1$
            // show error
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return false;
        } else {
            Uri uri = null;
            if (!telno.startsWith("tel:")) {
                uri = Uri.parse("tel:" + telno);
            } else {
                uri = Uri.parse(telno);
            }
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            try {
                
                if(PermissionHelp.checkPermission(this, 7)){
                    if(isForResult) {
                        startActivityForResult(intent, ActivityFactory.REQUEST_CALL);
                    } else {
                        startActivity(intent);
                    }
                }

            } catch(ActivityNotFoundException anfe) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(anfe, "BaseFormActivity.call"); //$NON-NLS-1$
                return false;
            }
        }
        return true;
    }

    /**
     * With isConfirm, the URL opens only after OK in the confirmation dialog sends what 1 to the
     * main-thread handler. The error dialog on that path uses AppMain.getActivity(), meaning the
     * activity that is current when OK is pressed. Without confirmation, ACTION_VIEW starts at
     * once. A null or empty URL shows the default error and opens nothing.
     */
    protected void browse(String url, boolean isConfirm) {
        if(url == null || url.equals("")) { //$NON-NLS-1$
            // show error
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
        } else {
            if(isConfirm) {
                Handler confirmDialogHandler = new Handler(Looper.getMainLooper()) {
                    public void handleMessage(Message msg) {
                        switch(msg.what) {
                            // 1: OK button of the confirmation dialog
                            case 1: {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch(ActivityNotFoundException anfe) {
                                    DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                                    Log4z.fatal(anfe, "BaseFormActivity.browse"); //$NON-NLS-1$
                                }
                                break;
                            }
                        }
                    }
                };
                DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, R.string.dlg_msg_run_browser, confirmDialogHandler);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch(ActivityNotFoundException anfe) {
                    DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                    Log4z.fatal(anfe, "BaseFormActivity.browse"); //$NON-NLS-1$
                }
            }
        }    
    }

    /**
     * Opens the URL at once, with no confirmation dialog.
     */
    protected void browse(String url) {
        browse(url, false);
    }
    
    /**
     * The argument is parsed as given and nothing is prepended, unlike dial, so callers pass a
     * full mailto: URI. A null or empty value shows the default error dialog.
     */
    protected void sendMail(String mailto) {
        if(mailto == null || mailto.equals("")) { //$NON-NLS-1$
            // show error
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
        } else {
            Uri uri = Uri.parse(mailto);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            try {
                startActivity(intent);
            } catch(ActivityNotFoundException anfe) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                Log4z.fatal(anfe, "BaseFormActivity.sendMail"); //$NON-NLS-1$
            }
        }    
    }
    
    /**
     * Starts the navigation app through the GBNavi action with a single destination. dtel also
     * acts as a mode switch: the value "CarPositionDetailActivity" selects walk mode and is then
     * cleared so it is not sent as a phone number, and any other value selects car mode. dtel must
     * be non-null because equals is called on it first. Name and address are sent as UTF-8 bytes
     * and coordinates as given, with datum wgs, the CPU id and the app tag.
     */
    protected boolean runZenryoku(String dname, String dlat, String dlon, String daddr, String dtel) {
        Log4z.trace("### BaseFormActivity.runZenryoku dname: " + dname + " dlat: " + dlat + " dlon: " + dlon + " daddr: " + daddr + " dtel: " + dtel); //$NON-NLS-1$
        try {
            Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi"); //$NON-NLS-1$
            if(dtel.equals("CarPositionDetailActivity")) { //$NON-NLS-1$
                intent.putExtra("mode", "walk"); //$NON-NLS-1$
                dtel = ""; //$NON-NLS-1$
            } else {
                intent.putExtra("mode", "car"); //$NON-NLS-1$
            }
            if(dname != null && !dname.equals("")) { //$NON-NLS-1$
                intent.putExtra("dname", dname.getBytes("UTF-8")); //$NON-NLS-1$
            }
            intent.putExtra("dlat", dlat); //$NON-NLS-1$
            intent.putExtra("dlon", dlon); //$NON-NLS-1$
            if(daddr != null && !daddr.equals("")) { //$NON-NLS-1$
                intent.putExtra("daddr", daddr.getBytes("UTF-8")); //$NON-NLS-1$
            }
            if(dtel != null && !dtel.equals("")) { //$NON-NLS-1$
                intent.putExtra("dtel", dtel); //$NON-NLS-1$
            }
            intent.putExtra("datum", "wgs"); //$NON-NLS-1$
            intent.putExtra("cpuid", Utility.getCpuId(this)); //$NON-NLS-1$
            intent.putExtra("cpapp", "glink");//$NON-NLS-1$//$NON-NLS-2$
            // NEW_TASK is needed to start the other app's activity in its own task. CLEAR_TOP
            // closes any activities above an existing instance in that task instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch(UnsupportedEncodingException uee) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            Log4z.fatal(uee, "BaseFormActivity.runZenryoku"); //$NON-NLS-1$
            return false;
        } catch(ActivityNotFoundException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku"); //$NON-NLS-1$
            return false;
        }
        return true;    
    }
    
    /**
     * Builds a route. Every item except the last becomes a via point vN, counting from 1, and the
     * last becomes the d destination. For example, three items give v1 and v2 name and coordinate
     * extras plus the dname, dlat, dlon, daddr and dtel extras. A null or empty list returns false
     * without showing any dialog.
     */
    protected boolean runZenryoku(ArrayList<FormItem> wayItems) {
        if(wayItems == null || wayItems.size() < 1) {
            return false;
        }
        try {
            Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi"); //$NON-NLS-1$
            intent.putExtra("mode", "car"); //$NON-NLS-1$
            int wayLength = wayItems.size();
            for(int i = 0;i < wayLength;i++) {
                FormItem wayItem = wayItems.get(i);
                String wayName = wayItem.getValue();
                // The cast and split run for every item, so each item needs a KEY_LOCATION entry.
                // When the string does not split into exactly two parts, the coordinates are sent
                // as empty strings.
                String[] wayLocation = ((String)wayItem.map.get(KEY_LOCATION)).split(","); //$NON-NLS-1$
                String wayLat = ""; //$NON-NLS-1$
                String wayLon = ""; //$NON-NLS-1$
                String wayAddr = ""; //$NON-NLS-1$
                String wayTelno = ""; //$NON-NLS-1$
                if(wayLocation != null && wayLocation.length == 2) {
                    // format 3: degrees in decimal notation with msec
                    wayLat = MyLocation.getLatitudeStr(wayLocation[0], true, 3);
                    wayLon = MyLocation.getLongitudeStr(wayLocation[1], true, 3);
                }  
                wayAddr = wayItem.getExtra();
                wayTelno = (String)wayItem.map.get(KEY_TELNO);
                // Only the last item fills the destination extras. Via points carry their name and
                // coordinates but not address or phone.
                if(i == (wayLength -1)) {
                    if(wayName != null && !wayName.equals("")) { //$NON-NLS-1$
                        intent.putExtra("dname", wayName.getBytes("UTF-8")); //$NON-NLS-1$
                    }
                    intent.putExtra("dlat", wayLat); //$NON-NLS-1$
                    intent.putExtra("dlon", wayLon); //$NON-NLS-1$
                    if(wayAddr != null && !wayAddr.equals("")) { //$NON-NLS-1$
                        intent.putExtra("daddr", wayAddr.getBytes("UTF-8")); //$NON-NLS-1$
                    }
                    if(wayTelno != null && !wayTelno.equals("")) { //$NON-NLS-1$
                        intent.putExtra("dtel", wayTelno); //$NON-NLS-1$
                    }
                } else {
                    int index = i + 1;
                    String ipos = String.valueOf(index);
                    if(wayName != null && !wayName.equals("")) { //$NON-NLS-1$
                        intent.putExtra("v" + ipos + "name", wayName.getBytes("UTF-8")); //$NON-NLS-1$
                    }
                    intent.putExtra("v" + ipos + "lat", wayLat); //$NON-NLS-1$
                    intent.putExtra("v" + ipos + "lon", wayLon); //$NON-NLS-1$
                }
            }
            intent.putExtra("datum", "wgs"); //$NON-NLS-1$
            intent.putExtra("cpuid", Utility.getCpuId(this)); //$NON-NLS-1$
            intent.putExtra("cpapp", "glink");//$NON-NLS-1$//$NON-NLS-2$
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch(UnsupportedEncodingException uee) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            Log4z.fatal(uee, "BaseFormActivity.runZenryoku"); //$NON-NLS-1$
            return false;
        } catch(ActivityNotFoundException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku"); //$NON-NLS-1$
            return false;
        }
        return true;    
    }

    /**
     * Without phone-state permission 6, this only requests the permission and returns, so the
     * action waits for a later call. When the stored status is "1" or "3" and the named navigation
     * package is installed, it fetches the status again through AsyncTaskManager and continues in
     * the handler. In every other case it goes straight to doWithZenryokuStatus with the stored
     * status.
     */
    protected void recheckZenryokuUser(final String action, final String option) {
    	
        // 6: phone state permission
        if(!PermissionHelp.checkPermission(this, 6)){
            PermissionHelp.requestPermission(this, 6, "\u624b\u673a\u72b6\u6001\u6743\u9650", null);
            return;
        }
        
        // Runs on the main thread when the task reports back. what 0 parses the response into a
        // new ZenryokuUser, and what 3 resets it to an empty id and status "1". The result
        // replaces the stored user, is saved, and then the action goes ahead with it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ZenryokuUser zenryokuUser = new ZenryokuUser();
                switch(msg.what) {
                    case 0: {
                        String responseText = (String)msg.obj;
                        AuthConnector.getInstance().receiveGetZenryokuUser(responseText, zenryokuUser);
                        break;
                    }
                    case 3: {
                        // error - reset ZenryokuUser status
                        zenryokuUser.setGBookId(""); //$NON-NLS-1$
                        zenryokuUser.setStatus("1");
                        break;
                    }
                }
                Log4z.trace("### recheckZenryokuUser zenryokuStatus(updated): " + zenryokuUser.getStatusOriginal());
                AppMain.setZenryokuUser(zenryokuUser);
                AuthConnector.getInstance().saveZenryokuUser(AppMain.getActivity(), zenryokuUser);
                doWithZenryokuStatus(action, option);
                }
        };
        // A stored Zenryoku user with a non-null status is required here, since equals is called
        // on the status.
        String zenryokuStatus = AppMain.getZenryokuUser().getStatus();
        Log4z.trace("### recheckZenryokuUser zenryokuStatus: " + zenryokuStatus);
        if(zenryokuStatus.equals("1") || zenryokuStatus.equals("3")) {
            if(AppMain.isAppInstalled("jp.co.ubiqlink.gbnaviPackfree")) {
                AsyncTaskManager task = new AsyncTaskManager(this, "serviceGetZenryokuUser", handler, true, false);
                task.execute();
            } else {
                doWithZenryokuStatus(action, option);
            }
        } else {
            doWithZenryokuStatus(action, option);
        }
    }
    /**
     * For navi, status "0" starts the navigation app through ActivityFactory, and any other status
     * opens the zenryoku-guide form. For operator-service, an empty phone number shows the SIM
     * error. Otherwise ActivityFactory picks the operator service form from the navi flag, the
     * status and the tel-disabled flag. Any other action does nothing.
     */
    protected void doWithZenryokuStatus(String action, String option) {
        if(action.equals("navi")) { //$NON-NLS-1$
            if(AppMain.getZenryokuUser().getStatus().equals("0")) {
                // run Zenryoku
                ActivityFactory.getInstance().runZenryoku(this);
            } else {
                // goto Zenryoku Guide form
                FormItem nextItem = new FormItem("zenryoku-guide"); //$NON-NLS-1$
                gotoNextForm(nextItem);
            }
        } else if(action.equals("operator-service")) { //$NON-NLS-1$
            if(AppMain.getTelephoneNumber().equals("")) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_sim_not_found);
            } else {
                // goto Operator Service Menu form
                GBookUser gbookUser = AppMain.getGBookUser();
                ZenryokuUser zenryokuUser = AppMain.getZenryokuUser();
                FormItem nextItem = ActivityFactory.getInstance().getFormItemOPS(
                        gbookUser.getOpsNaviFlag(),
                        zenryokuUser.getStatus(),
                        gbookUser.isTelNoDisabled());
                gotoNextForm(nextItem);
            }
        }
    }
    
    /**
     * Makes no request. It stores and saves a user with an empty id and status "1", which
     * recheckZenryokuUser later treats as needing a recheck, and then sends the handler an empty
     * Message with what 0.
     */
    protected void getZenryokuUserInfo(Activity activity, boolean isLink, Handler handler) {
        ZenryokuUser zenryokuUser = new ZenryokuUser();
        zenryokuUser.setGBookId(""); //$NON-NLS-1$
        zenryokuUser.setStatus("1");
        AppMain.setZenryokuUser(zenryokuUser);
        AuthConnector.getInstance().saveZenryokuUser(activity, zenryokuUser);
        handler.sendMessage(Message.obtain());
    }
    
    /**
     * When a GBook user exists, inflates the tab bar into RelativeLayoutForm (both branches
     * inflate the same layout). It then looks up the badges, labels and icons, and gives each tab
     * a touch listener with this activity as click listener. The touch listeners only restyle the
     * tab and return false, so the click still reaches onClick. Finally ActivityFactory marks the
     * tab of the current form.
     */
    protected void setTabMenuBar(String formId) {
        RelativeLayout relativeLayoutForm = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if(AppMain.getGBookUser() != null) {
            if("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, relativeLayoutForm);
            } else {
                getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, relativeLayoutForm);
            }
        }
        text_num = (TextView)findViewById(R.id.textView_number);
        text_num2 = (TextView)findViewById(R.id.textView_gbook_number);
        carServiceNumText = (TextView)findViewById(R.id.text_number_carservice);//服务
        myInfoNumText = (TextView)findViewById(R.id.text_number_myinfo);//我的
        buttonLMenu = (TextView)findViewById(R.id.GLink_ButtonMenu);
        buttonMCInfo = (TextView)findViewById(R.id.GLink_ButtonMyCarInfo);
        buttonMCSet = (TextView)findViewById(R.id.GLink_ButtonMyCarSet);
        if (buttonMCSet != null && AppMain.getGBookUser() != null) {
            GBookUser gbookuser = AppMain.getGBookUser();
            // dcmType为1或者2且车型年款适配时显示爱车
        if (("1".equals(gbookuser.getDcmType()) || "2".equals(gbookuser.getDcmType())) && ConversionTools.compareResult(gbookuser.getDcmModelYear())) {
                // Label rule: DCM type "1" or "2" with a model year that passes compareResult
                // shows the love_car string. Otherwise the SERVICE_NAME replacement is used when
                // it is non-empty, and if it is empty the layout's own text stays.
                String replaceName = getResources().getString(R.string.love_car);
                buttonMCSet.setText(replaceName);
            } else {
            
            String replaceName = AppMain.getGbookReplaceName("SERVICE_NAME");
                if(replaceName != null && !replaceName.equals("")) {
                buttonMCSet.setText(replaceName);
                }
            } 
        }
        // Visibility changes only for identity "3". The tab shows when navi status is "0";
        // otherwise it shows only if at least one permission flag is "1" and is gone if none is.
        // For example, navi status "1" with flags "0", "0", "1" shows it. For other identities,
        // the layout keeps its XML visibility.
        RelativeLayout layout_gbook_Icon = (RelativeLayout)findViewById(R.id.g_book_layout);
        if(gbook != null && layout_gbook_Icon != null){
        	if(flag != null && flag.equals("") == false && flag.equals("3")){
        		if(navistate.equals("0")){
                    layout_gbook_Icon.setVisibility(View.VISIBLE);
                }else{
                	if(CAR_LOCATION.equals("1") || CAR_SETTING.equals("1") || CAR_INFORMATION.equals("1") ){
                		layout_gbook_Icon.setVisibility(View.VISIBLE);
                	}else{
                		layout_gbook_Icon.setVisibility(View.GONE);
                	}
                }
        	}
        }
        buttonMyDealer = (TextView)findViewById(R.id.GLink_ButtonMyDealer);
        buttonLod = (TextView)findViewById(R.id.GLink_ButtonLod);
        buttonSetting = (Button)findViewById(R.id.GLink_ButtonSetting);
        if(buttonSetting != null) {
            buttonSetting.setOnClickListener(this);
        }
        /* 导航图片引用 */
        menuImg = (ImageView)findViewById(R.id.img_tab_menu);
        /* 服务引用 */
        serviceImg = (ImageView)findViewById(R.id.img_tab_service);
        /* 车生活引用 */
        lifeImg = (ImageView)findViewById(R.id.img_tab_life);
        /* GBOOK引用 */
        gbookImg = (ImageView)findViewById(R.id.img_tab_gbook);
        /* 我的 引用 */
        mineImg = (ImageView)findViewById(R.id.img_tab_mine);
        LinearLayout buttonLayoutLMenu = (LinearLayout)findViewById(R.id.linear_tab_menu);
        if(buttonLayoutLMenu != null){
            // Every tab below uses the same pattern. Press shows the _pre icon with text color
            // #333333, and release restores the _def icon with #BAC0C2. Both steps are skipped
            // while that tab's form is current, so the current tab's styling is left alone.
            buttonLayoutLMenu.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    String formId = formParams.getString(BaseForFragmentActivity.PARAM_FORMID);
                    if(formId != null && formId.equals("menu") == false){
                        int action = event.getAction();
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            menuImg.setImageResource(R.drawable.tab_icon_home_pre);//按下时背景图片
                            buttonLMenu.setTextColor(Color.parseColor("#333333"));
                            break;
                        case MotionEvent.ACTION_UP:
                            menuImg.setImageResource(R.drawable.tab_icon_home_def);//松开时图片
                            buttonLMenu.setTextColor(Color.parseColor("#BAC0C2"));
                            break;
                        }
                    }
                    return false;
                }
            });
            buttonLayoutLMenu.setOnClickListener(this);
        }
        RelativeLayout relative_tab_service = (RelativeLayout)findViewById(R.id.relative_tab_service);
        if(relative_tab_service != null){
            relative_tab_service.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    String formId = formParams.getString(BaseForFragmentActivity.PARAM_FORMID);
                    if(formId != null && formId.equals("carservice_active_top")  == false){
                        int action = event.getAction();
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            serviceImg.setImageResource(R.drawable.tab_icon_service_pre);//按下时背景图片
                            buttonMCInfo.setTextColor(Color.parseColor("#333333"));
                            break;
                        case MotionEvent.ACTION_UP:
                            serviceImg.setImageResource(R.drawable.tab_icon_service_def);//松开时图片
                            buttonMCInfo.setTextColor(Color.parseColor("#BAC0C2"));
                            break;
                        }
                    }
                    return false;
                }
            });
            relative_tab_service.setOnClickListener(this);
        }
        RelativeLayout relative_tab_carlife = (RelativeLayout)findViewById(R.id.relative_tab_carlife);
        if(relative_tab_carlife != null){
            relative_tab_carlife.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    String formId = formParams.getString(BaseForFragmentActivity.PARAM_FORMID);
                    if(formId != null && formId.equals("owners-car")  == false){
                        int action = event.getAction();
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            lifeImg.setImageResource(R.drawable.tab_icon_life_pre);//按下时背景图片
                            buttonLod.setTextColor(Color.parseColor("#333333"));
                            break;
                        case MotionEvent.ACTION_UP:
                            lifeImg.setImageResource(R.drawable.tab_icon_life_def);//松开时图片
                            buttonLod.setTextColor(Color.parseColor("#BAC0C2"));
                            break;
                        }
                    }
                    return false;
                }
            });
            relative_tab_carlife.setOnClickListener(this);
        }
        RelativeLayout relative_tab_mine = (RelativeLayout)findViewById(R.id.relative_tab_mine);
        if(relative_tab_mine != null){
            relative_tab_mine.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    String formId = formParams.getString(BaseForFragmentActivity.PARAM_FORMID);
                    if(formId != null && formId.equals("my_info")  == false){
                        int action = event.getAction();
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            mineImg.setImageResource(R.drawable.tab_icon_my_pre);//按下时背景图片
                            buttonMyDealer.setTextColor(Color.parseColor("#333333"));
                            break;
                        case MotionEvent.ACTION_UP:
                            mineImg.setImageResource(R.drawable.tab_icon_my_def);//松开时图片
                            buttonMyDealer.setTextColor(Color.parseColor("#BAC0C2"));
                            break;
                        }
                    }
                    return false;
                }
            });
            relative_tab_mine.setOnClickListener(this);
        }
        if(layout_gbook_Icon != null){
        	layout_gbook_Icon.setOnTouchListener(new View.OnTouchListener() {  
                @Override
                public boolean onTouch(View v, MotionEvent event) {  
                    String formId = formParams.getString(BaseForFragmentActivity.PARAM_FORMID);
                                        // The GBOOK tab is left unstyled on any of its three
                                        // target forms: g_book_top_new, g-book and
                                        // action_soc_control_car.
                                        if(formId != null && formId.equals("g_book_top_new") == false && formId.equals("g-book") == false  && !formId.equals("action_soc_control_car")){
                    	int action = event.getAction();
                        switch (action) {  
                        case MotionEvent.ACTION_DOWN:  
                        	gbookImg.setImageResource(R.drawable.tab_icon_gbook_pre);//按下时背景图片
                            buttonMCSet.setTextColor(Color.parseColor("#333333"));
                            break;  
                            
                        case MotionEvent.ACTION_UP:  
                        	gbookImg.setImageResource(R.drawable.tab_icon_gbook_def);//松开时图片
                            buttonMCSet.setTextColor(Color.parseColor("#BAC0C2"));
                            break;  
                        }  
                    }
                    return false;  
                }  
            });

        	layout_gbook_Icon.setOnClickListener(this);
        }
        // Reads the current form id again so ActivityFactory can mark the matching tab as
        // selected.
        formId = formParams.getString(PARAM_FORMID);
        ActivityFactory.getInstance().setTabMenuSelected(this, formId);
    }
    
    /**
     * 获取气泡的数量
     * @param appContext 当前上下文对象
     * @param info_customize_id 查询气泡数量用的id
     */
    public void GetRedNumNew(Context appContext, String info_customize_id) {
        // Each count string must be a decimal integer (the fault-warning and monitor-update counts
        // may also be null); a null or non-numeric value otherwise makes
        // Integer.parseInt throw NumberFormatException and stops the update partway.
        String rs_text = Util.RedText(appContext, info_customize_id);

        // Util.RedText fetches the counts for the given id and receiveGengXinPushRedNumInfo parses
        // them into redPushNum. The parsed values are then published as int fields on AppMain.
        RedPushNum redPushNum = new RedPushNum();

        InsurancePointConnector.getInstance().receiveGengXinPushRedNumInfo(rs_text, redPushNum);

        // serviceItems lists the service entries that are turned on, as comma-separated ITEM
        // codes. It decides how zongnum is totalled further down.
        String serviceItems = GbmoInterface.getServiceValue("40001");
        int zixunnum = 0;
        int activenum = 0;
        int luxiannum = 0;
        int xianxingnum = 0;
        int shijiannum = 0;
        int jiaotongnum = 0;
        int faulwarnum = 0;
        int monupdnum = 0;
        int zongnum = 0;
        int gbooknum = 0;
        int gbooknum1 = 0;
        zixunnum = Integer.parseInt(redPushNum.getMKT_COUNT());
        activenum = Integer.parseInt(redPushNum.getSER_COUNT());
        luxiannum = Integer.parseInt(redPushNum.getTRA_COUNT());// 此项去路线更新的数目
        xianxingnum = Integer.parseInt(redPushNum.getLIM_COUNT());// 此项去限行预测的数目
        shijiannum = Integer.parseInt(redPushNum.getTRF_COUNT());// 此项去交通事件的数目
        // jiaotongnum is the sum of the TRA, LIM and TRF counts, for example 1 + 2 + 0 = 3.
        jiaotongnum = luxiannum+xianxingnum+shijiannum;
        if(redPushNum.getFAULTWAR_COUNT()!=null){
            faulwarnum = Integer.parseInt(redPushNum.getFAULTWAR_COUNT());// 此项去故障预警的数目
        }
        if(redPushNum.getMONUPD_COUNT()!=null){
            monupdnum = Integer.parseInt(redPushNum.getMONUPD_COUNT());// 此项去燃油监视更新的等的数目
        }
        
        
        AppMain.getInstance().zixunnum = zixunnum;
        AppMain.getInstance().activenum = activenum;
        AppMain.getInstance().luxiannum = luxiannum;
        AppMain.getInstance().xianxingnum = xianxingnum;
        AppMain.getInstance().shijiannum = shijiannum;
        AppMain.getInstance().jiaotongnum = jiaotongnum;
        AppMain.getInstance().faulwarnum = faulwarnum;
        AppMain.getInstance().monupdnum = monupdnum;
        //服务项可选择显示时的数量
        if (serviceItems == null || "".equals(serviceItems)) {
            zongnum = jiaotongnum + zixunnum + activenum;
        } else {
            // With a list, only the named items are added. For example, "ITEM1,ITEM3" with MKT 2
            // and TRA 5 gives zongnum 7. Unknown codes add nothing, and a code listed twice is
            // counted twice. With no list, zongnum is jiaotongnum plus the MKT and SER counts.
            int counnum = 0;
            // ITEM1,ITEM2,ITEM3,ITEM4,ITEM5
            String[] servieItemS = serviceItems.split(",");
            if ( servieItemS != null && servieItemS.length > 0) {
                for (int i = 0; i < servieItemS.length; i++) {
                    if ("ITEM1".equals(servieItemS[i])) {
                        counnum = counnum + zixunnum;
                    }
                    if ("ITEM2".equals(servieItemS[i])) {
                        counnum = counnum + activenum;
                    }
                    if ("ITEM3".equals(servieItemS[i])) {
                        counnum = counnum + luxiannum;
                    }
                    if ("ITEM4".equals(servieItemS[i])) {
                        counnum = counnum + xianxingnum;
                    }
                    if ("ITEM5".equals(servieItemS[i])) {
                        counnum = counnum + shijiannum;
                    }
                }
                zongnum = counnum;
            }
        }
        AppMain.getInstance().zongnum = zongnum;
        
        // The GBOOK badge values: gbooknum is the OPS count, and gbooknum1 is the FAULTWAR count
        // plus the MONUPD count, where an absent count is 0.
        gbooknum = Integer.parseInt(redPushNum.getOPS_COUNT());
        if(redPushNum.getFAULTWAR_COUNT()!=null){
            faulwarnum = Integer.parseInt(redPushNum.getFAULTWAR_COUNT());
            }
        if(redPushNum.getMONUPD_COUNT()!=null){
            monupdnum = Integer.parseInt(redPushNum.getMONUPD_COUNT());
            }
        gbooknum1 = faulwarnum+monupdnum;
        AppMain.getInstance().gbooknum = gbooknum;
        AppMain.getInstance().faulwarnum = faulwarnum;
        AppMain.getInstance().monupdnum = monupdnum;
        AppMain.getInstance().gbooknum1 = gbooknum1;
    }
    
    /**
     * Sets the bottom margin of the given LinearLayout to 0; its layout params must be
     * RelativeLayout.LayoutParams because of the cast. It then removes the inflated tab bar,
     * LinearLayoutMenuBtnGLink, from RelativeLayoutForm if it is there.
     */
    protected void removeTabMenuBar(int layoutId) {
        LinearLayout linearLayoutMenuBtn = (LinearLayout)findViewById(layoutId);
        if(linearLayoutMenuBtn != null) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)linearLayoutMenuBtn.getLayoutParams();
            layoutParam.bottomMargin = 0;
            linearLayoutMenuBtn.setLayoutParams(layoutParam);
        }
        RelativeLayout relativeLayoutForm = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
        if(relativeLayoutForm != null) {
            LinearLayout linearLayoutTmp = (LinearLayout)relativeLayoutForm.findViewById(R.id.LinearLayoutMenuBtnGLink);
            if(linearLayoutTmp != null) {
                relativeLayoutForm.removeView(linearLayoutTmp);
            }
        }
    }

    @Override
    public void onBackPressed() {
    	// Back is ignored while isBackButtonOFF is true; otherwise the default handling finishes
    	// the activity.
    	if(!isBackButtonOFF) {
            super.onBackPressed();
    	}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(loading) {
            return;
        }	
	}

	// start update if user approves (for Com ver)
	Dialog createComUpdateDialog() {
		// Not cancelable and has only the proceed button, so the dialog cannot be dismissed
		// without going to version-up-link.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.form_msg_upgrade2))
			   .setCancelable(false)
			   .setPositiveButton(getString(R.string.form_btn_var_up_execute), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   FormItem nextItem = new FormItem("version-up-link"); //$NON-NLS-1$
					   gotoNextForm(nextItem);
				   }
			   });
		return builder.create();
	}

	// start update if user approves  
	Dialog createUpdateDialog() {
		// The negative button only cancels the dialog. setCancelable(false) still blocks closing
		// it with the back key or an outside tap.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.form_msg_upgrade1))
			   .setCancelable(false)
			   .setPositiveButton(getString(R.string.form_btn_var_up_execute), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   FormItem nextItem = new FormItem("version-up-link"); //$NON-NLS-1$
					   gotoNextForm(nextItem);
				   }
			   })
			   .setNegativeButton(getString(R.string.form_btn_var_up_cancel), new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int id) {
					   dialog.cancel();
				   }
			   });
		return builder.create();
	}
	
	// start update if user approves
	protected void showComUpdateDialog() {
	    // Passes null as the cancel text, where showUpdateDialog passes the cancel string. OK
	    // opens version-up-link through gotoNextForm.
	    DialogHint.showUpdateDialog(this, getResources().getString(R.string.form_msg_upgrade2),
	                                    getResources().getString(R.string.form_btn_var_up_execute),
	                                    null, 
	                                    0,
	                                    new DialogHint.OnClickOKListener() {
                                            public void onClickOK() {
                                                FormItem nextItem = new FormItem("version-up-link"); //$NON-NLS-1$
                                                gotoNextForm(nextItem);
                                            }
                                        });
	}
	
	// start update if user approves 
	protected boolean showUpdateDialog() {
	    // Always returns true. onStart uses that value to mark the optional update as shown, so it
	    // counts as shown even if the user cancels.
	    DialogHint.showUpdateDialog(this, getResources().getString(R.string.form_msg_upgrade2),
	                                    getResources().getString(R.string.form_btn_var_up_execute),
	                                    getResources().getString(R.string.form_btn_var_up_cancel),
	                                    0,
	                                    new DialogHint.OnClickOKListener() {
                                            public void onClickOK() {
                                                FormItem nextItem = new FormItem("version-up-link"); //$NON-NLS-1$
                                                gotoNextForm(nextItem);
                                            }
	                                    });
	    return true;
	}
	
    // start update if user approves 
    protected boolean showUpdateDialog(DialogHint.OnClickOKListener clickOKListener) {
        // Passes the caller's listener to DialogHint as well as the built-in one that opens
        // version-up-link, and returns true in the same way.
        DialogHint.showUpdateDialog(this, getResources().getString(R.string.form_msg_upgrade2),
                                        getResources().getString(R.string.form_btn_var_up_execute),
                                        getResources().getString(R.string.form_btn_var_up_cancel),
                                        0,
                                        new DialogHint.OnClickOKListener() {
                                            public void onClickOK() {
                                                FormItem nextItem = new FormItem("version-up-link"); //$NON-NLS-1$
                                                gotoNextForm(nextItem);
                                            }
                                        },
                                        clickOKListener);
        return true;
    }
    
    // start update if user approves
    protected void showComUpdateDialog(Context context) {
        // Like the no-argument form but shows the dialog on the given context. The OK action still
        // navigates from this activity.
        DialogHint.showUpdateDialog(context, getResources().getString(R.string.form_msg_upgrade2),
                                        getResources().getString(R.string.form_btn_var_up_execute),
                                        null, 
                                        0,
                                        new DialogHint.OnClickOKListener() {
                                            public void onClickOK() {
                                                FormItem nextItem = new FormItem("version-up-link"); //$NON-NLS-1$
                                                gotoNextForm(nextItem);
                                            }
                                        });
    }

    // go to Smart GBOOK download site
    protected void gotoSmartGBOOKDownloadSite() {
        // Opens the fixed download URL from Constants with ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_DOWN_LOAD_SMART_GBOOK));
        startActivity(intent);
    }  

    // suppress user screen operations
    protected void addBlockLayout(ViewGroup targetViewGroup) {
        // Inflates formitem_click_block_layout as the last child of the target. checkBlockLayout
        // and removeBlockLayout find it by the relativeLayoutClickBlock id inside it.
        if(targetViewGroup != null) {
            getLayoutInflater().inflate(R.layout.formitem_click_block_layout, targetViewGroup);
        }
    }
    
    // remove block layout
    protected void removeBlockLayout(ViewGroup targetViewGroup) {
        // Removes the first view found with the block id and always clears isProcessing, even when
        // no overlay was there.
        if(targetViewGroup != null) {
            View blockTmp = targetViewGroup.findViewById(R.id.relativeLayoutClickBlock);
            if(blockTmp != null) {
                targetViewGroup.removeView(blockTmp);
            }
        }
        isProcessing = false;
    }
    

    // check whether or not block layout is enabled
    protected boolean checkBlockLayout(ViewGroup targetViewGroup) {
        // True when any view under the target has the block id. A null target gives false.
        boolean retFlg = false;
        if(targetViewGroup != null) {
            View blockTmp = targetViewGroup.findViewById(R.id.relativeLayoutClickBlock);
            if(blockTmp != null) {
                retFlg = true;
            }
        }
        return retFlg;
    }
    
    /**
     * Static counterpart of removeBlockLayout for code that has no activity reference. It acts on
     * the container last stored in relativeForm, which belongs to whichever screen stored it last.
     */
    public static void removeProcessing(){
        if(relativeForm != null){
            View blockTmp = relativeForm.findViewById(R.id.relativeLayoutClickBlock);
            if(blockTmp != null) {
                relativeForm.removeView(blockTmp);
            }
        }
        isProcessing = false;
    }
    
    /**
     * 显示GBOOK继续使用的Dialog框
     */
    protected void showExpirationDateDialog() {
          // Builds and shows a new dialog on each call.
          Dialog cDialog = createExpirationDateDialog();
          cDialog.show();
    }

    /**
     * 创建GBOOK继续使用的Dialog框
     */
    Dialog createExpirationDateDialog() {
        // Inflates the content without a parent. OK saves the checkbox state and then opens
        // setting-gbook-continued_use. Cancel saves the same state and only closes the dialog.
        final View view = getLayoutInflater().inflate(R.layout.gbook_continued_use_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view)
               .setPositiveButton(getString(R.string.form_btn_exp_execute), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               CheckBox IsDefault = (CheckBox)view.findViewById(R.id.address_item_default);
                               // Both buttons store the checkbox state as "showNextTime" in
                               // "PrefApp"; commit writes synchronously on the UI thread.
                               SharedPreferences pref =  getSharedPreferences("PrefApp", Context.MODE_PRIVATE);
                               SharedPreferences.Editor edit = pref.edit();
                               edit.putBoolean("showNextTime", IsDefault.isChecked());
                               edit.commit(); 

                               FormItem nextItem = new FormItem("setting-gbook-continued_use"); //$NON-NLS-1$
                               gotoNextForm(nextItem);
                           }
                       })
               .setNegativeButton(getString(R.string.form_btn_exp_cancel), new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                              CheckBox IsDefault = (CheckBox)view.findViewById(R.id.address_item_default);
                              SharedPreferences pref =  getSharedPreferences("PrefApp", Context.MODE_PRIVATE);
                              SharedPreferences.Editor edit = pref.edit();
                              edit.putBoolean("showNextTime", IsDefault.isChecked());
                              edit.commit(); 
                              dialog.cancel();
                          }
                      });
        return builder.create();
   }
    
    /**
     * 返回到上一个画面
     * 
     * @param v
     *            each control
     */
    public void back(View v) {
        // Takes a View, the signature an android:onClick handler in a layout needs, and only
        // finishes this activity.
        finish();
    }
    
    /**
     * 获取Piwik Tracker
     */
    public Tracker getTracker(){
        // The cast requires the Application object to be AppMain.
        return  ((AppMain) this.getApplication())
                .getTracker();
  } 

    /**
     * Both spinner callbacks are empty implementations of the listener interface this class
     * declares.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Default hooks: the two prepare methods return null and prepareNextFormData does nothing.
     */
    protected ArrayList<FormItem> prepareFormData() {
        return null;
    }

    protected Bundle prepareFormParams() {
        return null;
    }

    protected void prepareNextFormData(FormItem item, Bundle bundle, Handler handler) {
    }
}
