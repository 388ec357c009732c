/*
 * Exercises the forgotten-password screen, where an owner ID brings up a popup with the masked
 * reserved phone. Confirming sends the code to that phone, while cancelling leads to the VIN
 * screen, where another phone is named. setNewPassword waits for the code the backend recorded,
 * types it with the new password twice and waits for the screen to finish. canLogIn then proves
 * the new password by calling the login request directly and expecting 001000. A third case checks
 * the two input refusals.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.ForgotPasswordActivity;
import cn.renletor.starlink.activity.VinInputActivity;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;

import org.junit.Test;

/**
 * Reset a forgotten password: the owner ID finds the reserved phone (33003); the code goes to it
 * (34001), or to a phone the owner names with the car's VIN (VinInput, 33004); the new password is set (33002).
 */
public class ForgotPasswordTest extends LoginTestBase {

    /** The screen has no ActivityFactory action in this tree; it is started with the form parameters a form gets. */
    private ForgotPasswordActivity openForgot() {
        // The form parameters are built as for the vininput_action item, then formId, formClass
        // and resId are set so the screen loads the forgot-password layout under its own form.
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("vininput_action"));
        params.putString("formId", "forgot_password");
        params.putString("formClass", ForgotPasswordActivity.class.getName());
        params.putInt("resId", R.layout.activity_forgot_password);
        return start(ForgotPasswordActivity.class, new Intent(app, ForgotPasswordActivity.class).putExtra("formParams", params));
    }

    /**
     * Looks the id up in the content of the popup shown last, so it must follow a waitForPopup.
     */
    private static void tapInPopup(int id) {
        PopupWindow p = latestPopup();
        View v = p.getContentView().findViewById(id);
        tap(v);
    }

    private void setNewPassword(ForgotPasswordActivity forgot, String phone, String password) {
        // The code is read only once the backend store holds an entry for this phone; settle then
        // lets replies already sent be handled before typing.
        waitFor("the code", () -> server.store.smsCodes.containsKey(phone));
        settle();
        type(forgot, R.id.input_getCode, smsTo(phone));
        type(forgot, R.id.input_password, password);
        type(forgot, R.id.input_password_again, password);
        tap(forgot, R.id.update_password_ok);
        // waitFor gives up after 20 s, so a change the screen never completes fails the test here.
        waitFor("the screen to close", forgot::isFinishing);
    }

    private void canLogIn(String id, String password) {
        GBookUser user = new GBookUser();
        // Logs in without any screen: the request is built, its reply is parsed into a throwaway
        // user, and 001000 is the reply code the assertion requires.
        assertEquals("001000", AuthConnector.getInstance().receiveLogin(
                AuthConnector.getInstance().requestLoginRegular(id, password, "true", "false", app), user));
    }

    @Test
    public void codeToTheReservedPhoneResetsThePassword() {
        ForgotPasswordActivity forgot = openForgot();
        type(forgot, R.id.input_id, "starlink01");
        tap(forgot, R.id.getCode);
        // The reserved phone is shown masked: for 13800000001 the first three and last four digits
        // stay, giving 138****0001.
        waitForPopup("138****0001");
        tapInPopup(R.id.YES);
        setNewPassword(forgot, "13800000001", "newpass01");
        canLogIn("starlink01", "newpass01");
    }

    @Test
    public void ownerNamesAnotherPhoneWithTheVin() {
        ForgotPasswordActivity forgot = openForgot();
        type(forgot, R.id.input_id, "starlink03");
        tap(forgot, R.id.getCode);
        waitForPopup("138****0003");
        // Cancelling instead of confirming leads to the VIN screen, which carries the typed ID
        // over.
        tapInPopup(R.id.cancel);
        VinInputActivity vin = next(forgot, VinInputActivity.class);
        assertEquals("starlink03", text(vin, R.id.vin_input_id));
        type(vin, R.id.vin_input_vin, "000003");
        type(vin, R.id.vin_input_phone, "13912345678");
        tap(vin, R.id.vin_getCode);
        waitFor("the VIN screen to close", vin::isFinishing);
        // The phone named on the VIN screen, not the reserved one, gets the code, and the forgot
        // screen shows it in its phone field.
        waitFor("the code", () -> server.store.smsCodes.containsKey("13912345678"));
        settle();
        assertEquals("13912345678", text(forgot, R.id.input_phone));
        setNewPassword(forgot, "13912345678", "newpass03");
        canLogIn("starlink03", "newpass03");
    }

    @Test
    public void missingIdAndUnequalPasswordsAreRefused() {
        ForgotPasswordActivity forgot = openForgot();
        tap(forgot, R.id.getCode);
        waitForPopup("请填写车主ID。");
        type(forgot, R.id.input_id, "starlink01");
        type(forgot, R.id.input_getCode, "123456");
        type(forgot, R.id.input_password, "newpass01");
        type(forgot, R.id.input_password_again, "newpass02");
        tap(forgot, R.id.update_password_ok);
        waitForPopup("变更后的密码两次输入不一致。");
        // The backend restarts for each test, so an entry for starlink01's reserved phone could
        // only come from this test; neither refusal reached the code request.
        assertTrue(!server.store.smsCodes.containsKey("13800000001"));
    }
}
