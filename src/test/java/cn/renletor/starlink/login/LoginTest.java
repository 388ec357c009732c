/*
 * Covers password login: by ID and by phone number to the home screen, the app's messages for a
 * wrong or empty password, the timing of the message line, and the dialog an activated account
 * gets. submit opens a fresh login screen for each attempt, so each check starts from empty
 * fields.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginActivity;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;

/** Log in with the login ID or the phone number and a password (99001, then C2001) to the home screen. */
public class LoginTest extends LoginTestBase {

    private LoginActivity submit(String id, String password) {
        LoginActivity login = open(LoginActivity.class, "login", null);
        type(login, R.id.EditTextPin, id);
        type(login, R.id.EditTextPassword, password);
        tap(login, R.id.ButtonLogin);
        return login;
    }

    @Test
    public void ownerLogsInWithIdAndReachesHome() {
        // startAndLogIn returns the screen reached; the user record then carries the ID and the
        // car's VIN.
        assertEquals("SocControlCarActivity", startAndLogIn("starlink01", "pass1234").getClass().getSimpleName());
        assertEquals("starlink01", AppMain.getGBookUser().getUserId());
        assertEquals("LSTAR00000000001", AppMain.getGBookUser().getVIN());
    }

    @Test
    public void userLogsInWithPhoneNumber() {
        LoginActivity login = submit("13800000002", "pass2345");
        // nextScreen only waits for the start and takes it off the queue; the home screen itself
        // is not built.
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", nextScreen(login));
        assertEquals("5", AppMain.getGBookUser().getUserIdentity());
    }

    @Test
    public void wrongPasswordShowsTheAppsMessage() {
        LoginActivity login = submit("starlink01", "wrong99");
        waitFor("the login message", () -> text(login, R.id.login_text_log).equals("ID或密码错误，请重新输入。"));
        // A new screen is opened for the empty-password case, and its message is read at once,
        // without waiting.
        LoginActivity empty = submit("starlink01", "");
        assertEquals("请输入密码", text(empty, R.id.login_text_log));
    }

    @Test
    public void aSecondMessageStaysItsFourSeconds() {
        // Each message shows for 4 s; the first message's timer must not hide the next one early.
        LoginActivity login = submit("", "");
        assertEquals("请输入登录ID", text(login, R.id.login_text_log));
        // Three seconds in, before the first message's 4 s are up, the second message replaces it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        type(login, R.id.EditTextPin, "starlink01");
        tap(login, R.id.ButtonLogin);
        assertEquals("请输入密码", text(login, R.id.login_text_log));
        // At 5 s the first message's timer (due at 4 s) has run, yet the line stays visible; by 8
        // s the second one's (due at 7 s) has hidden it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_text_log).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_text_log).getVisibility());
    }

    @Test
    public void activatedAccountIsToldItsPhone() {
        // starlink04's ID login answers 101806 (activated: sign in by SMS); the app looks up the bound phone (98001).
        submit("starlink04", "pass4567");
        waitForDialog("13800000004");
    }
}
