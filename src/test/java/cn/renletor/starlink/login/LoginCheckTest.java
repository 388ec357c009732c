package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginCheckActivity;

import org.junit.Test;

/** Re-enter the password before a protected screen (login-check with the screen as lastAction; 99001). */
public class LoginCheckTest extends LoginTestBase {

    private LoginCheckActivity check(String phone, String lastAction) {
        app.getSharedPreferences("tellnum", 0).edit().putString("lastLoginId", phone).commit();
        Bundle extras = new Bundle();
        extras.putString("lastAction", lastAction);
        return open(LoginCheckActivity.class, "login-check", extras);
    }

    static {
        // The G-BOOK top's pull-to-refresh header re-posts its scroll checker while the clock stands still: let time pass.
        Thread clock = new Thread(() -> {
            while (true) android.os.SystemClock.sleep(16);
        });
        clock.setDaemon(true);
        clock.start();
    }

    @Test
    public void theRightPasswordOpensTheProtectedScreen() {
        // From the launcher: 车况 tab, its G-BOOK tab (the legacy top for starlink21's car), 我的车辆设置.
        startAndLogIn("starlink21", "pass2121");
        press("relative_tab_carlife");
        follow();
        press("g_book_layout");
        follow();
        press("gbook_mycar_setting");
        LoginCheckActivity check = (LoginCheckActivity) follow();
        assertEquals("starlink21", text(check, R.id.EditTextPin));
        type("EditTextPassword", "pass2121");
        press("ButtonLogin");
        assertEquals("MyCarSettingTopActivity", follow().getClass().getSimpleName());
        assertTrue(AppMain.isAuthorizationChecked("mycar-setting"));
    }

    @Test
    public void anotherOwnerChecksInToo() {
        login("starlink03", "pass3456");
        LoginCheckActivity check = check("13800000003", "mycar-remote-check");
        type(check, R.id.EditTextPassword, "pass3456");
        tap(check, R.id.ButtonLogin);
        // starlink03 has not signed the privacy policy: it comes first, the protected screen after.
        assertEquals("cn.renletor.starlink.activity.PrivacyNewAgreementsActivity", nextScreen(check));
    }

    @Test
    public void shortOrWrongPasswordIsRefused() {
        login("starlink01", "pass1234");
        LoginCheckActivity check = check("13800000001", "mycar-remote-check");
        type(check, R.id.EditTextPassword, "abc");
        tap(check, R.id.ButtonLogin);
        assertEquals("密码至少6位，请重新输入。", text(check, R.id.login_text_log));
        type(check, R.id.EditTextPassword, "wrong999");
        tap(check, R.id.ButtonLogin);
        waitFor("the login message", () -> text(check, R.id.login_text_log).equals("ID或密码错误，请重新输入。"));
    }
}
