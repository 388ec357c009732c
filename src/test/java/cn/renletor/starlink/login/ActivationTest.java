package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.PopupWindow;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationActivity;
import cn.renletor.starlink.activity.LoginActivity;
import cn.renletor.starlink.activity.PasswordSetActivity;
import cn.renletor.starlink.activity.PrivacyNewAgreementsActivity;
import cn.renletor.starlink.activity.SecrecyAgreementsActivity;
import cn.renletor.starlink.activity.UserInfoPerfectActivity;
import cn.renletor.starlink.multiplevehicles.WaitingActivity;

import org.junit.Test;

/**
 * Activate an owner account. The not yet activated owner logs in, accepts the agreements and is taken to
 * activation: ID type (E1003), name, ID card, phone and SMS code (B1002), activation (E9001), then the password
 * (E9002) and the profile (A4001); or, with the phone of an existing account, the car joins that account (Waiting, H2005).
 */
public class ActivationTest extends LoginTestBase {

    /** From the login screen through both agreements to the activation form, as the app routes an unactivated owner. */
    private AccountActivationActivity reachActivation() {
        LoginActivity login = open(LoginActivity.class, "login", null);
        type(login, R.id.EditTextPin, "starlink05");
        type(login, R.id.EditTextPassword, "pass5678");
        tap(login, R.id.ButtonLogin);
        waitForNext(login);
        PrivacyNewAgreementsActivity privacy = next(login, PrivacyNewAgreementsActivity.class);
        tap(privacy, R.id.btn_privacynew_agree);
        waitForNext(privacy);
        SecrecyAgreementsActivity secrecy = next(privacy, SecrecyAgreementsActivity.class);
        tap(secrecy, R.id.secrecy_agree);
        return next(secrecy, AccountActivationActivity.class);
    }

    /** Fills the personal activation form: ID type from the list, name, ID card, phone and the code sent to it. */
    private void fill(AccountActivationActivity form, String phone, boolean realCode) {
        tap(form, R.id.relative_activation_certificates);
        waitFor("the ID types", () -> latestPopup() != null);
        PopupWindow types = latestPopup();
        tap(types.getContentView().findViewById(R.id.loop_ok));
        assertEquals("居民身份证", text(form, R.id.text_activation_certificatestype));
        type(form, R.id.edit_activation_username, "赵磊");
        type(form, R.id.edit_activation_identitycard, "110101199003071234");
        type(form, R.id.edit_activation_phonenum, phone);
        tap(form, R.id.btn_activation_getauthcode);
        waitFor("the code to be sent", () -> !form.findViewById(R.id.btn_activation_getauthcode).isEnabled());
        type(form, R.id.edit_activation_authcode, realCode ? smsTo(phone) : "000000");
        tap(form, R.id.btn_activation_confirm);
    }

    @Test
    public void ownerActivatesSetsAPasswordAndSeesTheProfile() {
        // From the launcher: the unactivated owner logs in and is led through both agreements to activation.
        PasswordSetActivity password = activateOwner();
        assertEquals("账号已激活，请设置登录密码。", text(password, R.id.text_psdsetting_info));
        type("edit_psdsetting_psd1", "zhao2024");
        type("edit_psdsetting_psd2", "zhao2024");
        press("btn_psdsetting_confirm");
        waitFor("the password to be set", () -> password.findViewById(R.id.linear_psdsetting_layout2).getVisibility() == View.VISIBLE);
        press("btn_psdsetting_skip");
        UserInfoPerfectActivity profile = (UserInfoPerfectActivity) follow();
        waitFor("the profile", () -> text(profile, R.id.text_userinfo_userphone).equals("13800000005"));
        assertEquals("1990-03-07", text(profile, R.id.text_userinfo_userbirthday));
        // The account now signs in with its phone and the new password.
        assertEquals("1", login("13800000005", "zhao2024").getActivated());
    }

    /** The form's photo tiles open the credentials camera for the page they name (pageId 2: the driving licence's main page). */
    @Test
    public void aPhotoTileOpensTheCredentialsCamera() {
        activationForm("starlink05", "pass5678");
        press("img_activation_positive1");
        android.app.Activity camera = follow();
        assertEquals("cn.renletor.starlink.activity.CameraActivity", camera.getClass().getName());
        assertEquals(2, camera.getIntent().getBundleExtra("formParams").getInt("pageId"));
        assertEquals("拍摄驾驶证", text(camera, R.id.page_title));
    }

    @Test
    public void thePhoneOfAnExistingAccountTakesTheCarThere() {
        AccountActivationActivity form = reachActivation();
        fill(form, "13800000002", true);
        waitForDialog("该手机号码已有账号，车辆将绑定到该账号。");
        closeDialog();
        WaitingActivity waiting = next(form, WaitingActivity.class);
        waitForDialog("车辆已绑定到您的账号。");
        assertEquals("starlink02", AppMain.getGBookUser().getUserId());
        assertEquals("LSTAR00000000005", AppMain.getGBookUser().getVIN());
        closeDialog();
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", nextScreen(waiting));
    }

    @Test
    public void aWrongCodeIsRefused() {
        AccountActivationActivity form = reachActivation();
        fill(form, "13800000005", false);
        waitForDialog("验证码错误，请重新输入。");
        assertNotNull(form.findViewById(R.id.btn_activation_confirm));
        assertEquals("0", server.store.user("starlink05").get("ACTIVATED"));
    }
}
