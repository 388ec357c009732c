package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.PopupWindow;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationActivity;
import cn.renletor.starlink.activity.BindingCarActivity;
import cn.renletor.starlink.activity.PrivacyNewAgreementsActivity;
import cn.renletor.starlink.activity.SecrecyAgreementsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * A user without a car binds one: the car owner's ID and password (H1006 step 2), both agreements, then
 * the owner's name, ID card and the SMS code to the account's phone (B1002, H1006 step 3); the app signs out.
 */
public class BindingCarTest extends LoginTestBase {

    private BindingCarActivity ownerForm(String id, String password) {
        login("starlink02", "pass2345");
        BindingCarActivity bind = open(BindingCarActivity.class, "action_binding_car", null);
        type(bind, R.id.et_owner_id, id);
        type(bind, R.id.et_owner_password, password);
        tap(bind, R.id.rel_confirm);
        return bind;
    }

    @Test
    public void noCarUserBindsTheirOwnCar() {
        // From the launcher: the home of a user without a car offers to bind one.
        startAndLogIn("starlink02", "pass2345");
        press("btn_controlcar_nocar_bind");
        follow();
        type("et_owner_id", "starlink07");
        type("et_owner_password", "pass7890");
        press("rel_confirm");
        follow();
        press("btn_privacynew_agree");
        follow();
        press("secrecy_agree");
        AccountActivationActivity form = (AccountActivationActivity) follow();
        assertEquals("13800000002", text(form, R.id.edit_activation_phonenum));

        press("relative_activation_certificates");
        waitFor("the ID types", () -> latestPopup() != null);
        tap(latestPopup().getContentView().findViewById(R.id.loop_ok));
        type("edit_activation_username", "李娜");
        type("edit_activation_identitycard", "310101199205124321");
        press("btn_activation_getauthcode");
        waitFor("the code to be sent", () -> server.store.smsCodes.containsKey("13800000002"));
        type("edit_activation_authcode", smsTo("13800000002"));
        press("btn_activation_confirm");
        waitForDialog("车辆绑定成功，请重新登录。");
        press("确定");
        assertEquals("LoginActivity", follow().getClass().getSimpleName());

        // The car is now on the account, which is an owner's account.
        assertEquals("LSTAR00000000007", login("starlink02", "pass2345").getVIN());
        assertEquals("1", server.store.user("starlink02").get("USER_IDENTITY"));
    }

    @Test
    public void aWrongOwnerPasswordIsRefusedAndCleared() {
        BindingCarActivity bind = ownerForm("starlink07", "wrongpw");
        waitForDialog("输入的信息与车主登记信息不一致，请确认。");
        closeDialog();
        assertEquals("", text(bind, R.id.et_owner_password));
    }

    @Test
    public void theOwnersPasswordStaysOutOfTheLog() {
        // The H1006 reply echoes the owner's ID and password; the app's log must not carry the password.
        BindingCarActivity bind = ownerForm("starlink07", "pass7890");
        assertEquals(PrivacyNewAgreementsActivity.class.getName(), waitForNext(bind));
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("pass7890"));
    }
}
