/*
 * Drives the screen where a customer sets a new password after SMS authentication, from fetching
 * the phone number to logging out. onCreate starts GetDataList, which loads the phone number into
 * the phone field. sendCode uses that number to request an SMS code and starts the resend
 * countdown. The confirm button runs CheckPassword (request "75002"); only its success dialog
 * triggers ChangePassword (request "75001"). On success the new password is stored, the session is
 * cleared and quitLogin routes to a login form. Both password requests send the same five-value
 * array built from the phone field, infoId and the three inputs.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.MyPersonalInformationBean;
import cn.renletor.starlink.util.Utils;

import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

public class ChangePasswrodMsgAuthentyActivity extends BaseFormActivity {    // 客户密码修改界面 短信认证后的界面


    private ImageView page_back;
    private EditText verification_code;    //验证码
    private TextView code_get;        //获取验证码
    private TextView change_pwd_code_success_text;  //验证码发送成功提示
    private EditText change_passwrod_newpsd;    //新密码
    private EditText change_passwrod_againpsd;    //确认新密码
    private Button change_password_msg_sure;    //确认修改
    private TextView chang_passwrod_msg;
    private ImageView eyeImg, eyeAgainImg; //密码显示开关

    /**
     * Sent as the first and third values of both password requests; phone is also the MOBILE_PHONE
     * value in sendCode and is filled only by a successful GetDataList reply.
     */
    private String infoId = "";
    private String phone = "";

    /**
     * Track whether each password box currently shows plain text, so each eye click flips the
     * state instead of reading it back from the view.
     */
    private boolean isNewShow = false;          //新密码
    private boolean isNewAgainShow = false;     //新密码再次(重复)


    /**
     * Drives the resend countdown on the code button; it is created only on a fresh start, so
     * lifecycle callbacks must tolerate null.
     */
    private CountdownHelp countDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On restore the method returns before countDown is built, GetDataList runs or the fields
        // are refilled, so countDown stays null and phone stays empty for this instance.
        if (savedInstanceState != null) //恢复状态时不再初始化
        {
            return;
        }
        //获取验证码倒计时
        countDown = new CountdownHelp(this, getResources().getString(R.string.text_count_down), getResources()
                .getString(R.string.text_count_down));

        // The phone fetch is asynchronous; until its reply arrives, phone is still empty and
        // sendCode would put an empty MOBILE_PHONE in its body.
        GetDataList();
        Bundle bundle = getIntent().getExtras();
        Bundle formParams = bundle.getBundle("formParams");

        // Refills both password boxes from the "message"/"message1" keys, the same keys
        // prepareNextFormParams writes. For example, typing "abc123" in both boxes and then
        // opening the security-code form passes "abc123" under both keys.
        if (formParams != null) {
            String message = formParams.getString("message", "");
            String message1 = formParams.getString("message1", "");
            change_passwrod_newpsd.setText(message);
            change_passwrod_againpsd.setText(message1);
        } else {
            // Without form parameters the screen cannot continue, so the dialog's OK closes it.
            DialogHint.showRemindingDialog(this, getResources().getString(R.string
                    .text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }

    }

    @Override
    protected void resetControls() {
        super.resetControls();

        page_back = (ImageView) findViewById(R.id.page_back_change_passwrod_msg);

        verification_code = (EditText) findViewById(R.id.change_pwd_msg_verification_code);//验证码
        code_get = (TextView) findViewById(R.id.change_pwd_msg_code_get);//获取验证码
        change_pwd_code_success_text = (TextView) findViewById(R.id.change_pwd_code_success_text);//验证码发送成功提示
        change_passwrod_newpsd = (EditText) findViewById(R.id.change_passwrod_newpsd);//新密码
        change_passwrod_againpsd = (EditText) findViewById(R.id.change_passwrod_againpsd);//确认新密码
        // The confirm button uses the id change_phone_number_btn, which is the id onClick matches
        // for the confirm case.
        change_password_msg_sure = (Button) findViewById(R.id.change_phone_number_btn);//确认修改
        chang_passwrod_msg = (TextView) findViewById(R.id.chang_passwrod_msg);

        // Every clickable view, including the two eye icons set below, is routed to this
        // activity's onClick.
        code_get.setOnClickListener(this);//获取验证码
        change_password_msg_sure.setOnClickListener(this);//确认修改
        chang_passwrod_msg.setOnClickListener(this);
        page_back.setOnClickListener(this);

        eyeImg = (ImageView) findViewById(R.id.img_change_passowrd_newpsd);
        eyeImg.setOnClickListener(this);

        eyeAgainImg = (ImageView) findViewById(R.id.img_change_passowrd_againpsd);
        eyeAgainImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FormItem formItem = null;
        Bundle bundle;

        //判断点击的控件
        switch (v.getId()) {
            case R.id.change_pwd_msg_code_get: //获取短信验证码
                // sendCode runs only when Utils.isFastClickTwo() returns true, so a click it
                // rejects sends nothing.
                if (Utils.isFastClickTwo()) {
                    sendCode();
                }
                break;
            case R.id.change_phone_number_btn://确认修改
                // The page-view event is recorded only when AppMain.onOff is "1" and a tracker
                // exists; the password check runs either way.
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain
                                .getPiwikPath("/SOC/xiugaimimaqueding")).title("xiugaimimaqueding")
                                .dimension(4, "xiugaimimaqueding").with(getTracker());
                    }
                }
                // Only the validation request is sent here; the actual change waits for the user
                // to confirm the dialog CheckPassword shows.
                CheckPassword();

                break;
            case R.id.chang_passwrod_msg://跳转到下一个表单
                // Before opening the "setting-g-security-code" form, both password entries are
                // packed into its parameters.
                bundle = prepareNextFormParams(new FormItem("setting-g-security-code"));
                ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                break;

            case R.id.img_change_passowrd_newpsd: //改变新密码眼睛状态
                // Both the input type and the transformation method are switched together. The
                // input type alone would not mask or unmask the text already shown, and the icon
                // is swapped to match the new state.
                if (isNewShow) {
                    //隐藏
                    isNewShow = false;
                    eyeImg.setImageResource(R.drawable.eye_sel);
                    change_passwrod_newpsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    change_passwrod_newpsd.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    //不隐藏
                    isNewShow = true;
                    eyeImg.setImageResource(R.drawable.login_iocn_eye_pre);
                    change_passwrod_newpsd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_NORMAL);
                    change_passwrod_newpsd.setTransformationMethod(new HideReturnsTransformationMethod());
                }

                break;
            case R.id.img_change_passowrd_againpsd: //改变重复密码眼睛状态
                // Same toggle as above, applied to the confirmation box with its own flag and
                // icon.
                if (isNewAgainShow) {
                    //隐藏
                    isNewAgainShow = false;
                    eyeAgainImg.setImageResource(R.drawable.eye_sel);
                    change_passwrod_againpsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    change_passwrod_againpsd.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    //不隐藏
                    isNewAgainShow = true;
                    eyeAgainImg.setImageResource(R.drawable.login_iocn_eye_pre);
                    change_passwrod_againpsd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_NORMAL);
                    change_passwrod_againpsd.setTransformationMethod(new HideReturnsTransformationMethod());
                }

                break;
            case R.id.page_back_change_passwrod_msg: //返回
                finish();
                break;
        }
        if (formItem != null) {
            gotoNextForm(formItem);
        }
    }

    /**
     * 判别参与下一个表单的参数信息
     *
     * @param formItem 下一个form的参数
     * @return 下一个表单的参数列表。
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        // Extends the base parameters with both current password entries. quitLogin also uses
        // this, so the login bundles carry them too.
        Bundle formParams = super.prepareNextFormParams(formItem);
        formParams.putString("message", change_passwrod_newpsd.getText().toString());
        formParams.putString("message1", change_passwrod_againpsd.getText().toString());
        return formParams;
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return super.hasAuthorizedInfo();
    }

    /**
     * 客户信息管理中 的 客户密码修理类 提交数据
     */
    private void ChangePassword() {
        //提交数据
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MyAddress myAddress = new MyAddress();

                        if (((String) msg.obj) != null) {
                            //处理提交上来的数据
                            String resultId = AccountSettingConntor.getInstance().receiveChangePasswordTop
                                    ((String) msg.obj, myAddress);

                            // "075000" is treated as success. The trimmed new password is
                            // Base64-encoded and stored under "string" in the "tellnum"
                            // preferences, and commit writes it synchronously before the session
                            // is torn down.
                            if (resultId.equals("075000")) {    //修改成功
                                // 保存新密码到本地
                                String str = Base64.encodeToString(change_passwrod_newpsd.getText().toString().trim()
                                        .getBytes(), Base64.DEFAULT);
                                SharedPreferences share = getSharedPreferences("tellnum", MODE_PRIVATE);
                                SharedPreferences.Editor edit = share.edit();
                                edit.putString("string", str);
                                edit.commit();
                                // Clears the login flag, the stored login through ActivityFactory
                                // and the DkHelp session before showing the result dialog, so the
                                // user is already logged out when quitLogin runs on OK.
                                AppMain.getInstance().isLogin = false;

                                ActivityFactory.getInstance().clearLogin(ChangePasswrodMsgAuthentyActivity.this);
                                //修改成功后，则下线
                                DkHelp.DkLoginOut();

                                AppMain.getInstance().isShowEmDialog = false;
                                DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, new
                                        DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        quitLogin();
                                    }
                                }, resultId);

                            } else if (!resultId.equals("") && resultId != null) {
                                DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, new
                                        DialogHint.OnClickOKListener
                                        () {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, resultId);
                            } else {
                                if (resultId.contains("777")) {
                                    DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, new
                                            DialogHint.OnClickOKListener
                                            () {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, resultId);
                                } else if (resultId.equals("") || resultId == "") {
                                    DialogHint.showPromptDialog(ChangePasswrodMsgAuthentyActivity.this, new DialogHint
                                            .OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, "E99999");
                                } else {
                                    DialogHint.showPromptDialog(ChangePasswrodMsgAuthentyActivity.this, new DialogHint
                                            .OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, "E99999");
                                }

                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }

        };

        // The array order is phone, SMS code, infoId, new password, confirmation. For example, new
        // "abc123" and confirmation "abc124" are sent as-is, with no local comparison in this
        // class.
        AsyncTaskManager taskManager = new AsyncTaskManager(this, "75001", handler, true);

        String newPwd = change_passwrod_againpsd.getText().toString().trim();            //确认新密码

        String validatePWD = verification_code.getText().toString().trim();
        String currentPWD = change_passwrod_newpsd.getText().toString().trim();    //新密码
        taskManager.execute(new String[]{phone, validatePWD, infoId, currentPWD, newPwd});
    }

    /**
     * 客户信息管理中 的 客户密码修理 验证提交按钮
     */
    private void CheckPassword() {
        //提交数据
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MyAddress myAddress = new MyAddress();

                        if (((String) msg.obj) != null) {
                            //处理提交上来的数据
                            String resultId = AccountSettingConntor.getInstance().receiveChangePasswordTop
                                    ((String) msg.obj, myAddress);

                            if (resultId.equals("075000")) {    //返回的是正确的值
                                DialogHint.showModifyPsw(ChangePasswrodMsgAuthentyActivity.this, R.string
                                        .modify_password_info, 0, new DialogHint
                                        .OnClickOKListener
                                        () {
                                    @Override
                                    public void onClickOK() {
                                        ChangePassword();//请求上传修改密码
                                    }
                                });
                            } else if (!resultId.equals("") && resultId != null) {
                                DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, new
                                        DialogHint.OnClickOKListener
                                        () {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, resultId);
                            } else {
                                if (resultId.contains("777")) {
                                    DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, new
                                            DialogHint.OnClickOKListener
                                            () {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, resultId);
                                } else if (resultId.equals("") || resultId == "") {
                                    DialogHint.showPromptDialog(ChangePasswrodMsgAuthentyActivity.this, new DialogHint
                                            .OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, "E99999");
                                } else {
                                    DialogHint.showPromptDialog(ChangePasswrodMsgAuthentyActivity.this, new DialogHint
                                            .OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, "E99999");
                                }

                            }

                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        // Uses request "75002" with the same five values as ChangePassword, so both requests see
        // identical input unless the user edits the fields while the confirm dialog is open.
        AsyncTaskManager taskManager = new AsyncTaskManager(this, "75002", handler, true);

        String newPwd = change_passwrod_againpsd.getText().toString().trim();            //确认新密码

        String validatePWD = verification_code.getText().toString().trim();
        String currentPWD = change_passwrod_newpsd.getText().toString().trim();    //新密码

        taskManager.execute(new String[]{phone, validatePWD, infoId, currentPWD, newPwd});
    }

    /**
     * 发送短信验证码，按用户身份选择不同的请求
     */
    private void sendCode() {
        // Unlike the other handlers, there is no default case here, so a message with what other
        // than 0 is ignored and the screen stays open.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        HashMap<String, String> userMap = new HashMap<>();
                        String resultId = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, userMap);//后台返回的 错误码/成功码
                        // On "0B1000" the code button is disabled and handed to the countdown,
                        // which drives its text from then on. The success hint is switched to
                        // black text.
                        if ("0B1000".equals(resultId)) {
                            //做正常的处理
                            code_get.setEnabled(false);
                            countDown.setTextView(code_get);
                            countDown.startTimer();

                            change_pwd_code_success_text.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));

                        } else if (!resultId.equals("") && resultId != null) {
                            // These dialogs get a null listener, so OK only dismisses them.
                            DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, null, resultId);
                        } else {
                            DialogHint.showPromptDialog(ChangePasswrodMsgAuthentyActivity.this, null, "E99999");
                        }
                        break;
                }
            }
        };
        // The request body is a hand-built SPML XML string: an empty COMMON element, an ISLOGIN
        // flag and the phone number inserted without escaping.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        stringBuffer.append("<SPML>");
        stringBuffer.append("<COMMON>");
        stringBuffer.append("</COMMON>");
        // User identity "5" selects ISLOGIN 2 here and request "B1001" below; every other identity
        // gets ISLOGIN 1 and "B1002". The two checks must stay in step.
        if (AppMain.getGBookUser().getUserIdentity().equals("5")) {
            stringBuffer.append("<ISLOGIN>2</ISLOGIN>");
        } else {
            stringBuffer.append("<ISLOGIN>1</ISLOGIN>");
        }
        //赋值手机号码
        stringBuffer.append("<MOBILE_PHONE>" + phone + "</MOBILE_PHONE>");
        stringBuffer.append("</SPML>");

        //按用户身份选择请求
        if (AppMain.getGBookUser().getUserIdentity().equals("5")) {
            new AsyncTaskManager(ChangePasswrodMsgAuthentyActivity.this, "B1001", handler, stringBuffer.toString(),
                    true).execute();
        } else {
            new AsyncTaskManager(ChangePasswrodMsgAuthentyActivity.this, "B1002", handler, stringBuffer.toString(),
                    true).execute();
        }

    }

    /**
     * 获取基本信息  ，默认加载 手机号码
     */
    private void GetDataList() {
        //提交数据
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        MyPersonalInformationBean myPersonalBean = new MyPersonalInformationBean();

                        if (((String) msg.obj) != null) {
                            //处理提交上来的数据
                            String resultId = DlrSearchNearConnector.getInstance().receivetPersonalTop((String) msg
                                    .obj, myPersonalBean);

                            if (resultId.equals("064000")) {    //返回的是正确的值

                                phone = myPersonalBean.getUSER_PHONE();

                            } else if (!resultId.equals("") && resultId != null) {
                                DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, new
                                        DialogHint.OnClickOKListener
                                        () {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, resultId);
                            } else {
                                // An empty result code lands here and shows the E99999 prompt,
                                // which only dismisses. A code containing "777" would close the
                                // screen on OK.
                                if (resultId.contains("777")) {
                                    DialogHint.showPromptDialogBlueBtn(ChangePasswrodMsgAuthentyActivity.this, new
                                            DialogHint.OnClickOKListener
                                            () {
                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, resultId);
                                } else {
                                    DialogHint.showPromptDialog(ChangePasswrodMsgAuthentyActivity.this, new DialogHint
                                            .OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, "E99999");
                                }

                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        // Request "64001" is sent with an empty argument array; the reply is parsed into a
        // MyPersonalInformationBean.
        AsyncTaskManager taskManager = new AsyncTaskManager(this, "64001", handler, true);

        taskManager.execute(new String[]{});
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (countDown != null) {
            // The timer is cancelled when the screen is hidden; the null check covers the
            // restored-instance case where countDown was never built.
            countDown.cancelTimer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (countDown != null) {
            // On returning to the screen, the countdown is resumed through restartTimer rather
            // than recreated.
            countDown.restartTimer();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen directly and is consumed. Menu is consumed with no action, and
        // all other keys go to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //修改密码后退出登录
    private void quitLogin() {

        // Chooses the login form after the password change. Only a stored fingerPrintIsOpen value
        // of true leads to "login-fingerprint"; a missing key or false leads to "login". Both
        // paths use gotoFinishForm with a bundle that also carries the password entries.
        SharedPreferences share = getSharedPreferences("fingerprintLogin", MODE_PRIVATE);//指纹登录
        if (share.contains("fingerPrintIsOpen")) {    //有这个键
            boolean value_look = false;//用于检查指纹登录
            value_look = share.getBoolean("fingerPrintIsOpen", false);//,如果能读取到则是值，如果不能则时false
            if (value_look) {    //值为true
                Bundle bundle = prepareNextFormParams(new FormItem("login-fingerprint"));
                ActivityFactory.getInstance().gotoFinishForm(this, bundle); //跳转到指纹
            } else {  //如果没有开放
                Bundle bundle = prepareNextFormParams(new FormItem("login"));
                ActivityFactory.getInstance().gotoFinishForm(this, bundle); //跳转到常规登陆
            }
        } else {//如果没有，则为false
            Bundle bundle = prepareNextFormParams(new FormItem("login"));
            ActivityFactory.getInstance().gotoFinishForm(this, bundle); //跳转到常规登陆
        }
    }

}
