package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginMsgActivity;

import org.junit.Test;

/** Job 2: log in with an SMS code (B1001 sends it to the phone, 99001 signs in with it). */
public class LoginMsgTest extends LoginTestBase {

    private LoginMsgActivity requestCode(String phone) {
        LoginMsgActivity msg = open(LoginMsgActivity.class, "login-msg", null);
        type(msg, R.id.edit_msglogin_userid, phone);
        tap(msg, R.id.btn_msglogin_get);
        return msg;
    }

    private void signIn(String phone, String expectedUser) {
        LoginMsgActivity msg = requestCode(phone);
        waitFor("the code to be sent", () -> !msg.findViewById(R.id.btn_msglogin_get).isEnabled());
        type(msg, R.id.edit_msglogin_authcode, smsTo(phone));
        tap(msg, R.id.btn_msglogin_login);
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", nextScreen(msg));
        assertEquals(expectedUser, AppMain.getGBookUser().getUserId());
    }

    @Test
    public void ownerSignsInWithTheCodeSentToThePhone() {
        signIn("13800000001", "starlink01");
    }

    @Test
    public void noCarUserSignsInWithTheCodeToo() {
        signIn("13800000002", "starlink02");
    }

    @Test
    public void unknownPhoneAndMissingCodeShowTheAppsMessages() {
        requestCode("13911112222");
        waitForDialog("该手机号码未注册。");
        closeDialog();
        LoginMsgActivity msg = open(LoginMsgActivity.class, "login-msg", null);
        type(msg, R.id.edit_msglogin_userid, "13800000001");
        tap(msg, R.id.btn_msglogin_login);
        assertEquals("请输入验证码", text(msg, R.id.text_msglogin_log));
    }
}
