/*
 * Runs the operator call screen: the call button checks the user, SIM number, contract, user
 * status and telephone state, then reads the position, reports it with a "04001" request and dials
 * the stored operator number. The history and settings buttons open their forms directly, or first
 * through a background auto-login whose response one of two parsers handles. Those parsers store
 * the user, sync Bluetooth preferences and fetch user info, or route to an entry request, a
 * warning or an error dialog. The fields telNo, the coordinates, myLocation and loginStatus are
 * shared across these asynchronous steps. loginStatus is only set during the login check, and
 * every handler that needs it returns early while it is null.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.DialogFactory.DialogType;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.net.OpsConnector;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.PermissionHelp;

/**
 * A form screen that registers itself as the click listener for its buttons and delivers every
 * asynchronous result through main-looper Handlers, so all state changes happen on the UI thread.
 */
public class OpsCallActivity extends BaseFormActivity {

    /**
     * The number dialed after the location step. It is filled in resetControls only when the
     * intent carries a "formParams" bundle and a user exists; otherwise it stays "".
     */
    private String telNo = "";
    /**
     * Formatted coordinates, reset to "" at the start of each informLocation. If either is still
     * empty when a location message arrives, the number is dialed without sending the position.
     */
    private String locationLat = "";
    private String locationLon = "";

    /**
     * The current location request. informLocation stops it and replaces it on each run, and
     * onPause stops it.
     */
    private MyLocation myLocation = null;
    /**
     * Assigned only in the second branch of gotoNextFormLoginIfNeed. The login-response code and
     * the dialog handlers check it for null before using it.
     */
    private LoginStatus loginStatus = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        // The base class sets up the form first; the listeners below depend on the views it has
        // laid out.
        super.resetControls();

        Button homeButton = findViewById(R.id.ButtonSetting);
        homeButton.setOnClickListener(this);

        Button callButton = findViewById(R.id.ButtonOPSCall);
        callButton.setOnClickListener(this);

        // findViewById returns null when the current layout has no such view, so a listener is
        // only attached when the button exists.
        callButton = findViewById(R.id.ButtonOPSReceives);
        if (callButton != null) {
            callButton.setOnClickListener(this);
        }
        // The operator number is read only when the screen was opened with a formParams bundle.
        if ((getIntent().getExtras() != null) &&
                (getIntent().getExtras().getBundle("formParams") != null)) {
            GBookUser gBookUser = AppMain.getGBookUser();
            if (gBookUser != null) {
                telNo = gBookUser.getOpsCenterTelNo();
            }
        }
    }

    @Override
    protected void gotoNextForm(FormItem nextFormItem) {
        // Intercepts the dial action built by the location step. The item's value is the number to
        // dial, and call receives true as its second argument.
        if (nextFormItem.getAction().equals("dial-need-result")) {
            if (PermissionHelp.checkPermission(this, 7)) {
                call(nextFormItem.getValue(), true);
            } else {
                // Without the permission, this path only requests it and returns without dialing.
                PermissionHelp.requestPermission(this, 7, "打电话权限", null);
            }
        } else {
            super.gotoNextForm(nextFormItem);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window gains focus, including after a dialog closes. For that reason,
        // both one-shot triggers below are cleared before they act.
        if (hasFocus) {
            String startUpMode = AppMain.getStartUpMode();
            if ("operator".equals(startUpMode) || "opehistory".equals(startUpMode)) {
                DialogFactory.show(this, DialogType.INFORMATION, R.string.dlg_msg_update_zenryokuannai);
            }
            // Clearing the start-up mode means the information dialog appears at most once per
            // start-up, not on every refocus.
            AppMain.setStartUpMode("");
            if (formParams.getBoolean("auto-call", false)) {
                // The flag is reset before callWithCheck runs, so regaining focus after a dialog
                // or the dialer does not start a second call.
                formParams.putBoolean("auto-call", false);
                callWithCheck();
            }
        }
    }

    @Override
    public void onPause() {
        // Stops location updates so they do not keep arriving while the screen is in the
        // background.
        super.onPause();
        if (myLocation != null) {
            myLocation.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        telNo = null;
        locationLat = null;
        locationLon = null;
        myLocation = null;
    }

    /**
     * Opens the download site when there is no G-Link contract.
     *
     * @return true if the download site was opened
     */
    private boolean gotoGBOOKDownloadPageIfNotHasGLinkContract() {
        if (!AppMain.hasGLinkContract()) {
            gotoSmartGBOOKDownloadSite();
            return true;
        }
        return false;
    }

    /**
     * Goes to the next form when there is a G-Link contract, otherwise opens the download site.
     *
     * @return true if the next form was opened
     */
    private boolean gotoNextFromIfHasGLinkContract(FormItem nextFormItem) {
        if (AppMain.hasGLinkContract()) {
            gotoNextForm(nextFormItem);
            return true;
        }
        // Returns false after opening the download site, so callers end their own flow instead of
        // continuing to the next form.
        gotoSmartGBOOKDownloadSite();
        return false;
    }

    private void gotoNextFormLoginIfNeed(final FormItem nextFormItem, final Handler resultHandler) {
        // Restored before the branches because the auto-login branch needs a stored user both to
        // qualify and to log in with.
        GBookUser gBookUser = AuthConnector.getInstance().restoreGBookUser(this);
        // First path: authorization is already recorded for "ops-call-smartphone". The form opens
        // directly, loginStatus is not assigned, and no login runs.
        if (AppMain.isAuthorizationChecked("ops-call-smartphone")) {
            if (!gotoNextFromIfHasGLinkContract(nextFormItem)) {
                return;
            }
            // ②認証済みかつ自動ログインの場合
        } else if ((loginStatus = AuthConnector.getInstance().checkLoginStatus(this)).isAuthorized() &&
                (loginStatus.isAutoLoginEnabled() && gBookUser != null)) {
            // Auto-login path: the next form opens first, and credentials are then refreshed in
            // the background. Their response reaches resultHandler later.
            if (!gotoNextFromIfHasGLinkContract(nextFormItem)) {
                return;
            }
            // Prevents a second background login while one is running; the flag is cleared by the
            // response and dialog handlers.
            if (!AppMain.isNowUnderAutoLogin()) {
                autoLogin(gBookUser, resultHandler);
            }
            // ④未ログインの場合
        } else {
            // The login form receives the requested action under lastAction, so the original
            // choice travels with it.
            Bundle nextFormParams = prepareNextFormParams(new FormItem("login-operaotr"));
            nextFormParams.putString("lastAction", nextFormItem.getAction());
            ActivityFactory.getInstance().gotoNextForm(this, nextFormParams);
        }
    }

    /**
     * Applies the checks in a fixed order, and the first failure decides the outcome. For example,
     * a present user with an empty SIM number gets the SIM error, even if the contract check would
     * also fail. The location step starts only when every check passes.
     */
    private void callWithCheck() {
        GBookUser gBookUser = AppMain.getGBookUser();
        if (gBookUser == null) {
            // Uses the same "ops-call-smartphone" action string that gotoNextFormLoginIfNeed
            // checks for prior authorization.
            Bundle nextFormParams = prepareNextFormParams(new FormItem("login-operaotr"));
            nextFormParams.putString("lastAction", "ops-call-smartphone");
            ActivityFactory.getInstance().gotoNextForm(this, nextFormParams);
            return;
        }
        String telephoneNumber = AppMain.getTelephoneNumber();
        if (telephoneNumber.equals("")) {
            DialogFactory.show(this, DialogType.ERROR, R.string.dlg_msg_sim_not_found);
        } else if (!AppMain.hasGLinkContract()) {
            gotoSmartGBOOKDownloadSite();
        } else if (!AppMain.getZenryokuUser().getStatus().equals("0")) {
            gotoNextForm(new FormItem("zenryoku-guide"));
        } else if (gBookUser.isTelNoDisabled()) {
            gotoNextForm(new FormItem("g-book-entry-edit-with-call"));
        } else {
            informLocation();
        }
    }

    @Override
    public void onClick(View view) {
        // Drops clicks while the base class marks a request as running, so one tap cannot start
        // two flows.
        if (isProcessing) {
            return;
        }
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.ButtonOPSCall) {
            callWithCheck();
        } else if (viewId == R.id.ButtonOPSReceives) {
            FormItem nextFormItem = new FormItem("ops-receives");
            // History and settings share the login path but parse the login response differently.
            // Only message.what == 0 is handled; other results are ignored.
            gotoNextFormLoginIfNeed(nextFormItem, new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message message) {
                    // メッセージのチェック
                    if (message.what == 0) {
                        handleLoginResponseOpsHist((String) message.obj);
                    }
                }
            });
        } else if (viewId == R.id.ButtonSetting) {
            FormItem nextFormItem = new FormItem("ops-setup");
            gotoNextFormLoginIfNeed(nextFormItem, new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message message) {
                    // メッセージのチェック
                    if (message.what == 0) {
                        handleLoginResponseOpsTerm((String) message.obj);
                    }
                }
            });
        }
    }

    /**
     * A two-stage chain. The location handler turns a fix into coordinates and either dials at
     * once or sends "04001". That request's handler then dials, whatever status the response
     * carries.
     */
    private void informLocation() {
        // Cleared first so that coordinates from an earlier run are never reported for this call.
        locationLat = "";
        locationLon = "";

        Handler reqHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                int id = message.what;
                switch (id) {
                    case 0:
                        // the result status is not used; the call goes on either way
                        OpsConnector.getInstance().receiveInformLocation((String) message.obj);
                        FormItem nextFormItem = new FormItem("iddummy", telNo, "dial-need-result");
                        gotoNextForm(nextFormItem);
                        break;
                    case 3:
                        // Result 3 of the request closes the screen without dialing.
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                int id = message.what;
                switch (id) {
                    // For each listed result the location request is stopped; other message codes
                    // leave it running.
                    case 0:
                        myLocation.stop();
                        break;
                    case 100:
                        myLocation.stop();
                        break;
                    case 101:
                        myLocation.stop();
                        break;
                    case 102:
                        myLocation.stop();
                        break;
                    case 103:
                        myLocation.stop();
                        break;
                    case 104:
                        myLocation.stop();
                        break;
                    case 105:
                        myLocation.stop();
                        break;
                    default:
                        break;
                }

                // A fix from either provider is the position that 04001 reports.
                if (message.what == MyLocation.SUCCESS_GPS || message.what == MyLocation.SUCCESS_NETWORK) {
                    // Converts degrees to whole micro-degrees before formatting, truncating toward
                    // zero. For example, 35.5 becomes 35500000 and -33.25 becomes -33250000, which
                    // are passed as strings.
                    locationLat = MyLocation.getLatitudeStr((int) (myLocation.getLastFix().getLatitude() * 1E6) + "", false, 2);
                    locationLon = MyLocation.getLongitudeStr((int) (myLocation.getLastFix().getLongitude() * 1E6) + "", false, 2);
                }
                // Results 103 and 105 end the flow here: nothing is dialed and nothing is sent.
                if ((message.what == 105) || (message.what == 103)) {
                    // no further action for these results
                } else if (locationLat.equals("") || locationLon.equals("")) {
                    FormItem nextFormItem = new FormItem("iddummy", telNo, "dial-need-result");
                    gotoNextForm(nextFormItem);
                } else {
                    // Runs the "04001" request with latitude then longitude; its reply goes to
                    // reqHandler.
                    new AsyncTaskManager(OpsCallActivity.this, "04001", reqHandler).execute(new String[]{locationLat, locationLon});
                }
            }
        };

        // Stops any earlier request before replacing it, so only the new MyLocation feeds this
        // handler.
        if (myLocation != null) {
            myLocation.stop();
        }
        myLocation = new MyLocation(this, handler);
    }

    /**
     * Puts both restored users into AppMain before deciding on a login. If isNeedAutoLogin is
     * false, no login runs, the in-progress flag stays unset and resultHandler is never called.
     */
    private void autoLogin(final GBookUser gBookUser, final Handler resultHandler) {
        ZenryokuUser zenryokuUser = AuthConnector.getInstance().restoreZenryokuUser(this);

        AppMain.setGBookUser(gBookUser);
        AppMain.setZenryokuUser(zenryokuUser);

        if (AuthConnector.getInstance().isNeedAutoLogin(this)) {
            // update credential information at background
            Log4z.trace("### LoginSplashActivity.autoLogin: login at background");
            AppMain.setNowUnderAutoLogin(true);
            loginRegular(resultHandler);
        }
    }

    private void loginRegular(final Handler resultHandler) {
        // Only the third slot is set, to "true"; the first two stay null.
        String[] params = new String[]{null, null, null};
        params[2] = "true";
        new AsyncTaskManager(this, "serviceLoginRegular", resultHandler, false, false).execute(params);
    }

    /**
     * Parses the response into a new GBookUser and sets it as the app user whatever the result. It
     * then branches on the returned code, and several branches finish the screen.
     */
    private void handleLoginResponseOpsTerm(String response) {
        GBookUser gBookUser = new GBookUser();
        String resultStatus = AuthConnector.getInstance().receiveLogin(response, gBookUser);
        String resultCode = resultStatus;

        AppMain.setGBookUser(gBookUser);

        // On "001000" the user and the login time are saved, and processing only continues when
        // loginStatus exists.
        if (resultStatus.equals("001000")) {
            AuthConnector.getInstance().saveLastAutoLogin(this);
            AuthConnector.getInstance().saveGBookUser(this, gBookUser);
            if (null == loginStatus) {
                return;
            }
            loginStatus.setAuthorized(true);
            AppMain.setLoginStatus(loginStatus);
            AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());

            SharedPreferences sharedPreferences = getSharedPreferences("PrefSettings",
                    Context.MODE_PRIVATE);
            // Bluetooth preferences are written only when they disagree with the device. For
            // example, a target device with a stored -1 gets 1 in both keys. A non-target device
            // with a stored 1 gets -1. Matching values are left untouched.
            int settingsBluetoothTarget = sharedPreferences.getInt("settingsBluetoothTarget", -1);
            if (AppMain.isBluetoothTargetDevice()) {
                if (settingsBluetoothTarget != 1) {
                    Log4z.trace("### LoginSplashActivity.handleLoginResponse: Enabled bluetooth");
                    Editor editor = sharedPreferences.edit();
                    editor.putInt("settingsBluetooth", 1);
                    editor.putInt("settingsBluetoothTarget", 1);
                    editor.commit();
                }
            } else {
                if (settingsBluetoothTarget == 1) {
                    Log4z.trace("### LoginSplashActivity.handleLoginResponse: Disabled bluetooth");
                    Editor editor = sharedPreferences.edit();
                    editor.putInt("settingsBluetooth", -1);
                    editor.putInt("settingsBluetoothTarget", -1);
                    editor.commit();
                }
            }

            // After the user info fetch, this handler clears the auto-login flag and wipes
            // PrefTempLoginInfo. With no contract, it then opens the download site and finishes.
            Handler resultHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AppMain.setNowUnderAutoLogin(false);
                    SharedPreferences sharedPreferences = getSharedPreferences("PrefTempLoginInfo",
                            Context.MODE_PRIVATE);
                    Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                        finish();
                        return;
                    }
                }
            };
            getZenryokuUserInfo(OpsCallActivity.this, false, resultHandler);
        } else if (resultStatus.equals(Integer.toString(30))) {
            handleConnectionError(R.string.dlg_msg_error_connection_failed);
        } else if (resultCode.equals("101001")) {
            handleErrorLogin(R.string.dlg_msg_error_account_locked_l);
        } else if (resultCode.equals("101002")) {
            handleErrorLogin(R.string.dlg_msg_error_wrong_id);
        } else if (resultCode.equals("101005")) {
            // Without a contract, the download site opens and the screen closes. Otherwise the
            // stored login status is persisted and an entry request is sent.
            if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                finish();
                return;
            }

            if (null == loginStatus) {
                return;
            }
            AppMain.setLoginStatus(loginStatus);
            AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
            entry("");
        } else if (resultCode.equals("101008")) {
            // For these four codes the screen finishes even when a contract exists and no download
            // page was opened.
            gotoGBOOKDownloadPageIfNotHasGLinkContract();
            finish();
        } else if (resultCode.equals("101009")) {
            gotoGBOOKDownloadPageIfNotHasGLinkContract();
            finish();
        } else if (resultCode.equals("101010")) {
            gotoGBOOKDownloadPageIfNotHasGLinkContract();
            finish();
        } else if (resultCode.equals("101015")) {
            gotoGBOOKDownloadPageIfNotHasGLinkContract();
            finish();
        } else if (resultCode.equals("101016")) {
            handleErrorLogin(R.string.dlg_msg_before_delivery_cars);
        } else if (resultCode.equals("201001")) {
            handleErrorLogin(R.string.dlg_msg_error_wrong_id);
        } else {
            handleErrorLogin(R.string.dlg_msg_error_default);
        }
    }

    /**
     * Matches handleLoginResponseOpsTerm for "001000", "30", 101001, 101002, 101005, 101016 and
     * 201001. For 101008, 101009, 101010 and 101015, it opens the download site and finishes only
     * when there is no contract; otherwise it checks the phone number before sending an entry
     * request.
     */
    private void handleLoginResponseOpsHist(String response) {
        GBookUser gBookUser = new GBookUser();
        String resultStatus = AuthConnector.getInstance().receiveLogin(response, gBookUser);
        String resultCode = resultStatus;

        AppMain.setGBookUser(gBookUser);

        if (resultStatus.equals("001000")) {
            AuthConnector.getInstance().saveLastAutoLogin(this);
            AuthConnector.getInstance().saveGBookUser(this, gBookUser);
            if (null == loginStatus) {
                return;
            }
            loginStatus.setAuthorized(true);
            AppMain.setLoginStatus(loginStatus);
            AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());

            SharedPreferences sharedPreferences = getSharedPreferences("PrefSettings",
                    Context.MODE_PRIVATE);
            int settingsBluetoothTarget = sharedPreferences.getInt("settingsBluetoothTarget", -1);
            if (AppMain.isBluetoothTargetDevice()) {
                if (settingsBluetoothTarget != 1) {
                    Log4z.trace("### LoginSplashActivity.handleLoginResponse: Enabled bluetooth");
                    Editor editor = sharedPreferences.edit();
                    editor.putInt("settingsBluetooth", 1);
                    editor.putInt("settingsBluetoothTarget", 1);
                    editor.commit();
                }
            } else {
                if (settingsBluetoothTarget == 1) {
                    Log4z.trace("### LoginSplashActivity.handleLoginResponse: Disabled bluetooth");
                    Editor editor = sharedPreferences.edit();
                    editor.putInt("settingsBluetooth", -1);
                    editor.putInt("settingsBluetoothTarget", -1);
                    editor.commit();
                }
            }

            Handler resultHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AppMain.setNowUnderAutoLogin(false);
                    SharedPreferences sharedPreferences = getSharedPreferences("PrefTempLoginInfo",
                            Context.MODE_PRIVATE);
                    Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.commit();
                    if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                        finish();
                        return;
                    }
                }
            };
            getZenryokuUserInfo(OpsCallActivity.this, false, resultHandler);
        } else if (resultStatus.equals(Integer.toString(30))) {
            handleConnectionError(R.string.dlg_msg_error_connection_failed);
        } else if (resultCode.equals("101001")) {
            handleErrorLogin(R.string.dlg_msg_error_account_locked_l);
        } else if (resultCode.equals("101002")) {
            handleErrorLogin(R.string.dlg_msg_error_wrong_id);
        } else if (resultCode.equals("101005")) {
            if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                finish();
                return;
            }

            if(null == loginStatus) {
                return;
            }
            AppMain.setLoginStatus(loginStatus);
            AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
            entry("");
        } else if (resultCode.equals("101008")) {
            if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                finish();
                return;
            }

            // An entry request is sent when the SIM number is empty, when the user's number is
            // unregistered, or when it is enabled and equals the G-Link number. For example, SIM
            // "X" with an enabled G-Link number "X" leads to entry. Any other SIM number leads to
            // the warning and the edit form.
            String mobileTelNo = AppMain.getTelephoneNumber();
            if (mobileTelNo.equals("")) {
                entry("");
            } else if (gBookUser.isTelNoUnregistered()) {
                entry("");
            } else if (!gBookUser.isTelNoDisabled() &&
                    mobileTelNo.equals(gBookUser.getGlinkTelNo())) {
                entry("");
            } else {
                handleWarning(R.string.dlg_msg_error_not_updated);
            }
        } else if (resultCode.equals("101009")) {
            if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                finish();
                return;
            }

            String mobileTelNo = AppMain.getTelephoneNumber();
            // This code only tests for an empty SIM number; any other value leads to the warning.
            if (mobileTelNo.equals("")) {
                entry("");
            } else {
                handleWarning(R.string.dlg_msg_error_not_updated);
            }
        } else if (resultCode.equals("101010")) {
            if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                finish();
                return;
            }

            String mobileTelNo = AppMain.getTelephoneNumber();
            if (mobileTelNo.equals("")) {
                entry("");
            } else if (gBookUser.isTelNoUnregistered()) {
                entry("");
            } else if (!gBookUser.isTelNoDisabled() &&
                    mobileTelNo.equals(gBookUser.getGlinkTelNo())) {
                entry("");
            } else {
                handleWarning(R.string.dlg_msg_error_not_updated);
            }
        } else if (resultCode.equals("101015")) {
            if (gotoGBOOKDownloadPageIfNotHasGLinkContract()) {
                finish();
                return;
            }
            // With a contract, this code always sends the entry request.
            entry("");
        } else if (resultCode.equals("101016")) {
            handleErrorLogin(R.string.dlg_msg_before_delivery_cars);
        } else if (resultCode.equals("201001")) {
            handleErrorLogin(R.string.dlg_msg_error_wrong_id);
        } else {
            handleErrorLogin(R.string.dlg_msg_error_default);
        }
    }

    /**
     * Sends an "01002" request with three null parameters. On what == 0, it parses the reply into
     * the current app user. On "001000", it saves that user and fetches user info.
     */
    private void entry(final String editedPhoneNumber) {
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                GBookUser gBookUser = AppMain.getGBookUser();

                // メッセージのチェック
                if (msg.what == 0) {
                    String resultStatus = AuthConnector.getInstance().receiveEntry((String) msg.obj, gBookUser);

                    if (resultStatus.equals("001000")) {
                        AppMain.setGBookUser(gBookUser);
                        AuthConnector.getInstance().saveGBookUser(OpsCallActivity.this, gBookUser);

                        Editor editor = getSharedPreferences("PrefSettings",
                                Context.MODE_PRIVATE).edit();
                        // Unlike the login parsers, both Bluetooth keys are written on every
                        // successful entry, whatever was stored before.
                        if (AppMain.isBluetoothTargetDevice()) {
                            editor.putInt("settingsBluetooth", 1);
                            editor.putInt("settingsBluetoothTarget", 1);
                        } else {
                            editor.putInt("settingsBluetooth", -1);
                            editor.putInt("settingsBluetoothTarget", -1);
                        }
                        editor.commit();

                        // The follow-up fetch only clears the auto-login flag; it opens no form.
                        Handler zenryokuResultHanlder = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                AppMain.setNowUnderAutoLogin(false);
                            }
                        };

                        getZenryokuUserInfo(OpsCallActivity.this, false, zenryokuResultHanlder);

                    } else if (resultStatus.equals(Integer.toString(30))) {
                        handleConnectionError(R.string.dlg_msg_error_connection_failed);
                    } else {
                        handleErrorLogin(R.string.dlg_msg_error_default);
                    }
                }
            }
        };
        String[] params = new String[]{null, null, null};
        new AsyncTaskManager(OpsCallActivity.this,
                "01002",
                resultHandler,
                false,
                false
        ).execute(params);
    }

    /**
     * Shows the dialog on the activity that AppMain reports rather than on this one. When the
     * dialog is dismissed, the flag is cleared, termination is enabled and that activity finishes.
     */
    private void handleConnectionError(int messageResourceId) {
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                AppMain.setNowUnderAutoLogin(false);

                AppMain.setTerminateEnabled(true);
                AppMain.getActivity().finish();
            }
        };
        DialogFactory.show(AppMain.getActivity(), DialogType.ERROR, messageResourceId, resultHandler);
    }

    /**
     * When the dialog is dismissed, the auto-login flag is cleared. If loginStatus is set, it is
     * then marked unauthorized and persisted, the login flag is cleared and the login form opens.
     */
    private void handleErrorLogin(int messageResourceId) {
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                AppMain.setNowUnderAutoLogin(false);
                if(null == loginStatus) {
                    return;
                }
                loginStatus.setAuthorized(false);
                AppMain.setLoginStatus(loginStatus);
                AuthConnector.getInstance().updateLoginStatus(OpsCallActivity.this, loginStatus.getStatus());
                AppMain.getInstance().isLogin = false;
                gotoNextForm(new FormItem("login"));
            }
        };
        DialogFactory.show(AppMain.getActivity(), DialogType.ERROR, messageResourceId, resultHandler);
    }

    /**
     * An information dialog, not an error. When it is dismissed and loginStatus exists, the status
     * is persisted and the edit form for the history path opens.
     */
    private void handleWarning(int messageResourceId) {
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if(loginStatus== null) {
                    return;
                }
                AppMain.setLoginStatus(loginStatus);
                AuthConnector.getInstance().updateLoginStatus(OpsCallActivity.this, loginStatus.getStatus());
                gotoNextForm(new FormItem("g-book-entry-edit-opshist"));
            }
        };
        DialogFactory.show(AppMain.getActivity(), DialogType.INFORMATION, messageResourceId, resultHandler);
    }

    @Override
    public void onBackPressed() {
        // Closes the tracked activities before the default back handling finishes this one.
        closeActivities();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false for the menu key so it never reaches the base class handler.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void showComUpdateDialog() {

    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

    @Override
    protected boolean showUpdateDialog() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void doWithZenryokuStatus(String status, String errCode) {

    }
}
