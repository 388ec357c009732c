package cn.renletor.starlink.skb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Phone-key tests: the backend stand-in on 127.0.0.1:18080 (one per test class), a user logged in
 * through the app's own login call, and screens opened as ActivityFactory opens them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class SkbTestBase {
    protected static BackendServer server;
    protected Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK managers are process singletons holding the first context; each test has a new application.
        reset("jp.co.melneren.skcsdk.SkcLinkManager", "instance");
        reset("jp.co.melneren.skbsdk.SKBLinkManager", "mInstance");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppMain.initialize();
        AuthConnector.getInstance().installServiceKey(app, true);
    }

    private static void reset(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logs in through the app's ID login (99001), as the login screen does. */
    protected void login(String id, String password) {
        String xml = AuthConnector.getInstance().requestLoginRegular(id, password, "true", "false", app);
        GBookUser user = new GBookUser();
        assertEquals("001000", AuthConnector.getInstance().receiveLogin(xml, user));
        AppMain.setGBookUser(user);
    }

    /** Starts the screen of an ActivityFactory action with the extras its caller adds. */
    protected <T extends Activity> T open(Class<T> cls, String action, Bundle extras) {
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(action));
        if (extras != null) params.putAll(extras);
        Intent intent = new Intent(app, cls);
        intent.putExtra("formParams", params);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the activity started last, built and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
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

    /** The texts of the dialog shown last ("" when none). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.getWindow() == null) return "";
        List<String> out = new ArrayList<>();
        texts(d.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    protected static void texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Presses the dialog's confirm button ("确认"/"确定"/"OK"), or closes it. */
    protected static void closeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return;
        View ok = find(d.getWindow().getDecorView(), "确认", "确定", "OK");
        if (ok != null) ok.performClick(); else d.dismiss();
        idle();
    }

    private static View find(View v, String... labels) {
        if (v instanceof TextView && v.hasOnClickListeners())
            for (String l : labels) if (l.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), labels);
                if (f != null) return f;
            }
        return null;
    }

    /** Waits for a dialog whose text contains the message. */
    protected static void waitForDialog(String message) {
        waitFor("dialog \"" + message + "\"", () -> dialogText().contains(message));
    }

    /** Taps a view as a user does, a while after any earlier tap (the screens drop taps in quick succession). */
    protected static void tap(View v) {
        try {
            Field f = Class.forName("cn.renletor.starlink.util.Utils").getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }
}
