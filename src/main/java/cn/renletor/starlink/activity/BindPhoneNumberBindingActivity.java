/*
 * Lets the user replace the bound phone number. sendCode requests a verification code for the
 * typed number and starts a countdown on the code button, and BindPhoneNumber submits the number
 * and the code. After a successful bind, the number is stored locally. Once the user confirms the
 * dialog, the session is logged out and the login or fingerprint login form opens. countDown is
 * shared state: onStop cancels it and onRestart resumes it, so it must first have been created in
 * onCreate.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.Utils;

import java.util.HashMap;

/**
 * @Description 绑定手机页面：输入手机号、验证码
 */
public class BindPhoneNumberBindingActivity extends BaseFormActivity {

    private LinearLayout code_success_layout;   //验证码发送成功的布局
    // 输入的手机号
    private EditText etphone;
    //输入的验证码
    private EditText etcode;
    //获取验证码按钮
    private TextView btn_code_get;
    //计时器
    private CountdownHelp countDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a restored instance nothing is looked up or wired here and countDown stays null,
        // which the null checks in onStop and onRestart allow for.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }


        ImageView btn_back = (ImageView)findViewById(R.id.page_back_binding);
        //手机号码
        etphone = (EditText) findViewById(R.id.bind_phone_number_binding);
        etcode = (EditText) findViewById(R.id.bind_phone_verification_code);
        btn_code_get = (TextView) findViewById(R.id.bind_phone_number_code_get);
        //验证码发送成功的布局
        code_success_layout = (LinearLayout) findViewById(R.id.bind_phone_number_code_success_layout);

        Button btn_send = (Button) findViewById(R.id.bind_phone_number_btn);
        btn_back.setOnClickListener(this);
        btn_code_get.setOnClickListener(this);  //发送验证码的点击事件
        btn_send.setOnClickListener(this);          //绑定手机号后提交


        //定义倒计时的时间
        countDown = new CountdownHelp(BindPhoneNumberBindingActivity.this, getResources().getString(R.string.text_count_down), getResources().getString(R.string.text_count_down));


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back_binding://左上角返回按钮
                finish();
                break;
            case R.id.bind_phone_number_code_get://点击获取验证码按钮
                // A code is requested only when Utils.isFastClickTwo() returns true; other taps
                // are dropped.
                if (!Utils.isFastClickTwo()) {
                    return;
                }
                sendCode();
                break;
            case R.id.bind_phone_number_btn:
                BindPhoneNumber();      //绑定手机号后提交
                break;

        }
    }

    //发送验证码
    private void sendCode() {

        // A reply whose what is not 0 is ignored; otherwise receiveLoginAuthCode reads the result
        // code from the reply, filling dlrInfoMap as it does.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    return;
                }

                HashMap<String, String> dlrInfoMap = new HashMap<String, String>();
                final String getCD = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, dlrInfoMap);

                // On "0B1000" the sent notice appears and the code button is disabled; setTextView
                // comes before startTimer so the countdown has its target view.
                if ("0B1000".equals(getCD)) {
                    //验证码发送成功的布局
                    code_success_layout.setVisibility(View.VISIBLE);
                    btn_code_get.setEnabled(false);
                    countDown.setTextView(btn_code_get);//获取验证码按钮
                    countDown.startTimer();//开始计时
                } else {
                    // A non-empty code is shown as returned; a null or empty code falls back to
                    // the generic "E99999" prompt.
                    if (getCD != null && !getCD.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(BindPhoneNumberBindingActivity.this, null, getCD);
                    } else {
                        DialogHint.showPromptDialog(BindPhoneNumberBindingActivity.this, null, "E99999");
                    }
                }


            }
        };

        // The body is built by hand as XML, so the phone text goes through TextUtils.htmlEncode to
        // escape characters such as < and &; for example a<b becomes a&lt;b.
        String tell = etphone.getText().toString().trim();
        StringBuffer stb = new StringBuffer();
        stb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        stb.append("<SPML>");
        stb.append("<COMMON>");
        stb.append("</COMMON>");
        stb.append("<ISLOGIN>1</ISLOGIN>");
        stb.append("<MOBILE_PHONE>" + TextUtils.htmlEncode(tell) + "</MOBILE_PHONE>");
        stb.append("</SPML>");

        // This constructor form carries the prebuilt XML, so execute gets an empty argument array.
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(
                this, "B1002", handler, stb.toString(), true);
        mAsyncTaskManager.execute(new String[0]);
    }

    //上传用户绑定手机号
    private void BindPhoneNumber() {

        // Unlike sendCode, a reply whose what is not 0 closes the activity; a null msg.obj does
        // nothing.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    finish();
                    return;
                }
                MyAddress myAddressInfo = new MyAddress();
                if (msg.obj != null) {

                    DlrSearchNearConnector connector = DlrSearchNearConnector.getInstance();
                    String getCD = connector.receiveBindPhoneNumberBinding((String) msg.obj, myAddressInfo);

                    // "066000" means the number is bound. It is saved as lastLoginId in the
                    // "tellnum" preferences. This stores the trimmed value, matching the
                    // request.
                    if (getCD.equals("066000")) {


                        SharedPreferences sharedPreferences = getSharedPreferences("tellnum",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        String tellnum = etphone.getText().toString().trim();
                        editor.putString("lastLoginId", tellnum);
                        // commit writes synchronously, so the stored number is in place before the
                        // dialog and the logout that follow.
                        editor.commit();

                        //绑定成功后，退出登录信息
                        DialogHint.showPromptDialogBlueBtn(BindPhoneNumberBindingActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                // These steps run only after the user confirms the F00005 dialog:
                                // the global login flag is cleared, clearLogin and DkLoginOut are
                                // called, and isShowEmDialog is reset before a login form opens
                                // through gotoFinishForm.
                                AppMain.getInstance().isLogin = false;       // 修改全局性的已登陆标识
                                ActivityFactory.getInstance().clearLogin(BindPhoneNumberBindingActivity.this);
                                DkHelp.DkLoginOut();
                                AppMain.getInstance().isShowEmDialog = false;
                                SharedPreferences preferences = getSharedPreferences("fingerprintLogin", MODE_PRIVATE);

                                // The fingerprint login form opens only when the fingerPrintIsOpen
                                // preference exists and is true; a missing key and a false value
                                // both lead to the plain login form.
                                if (preferences.contains("fingerPrintIsOpen")) {
                                    if (preferences.getBoolean("fingerPrintIsOpen", false)) {

                                        FormItem form = new FormItem("login-fingerprint");
                                        Bundle formParams = prepareNextFormParams(form);
                                        ActivityFactory.getInstance().gotoFinishForm(BindPhoneNumberBindingActivity.this, formParams);
                                    } else {
                                        FormItem form = new FormItem("login");
                                        Bundle formParams = prepareNextFormParams(form);
                                        ActivityFactory.getInstance().gotoFinishForm(BindPhoneNumberBindingActivity.this, formParams);
                                    }
                                } else {
                                    FormItem form = new FormItem("login");
                                    Bundle formParams = prepareNextFormParams(form);
                                    ActivityFactory.getInstance().gotoFinishForm(BindPhoneNumberBindingActivity.this, formParams);
                                }

                            }
                        }, "F00005");

                    } else if (!getCD.equals("") && !getCD.contains("777")) {
                        // 集合弹窗
                        DialogHint.showPromptDialogBlueBtn(BindPhoneNumberBindingActivity.this, new DialogHint.OnClickOKListener() {
                            // For a non-empty code without "777", OK does nothing, so the page
                            // stays open with the typed values.
                            public void onClickOK() {
                            }
                        }, getCD);
                    } else {
                        // Reached for an empty code or one containing "777"; both prompts close
                        // the activity on OK, the first showing the returned code and the second
                        // the generic "E99999".
                        if (getCD.contains("777")) {
                            DialogHint.showPromptDialogBlueBtn(BindPhoneNumberBindingActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, getCD);
                        } else {
                            DialogHint.showPromptDialog(BindPhoneNumberBindingActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, "E99999");
                        }

                    }

                }

            }
        };
        // The phone number and the code are sent trimmed, as two arguments, under the "66001" key.
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(this, "66001", handler, true);
        mAsyncTaskManager.execute(new String[]{etphone.getText().toString().trim(), etcode.getText().toString().trim()});

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDown != null) {
            // The timer is cancelled while the page is stopped and picked up again by restartTimer
            // in onRestart.
            countDown.cancelTimer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //进入时，继续计时
        if (countDown != null) {
            countDown.restartTimer();
        }
    }

    /**
     * Back closes the page directly and the menu key is swallowed; both return true, so the
     * default handling does not run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {//这里是修改Key事件的
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 例如退出
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
