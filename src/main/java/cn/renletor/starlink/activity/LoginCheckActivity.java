/*
 * Runs a login screen that checks the ID and password typed by the user, sends them through an
 * AsyncTaskManager task and routes on the status code parsed from the reply. resetControls binds
 * the views and listeners. loginRegular validates the input and starts the request. Its handler
 * re-enables the buttons and passes the raw response to handleLoginResponse, which saves the user
 * and login status and then either opens the form named by the incoming "lastAction" or calls
 * entry, a second request with its own navigation. The reservation and detailMap fields carry
 * values from the incoming bundle into prepareNextFormParams. Touches outside the focused edit
 * text hide the soft keyboard.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.view.ClearEditText;
import cn.renletor.starlink.view.ResizeLayout;

import java.io.Serializable;

/**
 * Listens for radio group changes through an empty callback. Button clicks come back through
 * onClick, because the buttons register this activity as their listener.
 */
public class LoginCheckActivity extends BaseFormActivity implements RadioGroup.OnCheckedChangeListener {
    private ScrollView login_Scroll;
    private RelativeLayout layoutLoginId = null;            // layout of pin
    private RelativeLayout layoutPassword = null;           // layout of password
    private ClearEditText textLoginId;                   // edit control for login ID
    private ClearEditText textPassword;                  // edit control for password
    private TextView login_text_log;
    private Button buttonLogin;                             // login button
    private Button buttonCancel;                            // cancel button
    private ResizeLayout resizeLayout;
    private LoginStatus loginStatus = null;                 // login status
    /**
     * Starts empty and is set only when lastAction is "mydeal-maintenace-input".
     * prepareNextFormParams then copies it into the params for that same action name.
     */
    private String reservation = "";
    /**
     * Set only for the "mycar-maintenance-reserve" and "mydealer-remore-mainte-mail" actions, and
     * forwarded under "reserve_info" by prepareNextFormParams for those two names.
     */
    private Serializable detailMap = null;
    /**
     * Mirrors whether the password field has focus. Only the field's focus listener in
     * resetControls writes it.
     */
    private boolean PSeditState = false;
    /**
     * Runs delayed UI work on the main thread for the resize listener. What 0 scrolls the form to
     * its bottom and what 1 moves focus to the password. Any other what value matches no case and
     * does nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // scroll to the bottom when the layout shrinks
                    login_Scroll.fullScroll(View.FOCUS_DOWN);
                    break;
                case 1:
                    textPassword.requestFocus();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added, so this call comes
        // ahead of the parent's setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // call parent method
        super.onCreate(savedInstanceState);
    }

    // 触摸屏幕
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only the first contact of a gesture, and always hands the event on to the normal
        // dispatch afterwards. The keyboard is hidden when the finger lands outside the focused
        // edit text.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //隐藏软键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies strictly
        // outside its box in window coordinates. Example: a field at left 100, top 200, 300 wide
        // and 50 high spans x 100..400 and y 200..250. A touch at (50, 220) returns true, and a
        // touch at (150, 220) returns false. A touch exactly on an edge counts as outside, because
        // the comparisons are strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    // 隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // A null token skips the call. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
        // SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reached only for touches that no view consumed. If a view has focus, the result of the hide
     * call becomes the return value in place of the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断当前焦点有没有View
        if (getCurrentFocus() != null) {
            //调用系统服务隐藏键盘
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Left empty on purpose, so this screen shows no update dialog.
     */
    @Override
    protected void showComUpdateDialog() {

    }
    /**
     * Returning false reports that no update dialog was shown.
     */
    @Override
    protected boolean showUpdateDialog() {
        return false;
    }

    @Override
    protected void resetControls() {
        // Returns before any view is looked up when there is no login status or no current user.
        // In that case every view field keeps its earlier value.
        loginStatus = AppMain.getLoginStatus();
        if (null == loginStatus) {
            return;
        }
        if (null == AppMain.getGBookUser()) {
            return;
        }
        login_Scroll = (ScrollView) findViewById(R.id.login_Scroll);
        layoutLoginId = (RelativeLayout) findViewById(R.id.LinearlayoutPin);
        layoutPassword = (RelativeLayout) findViewById(R.id.LinearlayoutPassword);
        login_text_log = (TextView) findViewById(R.id.login_text_log);
        // Consuming every touch stops the user from dragging the scroll view. It still moves when
        // the handler calls fullScroll.
        login_Scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (loginStatus != null) {
            this.changeLoginOperationSelected(loginStatus.getLoginType());
        }
        resizeLayout = (ResizeLayout) findViewById(R.id.ResizeLayout);
        // A smaller new height, such as the keyboard opening, posts what 0 after 10 ms so the
        // scroll runs once the new layout is in place. A taller or equal height posts what 2 after
        // 20 ms.
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h < oldh) {
                    handler.sendEmptyMessageDelayed(0, 10);
                } else {
                    handler.sendEmptyMessageDelayed(2, 20);
                }
            }
        });

        textLoginId = (ClearEditText) findViewById(R.id.EditTextPin);
        // The ID is only filled in when a previous login ID was stored.
        SharedPreferences share = getSharedPreferences("tellnum", Context.MODE_PRIVATE);
        if (share.contains("lastLoginId")) {
            textLoginId.setText(share.getString("lastLoginId", ""));
        }
        textLoginId.setFocusable(false);
        textLoginId.setFocusableInTouchMode(false);


        // password
        // get the ui control
        textPassword = (ClearEditText) findViewById(R.id.EditTextPassword);
        // Keeps PSeditState equal to the field's focus: true while focused and false otherwise.
        textPassword.setOnEditFocusChangeListener(new ClearEditText.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {

                if (hasFocus) {
                    PSeditState = true;
                } else {
                    PSeditState = false;
                }
            }
        });

        // login button
        // get control
        buttonLogin = (Button) findViewById(R.id.ButtonLogin);
        // add event listener
        buttonLogin.setOnClickListener(this);

        // cancel button
        // get control
        buttonCancel = (Button) findViewById(R.id.ButtonCancel);
        // add event listener
        buttonCancel.setOnClickListener(this);

        // A long press switches the password to plain text input with a transformation that shows
        // the characters. Returning true consumes the long press, so no click follows it.
        final ImageView iv_logincheck_seePasswrod = (ImageView) findViewById(R.id.iv_logincheck_seePasswrod);
        iv_logincheck_seePasswrod.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // show the password as plain text
                textPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                textPassword.setTransformationMethod(new HideReturnsTransformationMethod());
                return true;
            }
        });
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // call parent class
        super.onDestroy();

        // release layouts and login status
        layoutLoginId = null;
        // Drops the references so the destroyed activity no longer holds the layouts or the login
        // status.
        layoutPassword = null;
        loginStatus = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // call parent method
        super.onClick(view);
        // hide soft keyboard
        AppMain.hideKeyboard(view.getWindowToken());

        // check the clicked button
        switch (view.getId()) {
            // login button
            case R.id.ButtonLogin:
                // login to GAuth server
                this.loginRegular();
                // loginRegular returns as soon as it has started the request or shown a validation
                // message. The result arrives later on its own handler.
                break;

            // cancel button
            case R.id.ButtonCancel:
                // finish current activity
                finish();
                break;

        }
    }

    /**
     * Returning false for the menu key reports it as unhandled and skips the parent's handling.
     * Every other key goes to the parent.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // in order to disable menu key
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Show the login ID and password controls.
     *
     * @param loginType Login type
     */
    private void changeLoginOperationSelected(LoginStatus.LoginType loginType) {
        // Both layouts are made visible whatever login type is passed in.
        layoutLoginId.setVisibility(View.VISIBLE);
        layoutPassword.setVisibility(View.VISIBLE);
    }

    /**
     * Login to GAuth server
     */
    private void loginRegular() {
        // What 0 carries the response string in msg.obj, re-enables both buttons and parses the
        // response. What 1 and what 3 finish the activity, with the buttons still disabled.
        Handler loginHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // handle the login response
                        buttonLogin.setEnabled(true);
                        buttonCancel.setEnabled(true);
                        handleLoginResponse((String) msg.obj);

                        break;
                    case 1:
                    case 3:
                        finish();
                        break;
                }
            }
        };

        // Both buttons stay disabled while the request runs, which blocks a second submit. Every
        // validation failure below re-enables them before returning, and so does handler case 0.
        buttonLogin.setEnabled(false);
        buttonCancel.setEnabled(false);
        // Reads the same ID field that resetControls filled from preferences.
        EditText edit = (EditText) findViewById(R.id.EditTextPin);
        if (edit.getText() == null) {
            Util.setLoginTextLog(login_text_log, getString(R.string.dlg_msg_error_no_input) + getString(R.string.form_msg_loginid), R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            buttonCancel.setEnabled(true);
            return;
        }
        // An ID that Utility.trim reduces to an empty string is rejected with the same message as
        // a null text.
        String loginId = Utility.trim(this, edit.getText().toString());
        if (loginId.equals("")) {
            Util.setLoginTextLog(login_text_log, getString(R.string.dlg_msg_error_no_input) + getString(R.string.form_msg_loginid), R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            buttonCancel.setEnabled(true);
            return;
        }
        // Any ID for which Utility.isZenkakuIncluded returns true is rejected with a fixed
        // message.
        if (Utility.isZenkakuIncluded(loginId)) {
            Util.setLoginTextLog(login_text_log, "ID格式不正确", R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            buttonCancel.setEnabled(true);
            return;
        }
        // password
        // validate password
        if (textPassword.getText() == null) {
            Util.setLoginTextLog(login_text_log, getString(R.string.dlg_msg_error_no_input) + getString(R.string.dlg_msg_login_password), R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            buttonCancel.setEnabled(true);
            return;
        }
        String password = Utility.trim(this, textPassword.getText().toString());
        if (password.equals("")) {
            Util.setLoginTextLog(login_text_log, getString(R.string.dlg_msg_error_no_input) + getString(R.string.dlg_msg_login_password), R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            buttonCancel.setEnabled(true);
            return;
        } else if (password.length() < 6) {
            Util.setLoginTextLog(login_text_log, getString(R.string.dlg_msg_elxusclub_pw_incorrect), R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            buttonCancel.setEnabled(true);
            return;
        }
        // A green status line replaces any earlier red error before the request starts.
        Util.setLoginTextLog(login_text_log, "正在获取用户信息", R.drawable.login_text_log_green);

        // get auto login or not
        String autoLoginRegular = "true";
        // Auto-login defaults to "true" and becomes "false" only when a login status exists with
        // auto-login disabled. It is sent as the third string argument of the
        // "serviceLoginRegular" task.
        if ((null != this.loginStatus) && (!this.loginStatus.isAutoLoginEnabled())) {
            autoLoginRegular = "false";
        }

        new AsyncTaskManager(this, "serviceLoginRegular", loginHandler, false).execute(loginId, password, autoLoginRegular);
    }

    /**
     * Handle login response.
     */
    private void handleLoginResponse(final String response) {
        // Get this instance in order not to loss user information
        GBookUser user = AppMain.getGBookUser();

        // 解析登录返回结果
        String statusCode = AuthConnector.getInstance().receiveLogin(response, user);

        // Save current user for using in whole application
        AppMain.setGBookUser(user);

        // receiveLogin fills the shared user instance, and that instance is saved back through
        // setGBookUser before branching, whatever status code came back.
        if (statusCode.equals("001000")) { // Status 001000
            // 保存当前的登录状况
            AppMain.setLoginStatus(loginStatus);

            // Save login status to preference
            if (loginStatus != null) {
                AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
            }
            // On this status, both the login status and the user are saved to preferences before
            // any navigation.
            AuthConnector.getInstance().saveGBookUser(this, user);

            // 跳转到之前界面
            if (this.getIntent().getExtras() != null) {
                // Get from parameters
                Bundle bundle = this.getIntent().getExtras().getBundle("formParams");
                // Navigation happens only when the intent extras hold a "formParams" bundle.
                // Without one, the user is saved and the screen stays open.
                if (bundle != null) {
                    String lastAction = bundle.getString("lastAction");
                    bundle.getBundle("formParams");
                    bundle.getString("state");
                    // Both GBookTopNewActivity flags are set only for "g_book_top_new". isReload
                    // is set for every lastAction.
                    if (lastAction.equals("g_book_top_new")) {
                        GBookTopNewActivity.isfirst = "1";
                    }

                    if (lastAction.equals("g_book_top_new")) {
                        GBookTopNewActivity.issecond = "1";
                    }
                    AppMain.getInstance().isReload = true;

                    // keep the reservation when navigating to MyDealerMaintenanceInput action
                    if (lastAction.equals("mydeal-maintenace-input")) {
                        // Kept so that prepareNextFormParams can put it back under
                        // "check_reservation".
                        reservation = (String) bundle.getSerializable("check_reservation");
                    }
                    if (lastAction.equals("mycar-maintenance-reserve") || lastAction.equals("mydealer-remore-mainte-mail")) {
                        // Kept so that prepareNextFormParams can forward it under "reserve_info".
                        detailMap = bundle.getSerializable("reserve_info");
                    }
                    // The privacy status is checked before the signed status, and only one detour
                    // is taken. The target form is saved in the inherited tempLastAction with
                    // tabActionFlg set, and the authorization flag is not set on these paths.
                    if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {
                        tempLastAction = lastAction;
                        tabActionFlg = true;
                        gotoNextForm(new FormItem("privacy_new"));
                    } else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {
                        tempLastAction = lastAction;
                        tabActionFlg = true;
                        gotoNextForm(new FormItem("secrecy_agreements"));

                    } else {
                        // Set authorization flag
                        AppMain.setAuthorizationChecked(lastAction, true);
                        // For these five action names, the params are built with
                        // super.prepareNextFormParams, so this class's override does not add
                        // reservation or detailMap. Values from the incoming bundle are copied
                        // over before ActivityFactory opens the form. Any other name goes through
                        // gotoNextForm.
                        if (lastAction.equals("setting-customer-info")) {
                            Gbook17ContractBean gbook17ContractBean = (Gbook17ContractBean) bundle.getSerializable("Gbook17ContractBean");
                            Bundle bundle1 = super.prepareNextFormParams(new FormItem("setting-customer-info"));
                            bundle1.putSerializable("Gbook17ContractBean", gbook17ContractBean);
                            ActivityFactory.getInstance().gotoNextForm(this,bundle1);
                        }else if(lastAction.equals("mycar-remote-check")){
                            boolean isEvCar = bundle.getBoolean("isEvCar");
                            Bundle bundle1 = super.prepareNextFormParams(new FormItem("mycar-remote-check"));
                            bundle1.putBoolean("isEvCar", isEvCar);
                            ActivityFactory.getInstance().gotoNextForm(this,bundle1);
                        } else if (lastAction.equals("mycar-setting")) {
                            boolean vehicleHome = bundle.getBoolean("VehicleHome");
                            Bundle bundle1 = super.prepareNextFormParams(new FormItem("mycar-setting"));
                            bundle1.putBoolean("VehicleHome", vehicleHome);
                            ActivityFactory.getInstance().gotoNextForm(this,bundle1);
                        } else if(lastAction.equals("car-finder-top")){
                            boolean vehicleHome = bundle.getBoolean("VehicleHome");
                            Bundle bundle1 = super.prepareNextFormParams(new FormItem("car-finder-top"));
                            bundle1.putBoolean("VehicleHome", vehicleHome);
                            ActivityFactory.getInstance().gotoNextForm(this,bundle1);
                        }else if (lastAction.equals("intelligent_internet_account")) {
                            Gbook17ContractBean gbook17ContractBean = (Gbook17ContractBean) bundle.getSerializable("Gbook17ContractBean");
                            Bundle bundle2 = super.prepareNextFormParams(new FormItem("intelligent_internet_account"));
                            bundle2.putSerializable("Gbook17ContractBean", gbook17ContractBean);
                            // Forwards the incoming formAccountManagement flag, which defaults to
                            // false when the bundle lacks it.
                            bundle2.putBoolean("formAccountManagement",bundle.getBoolean("formAccountManagement"));
                            ActivityFactory.getInstance().gotoNextForm(this,bundle2);
                        }else{
                            // Go to next form
                            FormItem action1 = new FormItem(lastAction);
                            gotoNextForm(action1);
                        }
                    }

                }
            }
        } else if (statusCode.equals(Integer.toString(30))) { // communication error from receiver
            // 通信错误
            this.handleError(R.string.dlg_msg_error_connection_failed);
        } else if (statusCode.equals("101001")) { // account locked 101001
            // 账户已锁定
            Util.setLoginTextLog(login_text_log, getString(R.string.dlg_msg_error_account_locked_l), R.drawable.login_text_log);
        } else if (statusCode.equals("101002")) { // incorrect format ID
            // Disconnect account or wrong login id
            Util.setLoginTextLog(login_text_log, getString(R.string.dlg_msg_error_wrong_id), R.drawable.login_text_log);
        } else if (statusCode.equals("101005")) {
            // The authorized flag is set only when auto-login is enabled. The status is then saved
            // and entry runs the second request.
            if (null != this.loginStatus && this.loginStatus.isAutoLoginEnabled()) {
                this.loginStatus.setAuthorized(true);
            }
            // 保存当前的登录状况
            AppMain.setLoginStatus(loginStatus);
            // Save login status to preference
            if (loginStatus != null) {
                AuthConnector.getInstance().updateLoginStatus(this, loginStatus.getStatus());
            }
            entry("menu");
        } else if (statusCode.equals("101008")) {
            // With no stored phone number, entry runs. Otherwise an unregistered number on the
            // user runs entry, a disabled one shows a warning, and any other case compares
            // numbers. For example, a stored "123" matching getGlinkTelNo "123" runs entry, while
            // "456" shows the warning.
            String phone = AppMain.getTelephoneNumber();
            // if no phone number input before, enter to register phone number
            if (phone.equals("")) {
                entry("menu");
            } else {
                // if phone number already registered
                if (user.isTelNoUnregistered()) {
                    entry("menu");
                } else if (user.isTelNoDisabled()) {
                    handleWarning(R.string.dlg_msg_error_not_updated);
                } else {
                    if (phone.equals(user.getGlinkTelNo())) {
                        entry("menu");
                    } else {
                        handleWarning(R.string.dlg_msg_error_not_updated);
                    }
                }
            }
        } else if (statusCode.equals("101009")) {
            // Unlike the neighbouring codes, any stored phone number leads straight to the
            // warning.
            String phone = AppMain.getTelephoneNumber();
            // if no phone number input before, enter to register phone number
            if (phone.equals("")) {
                entry("menu");
            } else {
                handleWarning(R.string.dlg_msg_error_not_updated);
            }
        } else if (statusCode.equals("101010")) {
            // Follows the same phone number checks as the "101008" branch.
            String phone = AppMain.getTelephoneNumber();
            // if no phone number input before, enter to register phone number
            if (phone.equals("")) {
                entry("menu");
            } else {
                // if phone number already registered
                if (user.isTelNoUnregistered()) {
                    entry("menu");
                } else if (user.isTelNoDisabled()) {
                    handleWarning(R.string.dlg_msg_error_not_updated);
                } else {
                    if (phone.equals(user.getGlinkTelNo())) {
                        entry("menu");
                    } else {
                        handleWarning(R.string.dlg_msg_error_not_updated);
                    }
                }
            }
        } else if (statusCode.equals("101015")) {
            entry("menu");
        } else if (statusCode.equals("201001")) {
            // Unlike the inline "101002" message, this code shows a dialog that finishes the
            // activity.
            handleError(R.string.dlg_msg_error_wrong_id);
        } else if (statusCode.equals("201110")) {
            // DialogFactory.getErrMeg maps the status code to a message id, which handleError
            // shows before finishing.
            handleError(DialogFactory.getErrMeg(statusCode));
        } else if (statusCode.equals("201122")) {
            handleError(DialogFactory.getErrMeg(statusCode));
        } else if (statusCode.equals("201201")) {
            handleError(DialogFactory.getErrMeg(statusCode));
        } else if (statusCode.equals("201202")) {
            handleError(DialogFactory.getErrMeg(statusCode));
        } else if (statusCode.equals("211501")) {
            handleError(DialogFactory.getErrMeg(statusCode));
        } else if (statusCode.equals("101017")) {
            // An information dialog with no handler, so the activity stays open.
            handleInfomation(R.string.dlg_msg_info_no_audience);
        } else {
            // 默认错误信息
            this.handleError(R.string.dlg_msg_error_default);
        }
    }

    /**
     * Process entry
     * make in active function work normally
     *
     * @param parameter unused
     */
    private void entry(final String parameter) {
        // Starts a second task, code "01002", with three null arguments. Only what 0 is handled.
        // receiveEntry fills the shared user, and the login status is saved whatever code returns.
        // The user is saved only on "001000", and navigation then follows the same privacy and
        // signed checks as the login path, without the per-action extras.
        Handler entryHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String statusCode;
                // Get this instance in order not to loss user information
                GBookUser user = AppMain.getGBookUser();

                // Process result
                switch (msg.what) {
                    case 0:
                        // Receive the response from GAuth server
                        statusCode = AuthConnector.getInstance().receiveEntry((String) msg.obj, user);

                        // 保存当前的登录状况
                        AppMain.setLoginStatus(loginStatus);

                        // Save login status to preference
                        if (loginStatus != null) {
                            // Uses LoginCheckActivity.this because this code runs inside the
                            // anonymous handler, where a bare this would be the handler.
                            AuthConnector.getInstance().updateLoginStatus(LoginCheckActivity.this, loginStatus.getStatus());
                        }

                        if (statusCode.equals("001000")) { // Status 001000
                            // Save current user for using in whole application
                            AppMain.setGBookUser(user);

                            // 保存用户信息
                            AuthConnector.getInstance().saveGBookUser(LoginCheckActivity.this, user);

                            Bundle bundle;
                            if (LoginCheckActivity.this.getIntent().getExtras() != null) {
                                // Get from parameters
                                bundle = LoginCheckActivity.this.getIntent().getExtras().getBundle("formParams");
                                if (bundle != null) {
                                    String action = bundle.getString("lastAction");
                                    if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {
                                        tempLastAction = action;
                                        tabActionFlg = true;
                                        gotoNextForm(new FormItem("privacy_new"));
                                    } else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {
                                        tempLastAction = action;
                                        tabActionFlg = true;
                                        gotoNextForm(new FormItem("secrecy_agreements"));

                                    } else {
                                        // Set authorization flag
                                        AppMain.setAuthorizationChecked(action, true);

                                        // Go to next screen
                                        FormItem action1 = new FormItem(action);
                                        gotoNextForm(action1);
                                    }
                                }
                            }

                        } else if (statusCode.equals(Integer.toString(30))) { // communication error from receiver
                            // Connection failure
                            handleError(R.string.dlg_msg_error_connection_failed);
                        } else { // other error
                            // Default error
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                }
            }
        };
        // The two boolean flags go to AsyncTaskManager's five-argument constructor, unlike the
        // four-argument one in loginRegular.
        AsyncTaskManager managerEntry = new AsyncTaskManager(this, "01002", entryHandler, true, false);
        managerEntry.execute(new String[]{null, null, null});
    }

    /**
     * Show error dialog to user.
     *
     * @param messageId Resource id of message.
     */
    private void handleError(int messageId) {
        // Any message from the dialog finishes the activity, so every error path here ends the
        // login screen.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LoginCheckActivity.this.finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, handler);
    }

    /**
     * Show warning dialog.
     *
     * @param messageId Resource id of message.
     */
    private void handleWarning(int messageId) {
        // Shows an information dialog without a handler, so closing it leaves the screen open.
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId);
    }

    /**
     * Show warning dialog.
     *
     * @param messageId Resource id of message.
     */
    private void handleWarning(int messageId, int titleId) {
        // Same as the one-argument form but also passes a title resource.
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId, titleId);
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.renletor.starlink.activity.BaseFormActivity#prepareNextFormParams(cn.renletor.starlink.form.FormItem)
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        // Extends the base params by matching the action name. An action that matches neither
        // check gets the base params unchanged.
        Bundle params = super.prepareNextFormParams(formItem);

        if (formItem.getAction().equals("mydeal-maintenace-input")) {
            params.putSerializable("check_reservation", reservation);
        }
        if (formItem.getAction().equals("mycar-maintenance-reserve") || formItem.getAction().equals("mydealer-remore-mainte-mail")) {
            params.putSerializable("reserve_info", detailMap);
        }

        return params;
    }
    //提示信息
    private void handleInfomation(int messageId) {
        // Shows an information dialog with no handler, so the activity is not finished.
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId);
    }
    /**
     * Empty, so radio group changes have no effect on this screen.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
