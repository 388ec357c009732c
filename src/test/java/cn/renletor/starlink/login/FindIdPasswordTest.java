/*
 * Drives the recover-ID screen two ways. From the launcher, the forgot-password link leads to it,
 * and a VIN and phone that match send the owner back to the login screen with the ID filled in. On
 * a directly opened screen, a phone that does not match the VIN ends in a refusal dialog.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.FindIdPasswordActivity;
import cn.renletor.starlink.activity.LoginActivity;

import org.junit.Test;

/** Recover the login ID from the car's VIN and the owner's phone (01052 sample picture, 01050). */
public class FindIdPasswordTest extends LoginTestBase {

    @Test
    public void ownerGetsTheIdBackOnTheLoginScreen() {
        startApp();
        press("忘记密码");
        follow();
        type("et_findid_vin", "LSTAR00000000001");
        type("et_findid_car", "13800000001");
        press("btn_findid_ok");
        // The cast fails the test unless the screen started after OK is the login screen.
        LoginActivity login = (LoginActivity) follow();
        assertEquals("starlink01", text(login, R.id.EditTextPin));
    }

    @Test
    public void aPhoneThatIsNotTheOwnersIsRefused() {
        FindIdPasswordActivity find = open(FindIdPasswordActivity.class, "findid", null);
        type(find, R.id.et_findid_vin, "LSTAR00000000001");
        type(find, R.id.et_findid_car, "13800000003");
        tap(find, R.id.btn_findid_ok);
        waitForDialog("未找到与车架号和手机号码相符的车主。");
    }
}
