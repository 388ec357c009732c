/*
 * Runs the login screen. It collects an ID and password, checks them locally and sends them
 * through AsyncTaskManager. The result code from AuthConnector.receiveLogin then decides what
 * happens: saving the user and login status and moving to a next form, running the "01002" entry
 * request, or showing a dialog. The auto-login checkbox keeps its state in three places that must
 * change together: the drawable on imageview_gouxuan, the two isAutoLoginSelect flags, and the
 * shared loginStatus from AppMain. The "tellnum" preferences remember the last typed ID. The
 * "checkstatus" preferences carry the checkbox state across a trip to the message center.
 * resetControls binds every view that the later handlers read, so they depend on it having run
 * with a non-null loginStatus.
 */
package cn.renletor.starlink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.push.SetPushToken;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.FindIdPasswordBean;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.view.ClearEditText;
import cn.renletor.starlink.view.ResizeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Buttons registered with this are handled by the onClick override below. The RadioGroup interface
 * is the route by which onCheckedChanged gets auto-login radio changes.
 */
public class LoginActivity extends BaseFormActivity implements RadioGroup.OnCheckedChangeListener {
    /* Layout Items */
    private RelativeLayout layoutLoginId = null; //PIN
    /**
     * Shown together with the ID layout by changeLoginOperationSelected.
     */
    private RelativeLayout layoutPassword = null; //密码
    /**
     * Clicking this row toggles auto-login. EditListener turns it off while the typed ID fails the
     * numeric check.
     */
    private RelativeLayout rl_auto_login = null;//自动登录
    /**
     * Shows the checked or unchecked drawable. Every branch that swaps the drawable also sets both
     * flags below, and usually loginStatus too.
     */
    private ImageView imageview_gouxuan = null;//是否选择自动登录


    private TextView buttonPromotion;
    private Button buttonLogin;
    /**
     * Decides which way the next click on the auto-login row toggles. It is set in the same places
     * as isAutoLoginSelectClick.
     */
    private boolean isAutoLoginSelectClickControl = false;
    /**
     * Read by loginRegular to send "true" or "false" as the auto-login argument of the login
     * request.
     */
    private boolean isAutoLoginSelectClick = false;
    private TextView tv_find_id;

    /**
     * Taken from AppMain in resetControls. If it is null, resetControls returns before binding any
     * view.
     */
    private LoginStatus loginStatus = null;
    private ClearEditText textId;
    private ClearEditText textPassword;
    private ImageView iv_see_password;//看到密码
    private ScrollView login_Scroll;
    private ResizeLayout resizeLayout;
    private TextView text_login_logo;  //登录提示文本
    /**
     * Only created in onCreate when there is no saved state. onDestroy checks it for null before
     * unregistering.
     */
    private ForgotPasswordeceiver receiver;
    /**
     * True while the ID field has focus, updated by its focus listener.
     */
    private boolean IDeditState = false;
    /* ここまで */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //隐藏title栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to come before the base class sets content, so this super call
        // follows it.
        super.onCreate(savedInstanceState);

        // 状態が復元された場合はここで処理を中断します。
        if (savedInstanceState != null) {
            // Returning here on a restored instance skips registering the receiver, the screen
            // tracking and the SSO stop. The receiver field stays null.
            return;
        }

        //忘记密码时清空密码的广播
        receiver = new ForgotPasswordeceiver();
        // This action string must match the one ForgotPasswordeceiver checks in onReceive.
        IntentFilter filter = new IntentFilter("forgot_password_action");
        registerReceiver(receiver, filter);

        // Both static flags are reset to "0" each time the screen is created fresh.
        GBookTopNewActivity.isfirst = "0";
        GBookTopNewActivity.issecond = "0";
        // 初始化授權有效期有效標志
        AppMain.initAuthorizationChecked();

        // Tracking only happens when AppMain.onOff is "1". onStop refreshes that value from
        // service C2001.
        if (AppMain.onOff.equals("1")) {
            // A null tracker skips the screen hit without any error.
            if (getTracker() != null)
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/denglu")).title("denglu").dimension(1, "denglu")
                        .with(getTracker());
        }

        AppMain.getInstance().isShowRealNameAuthDialog = true;//未登录也允许弹出实名认证提示框

        //sso登出
        ActivityFactory.getInstance().stopSSOService(this);
    }

    /**
     * 网络是否链接检查
     *
     * @return true 网络已经链接 false 网络未链接
     */
    public boolean checkNetState() {

        // Stays false when there is no active network.
        boolean isNetState = false;
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network exists, which the next check
        // handles.
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info != null) {
            isNetState = info.isConnected();// 判断网络是否连接
        }

        return isNetState;

    }

    /**
     * 重新显示时网络未连接则关闭画面
     */
    @Override
    protected void onRestart() {

        super.onRestart();

        boolean checkNetState = checkNetState();

        if (!checkNetState) {
            // Only this activity is finished; the rest of the back stack is left as it is.
            finish();
        }

    }

    /**
     * Runs before any child view sees the touch, so a tap anywhere outside the focused EditText
     * hides the keyboard on ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            // isShouldHideKeyboard returns false for a null focus, so v is non-null when
            // hideKeyboard is reached.
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());

            }

        }

        // The event is always passed on, so the tapped view still gets its click.
        return super.dispatchTouchEvent(ev);

    }

    // 点击的是输入框区域，保留点击EditText的事件
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {

            // Filled by getLocationInWindow with the view's top-left corner in window coordinates,
            // the same frame the activity-level event uses.
            int[] l = {0, 0};

            v.getLocationInWindow(l);

            int left = l[0];

            int top = l[1];

            int bottom = top + v.getHeight();

            int right = left + v.getWidth();

            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            // Example: a field at left 40 and width 600 has right 640; a tap at x 700 or x 40
            // returns true, while x 300 inside the vertical band returns false.
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);

        }

        // When focus is not on an EditText, the keyboard is left alone.
        return false;

    }

    //隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // The token is null when the focused view is not attached to a window.
        if (token != null) {

            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // HIDE_NOT_ALWAYS does not hide a keyboard that the user opened explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    @Override
    //触摸软键盘以外的屏幕区域隐藏键盘
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no view consumed reach here. The return value is whether the keyboard was
        // actually hidden, not a call to super.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    //findViewById
    @Override
    protected void resetControls() {
        // Re-read from AppMain on every reset, so changes made elsewhere to the shared status are
        // picked up.
        this.loginStatus = AppMain.getLoginStatus();

        if (this.loginStatus == null) {
            // Every later handler assumes the views below are bound; returning here leaves them
            // null.
            return;
        }

        //是否选择自动登录
        imageview_gouxuan = (ImageView) findViewById(R.id.imageview_gouxuan);


        ImageView img_login_help = (ImageView) findViewById(R.id.img_login_help);
        //跳到login help
        img_login_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FormItem ids such as "login-help" name the form that gotoNextForm opens.
                FormItem formItem = new FormItem("login-help");
                gotoNextForm(formItem);
            }
        });

        //PIN
        layoutLoginId = (RelativeLayout) findViewById(R.id.LinearlayoutPin);
        //密码框
        layoutPassword = (RelativeLayout) findViewById(R.id.LinearlayoutPassword);
        //登录提示文本
        text_login_logo = (TextView) findViewById(R.id.login_text_log);
        //滚动View
        login_Scroll = (ScrollView) findViewById(R.id.login_Scroll);
        //实时检测键盘
        resizeLayout = (ResizeLayout) findViewById(R.id.ResizeLayout);


        //自动登录
        rl_auto_login = (RelativeLayout) findViewById(R.id.rl_auto_login);
        rl_auto_login.setOnClickListener(new View.OnClickListener() { //自动登录
            @Override
            public void onClick(View v) {
                // Unchecking and checking each update the drawable, both flags and loginStatus
                // together, keeping the three in step.
                if (isAutoLoginSelectClickControl) { //控制去掉勾
                    //未选中的图片
                    imageview_gouxuan.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.login_icon_choice_def, null));
                    isAutoLoginSelectClickControl = false;
                    // loginStatus is shared through AppMain, so handleLoginResponse later reads
                    // this choice from it.
                    loginStatus.setAutoLoginEnabled(false);
                    isAutoLoginSelectClick = false;

                } else {
                    //选中图片
                    imageview_gouxuan.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.login_icon_choice_pre, null));
                    isAutoLoginSelectClickControl = true;
                    loginStatus.setAutoLoginEnabled(true);
                    isAutoLoginSelectClick = true;
                }
            }
        });

        //消息中心
        findViewById(R.id.tv_login_tomsg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //保存当前自动登录的选中状态，从消息中心返回时恢复
                SharedPreferences sharedPreferences = getSharedPreferences("checkstatus", MODE_PRIVATE);
                if (loginStatus!=null) {
                    // apply writes in the background; the flag below is written the same way.
                    sharedPreferences.edit().putBoolean("saveNowLoginStatus", loginStatus.isAutoLoginEnabled()).apply();
                }
                // The value 1 marks a pending restore. It is consumed and reset to 0 further down
                // in resetControls.
                sharedPreferences.edit().putInt("isGotoMsgActivity", 1).apply();

                String ownersId = textId.getText().toString();

                // Both branches open "login-msg" and finish. A non-empty ID is first saved under
                // "lastLoginId" so the ID field is prefilled on return.
                if (ownersId.equals("")) {
                    FormItem nextFormItem = new FormItem("login-msg");
                    gotoNextForm(nextFormItem);
                    finish();
                } else {
                    SharedPreferences LastLoginId = getSharedPreferences("tellnum", MODE_PRIVATE);
                    SharedPreferences.Editor editor = LastLoginId.edit();
                    editor.putString("lastLoginId", ownersId);
                    // commit writes synchronously, so the ID is stored before finish runs.
                    editor.commit();
                    FormItem nextFormItem = new FormItem("login-msg");
                    gotoNextForm(nextFormItem);
                    finish();
                }
            }
        });

        //设置登录方式
        if (this.loginStatus != null) changeLoginOperationSelected(this.loginStatus.getLoginType());

        // This first checkbox state can be overridden three times later: when setText on the ID
        // field fires EditListener, when formParams supply credentials, and by the message-center
        // restore.
        if (this.loginStatus != null && this.loginStatus.isAutoLoginEnabled()) {
            //选中图片
            imageview_gouxuan.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.login_icon_choice_pre, null));
            isAutoLoginSelectClickControl = true;
            isAutoLoginSelectClick = true;
        } else {
            //未选中
            imageview_gouxuan.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.login_icon_choice_def, null));
        }

        //login Button
        buttonLogin = (Button) findViewById(R.id.ButtonLogin);
        // The login click ends up in onClick, which saves the ID and calls loginRegular.
        buttonLogin.setOnClickListener(this);

        //返回button
        Button buttonPrevious = (Button) findViewById(R.id.ButtonPrevious);
        // Null-checked because the layout may not contain a previous button.
        if (buttonPrevious != null) buttonPrevious.setOnClickListener(this);

        //智能 Gbook 链接
        buttonPromotion = (TextView) findViewById(R.id.ButtonGBookPromotion);
        buttonPromotion.setOnClickListener(this);

        //关于Pin码操作处理
        //从共通领域取出上次用户登录中的Pin码编辑
        SharedPreferences LastLoginId = getSharedPreferences("tellnum", MODE_PRIVATE);
        // Defaults to an empty string when no ID has been saved.
        String ownersId = LastLoginId.getString("lastLoginId", "");

        //PIN码编辑
        textId = (ClearEditText) findViewById(R.id.EditTextPin);
        // The listener is added before setText, so a prefilled ID is checked at once and can clear
        // auto-login.
        textId.addTextChangedListener(new EditListener());
        textId.setText(ownersId);

        textId.setOnEditFocusChangeListener(new ClearEditText.OnEditFocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {

                // Any focus change overwrites the flag, so it reflects only the latest focus
                // state.
                if (hasFocus) {
                    IDeditState = true;
                } else {
                    IDeditState = false;
                }

            }
        });

        //关于密码操作处理
        textPassword = (ClearEditText) findViewById(R.id.EditTextPassword);
        // 密码隐藏显示
        textPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The password starts masked; the eye icon handlers below switch it.
        textPassword.setTransformationMethod(new PasswordTransformationMethod());

        // 长按密码按钮，密码可见
        iv_see_password = (ImageView) findViewById(R.id.iv_seePasswrod);
        // A long press shows the password as plain text. Returning true consumes the long click.
        iv_see_password.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                textPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                textPassword.setTransformationMethod(new HideReturnsTransformationMethod());
                return true;
            }
        });

        //触屏事件
        iv_see_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting or cancelling the touch masks the password again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        textPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        textPassword.setTransformationMethod(new PasswordTransformationMethod());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        textPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        textPassword.setTransformationMethod(new PasswordTransformationMethod());
                        break;
                }
                // Returning false lets the view keep its own touch handling, so long-press
                // detection still works.
                return false;
            }
        });

        //找回Pin码
        tv_find_id = (TextView) findViewById(R.id.tv_login_findPassword);
        tv_find_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ownersId = textId.getText().toString();

                // Same pattern as the message-center link: a non-empty ID is saved before opening
                // "findid", and the screen finishes either way.
                if (ownersId.equals("")) {
                    FormItem nextFormItem = new FormItem("findid");
                    gotoNextForm(nextFormItem);
                    finish();
                } else {
                    SharedPreferences LastLoginId = getSharedPreferences("tellnum", MODE_PRIVATE);
                    SharedPreferences.Editor editor = LastLoginId.edit();
                    editor.putString("lastLoginId", ownersId);
                    editor.commit();
                    FormItem nextFormItem = new FormItem("findid");
                    gotoNextForm(nextFormItem);
                    finish();
                }
            }
        });

        // ログインID、パスワードを自動で受け取る
        Bundle extras = getIntent().getExtras();
        // Credentials passed in "formParams" override the remembered ID and fill the password.
        // Empty strings are ignored, so absent keys leave the fields as they were.
        Bundle bundle = extras.getBundle("formParams");
        if (bundle != null) {
            String ownersIdTemp = bundle.getString("ownersid", "");
            String password = bundle.getString("password", "");

            if (!ownersIdTemp.equals("")) {
                // This setText fires EditListener again, so the new ID is rechecked.
                textId.setText(ownersIdTemp);
            }

            if (!password.equals("")) {
                textPassword.setText(password);
            }
        }

        //从消息中心跳转回来时恢复自动登录状态
        SharedPreferences checkstatus = getSharedPreferences("checkstatus", MODE_PRIVATE);
        // Runs only after the message-center link wrote the flag. The saved boolean sets the
        // drawable, both flags and loginStatus.
        if (checkstatus.contains("isGotoMsgActivity")) {
            int isGotoMsgActivity = checkstatus.getInt("isGotoMsgActivity", 0);
            if (isGotoMsgActivity == 1) {
                boolean saveStatus = checkstatus.getBoolean("saveNowLoginStatus", false);
                if (saveStatus) {
                    imageview_gouxuan.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.login_icon_choice_pre, null));
                    isAutoLoginSelectClickControl = true;
                    loginStatus.setAutoLoginEnabled(true);
                    isAutoLoginSelectClick = true;
                } else {
                    imageview_gouxuan.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.login_icon_choice_def, null));
                    isAutoLoginSelectClickControl = false;
                    loginStatus.setAutoLoginEnabled(false);
                    isAutoLoginSelectClick = false;
                }
                // Reset to 0 so the restore happens only on the first screen after returning.
                checkstatus.edit().putInt("isGotoMsgActivity", 0).apply();
            }
        }

        //没有车
        TextView tv_login_nocar_login = (TextView) findViewById(R.id.tv_login_nocar);
        tv_login_nocar_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //当点击登录中的没有车，禁用app实名认证
                AppMain.getInstance().isClickNoCar = true;

                FormItem nextFormItem = new FormItem("privacy_agreements_nocar");
                // prepareNextFormParams is used instead of gotoNextForm so the extra "fromwhere"
                // value can be added to the bundle.
                Bundle param = ActivityFactory.getInstance().prepareNextFormParams(nextFormItem);
                param.putString("fromwhere", "LoginActivity");
                ActivityFactory.getInstance().gotoNextForm(LoginActivity.this, param);
                finish();
            }
        });

    }

    /*
     * 关于ID输入框监听
     */
    class EditListener implements TextWatcher {
        /**
         * Holds the latest text set in onTextChanged. By the time afterTextChanged runs, it has
         * the same content as s.
         */
        String idStr;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            idStr = s.toString();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // An empty ID makes the row clickable again without changing the checkbox.
            if (!s.toString().equals("")) {
                // 判断ID是否为以1开头且少于12位的数字,否则不显示自动登录打勾
                Pattern compile = Pattern.compile("[0-9]*");
                Matcher match = compile.matcher(idStr);
                // Example: "13912345678" (11 digits, starts with 1) keeps the row clickable.
                // "139123456789" (12 digits) or "a1391" falls through and clears auto-login.
                if (match.matches() && s.toString().startsWith("1") && s.length() < 12) {

                    if (!rl_auto_login.isClickable()) {
                        rl_auto_login.setClickable(true);
                    }
                } else {
                    //自动勾选中取消
                    //未选中
                    imageview_gouxuan.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.login_icon_choice_def, null));
                    // The row stays unclickable until the ID passes the check again, so auto-login
                    // cannot be re-ticked in the meantime.
                    rl_auto_login.setClickable(false);
                    isAutoLoginSelectClickControl = false;
                    loginStatus.setAutoLoginEnabled(false);
                    isAutoLoginSelectClick = false;
                }

            } else {
                // Only toggled when needed, so repeated edits do not reset it.
                if (!rl_auto_login.isClickable()) {
                    rl_auto_login.setClickable(true);
                }
            }

        }
    }

    /*
     * 内容の解放のみ行う
     */

    @Override
    public void onDestroy() {
        // The null check pairs with the early return in onCreate, which leaves receiver unset.
        super.onDestroy();
        if (receiver != null) {
            //忘记密码清除密码的广播
            unregisterReceiver(receiver);
        }
        // Drops view and status references once the activity is gone.
        layoutLoginId = null;
        layoutPassword = null;
        rl_auto_login = null;
        loginStatus = null;
    }

    @Override
    protected void onStop() {
        super.onStop();


        // 服务编码：C2001
        String onOff = GbmoInterface.getServiceVal("C2001");
        // A null or empty service value keeps the previous AppMain.onOff.
        if (onOff != null && !onOff.equals("")) {
            AppMain.onOff = onOff;
        }

        int innerId;
        //Analysis

        if (AppMain.onOff.equals("1")) {
            String analysisId = GbmoInterface.getServiceSId("C2001");
            if (analysisId != null && !analysisId.equals("")) {
                // A non-numeric service id makes Integer.parseInt throw.
                innerId = Integer.parseInt(analysisId);
            } else {
                // -1 stands for "no id" and blocks the analysis setup below.
                innerId = -1;
            }

            String analysisUrl = GbmoInterface.getServiceUrl("C2001");
            // Analysis is only set up when both a URL and a parsed id are present.
            if (analysisUrl != null && !analysisUrl.equals("") && innerId != -1) {
                AppMain.analysisId = innerId;
                AppMain.analysisUrl = analysisUrl;
                AppMain.getInstance().initAnalysis();
            }

        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the ID checks below then pick this screen's
        // action.
        super.onClick(v);

        // Hides the keyboard for any click routed here.
        AppMain.hideKeyboard(v.getWindowToken());

        int id = v.getId();

        if (id == R.id.ButtonLogin) {
            if (AppMain.onOff.equals("1")) {
                if (getTracker() != null)
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/yonghumingmimadengluanniu"))
                            .title("yonghumingmimadengluanniu").dimension(1, "yonghumingmimadengluanniu")
                            .with(getTracker());
            }
            // The typed ID is saved before loginRegular runs, so it is remembered even when login
            // fails or validation stops.
            SharedPreferences LastLoginId = getSharedPreferences("tellnum",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = LastLoginId.edit();

            EditText tel = (EditText) findViewById(R.id.EditTextPin);


            // A null text is stored as an empty string.
            if (tel.getText() == null) {
                editor.putString("lastLoginId", "");
            } else {
                editor.putString("lastLoginId", tel.getText().toString());
            }
            editor.commit();
            // The ID is saved before this call, and loginRegular does the checks and sends the
            // request.
            loginRegular();
        } else if (id == R.id.ButtonPrevious) {
            // Handles the optional previous button; the screen simply closes.
            finish();
        } else if (id == R.id.ButtonGBookPromotion) {
            //グローバルメニュー スマートGリンク＆ザ・クルー
            FormItem formItem = new FormItem("smart-g-link-and-the");
            gotoNextForm(formItem);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A menu key-up returns false without calling super, matching onKeyDown, which consumes
        // the menu key-down.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ログイン画面表示時は終了の確認ダイアログは出さずそのままアプリ終了
            if (formParams.getString("formId").equals("login")) {
                closeActivities();
                // Returning true stops the default back behaviour.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // ログイン画面ではメニューを表示しない。
            return true;
        } else {
            // Other keys keep the default behaviour.
            return super.onKeyDown(keyCode, event);
        }

    }
    /*
     * RadioGroup Group Handling
     */

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioId) {

        // Only the auto-login radio group is handled; its two buttons set loginStatus directly and
        // leave the checkbox drawable and flags untouched.
        if (radioGroup.getId() == R.id.RadioGroupAutoLogin) {
            RadioButton radioOperation = (RadioButton) findViewById(radioId);

            if (radioOperation.getId() == R.id.RadioButtonAutoLoginOn) {

                // 自動ログインする場合
                loginStatus.setAutoLoginEnabled(true);

            } else if (radioOperation.getId() == R.id.RadioButtonAutoLoginOff) {

                // 自動ログインしない場合
                loginStatus.setAutoLoginEnabled(false);

            }
        }
    }

    /*
     * 独自のメソッドやイベント ハンドラ等
     */


    /*
     * ログイン行為の分岐
     */
    private void changeLoginOperationSelected(LoginStatus.LoginType loginType) {
        {
            // 会員
            layoutLoginId.setVisibility(View.VISIBLE);
            // Both layouts are made visible whatever login type was passed.
            layoutPassword.setVisibility(View.VISIBLE);
        }
    }

    /*
     *  正会員ログイン
     */
    private void loginRegular() {

        //ログイン応答後に実行されるメッセージ
        Handler hundler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // パケット受信時
                if (msg.what == 0) {
                    // ログインボタンを有効にします。
                    buttonLogin.setEnabled(true);
                    // The handler is bound to the main looper, so this UI work runs on the UI
                    // thread. Only msg.what 0 re-enables the button and parses the response; for
                    // other values nothing runs here.
                    handleLoginResponse((String) msg.obj);
                }
            }
        };


        //ログインボタンを無効にします。
        buttonLogin.setEnabled(false);

        //ログインIDを取得します。
        String id;
        // This local lookup reads the same view as the textId field.
        EditText textId = (EditText) findViewById(R.id.EditTextPin);
        if (textId.getText().toString() == null) {
            //ID未入力の場合のログインボタン押下
            Util.setLoginTextLog(text_login_logo,
                    getString(R.string.dlg_msg_error_no_input) + getString(R.string.form_msg_loginid), R.drawable.login_text_log);
            // Each early return re-enables the login button, which was disabled just above.
            buttonLogin.setEnabled(true);
            return;
        }

        //IDの前後の空白を取り除く
        id = Utility.trim(this, textId.getText().toString());

        // After trimming, an ID made only of spaces counts as empty.
        if (id.equals("")) {
            //ID未入力の場合のログインボタン押下
            Util.setLoginTextLog(text_login_logo,
                    getString(R.string.dlg_msg_error_no_input) + getString(R.string.form_msg_loginid), R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            return;
        }

        //判断Id是否含有全角
        if (Utility.isZenkakuIncluded(id)) {
            // IDs containing full-width characters are rejected before any request is sent.
            Util.setLoginTextLog(text_login_logo, "ID格式不正确", R.drawable.login_text_log);
            buttonLogin.setEnabled(true);
            return;

        }

        // The empty case has already returned above, so this block always runs when reached.
        if (!id.equals("")) {

            //パスワードを取得します。
            String password;
            if (textPassword.getText() == null) {//PW未入力的情况下点击登录
                Util.setLoginTextLog(text_login_logo,
                        getString(R.string.dlg_msg_error_no_input) + getString(R.string.dlg_msg_login_password), R.drawable.login_text_log);
                buttonLogin.setEnabled(true);
                return;
            }

            // The password is trimmed as well, so surrounding spaces are never sent.
            password = Utility.trim(this, textPassword.getText().toString());
            if (password.equals("")) {//PW未入力的情况下点击登录
                Util.setLoginTextLog(text_login_logo,
                        getString(R.string.dlg_msg_error_no_input) + getString(R.string.dlg_msg_login_password), R.drawable.login_text_log);
                buttonLogin.setEnabled(true);
                return;
            }

            //判断密码是否少于6个字符
            if (password.length() < 6) {
                Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_wrong_id), R.drawable.login_text_log);
                buttonLogin.setEnabled(true);
                return;
            }

            // Sent as a string because the task arguments are strings.
            String autoLogin = "false";
            if (isAutoLoginSelectClick == true) {
                autoLogin = "true";
            }

            // The green drawable marks a request in progress, unlike the error drawable used
            // above.
            Util.setLoginTextLog(text_login_logo, "正在获取用户信息", R.drawable.login_text_log_green);

            // Task "serviceLoginRegular" receives id, password and autoLogin in that order; its
            // response comes back to the handler above.
            new AsyncTaskManager(this, "serviceLoginRegular", hundler, false).execute(id, password,
                    autoLogin);

        }
    }

    /*
     * ログイン応答ハンドリング
     */
    private void handleLoginResponse(String response) {

        // receiveLogin fills gbookuser and returns a result code. The user object is stored in
        // AppMain whatever the code is.
        GBookUser gbookuser = new GBookUser();
        String result = AuthConnector.getInstance().receiveLogin(response, gbookuser);
        AppMain.setGBookUser(gbookuser);
        // "001000" takes the full success path: push token, DK handling, saving status and
        // settings, then routing.
        if (result.equals("001000")) {


            Editable pin = textId.getText();

            //发送pushtoken到bda
            if (pin != null && MvUtils.isNumber(pin.toString()) && AppMain.getInstance().pushDeviceId != null && !"".equals(AppMain.getInstance().pushDeviceId)) {
                // Runs only when the PIN is numeric and a non-empty pushDeviceId exists. The
                // upload service starts only in that case.
                SetPushToken.SetPushTokenToBda(this, AppMain.getInstance().pushDeviceId);
                ActivityFactory.getInstance().startUploadService(this);
            }


            //登录成功
            AppMain.getInstance().isLogin = true;
            //首先登出当前DK
            DkHelp.DkLoginOut();
            //获取DKToken
            if ("1".equals(gbookuser.getActivated())) {
                // A DK token is requested only when the user's activated value is "1".
                DkHelp.getDkToken(getApplicationContext());
            }

            // saveLastAutoLogin runs only when auto-login is enabled; saveGBookUser below runs
            // every time.
            if (this.loginStatus != null && this.loginStatus.isAutoLoginEnabled()) {
                this.loginStatus.setAuthorized(true);
                // 最後のログインの正常終了時データを設定します。
                AuthConnector.getInstance().saveLastAutoLogin(this);
            }

            AuthConnector.getInstance().saveGBookUser(this, gbookuser);

            // ログイン状態を設定します。
            if (this.loginStatus != null) this.loginStatus.setAuthorized(true);
            // Stores the status back in AppMain even when it is null.
            AppMain.setLoginStatus(this.loginStatus);

            if (this.loginStatus != null) {
                AuthConnector.getInstance().updateLoginStatus(this, this.loginStatus.getStatus());
            }

            // 端末に合わせてBluetooth設定を更新します
            SharedPreferences preferences= getSharedPreferences("PrefSettings",
                    MODE_PRIVATE);
            // -1 is the default when no target value has ever been stored.
            final int settingsBluetoothTarget = preferences.getInt("settingsBluetoothTarget", -1);
            if (AppMain.isBluetoothTargetDevice()) {
                // Writes only when the stored target differs. Example: a target device with -1
                // stored gets 1 for both keys; a non-target device with 1 stored gets -1 for both;
                // other cases write nothing.
                if (settingsBluetoothTarget != 1) {
                    Log4z.trace("### LoginActivity.handleLoginResponse: Enabled bluetooth");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("settingsBluetooth", 1);
                    editor.putInt("settingsBluetoothTarget", 1);
                    editor.commit();
                }
            } else {
                if (settingsBluetoothTarget == 1) {
                    Log4z.trace("### LoginActivity.handleLoginResponse: Disabled bluetooth");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("settingsBluetooth", -1);
                    editor.putInt("settingsBluetoothTarget", -1);
                    editor.commit();
                }
            }

            //根据userIdentity和协议签署状态决定跳转画面，userIdentity为5时走无车用户的流程
            Handler auchandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {

                    // Read when the handler runs, after the user info request completes, not when
                    // the login response arrives.
                    String sActionMode = ActivityFactory.getInstance().getStartUpAction();

                    String userIdentity = gbookuser.getUserIdentity();
                    // For userIdentity "5", unsigned privacy is checked first, then unsigned
                    // signed status, then the control-car form. Each branch finishes this
                    // activity.
                    if (userIdentity != null && userIdentity.equals("5")) {

                        if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {
                            FormItem formItem = new FormItem("privacy_agreements_nocar");
                            gotoNextForm(formItem);
                            finish();

                        } else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {
                            //未签过《使用产品相关协议》
                            FormItem formItem = new FormItem("secrecy_agreements_nocar");
                            gotoNextForm(formItem);
                            finish();
                        } else {

                            FormItem formItem = new FormItem("action_soc_control_car");
                            gotoNextForm(formItem);
                            finish();

                        }
                    } else {
                        //检查用户是否已签订隐私权协议

                        if ("0".equals(AppMain.getGBookUser().getPrivacySignedStatus())) {
                            //未签过《隐私权协议》
                            FormItem formItem = new FormItem("privacy_new");
                            gotoNextForm(formItem);
                            finish();

                        } else if ("0".equals(AppMain.getGBookUser().getSignedStatus())) {
                            //未签过《使用产品相关协议》
                            FormItem formItem = new FormItem("secrecy_agreements");
                            gotoNextForm(formItem);
                            finish();

                        } else {
                            // An empty start-up action opens control-car and finishes. The named
                            // actions open control-car without finishing and clear the start-up
                            // mode.
                            if (sActionMode.equals("")) {
                                FormItem nextForm = new FormItem("action_soc_control_car");
                                gotoNextForm(nextForm);
                                finish();
                            } else if (sActionMode.equals("action_soc_control_car")) {
                                FormItem nextForm = new FormItem("action_soc_control_car");
                                gotoNextForm(nextForm);
                                AppMain.setStartUpMode("");
                            } else if (sActionMode.equals("operator-service")) {
                                FormItem nextForm = new FormItem("action_soc_control_car");
                                gotoNextForm(nextForm);
                                AppMain.setStartUpMode("");
                            } else {
                                // Any other action opens control-car first and then the requested
                                // form, so the requested form sits above it.
                                FormItem nextForm = new FormItem("action_soc_control_car");
                                gotoNextForm(nextForm);
                                nextForm = new FormItem(sActionMode);
                                gotoNextForm(nextForm);
                                AppMain.setStartUpMode("");
                            }
                        }
                    }


                }
            };
            // Routing happens only when getZenryokuUserInfo posts to auchandler.
            getZenryokuUserInfo(this, true, auchandler);


            String AllowedEcall = AppMain.getGBookUser().getAuthOpsUse();
            String serviceExpiry = AppMain.getGBookUser().getAuthOpsExpDate();

            if (serviceExpiry != null && serviceExpiry.length() > 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date();
                int dateC = Integer.parseInt(simpleDateFormat.format(date));
                int serviceTime = Integer.parseInt(serviceExpiry);

            }


            if ("0".equals(AllowedEcall)) {

            }

        } else if (result.equals(Integer.toString(30))) {
            // 通信エラー
            handleError(R.string.dlg_msg_error_connection_failed);

        } else if (result.equals("101001")) {
            //账号已锁定
            Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_account_locked_l), R.drawable.login_text_log);

        } else if (result.equals("101002")) {
            //PIN码或密码有误
            Util.setLoginTextLog(text_login_logo, getString(R.string.dlg_msg_error_wrong_id), R.drawable.login_text_log);

        } else if (result.equals("101005")) {
            // Code "101005" stores the status and runs the "01002" entry without the success
            // path's saving and routing.
            if (this.loginStatus != null && this.loginStatus.isAutoLoginEnabled()) {
                this.loginStatus.setAuthorized(true);
            }
            AppMain.setLoginStatus(this.loginStatus);

            if (this.loginStatus != null) {
                AuthConnector.getInstance().updateLoginStatus(this, this.loginStatus.getStatus());
            }
            entry("action_soc_control_car");


        } else if (result.equals("101008")) {
            // With no phone number in AppMain, entry runs directly. Otherwise the user must be
            // unregistered, or not disabled with a matching glink number, before entry runs; any
            // other case shows a warning.
            String input = AppMain.getTelephoneNumber();
            if (input.equals("")) {
                entry("action_soc_control_car");
            } else {
                if (gbookuser.isTelNoUnregistered()) {
                    entry("action_soc_control_car");
                } else if (!gbookuser.isTelNoDisabled() && input.equals(gbookuser.getGlinkTelNo())) {
                    entry("action_soc_control_car");
                } else {
                    handleWarning(R.string.dlg_msg_error_not_updated);
                }
            }


        } else if (result.equals("101009")) {

            // Code "101009" runs entry only when no phone number is stored.
            String input = AppMain.getTelephoneNumber();
            if (input.equals("")) {
                entry("action_soc_control_car");
            } else {
                handleWarning(R.string.dlg_msg_error_not_updated);
            }

        } else if (result.equals("101010")) {

            // Uses the same phone-number rules as code "101008".
            String input = AppMain.getTelephoneNumber();
            if (input.equals("")) {
                entry("action_soc_control_car");
            } else {
                if (gbookuser.isTelNoUnregistered()) {
                    entry("action_soc_control_car");
                } else if (!gbookuser.isTelNoDisabled() && input.equals(gbookuser.getGlinkTelNo())) {
                    entry("action_soc_control_car");
                } else {
                    handleWarning(R.string.dlg_msg_error_not_updated);
                }

            }

        } else if (result.equals("101015")) {

            // Code "101015" always runs entry.
            entry("action_soc_control_car");

        } else if (result.equals("101016")) {
            handleError(R.string.dlg_msg_before_delivery_cars);

        } else if (result.equals("201110")) {
            // These codes take their message from DialogFactory.getErrMeg using the code itself.
            handleError(DialogFactory.getErrMeg(result));
        } else if (result.equals("201122")) {
            handleError(DialogFactory.getErrMeg(result));
        } else if (result.equals("201201")) {
            handleError(DialogFactory.getErrMeg(result));
        } else if (result.equals("201202")) {
            handleError(DialogFactory.getErrMeg(result));
        } else if (result.equals("211501")) {
            handleError(DialogFactory.getErrMeg(result));
        } else if (result.equals("201001")) {
            //Pin码错误
            handleError(R.string.dlg_msg_error_wrong_id);
        } else if (result.equals("101006")) {
            // Vehicle-not-found and no-audience codes are shown as information dialogs rather than
            // errors.
            handleInfomation(R.string.dlg_msg_vehicle_not_found2);
        } else if (result.equals("101017")) {
            handleInfomation(R.string.dlg_msg_info_no_audience);
        } else if (result.equals("101806")) {
            //获取绑定的电话号码
            GetPhone();
        } else if (result == null || result.equals("")) {
            // Shows the default error message.
            handleError(R.string.dlg_msg_error_default);
        } else {
            // Any code not matched above is shown as-is in a prompt dialog.
            DialogHint.showPromptDialogBlueBtn(this, null, result);
        }
        //重启SSO服务
        ActivityFactory.getInstance().stopSSOService(this);
        // After every response, whichever branch ran, the SSO service is stopped and then started.
        ActivityFactory.getInstance().startSSOService(this);
    }

    /*
     * 入场处理[01002]
     */

    private void entry(final String sActionMode) {
        Handler hundler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // パケット受信時
                GBookUser gbookuser = AppMain.getGBookUser();
                if (msg.what == 0) {
                    // receiveEntry fills the same AppMain user object and returns a result code,
                    // with "001000" meaning success.
                    String result = AuthConnector.getInstance().receiveEntry((String) msg.obj, gbookuser);

                    if (result.equals("001000")) {
                        AppMain.setGBookUser(gbookuser);
                        AuthConnector.getInstance().saveGBookUser(LoginActivity.this, gbookuser);

                        SharedPreferences setPfs = getSharedPreferences("PrefSettings", MODE_PRIVATE);
                        SharedPreferences.Editor editor = setPfs.edit();
                        // The stored value is a view resource id.
                        editor.putInt("settingsReceiveMail",
                                R.id.ButtonGCustomizeSetting);
                        // 蓝牙设置按端末决定
                        if (AppMain.isBluetoothTargetDevice()) {
                            // Unlike handleLoginResponse, both Bluetooth keys are always written
                            // here, whatever was stored before.
                            editor.putInt("settingsBluetooth", 1);// 打开
                            editor.putInt("settingsBluetoothTarget", 1);// 打开
                        } else {
                            editor.putInt("settingsBluetooth", -1);// 关闭
                            editor.putInt("settingsBluetoothTarget", -1);// 关闭
                        }
                        editor.commit();

                        Handler hundler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                //获取用户信息结束后跳转画面

                                if (!sActionMode.equals("action_soc_control_car")) {
                                    FormItem nextForm = new FormItem("action_soc_control_car");
                                    gotoNextForm(nextForm);
                                }


                                FormItem nextForm = new FormItem(sActionMode);
                                gotoNextForm(nextForm);

                            }
                        };

                        // Navigation waits until the user info request posts to the nested
                        // handler.
                        getZenryokuUserInfo(LoginActivity.this, true, hundler);

                    } else if (result.equals(Integer.toString(30))) {
                        handleError(R.string.dlg_msg_error_connection_failed);

                    } else {
                        // Any other non-"30" code shows the default error.
                        handleError(R.string.dlg_msg_error_default);

                    }
                }
            }
        };

        // Task "01002" takes no arguments; the two booleans differ from the login task's single
        // one.
        new AsyncTaskManager(this, "01002", hundler, true, false).execute(null, null, null);

    }

    /*
     * 公共处理系
     */
    private void handleError(int msgId) {
        // Error dialog keyed by a string resource id.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId);
    }

    private void handleWarning(int msgId) {
        // Shows the same INFORMATION dialog as handleInfomation.
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, msgId);
    }

    private void handleWarning(int titleId, int msgId) {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, titleId, msgId);
    }

    private void handleInfomation(int msgId) {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, msgId);
    }

    /**
     * Among start-up actions, only "operator-service" causes navigation here.
     */
    @Override
    protected void doWithZenryokuStatus(final String sActionMode, String gbookId) {
        //到达紧急联系页面
        if (sActionMode.equals("operator-service")) {
            FormItem nextForm = new FormItem("ops-call-smartphone");
            gotoNextForm(nextForm);
        }
    }

    /*
     * 忘记密码时清空密码的广播接收者
     */
    public class ForgotPasswordeceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The password field is null until resetControls has bound it, and then the broadcast
            // is ignored.
            if (textPassword == null) {

            } else {
                // Only the forgot-password action clears the password.
                if ("forgot_password_action".equals(intent.getAction())) {
                    textPassword.setText("");

                }
            }
        }
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        // The login screen always reports authorized info, so the base class treats it as allowed.
        return true;
    }

    private void GetPhone() {

        //応答後に実行されるメッセージ
        Handler hundler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // パケット受信時
                if (msg.what == 0) {
                    // Filled by receiveLoginGetPhone with the bound phone number, if any.
                    FindIdPasswordBean bean = new FindIdPasswordBean();
                    if (msg.obj != null) {
                        String result = MyCarInfoConnector.getInstance().receiveLoginGetPhone((String) msg.obj, bean);
                        // On "098000" the add-phone dialog is shown with the bound number, or with
                        // an empty string when none is bound.
                        if (result.equals("098000")) {

                            String telePhone = bean.getPHONE();
                            if (telePhone == null || telePhone.equals("")) {
                                //没有绑定电话号码
                                DialogHint.showDialogBlueBtnAddPhone(LoginActivity.this, null, result, "");
                            } else {
                                //已经绑定了电话号码
                                DialogHint.showDialogBlueBtnAddPhone(LoginActivity.this, null, result, telePhone);
                            }

                        } else if (!result.equals("")) {
                            // A non-empty failure code is shown with an OK button that does
                            // nothing.
                            DialogHint.showPromptDialogBlueBtn(LoginActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, result);//result错误码
                        } else {
                            // An empty result code is replaced by the fixed code "E99999".
                            DialogHint.showPromptDialogBlueBtn(LoginActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }
                } else {
                    // A non-zero msg.what closes the login screen.
                    finish();
                }
            }
        };

        // Task "98001" is sent only the typed ID.
        AsyncTaskManager asy = new AsyncTaskManager(this, "98001", hundler, true);
        EditText textId = (EditText) findViewById(R.id.EditTextPin);

        // The password is masked again before the request, in case it was left visible.
        EditText textPassword = (ClearEditText) findViewById(R.id.EditTextPassword);
        textPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        textPassword.setTransformationMethod(new PasswordTransformationMethod());
        // Only the ID text is sent; the password is not part of this request.
        asy.execute(textId.getText().toString());

    }

    /*
     * 共通Activityからのコール：GBOOK会員更新ダイアログ表示
     *
     * @return ログイン画面では常にfalse
     */
    @Override
    protected boolean showUpdateDialog() {
        // The update dialog is always turned off on the login screen.
        return false;
    }

    /*
     * 共通Activityからのコール：GlINK通信エラー・ダイアログ表示
     */
    @Override
    protected void showComUpdateDialog() {
    }

}
