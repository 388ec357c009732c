package cn.renletor.starlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the app's tests: the backend stand-in (stubs/backend) on 127.0.0.1:18080 for each test
 * class, the service directory installed as the launcher installs it, and helpers to log in a
 * stand-in user through the app's own login call, open screens as ActivityFactory opens them and
 * run the main looper while background calls answer. Screens show on a phone's window (360x640dp, as try-as-user's).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static BackendServer server;
    protected AppMain app;

    @BeforeClass
    public static void startBackend() throws Exception {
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

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void setUpApp() {
        app = (AppMain) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        AppMain.initialize();
        // The launcher installs the service directory from the screen it shows.
        AppMain.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        AuthConnector.getInstance().installServiceKey(app, true);
    }

    /** Logs in through the app's ID login (99001) as the login screen does; the member becomes AppMain's. */
    protected GBookUser login(String id, String password) {
        String xml = AuthConnector.getInstance().requestLoginRegular(id, password, "true", "false", app);
        GBookUser user = new GBookUser();
        assertEquals("001000", AuthConnector.getInstance().receiveLogin(xml, user));
        AppMain.setGBookUser(user);
        // As the login screen's getZenryokuUserInfo does after a login.
        cn.renletor.starlink.net.ZenryokuUser zenryoku = new cn.renletor.starlink.net.ZenryokuUser();
        zenryoku.setGBookId("");
        zenryoku.setStatus("1");
        AppMain.setZenryokuUser(zenryoku);
        app.isLogin = true;
        return user;
    }

    /** The screen a user is on, in tests that go the user's way: from the launcher by taps. */
    protected Activity screen;

    /** Starts the app from its launcher and agrees to the privacy overlay; ends on the screen the app opens (with no saved member: the login screen). */
    protected Activity startApp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        screen = Robolectric.buildActivity(cn.renletor.starlink.activity.LoginSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, cn.renletor.starlink.activity.LoginSplashActivity.class)).setup().get();
        settle(3000);
        View agree = view("btn_privacy_agree");
        if (agree != null && agree.isShown()) press("btn_privacy_agree");
        return follow();
    }

    /** Starts the app from its launcher, agrees to the privacy overlay and logs in through the login screen; ends on the screen the login opens. */
    protected Activity startAndLogIn(String id, String password) {
        startApp();
        type("EditTextPin", id);
        type("EditTextPassword", password);
        press("ButtonLogin");
        return follow();
    }

    /** The view with this id name on the screen or the dialog over it (the plugin's ids too), null if none. */
    protected View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "com.quariria.dk");
        if (id == 0) return null;
        Dialog d = dialog();
        View v = d != null ? d.findViewById(id) : null;
        return v != null ? v : screen.findViewById(id);
    }

    /** Taps what a user sees: the view with this id name, else the shown text containing it; the tap goes to the clickable view holding it, which must show with a size, inside the window once scrolled to. */
    protected void press(String idOrText) {
        Dialog d = dialog();
        // A list may make new rows on each layout: look for the view in the window as laid out.
        layOut(d != null ? d.getWindow().getDecorView() : screen.getWindow().getDecorView());
        View v = view(idOrText);
        if (v == null && d != null) v = shownText(d.getWindow().getDecorView(), idOrText);
        if (v == null) v = shownText(screen.getWindow().getDecorView(), idOrText);
        assertTrue("nothing to tap: " + idOrText, v != null);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        View root = v.getRootView();
        layOut(root);
        assertTrue(idOrText + " cannot be tapped", v.isEnabled() && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        // A user scrolls to it first; what still lies outside the window cannot be touched.
        if (v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true)) layOut(root);
        assertTrue(idOrText + " is outside the window", v.getGlobalVisibleRect(new android.graphics.Rect()));
        pastTapGuard();
        v.performClick();
        settle(2000);
    }

    /** Lays the window out at the display's size, as the screen shows it. */
    private static void layOut(View root) {
        android.util.DisplayMetrics m = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    private static long lastPress;

    /** Screens ignore a tap that comes within a second of the one before (Utils.isFastClick): a finger is not that quick, so a tap waits that out. */
    protected static void pastTapGuard() {
        if (System.currentTimeMillis() < lastPress + 1100) settle(lastPress + 1100 - System.currentTimeMillis());
        lastPress = System.currentTimeMillis();
    }

    /** Types into the field with this id name. */
    protected void type(String idName, String text) {
        View v = view(idName);
        assertTrue("no field " + idName, v instanceof android.widget.EditText);
        ((android.widget.EditText) v).setText(text);
    }

    /** Builds and shows the screen the current one (or the app) started last, and makes it the current screen. */
    protected Activity follow() {
        waitFor("a screen started", () -> shadowOf(screen).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        try {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        settle(2000);
        return screen;
    }

    /** Lets background calls answer and their results reach the main thread: at most MILLIS, less once the stand-in has been quiet a while. */
    protected static void settle(long millis) {
        long start = System.currentTimeMillis(), end = start + millis;
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() < start + Math.min(millis, 700) || !server.quietFor(300))) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    private static View shownText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shownText(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Builds and shows the screen of an ActivityFactory action, with extra form params. */
    protected <T extends Activity> T open(Class<T> cls, String action, Bundle extras) {
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(action));
        if (extras != null) params.putAll(extras);
        Intent intent = new Intent(app, cls).putExtra("formParams", params);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the activity started last (its class checked), built and shown. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        waitFor("a screen started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** A finger down and up on the view at this point. */
    protected static void touch(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed messages) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Shows a scanner's camera one preview frame holding a QR code with this text. */
    public static void showCode(com.king.zxing.CaptureActivity scanner, String text) throws Exception {
        java.lang.reflect.Field f = scanner.getCameraScan().getClass().getDeclaredField("camera");
        f.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) f.get(scanner.getCameraScan());
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** The dialog shown last that is still showing, or null. */
    protected static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** The texts of the dialog showing ("" when none is). */
    protected static String dialogText() {
        Dialog d = dialog();
        if (d == null || d.getWindow() == null) return "";
        List<String> out = new ArrayList<>();
        texts(d.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    protected static void texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
