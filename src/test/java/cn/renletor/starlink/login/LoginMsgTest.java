/*
 * Covers SMS-code login. From the launcher, the owner requests a code, reads it from the backend's
 * record and signs in to the home screen as starlink01. On directly opened screens, an
 * unregistered phone and a login without a code get the app's messages.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginMsgActivity;

import org.junit.Test;

/** Log in with an SMS code (B1001 sends it to the phone, 99001 signs in with it). */
public class LoginMsgTest extends LoginTestBase {

    private LoginMsgActivity requestCode(String phone) {
        LoginMsgActivity msg = open(LoginMsgActivity.class, "login-msg", null);
        type(msg, R.id.edit_msglogin_userid, phone);
        tap(msg, R.id.btn_msglogin_get);
        return msg;
    }

    @Test
    public void ownerSignsInWithTheCodeSentToThePhone() {
        startApp();
        press("短信验证码登录");
        follow();
        type("edit_msglogin_userid", "13800000001");
        press("btn_msglogin_get");
        // The get-code button being disabled is taken as the sign that the code was sent, so smsTo
        // finds it.
        waitFor("the code to be sent", () -> !view("btn_msglogin_get").isEnabled());
        type("edit_msglogin_authcode", smsTo("13800000001"));
        press("btn_msglogin_login");
        assertEquals("SocControlCarActivity", follow().getClass().getSimpleName());
        assertEquals("starlink01", AppMain.getGBookUser().getUserId());
    }

    @Test
    public void unknownPhoneAndMissingCodeShowTheAppsMessages() {
        requestCode("13911112222");
        waitForDialog("该手机号码未注册。");
        closeDialog();
        LoginMsgActivity msg = open(LoginMsgActivity.class, "login-msg", null);
        type(msg, R.id.edit_msglogin_userid, "13800000001");
        // Login is tapped with the code field empty, and the message is asserted right after, with
        // no waiting.
        tap(msg, R.id.btn_msglogin_login);
        assertEquals("请输入验证码", text(msg, R.id.text_msglogin_log));
    }
}
