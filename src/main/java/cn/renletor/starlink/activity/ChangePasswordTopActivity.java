/*
 * Change-password screen that validates the old, new and repeated passwords before submitting
 * them. Confirm calls CheckPassword, which sends the three trimmed values with task "75002". On
 * code "075000" a dialog appears whose OK calls ChangePassword, which sends the same values with
 * "75001". When that succeeds, the new password is saved in preferences, login state is cleared
 * and quitLogin chooses the next login screen. The new-password fields travel as
 * "message"/"message1" to the "change_passwrod" form and are restored from formParams in onCreate.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.view.PasswordEditText;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 修改密码界面
 */

public class ChangePasswordTopActivity extends BaseFormActivity
{
    private PasswordEditText oldpasswrod,newpasswrod,againpasswrod;
    private Button change_password_sure = null;
    private ImageView page_back = null  ;
    private TextView chang_psd_msg;
    private ImageView eyeImg, eyeAgainImg;
    /**
     * True while that field shows plain text; both start false, meaning masked.
     */
    private boolean isNewShow=false, isNewAgainShow=false;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // A screen restored from saved state skips reading formParams.
        if (savedInstanceState != null) {
            return;
        }
        final Bundle bundle = getIntent().getExtras();
        // Only the new and repeated passwords are restored, defaulting to ""; the old-password
        // field is never prefilled.
        Bundle savedFormParams = bundle.getBundle("formParams");
        if(savedFormParams != null){
            String newPwd = savedFormParams.getString("message", "");
            String againPwd = savedFormParams.getString("message1", "");

            newpasswrod.setText(newPwd);
            againpasswrod.setText(againPwd);

        }
    }

    @Override
    protected void resetControls()
    {
        super.resetControls();
        page_back = (ImageView) this.findViewById(R.id.page_back_change_passwrod);
        chang_psd_msg = (TextView) this.findViewById(R.id.chang_passwrod_msg);
        oldpasswrod = (PasswordEditText) this.findViewById(R.id.change_password_old);
        newpasswrod = (PasswordEditText) this.findViewById(R.id.change_passwrod_new);
        againpasswrod = (PasswordEditText) this.findViewById(R.id.change_password_new_again);
        change_password_sure = (Button) this.findViewById(R.id.change_password_sure);
        change_password_sure.setOnClickListener(this);
        chang_psd_msg.setOnClickListener(this);
        page_back.setOnClickListener(this);
        eyeImg = (ImageView) this.findViewById(R.id.img_change_passowrd_new);
        eyeImg.setOnClickListener(this);
        eyeAgainImg = (ImageView) this.findViewById(R.id.img_change_passowrd_new_again);
        eyeAgainImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FormItem nextForm = null;
        Bundle param=null;
        switch (v.getId()) {
            // prepareNextFormParams attaches both typed new passwords, so they can come back to
            // this screen as formParams.
            case R.id.chang_passwrod_msg:
                nextForm = new FormItem("change_passwrod");
                param = prepareNextFormParams(nextForm);
                ActivityFactory.getInstance().gotoNextForm(this, param, true);
                break;

            case R.id.change_password_sure:
                 //修改密码
                if (AppMain.onOff.equals("1") && getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xiugaimimaqueding")).title("xiugaimimaqueding").dimension(4, "xiugaimimaqueding").with(getTracker());
                }
                // The tracking call runs only when AppMain.onOff is "1" and a tracker exists; the
                // check runs either way.
                CheckPassword();
                break;
            case R.id.page_back_change_passwrod:
                this.finish();
                //界面返回
                break;
            case R.id.img_change_passowrd_new:
                //新密码眼睛的小图标，需要按一下有效果
                if (isNewShow){
                    // Switches between masked input (password type plus
                    // PasswordTransformationMethod) and plain text, and swaps the eye icon to
                    // match.
                    isNewShow = false;
                    eyeImg.setImageResource(R.drawable.eye_sel);
                    newpasswrod.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newpasswrod.setTransformationMethod(new PasswordTransformationMethod());
                }else {
                    isNewShow = true;
                    eyeImg.setImageResource(R.drawable.login_iocn_eye_pre);
                    newpasswrod.setInputType(InputType.TYPE_CLASS_TEXT);
                    newpasswrod.setTransformationMethod(new HideReturnsTransformationMethod());
                }

                break;
            case R.id.img_change_passowrd_new_again:
                //确认新密码眼睛的小图标，需要按一下有效果
                if (isNewAgainShow){
                    // Same toggle as above, applied to the repeated-password field and its own
                    // flag.
                    isNewAgainShow = false;
                    eyeAgainImg.setImageResource(R.drawable.eye_sel);
                    againpasswrod.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    againpasswrod.setTransformationMethod(new PasswordTransformationMethod());
                }else {
                    isNewAgainShow = true;
                    eyeAgainImg.setImageResource(R.drawable.login_iocn_eye_pre);
                    againpasswrod.setInputType(InputType.TYPE_CLASS_TEXT);
                    againpasswrod.setTransformationMethod(new HideReturnsTransformationMethod());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected Bundle prepareNextFormParams(FormItem nextForm) {

        Bundle param = super.prepareNextFormParams(nextForm);

        // 将各种填写的信息放入param中
        Editable getMPsd = newpasswrod.getText();
        Editable getMPsdAgain = againpasswrod.getText();
        // A null Editable is stored as "", so the receiving form always finds both keys.
        if(getMPsd!=null) {
            String newPassword = getMPsd.toString();
            param.putString("message", newPassword);
        }else{
            param.putString("message", "");
        }
        if(getMPsdAgain!=null) {
            String passwordAgain = getMPsdAgain.toString();
            param.putString("message1", passwordAgain);
        }else{
            param.putString("message1", "");
        }
        return param;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 函数功能：验证修改密码的正确性
     */

    private void CheckPassword()
    {
        // Runs on the main looper. what 0 with a non-null obj carries the validation response; any
        // other what finishes the screen.
        Handler handler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message msg)
            {
                if (msg.what == 0) {
                    MyAddress addressInformation = new MyAddress();
                    String streeUrl = (String) msg.obj;
                    if(streeUrl != null)
                    {
                        // The same parser is used here and in ChangePassword.
                        String errMsg = AccountSettingConntor.getInstance().receiveChangePasswordTop(streeUrl, addressInformation);
                        // 校验通过，确认后提交修改
                        if (errMsg.equals("075000")) {
                            // Validation passed. The change itself is sent only if the user taps
                            // OK in this dialog.
                            DialogHint.showModifyPsw(ChangePasswordTopActivity.this, R.string.modify_password_info, 0, new DialogHint.OnClickOKListener()
                            { @Override
                                public void onClickOK()
                            {
                                ChangePassword();
                            }
                            });
                            return;
                        }
                        else if (errMsg.equals("175613")) {

                            // For "175613" the dialog's OK opens the "change_passwrod" form.
                            DialogHint.showPromptDialog(ChangePasswordTopActivity.this, new DialogHint.OnClickOKListener()
                            { @Override
                                public void onClickOK()
                            {
                                gotoNextForm(new FormItem("change_passwrod"));
                            }
                            },null, errMsg);
                            return;
                        } else if (!errMsg.equals("")) {
                            // Other non-empty codes are shown as they are; an empty errMsg falls
                            // to the generic "E99999" prompt.
                            DialogHint.showPromptDialogBlueBtn(ChangePasswordTopActivity.this, null, errMsg);
                            return;
                        } else {
                            DialogHint.showPromptDialog(ChangePasswordTopActivity.this, null, "E99999");
                            return;
                        }
                    }
                }else {
                    finish();
                }
            }
        };

        // Each value is trimmed and a null Editable becomes "", so " ab " is sent as "ab". The
        // order is old, new, repeat.
        AsyncTaskManager taskManager = new AsyncTaskManager(ChangePasswordTopActivity.this, "75002", handler, true);
        Editable getOldPsd = oldpasswrod.getText();
        Editable getNewPsd = newpasswrod.getText();
        Editable getAPsd = againpasswrod.getText();
        String oldPsd, newPsd, aPsd;
        if(getOldPsd!=null) {
            oldPsd = getOldPsd.toString().trim();
        }else{
            oldPsd = "";
        }
        if(getNewPsd!=null) {
            newPsd = getNewPsd.toString().trim();
        }else{
            newPsd = "";
        }
        if(getAPsd!=null) {
            aPsd = getAPsd.toString().trim();
        }else{
            aPsd = "";
        }
        taskManager.execute(new String[]{oldPsd, newPsd, aPsd});
    }


    /**
     * 修改密码提交
     */

    private void ChangePassword()
    {
        // Same dispatch as in CheckPassword, but its success path logs the user out.
        Handler handler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message msg)
            {
                if (msg.what == 0) {
                    MyAddress addressInformation = new MyAddress();
                    String streeUrl = (String) msg.obj;
                    if(streeUrl != null)
                    {
                        String errMsg = AccountSettingConntor.getInstance().receiveChangePasswordTop(streeUrl, addressInformation);
                        // 修改密码成功
                        if (errMsg.equals("075000")) {

                            // Base64 of the trimmed new password is written under "string" in the
                            // "tellnum" preferences; commit finishes the write before the login
                            // state is cleared.
                            String tel = Base64.encodeToString(newpasswrod.getText().toString().trim().getBytes(), Base64.DEFAULT);
                            SharedPreferences preferences = getSharedPreferences("tellnum", MODE_PRIVATE);
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("string", tel);
                            edit.commit();

                            // Login flags and session are cleared before the dialog appears, so
                            // the app is already logged out when OK triggers quitLogin.
                            AppMain.getInstance().isLogin = false;
                            ActivityFactory.getInstance().clearLogin(ChangePasswordTopActivity.this);
                            DkHelp.DkLoginOut();
                            AppMain.getInstance().isShowEmDialog = false;
                            DialogHint.showPromptDialogBlueBtn(ChangePasswordTopActivity.this, new DialogHint.OnClickOKListener()
                            { @Override
                                public void onClickOK()
                                {
                                    quitLogin();
                                }
                            }, errMsg);
                            return;

                        }
                        else if (errMsg.equals("175613")) {

                            // Same "175613" handling as during validation.
                            DialogHint.showPromptDialog(ChangePasswordTopActivity.this, new DialogHint.OnClickOKListener()
                            { @Override
                                public void onClickOK()
                            {
                                gotoNextForm(new FormItem("change_passwrod"));
                            }
                            },null, errMsg);
                            return;
                        } else if (!errMsg.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(ChangePasswordTopActivity.this, null, errMsg);
                            return;
                        } else {
                            DialogHint.showPromptDialog(ChangePasswordTopActivity.this, null, "E99999");
                            return;
                        }
                    }
                }else {
                     finish();
                }
            }
        };

        // Sends the same three values, read the same way, under task "75001".
        AsyncTaskManager taskManager = new AsyncTaskManager(ChangePasswordTopActivity.this, "75001", handler, true);
        Editable getOldPsd = oldpasswrod.getText();
        Editable getNewPsd = newpasswrod.getText();
        Editable getAPsd = againpasswrod.getText();
        String oldPsd, newPsd, aPsd;
        if(getOldPsd!=null) {
            oldPsd = getOldPsd.toString().trim();
        }else{
            oldPsd = "";
        }
        if(getNewPsd!=null) {
            newPsd = getNewPsd.toString().trim();
        }else{
            newPsd = "";
        }
        if(getAPsd!=null) {
            aPsd = getAPsd.toString().trim();
        }else{
            aPsd = "";
        }
        taskManager.execute(new String[]{oldPsd, newPsd, aPsd});
    }

    /**
     * 该函数功能是，修改密码之后检查指纹登录是否存在，不存在即之前没有登录过，
     * 即走之前的逻辑回到登录界面，存在即走指纹登录逻辑
     */
    private void quitLogin(){

        SharedPreferences sp = getSharedPreferences("fingerprintLogin", MODE_PRIVATE);

        // Three outcomes: no "fingerPrintIsOpen" key or a false value opens "login", and a true
        // value opens "login-fingerprint". Each goes through gotoFinishForm.
        boolean b = sp.contains("fingerPrintIsOpen");
        if (b) {

            boolean fingerPrintIsOpen = sp.getBoolean("fingerPrintIsOpen", false);

            if (fingerPrintIsOpen) {
                // 以前打开指纹，需要去打开指纹界面

                Bundle param = prepareNextFormParams(new FormItem("login-fingerprint"));
                ActivityFactory.getInstance().gotoFinishForm(this, param);
            } else {
                // 没有打开指纹，回到登录界面
                Bundle param = prepareNextFormParams(new FormItem("login"));
                ActivityFactory.getInstance().gotoFinishForm(this, param);
            }

        } else {
            // 以前没有登录过
            Bundle param = prepareNextFormParams(new FormItem("login"));
            ActivityFactory.getInstance().gotoFinishForm(this, param);
        }
    }
}
