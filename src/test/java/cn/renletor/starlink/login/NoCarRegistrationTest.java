/*
 * Drives registration without a car through the real screens, backed by a test server whose store
 * records SMS codes and users. The first test walks the whole path from the launcher. It reads
 * each new screen with follow() and casts it to the expected activity, so the order of presses
 * matters. The other two tests open the registration form directly and check the wrong-code branch
 * and the already-registered branch.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationNoCarActivity;
import cn.renletor.starlink.activity.PasswordSetNoCarActivity;
import cn.renletor.starlink.activity.UserInfoPerfectNoCarActivity;

import org.junit.Test;

/**
 * Register without a car: "no car" on the login screen, both agreements, then name, ID card, phone and
 * the SMS code (B1001, 99003), a password (G1031) and the profile (A4001, A3001) to the home screen.
 */
public class NoCarRegistrationTest extends LoginTestBase {

    /** From the launcher: the login screen's "no car" link and both agreements lead to the registration form. */
    private AccountActivationNoCarActivity registrationForm() {
        // Each press is followed by follow() so that the next press acts on the screen just
        // started; leaving one out would send the next press to the previous screen.
        startApp();
        press("无车用户登录");
        follow();
        press("btn_privacynew_agree");
        follow();
        press("secrecy_agree");
        return (AccountActivationNoCarActivity) follow();
    }

    @Test
    public void newUserRegistersWithTheirPhone() {
        String phone = "13912340001";
        registrationForm();
        type("edit_activenocar_username", "孙悦");
        type("edit_activenocar_identitycard", "320102199501011234");
        type("edit_activenocar_phonenum", phone);
        press("btn_activenocar_getauthcode");
        // The code is read back from the server's store, so the test waits until the store holds
        // an entry for this phone before smsTo looks it up.
        waitFor("the code to be sent", () -> server.store.smsCodes.containsKey(phone));
        type("edit_activenocar_authcode", smsTo(phone));
        press("btn_activenocar_confirm");
        waitForDialog("注册成功。");
        // The identity the app holds for the new user is checked while the success dialog is still
        // showing, before the password step.
        assertEquals("5", AppMain.getGBookUser().getUserIdentity());
        press("确定");

        PasswordSetNoCarActivity pw = (PasswordSetNoCarActivity) follow();
        type("edit_psdsetting_psd1", "sunyue01");
        type("edit_psdsetting_psd2", "sunyue01");
        press("btn_psdsetting_confirm");
        // Confirming the password shows a second layout; waiting for it to become visible ensures
        // the request finished before skip is pressed.
        waitFor("the password to be set", () -> pw.findViewById(R.id.linear_psdsetting_layout2).getVisibility() == View.VISIBLE);
        press("btn_psdsetting_skip");

        UserInfoPerfectNoCarActivity profile = (UserInfoPerfectNoCarActivity) follow();
        // The profile loads its data after it opens; matching the shown phone with the registered
        // number confirms that the new account's data arrived.
        waitFor("the profile", () -> text(profile, R.id.text_userinfo_userphone).equals(phone));
        press("btn_userinfo_confirm");
        assertEquals("SocControlCarActivity", follow().getClass().getSimpleName());
        // The new account signs in with its phone and password.
        assertEquals("5", login(phone, "sunyue01").getUserIdentity());
    }

    @Test
    public void aWrongCodeIsACodeError() {
        // The form is opened by class and layout name instead of through the launcher, since only
        // the form's own checks are under test.
        AccountActivationNoCarActivity form = open(AccountActivationNoCarActivity.class, "activation_nocar", null);
        type(form, R.id.edit_activenocar_username, "周杰");
        type(form, R.id.edit_activenocar_phonenum, "13912340002");
        tap(form, R.id.btn_activenocar_getauthcode);
        waitFor("the code to be sent", () -> server.store.smsCodes.containsKey("13912340002"));
        // The test expects this typed code to be rejected by the server and no user to be stored
        // for the phone.
        type(form, R.id.edit_activenocar_authcode, "000000");
        tap(form, R.id.btn_activenocar_confirm);
        waitForDialog("验证码错误，请重新输入。");
        // userBy looks the user up by the PHONE_NUMBER column; null shows that no account was
        // created.
        assertEquals(null, server.store.userBy("PHONE_NUMBER", "13912340002"));
    }

    @Test
    public void aRegisteredPhoneIsSentToLogin() {
        AccountActivationNoCarActivity form = open(AccountActivationNoCarActivity.class, "activation_nocar", null);
        type(form, R.id.edit_activenocar_username, "李娜");
        type(form, R.id.edit_activenocar_phonenum, "13800000002");
        tap(form, R.id.btn_activenocar_getauthcode);
        // This number is expected to belong to an existing account in the store, so asking for a
        // code is answered with the already-registered dialog.
        waitForDialog("该手机号码已注册，请直接登录。");
    }
}
