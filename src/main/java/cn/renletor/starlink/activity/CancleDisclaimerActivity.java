/*
 * A form where the user enters an ID number, a bound phone number and an SMS code to give up
 * ownership. The code button sends request B1002 with the phone number and, on success, starts a
 * countdown on that button. The confirm button shows prompt M70001, and only its OK sends request
 * 70001 with the three fields and infoId. On code 070000 the login state is cleared and the app
 * moves to the "login" form. countDown is created in onCreate, cancelled in onStop and restarted
 * in onRestart.
 */
package cn.renletor.starlink.activity;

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
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.Utils;

import java.util.HashMap;

/**
 * 弃权免责声明界面
 * 需要输入证件号、绑定的手机号及短信验证码
 */
public class CancleDisclaimerActivity extends BaseFormActivity {

    private EditText idcard_number; // 身份证信息

    private EditText telphone; // 电话号码

    private EditText verification_code; // 验证码

    private Button verification_code_get; // 获取验证码按钮

    private RelativeLayout cancle_disclaimer_button; // 确定按钮

    private ImageView page_back; // 返回页面按钮

    private LinearLayout code_success_layout; // 验证码发送成功布局

    private CountdownHelp countDown; // 验证码倒计时帮助类

    /**
     * The field is private and is not reassigned in this class, so the 70001 request always
     * carries its initial value as the fourth argument.
     */
    private String infoId = ""; // 系统信息ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // countDown is created here rather than in resetControls, and onRestart relies on it being
        // non-null. The same string resource is passed for both texts.
        countDown = new CountdownHelp(this, getResources().getString(R.string.text_count_down), getResources()
                .getString(R.string.text_count_down));// 获取验证码倒计时帮助类
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        page_back = (ImageView) findViewById(R.id.page_back_cancle_disclaimer);
        idcard_number = (EditText) findViewById(R.id.cancle_disclaimer_idcard_number);
        telphone = (EditText) findViewById(R.id.cancle_disclaimer_telphone);
        verification_code = (EditText) findViewById(R.id.cancle_disclaimer_verification_code);
        verification_code_get = (Button) findViewById(R.id.cancle_disclaimer_verification_code_get);
        cancle_disclaimer_button = (RelativeLayout) findViewById(R.id.cancle_disclaimer_button);
        code_success_layout = (LinearLayout) findViewById(R.id.cancle_disclaimer_code_success_layout);

        // Every click is routed to this activity's onClick, which switches on the view id.
        page_back.setOnClickListener(this);
        verification_code_get.setOnClickListener(this);
        cancle_disclaimer_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base form's click handling runs before the id switch.
        super.onClick(v);
        String idNum = "";
        String phoneNum = "";
        String verfiCode = "";

        switch (v.getId()) {
            case R.id.page_back_cancle_disclaimer: // 返回上一个界面
            {
                finish();
            }
            break;
            case R.id.cancle_disclaimer_verification_code_get: // 发送 获取验证码 请求
            {
                // The request is sent only when Utils.isFastClickTwo returns true.
                if (Utils.isFastClickTwo()) {
                    sendCode(); // 发送验证码
                }
            }
            break;
            case R.id.cancle_disclaimer_button: // 弃权 按钮
            {
                idNum = idcard_number.getText().toString().trim();
                phoneNum = telphone.getText().toString().trim();
                verfiCode = verification_code.getText().toString().trim();
                // Nothing is sent unless the user presses OK on the M70001 prompt. CancleOwnership
                // then reads the fields again at that moment.
                DialogHint.showPromptDialog(CancleDisclaimerActivity.this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        CancleOwnership(); // 弃权
                    }
                }, null, "M70001");
            }
            break;

        }
    }

    /**
     * 验证码 方法
     **/
    private void sendCode() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A non-zero what is ignored: no dialog is shown, and the button stays enabled.
                if (msg.what == 0) {
                    HashMap<String, String> info = new HashMap<String, String>();
                    String ret = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, info);
                    // On 0B1000 the button is disabled and handed to the countdown. A null or
                    // empty code shows E99999, and any other code becomes the dialog's message
                    // key.
                    if ("0B1000".equals(ret)) { // 验证码发送成功
                        code_success_layout.setVisibility(View.VISIBLE);
                        verification_code_get.setEnabled(false);
                        countDown.setTextView(verification_code_get);
                        countDown.startTimer();
                    } else {
                        if (ret == null || ret.equals("")) { // 验证码发送超时
                            DialogHint.showPromptDialog(CancleDisclaimerActivity.this, null, "E99999");
                        } else { // 验证码发送失败 弹出提示框
                            DialogHint.showPromptDialogBlueBtn(CancleDisclaimerActivity.this, null, ret);
                        }
                    }
                }
            }
        };
        // The phone number is HTML-encoded before it goes into the XML, so for example "a&b"
        // becomes "a&amp;b" and cannot break the markup.
        String mobilePhone = telphone.getText().toString().trim();
        // 获得需要提交的xml字段
        StringBuffer sb_param = new StringBuffer();
        sb_param.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb_param.append("<SPML>");
        sb_param.append("<COMMON>");
        sb_param.append("</COMMON>");
        sb_param.append("<ISLOGIN>1</ISLOGIN>");
        sb_param.append("<MOBILE_PHONE>" + TextUtils.htmlEncode(mobilePhone) + "</MOBILE_PHONE>");
        sb_param.append("</SPML>");

        AsyncTaskManager obj_task = new AsyncTaskManager(this, "B1002", handler, sb_param.toString(), true);
        obj_task.execute();
    }

    /**
     * 弃权 方法
     **/
    private void CancleOwnership() {
        // The request runs as task 70001 with the trimmed ID number, phone and code plus infoId as
        // execute arguments, and its result is handled here.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // A non-zero what closes the screen with no dialog.
                if (msg.what != 0) {
                    finish();
                } else {
                    MyAddress myAddress = new MyAddress();
                    String retCode = (String) msg.obj;
                    // A null response skips all handling, and the page stays open with no message.
                    if (retCode != null) {
                        retCode = AccountSettingConntor.getInstance()
                                .receiveCancleOwnership((String) msg.obj, myAddress);
                        // The login flags are cleared and DkLoginOut is called before
                        // gotoFinishForm moves to the "login" form.
                        if (retCode.equals("070000")) { // 退出到登录界面
                            AppMain.getInstance().isLogin = false;
                            ActivityFactory.getInstance().clearLogin(CancleDisclaimerActivity.this);
                            DkHelp.DkLoginOut();
                            AppMain.getInstance().isShowEmDialog = false;
                            FormItem backForm = new FormItem("login");
                            Bundle nextArgs = prepareNextFormParams(backForm);
                            ActivityFactory.getInstance().gotoFinishForm(CancleDisclaimerActivity.this, nextArgs);
                        } else if (retCode.equals("182612")) {
                            DialogHint.showPromptDialog(CancleDisclaimerActivity.this, null,
                                    new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, retCode);
                        } else {
                            // Any other non-empty code without 777 is shown as the dialog's message
                            // key, and the page stays open.
                            if (!retCode.equals("") && !retCode.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(CancleDisclaimerActivity.this,
                                        new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                            }
                                        }, retCode);
                            } else if (retCode.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(CancleDisclaimerActivity.this,
                                        new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        }, retCode);
                            }

                            else { // 返回未知错误 e99999 显示弹出框
                                if (!retCode.equals("") && retCode != "") {
                                    DialogHint.showPromptDialog(CancleDisclaimerActivity.this,
                                            new DialogHint.OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {
                                                    finish();
                                                }
                                            }, "E99999");
                                } else {
                                    // An empty code ends here: E99999 is shown, and OK leaves the
                                    // page open.
                                    DialogHint.showPromptDialog(CancleDisclaimerActivity.this,
                                            new DialogHint.OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {
                                                }
                                            }, "E99999");
                                }

                            }

                        }
                    }
                }
            }
        };
        // 调用底层接口查询，更新状态
        new AsyncTaskManager(this, "70001", handler, true).execute(
                idcard_number.getText().toString().trim(),
                telphone.getText()
                        .toString().trim(), verification_code.getText()
                        .toString().trim(),infoId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the timer while the screen is not visible is paired with restartTimer in
        // onRestart.
        if (countDown != null) {
            countDown.cancelTimer(); // 关闭定时器
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the code countdown when the user returns to this screen.
        countDown.restartTimer(); // 重新启动倒计时
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing. Back finishes this screen directly.
        if ((keyCode == KeyEvent.KEYCODE_MENU)) // 禁用 menu 按钮
        {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回上个Activity

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        // Only delegates, so authorization handling is the same as in BaseFormActivity.
        return super.hasAuthorizedInfo();
    }

}
