/*
 * Base Activity that every form screen extends. On creation it reads a parameter bundle and a list
 * of FormItem rows from the launching Intent, sets the layout whose resource ID is in that bundle,
 * and fills the list view with the rows. Row taps and bottom-tab taps become FormItem actions,
 * which ActivityFactory turns into navigation. Two static values guard against double taps:
 * relativeForm, which holds a click-block overlay, and isProcessing. onClick adds the overlay, and
 * onCreate, onResume and removeProcessing remove it again. GBookUser status strings cached in
 * private fields decide which tab views are shown and which screen the G-BOOK tab opens. Helper
 * methods hand work to the dialer, browser, mail and navigation apps, and show an error dialog
 * when no app handles the Intent.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.ACache;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

public class BaseFormActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    public static final String BaiduTTS_Id = "YOUR_BAIDU_TTS_APP_ID";
    // 这个是百度的app key
    public static final String BaiduTTS_AppKey = "YOUR_BAIDU_TTS_API_KEY";
    // 这个是百度的secret key
    public static final String BaiduTTS_secretKey = "YOUR_BAIDU_TTS_SECRET_KEY";

	/** インテントのバンドルのキー：フォーム基本情報データ */
	protected static final String FORM_PARAMS						= "formParams";
	/** インテントのバンドルのキー：フォーム行データ */
	protected static final String FORM_DATA						= "formData";

	/**
	 * フォーム（基本）IDパラメータ
	 */
	protected static final String PARAM_FORMID						= "formId";

	/**
	 * フォーム（基本）タイトルパラメータ
	 */
	public static final String PARAM_FORMTITLE					= "formTitle";

	/**
	 * 資源IDパラメータ
	 */
	protected static final String PARAM_RESID						= "resId";

	//メニュー遷移用
	protected static final String PARAM_LAST_ACTION						= "lastAction";//元になる処理のIDを入れているパラメータ

	protected static final String PARAM_FROM_SPLASH					= "fromSplash";

	/**
	 * アラートメッセージ取得時のメッセージパラメータ用のキー
	 */
	protected static final String KEY_MESSAGE						= "message";

	/**
	 * アクセス先URLパラメータ
	 */
	protected static final String PARAM_URL							= "url";
	/**
	 * アクセス先Htmlパラメータ
	 */
	protected static final String PARAM_RAWHTML						= "rawHtml";
	/**
	 * アクセス先Zenryokuパラメータ
	 */
	protected static final String PARAM_ZENRYOKU_USER					= "zenryokuUser";
	protected static final String PARAM_GAZOO_USER							= "gazooUser";
	/**
	 * ページ遷移間のGBookUserパラメータ
	 */
	protected static final String PARAM_G_BOOK_USER					= "gBookUser";
	/**
	 * SKB画面タブ
	 */  protected static final String PARAM_HIDE_TAB_MENU						= "hideTabMenu";
	
	/**
	 * 同意情報が変化したか否かを知るべきパラメータ
	 */
	protected static final String PARAM_NEED_AGREEMENT				= "needAgreement";


	protected static final String PARAM_FORMBUTTONTEXT				= "formButtonText";

	/**
	 * フォーム（アイテム）リストパラメータ
	 */
	protected static final String PARAM_FORMITEM_LIST				= "formItemList";
	/**
	 * フォーム（アイテム）パラメータ
	 */
	protected static final String PARAM_FORMITEM					= "formItem";
	/**
	 * フォーム（アイテム）サブリストパラメータ
	 */
	protected static final String PARAM_FORMITEM_OPTION_LIST		= "formItemOptionList";
	protected static final String PARAM_FORMITEM_CHILD_LIST		= "formItemChildList";

	//----------------------------------------------------------------------------------------------
	// requestStatus 値定義（ステータスコード）
	//----------------------------------------------------------------------------------------------
	/** リクエストステータスのキー */
	protected static final String KEY_REQUEST_STATUS	= "requestStatus";

	//----------------------------------------------------------------------------------------------
	// リモートインフォーメーションサービス関連変数
	//----------------------------------------------------------------------------------------------
	/** リモートインフォメーションアイテムのキー */
	protected static final String KEY_TYPE_TYPECODE	= "typecode";
	protected static final String KEY_TYPE_VALUE		= "typevalue";
	protected static final String KEY_ITEM_ID			= "itemId";
	protected static final String KEY_ITEM_NAME		= "itemName";
	protected static final String KEY_REMOTE_INFO		= "remoteInfo";
	protected static final String KEY_GROUP_ID			= "groupId";
	protected static final String KEY_GROUP_NAME		= "groupName";
	protected static final String KEY_ITEMS_SET_KIND	= "itemsSetKind";
	protected static final String KEY_DATETIME			= "datetime";
	/**
	 * Phone number stored in a FormItem map. The multi-point runZenryoku sends it as dtel, but
	 * only for the last point.
	 */
	protected static final String KEY_TELNO			= "telno";
	/**
	 * Location stored in a FormItem map as "lat,lon". The multi-point runZenryoku splits it on the
	 * comma into exactly two parts.
	 */
	protected static final String KEY_LOCATION			= "location";
	protected static final String KEY_RECEIVES			= "receives";
	protected static final String KEY_SPOT_NAME		= "spotName";
	protected static final String KEY_CUSTOMIZE_ID       ="customizeId";
	protected static final String KEY_BEFORE_ACTIVITY    ="beforeActivity";
	//被选中的value值
	protected static final String TRAFFIC_WAY_PREICTEND_INPUTBOX= "traffic_way_preictend_inputbox";
	//被选中的value值
	protected static final String TRAFFIC_WAY_PREICTEND_START= "traffic_way_preintend_start";
	protected static final String TRAFFIC_WAY_PREICTEND_STOP= "traffic_way_preictend_stop";
	//出发时间段
	protected static final String TRAFFIC_WAY_PREICTEND_START_TIME= "traffic_way_preictend_start_time";
	//    交通预测页面城市值
	protected static final String TRAFFIC_LIMIT_CITY_NAME= "traffic_limit_city_name";
	protected static final String TRAFFIC_LIMIT_CITY_CODE= "traffic_limit_city_code";
	// セットアイテムの名前のキー（チェックリスト、トリプトラッチ用）
	protected static final String KEY_SET_ITEM_NAME = "setItemName";
	// セットアイテムのIDのキー（チェックリスト、トリプトラッチ用）
	protected static final String KEY_SET_ITEM_ID = "setItemId";
	// セットアイテムの編集可否のキー（チェックリスト、トリプトラッチ用）
	protected static final String KEY_SET_ITEM_EDITABLE = "itemEditable";

	//----------------------------------------------------------------------------------------------
	// モディファイオーダービューのセットアイテム編集repeater関連のキー
	//----------------------------------------------------------------------------------------------
	/** repeaterのitemTypeRemarkのキー */
	protected static final String KEY_MODIFYORDER_REMARK  = "modifyremark";
	/** repeaterのdescriptionのキー */
	protected static final String KEY_MODIFYORDER_CONT    = "modifycont";
	/** repeaterのheadingValueのキー */
	protected static final String KEY_MODIFYORDER_TIME    = "modifytime";

    // ユーザー情報
    private GBookUser gbook;
    // ユーザー状態
    private String flag = "";
    // ユーザーステージング
    private String navistate = "";
    // 車両状態（緯度経度）
    private String CAR_LOCATION = "";
    // 車両設定状態
    private String CAR_SETTING = "";
    // 車両情報メール状態（緯度経度を除く）
    private String CAR_INFORMATION = "";

	//キャッシュ
	protected ACache mCache;

	/**
	 * Set on the first setTabMenuBar call. Once it is non-null, later calls skip inflating and
	 * wiring the tab bar and only refresh the cached user status fields.
	 */
	private RelativeLayout parent;

	// アプリケーションアイコン
	protected Bitmap iconBitmp = null;

	// 画面遷移時のパラメータ
	protected Bundle formParams = null;
	// メイン画面に表示する情報
	protected ArrayList<FormItem> formData = null;
	// メイン画面に表示するリストビュー
	protected ListView mListView = null;
	// 「メニュー」ボタン
	protected Button buttonMenu = null;
	// 「Enjoy Spot」ボタン
	protected Button buttonSpot = null;
	// 「オペレーター」ボタン
	protected Button buttonOPS = null;
	// 「助けて Net」ボタン
	protected Button buttonHelpNet = null;
	// 「全力」ボタン
	protected Button buttonZenryoku = null;
	// 左メニュー－我的
	protected TextView buttonLMenu = null;
	// 左メニュー－我的情報
	protected TextView buttonMCInfo = null;
	// 左メニュー－マイカ設定
	protected TextView buttonMCSet = null;
	// 左メニュー－我的屋号
	protected TextView buttonMyDealer = null;
	// 左メニュー－我的中古重
	protected TextView buttonLod = null;
	// 「設定」ボタン
	protected Button buttonSetting = null;
	// サービス状態
	protected String contractStatus = null;


	/**
	 * While true, onBackPressed ignores the Back key. onDestroy resets it to false.
	 */
	protected boolean isBackButtonOFF = false;

	// 処理中フラグ
	protected boolean loading = false;

	// タブクリック時に lastAction を次画面へ引き継ぐためのフラグ
	protected boolean tabActionFlg = false;
	/**
	 * Static, so its value is still there after the next Activity starts. prepareNextFormParams
	 * copies it into PARAM_LAST_ACTION only when tabActionFlg is set and the action is login-check
	 * or secrecy_agreements, then resets it to the empty string.
	 */
	public static String tempLastAction ="";

	public static List<Activity> activityList = new ArrayList<Activity>();

	// 処理中フラグ
	public static boolean isProcessing = false;

	// ブロックレイアウトの親レイアウトオブジェクト
	public static RelativeLayout relativeForm = null;

	/**
	 * These badge TextViews are looked up from the inflated tab bar by setTabMenuBar,
	 * setTabMenuBarNoCar and setTabMenuBarSKB.
	 */
	private TextView text_num;
	private TextView text_num2;
	private TextView carServiceNumText;
	private TextView myInfoNumText;

	/**
	 * Plays the same once-only guard role for setTabMenuBarSKB that parent plays for
	 * setTabMenuBar.
	 */
	private RelativeLayout parentSkb;//SKB用RelativeLayout

	//===============================================================
	// 画面イベントハンドラ
	//===============================================================

	/**
	 * onCreateイベント
	 */
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 状態復元時（プロセス再生成時）の処理
		if (savedInstanceState != null) {
			try {
				// 未ログインの VehicleTypesActivity 以外はスプラッシュ画面から再起動する
				if (!(this instanceof VehicleTypesActivity) || AppMain.getInstance().isLogin) {
					Intent intent = new Intent(this, LoginSplashActivity.class);
					// NEW_TASK together with CLEAR_TASK discards every Activity in the current
					// task, so the splash screen ends up alone. The return below skips launchForm
					// and the rest of setup for this instance.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
					return;
				}

			} catch (Exception e) {
				// If anything here throws, setup continues along the normal path below.
				e.printStackTrace();
			}
		}

		// Only the splash screen passes its launch Intent to the push SDK's popup-click helper.
		// The listener sets AppMain's isFromMiChannel when a system notification opened the app.
		if (this instanceof LoginSplashActivity) {
			// 启动应用，完成点击通知后的动作
			PopupNotifyClick demo = new PopupNotifyClick(new PopupNotifyClickListener() {
				@Override public void onSysNoticeOpened(String title, String content, Map<String, String> extra) {
					//小米启动标志位
					AppMain.getInstance().isFromMiChannel = true;
				}
			});
			demo.onCreate(this, getIntent());
		}

		//沉浸式状态栏，状态栏颜色设置
		Window window = getWindow();

		window.setBackgroundDrawableResource(android.R.color.transparent);
		// The transparent window background plus LAYOUT_FULLSCREEN lets content draw behind the
		// status bar. LIGHT_STATUS_BAR asks for dark status-bar icons, which suit the colored bar
		// set below.
		final View decorView = window.getDecorView();
		int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		decorView.setSystemUiVisibility(option);
		//状态栏颜色
		window.setStatusBarColor(getResources().getColor(R.color.color_soc_titlebar, null));


		ViewGroup contentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
		View rootView = contentView.getChildAt(0);
		if (rootView != null) {
			rootView.setFitsSystemWindows(true);
			rootView.requestApplyInsets();
		}

		// インテントからパラメータを算出（自クラス）
		launchForm(getIntent());
		//アクティビティ情報を保持
		AppMain.setActivity(this);

		// 各クラスで認証済みか判定
		if (hasAuthorizedInfo() == false) {
			// With no user data, closeActivities sets the global terminate flag. That flag
			// finishes this screen and also finishes every other form screen when its onResume
			// runs.
			Log4z.trace("### No authorization information was found. " + this);
			closeActivities();
		}
		// Points the static relativeForm at this screen's root so removeProcessing can find the
		// overlay. Any overlay already in the layout is removed.
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.RelativeLayoutForm);
		if (layout != null) {
			relativeForm = layout;

			// 非表示
			removeBlockLayout(layout);
		}
		// 处理状态
		isProcessing = false;


		//ユーザー情報取得
		gbook = AppMain.getGBookUser();
		// Caches the user's status strings for the tab-bar and onClick checks. A null or empty
		// car-status value becomes "0", so later equals calls on these fields cannot throw.
		// Without a GBookUser the fields keep their empty initial values.
		if (gbook != null) {
			//ユーザー状態
			flag = gbook.getUserIdentity();
			//ユーザーステージング
			navistate = gbook.getNaviStatus();
			//车辆状态（緯度経度）
			CAR_LOCATION = gbook.getCAR_LOCATION();
			//信息里程信息
			CAR_INFORMATION = gbook.getCAR_INFORMATION();
			//车辆设定状态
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

        // SSOサービスが未起動かつログイン済みの場合、サービスを再起動する
        if (!AppMain.getInstance().singleSignLive) {
            // When AppMain marks the SSO service as not running but the user is logged in, it is
            // stopped and then started again through ActivityFactory.
            if (AppMain.getInstance().isLogin) {

                ActivityFactory.getInstance().stopSSOService(this);
                ActivityFactory.getInstance().startSSOService(this);
            }
        }
	}


	/**
	 * onStartイベント
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// The mandatory update dialog comes first. Otherwise the optional dialog appears when
		// AppMain asks for it. showUpdateDialog always returns true, so AppMain is always told the
		// dialog was shown.
		if (AppMain.needsToShowComUpdateDialog()) {
			showComUpdateDialog();
		} else {
			if (AppMain.needsToShowUpdateDialog()) {
				//アップデート通知ダイアログを表示
				if (showUpdateDialog()) {
					AppMain.updateDialogShowed();
				}
			}
		}
	}

	/**
	 * onResumeイベント
	 */
	@Override
	public void onResume() {
		Log4z.trace("##### onResume: " + this);

		super.onResume();
		//アクティビティ情報を保持
		AppMain.setActivity(this);

		// 終了のフラグがTrueのときは、アクティビティを明示的に終了
		if (hasAuthorizedInfo() == false) {
			// A missing user turns on the global terminate flag. With the flag on, this screen
			// finishes here. This is how closeActivities in one screen closes the other screens as
			// each comes back to the front.
			AppMain.setTerminateEnabled(true);
		}
		if (AppMain.isTerminateEnabled()) {
			finish();
		}

		// Clears any click-block overlay left by onClick and resets isProcessing, so taps work
		// again when the user returns to this screen. The static relativeForm is not reassigned
		// here.
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
		if (layout != null) {
			// 非表示
			removeBlockLayout(layout);
		}
		// 处理状态
		isProcessing = false;
	}

	/**
	 * onPauseイベント
	 */
	@Override
	public void onPause() {
		Log4z.trace("##### onPause: " + this);
		super.onPause();
	}

	/**
	 * onNewIntentイベント
	 */
	@Override
	public void onNewIntent(Intent intent) {
		Log4z.trace("##### onNewIntent: " + this);
		super.onNewIntent(intent);
	}

	/**
	 * onDestroyイベント
	 */
	@Override
	public void onDestroy() {
		Log4z.trace("##### onDestroy: " + this);
		super.onDestroy();

		// Drops references to form data and views so the destroyed Activity no longer holds them.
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
		// ブロックレイアウトのrelativeForm
		if (relativeForm != null && relativeForm == findViewById(R.id.RelativeLayoutForm)) {
			relativeForm = null;
		}
		// The isRecycled check ensures the bitmap is never recycled twice.
		if (iconBitmp != null && !iconBitmp.isRecycled()) {
			iconBitmp.recycle();
			iconBitmp = null;
		}
	}

	/**
	 * onRestoreInstanceState イベント
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log4z.trace("##### onRestoreInstanceState: " + this);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * onSaveInstanceState イベント
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log4z.trace("##### onSaveInstanceState: " + this);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * onKeyUpイベント
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;

		// The hardware Menu key jumps to the control-car screen and returns false, so the key
		// counts as not handled. Every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// タブメニューの「コントロールカー」に遷移
			gotoNextForm(new FormItem("action_soc_control_car"));
			result = false;
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	/**
	 * onConfigurationChangedイベント
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log4z.trace("##### onConfigurationChanged: " + this);
		super.onConfigurationChanged(newConfig);

	}

	//===============================================================
	/**
	 * 共通処理ユーティリティ
	 */
	//===============================================================

	/**
	 * 画面タイトルを更新する
	 */
	protected void updateFormTitle() {
		// The title falls back to an empty string when formParams or its PARAM_FORMTITLE entry is
		// missing.
		String formTitle = "";

		if (formParams != null) {
			String s = formParams.getString(PARAM_FORMTITLE);
			if (s != null) {
				formTitle = s;
			}
		}
		setTitle(formTitle);
	}

	/**
	 * 画面表示情報を準備する（フォームアクティビティのみ対象）
	 *
	 * @param intent	起動時のインテント
	 */
	private void launchForm(Intent intent) {
		// Requires Intent extras that contain a FORM_PARAMS bundle holding PARAM_RESID. formData
		// may be missing, in which case updateData leaves the list empty. Order matters: the
		// layout must be set before resetControls looks up its views, and the adapter must exist
		// before updateData fills it.
		Bundle extras = intent.getExtras();
		formParams = extras.getBundle(FORM_PARAMS);
		formData = (ArrayList<FormItem>) extras.getSerializable(FORM_DATA);

		// 共通リソースをセット

		setContentView(formParams.getInt(PARAM_RESID));
		resetControls();

		// 画面情報を更新

		updateData();
	}

	/**
	 * 次画面へ遷移する
	 *
	 * @param formItem 遷移先の画面情報を格納しているFormItemオブジェクト
	 */
	protected void gotoNextForm(FormItem formItem) {
		// 権限チェック
		if (formItem.getAction().equals("dial")) {
			// A dial action is not a navigation. If permission code 7 is granted, the number in
			// the item's value is called at once. Otherwise the permission is requested and
			// nothing else happens on this tap.
			if (PermissionHelp.checkPermission(this, 7)) {
				call(formItem.getValue());
			} else {
				PermissionHelp.requestPermission(this, 7, "打电话权限", null);
			}
		} else {
			// Every other action becomes a Bundle, and ActivityFactory handles the navigation.
			Bundle bundle = prepareNextFormParams(formItem);
			ActivityFactory.getInstance().gotoNextForm(this, bundle);
		}
	}

	/**
	 * 紧急救助跳转
	 */
	protected void gotoNextFormHealth(FormItem formItem, int healthType) {
		// Works like the non-dial path of gotoNextForm, but adds the int extra HealthType to the
		// bundle for the target screen.
		Bundle bundle = prepareNextFormParams(formItem);
		bundle.putInt("HealthType", healthType);
		ActivityFactory.getInstance().gotoNextForm(this, bundle);
	}

	/**
	 * 次画面表示情報を準備する
	 *
	 * @param formItem 遷移先の画面情報を格納しているFormItemオブジェクト
	 * @return バンドルに格納した画面情報（画面情報はHashMapに格納されている）
	 */
	protected Bundle prepareNextFormParams(FormItem formItem) {

		Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(formItem);

		// Example: suppose tabActionFlg is set and tempLastAction holds "my_info". A login-check
		// item then gets PARAM_LAST_ACTION="my_info", and both values are reset. Any other action
		// leaves both untouched for a later call.
		if (tabActionFlg) {//点击了tab 需要传递
			if (formItem.getAction().equals("login-check") || formItem.getAction().equals("secrecy_agreements")) {
				bundle.putString(PARAM_LAST_ACTION, tempLastAction);

				//点击了tabLastAction 值赋 false
				tabActionFlg = false;
				tempLastAction = "";//恢复原始值
			}
		}
		return bundle;
	}

	//===============================================================
	// コントロール定義メソッド
	//===============================================================

	/**
	 * 画面上のコントロールをリセットする
	 */
	protected void resetControls() {
		// 画面タイトルを更新
		updateFormTitle();

		// The view with ID formBody is cast to FormView and used as the list. A layout without it
		// leaves mListView null, and then updateData does nothing.
		FormView formView = (FormView) findViewById(R.id.formBody);
		mListView = formView;
		if (mListView != null) {
			mListView.setOnItemClickListener(itemClickListener);

			// Starts with an empty adapter. updateData later replaces its rows with formData
			// through updateItems.
			FormAdapter adapter = new FormAdapter(this, new ArrayList<FormItem>() {
			});
			mListView.setAdapter(adapter);
		}
	}


	/**
	 * FormItemのクリックリスナー
	 */

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		// Taps are ignored while loading is true. A row whose FormItem has a null or empty action
		// does nothing.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FormItem formItem = null;

			// 処理中は終了
			if (loading) {
				return;
			}
			hideKeyboard();

			// 次画面情報を準備する
			FormAdapter adapter = (FormAdapter) parent.getAdapter();
			formItem = (FormItem) adapter.getItem(position);

			// 画面移動処理
			if (formItem != null && formItem.getAction() != null && !formItem.getAction().equals("")) {
				gotoNextForm(formItem);
			}

		}
	};


	/**
	 * データをコントロールにセットする
	 */
	protected void updateData() {
		// Needs both the list and the data. The cast assumes resetControls installed a
		// FormAdapter.
		if (mListView != null && formData != null) {
			FormAdapter adapter = (FormAdapter) mListView.getAdapter();
			adapter.updateItems(formData);
		}
	}

	/**
	 * Routes bottom-tab and button clicks to a target FormItem, checked against the current
	 * screen's PARAM_FORMID. A click-block overlay is first added to RelativeLayoutForm; if one is
	 * already there, the tap counts as a repeat and is dropped. Clicks that match no branch remove
	 * the overlay again. Clicks that do match leave it in place until onResume or removeProcessing
	 * clears it.
	 */
	@Override
	public void onClick(View view) {
		// 処理中は終了
		if (loading) {
			return;
		}

		int id = view.getId();
		// 処理中フラグON
		isProcessing = true;
		// ブロックレイアウトのrelativeForm
		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.RelativeLayoutForm);
		if (layout != null) {
			relativeForm = layout;

			// 処理中
			if (checkBlockLayout(layout)) {
				return;
			}
			addBlockLayout(layout);
		}

		// キーボードを非表示
		hideKeyboard();

		// 共通：画面IDを取得
		String formId = formParams.getString(PARAM_FORMID);

		// 次画面アクション取得
		FormItem formItem = null;

		// Example: on the my_info screen, tapping linear_tab_menu opens action_soc_control_car. On
		// action_soc_control_car itself, the same tap falls through to the final else and only
		// removes the overlay. Piwik screen views are sent only when AppMain.onOff is "1".
		if ((id == R.id.linear_tab_menu) && !formId.equals("action_soc_control_car")) {
			//ボタンを押した時、点击标签发送piwik记录
			if (AppMain.onOff.equals("1")) {
				TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/shouye")).title("shouye").dimension(1, "shouye").with(getTracker());
			}
			formItem = new FormItem("action_soc_control_car");
		} else if ((id == R.id.relative_tab_service) && !formId.equals("carservice_active_top")) {
			//ボタンを押した時、点击标签发送piwik记录
			if (AppMain.onOff.equals("1")) {
				TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/chefuwu")).title("chefuwu").dimension(1, "chefuwu").with(getTracker());
			}
			formItem = new FormItem("carservice_active_top");
		} else if (id == R.id.g_book_layout && !formId.equals("g_book_top_new") && flag.equals("3") && !navistate.equals("0") && !formId.equals("action_soc_control_car")) {
			//ボタンを押した時、点击标签发送piwik记录
			if (AppMain.onOff.equals("1")) {
				TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/GBOOK")).title("GBOOK").dimension(1, "GBOOK").with(getTracker());
			}

			// This branch requires flag "3", so the first test below always picks g_book_top_new.
			String activityId = "g_book_top_new";
			GBookUser gBookUser = AppMain.getGBookUser();
			String modelType = gBookUser.getDcmType();

			String date = gBookUser.getDcmModelYear();

			if ("3".equals(flag)) {
				activityId = "g_book_top_new";
			} else if (("1".equals(modelType) || "2".equals(modelType)) && ConversionTools.compareResult(date) && "1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
				activityId = "action_soc_control_car";
			} else {
				activityId = "g_book_top_new";
			}

			if (AppMain.isAuthorizationChecked(activityId)) {//复用GBOOK INDEX 逻辑
				formItem = new FormItem(activityId);
			} else {
				formItem = new FormItem(activityId);//未注册
			}

		} else if ((id == R.id.g_book_layout) && !formId.equals("g-book") && !formId.equals("g_book_top_new") && !formId.equals("action_soc_control_car")) {
			//ボタンを押した時、点击标签发送piwik记录
			if (AppMain.onOff.equals("1")) {
				TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/GBOOK")).title("GBOOK").dimension(1, "GBOOK").with(getTracker());
			}

			// Reached when the branch above does not match. DCM type "1" or "2", a model year that
			// passes ConversionTools.compareResult, navi status "1" and auth plan "0" together
			// send this tab to action_soc_control_car; any other case sends it to g-book.
			String activityId = "g-book";
			GBookUser gBookUser = AppMain.getGBookUser();
			String modelType = gBookUser.getDcmType();

			String date = gBookUser.getDcmModelYear();

			if ("3".equals(flag)) {
				activityId = "g-book";
			} else if (("1".equals(modelType) || "2".equals(modelType)) && ConversionTools.compareResult(date) && "1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
				activityId = "action_soc_control_car";
			} else {
				activityId = "g-book";
			}

			if (AppMain.isAuthorizationChecked(activityId)) {//复用GBOOK INDEX 逻辑
				formItem = new FormItem(activityId);
			} else {
				formItem = new FormItem(activityId);//未注册
			}

		} else if ((id == R.id.relative_tab_mine) && !formId.equals("my_info")) {
			//ボタンを押した時、点击标签发送piwik记录
			if (AppMain.onOff.equals("1")) {
				TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/shezhi")).title("shezhi").dimension(1, "shezhi").with(getTracker());
			}
			formItem = new FormItem("my_info");
		} else if ((id == R.id.relative_tab_carlife) && !formId.equals("owners-car")) {
			//ボタンを押した時、点击标签发送piwik记录
			if (AppMain.onOff.equals("1")) {
				TrackHelper.track().screen(AppMain.getPiwikPath("/tabbar/chekuang")).title("chekuang").dimension(1, "chekuang").with(getTracker());
			}

			formItem = new FormItem("owners-car");
		} else if ((id == R.id.button3) && formId.equals("owners-desk")) {
			// 遷移なし
		} else if ((id == R.id.GLink_ButtonSetting) && !formId.equals("setting-top")) {
			formItem = new FormItem("setting-top");
		} else if ((id == R.id.Button_elexusclub_check) && formId.equals("e-lexus-vehicle-link")) {
			// 遷移なし
		} else if ((id == R.id.Button_elexusclub_check) && formId.equals("setting-vehicle-link")) {
			// 遷移なし
		} else if ((id == R.id.Button_elexusclub_check) && formId.equals("setting-vehicle-link-release")) {
			// 遷移なし
		} else if ((id == R.id.ButtonElexusclubEnter) && formId.equals("setting-e-lexus-id-change")) {
			// 遷移なし
		} else if ((id == R.id.ButtonElexusclubEnter) && formId.equals("setting-e-lexus-pw-change")) {
			// 遷移なし
		} else if ((id == R.id.start_navigation) && formId.equals("owners-desk")) {
			// 遷移なし
		} else {
			// 該当なし：処理中ビューを除去する
			relativeForm = layout;

			// 処理中
			if (checkBlockLayout(layout)) {
				// The overlay added above is removed, because no screen change follows.
				removeBlockLayout(layout);// 非表示
			}

			return;

		}

		// When the user leaves the g-book screen through a tab, that screen is also finished.
		if (formItem != null) {
			gotoNextForm(formItem);
			if ("g-book".equals(formId)) {
				finish();
			}
		}

	}

	// アクティビティ（と共に使われているサービス）を終了する
	protected void closeActivities() {
		// 終了処理をアクティビティに伝える
		AppMain.setTerminateEnabled(true);
		// The global flag is set first because it is what makes the other screens finish in
		// onResume. finish itself ends only this one.
		finish();
	}

	/**
	 * スイッチ
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// 処理中は終了
		if (loading) {
			return;
		}
	}


	// 認証情報の有無確認
	protected boolean hasAuthorizedInfo() {
		// An auto-login in progress counts as authorized. Otherwise both the GBook user and the
		// Zenryoku user must be present in AppMain.
		if (AppMain.isNowUnderAutoLogin() == true) {
			return true;
		}

		// 車用ユーザー情報があれば次に進む
		if (AppMain.getGBookUser() != null && AppMain.getZenryokuUser() != null) {
			return true;
		} else {
			return false;
		}
	}

	// キーボードを非表示にする
	protected void hideKeyboard() {
		// 検索用の入力欄
		View view = findViewById(R.id.EditTextSearch);
		// Only the EditTextSearch field is checked. On a screen without a visible search field,
		// the keyboard is left as it is.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			AppMain.hideKeyboard(view.getWindowToken());
		}
	}

	// ダイアラを呼び出して、指定した番号をセットする
	protected boolean dial(String telno) {
		return dial(telno, false);
	}

	// ダイアラを呼び出して、指定した番号をセットする
	protected boolean dial(String telno, boolean needsResult) {
		boolean result = false;
		// Example: "12345" becomes "tel:12345", and a value that already starts with tel: is used
		// unchanged. ACTION_DIAL opens the dialer with the number filled in. Null or empty input
		// shows the default error dialog and returns false.
		if (telno != null && !telno.equals("")) {
			telno = telno.startsWith("tel:") ? telno : "tel:" + telno;
			Uri uri = Uri.parse(telno);
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			try {
				// Request code 3 lets a caller that wants a result tell dialer results apart from
				// direct-call results, which use request code 2.
				if (needsResult) {
					// 結果を受け取る（requestCode: 3）
					startActivityForResult(intent, 3);
				} else {
					startActivity(intent);
				}
				result = true;
			} catch (ActivityNotFoundException e) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
				Log4z.fatal(e, "BaseFormActivity.dial");
			}
		} else {
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
		}
		return result;
	}

	// 指定した番号に電話を発信する
	protected boolean call(String telno) {
		return call(telno, false);
	}

	// 指定した番号に電話を発信する（権限がない場合は発信しない）
	protected boolean call(String telno, boolean needsResult) {
		Log4z.error("callNumber:" + telno);
		boolean result = false;

		// Adds the tel: prefix the same way dial does, but ACTION_CALL places the call directly,
		// so the call is started only when permission code 7 is granted. result becomes true once
		// the number is non-empty and no ActivityNotFoundException is thrown.
		if (telno != null && !telno.equals("")) {
			telno = telno.startsWith("tel:") ? telno : "tel:" + telno;
			Uri uri = Uri.parse(telno);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			try {
				if (PermissionHelp.checkPermission(this, 7)) {

					if (needsResult) {
						// 結果を受け取る（requestCode: 2）
						startActivityForResult(intent, 2);
					} else {
						startActivity(intent);
					}
				}
				result = true;
			} catch (ActivityNotFoundException e) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
				Log4z.fatal(e, "BaseFormActivity.call");
			}
		} else {
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
		}
		return result;
	}

	// ブラウザを呼び出して、指定したURLにアクセスする
	protected void browse(final String url, boolean needsConfirmation) {
		if (url != null && !url.equals("")) {
			// With confirmation, opening the URL waits for the dialog. DialogFactory reports the
			// user's choice through this main-looper Handler, and only what == 1 opens the
			// browser.
			if (needsConfirmation) {
				// ダイアログ表示後の処理
				Handler handler = new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// 「OK」が選ばれたときのみブラウザを起動する
						if (msg.what == 1) {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// The error dialog is shown on whichever Activity AppMain holds as
								// current when the answer arrives, not necessarily this one.
								DialogFactory.show(AppMain.getActivity(), DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
								Log4z.fatal(e, "BaseFormActivity.browse");
							}
						}
					}
				};
				// 確認ダイアログを表示
				DialogFactory.show(this, DialogFactory.DialogType.CONFIRMATION, R.string.dlg_msg_run_browser, handler);
			} else {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
					Log4z.fatal(e, "BaseFormActivity.browse");
				}
			}
		} else {
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
		}
	}

	// ブラウザを呼び出して、指定したURLにアクセスする
	protected void browse(String url) {
		browse(url, false);
	}

	// メールアプリを呼び出して、指定したアドレスにメールを送る
	protected void sendMail(String addr) {
		if (addr != null && !addr.equals("")) {
			// The string is parsed without adding any scheme, unlike dial and call, which add
			// tel:.
			Uri uri = Uri.parse(addr);
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
				Log4z.fatal(e, "BaseFormActivity.sendMail");
			}
		} else {
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
		}
	}

	// 全力ナビでルートを設定する（1点）
	protected boolean runZenryoku(String dname, String dlat, String dlon, String daddr, String dtel) {
		Log4z.trace("### BaseFormActivity.runZenryoku dname: " + dname + " dlat: " + dlat + " dlon: " + dlon + " daddr: " + daddr + " dtel: " + dtel);
		boolean result = false;
		try {
			// Builds an Intent with the navigation app's action. The name and address go as UTF-8
			// byte arrays; the coordinates and phone number go as plain strings, and the datum is
			// always wgs.
			Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");

			// 歩きルート周辺情報遷移処理
			if (dtel.equals("CarPositionDetailActivity")) {
				intent.putExtra("mode", "walk");//walk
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

			// NEW_TASK together with CLEAR_TOP starts the navigation app in its own task from this
			// non-task context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			result = true;
		} catch (UnsupportedEncodingException e) {
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
			Log4z.fatal(e, "BaseFormActivity.runZenryoku");
		} catch (ActivityNotFoundException e) {
			// When the navigation app is missing, the dedicated dlg_msg_no_zenryoku message is
			// shown instead of the generic error.
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
			Log4z.fatal(e, "BaseFormActivity.runZenryoku");
		}
		return result;
	}

	// 全力ナビでルートを設定する（複数点）
	protected boolean runZenryoku(ArrayList<FormItem> waypointList) {
		boolean result = false;
		// A null or empty list returns false without starting anything.
		if (waypointList != null && waypointList.size() >= 1) {
			try {
				int listNum = waypointList.size();

				Intent intent = new Intent("jp.co.ubiqlink.action.GBNavi");
				intent.putExtra("mode", "car");
				// Example with three points A, B and C: A fills v1name, v1lat and v1lon; B fills
				// the v2 keys; C, the last point, fills dname, dlat, dlon, daddr and dtel. A
				// one-point list sets only the destination.
				for (int index = 0; index < listNum; index++) {
					FormItem formItem = waypointList.get(index);

					String name = formItem.getValue();
					String location = (String) formItem.map.get(KEY_LOCATION);
					String latitude = "";
					String longitude = "";
					// If the value does not split into exactly two parts, both coordinates are
					// sent empty. The value must be non-null, because split runs before any check.
					String[] locs = location.split(",");
					if (locs != null && locs.length == 2) {
						// 北緯
						latitude = MyLocation.getLatitudeStr(locs[0], true, 3);
						// 東経
						longitude = MyLocation.getLongitudeStr(locs[1], true, 3);
					} else {
						// 緯度経度情報なし
					}
					String address = formItem.getExtra(); // 住所はエクストラに入っている
					String tel = (String) formItem.map.get(KEY_TELNO);

					// 最終地点の場合はdname, dlat, dlon, daddr, dtelを設定
					if (index == listNum - 1) {
						// 目的地
						if (name != null && !name.equals("")) {
							intent.putExtra("dname", name.getBytes("UTF-8"));
						}
						intent.putExtra("dlat", latitude);
						intent.putExtra("dlon", longitude);
						if (address != null && !address.equals("")) {
							intent.putExtra("daddr", address.getBytes("UTF-8"));
						}
						if (tel != null && !tel.equals("")) {
							intent.putExtra("dtel", tel);
						}
					}
					// 最終地点以外はv1, v2...を設定（tel, addrはなし）
					else {
						// 出発地、立ち寄り地
						String idx = String.valueOf(index + 1);
						if (name != null && !name.equals("")) {
							intent.putExtra("v" + idx + "name", name.getBytes("UTF-8"));
						}
						intent.putExtra("v" + idx + "lat", latitude);
						intent.putExtra("v" + idx + "lon", longitude);
					}
				}
				intent.putExtra("datum", "wgs");
				intent.putExtra("cpuid", Utility.getCpuId(this));
				intent.putExtra("cpapp", "glink");

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);
				result = true;
			} catch (UnsupportedEncodingException e) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
				Log4z.fatal(e, "BaseFormActivity.runZenryoku");
			} catch (ActivityNotFoundException e) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_no_zenryoku);
				Log4z.fatal(e, "BaseFormActivity.runZenryoku");
			}
		}
		return result;
	}

	// ZenryokuUserの最新状態を取得し（サーバより再取得し）、その後の画面遷移を行う
	protected void recheckZenryokuUser(final String nextTitle, final String nextAction) {

		// 请求手机状态权限
		if (!PermissionHelp.checkPermission(this, 6)) {
			// Without permission code 6, the request is started and the method returns. The next
			// screen is not opened on this call.
			PermissionHelp.requestPermission(this, 6, "手机状态权限", null);
			return;
		}

		// 全力ユーザー判定結果（サーバより再取得結果）を受け取ってから次画面へ遷移する
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Results 0 and 3 replace the stored ZenryokuUser with a new object. Any other what
				// value keeps the cached one.
				ZenryokuUser zenryokuUser = new ZenryokuUser();

				switch (msg.what) {
					case 0:
						// サーバからの結果受信
						String response = (String) msg.obj;
						// The server response is parsed into the new object, which then replaces
						// the stored user below.
						AuthConnector.getInstance().receiveGetZenryokuUser(response, zenryokuUser);
						break;
					case 3:
						// 取得不要の場合はデフォルト値を設定
						zenryokuUser.setGBookId("");
						zenryokuUser.setStatus("1");
						break;
					default:
						doWithZenryokuStatus(nextTitle, nextAction);
						return;
				}

				Log4z.trace("### recheckZenryokuUser zenryokuStatus(updated): " + zenryokuUser.getStatusOriginal());
				// AppMainと認証データの状態を更新
				AppMain.setZenryokuUser(zenryokuUser);
				// The updated user is stored in AppMain and passed to AuthConnector before
				// doWithZenryokuStatus reads it back.
				AuthConnector.getInstance().saveZenryokuUser(AppMain.getActivity(), zenryokuUser);

				doWithZenryokuStatus(nextTitle, nextAction);

			}
		};

		// 全力ナビ接続状態を取得
		String zenryokuStatus = AppMain.getZenryokuUser().getStatus();
		Log4z.trace("### recheckZenryokuUser zenryokuStatus: " + zenryokuStatus);

		// ステータスが「1」「3」で全力パックフリーがインストール済みの場合のみ再取得する
		if (zenryokuStatus.equals("1") || zenryokuStatus.equals("3")) {
			if (AppMain.isAppInstalled("jp.co.ubiqlink.gbnaviPackfree")) {
				// 再取得して最新に
				new AsyncTaskManager(this, "serviceGetZenryokuUser", handler, true, false).execute(new String[0]);
			} else {
				doWithZenryokuStatus(nextTitle, nextAction);
			}
		} else {
			// Any other status, or a missing app, routes at once with the cached user. The Handler
			// path runs later on the main looper, once the AsyncTaskManager task posts its result.
			doWithZenryokuStatus(nextTitle, nextAction);
		}
	}

	// ZenryokUserの状態に従い、遷移可能なフォームへと遷移する
	protected void doWithZenryokuStatus(String nextTitle, String nextAction) {
		// 全力ナビ
		if (nextTitle.equals("navi")) {
			// Status "0" launches navigation through ActivityFactory, and any other status opens
			// zenryoku-guide. A nextTitle other than navi or operator-service does nothing.
			ZenryokuUser zenryoku = AppMain.getZenryokuUser();
			if (zenryoku.getStatus().equals("0")) {
				ActivityFactory.getInstance().runZenryoku(this);
			} else {
				FormItem formItem = new FormItem("zenryoku-guide");
				gotoNextForm(formItem);
			}
		}
		// オペレーターサービス
		else if (nextTitle.equals("operator-service")) {
			// An empty phone number from AppMain stops the operator service with the SIM error.
			// Otherwise ActivityFactory picks the operator screen from three inputs: the GBook
			// navi flag, the Zenryoku status and whether the phone number is disabled.
			if (AppMain.getTelephoneNumber().equals("")) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_sim_not_found);
			} else {
				GBookUser gbook = AppMain.getGBookUser();
				ZenryokuUser zenryoku = AppMain.getZenryokuUser();

				FormItem formItem = ActivityFactory.getInstance().getFormItemOPS(gbook.getOpsNaviFlag(), zenryoku.getStatus(), gbook.isTelNoDisabled());
				gotoNextForm(formItem);
			}
		}
	}

	/**
	 * Stores the same defaults that recheckZenryokuUser uses for result 3 (empty GBook ID, status
	 * "1") in AppMain and through AuthConnector. It then posts an empty Message with what 0 to the
	 * handler to signal completion.
	 */
	protected void getZenryokuUserInfo(Activity activity, boolean needsVerify, final Handler handler) {
		ZenryokuUser user = new ZenryokuUser();

		user.setGBookId("");
		user.setStatus("1");
		AppMain.setZenryokuUser(user);
		AuthConnector.getInstance().saveZenryokuUser(activity, user);

		// 完了を通知する
		handler.sendMessage(Message.obtain());
	}

	//底部タブ
	protected void setTabMenuBar(final String formId) {

		// アクションのためタブメニューをセットする

		if (parent == null) {
			// First call only. It inflates the tab bar into RelativeLayoutForm when a GBookUser
			// exists and sends tab clicks to onClick. Because parent is now cached, every later
			// call takes the else branch.
			parent = (RelativeLayout) this.findViewById(R.id.RelativeLayoutForm);
			// 「車」インフレーター
			if (AppMain.getGBookUser() != null) {
				if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
					getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, parent);
				} else {
					getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, parent);
				}
			}

			//用户首页标签采用自定义控件
			text_num = (TextView) findViewById(R.id.textView_number);
			myInfoNumText = (TextView) findViewById(R.id.text_number_myinfo);
			LinearLayout lLayoutTabMenu = (LinearLayout) findViewById(R.id.linear_tab_menu);
			if (null != lLayoutTabMenu) {
				lLayoutTabMenu.setOnClickListener(this);
			}
			RelativeLayout rLayoutTabInfoService = (RelativeLayout) findViewById(R.id.relative_tab_carlife);
			GBookUser gBookUser = AppMain.getGBookUser();
			// The car-life tab gets a listener only for identities other than "5" that also have
			// navi status "1" and auth plan "0".
			if (null != rLayoutTabInfoService && gBookUser != null) {
				if (!"5".equals(gBookUser.getUserIdentity())) {
					if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
						rLayoutTabInfoService.setOnClickListener(this);
					} else {
						if (gBookUser != null && "3".equals(gBookUser.getUserIdentity())) {
							// 何もしない
						}
					}
				}
			}
			RelativeLayout rLayoutTabMine = (RelativeLayout) findViewById(R.id.relative_tab_mine);
			if (null != rLayoutTabMine) {
				rLayoutTabMine.setOnClickListener(this);
			}
			// The Service and G-BOOK tabs route through onClick for identities other than "5", as in setTabMenuBarSKB.
			if (gBookUser != null && !"5".equals(gBookUser.getUserIdentity())) {
				RelativeLayout rLayoutTabService = (RelativeLayout) findViewById(R.id.relative_tab_service);
				if (null != rLayoutTabService) {
					rLayoutTabService.setOnClickListener(this);
				}
				RelativeLayout rLayoutTabGBook = (RelativeLayout) findViewById(R.id.g_book_layout);
				if (null != rLayoutTabGBook) {
					rLayoutTabGBook.setOnClickListener(this);
				}
			}
			if (formParams != null) {
				ActivityFactory aFactory = ActivityFactory.getInstance();
				aFactory.setTabMenuSelected(this, formParams.getString(PARAM_FORMID));
			}

		} else {

			// Later calls only refresh the cached user status fields, using the same "0" defaults
			// as onCreate. No views change.
			GBookUser getGbookUser = AppMain.getGBookUser();
			gbook = getGbookUser;
			if (gbook != null) {
				flag = gbook.getUserIdentity();
				navistate = gbook.getNaviStatus();
				CAR_LOCATION = gbook.getCAR_LOCATION();
				CAR_INFORMATION = gbook.getCAR_INFORMATION();
				CAR_SETTING = gbook.getCAR_SETTING();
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
	}

	//底部タブ

	protected void setTabMenuBarNoCar() {

		// This method has no once-only guard, so each call inflates the tab layout into
		// RelativeLayoutForm.
		RelativeLayout parent = (RelativeLayout) this.findViewById(R.id.RelativeLayoutForm);
		// 「车」layoutview
		if (AppMain.getGBookUser() != null) {
			if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
				getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, parent);
			} else {
				getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, parent);
			}

		}

		//用户首页标签采用自定义控件
		text_num = (TextView) findViewById(R.id.textView_number);
		text_num2 = (TextView) findViewById(R.id.textView_gbook_number);

		carServiceNumText = (TextView) findViewById(R.id.text_number_carservice);
		myInfoNumText = (TextView) findViewById(R.id.text_number_myinfo);

		buttonLMenu = (TextView) findViewById(R.id.GLink_ButtonMenu);

		buttonMCInfo = (TextView) findViewById(R.id.GLink_ButtonMyCarInfo);
		buttonMCSet = (TextView) findViewById(R.id.GLink_ButtonMyCarSet);
		if (buttonMCSet != null) {
			if (AppMain.getGBookUser() != null) {
				// A non-empty SERVICE_NAME replacement from AppMain becomes the label of the
				// car-settings tab.
				String custom_name = AppMain.getGbookReplaceName("SERVICE_NAME");

				if ((custom_name != null && !custom_name.equals(""))) {
					buttonMCSet.setText(custom_name);
				}
			}
		}
		RelativeLayout g_book_layout = (RelativeLayout) this.findViewById(R.id.g_book_layout);
		g_book_layout.setEnabled(false);
		// Identity "3" controls G-BOOK tab visibility. It is visible when navi status is "0";
		// otherwise it is visible only if any of the location, setting or information statuses is
		// "1", and GONE if none is. Example: navi "2", location "0" and setting "1" give VISIBLE.
		// Other identities keep the layout's default.
		if (gbook != null) {
			if (g_book_layout != null && flag != null && !flag.equals("")) {
				if (this.flag.equals("3")) {

					if (navistate.equals("0")) {
						g_book_layout.setVisibility(View.VISIBLE);
					} else {
						if (CAR_LOCATION.equals("1") || CAR_SETTING.equals("1") || CAR_INFORMATION.equals("1")) {
							g_book_layout.setVisibility(View.VISIBLE);

						} else {
							g_book_layout.setVisibility(View.GONE);

						}
					}
				}
			}
		}
		buttonMyDealer = (TextView) findViewById(R.id.GLink_ButtonMyDealer);
		buttonLod = (TextView) findViewById(R.id.GLink_ButtonLod);

		LinearLayout linear_tab_menu = (LinearLayout) findViewById(R.id.linear_tab_menu);
		// Every tab view here is disabled and none gets a click listener.
		linear_tab_menu.setEnabled(false);

		RelativeLayout relative_tab_service = (RelativeLayout) findViewById(R.id.relative_tab_service);
		relative_tab_service.setEnabled(false);

		RelativeLayout relative_tab_carlife = (RelativeLayout) findViewById(R.id.relative_tab_carlife);
		relative_tab_carlife.setEnabled(false);

		RelativeLayout relative_tab_mine = (RelativeLayout) findViewById(R.id.relative_tab_mine);
		relative_tab_mine.setEnabled(false);
	}

	//底部タブ
	protected void setTabMenuBarSKB() {

		// The first call inflates and wires the tab bar. Later calls only refresh the cached
		// status and recompute G-BOOK tab visibility.
		if (parentSkb == null) {
			parentSkb = (RelativeLayout) this.findViewById(R.id.RelativeLayoutForm);

			// 「車」インフレーター
			if (AppMain.getGBookUser() != null) {
				if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
					getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, parentSkb);
				} else {
					getLayoutInflater().inflate(R.layout.formitem_tab_button_lexusowner_glink, parentSkb);
				}


			}
			//用户首页标签采用自定义控件
			text_num = (TextView) findViewById(R.id.textView_number);
			text_num2 = (TextView) findViewById(R.id.textView_gbook_number);
			//新的SKB UI
			carServiceNumText = (TextView) findViewById(R.id.text_number_carservice);
			myInfoNumText = (TextView) findViewById(R.id.text_number_myinfo);

			buttonLMenu = (TextView) findViewById(R.id.GLink_ButtonMenu);

			buttonMCInfo = (TextView) findViewById(R.id.GLink_ButtonMyCarInfo);

			buttonMCSet = (TextView) findViewById(R.id.GLink_ButtonMyCarSet);
			if (buttonMCSet != null) {
				if (AppMain.getGBookUser() != null) {
					GBookUser gb = AppMain.getGBookUser();
					String modelType = gb.getDcmType();
					String date = gb.getDcmModelYear();
					// DCM type "1" or "2" with a model year that passes compareResult sets the
					// label to love_car. Otherwise a non-empty SERVICE_NAME replacement is used.
					if (("1".equals(modelType) || "2".equals(modelType)) && ConversionTools.compareResult(date)) {

						buttonMCSet.setText(getResources().getString(R.string.love_car));
					} else {
						String custom_name = AppMain.getGbookReplaceName("SERVICE_NAME");

						if ((custom_name != null && !custom_name.equals(""))) {
							buttonMCSet.setText(custom_name);
						}
					}

				}
			}

			RelativeLayout g_book_layout = (RelativeLayout) this.findViewById(R.id.g_book_layout);
			if (gbook != null) {
				if (g_book_layout != null && flag != null && !flag.equals("")) {
					if (this.flag.equals("3")) {

						if (navistate.equals("0")) {
							g_book_layout.setVisibility(View.VISIBLE);
						} else {
							if (CAR_LOCATION.equals("1") || CAR_SETTING.equals("1") || CAR_INFORMATION.equals("1")) {
								g_book_layout.setVisibility(View.VISIBLE);

							} else {
								g_book_layout.setVisibility(View.GONE);

							}
						}
					}
				}
			}

			buttonMyDealer = (TextView) findViewById(R.id.GLink_ButtonMyDealer);
			buttonLod = (TextView) findViewById(R.id.GLink_ButtonLod);

			LinearLayout linear_tab_menu = (LinearLayout) findViewById(R.id.linear_tab_menu);
			RelativeLayout relative_tab_service = (RelativeLayout) findViewById(R.id.relative_tab_service);
			RelativeLayout relative_tab_carlife = (RelativeLayout) findViewById(R.id.relative_tab_carlife);
			RelativeLayout relative_tab_mine = (RelativeLayout) findViewById(R.id.relative_tab_mine);
			GBookUser gBookUser = AppMain.getGBookUser();
			if(gBookUser != null) {
				// This local flag hides the field of the same name and reads the identity fresh
				// from AppMain.
				String flag=  gBookUser.getUserIdentity();
				if (flag != null && !flag.equals("5") ) {
					if (linear_tab_menu != null) {
						linear_tab_menu.setOnClickListener(this);
					}
					if (relative_tab_service != null) {
						relative_tab_service.setOnClickListener(this);
					}
					if (relative_tab_carlife != null) {
						relative_tab_carlife.setOnClickListener(this);
					}
					if (relative_tab_mine != null) {
						relative_tab_mine.setOnClickListener(this);
					}
					if (g_book_layout != null) {
						g_book_layout.setOnClickListener(this);
					}
					// skbFrom is compared with form IDs. control-car and g-book draw the settings
					// label in dark gray, carservice_active_top draws the info label in dark gray,
					// and other values change nothing. A null skbFrom throws in this string
					// switch.
					String skbFrom =AppMain.getInstance().skbFrom;
					switch (skbFrom){
						case "action_soc_control_car":
						case "g-book":
							buttonMCSet.setTextColor(Color.parseColor("#333333"));
							break;
						case "carservice_active_top":
							buttonMCInfo.setTextColor(Color.parseColor("#333333"));
							break;
					}

				} else {
					// For identity "5" or a null identity, the menu tab opens menulist_nocar
					// through its own listener and its label turns dark gray. The other tabs are
					// only made clickable and get no listener.
					if (linear_tab_menu != null) {
						buttonLMenu.setTextColor(Color.parseColor("#333333"));
						linear_tab_menu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								FormItem formItem = new FormItem("menulist_nocar");
								gotoNextForm(formItem);
							}
						});

					}
					if (relative_tab_service != null) {
						relative_tab_service.setClickable(true);

					}
					if (relative_tab_mine != null) {
						relative_tab_mine.setClickable(true);
					}
					if (g_book_layout != null) {
						g_book_layout.setClickable(true);
					}
					if (relative_tab_carlife != null) {
						relative_tab_carlife.setClickable(true);


					}
				}
			}

		} else {
			// 用户信息
			GBookUser getGbookUser = AppMain.getGBookUser();
			gbook = getGbookUser;
			if (gbook != null) {
				// ユーザー状態
				flag = gbook.getUserIdentity();
				// ユーザーステージング
				navistate = gbook.getNaviStatus();
				// 车辆状态（緯度経度）
				CAR_LOCATION = gbook.getCAR_LOCATION();
				// 信息里程信息
				CAR_INFORMATION = gbook.getCAR_INFORMATION();
				// 车辆设定状态
				CAR_SETTING = gbook.getCAR_SETTING();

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

			// Unlike the refresh in setTabMenuBar, this one recomputes G-BOOK tab visibility from
			// the refreshed status, using the same rules as the first call.
			RelativeLayout g_book_layout = (RelativeLayout) this.findViewById(R.id.g_book_layout);
			if (gbook != null) {

				if (g_book_layout != null && flag != null && !flag.equals("")) {
					if (this.flag.equals("3")) {

						if (navistate.equals("0")) {
							g_book_layout.setVisibility(View.VISIBLE);
						} else {
							if (CAR_LOCATION.equals("1") || CAR_SETTING.equals("1") || CAR_INFORMATION.equals("1")) {
								g_book_layout.setVisibility(View.VISIBLE);

							} else {
								g_book_layout.setVisibility(View.GONE);

							}
						}
					}
				}
			}
		}
	}

	//底部タブ
	protected void removeTabMenuBar(int removeId) {
		// タブメニューの下マージンを解除します
		LinearLayout layout = (LinearLayout) findViewById(removeId);
		// The LinearLayout found by removeId must use RelativeLayout params, because of the cast.
		// Its bottom margin is set to 0, and then the LinearLayoutMenuBtnGLink row is removed from
		// RelativeLayoutForm.
		if (layout != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.bottomMargin = 0;
			layout.setLayoutParams(params);
		}
		// メニューボタンのレイアウトを除去する
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutForm);
		if (relativeLayout != null) {
			LinearLayout ll = (LinearLayout) relativeLayout.findViewById(R.id.LinearLayoutMenuBtnGLink);
			if (ll != null) {
				relativeLayout.removeView(ll);
			}
		}
	}

	/**
	 * 戻るボタンOFF
	 */
	@Override
	public void onBackPressed() {
		if (!isBackButtonOFF) {
			super.onBackPressed();
		}
	}

	/**
	 * Like the CompoundButton listener, this base version does nothing beyond the loading check.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 処理中は終了
		if (loading) {
			return;
		}
	}

	/**
	 * アップデート通知ダイアログを表示する
	 */
	protected void showComUpdateDialog() {
		// Differs from showUpdateDialog only in passing null instead of a cancel label. Choosing
		// OK opens version-up-link.
		DialogHint.showUpdateDialog(this, getResources().getString(R.string.form_msg_upgrade2), getResources().getString(R.string.form_btn_var_up_execute),
				null, 0, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						FormItem formItem = new FormItem("version-up-link");
						gotoNextForm(formItem);
					}

				}

		);
	}

	/**
	 * アップデート通知ダイアログを表示する
	 *
	 * @return 常に"true"
	 */
	protected boolean showUpdateDialog() {
		DialogHint.showUpdateDialog(this, getResources().getString(R.string.form_msg_upgrade2), getResources().getString(R.string.form_btn_var_up_execute),
				getResources().getString(R.string.form_btn_var_up_cancel), 0, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						FormItem formItem = new FormItem("version-up-link");
						gotoNextForm(formItem);
					}

				}

		);
		return true;
	}

	/**
	 * Passes l to DialogHint as an extra argument after the built-in OK listener. That OK listener
	 * still opens version-up-link.
	 */
	protected boolean showUpdateDialog(DialogHint.OnClickOKListener l) {
		DialogHint.showUpdateDialog(this, getResources().getString(R.string.form_msg_upgrade2), getResources().getString(R.string.form_btn_var_up_execute),
				getResources().getString(R.string.form_btn_var_up_cancel), 0, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						FormItem formItem = new FormItem("version-up-link");
						gotoNextForm(formItem);
					}

				}
				, l);
		return true;
	}

	protected void showComUpdateDialog(Context context) {
		// Shows the dialog on the given Context, but the strings still come from this Activity's
		// resources.
		DialogHint.showUpdateDialog(context, getResources().getString(R.string.form_msg_upgrade2), getResources().getString(R.string.form_btn_var_up_execute),
				null, 0, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						FormItem formItem = new FormItem("version-up-link");
						gotoNextForm(formItem);
					}

				}

		);
	}

	/**
	 * SmartG-BOOKのダウンロードサイトを開く
	 */
	protected void gotoSmartGBOOKDownloadSite() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_DOWN_LOAD_SMART_GBOOK));
		startActivity(intent);
	}


	/**
	 * ブロックレイアウトの追加
	 *
	 * @param layout ブロックレイアウトの親レイアウト
	 */
	protected void addBlockLayout(ViewGroup layout) {
		// Inflates the overlay layout as a child of layout. Each call adds another copy, which is
		// why onClick calls checkBlockLayout first.
		if (null != layout) {

			// レイアウトを追加します
			getLayoutInflater().inflate(R.layout.formitem_click_block_layout, layout);
		}
	}

	/**
	 * ブロックレイアウトの除去
	 *
	 * @param layout ブロックレイアウトの親レイアウト
	 */
	protected void removeBlockLayout(ViewGroup layout) {
		View v = null;
		if (null != layout) {
			// Removes only the first match. isProcessing is reset even when layout is null or
			// holds no overlay.
			v = layout.findViewById(R.id.relativeLayoutClickBlock);
			if (null != v) {
				layout.removeView(v);
			}
		}
		// 処理状態
		isProcessing = false;
	}

	/**
	 * ブロックレイアウトの確認
	 *
	 * @param layout ブロックレイアウトの親レイアウト
	 */
	protected boolean checkBlockLayout(ViewGroup layout) {
		View v = null;
		boolean result = false;
		if (null != layout) {
			// True when a relativeLayoutClickBlock view exists anywhere under layout. A null
			// layout gives false.
			v = layout.findViewById(R.id.relativeLayoutClickBlock);
			if (null != v) {
				result = true;
			}
		}
		return result;
	}

	/* ブロックレイアウトの除去（relativeForm） */
	public static void removeProcessing() {
		// Static version of removeBlockLayout. It works on relativeForm, the layout last stored by
		// onCreate or onClick. When relativeForm is null, it only resets isProcessing.
		View v = null;
		if (null != relativeForm) {
			v = relativeForm.findViewById(R.id.relativeLayoutClickBlock);
			if (null != v) {
				relativeForm.removeView(v);
			}
		}
		// 処理状態
		isProcessing = false;
	}

	/**
	 * Backboutton
	 *
	 * @param view
	 */
	public void back(View view) {
		// Public with a single View parameter, the signature a layout's onClick attribute
		// requires. It finishes the screen.
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {


	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	protected Bundle prepareFormParams() {
		return null;
	}

	protected ArrayList<FormItem> prepareFormData() {
		return null;
	}

	//集中管理piwik的分析
	public Tracker getTracker() {
		// Casts the Application to AppMain and returns its tracker, which onClick uses for the tab
		// Piwik events.
		AppMain application = (AppMain) getApplication();
		return application.getTracker();

	}
}
