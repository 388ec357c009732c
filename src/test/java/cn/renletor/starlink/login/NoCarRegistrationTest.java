package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationNoCarActivity;
import cn.renletor.starlink.activity.LoginActivity;
import cn.renletor.starlink.activity.PasswordSetNoCarActivity;
import cn.renletor.starlink.activity.PrivacyAgreementsNoCarActivity;
import cn.renletor.starlink.activity.SecrecyAgreementsNoCarActivity;
import cn.renletor.starlink.activity.UserInfoPerfectNoCarActivity;

import org.junit.Test;

/**
 * Job 11: register without a car: "no car" on the login screen, both agreements, then name, ID card, phone and
 * the SMS code (B1001, 99003), a password (G1031) and the profile (A4001, A3001) to the home screen.
 */
public class NoCarRegistrationTest extends LoginTestBase {

    private AccountActivationNoCarActivity registrationForm() {
        LoginActivity login = open(LoginActivity.class, "login", null);
        tap(login, R.id.tv_login_nocar);
        PrivacyAgreementsNoCarActivity privacy = next(login, PrivacyAgreementsNoCarActivity.class);
        tap(privacy, R.id.btn_privacynew_agree);
        SecrecyAgreementsNoCarActivity secrecy = next(privacy, SecrecyAgreementsNoCarActivity.class);
        tap(secrecy, R.id.secrecy_agree);
        return next(secrecy, AccountActivationNoCarActivity.class);
    }

    private void register(String name, String idCard, String phone, String password) {
        AccountActivationNoCarActivity form = registrationForm();
        type(form, R.id.edit_activenocar_username, name);
        type(form, R.id.edit_activenocar_identitycard, idCard);
        type(form, R.id.edit_activenocar_phonenum, phone);
        tap(form, R.id.btn_activenocar_getauthcode);
        waitFor("the code to be sent", () -> server.store.smsCodes.containsKey(phone));
        type(form, R.id.edit_activenocar_authcode, smsTo(phone));
        tap(form, R.id.btn_activenocar_confirm);
        waitForDialog("注册成功。");
        assertEquals("5", AppMain.getGBookUser().getUserIdentity());
        closeDialog();

        PasswordSetNoCarActivity pw = next(form, PasswordSetNoCarActivity.class);
        type(pw, R.id.edit_psdsetting_psd1, password);
        type(pw, R.id.edit_psdsetting_psd2, password);
        tap(pw, R.id.btn_psdsetting_confirm);
        waitFor("the password to be set", () -> pw.findViewById(R.id.linear_psdsetting_layout2).getVisibility() == View.VISIBLE);
        tap(pw, R.id.btn_psdsetting_skip);

        UserInfoPerfectNoCarActivity profile = next(pw, UserInfoPerfectNoCarActivity.class);
        waitFor("the profile", () -> text(profile, R.id.text_userinfo_userphone).equals(phone));
        tap(profile, R.id.btn_userinfo_confirm);
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", nextScreen(profile));
        // The new account signs in with its phone and password.
        assertEquals("5", login(phone, password).getUserIdentity());
    }

    @Test
    public void newUserRegistersWithTheirPhone() {
        register("孙悦", "320102199501011234", "13912340001", "sunyue01");
    }

    @Test
    public void anotherNewUserToo() {
        register("周杰", "440103198812125678", "13912340002", "zhoujie2");
    }

    @Test
    public void aRegisteredPhoneIsSentToLogin() {
        AccountActivationNoCarActivity form = registrationForm();
        type(form, R.id.edit_activenocar_username, "李娜");
        type(form, R.id.edit_activenocar_phonenum, "13800000002");
        tap(form, R.id.btn_activenocar_getauthcode);
        waitForDialog("该手机号码已注册，请直接登录。");
    }
}
