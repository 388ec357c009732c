/*
 * Robolectric tests that drive the app's vehicle-ownership screens the way a user would, by typing
 * into fields, tapping buttons and answering dialogs, then checking which screen opens next and
 * what the server's store now holds for each account. smsCode, ownerCheck and newHolder chain
 * together: ownerCheck types an ID number and then runs smsCode with the owner's phone, and
 * newHolder types a name and then runs smsCode with the new holder's phone. Each helper ends with
 * a tap, so the caller waits for the dialog or screen that follows. After each flow finishes, the
 * tests read user(...) lists to confirm the server's state.
 */
package cn.renletor.starlink.vehicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AddAuthorizedUserActivity;
import cn.renletor.starlink.activity.AuthorizationGrantedActivity;
import cn.renletor.starlink.activity.AuthorizeOtherAuthenticationActivity;
import cn.renletor.starlink.activity.AuthorizeOtherUsersActivity;
import cn.renletor.starlink.activity.CancelAuthorizationActivity;
import cn.renletor.starlink.activity.CancleDisclaimerActivity;
import cn.renletor.starlink.activity.LoginActivity;
import cn.renletor.starlink.activity.OwnershipSettingActivity;
import cn.renletor.starlink.activity.TransferControlActivity;
import cn.renletor.starlink.activity.TransferControlSettingPersonActivity;
import cn.renletor.starlink.activity.TransferOwnershipActivity;
import cn.renletor.starlink.activity.TransferOwnershipSettingPersonActivity;
import cn.renletor.starlink.carhome.CarHomeTestBase;

import org.junit.Test;

/** Jobs of the Vehicles part: authorise a driver, give up a grant, transfer or waive ownership, transfer control.
 *  Nothing in the code opens the screens of the last three (cancel_authorization, ownership_setting, transfer_control), so their
 *  tests open them directly; authorising goes from the launcher. */
public class OwnershipTest extends CarHomeTestBase {

    /** Fills a phone, asks for the SMS code and types the code the stand-in sent. */
    private static void smsCode(Activity a, int phone, String number, int get, int success, int code) {
        type(a, phone, number);
        tap(a, get);
        // The code is read only after the success layout shows, which marks the request as
        // answered; reading it earlier could find no code sent to that number yet.
        waitFor("the SMS code", () -> a.findViewById(success).getVisibility() == android.view.View.VISIBLE);
        type(a, code, smsTo(number));
    }

    /** The owner's own check (E3001) on the transfer screens: ID number, phone and SMS code. */
    private static void ownerCheck(Activity a, String id) {
        // The phone is fixed to 13800000008, so this check fits only the starlink08 owner; the ID
        // number varies so that a wrong one can be tried.
        type(a, R.id.transfer_ownership_idcard_number, id);
        smsCode(a, R.id.transfer_ownership_telphone, "13800000008", R.id.transfer_ownership_verification_code_get,
                R.id.transfer_ownership_code_success_layout, R.id.transfer_ownership_verification_code);
        // The result differs by test (a success dialog, an error dialog or the next screen), so
        // the caller waits for it.
        tap(a, R.id.transfer_ownership_button);
    }

    /** The new holder on the setting-person screens: name, phone and the SMS code sent to that phone. */
    private static void newHolder(Activity a, String name, String phone) {
        // Both setting-person screens, ownership and control, use the same transfer_control_person
        // ids, so one helper serves both.
        type(a, R.id.transfer_control_person_name, name);
        smsCode(a, R.id.transfer_control_person_telphone, phone, R.id.transfer_control_person_verification_code_get,
                R.id.transfer_control_person_code_success_layout, R.id.transfer_control_person_verification_code);
        tap(a, R.id.transfer_control_person_button);
    }

    @Test
    public void aDriverGivesUpTheGrantSheHolds() {
        login("starlink09", "pass9012");
        // Opened with no extras, straight after logging in as the driver starlink09.
        CancelAuthorizationActivity cancel = open(CancelAuthorizationActivity.class, "cancel_authorization", null);
        type(cancel, R.id.cancel_idcard_number, "310101199509090027");
        type(cancel, R.id.cacel_telphone, "13800000009");
        tap(cancel, R.id.cancel_verification_code_get);
        // Typing the code before this wait could race the request for it.
        waitFor("the SMS code", () -> cancel.findViewById(R.id.code_success_layout).getVisibility() == android.view.View.VISIBLE);

        // A wrong code: E3005 refuses and the app shows why.
        type(cancel, R.id.cancel_verification_code, "000000".equals(smsTo("13800000009")) ? "111111" : "000000");
        // The code typed above differs from the sent one in every case: if the sent code is 000000
        // it types 111111, otherwise 000000. The confirm dialog comes before the server refuses
        // the code.
        tap(cancel, R.id.cancel_authorization_button);
        waitForDialog("取消授权后将无法使用该车辆");
        pressInDialog("确定");
        waitForDialog("验证码错误，请重新输入。");
        closeDialog();

        // Only the code changes, and the ID number and phone from the first try stay in place; the
        // same confirm dialog is answered again.
        type(cancel, R.id.cancel_verification_code, smsTo("13800000009"));
        tap(cancel, R.id.cancel_authorization_button);
        waitForDialog("取消授权后将无法使用该车辆");
        pressInDialog("确定");
        // The grant is stored on the owner's account, so success shows as starlink08's authorized
        // list being emptied.
        assertEquals(LoginActivity.class.getName(), nextScreen(cancel));
        assertTrue(user("starlink08").list("authorized").isEmpty());
    }

    @Test
    public void theOwnerHandsTheCarToAnotherAccount() {
        login("starlink08", "pass8901");
        OwnershipSettingActivity setting = open(OwnershipSettingActivity.class, "ownership_setting", null);
        tap(setting, R.id.transfer_ownership_layout);
        waitForDialog("是否将车主身份移交给他人？");
        pressInDialog("确定");
        // next builds the screen the setting screen started after the dialog; nextAfter is used
        // where a server answer has to arrive first.
        TransferOwnershipActivity check = next(setting, TransferOwnershipActivity.class);
        ownerCheck(check, "310101198806060018");
        TransferOwnershipSettingPersonActivity person = nextAfter(check, TransferOwnershipSettingPersonActivity.class);

        // A name that is not the phone's owner's is refused.
        newHolder(person, "王五", "13800000003");
        // The confirm dialog appears before the server is asked, so the name mismatch is reported
        // only after 确定.
        waitForDialog("确定将车辆移交给该用户吗？");
        pressInDialog("确定");
        waitForDialog("新车主的姓名与手机号码不一致，请确认。");
        closeDialog();

        // Only the name is retyped; the phone and SMS code from the first try are sent again with
        // it.
        type(person, R.id.transfer_control_person_name, "王芳");
        tap(person, R.id.transfer_control_person_button);
        waitForDialog("确定将车辆移交给该用户吗？");
        pressInDialog("确定");
        assertEquals(LoginActivity.class.getName(), nextScreen(person));
        // The moved car shows as starlink03's second car, and starlink08 is left with one.
        assertEquals("LSTAR00000000009", user("starlink03").list("car").get(1).get("VIN"));
        assertEquals(1, user("starlink08").list("car").size());
    }

    @Test
    public void theOwnerWaivesTheCar() {
        login("starlink08", "pass8901");
        OwnershipSettingActivity setting = open(OwnershipSettingActivity.class, "ownership_setting", null);
        tap(setting, R.id.disclaimer_layout);
        waitForDialog("放弃所有权后该车将从您的账号中移除");
        pressInDialog("确定");
        CancleDisclaimerActivity waive = next(setting, CancleDisclaimerActivity.class);
        type(waive, R.id.cancle_disclaimer_idcard_number, "310101198806060018");
        smsCode(waive, R.id.cancle_disclaimer_telphone, "13800000008", R.id.cancle_disclaimer_verification_code_get,
                R.id.cancle_disclaimer_code_success_layout, R.id.cancle_disclaimer_verification_code);
        tap(waive, R.id.cancle_disclaimer_button);
        waitForDialog("确定放弃该车的所有权吗？");
        pressInDialog("确定");
        assertEquals(LoginActivity.class.getName(), nextScreen(waive));
        // Waiving removes the RX300 (…09), so only the ES260 (…08) remains.
        assertEquals(1, user("starlink08").list("car").size());
        assertEquals("LSTAR00000000008", user("starlink08").list("car").get(0).get("VIN"));
    }

    @Test
    public void theOwnerTransfersControl() {
        login("starlink08", "pass8901");
        TransferControlActivity check = open(TransferControlActivity.class, "transfer_control", null);
        // A wrong ID number: E3001 refuses with the app's two-button message.
        ownerCheck(check, "310101198806060000");
        // Pressing 重新输入 keeps this screen open, with the phone and code still filled in.
        waitForDialog("证件号码与登记信息不一致，请确认。");
        pressInDialog("重新输入");

        // The button is tapped directly rather than through ownerCheck, so no new SMS code is
        // requested.
        type(check, R.id.transfer_ownership_idcard_number, "310101198806060018");
        tap(check, R.id.transfer_ownership_button);
        TransferControlSettingPersonActivity person = nextAfter(check, TransferControlSettingPersonActivity.class);
        newHolder(person, "王芳", "13800000003");
        waitForDialog("确定将车辆控制权移交给该用户吗？");
        pressInDialog("确定");
        assertEquals(LoginActivity.class.getName(), nextScreen(person));
        // A control transfer lands the car at the same place in starlink03's list as an ownership
        // transfer does.
        assertEquals("LSTAR00000000009", user("starlink03").list("car").get(1).get("VIN"));
    }

    @Test
    public void theOwnerAuthorisesADriverAndTicksHerRights() {
        // From the launcher: Mine -> vehicle settings -> the ES260 -> authorise other users.
        startAndLogIn("starlink08", "pass8901");
        press("relative_tab_mine");
        follow();
        press("relative_setting_car");
        follow();
        press("ES260");
        follow();
        // The authorise row becomes visible only once the car detail has loaded, so it is not
        // pressed earlier.
        waitFor("the car detail", () -> view("text_mv_cardetail_authorize").getVisibility() == android.view.View.VISIBLE);
        press("text_mv_cardetail_authorize");
        AuthorizeOtherUsersActivity top = (AuthorizeOtherUsersActivity) follow();
        androidx.recyclerview.widget.RecyclerView list = top.findViewById(R.id.listView_authorization_other_user);
        // The owner already has one driver, and the new grant is added after her.
        waitFor("the drivers", () -> list.getAdapter() != null && list.getChildCount() == 1);
        press("authorize_other_users_button");

        // The owner's own check (E3001), then the driver by name, ID number, phone and her SMS code (H2001).
        AuthorizeOtherAuthenticationActivity auth = (AuthorizeOtherAuthenticationActivity) follow();
        ownerCheck(auth, "310101198806060018");
        // The success dialog must be closed before the next screen is taken from this one.
        waitForDialog("身份验证成功");
        closeDialog();
        AddAuthorizedUserActivity add = next(auth, AddAuthorizedUserActivity.class);
        type(add, R.id.add_authorize_user_name, "王芳");
        type(add, R.id.add_authorize_user_idcard, "110101199002020022");
        smsCode(add, R.id.add_authorize_user_phonenumber, "13800000003", R.id.add_authorize_user_code_get,
                R.id.add_authorize_user_code_success_layout, R.id.add_authorize_user_code);
        tap(add, R.id.add_authorize_user_sure_button);

        // Her rights are ticked and sent (H2004); the list opens again.
        AuthorizationGrantedActivity granted = nextAfter(add, AuthorizationGrantedActivity.class);
        tap(granted, R.id.granted_car_location);
        tap(granted, R.id.granted_car_information);
        // granted_sur_auth sends the ticked rights, since the very next screen is the list again.
        tap(granted, R.id.granted_sur_auth);
        assertEquals(AuthorizeOtherUsersActivity.class.getName(), nextScreen(granted));
        // Index 1, because the existing driver's grant stays at index 0.
        java.util.Map<String, String> grant = user("starlink08").list("authorized").get(1);
        assertEquals("13800000003", grant.get("USER_PHONE"));
        assertEquals("101", grant.get("RULE1") + grant.get("RULE2") + grant.get("RULE3"));
    }

    /** Waits for the screen an answer opens, then builds it. */
    private <T extends Activity> T nextAfter(Activity from, Class<T> cls) {
        // next alone would look for the started screen before the answer that starts it has
        // arrived.
        waitForNext(from);
        return next(from, cls);
    }
}
