/*
 * Keeps the app-wide session in static fields that screens read and write through static getters
 * and setters, while instance fields reached through getInstance() carry shared flags, ids and
 * counters. onCreate stores the instance before anything else, so the static helpers that use it
 * (getVersion, getTelephoneNumber, terminate, hideKeyboard and others) work only once the
 * Application exists. Lifecycle callbacks add each created activity to the activities list and
 * drop it on destroy; terminate and finishActivityFromStack walk that list. The SDKs start from
 * onCreate only when the stored agreement state is "1", and initialize resets the per-run flags
 * that the update-dialog checks rely on.
 */
package cn.renletor.starlink;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.net.ServiceKey;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.search.SpotSearchResult;
import cn.renletor.starlink.util.Utility;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import org.piwik.sdk.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The application: the session held while the app runs (member, login status, start-up mode,
 * update versions), the screens alive, and the flags and counters the screens share.
 */
public class AppMain extends Application {
	/**
	 * Set in onCreate and never cleared, so it is null only before the Application is created.
	 */
	private static AppMain instance;

	/** "1" when Piwik analysis is on (directory value C2001). */
	public static String onOff = "0";
	/**
	 * Together with analysisId, this gates initAnalysis: an empty or null URL means no tracker is
	 * made.
	 */
	public static String analysisUrl = "";
	/**
	 * -1 marks "no site id yet", and initAnalysis does nothing while it holds.
	 */
	public static int analysisId = -1;
	public static String LEXUS_CLUB_URL, SHOUJI360_URL, TENCENT_URL, BAIDU_URL, MI_URL;
	public static String applyTitle = "", payTitle = "";
	public static Map<String, String> dealer_Info = new HashMap<String, String>();
	public static int healthMonthListPosition = 0;
	public static boolean toGetWebData = false;
	public static boolean isMenuListActivity = false;

	private static GBookUser gBookUser;
	private static ZenryokuUser zenryokuUser;
	private static LoginStatus loginStatus;
	private static Activity activity;
	private static String startUpMode = "";
	private static String menuMode = "";
	/**
	 * All three are reset to false by initialize, so they describe only the current run.
	 */
	private static boolean backMode, terminateEnabled, nowUnderAutoLogin;
	private static String updateVersion = "", comUpdateVersion = "";
	/**
	 * Each one makes its update dialog appear at most once until initialize clears it.
	 */
	private static boolean updateDialogShowed, comUpdateDialogShowed;
	/**
	 * A set, so confirming the same action twice stores it once; it is shared by every screen and
	 * emptied only by initAuthorizationChecked.
	 */
	private static final Set<String> authorizationChecked = new HashSet<String>();
	private static SpotSearchResult spotList;
	private static List<Map<String, String>> shopList;
	/**
	 * Both lists are final and handed out by reference, so callers change their contents directly
	 * instead of replacing them.
	 */
	private static final List<Integer> menuList = new ArrayList<Integer>(), menuBackList = new ArrayList<Integer>();
	private static int selectedMenu, centerMenuIndex;
	private static boolean myLocationInitialized, engineInitSuccess, maintenaceSuccess;
	private static String maintenaceButtonMessage = "";

	public boolean isLogin, isShowEmDialog, isShowConnectPrivary, isShowDialog, isClickNoCar, isShowRealNameAuthDialog,
			isHasSelectDealer, isFromNotice, singleSignLive, isReload, isDealerSelect, isSelectShop, isFromMiChannel;
	public String pushDeviceId = "", discernName = "", discernCode = "", displayType = "0", cropUpPageStr = "",
			skbFrom = "", selectDealerInfo = "", dkToken = "";
	/** Red-dot counters of the tabs and menus. */
	public int zixunnum, xianxingnum, shijiannum, activenum, luxiannum, gbooknum, gbooknum1, zongnum, jiaotongnum,
			monupdnum, faulwarnum, maintenanceProcessRemindNum, carServiceNum, questionnaireNum, myInfoNum, messageNum,
			maintenanceProcessNum;
	private boolean updatePushInfo;
	private Tracker tracker;
	/**
	 * Kept in creation order; addActivity keeps each activity in it only once.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the callbacks and SDK start-up, so any static helper called from them
		// already finds the instance.
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			// Every activity is added here as it is created, so screens need not call addActivity
			// themselves. The duplicate check means a later addActivityToStack does not add it
			// twice.
			public void onActivityCreated(Activity a, Bundle b) { addActivity(a); }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			// Removing destroyed screens keeps terminate from finishing activities that are
			// already gone.
			public void onActivityDestroyed(Activity a) { activities.remove(a); }
		});
		// The SDKs wait for the privacy agreement (LoginSplashActivity) on the first run.
		if ("1".equals(getSharedPreferences("msgVer", MODE_PRIVATE).getString("AgreementState", "0"))) {
			initOthersSdk();
		}
	}

	public static AppMain getInstance() { return instance; }

	public static Context getApp() { return instance; }

	/** Clears the per-run state when the launcher screen starts. */
	public static void initialize() {
		terminateEnabled = false;
		backMode = false;
		nowUnderAutoLogin = false;
		menuMode = "";
		updateDialogShowed = false;
		comUpdateDialogShowed = false;
	}

	/** Starts the SDKs that may run only after the user agreed to the privacy policy. */
	public void initOthersSdk() {
		SDKInitializer.initialize(this);
		// BD09LL matches the "bd09ll" coordinate type that BDLocationUtils asks the locator for,
		// so map and fixes share one system.
		SDKInitializer.setCoordType(CoordType.BD09LL);
		SharedPreferences prefs = getSharedPreferences("push", MODE_PRIVATE);
		pushDeviceId = prefs.getString("deviceId", "");
		// With no stored id, a random UUID without its four hyphens (32 hex characters) is made
		// and saved, so later runs reuse it.
		if (pushDeviceId.equals("")) {
			pushDeviceId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("deviceId", pushDeviceId).apply();
		}
	}

	/** Starts Piwik analysis on the site and id of directory entry C2001. */
	public void initAnalysis() {
		// The tracker is created once: later calls keep the first one, and nothing happens until
		// both the URL and the site id are set.
		if (analysisUrl != null && !analysisUrl.equals("") && analysisId != -1 && tracker == null) {
			tracker = new Tracker();
		}
	}

	public Tracker getTracker() { return tracker; }

	/**
	 * For example, "/top" becomes "/android/top".
	 */
	public static String getPiwikPath(String path) { return "/android" + path; }

	public List<Activity> getActivities() { return activities; }

	public void addActivity(Activity a) {
		if (!activities.contains(a)) activities.add(a);
	}

	public void addActivityToStack(Activity a) { addActivity(a); }

	public void finishActivityFromStack(Class<?> cls) {
		// Loops over a copy so that entries removed by the destroy callback cannot disturb the
		// loop.
		for (Activity a : new ArrayList<Activity>(activities)) {
			// The class must match exactly, so instances of a subclass of cls are left open.
			if (a.getClass().equals(cls)) a.finish();
		}
	}

	/** Ends the app: every screen alive is finished. */
	public static void terminate() {
		terminateEnabled = false;
		// Finishes every activity still in the list, working on a copy for the same reason as
		// finishActivityFromStack.
		for (Activity a : new ArrayList<Activity>(instance.activities)) a.finish();
	}

	public boolean isUpdatePushInfo() { return updatePushInfo; }

	public void setUpdatePushInfo(boolean b) { updatePushInfo = b; }

	public static GBookUser getGBookUser() { return gBookUser; }

	public static void setGBookUser(GBookUser user) { gBookUser = user; }

	public static ZenryokuUser getZenryokuUser() { return zenryokuUser; }

	public static void setZenryokuUser(ZenryokuUser user) { zenryokuUser = user; }

	public static LoginStatus getLoginStatus() { return loginStatus; }

	public static void setLoginStatus(LoginStatus status) { loginStatus = status; }

	public static Activity getActivity() { return activity; }

	public static void setActivity(Activity a) { activity = a; }

	public static String getStartUpMode() { return startUpMode; }

	/**
	 * A null mode is stored as "", so getStartUpMode never returns null.
	 */
	public static void setStartUpMode(String mode) { startUpMode = mode == null ? "" : mode; }

	public static String getMenuMode() { return menuMode; }

	public static void setMenuMode(String mode) { menuMode = mode; }

	public static boolean isBackMode() { return backMode; }

	public static void setBackMode(boolean b) { backMode = b; }

	public static boolean isTerminateEnabled() { return terminateEnabled; }

	public static void setTerminateEnabled(boolean b) { terminateEnabled = b; }

	public static boolean isNowUnderAutoLogin() { return nowUnderAutoLogin; }

	public static void setNowUnderAutoLogin(boolean b) { nowUnderAutoLogin = b; }

	/** The member's car, or "" with no member. */
	public static String getcarName() { return gBookUser == null ? "" : gBookUser.getCarName(); }

	/** A member who owns a car (identity 5 is a member without one). */
	public static boolean isOwners() { return gBookUser != null && !"5".equals(gBookUser.getUserIdentity()); }

	/** The member's G-Link (navi) contract is in force. */
	public static boolean hasGLinkContract() { return gBookUser != null && "1".equals(gBookUser.getNaviStatus()); }

	/** The tab-bar form of the member's contract. */
	public static String getContractForm() {
		// The navi contract is tested first, so a member who has it gets the first form even
		// though isOwners is also true; with no member the result is "".
		return hasGLinkContract() ? "lexusowner_glink" : isOwners() ? "lexusowner" : "";
	}

	/** The member's name for a service label (SERVICE_NAME, SERVICES_NAME, ...), null when none. */
	public static String getGbookReplaceName(String key) {
		// With no member, or a key not in this list, the result is null, and callers must handle
		// that.
		if (gBookUser == null) return null;
		if ("SERVICE_NAME".equals(key)) return gBookUser.getServiceName();
		if ("SERVICES_NAME".equals(key)) return gBookUser.getServicesName();
		if ("SERVICECENTER_NAME".equals(key)) return gBookUser.getServiceCenterName();
		if ("SERVICEACCOUNT_NAME".equals(key)) return gBookUser.getServiceAccountName();
		if ("SERVICEUSER_NAME".equals(key)) return gBookUser.getServiceUserName();
		if ("GCOLLECTION_NAME".equals(key)) return gBookUser.getGcollectionName();
		return null;
	}

	public static String getVersion() {
		try {
			// Reads the installed versionName; if the package cannot be found the method returns
			// "".
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getUpdateVersion() { return updateVersion; }

	public static void setUpdateVersion(String v) { updateVersion = v; }

	public static void setComUpdateVersion(String v) { comUpdateVersion = v; }

	public static boolean needsToShowUpdateDialog() {
		// True only while the dialog has not been shown and Utility.compareTo(updateVersion,
		// installed version) is positive. Unlike the companion check, there is no empty-string
		// test here.
		return !updateDialogShowed && Utility.compareTo(updateVersion, getVersion()) > 0;
	}

	public static boolean needsToShowComUpdateDialog() {
		// A null or empty comUpdateVersion never shows the dialog, whatever the installed version.
		return !comUpdateDialogShowed && comUpdateVersion != null && !comUpdateVersion.equals("")
				&& Utility.compareTo(comUpdateVersion, getVersion()) > 0;
	}

	public static void updateDialogShowed() { updateDialogShowed = true; }

	public static void setComUpdateDialogShowed(boolean b) { comUpdateDialogShowed = b; }

	/** Screens (by action) whose authorization the user already confirmed in this run. */
	public static boolean isAuthorizationChecked(String action) { return authorizationChecked.contains(action); }

	public static void setAuthorizationChecked(String action, boolean checked) {
		if (checked) authorizationChecked.add(action); else authorizationChecked.remove(action);
	}

	public static void initAuthorizationChecked() { authorizationChecked.clear(); }

	/** The device's own number without the country code, "" when unknown or not permitted. */
	public static String getTelephoneNumber() {
		String tel = null;
		// Without READ_PHONE_STATE granted, tel stays null and the method returns "".
		if (instance.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			tel = ((TelephonyManager) instance.getSystemService(TELEPHONY_SERVICE)).getLine1Number();
		}
		if (tel == null) return "";
		// Drops exactly the first three characters after a leading "+", e.g. "+861234" gives
		// "1234". A "+" number of three characters or fewer comes back unchanged.
		return tel.startsWith("+") && tel.length() > 3 ? tel.substring(3) : tel;
	}

	public static String getDeviceId_2() {
		// ANDROID_ID is read from secure settings; null becomes "".
		String id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static boolean isAppInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that exception is the "false" answer.
			instance.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isZenryokuAnnaiInstalled() {
		// Either of the two package names counts as installed.
		return isAppInstalled("jp.co.ubiqlink.gbnavi") || isAppInstalled("jp.co.ubiqlink.gbnaviPacksimple");
	}

	/** Accounts of the device can be read without the user's pick (before Android 8). */
	public static boolean isAccountManagerEnabled() { return Build.VERSION.SDK_INT < Build.VERSION_CODES.O; }

	/** This device model is listed for sending places over Bluetooth (directory PICKUP BLUETOOTH). */
	public static boolean isBluetoothTargetDevice() {
		// The map from ServiceKey is keyed by Build.MODEL, so only an exact model-name match
		// counts.
		return ServiceKey.getInstance().getBluetoothTarget().containsKey(Build.MODEL);
	}

	public static String getBluetoothClassSearchWord() {
		// Returns null for a model that is not in the map; check isBluetoothTargetDevice first.
		return ServiceKey.getInstance().getBluetoothTarget().get(Build.MODEL);
	}

	public static void hideKeyboard(IBinder windowToken) {
		((InputMethodManager) instance.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	public static float getScaledDensity() { return instance.getResources().getDisplayMetrics().scaledDensity; }

	/**
	 * Only the language part of the default locale, e.g. "zh", with no country.
	 */
	public static String getLanguageCode() { return java.util.Locale.getDefault().getLanguage(); }

	public static SpotSearchResult getSpotList() { return spotList; }

	public static void setSpotList(SpotSearchResult list) { spotList = list; }

	public static void setShopList(List<Map<String, String>> list) { shopList = list; }

	public static List<Integer> getMenuList() { return menuList; }

	public static List<Integer> getMenuBackList() { return menuBackList; }

	public static int getSelectedMenu() { return selectedMenu; }

	public static int getCenterMenuIndex() { return centerMenuIndex; }

	public static void setCenterMenuIndex(int i) { centerMenuIndex = i; }

	public static boolean isMyLocationInitialized() { return myLocationInitialized; }

	public static void setMyLocationInitialized(boolean b) { myLocationInitialized = b; }

	public static void setmIsEngineInitSuccess(boolean b) { engineInitSuccess = b; }

	public static boolean getmaintenaceSuccess() { return maintenaceSuccess; }

	public static void setmaintenaceSuccess(boolean b) { maintenaceSuccess = b; }

	public static String getmaintenaceButtonMessage() { return maintenaceButtonMessage; }

	public static void setmaintenaceButtonMessage(String s) { maintenaceButtonMessage = s; }
}
