package com.quariria.dk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import cn.renletor.starlink.util.DkHelp;

/**
 * Runs the key plugin against the backend stand-in on 127.0.0.1:18080 (fresh for every test), on a
 * phone with location allowed, notifications on, Bluetooth on and a network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DkPluginTestBase {
    protected Application app;
    private BackendServer server;
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void phoneAndServer() throws Exception {
        server = BackendServer.start(18080);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric restarts the clock for each test but the double-tap guard keeps the last tap's time.
        java.lang.reflect.Field lastTap = com.quariria.dk.util.QuaririaPluginDeviceUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000);
    }

    @After
    public void stopServer() {
        // The plugin's state holders are process-wide: screens left open would keep observing them.
        for (ActivityController<?> c : screens) {
            if (c.get().isDestroyed()) continue;
            try {
                c.pause().stop();
            } catch (RuntimeException alreadyStopped) {
                // stopped by the test already
            }
            c.destroy();
        }
        DkHelp.DkLoginOut();
        settle(200);
        server.stop();
    }

    /** The main app's side: log in and ask for the key ticket (D2001), then hand it to the plugin. */
    protected void login(String id, String password) throws Exception {
        String passport = post("/spml/99001", "", "Authorization", "GBOOK ID=" + id + ";PASS=" + password + ";PIN=0");
        String reply = post("/spml/99002", "<SPML><COMMON><SESSION><USER_GUID/></SESSION></COMMON></SPML>",
                "X-Servicekey", "D2001", "X-Passport", passport);
        DkHelp.DkLoingIn(reply.replaceAll("(?s).*<ACCESS_TOKEN>([^<]*)</ACCESS_TOKEN>.*", "$1"));
        settle(300);
    }

    private static String post(String path, String body, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        for (int i = 0; i < headers.length; i += 2) c.setRequestProperty(headers[i], headers[i + 1]);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        String text = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String passport = c.getHeaderField("X-Set-Passport");
        return passport != null ? passport : text;
    }

    /** Lets the plugin's HTTP calls finish and their results reach the main thread. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the plugin work until the condition holds (at most 10 s). */
    protected static void until(String what, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            settle(0);
        }
    }

    /** Skips the plugin's double-tap guard (500 ms) before the next tap. */
    protected static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        v.performClick();
    }

    /** The shown text view whose text is the given one, or only contains it when partly is set. */
    protected static View find(View root, String text, boolean partly) {
        if (root instanceof TextView && root.isShown()) {
            String t = ((TextView) root).getText().toString();
            if (partly ? t.contains(text) : t.equals(text)) return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text, partly);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The list row (RecyclerView item) a view sits in. */
    protected static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    protected static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, false);
    }

    protected static View findPart(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, true);
    }

    protected static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), text, false);
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c;
    }

    /** Starts the screen the given one asked for, as the system would, with the given one stopped. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> next(ActivityController<? extends Activity> from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen started from " + from.get());
        if (intent.getComponent() == null) {
            android.content.pm.ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(info.packageName, info.name);
        }
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        if (!expected.equals(cls)) throw new AssertionError("started " + cls + ", expected " + expected);
        from.pause().stop();
        ActivityController<T> c = open(cls, intent);
        settle(800);
        return c;
    }
}
