/*
 * Serves as the shared base for map screens built on a Baidu MapView. It builds the form from the
 * launching Intent's extras, forwards lifecycle calls to the map, and routes taps to the next form
 * through ActivityFactory. onCreate reads FORM_PARAMS and FORM_DATA, inflates the layout named by
 * PARAM_RESID, and fills the list through resetControls and updateData. onCreate and onResume
 * close the screen when AppMain has no authorization or a termination is pending. Taps are guarded
 * by a block overlay inflated into RelativeLayoutForm, tracked through the static isProcessing
 * flag and relativeForm reference that all instances share. The dial, call, browse, sendMail and
 * runZenryoku helpers hand off to other apps and show an error dialog when no app accepts the
 * Intent.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 表单基类（百度地图画面用）
 */
public class BaseMapBaiduActivity extends Activity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, OnGetGeoCoderResultListener {
    /**
     * Extras keys read by launchForm: FORM_PARAMS holds the Bundle of form settings and FORM_DATA
     * the serialized list of FormItem rows.
     */
    protected static final String FORM_PARAMS = "formParams";
    protected static final String FORM_DATA = "formData";
    protected static final String KEY_SPOT_NAME = "spotName";
    /**
     * Key into FormItem.map whose value is a "latitude,longitude" string; the list form of
     * runZenryoku splits it on the comma.
     */
    protected static final String KEY_LOCATION = "location";

    protected static final String KEY_REMOTE_INFO = "remoteInfo";
    protected static final String KEY_RECEIVES = "receives";
    /**
     * キーTELNO(formItemのmap)
     */
    protected static final String KEY_TELNO = "telno";

    protected static final String KEY_REQUEST_STATUS = "requestStatus";
    protected static final String KEY_MESSAGE = "message";
    protected static final String KEY_DATETIME = "datetime";
    protected static final String KEY_TYPE_TYPECODE = "typecode";
    protected static final String KEY_TYPE_VALUE = "typevalue";

    protected static final String KEY_CUSTOMIZE_ID = "customizeId";
    protected static final String KEY_BEFORE_ACTIVITY = "beforeActivity";
    protected static final String KEY_GROUP_ID = "groupId";
    protected static final String KEY_GROUP_NAME = "groupName";
    protected static final String KEY_ITEM_ID = "itemId";
    protected static final String KEY_ITEM_NAME = "itemName";
    protected static final String KEY_SET_ITEM_ID = "setItemId";
    protected static final String KEY_SET_ITEM_NAME = "setItemName";
    protected static final String KEY_SET_ITEM_EDITABLE = "itemEditable";
    protected static final String KEY_ITEMS_SET_KIND = "itemsSetKind";

    /**
     * Stored by prepareNextFormParams when a tab tap had to go through "login-check", so the login
     * form learns which form was asked for.
     */
    protected static final String PARAM_LAST_ACTION = "lastAction";
    protected static final String PARAM_FROM_SPLASH = "fromSplash";

    protected static final String PARAM_ZENRYOKU_USER = "zenryokuUser";
    protected static final String PARAM_G_BOOK_USER = "gBookUser";
    protected static final String PARAM_GAZOO_USER = "gazooUser";
    /**
     * Read by updateFormTitle; a missing value gives an empty title rather than null.
     */
    public static final String PARAM_FORMTITLE = "formTitle";
    /**
     * Read by onClick and setTabMenuBar to tell which form is showing; both assume it is present
     * in formParams.
     */
    protected static final String PARAM_FORMID = "formId";
    protected static final String PARAM_FORMBUTTONTEXT = "formButtonText";
    protected static final String PARAM_FORMITEM = "formItem";
    protected static final String PARAM_RAWHTML = "rawHtml";
    protected static final String PARAM_FORMITEM_LIST = "formItemList";
    protected static final String PARAM_FORMITEM_OPTION_LIST = "formItemOptionList";
    protected static final String PARAM_FORMITEM_CHILD_LIST = "formItemChildList";

    /**
     * Layout resource id passed to setContentView in launchForm, so every form Bundle must carry
     * it.
     */
    protected static final String PARAM_RESID = "resId";
    protected static final String PARAM_NEED_AGREEMENT = "needAgreement";
    protected static final String PARAM_URL = "url";
    protected static final String PARAM_HIDE_TAB_MENU = "hideTabMenu";

    protected static final String TRAFFIC_WAY_PREICTEND_START_TIME = "traffic_way_preictend_start_time";
    protected static final String TRAFFIC_WAY_PREICTEND_START = "traffic_way_preintend_start";
    protected static final String TRAFFIC_WAY_PREICTEND_STOP = "traffic_way_preictend_stop";
    protected static final String TRAFFIC_WAY_PREICTEND_INPUTBOX = "traffic_way_preictend_inputbox";

    /**
     * Set by subclasses; when non-null its onResume, onPause and onDestroy follow the activity's,
     * and WatchDogMap polls its window focus.
     */
    protected MapView mMapView;
    /**
     * Form settings taken from the FORM_PARAMS extra; it stays non-null from launchForm until
     * onDestroy.
     */
    protected Bundle formParams = null;
    /**
     * Rows shown in the list; updateData pushes them into the FormAdapter.
     */
    protected ArrayList<FormItem> formData = null;
    protected ListView mListView = null;

    protected Button buttonMenu = null; // LexusClub共通ボタン
    protected Button buttonSpot = null; // LexusClub共通ボタン
    protected Button buttonOPS = null; // LexusClub共通ボタン
    protected Button buttonHelpNet = null; // LexusClub共通ボタン
    protected Button buttonZenryoku = null; // LexusClub共通ボタン
    protected Button buttonLMenu = null; // LexusClub共通ボタン

    /**
     * These tab buttons are looked up and wired to onClick in setTabMenuBar; each stays null when
     * the inflated tab layout lacks that id.
     */
    protected Button buttonMCInfo = null; // LexusClub共通ボタン
    protected Button buttonMCSet = null; // LexusClub共通ボタン
    protected Button buttonMyDealer = null; // LexusClub共通ボタン
    protected Button buttonLod = null; // LexusClub共通ボタン
    protected Button buttonSetting = null; // LexusClub共通ボタン

    protected String contractStatus = null;
    /**
     * When true, onBackPressed swallows the Back key.
     */
    protected boolean isBackButtonOFF = false;

    /**
     * While true, list taps, onClick and both onCheckedChanged handlers return at once.
     */
    protected boolean loading = false;
    /**
     * Set together with tempLastAction by onClick when a tab needs a login first;
     * prepareNextFormParams consumes and resets both on the next "login-check" navigation.
     */
    protected boolean tabActionFlg = false;
    protected String tempLastAction = "";

    /**
     * Loop condition of the WatchDogMap thread; waitMap sets it to true and the thread sets it to
     * false once it has sent its message.
     */
    private boolean nowWaitingMap = true;

    /**
     * Static, so it is shared by every instance: onClick sets it, while removeBlockLayout,
     * removeProcessing, onCreate and onResume clear it.
     */
    public static boolean isProcessing;

    /**
     * Static reference to the last RelativeLayoutForm captured by onCreate or onClick, so the
     * static removeProcessing can drop the overlay without an instance.
     */
    public static RelativeLayout relativeForm;

    protected BaiduMap mBaiduMap;
    protected LatLng latLng;

    /**
     * Activity生成時の共通処理。
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null saved state means the process or activity was rebuilt by the system; the
        // screen restarts from LoginSplashActivity in a cleared task instead of rebuilding itself.
        // If starting it throws, the exception is only printed and creation continues normally.
        Log4z.trace("##### onCreate: " + this);
        super.onCreate(savedInstanceState);
        // 状態復元による再生成の場合は、起動画面からやり直す
        if (savedInstanceState != null) {
            try {
                Intent relaunch = new Intent(this, LoginSplashActivity.class);
                relaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(relaunch);
                finish();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = getIntent();
        // launchForm must run before any findViewById below, because it sets the content view.
        launchForm(intent);
        //将Activity设置进AppMain
        AppMain.setActivity(this);
        // closeActivities calls finish without returning, so the remaining setup still runs. The
        // terminate flag it sets makes other activities finish in their onResume.
        if (!hasAuthorizedInfo()) {
            Log4z.trace("### No authorization information was found. " + this);
            this.closeActivities();
        }
        // Clears any click-block overlay left in a fresh layout and records the layout in the
        // shared relativeForm.
        RelativeLayout relative = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (relative != null) {
            relativeForm = relative;
            removeBlockLayout(relativeForm);
        }
        isProcessing = false;
    }

    /**
     * Hides LinearLayoutLoading once the map view gains window focus, or after the watchdog's
     * 60-second timeout. The Handler runs on the main looper because the watchdog thread may not
     * touch views.
     */
    protected void waitMap() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearLayoutLoading);
                // windowがアクティブな場合のみ、ロード画面を消す。
                if (linearLayout != null && getWindow().isActive()) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        };
        nowWaitingMap = true;
        new WatchDogMap(handler).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A pending forced-update dialog takes precedence; the optional update dialog shows only
        // when none is pending. The optional dialog is then marked as shown, since
        // showUpdateDialog always returns true.
        if (AppMain.needsToShowComUpdateDialog()) {
            showComUpdateDialog();
        } else if (AppMain.needsToShowUpdateDialog()) {
            if (showUpdateDialog()) {
                AppMain.updateDialogShowed();
            }
        }
    }

    /**
     * App復帰時の共通処理。
     * <br/>
     * 認可情報が無い場合、または終了指示が出ている場合は終了する。
     */
    @Override
    public void onResume() {
        Log4z.trace("##### onResume: " + this);
        super.onResume();
        AppMain.setActivity(this);
        // A missing login turns into the global terminate flag, so this screen and any others that
        // resume afterwards finish one by one.
        if (!hasAuthorizedInfo()) {
            // 認証情報が無い場合は終了を指示する。
            AppMain.setTerminateEnabled(true);
        }
        if (AppMain.isTerminateEnabled()) {
            finish();
        }
        // Drops a block overlay left from a tap that navigated away, so the screen accepts taps
        // again after returning.
        RelativeLayout relative = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (relative != null) {
            removeBlockLayout(relative);
        }
        isProcessing = false;
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        Log4z.trace("##### onPause: " + this);
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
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

        formParams = null;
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
        // relativeForm is static, so it is dropped only when it still holds this activity's
        // layout; a layout that another live instance stored stays for its removeProcessing.
        if (relativeForm != null && relativeForm == findViewById(R.id.RelativeLayoutForm)) {
            relativeForm = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log4z.trace("##### onRestoreInstanceState: " + this);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log4z.trace("##### onSaveInstanceState: " + this);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware Menu key opens the "action_soc_control_car" form, the same target as the
        // menu tab button. Returning false leaves the key unconsumed.
        if(keyCode == KeyEvent.KEYCODE_MENU){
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
     * Sets the window title from PARAM_FORMTITLE, falling back to an empty string when formParams
     * or the value is missing.
     */
    protected void updateFormTitle() {
        String str = "";
        if (formParams != null) {
            str = formParams.getString(PARAM_FORMTITLE);
            if (str == null) {
                str = "";
            }
        }
        setTitle(str);
    }

    /**
     * Sets the app-wide terminate flag before finishing, so each activity that resumes later also
     * finishes in onResume.
     */
    protected void closeActivities() {
        AppMain.setTerminateEnabled(true);
        finish();
    }

    /**
     * 表単を初期化する。
     *
     * @param intent 前表単（前Activity）から送られたIntent
     */
    private void launchForm(Intent intent) {
        // The Intent must carry extras with a FORM_PARAMS Bundle that contains PARAM_RESID;
        // FORM_DATA may be absent, which leaves formData null and the list empty.
        Bundle extras = intent.getExtras();
        formParams = extras.getBundle(FORM_PARAMS);
        formData = (ArrayList<FormItem>) extras.getSerializable(FORM_DATA);
        setContentView(formParams.getInt(PARAM_RESID));
        resetControls();
        updateData();
    }

    /**
     * 次フォームに遷移する
     *
     * @param fi 遷移元メニューアイテム
     */
    protected void gotoNextForm(FormItem fi) {
        // A "dial" action starts a direct call with the item's value when permission code 7 is
        // granted. Otherwise it only requests that permission, and the call is not retried here.
        if (fi.getAction().equals("dial")) {
            if (PermissionHelp.checkPermission(this, 7)) {
                call(fi.getValue());
            } else {
                PermissionHelp.requestPermission(this, 7, "打电话权限", null);
            }
        } else if (fi.getAction().equals("car-position-detail")) {
            Bundle nextFormParams = prepareNextFormParams(fi);
            nextFormParams.putSerializable(PARAM_FORMITEM, fi);
            ActivityFactory.getInstance().gotoNextForm(this, nextFormParams);
        } else {
            Bundle nextFormParams = prepareNextFormParams(fi);
            ActivityFactory.getInstance().gotoNextForm(this, nextFormParams);
        }
    }

    /**
     * These three hooks do nothing here; subclasses may override them.
     */
    protected Bundle prepareFormParams() {
        return null;
    }

    protected ArrayList<FormItem> prepareFormData() {
        return null;
    }

    protected void prepareNextFormData(FormItem fi, Bundle params, Handler handler) {
    }

    /**
     * 次のフォームへ遷移するための情報を取得する。
     *
     * @param fi 遷移元メニューアイテム
     * @return 次フォームへ引き継がれる引数BundleオブジェクトのFORM_PARAMS
     */
    protected Bundle prepareNextFormParams(FormItem fi) {
        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(fi);
        // Only a "login-check" step that a tab tap set up carries the remembered target. For
        // example, tapping the my-car-setting tab without authorization stores "mycar-setting" as
        // PARAM_LAST_ACTION, then clears the flag so later logins do not reuse it.
        if (tabActionFlg && fi.getAction().equals("login-check")) {
            nextFormParams.putString(PARAM_LAST_ACTION, tempLastAction);
            tabActionFlg = false;
            tempLastAction = "";
        }
        return nextFormParams;
    }

    /**
     * フォームのリストを取得して初期化する。
     */
    protected void resetControls() {
        updateFormTitle();
        // The formBody view is cast to FormView and used as a ListView. Layouts without it leave
        // mListView null, which disables updateData and list taps.
        mListView = ((FormView) findViewById(R.id.formBody));
        if (mListView != null) {
            mListView.setOnItemClickListener(itemClickListener);
            // The adapter starts empty, and updateData fills it afterwards; launchForm calls the
            // two in that order.
            FormAdapter formAdapter = new FormAdapter(this,
                    new ArrayList<FormItem>() {
                    });
            mListView.setAdapter(formAdapter);
        }
    }

    /**
     * 表单项目の画面反映更新メソッド。
     */
    protected void updateData() {
        if (mListView != null && formData != null) {
            ((FormAdapter) mListView.getAdapter()).updateItems(formData);
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (loading)
                return;

            hideKeyboard();

            Object item = ((FormAdapter) parent.getAdapter()).getItem(position);
            // Rows whose action is null or empty are treated as plain labels and do not navigate.
            if (item != null && ((FormItem) item).getAction() != null && !((FormItem) item).getAction().equals("")) {
                gotoNextForm((FormItem) item);
            }
        }
    };

    /**
     * 押下時に起動されるべきメソッド（必要項目のみ）
     */
    @Override
    public void onClick(View target) {
        if (loading)
            return;
        int id = target.getId();
        // The first tap inflates the block overlay, and any tap arriving while it exists is
        // dropped. For form navigations the overlay stays until onResume or removeProcessing
        // clears it.
        isProcessing = true;
        RelativeLayout relative = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        if (relative != null) {
            relativeForm = relative;
            if (relative != null) {
                if (checkBlockLayout(relative)) {
                    return;
                } else {
                    addBlockLayout(relative);
                }
            }
        }
        FormItem item = null;
        hideKeyboard();
        String formId = formParams.getString(PARAM_FORMID);
        // Each tab button navigates only when its form is not already showing. A tap on the
        // current form's own tab falls to the final branch, which removes the overlay again.
        if (id == R.id.GLink_ButtonMenu
                && !formId.equals("action_soc_control_car")) {
            item = new FormItem("action_soc_control_car");
        } else if (id == R.id.GLink_ButtonMyCarInfo
                && !formId.equals("mycar-info-Top")) {
            item = new FormItem("mycar-info-Top");
        } else if (id == R.id.GLink_ButtonMyCarSet
                && !formId.equals("mycar-setting")) {
            // Without prior authorization for "mycar-setting", the tap goes through "login-check"
            // and remembers the real target in tempLastAction, which prepareNextFormParams later
            // forwards.
            if (AppMain.isAuthorizationChecked("mycar-setting")) {
                item = new FormItem("mycar-setting");
            } else {
                item = new FormItem("login-check");
                tabActionFlg = true;
                tempLastAction = "mycar-setting";
            }
        } else if (id == R.id.GLink_ButtonMyDealer
                && !formId.equals("mydeal-Top")) {
            item = new FormItem("mydeal-Top");
        } else if (id == R.id.GLink_ButtonLod
                && !formId.equals("owners-desk")) {
            item = new FormItem("owners-desk");
        } else if (id == R.id.button3
                && formId.equals("owners-desk")) {
            // ブロック表示を維持する
        } else if (id == R.id.GLink_ButtonSetting
                && !formId.equals("setting-top")) {
            item = new FormItem("setting-top");
        } else if (id == R.id.Button_elexusclub_check
                && formId.equals("e-lexus-vehicle-link")) {
            // ブロック表示を維持する
        } else if (id == R.id.Button_elexusclub_check
                && formId.equals("setting-vehicle-link")) {
            // ブロック表示を維持する
        } else if (id == R.id.Button_elexusclub_check
                && formId.equals("setting-vehicle-link-release")) {
            // ブロック表示を維持する
        } else if (id == R.id.ButtonElexusclubEnter
                && formId.equals("setting-e-lexus-id-change")) {
            // ブロック表示を維持する
        } else if (id == R.id.ButtonElexusclubEnter
                && formId.equals("setting-e-lexus-pw-change")) {
            // ブロック表示を維持する
        } else {
            // Any other button releases the overlay right away, because no navigation follows from
            // this base class.
            relativeForm = relative;
            if (relativeForm != null) {
                if (checkBlockLayout(relativeForm)) {
                    removeBlockLayout(relativeForm);
                }
            }
        }
        if (item != null) {
            gotoNextForm(item);
        }
    }

    /**
     * 選択肢選択時に起動されるべきメソッド（必要項目のみ）
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (loading)
            return;
    }

    /**
     * 選択肢選択時に起動されるべきメソッド（必要項目のみ)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (loading)
            return;
    }

    /**
     * ドロップダウンから項目選択された時に起動されるべきメソッド（必要項目のみ)
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    /**
     * ドロップダウンから何も項目選択されなかった時に起動されるメソッド（必要項目のみ）
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 認可情報の有無を確認する。
     *
     * @return 認可情報が保持されていればtrue、そうでなければfalse
     */
    protected boolean hasAuthorizedInfo() {
        // Authorization counts as present during auto-login, or when both the GBook and Zenryoku
        // users are loaded in AppMain.
        return AppMain.isNowUnderAutoLogin()
                || (AppMain.getGBookUser() != null && AppMain.getZenryokuUser() != null);
    }

    /**
     * 画面上にソフトキーボードが開かれている場合は閉じておく。すでに閉じている場合は何もしない。
     */
    protected void hideKeyboard() {
        // Only the EditTextSearch field is considered; when it is absent or not visible, nothing
        // is hidden.
        View searchBar = findViewById(R.id.EditTextSearch);
        if (searchBar != null) {
            if (searchBar.getVisibility() == View.VISIBLE) {
                AppMain.hideKeyboard(searchBar.getWindowToken());
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }

    /**
     * 指定された電話番号でダイヤル画面を開く。
     *
     * @param telno 打電先電話番号
     * @return ダイヤル画面に遷移できたらtrue、そうでなければfalse
     */
    protected boolean dial(String telno) {
        return dial(telno, false);
    }

    /**
     * 指定された電話番号でダイヤル画面を開く。
     *
     * @param telno   打電先電話番号
     * @param hasList trueの場合は結果を受け取る形で起動する
     * @return ダイヤル画面に遷移できたらtrue、そうでなければfalse
     */
    protected boolean dial(String telno, boolean hasList) {
        // Adds the "tel:" scheme when missing. For example, "0312345678" becomes "tel:0312345678",
        // while "tel:0312345678" is kept as is. An empty or null number shows the default error
        // dialog and returns false.
        if (telno != null && !telno.equals("")) {
            String telno_s = telno;
            if (!telno_s.startsWith("tel:")) {
                telno_s = "tel:" + telno_s;
            }
            Uri dialUri = Uri.parse(telno_s);
            Intent i = new Intent("android.intent.action.DIAL", dialUri);
            try {
                // With hasList the dialer starts for a result under ActivityFactory.REQUEST_DIAL,
                // so onActivityResult can react to it.
                if (hasList) {
                    startActivityForResult(i, ActivityFactory.REQUEST_DIAL);
                } else {
                    startActivity(i);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                        R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.dial");
            }
        } else {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_error_default);
        }

        return false;
    }

    /**
     * 指定された電話番号へ発信する。
     *
     * @param telno 打電先電話番号
     * @return 発信処理を行えたらtrue、そうでなければfalse
     */
    protected boolean call(String telno) {
        return call(telno, false);
    }

    /**
     * 指定された電話番号へ発信する。発信権限が無い場合は何もしない。
     *
     * @param telno   打電先電話番号
     * @param hasList trueの場合は結果を受け取る形で起動する
     * @return 発信処理を行えたらtrue、そうでなければfalse
     */
    protected boolean call(String telno, boolean hasList) {
        // Builds the same "tel:" URI as dial but with the CALL action, which places the call
        // without showing the dialer first.
        if (telno != null && !telno.equals("")) {
            String telno_s = telno;
            if (!telno_s.startsWith("tel:")) {
                telno_s = "tel:" + telno_s;
            }
            Uri dialUri = Uri.parse(telno_s);
            Intent i = new Intent("android.intent.action.CALL", dialUri);
            try {
                // When permission code 7 is missing, no Intent is started, yet the method still
                // returns true because the return sits after the check.
                if (PermissionHelp.checkPermission(this, 7)) {
                    if (hasList) {
                        startActivityForResult(i, ActivityFactory.REQUEST_CALL);
                    } else {
                        startActivity(i);
                    }
                }
                return true;
            } catch (ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                        R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.call");
            }
        } else {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_error_default);
        }
        return false;
    }


    /****************
     * Web遷移
     ****************/
    /**
     * 指定されたURLをブラウザで開く。
     *
     * @param url     外部（インターネット）のリンク先URL
     * @param hasList trueの場合は確認ダイアログを表示してから開く
     */
    protected void browse(String url, boolean hasList) {
        if (url != null && !url.equals("")) {
            // With hasList, the browser opens only after the confirmation dialog sends a message
            // whose what is 1. Any other message does nothing.
            if (hasList) {
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            Uri uri = Uri.parse(url);
                            Intent i = new Intent("android.intent.action.VIEW", uri);
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                // The error dialog goes to AppMain's current activity, because the
                                // confirmation may be answered after another screen has taken
                                // over.
                                DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR,
                                        R.string.dlg_msg_error_default);
                                Log4z.fatal(e, "BaseFormActivity.browse");
                            }
                        }
                    }
                };
                DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION,
                        R.string.dlg_msg_run_browser, handler);
            } else {
                Uri uri = Uri.parse(url);
                Intent i = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                            R.string.dlg_msg_error_default);
                    Log4z.fatal(e, "BaseFormActivity.browse");
                }
            }
        } else {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_error_default);
        }
    }

    /**
     * 指定されたURLをブラウザで開く
     *
     * @param url 外部（インターネット）のリンク先URL
     */
    protected void browse(String url) {
        browse(url, false);
    }

    /****************
     * メール起動
     ****************/
    /**
     * 指定されたアドレスに対しメーラーを起動する。
     *
     * @param address 送信先メールアドレス
     */
    protected void sendMail(String address) {
        if (address != null && !address.equals("")) {
            // The address is parsed as a URI exactly as given, with no "mailto:" added, so callers
            // must pass a full URI.
            Uri uri = Uri.parse(address);
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                        R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.sendMail");
            }
        } else {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_error_default);
        }
    }

    /***********
     * ここからナビ対応
     ***********/

    /**
     * ナビ連携機能を使う
     *
     * @param name      目的地の名称
     * @param latitude  緯度
     * @param longitude 経度
     * @param address   目的地の住所
     * @param telNo     目的地の電話番号
     * @return ナビを起動できたらtrue、できなければfalse
     */
    protected boolean runZenryoku(String name, String latitude, String longitude,
                                  String address, String telNo) {
        Log4z.trace("### BaseFormActivity.runZenryoku dname: " + name +
                " dlat: " + latitude + " dlon: " + longitude +
                " daddr: " + address + " dtel: " + telNo);

        try {
            Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");

            // The literal "CarPositionDetailActivity" in telNo switches the navigation to walking
            // mode. It is then cleared so it is never sent as a phone number.
            if ("CarPositionDetailActivity".equals(telNo)) {
                intent.putExtra("mode", "walk");
                telNo = "";
            } else {
                intent.putExtra("mode", "car");
            }
            if (name != null && !name.equals("")) {
                // Name and address travel as UTF-8 byte arrays, while coordinates and phone number
                // stay strings. getBytes("UTF-8") is the only source of
                // UnsupportedEncodingException here.
                byte[] origin_name = name.getBytes("UTF-8");
                intent.putExtra("dname", origin_name);
            }
            intent.putExtra("dlat", latitude);
            intent.putExtra("dlon", longitude);
            if (address != null && !address.equals("")) {
                byte[] origin_address = address.getBytes("UTF-8");
                intent.putExtra("daddr", origin_address);
            }
            if (telNo != null && !telNo.equals("")) {
                intent.putExtra("dtel", telNo);
            }
            // Every navigation Intent ends with the same fixed extras: the "wgs" datum, this
            // device's CPU id and "glink" as the calling app.
            intent.putExtra("datum", "wgs");
            intent.putExtra("cpuid", Utility.getCpuId(this));
            intent.putExtra("cpapp", "glink");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } catch (UnsupportedEncodingException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_error_default);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        } catch (ActivityNotFoundException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_no_zenryoku);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        }
    }

    /**
     * ナビ連携機能を使う（経由地連携）
     *
     * @param destAdditionalList 経由地＋目的地のListデータ（最後の要素が目的地）
     * @return ナビを起動できたらtrue、できなければfalse
     */
    protected boolean runZenryoku(ArrayList<FormItem> destAdditionalList) {
        // A null or empty list returns false at once, without starting anything or showing a
        // dialog.
        if (destAdditionalList == null || destAdditionalList.size() < 1) {
            return false;
        }

        try {
            Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");

            intent.putExtra("mode", "car");
            // The last element becomes the destination under the "d" keys; earlier elements become
            // waypoints numbered from 1. For a list of three, items 0 and 1 fill
            // v1name/v1lat/v1lon and v2name/v2lat/v2lon, and item 2 fills dname, dlat, dlon, daddr
            // and dtel.
            int len = destAdditionalList.size();
            for (int i = 0; i < len; i++) {
                FormItem item =destAdditionalList.get(i);

                String pointName = item.getValue();
                String address = item.getExtra();
                // Each item's map must hold a KEY_LOCATION string. A value that does not split
                // into exactly two parts leaves both coordinates as empty strings.
                String location = (String) item.map.get(KEY_LOCATION);
                String telno = (String) item.map.get(KEY_TELNO);
                String latitude = "";
                String longitude = "";

                String[] locationDatas = location.split(",");
                if (locationDatas != null && locationDatas.length == 2) {
                    latitude = MyLocation.getLatitudeStr(locationDatas[0],
                            true, 3);
                    longitude = MyLocation.getLongitudeStr(
                            locationDatas[1], true,
                            3);
                }

                if (i == len - 1) {
                    if (pointName != null && !pointName.equals("")) {
                        byte[] name_data = pointName.getBytes("UTF-8");
                        intent.putExtra("dname", name_data);
                    }
                    intent.putExtra("dlat", latitude);
                    intent.putExtra("dlon", longitude);
                    if (address != null && !address.equals("")) {
                        byte[] address_data = address.getBytes("UTF-8");
                        intent.putExtra("daddr", address_data);
                    }
                    if (telno != null && !telno.equals("")) {
                        intent.putExtra("dtel", telno);
                    }
                } else {
                    // Waypoints carry only a name and coordinates; their address and phone number
                    // are not sent.
                    String nameKey = "v" + String.valueOf(i + 1) + "name";
                    String latKey = "v" + String.valueOf(i + 1) + "lat";
                    String lonKey = "v" + String.valueOf(i + 1) + "lon";
                    if (pointName != null && !pointName.equals("")) {
                        byte[] name_data = pointName.getBytes("UTF-8");
                        intent.putExtra(nameKey, name_data);
                    }
                    intent.putExtra(latKey, latitude);
                    intent.putExtra(lonKey, longitude);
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
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_error_default);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        } catch (ActivityNotFoundException e) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                    R.string.dlg_msg_no_zenryoku);
            Log4z.fatal(e, "BaseFormActivity.runZenryoku");
            return false;
        }
    }

    /**
     * ZenryokuUserの状態を必要に応じてサーバーに再確認してから処理を続ける
     *
     * @param type   "navi" または "operator-service"
     * @param params 付随する値
     */
    protected void recheckZenryokuUser(String type, String params) {

        // Without permission code 6, the request is shown and the caller's action is dropped. The
        // user has to trigger it again after granting.
        if (!PermissionHelp.checkPermission(this, 6)) {
            PermissionHelp.requestPermission(this, 6, "手机状态权限", null);
            return;
        }
        final String action = type;
        final String value = params;
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ZenryokuUser zenryoku = new ZenryokuUser();
                // Message 0 parses the server reply into the new user. Message 3 resets it to an
                // empty GBook id with status "1". Any other code keeps a freshly constructed user.
                // In every case the result replaces AppMain's user, is saved, and the original
                // action continues with it.
                switch (msg.what) {
                    case 0:
                        String res = (String) msg.obj;
                        AuthConnector.getInstance().receiveGetZenryokuUser(res,
                                zenryoku);
                        break;
                    case 3:
                        // 取得に失敗した場合はステータスを初期化
                        zenryoku.setGBookId("");
                        zenryoku.setStatus("1");
                        break;
                }
                Log4z.trace("### recheckZenryokuUser zenryokuStatus(updated): "
                        + zenryoku.getStatusOriginal());
                AppMain.setZenryokuUser(zenryoku);
                AuthConnector.getInstance().saveZenryokuUser(AppMain.getActivity(), zenryoku);
                doWithZenryokuStatus(action, value);
            }
        };

        String zenryokuStatus = AppMain.getZenryokuUser().getStatus();
        Log4z.trace("### recheckZenryokuUser zenryokuStatus: " + zenryokuStatus);

        // Only statuses "1" and "3" are rechecked, and only when the listed package is installed.
        // Every other case goes straight on with the stored status.
        if (zenryokuStatus.equals("1") || zenryokuStatus.equals("3")) {
            final String vipPackname = "jp.co.ubiqlink.gbnaviPackfree";
            if (AppMain.isAppInstalled(vipPackname)) {
                new AsyncTaskManager(this, "serviceGetZenryokuUser", handler, true, false).execute();
            } else {
                doWithZenryokuStatus(type, params);
            }
        } else {
            doWithZenryokuStatus(type, params);
        }

    }

    /**
     * 最新の状態を確認して、遷移先を決定する。
     *
     * @param action "navi" または "operator-service"
     * @param value  付随する値
     */
    protected void doWithZenryokuStatus(String action, String value) {
        // "navi" launches navigation only for status "0" and otherwise opens the "zenryoku-guide"
        // form. An action other than the two listed does nothing.
        if (action.equals("navi")) {
            if (AppMain.getZenryokuUser().getStatus().equals("0")) {
                // 使えるので遷移
                ActivityFactory.getInstance().runZenryoku(this);
            } else {
                FormItem item = new FormItem("zenryoku-guide");
                gotoNextForm(item);
            }
        } else if (action.equals("operator-service")) {
            // SIMチェック
            if (AppMain.getTelephoneNumber().equals("")) {
                DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_sim_not_found);
            } else {
                GBookUser gbook = AppMain.getGBookUser();
                ZenryokuUser zen = AppMain.getZenryokuUser();
                // ActivityFactory picks the target form from the GBook OPS navi flag, the Zenryoku
                // status and whether the GBook phone number is disabled.
                FormItem formItemOps = ActivityFactory.getInstance()
                        .getFormItemOPS(gbook.getOpsNaviFlag(), zen.getStatus(), gbook.isTelNoDisabled());
                gotoNextForm(formItemOps);
            }
        }
    }

    /**
     * 状態1の空のZenryokuUserを保存してハンドラーに通知する。
     *
     * @param context コンテキスト
     * @param flag     未使用
     * @param handler  ハンドラー
     */
    protected void getZenryokuUserInfo(Activity context, boolean flag,
                                       Handler handler) {
        // Does not contact any server: it stores and saves a status-"1" user with an empty GBook
        // id, then sends the handler a blank message whose what is 0.
        ZenryokuUser zenryokuUser = new ZenryokuUser();
        zenryokuUser.setGBookId("");
        zenryokuUser.setStatus("1");

        // ZenryokuUserオブジェクトを保存する。
        AppMain.setZenryokuUser(zenryokuUser);

        AuthConnector.getInstance().saveZenryokuUser(context, zenryokuUser);
        handler.sendMessage(Message.obtain());
    }

    /**
     * 设置tabMenu，并根据当前formId设置选中效果
     *
     * @param formId
     */
    protected void setTabMenuBar(String formId) {
        RelativeLayout relative = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
        // The glink tab layout is chosen only when navi status is "1" and the navi plan is "0".
        // Without a GBook user nothing is inflated, so the button lookups below find nothing and
        // no listeners are attached.
        if (AppMain.getGBookUser() != null){
            if ("1".equals(AppMain.getGBookUser().getNaviStatus())
                    && ("0".equals(AppMain.getGBookUser().getAuthNaviPlan()))) {
                getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, relative);
            } else {
                getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner, relative);
            }
        }


        buttonLMenu = (Button) findViewById(R.id.GLink_ButtonMenu);
        if (buttonLMenu != null) {
            buttonLMenu.setOnClickListener(this);
        }
        buttonMCInfo = (Button) findViewById(R.id.GLink_ButtonMyCarInfo);
        if (buttonMCInfo != null) {
            buttonMCInfo.setOnClickListener(this);
        }
        buttonMCSet = (Button) findViewById(R.id.GLink_ButtonMyCarSet);
        if (buttonMCSet != null) {
            buttonMCSet.setOnClickListener(this);
        }
        buttonMyDealer = (Button) findViewById(R.id.GLink_ButtonMyDealer);
        if (buttonMyDealer != null) {
            buttonMyDealer.setOnClickListener(this);
        }
        buttonLod = (Button) findViewById(R.id.GLink_ButtonLod);
        if (buttonLod != null) {
            buttonLod.setOnClickListener(this);
        }
        buttonSetting = (Button) findViewById(R.id.GLink_ButtonSetting);
        if (buttonSetting != null) {
            buttonSetting.setOnClickListener(this);
        }
        // The selected tab is taken from PARAM_FORMID in formParams.
        ActivityFactory.getInstance().setTabMenuSelected(this,
                formParams.getString(PARAM_FORMID));
    }

    /**
     * バック操作禁止が指定されている場合はBackキー操作を無効にする。
     */
    @Override
    public void onBackPressed() {
        if (!isBackButtonOFF) {
            super.onBackPressed();
        }
    }

    /**
     * Background poller started by waitMap. It checks every 100 ms whether mMapView has window
     * focus and sends exactly one message to the handler on success or after TIMEOUT. With the
     * 60000 ms timeout that is at most about 600 checks.
     */
    private class WatchDogMap extends Thread {
        private Handler handler;
        private long startTime;
        private static final long TIMEOUT = 60 * 1000L; // = 1 minute

        WatchDogMap(Handler handler) {
            this.handler = handler;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            while (nowWaitingMap) {
                // A null mMapView never gains focus, so in that case only the timeout ends the
                // wait.
                if (mMapView != null && mMapView.hasWindowFocus()) {
                    handler.sendMessage(Message.obtain());
                    nowWaitingMap = false;
                    break;
                } else if (System.currentTimeMillis() - startTime > TIMEOUT) {
                    // タイムアウト
                    handler.sendMessage(Message.obtain());
                    nowWaitingMap = false;
                    break;
                } else {
                    try {
                        // An interrupt is ignored, and polling continues until focus or timeout.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * The forced-update dialog cannot be cancelled and offers only the update button, which opens
     * the "version-up-link" form.
     */
    Dialog createComUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.form_msg_upgrade2))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.form_btn_var_up_execute),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                FormItem item = new FormItem("version-up-link");
                                gotoNextForm(item);
                            }
                        }
                );
        return builder.create();
    }

    /**
     * The optional-update dialog offers the same update button plus a cancel button that just
     * dismisses it.
     */
    Dialog createUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.form_msg_upgrade1))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.form_btn_var_up_execute),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                FormItem item = new FormItem("version-up-link");
                                gotoNextForm(item);
                            }
                        }
                ).setNegativeButton(getString(R.string.form_btn_var_up_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
        return builder.create();
    }

    protected void showComUpdateDialog() {
        Dialog dialog = createComUpdateDialog();
        dialog.show();
    }

    protected boolean showUpdateDialog() {
        Dialog dialog = createUpdateDialog();
        dialog.show();
        return true;
    }

    protected void gotoSmartGBOOKDownloadSite() {
        // Opens the fixed download URL directly, with no confirmation dialog and no
        // ActivityNotFoundException handling, unlike browse.
        Uri uri = Uri.parse(Constants.URL_DOWN_LOAD_SMART_GBOOK);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }

    /**
     * BlockLayoutを追加する。
     *
     * @param viewGroup
     */
    protected void addBlockLayout(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Inflates the overlay as a new child of viewGroup. onClick checks for an existing
            // overlay first so that only one is present at a time.
            getLayoutInflater().inflate(R.layout.formitem_click_block_layout,
                    viewGroup);
        }
    }

    /**
     * BlockLayoutを削除する。
     *
     * @param viewGroup
     */
    protected void removeBlockLayout(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Removes only the first view found with the overlay id, then clears the shared
            // isProcessing flag even when no overlay was present.
            View view = viewGroup.findViewById(R.id.relativeLayoutClickBlock);
            if (view != null) {
                viewGroup.removeView(view);
            }
        }
        this.isProcessing = false;
    }

    /**
     * BlockLayoutをチェックする。
     *
     * @param viewGroup
     */
    protected boolean checkBlockLayout(ViewGroup viewGroup) {
        // Reports whether the overlay id is found inside viewGroup; a null group counts as not
        // blocked.
        if (viewGroup != null) {
            View view = viewGroup.findViewById(R.id.relativeLayoutClickBlock);
            if (view != null) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Static counterpart of removeBlockLayout for callers without an instance. It acts on the
     * shared relativeForm, which may belong to whichever instance stored it last.
     */
    public static void removeProcessing() {
        if (relativeForm != null) {
            View view = relativeForm.findViewById(R.id.relativeLayoutClickBlock);
            if (view != null) {
                relativeForm.removeView(view);
            }
        }
        isProcessing = false;
    }

}
