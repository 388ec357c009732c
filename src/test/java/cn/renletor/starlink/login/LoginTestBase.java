package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AccountActivationActivity;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.LoginActivity;
import cn.renletor.starlink.activity.PasswordSetActivity;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login-part tests: the backend stand-in on 127.0.0.1:18080 (restarted for each test, so each starts from
 * data.xml), the start-up state the splash screen leaves (directory, login status, message
 * catalogue), and screens opened as ActivityFactory opens them; AppTestBase's helpers go the user's way.
 */
public abstract class LoginTestBase extends AppTestBase {

    @After
    public void restartBackend() throws Exception {
        server.stop();
        // The directory's URLs name port 18080; another run holding it is waited for.
        for (int i = 0; ; i++) {
            try {
                server = BackendServer.start();
                return;
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @Override
    @Before
    public void setUpApp() {
        super.setUpApp();
        // As after an earlier start of this version (the splash screen records it).
        app.getSharedPreferences("PrefApp", 0).edit().putString("AppLastVersion", AppMain.getVersion()).commit();
        AppMain.setLoginStatus(AuthConnector.getInstance().checkLoginStatus(app));
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    /** Signs in on the login screen (99001 and the user data the app keeps); the screen it goes on to is not opened. */
    protected GBookUser login(String id, String password) {
        LoginActivity login = open(LoginActivity.class, "login", null);
        ((TextView) login.findViewById(R.id.EditTextPin)).setText(id);
        ((TextView) login.findViewById(R.id.EditTextPassword)).setText(password);
        tap(login.findViewById(R.id.ButtonLogin));
        nextScreen(login);
        assertEquals(id.startsWith("1") ? AppMain.getGBookUser().getPHONE_NUMBER() : AppMain.getGBookUser().getUserId(), id);
        return AppMain.getGBookUser();
    }

    /** From the launcher: an unactivated owner logs in and signs both agreements; ends on the activation form. */
    protected AccountActivationActivity activationForm(String id, String password) {
        startAndLogIn(id, password);
        press("btn_privacynew_agree");
        follow();
        press("secrecy_agree");
        return (AccountActivationActivity) follow();
    }

    /** From the launcher: starlink05 activates with an ID card, name, phone and the SMS code; ends on the password form. */
    protected PasswordSetActivity activateOwner() {
        activationForm("starlink05", "pass5678");
        press("relative_activation_certificates");
        waitFor("the ID types", () -> latestPopup() != null);
        tap(latestPopup().getContentView().findViewById(R.id.loop_ok));
        assertEquals("居民身份证", ((TextView) view("text_activation_certificatestype")).getText().toString());
        type("edit_activation_username", "赵磊");
        type("edit_activation_identitycard", "110101199003071234");
        type("edit_activation_phonenum", "13800000005");
        press("btn_activation_getauthcode");
        waitFor("the code to be sent", () -> !view("btn_activation_getauthcode").isEnabled());
        type("edit_activation_authcode", smsTo("13800000005"));
        press("btn_activation_confirm");
        waitForDialog("激活成功。");
        press("确定");
        return (PasswordSetActivity) follow();
    }

    /** The SMS code the stand-in last sent to the phone. */
    protected static String smsTo(String phone) {
        synchronized (server.store) {
            String code = server.store.smsCodes.get(phone);
            assertNotNull("no SMS code sent to " + phone, code);
            return code;
        }
    }

    /** Starts the screen of an ActivityFactory action with the extras its caller adds. */
    protected <T extends Activity> T open(Class<T> cls, String action, Bundle extras) {
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(action));
        if (extras != null) params.putAll(extras);
        Intent intent = new Intent(app, cls);
        intent.putExtra("formParams", params);
        return start(cls, intent);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the activity started last, built and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Waits until the app has started a screen and takes it off the queue; returns its class name. */
    protected static String nextScreen(Activity from) {
        waitForNext(from);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits until the app has started a screen (left on the queue for next()); returns its class name. */
    protected static String waitForNext(Activity from) {
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background calls answer meanwhile). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets half a second pass, as a user reading an SMS does, so replies already sent are handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The texts of the dialog shown last ("" when none). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.getWindow() == null) return "";
        List<String> out = new ArrayList<>();
        texts(d.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    /** The popup window shown last (null when none). */
    protected static PopupWindow latestPopup() {
        ShadowApplication a = Shadow.extract(RuntimeEnvironment.getApplication());
        return a.getLatestPopupWindow();
    }

    /** The texts of the popup window shown last ("" when none). */
    protected static String popupText() {
        PopupWindow p = latestPopup();
        if (p == null || !p.isShowing()) return "";
        List<String> out = new ArrayList<>();
        texts(p.getContentView(), out);
        return String.join("\n", out);
    }

    protected static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    protected static void waitForDialog(String message) {
        waitFor("dialog \"" + message + "\"", () -> dialogText().contains(message));
    }

    protected static void waitForPopup(String message) {
        waitFor("popup \"" + message + "\"", () -> popupText().contains(message));
    }

    /** Presses the dialog's confirm button ("确认"/"确定"/"OK"), or closes it. */
    protected static void closeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return;
        View ok = find(d.getWindow().getDecorView(), "确认", "确定", "OK");
        if (ok != null) ok.performClick(); else d.dismiss();
        idle();
    }

    protected static View find(View v, String... labels) {
        if (v instanceof TextView && v.hasOnClickListeners())
            for (String l : labels) if (l.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), labels);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps a view as a user does, a while after any earlier tap (the screens drop taps in quick succession). */
    protected static void tap(View v) {
        for (String f : new String[]{"lastClickTime", "twolastClickTime"}) {
            try {
                Field field = Class.forName("cn.renletor.starlink.util.Utils").getDeclaredField(f);
                field.setAccessible(true);
                field.setLong(null, 0L);
            } catch (NoSuchFieldException e) {
                // not every gate exists
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
