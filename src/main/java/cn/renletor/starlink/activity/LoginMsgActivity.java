/*
 * Runs the SMS-code login screen. The user types a phone number, asks for a verification code,
 * then sends the number and code to log in. Both requests go through AsyncTaskManager, and each
 * result comes back as a message to a Handler on the main looper. There AuthConnector parses the
 * response and the result code picks the next form or an error dialog. A successful login stores
 * the user, updates the login status and bluetooth preferences, and leaves routing to the handler
 * given to getZenryokuUserInfo. Several other codes go through entry() instead, a second request
 * that saves the user and settings before it navigates.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.push.SetPushToken;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.ClearEditText;
import cn.renletor.starlink.view.ResizeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Methods such as gotoNextForm, getTracker, closeActivities and getZenryokuUserInfo, and the
 * formParams bundle, are inherited. The view fields below are bound only in resetControls, so they
 * stay null until it has run with a non-null login status.
 */
public class LoginMsgActivity extends BaseFormActivity {

    // --- Members ----
    private RelativeLayout layoutLoginId = null;
    private RelativeLayout layoutAuthCode = null;
    /**
     * Built in onCreate before the saved-state return, so it is never null later. onStop cancels
     * it, onRestart restarts it, and a successful code request starts it on the get-code text.
     */
    private CountdownHelp countDown;
    private ClearEditText textId;
    private ClearEditText textAuthCode;
    private TextView text_login_logo;
    private LinearLayout G_book_layout;// G link服务
    private ScrollView login_Scroll;
    private ResizeLayout resizeLayout;
    private Button buttonLogin;
    private TextView getAuthCodeText;
    private TextView buttonPromotion;
    /**
     * resetControls sets both auto-login flags back to false. isAutoLoginSelectClick picks the
     * third argument of the login request.
     */
    private boolean isAutoLoginSelectClickControl = false;
    private boolean isAutoLoginSelectClick = false;

    /**
     * Taken from AppMain in resetControls and cleared in onDestroy. Every use in
     * handleLoginResponse checks it for null first.
     */
    private LoginStatus loginStatus = null;
    /**
     * Holds the raw, untrimmed number last sent in a code request.
     */
    private String phone;
    /**
     * True only when the stored lastLoginId is made of digits alone; "12345" gives true and "ab12"
     * gives false. It picks which preference key receives the typed id: "lastLoginId" or
     * "lastLoginNum". With no stored id it stays false, so the id goes to "lastLoginNum".
     */
    private boolean isPhone;
    private boolean IDeditState = false;// 用户id键盘状态（弹出true 隐藏 false）

    // 0：滚动页面 1：验证码输入框获取焦点 2：显示G link服务
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may touch views. A what value outside 0 to 2 is ignored.
        // The views it touches are bound in resetControls, so they are null before that.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    login_Scroll.smoothScrollTo(0, 420);
                    break;

                case 1:
                    textAuthCode.requestFocus();
                    break;

                case 2:
                    G_book_layout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added. This call therefore comes
        // before super.onCreate, which may set the content view.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // On recreation from saved state, this return skips resetting the globals below.
        // countDown is built before it, so it exists on that path too.
        countDown = new CountdownHelp(this);
        if (savedInstanceState != null) {
            return;
        }

        // The resets from here on happen only on a fresh start, never on recreation from saved
        // state. The two static markers are set back to "0".
        GBookTopNewActivity.isfirst = "0";
        GBookTopNewActivity.issecond = "0";
        AppMain.initAuthorizationChecked();

        // Raised on each fresh start, so the real-name authorization dialog flag is set again for
        // this session.
        AppMain.getInstance().isShowRealNameAuthDialog = true;

        // 停止SSO轮询定时器
        ActivityFactory.getInstance().stopSSOService(this);
    }

    // 判断当前网络是否可用
    public boolean checkNetState() {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline. onRestart uses the result to close the screen.
        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null) {
            return activeNetInfo.isConnected();
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture. The
        // event always goes on to super, so the tapped view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();

            // getCurrentFocus may return null. isShouldHideKeyboard returns false for null, so
            // getWindowToken is only called on a real view.
            if (isShouldHideKeyboard(view, event)) {
                hideKeyboard(view.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(event);
    }

    // 判断当前点击的位置，再决定收起键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText counts. Its bounds come from getLocationInWindow and are
        // compared with the touch point. Example: a field at (40,300) sized 600x100 gives left 40,
        // right 640, top 300, bottom 400. A tap at (100,350) keeps the keyboard, while (100,500)
        // hides it. The comparisons are strict, so a tap exactly on an edge counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};

            v.getLocationInWindow(l);

            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if ((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom)) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has no token, and then nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);

            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is reached only when no child consumed the touch. While a view has focus, it
        // returns whether the keyboard was hidden and skips the superclass handler.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            return inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void resetControls() {
        loginStatus = AppMain.getLoginStatus();

        // Returning here leaves every view field and click listener unbound for this screen.
        if (loginStatus == null) {
            return;
        }

        // 点击图标进入帮助页面
        ImageView imgLoginmsgHelp = (ImageView) findViewById(R.id.img_loginmsg_help);

        imgLoginmsgHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FormItem nextForm = new FormItem("login-help");

                gotoNextForm(nextForm);
            }
        });

        layoutLoginId = (RelativeLayout) findViewById(R.id.Linear_msglogin_userid);
        layoutAuthCode = (RelativeLayout) findViewById(R.id.Linear_msglogin_authcode);
        text_login_logo = (TextView) findViewById(R.id.text_msglogin_log);
        login_Scroll = (ScrollView) findViewById(R.id.scroll_msglogin);
        resizeLayout = (ResizeLayout) findViewById(R.id.resize_msglogin);
        G_book_layout = (LinearLayout) findViewById(R.id.linear_msglogin_lexus);

        // 无车登录
        TextView tvNoCar = (TextView) findViewById(R.id.tv_msglogin_nocar);

        // Sets the no-car flag that other code can read, opens the no-car agreement form and
        // closes this screen.
        tvNoCar.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //增加无车登录按钮点击标记 
                AppMain.getInstance().isClickNoCar = true;
                FormItem nextForm = new FormItem("privacy_agreements_nocar");

                Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(nextForm);

                // The caller's name is added to the parameter bundle built for the next form,
                // under the key "fromwhere".
                nextFormParams.putString("fromwhere", "LoginMsgActivity");

                ActivityFactory.getInstance().gotoNextForm(LoginMsgActivity.this, nextFormParams);

                finish();
            }

        });

        View idlogineText = findViewById(R.id.text_msglogin_pswlogin);

        idlogineText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both branches open the password "login" form and finish. A non-empty id is first
                // saved under the key that isPhone picks; isPhone comes from the stored id, not
                // from what is typed now.
                String userId = textId.getText().toString();

                if (userId.equals("")) {
                    FormItem nextForm = new FormItem("login");

                    gotoNextForm(nextForm);

                    finish();
                } else {
                    SharedPreferences loginmsg = LoginMsgActivity.this.getSharedPreferences("tellnum",
                                    Activity.MODE_PRIVATE);
                    Editor loginmsgeditor = loginmsg.edit();

                    if (isPhone) {
                        loginmsgeditor.putString("lastLoginId", userId);
                    } else {
                        loginmsgeditor.putString("lastLoginNum", userId);
                    }

                    // commit writes synchronously, so the id is stored before this screen finishes
                    // and the next form starts.
                    loginmsgeditor.commit();

                    FormItem nextForm = new FormItem("login");

                    gotoNextForm(nextForm);

                    finish();
                }
            }
        });

        // 登录方式选择
        if (loginStatus != null) {
            // The login type is passed but not used; the method always shows both the id row and
            // the code row.
            changeLoginOperationSelected(loginStatus.getLoginType());
        }

        buttonLogin = (Button) findViewById(R.id.btn_msglogin_login);
        // The login button, get-code text and promotion text all route to this activity's onClick,
        // which tells them apart by view id.
        buttonLogin.setOnClickListener(this);

        getAuthCodeText = (TextView) findViewById(R.id.btn_msglogin_get);
        getAuthCodeText.setOnClickListener(this);

        buttonPromotion = (TextView) findViewById(R.id.text_msglogin_lexus);
        buttonPromotion.setOnClickListener(this);

        // 登录id
        textId = (ClearEditText) findViewById(R.id.edit_msglogin_userid);

        textId.setOnEditFocusChangeListener(new ClearEditText.OnEditFocusChangeListener() {
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    IDeditState = true;
                } else {
                    IDeditState = false;
                }
            }
        });

        // Prefills the field only from "lastLoginId", and only when that value is all digits. An
        // id saved under "lastLoginNum" is never shown here.
        SharedPreferences loginUserSP = this.getSharedPreferences("tellnum", Activity.MODE_PRIVATE);
        String userid = loginUserSP.getString("lastLoginId", "");

        if (!userid.equals("")) {
            // matches() needs the whole string to be digits. The empty string would also match,
            // but it is ruled out by the check above.
            Pattern pattern = Pattern.compile("[0-9]*");

            isPhone = pattern.matcher(userid).matches();

            if (isPhone) {
                textId.setText(userid);
            }
        }

        // authcode
        textAuthCode = (ClearEditText) findViewById(R.id.edit_msglogin_authcode);

        // Returning true consumes every touch, so the user cannot drag-scroll this ScrollView. It
        // moves only through smoothScrollTo calls such as handler message 0.
        login_Scroll.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        isAutoLoginSelectClickControl = false;

        // Auto-login is switched off on each reset. The auto-login branches in handleLoginResponse
        // therefore run only if something else turns it on again.
        loginStatus.setAutoLoginEnabled(false);
        isAutoLoginSelectClick = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        layoutLoginId = null;
        layoutAuthCode = null;
        loginStatus = null;
    }

    public void onClick(View view) {
        // The superclass handler runs first, then the keyboard is hidden for every click,
        // whichever view it was.
        super.onClick(view);

        AppMain.hideKeyboard(view.getWindowToken());

        // 按下登录按钮
        final int id = view.getId();

        if (id == R.id.btn_msglogin_login) {
            // piwik埋点
            if (AppMain.onOff.equals("1")) {
                if (getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/duanxindengluanniu"))
                            .title("duanxindengluanniu")
                            .dimension(1, "duanxindengluanniu").with(getTracker());
                }
            }

            // 把本次id保存进preferences
            SharedPreferences loginmsg = this.getSharedPreferences("tellnum", Activity.MODE_PRIVATE);
            Editor loginmsgeditor = loginmsg.edit();

            // The typed id is stored before validation, so even a login that fails validation
            // remembers what was entered.
            if (textId.getText() == null) {
                if (isPhone) {
                    loginmsgeditor.putString("lastLoginId", "");
                } else {
                    loginmsgeditor.putString("lastLoginNum", "");
                }
            } else {
                if (isPhone) {
                    loginmsgeditor.putString("lastLoginId", textId.getText().toString());
                } else {
                    loginmsgeditor.putString("lastLoginNum", textId.getText().toString());
                }
            }

            loginmsgeditor.commit();

            loginRegular();
        } else if (id == R.id.text_msglogin_lexus) {
            // 进入G-Link服务页面
            FormItem nextForm = new FormItem("smart-g-link-and-the");

            gotoNextForm(nextForm);
        } else if (id == R.id.btn_msglogin_get) {
            // getAuthCode runs only when Utils.isFastClickTwo returns true; this is how repeated
            // taps are filtered.
            if (Utils.isFastClickTwo()) {
                getAuthCode();
            }
        }

    }

    @Override
    protected void onStop() {

        super.onStop();

        if (countDown != null) {
            // Cancelled so it does not tick while the screen is hidden. onRestart resumes it
            // through restartTimer.
            countDown.cancelTimer();
        }

        // A non-empty C2001 value replaces AppMain.onOff. A null or empty value keeps the previous
        // switch.
        String temp = GbmoInterface.getServiceVal("C2001");

        if ((temp != null) && !temp.equals("")) {
            AppMain.onOff = temp;
        }

        if (AppMain.onOff.equals("1")) {
            String sId = GbmoInterface.getServiceSId("C2001");
            // -1 marks "no service id". Analysis is set up again only when both a parsed id and a
            // non-empty URL exist.
            int tempId = -1;

            if ((sId != null) && !sId.equals("")) {
                tempId = Integer.parseInt(sId);
            }

            String sUrl = GbmoInterface.getServiceUrl("C2001");

            if ((sUrl != null) && !sUrl.equals("") && (tempId != -1)) {
                AppMain.analysisId = tempId;
                AppMain.analysisUrl = sUrl;

                AppMain.getInstance().initAnalysis();
            }
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu releases are swallowed here, and onKeyDown consumes menu presses as well.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    private void getAuthCode() {

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            // Handles the result of the code request. what 3 closes the screen, what 0 parses the
            // response in msg.obj, and other values are ignored.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 3:
                        finish();
                        break;

                    case 0:
                        HashMap<String, String> param = new HashMap<String, String>();
                        String errMeg = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, param);

                        // "0B1000" disables the get-code text and starts the countdown on it. Any
                        // other non-empty code is shown in a blue-button prompt, and an empty
                        // result shows the "E99999" prompt.
                        if ("0B1000".equals(errMeg)) {
                            getAuthCodeText.setEnabled(false);
                            countDown.setTextView(getAuthCodeText);
                            countDown.startTimer();
                        } else if (!errMeg.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(LoginMsgActivity.this, null, errMeg);
                        } else {
                            DialogHint.showPromptDialog(LoginMsgActivity.this, null, "E99999");
                        }

                        break;
                }
            }
        };

        // The number is not trimmed. Escaping replaces & first, so the & inside entities added by
        // the later replacements is not escaped twice; for example "<1&>" becomes
        // "&lt;1&amp;&gt;".
        phone = textId.getText().toString();

        // 转义用户输入，避免破坏XML结构
        String escapedPhone = phone.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");

        StringBuffer sb = new StringBuffer();

        // The request body sets ISLOGIN to 0 and carries the escaped number as MOBILE_PHONE.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
            .append("<SPML>")
            .append("<ISLOGIN>0</ISLOGIN>")
            .append("<MOBILE_PHONE>" + escapedPhone + "</MOBILE_PHONE>")
            .append("</SPML>");

        // The XML body goes to the manager under request id "B1001", so execute receives no
        // arguments.
        AsyncTaskManager manager = new AsyncTaskManager(this, "B1001", handler,
                sb.toString(), true);

        manager.execute(new String[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When this screen was opened with formId "login", Back closes the activities through
            // closeActivities instead of returning to a previous form.
            if (formParams.getString("formId").equals("login")) {
                closeActivities();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 切换登录方式
    private void changeLoginOperationSelected(LoginStatus.LoginType type) {
        // Both rows are shown whatever type is passed.
        layoutLoginId.setVisibility(View.VISIBLE);
        layoutAuthCode.setVisibility(View.VISIBLE);
    }

    // 登录处理
    private void loginRegular() {

        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            // Re-enables the login button when the result arrives with what 0, then hands the raw
            // response to handleLoginResponse.
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    buttonLogin.setEnabled(true);
                    handleLoginResponse((String) msg.obj);
                }
            }
        };

        // ゲーティングに時間がかかる場合，ログインボタンにタップさせない
        buttonLogin.setEnabled(false);

        // Each validation failure below writes a message to the log text and re-enables the button
        // before it returns, so the user can correct the input and tap again.
        String username = textId.getText().toString();

        if (textId.getText() == null) {
            // ("请输入你的ID或电话")
            Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_no_input) + getString(R.string.form_msg_loginid1), R.drawable.login_text_log);

            buttonLogin.setEnabled(true);
            return;
        }

        // The request is built from the trimmed id, while onClick stored the untrimmed text.
        username = Utility.trim(this, textId.getText().toString());

        if (username.equals("")) {
            // 请输入你的ID或电话
            Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_no_input) + getString(R.string.form_msg_loginid1), R.drawable.login_text_log);

            buttonLogin.setEnabled(true);
            return;
        }

        // An id for which Utility.isZenkakuIncluded reports true is rejected with the format
        // message.
        if (Utility.isZenkakuIncluded(username)) {
            // ("ID格式不正确");
            Util.setLoginTextLog(text_login_logo, "ID格式不正确", R.drawable.login_text_log);

            buttonLogin.setEnabled(true);
            return;
        }

        if (!username.equals("")) {
            if (textAuthCode.getText() == null) {
                // 请输入验证码
                Util.setLoginTextLog(text_login_logo, getString(R.string.input_get_code), R.drawable.login_text_log);

                buttonLogin.setEnabled(true);
                return;
            }

            // The code is trimmed as well; input that is only blanks counts as empty.
            String authcode = Utility.trim(this, textAuthCode.getText().toString());
            if (authcode.equals("")) {
                // 请输入你的验证码
                Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_no_input) + getString(R.string.dlg_msg_login_authcode), R.drawable.login_text_log);
                buttonLogin.setEnabled(true);
                return;
            }

            // The flag string follows isAutoLoginSelectClick, which resetControls sets to false.
            String autoLoginFlag = isAutoLoginSelectClick ? "ture" : "false";
            // 正在获取用户信息
            Util.setLoginTextLog(text_login_logo, "正在获取用户信息", R.drawable.login_text_log_green);

            AsyncTaskManager manager = new AsyncTaskManager(this, "serviceLoginRegular", handler, false);
            // The code is sent with an "sms" prefix, so a code of 123456 travels as "sms123456",
            // next to the trimmed id and the auto-login flag.
            manager.execute(username, "sms" + authcode, autoLoginFlag);
        }

    }

    // 恢复服务
    @Override
    protected void onRestart() {
        super.onRestart();

        // Resumes the countdown that onStop cancelled. If the device has no connected network, the
        // screen is then closed.
        countDown.restartTimer();

        if (!checkNetState()) {
            finish();
        }
    }

    /**
     * Parses the login response into a new GBookUser and stores that user in AppMain before the
     * code is checked. A failed response therefore also replaces the stored user. Each code leads
     * to a navigation, a dialog or the entry() request.
     */
    private void handleLoginResponse(final String response) {

        final GBookUser user = new GBookUser();

        String errorCode = AuthConnector.getInstance().receiveLogin(response, user);

        AppMain.setGBookUser(user);

        if (errorCode.equals("001000"))// 访问"RenleTor"完成。
        {
            // 上传设备token
            if ((AppMain.getInstance().pushDeviceId != null)
                    && !"".equals(AppMain.getInstance().pushDeviceId)) {
                // The push token is uploaded, and the upload service started, only when a
                // non-empty push device id exists.
                SetPushToken.SetPushTokenToBda(LoginMsgActivity.this, AppMain.getInstance().pushDeviceId);

                ActivityFactory.getInstance().startUploadService(LoginMsgActivity.this);
            }

            AppMain.getInstance().isLogin = true;
            DkHelp.DkLoginOut();
            DkHelp.getDkToken(getApplicationContext());

            // Here the last auto-login is saved only when auto-login is enabled. Authorization is
            // set again below in every success case.
            if ((loginStatus != null) && loginStatus.isAutoLoginEnabled()) {
                loginStatus.setAuthorized(true);

                AuthConnector.getInstance().saveLastAutoLogin(this);
            }

            AuthConnector.getInstance().saveGBookUser(this, user);

            if (loginStatus != null) {
                loginStatus.setAuthorized(true);
            }
            AppMain.setLoginStatus(loginStatus);

            if (loginStatus != null) {
                AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
            }

            // Preferences are written only when the stored target disagrees with the device check.
            // A target device holding -1 (also the default when unset) gets 1 in both keys; a
            // non-target device holding 1 gets -1 in both; in the other cases nothing is written.
            SharedPreferences bluetoothSP = getSharedPreferences("PrefSettings", Activity.MODE_PRIVATE);
            int bluetoothTarget = bluetoothSP.getInt("settingsBluetoothTarget", -1);

            if (AppMain.isBluetoothTargetDevice()) {
                if (bluetoothTarget != 1) {
                    Log4z.trace("### LoginActivity.handleLoginResponse: Enabled bluetooth");

                    Editor bluetoothEditor = bluetoothSP.edit();

                    bluetoothEditor.putInt("settingsBluetooth", 1);
                    bluetoothEditor.putInt("settingsBluetoothTarget", 1);
                    bluetoothEditor.commit();
                }
            } else {
                if (bluetoothTarget == 1) {
                    Log4z.trace("### LoginActivity.handleLoginResponse: Disabled bluetooth");

                    Editor bluetoothEditor = bluetoothSP.edit();
                    bluetoothEditor.putInt("settingsBluetooth", -1);
                    bluetoothEditor.putInt("settingsBluetoothTarget", -1);
                    bluetoothEditor.commit();
                }
            }

            // Passed to getZenryokuUserInfo below. When it handles a message, it routes by user
            // identity and agreement state, checking the privacy status before the signed status.
            // Every branch for identity "5" finishes this screen.
            Handler startMainHandler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    String startUpMode = ActivityFactory.getInstance().getStartUpAction();

                    // secondary用户
                    if (user.getUserIdentity() != null
                            && user.getUserIdentity().equals("5")) {
                        if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {

                            FormItem nextForm = new FormItem("privacy_agreements_nocar");

                            gotoNextForm(nextForm);

                            finish();
                        } else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {

                            FormItem nextForm = new FormItem("secrecy_agreements_nocar");

                            gotoNextForm(nextForm);

                            finish();
                        } else {
                            FormItem nextForm = new FormItem("action_soc_control_car");

                            gotoNextForm(nextForm);

                            finish();
                        }
                    } else {
                        // 判断隐私保护合意
                        if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {
                            // 返回0的话，跳到隐私保护合意同意页面
                            FormItem nextForm = new FormItem("privacy_new");

                            gotoNextForm(nextForm);

                            finish();

                        } else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {
                            FormItem nextForm = new FormItem("secrecy_agreements");

                            gotoNextForm(nextForm);

                            finish();

                        } else {

                            // An empty mode, or either of the two named modes, opens only the
                            // control page; the two named modes also clear the start-up mode. Any
                            // other mode opens the control page, then the form named by the mode,
                            // then clears it. These branches do not finish this screen.
                            if (startUpMode.equals("")) {
                                FormItem nextForm = new FormItem("action_soc_control_car");

                                gotoNextForm(nextForm);
                            } else if (startUpMode.equals("action_soc_control_car")) {
                                FormItem nextForm = new FormItem("action_soc_control_car");

                                gotoNextForm(nextForm);
                                AppMain.setStartUpMode("");
                            } else if (startUpMode.equals("operator-service")) {
                                FormItem nextForm = new FormItem("action_soc_control_car");

                                gotoNextForm(nextForm);
                                AppMain.setStartUpMode("");

                            } else {
                                FormItem nextForm = new FormItem("action_soc_control_car");

                                gotoNextForm(nextForm);

                                FormItem nextForm2 = new FormItem(startUpMode);

                                gotoNextForm(nextForm2);
                                AppMain.setStartUpMode("");
                            }
                        }
                    }
                };
            };

            // 获取是否签署隐私保护合约
            // 获取用户信息
            getZenryokuUserInfo(this, true, startMainHandler);

            String authOpsExpDate = AppMain.getGBookUser().getAuthOpsExpDate();// 授权启用操作中心（ＳＯＣ网络授权系统）的期限

            // 解析今天日期与授权期限
            if ((authOpsExpDate != null) && (authOpsExpDate.length() > 0)) {
                Date today = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String todayDateStr = simpleDateFormat.format(today);
                int todayDateInt = Integer.parseInt(todayDateStr);
                int authOpsExpDateInt = Integer.parseInt(authOpsExpDate);
            }
        } else if (errorCode.equals(Integer.toString(30))) {// 通信エラー
            // The result is compared with 30 written as the string "30".
            handleError(R.string.dlg_msg_error_connection_failed);

        } else if (errorCode.equals("101001"))// ＩＤ是锁定状态
        {
            // 您的ID被锁定
            Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_account_locked_l), R.drawable.login_text_log);
        } else if (errorCode.equals("101002"))// ＩＤ不存在
        {
            // 您的ID不存在
            Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_wrong_id1), R.drawable.login_text_log);
        } else if (errorCode.equals("101005"))// 没有加入的ＩＤ
        {
            // In this case the status is stored and reported as in the success path, but neither
            // the user nor the push token is saved here; entry() handles the rest.
            if ((loginStatus != null) && loginStatus.isAutoLoginEnabled()) {
                loginStatus.setAuthorized(true);
            }

            AppMain.setLoginStatus(loginStatus);

            if (loginStatus != null) {
                AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
            }

            // 无车版作更改。进入控制页面。
            entry("action_soc_control_car");

        }
        else if (errorCode.equals("101008"))// 没有第三个电话号码
        {
            // With no device number, the user goes straight to entry(). Otherwise, if the number
            // registered for the user is disabled or differs from the device number, a warning is
            // shown. For example, a device number that differs from getGlinkTelNo() gives the
            // warning, and an equal, enabled number goes to entry(). An unregistered number skips
            // the comparison.
            String mPhoneNumber = AppMain.getTelephoneNumber();

            if (mPhoneNumber.equals("")) {
                entry("action_soc_control_car");
            } else {
                if (user.isTelNoUnregistered()) {
                    entry("action_soc_control_car");
                } else {
                    if (user.isTelNoDisabled()
                            || !mPhoneNumber.equals(user.getGlinkTelNo())) {
                        handleWarning(R.string.dlg_msg_error_not_updated);
                    } else {
                        entry("action_soc_control_car");
                    }

                }
            }
        } else if (errorCode.equals("101009"))// 第三电话号码不正确，不能收发短信
        {
            // Any known device number leads to the warning; only an empty device number continues
            // to entry().
            String mPhoneNumber = AppMain.getTelephoneNumber();
            if (mPhoneNumber.equals("")) {
                // 不用管
                entry("action_soc_control_car");
            } else {
                handleWarning(R.string.dlg_msg_error_not_updated);

            }
        } else if (errorCode.equals("101010"))// 有第三个电话号码
        {
            // The same decision as the 101008 case: an empty device number or an unregistered
            // number leads to entry(); a disabled or different number shows the warning.
            String mPhoneNumber = AppMain.getTelephoneNumber();

            if (mPhoneNumber.equals("")) {
                entry("action_soc_control_car");
            } else {
                if (user.isTelNoUnregistered()) {
                    entry("action_soc_control_car");
                } else {
                    if (user.isTelNoDisabled()
                            || !mPhoneNumber.equals(user.getGlinkTelNo())) {
                        handleWarning(R.string.dlg_msg_error_not_updated);
                    } else {
                        entry("action_soc_control_car");
                    }

                }
            }
        } else if (errorCode.equals("101015"))// 所有权转移尚未画面提示
        {
            // 能直接登陆
            entry("action_soc_control_car");
        }
        else if (errorCode.equals("101016"))// 所有权转移尚未画面提示
        {
            handleError(R.string.dlg_msg_before_delivery_cars);
        }
        else if (errorCode.equals("201001"))// 没有可用的车
        {
            // 车辆无法使用

            handleError(R.string.dlg_msg_error_wrong_id);
        } else if (errorCode.equals("201110") ||
                errorCode.equals("201122") ||
                errorCode.equals("201201") ||
                errorCode.equals("201202") ||
                errorCode.equals("211501")) {
            // For these five codes, the dialog message is looked up by code through
            // DialogFactory.getErrMeg.
            handleError(DialogFactory.getErrMeg(errorCode));
        } else if (errorCode.equals("101006")) {
            // 车辆无法使用
            handleInfomation(R.string.dlg_msg_vehicle_not_found2);
        } else if (errorCode.equals("101017")) {
            // 没有受益车
            handleInfomation(R.string.dlg_msg_info_no_audience);
        } else if (!errorCode.equals("")) {
            // Any other non-empty code is shown as-is in a prompt. An empty code falls through to
            // the default error.
            DialogHint.showPromptDialogBlueBtn(this, null, errorCode);
        } else // 未知错误地址情况
        {
            handleError(R.string.dlg_msg_error_default);
        }

        // 停止SSO轮询定时器并重新启动
        ActivityFactory.getInstance().stopSSOService(this);
        // This runs after every branch, success or failure, so the SSO service is running again
        // when this method returns, even though onCreate stopped it.
        ActivityFactory.getInstance().startSSOService(this);
    }

    // 无车登录（Entry）
    private void entry(final String action) {
        // Handles the entry response by parsing it into the user that AppMain already holds. Only
        // what 0 is acted on.
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {

                GBookUser user = AppMain.getGBookUser();

                if (msg.what == 0) {
                    String errorCode = AuthConnector.getInstance().receiveEntry((String) msg.obj, user);

                    // Unlike the login path, the bluetooth keys are written here every time, from
                    // the current device check.
                    if (errorCode.equals("001000"))    //访问"RenleTor"成功
                    {
                        AppMain.setGBookUser(user);
                        AuthConnector.getInstance().saveGBookUser(LoginMsgActivity.this, user);

                        Editor settingsEditor = getSharedPreferences("PrefSettings", MODE_PRIVATE).edit();

                        // The mail setting is stored as the resource id of the settings button.
                        settingsEditor.putInt("settingsReceiveMail", R.id.ButtonGCustomizeSetting);

                        if (AppMain.isBluetoothTargetDevice()) {
                            settingsEditor.putInt("settingsBluetooth", 1);
                            settingsEditor.putInt("settingsBluetoothTarget", 1);
                        } else {
                            settingsEditor.putInt("settingsBluetooth", -1);
                            settingsEditor.putInt("settingsBluetoothTarget", -1);
                        }
                        settingsEditor.commit();

                        Handler startMainHandler = new Handler(Looper.getMainLooper()) {
                            public void handleMessage(Message msg) {
                                // Every call in this class passes "action_soc_control_car", so the
                                // control page opens only once. Any other action would open the
                                // control page first, then that action's form.
                                if (!action.equals("action_soc_control_car")) {
                                    FormItem nextForm = new FormItem("action_soc_control_car");

                                    gotoNextForm(nextForm);
                                }
                                FormItem nextForm = new FormItem(action);

                                gotoNextForm(nextForm);
                            }
                        };

                        getZenryokuUserInfo(LoginMsgActivity.this, true, startMainHandler);

                    } else if (errorCode.equals(Integer.toString(30)))// 通信エラー
                    {
                        handleError(R.string.dlg_msg_error_connection_failed);
                    } else {
                        handleError(R.string.dlg_msg_error_default);
                    }
                }
            }
        };

        // Request id "01002" is sent with three null arguments; the result arrives in the handler
        // above.
        AsyncTaskManager manager = new AsyncTaskManager(LoginMsgActivity.this, "01002", handler, true, false);
        manager.execute(new String[]{null, null, null});
    }

    // 显示错误信息
    private void handleError(int errorCode) {
        // Shows an ERROR dialog for a string resource id or a code looked up through getErrMeg.
        DialogFactory.show(LoginMsgActivity.this, DialogFactory.DialogType.ERROR, errorCode);
    }

    // -----------------提示框---------------
    private void handleWarning(int msgCode) {
        // The one-argument form shows an INFORMATION dialog with the message alone, the same as
        // handleInfomation.
        DialogFactory.show(
                LoginMsgActivity.this,
                DialogFactory.DialogType.INFORMATION,
                msgCode);
    }

    private void handleWarning(int titleCode, int msgCode) {
        // The overload also passes a title resource to the INFORMATION dialog.
        DialogFactory.show(LoginMsgActivity.this,
                DialogFactory.DialogType.INFORMATION, titleCode, msgCode);
    }

    private void handleInfomation(int msgCode) {
        DialogFactory.show(LoginMsgActivity.this,
                DialogFactory.DialogType.INFORMATION, msgCode);
    }

    @Override
    protected void doWithZenryokuStatus(String action, String status) {
        // Only "operator-service" leads to a new form, the smartphone operator call page. The
        // status argument is not read, and other actions do nothing.
        if (action.equals("operator-service")) {
            FormItem nextForm = new FormItem("ops-call-smartphone");

            gotoNextForm(nextForm);
        }
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        // Returns true always, for every caller.
        return true;
    }

    @Override
    protected void showComUpdateDialog() {
        // The common update dialog is suppressed on this screen.
        return;
    }

    @Override
    protected boolean showUpdateDialog() {
        // Returns false and shows no update dialog from this screen.
        return false;
    }

}
