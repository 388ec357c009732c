package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;

import android.widget.PopupWindow;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationActivity;
import cn.renletor.starlink.activity.BindingCarActivity;
import cn.renletor.starlink.activity.PrivacyNewAgreementsActivity;
import cn.renletor.starlink.activity.SecrecyAgreementsActivity;

import org.junit.Test;

/**
 * Job 12: a user without a car binds one: the car owner's ID and password (H1006 step 2), both agreements, then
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

    private void bind(String card, String password, String ownerName, String ownerIdCard, String vin) {
        BindingCarActivity bind = ownerForm(card, password);
        waitForNext(bind);
        PrivacyNewAgreementsActivity privacy = next(bind, PrivacyNewAgreementsActivity.class);
        tap(privacy, R.id.btn_privacynew_agree);
        SecrecyAgreementsActivity secrecy = next(privacy, SecrecyAgreementsActivity.class);
        tap(secrecy, R.id.secrecy_agree);
        AccountActivationActivity form = next(secrecy, AccountActivationActivity.class);
        assertEquals("13800000002", text(form, R.id.edit_activation_phonenum));

        tap(form, R.id.relative_activation_certificates);
        waitFor("the ID types", () -> latestPopup() != null);
        PopupWindow types = latestPopup();
        tap(types.getContentView().findViewById(R.id.loop_ok));
        type(form, R.id.edit_activation_username, ownerName);
        type(form, R.id.edit_activation_identitycard, ownerIdCard);
        tap(form, R.id.btn_activation_getauthcode);
        waitFor("the code to be sent", () -> server.store.smsCodes.containsKey("13800000002"));
        type(form, R.id.edit_activation_authcode, smsTo("13800000002"));
        tap(form, R.id.btn_activation_confirm);
        waitForDialog("车辆绑定成功，请重新登录。");
        closeDialog();
        assertEquals("cn.renletor.starlink.activity.LoginActivity", nextScreen(form));

        // The car is now on the account, which is an owner's account.
        assertEquals(vin, login("starlink02", "pass2345").getVIN());
        assertEquals("1", server.store.user("starlink02").get("USER_IDENTITY"));
    }

    @Test
    public void noCarUserBindsTheirOwnCar() {
        bind("starlink07", "pass7890", "李娜", "310101199205124321", "LSTAR00000000007");
    }

    @Test
    public void noCarUserBindsAnotherOwnersCar() {
        bind("starlink05", "pass5678", "赵磊", "110101199003071234", "LSTAR00000000005");
    }

    @Test
    public void aWrongOwnerPasswordIsRefusedAndCleared() {
        BindingCarActivity bind = ownerForm("starlink07", "wrongpw");
        waitForDialog("输入的信息与车主登记信息不一致，请确认。");
        closeDialog();
        assertEquals("", text(bind, R.id.et_owner_password));
    }
}
