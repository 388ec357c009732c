/*
 * Exercises the phone-key profile and car password screens reached from the home's myview tile. It
 * changes the nickname through the information screen's popup, changes the car password using the
 * old one, resets a forgotten password with an SMS code read from the server's store, and keeps a
 * collapsed settings section collapsed across a pause and resume. The password checks chain: each
 * success is confirmed by using the new password as the old one in a further change.
 */
package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SkbForgetPasswordActivity;
import cn.renletor.starlink.activity.SkbMyInformationActivity;
import cn.renletor.starlink.activity.SkbMySettingActivity;
import cn.renletor.starlink.activity.SkbSettingCarPasswordActivity;

import org.junit.Test;

/** The phone-key profile (nickname) and the car password (1001). */
public class SkbProfileTest extends SkbTestBase {

    @Test
    public void nicknameChanges() {
        homeOf("starlink01", "pass1234", "沪A12345");
        press("myview");
        SkbMyInformationActivity me = (SkbMyInformationActivity) follow();

        press("changemydataview");
        // The popup has no id to press, so it is taken from the screen's private field.
        PopupWindow pop = popup(me);
        ((EditText) pop.getContentView().findViewById(R.id.popmyusername)).setText("");
        tap(pop.getContentView().findViewById(R.id.submitview));
        waitForDialog("昵称请输入1-20位字符");
        closeDialog();

        pop = popup(me);
        ((EditText) pop.getContentView().findViewById(R.id.popmyusername)).setText("老张");
        tap(pop.getContentView().findViewById(R.id.submitview));
        waitForDialog("昵称修改成功");
        assertEquals("老张", ((TextView) me.findViewById(R.id.userNameTv)).getText().toString());
    }

    /** The nickname popup the screen shows. */
    private static PopupWindow popup(SkbMyInformationActivity me) {
        try {
            java.lang.reflect.Field f = SkbMyInformationActivity.class.getDeclaredField("promptBoxPopupWindow");
            f.setAccessible(true);
            // Returns null if the screen has not created the popup yet; the caller then fails on
            // getContentView.
            return (PopupWindow) f.get(me);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fills the three password fields and taps submit through tap, which clears the double-click
     * guard so that back-to-back attempts are not dropped.
     */
    private static void changePassword(SkbSettingCarPasswordActivity pw, String old, String now, String again) {
        ((EditText) pw.findViewById(R.id.ordpassword)).setText(old);
        ((EditText) pw.findViewById(R.id.newpassword)).setText(now);
        ((EditText) pw.findViewById(R.id.repeatpassword)).setText(again);
        tap(pw, R.id.submitbtn);
    }

    @Test
    public void carPasswordChangesWithTheOldOne() {
        homeOf("starlink08", "pass8901", "沪E11223");
        press("myview");
        follow();
        press("mysettingview");
        SkbMySettingActivity settings = (SkbMySettingActivity) follow();
        press("passwodview");
        SkbSettingCarPasswordActivity pw = (SkbSettingCarPasswordActivity) follow();

        // Five digits trip the length check, then a wrong six-digit old password is refused, and
        // then 123456, the password homeOf types on first use, succeeds and closes the screen.
        changePassword(pw, "12345", "654321", "654321");
        waitForDialog("请输入6位数字旧密码");
        closeDialog();
        changePassword(pw, "111111", "654321", "654321");
        waitForDialog("旧密码不正确");
        closeDialog();
        changePassword(pw, "123456", "654321", "654321");
        waitForDialog("新密码设置完成");
        closeDialog();
        assertEquals(true, pw.isFinishing());

        // The new password is now the one the server checks.
        tap(settings, R.id.passwodview);
        // The second change gives 654321 as the old password, so it succeeds only if the first
        // change reached the server.
        SkbSettingCarPasswordActivity again = next(settings, SkbSettingCarPasswordActivity.class);
        changePassword(again, "654321", "135790", "135790");
        waitForDialog("新密码设置完成");
    }

    /** A section the user collapsed stays collapsed when he comes back to the settings, and one tap on its header opens it. */
    @Test
    public void collapsedSectionOpensWithOneTapAfterComingBack() {
        homeOf("starlink01", "pass1234", "沪A12345");
        press("myview");
        follow();
        press("mysettingview");
        SkbMySettingActivity settings = (SkbMySettingActivity) follow();
        press("carvgbtn");
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.carViewvg).getVisibility());
        press("passwodview");
        follow().finish();

        // The settings screen's lifecycle is not driven when another screen opens and finishes, so
        // pause, stop, restart, start and resume are called by hand to mimic coming back.
        android.app.Instrumentation in = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(settings);
        in.callActivityOnStop(settings);
        in.callActivityOnRestart(settings);
        in.callActivityOnStart(settings);
        in.callActivityOnResume(settings);
        screen = settings;
        // settle lets anything posted during onResume run before the header is tapped.
        settle(1000);
        press("carvgbtn");
        // A single tap must reopen the section, so the state shown after resume has to match the
        // state the tap toggles from.
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.carViewvg).getVisibility());
    }

    @Test
    public void forgottenCarPasswordIsResetWithAnSmsCode() {
        homeOf("starlink01", "pass1234", "沪A12345");
        press("myview");
        follow();
        press("mysettingview");
        SkbMySettingActivity settings = (SkbMySettingActivity) follow();
        press("passwodview");
        follow();
        press("forgetpassword");
        SkbForgetPasswordActivity forgot = (SkbForgetPasswordActivity) follow();

        ((EditText) forgot.findViewById(R.id.edit_skbforget_phone)).setText("");
        tap(forgot, R.id.text_skbforget_getcode);
        waitForDialog("请输入手机号码");
        closeDialog();
        ((EditText) forgot.findViewById(R.id.edit_skbforget_phone)).setText("13800000001");
        tap(forgot, R.id.text_skbforget_getcode);
        // The store is read under its lock, as the server side writes it from another thread.
        waitFor("the SMS code", () -> {
            synchronized (server.store) {
                return server.store.smsCodes.containsKey("13800000001");
            }
        });
        String sms;
        synchronized (server.store) {
            sms = server.store.smsCodes.get("13800000001");
        }
        ((EditText) forgot.findViewById(R.id.edit_skbforget_code)).setText(sms);
        ((EditText) forgot.findViewById(R.id.edit_skbforget_newpassword)).setText("975310");
        ((EditText) forgot.findViewById(R.id.edit_skbforget_newpassword1)).setText("975310");
        // Sending the SMS code with the twice-typed new password resets the car password without
        // the old one.
        tap(forgot, R.id.text_skbforget_send);
        waitForDialog("新密码设置完成");
        closeDialog();

        // The reset password is the one the car password change now takes.
        tap(settings, R.id.passwodview);
        SkbSettingCarPasswordActivity again = next(settings, SkbSettingCarPasswordActivity.class);
        changePassword(again, "975310", "123456", "123456");
        waitForDialog("新密码设置完成");
    }
}
