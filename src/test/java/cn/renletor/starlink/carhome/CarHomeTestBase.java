package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Store;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.login.LoginTestBase;

import java.util.Map;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Car-home tests: a user who reached the home tab (action_soc_control_car) from the launcher by
 * taps, with the backend stand-in's state at hand. A tall screen keeps whole lists laid out.
 */
@Config(qualifiers = "w360dp-h1000dp")
public abstract class CarHomeTestBase extends LoginTestBase {

    /** The user's way to the home: AppTestBase's start from the launcher and login through the login screen; the
     *  home's first-visit guide closed when it shows. */
    protected SocControlCarActivity homeByTaps(String id, String password) {
        SocControlCarActivity home = (SocControlCarActivity) startAndLogIn(id, password);
        View know = view("tv_soc_guide_know");
        if (know != null && know.isShown()) press("tv_soc_guide_know");
        return home;
    }

    /** The 车况 tab, from the home reached by taps. */
    protected cn.renletor.starlink.activity.CarConditionActivity conditionByTaps(String id, String password) {
        SocControlCarActivity home = homeByTaps(id, password);
        press(home, "relative_tab_carlife");
        return (cn.renletor.starlink.activity.CarConditionActivity) follow(home);
    }

    private static Thread clock;

    /** The way in to the legacy AC: starlink21's legacy G-BOOK top by the 车况 and G-BOOK tabs, again once it has stored the car's
     *  information (its cards show then), then its AC card (E8001 read first). */
    protected cn.renletor.starlink.activity.RemoteAirConditionerActivity legacyAc() {
        if (clock == null) {
            // The G-BOOK top's pull-to-refresh header re-posts its scroll checker while the clock stands still: let time pass.
            clock = new Thread(() -> {
                while (true) android.os.SystemClock.sleep(16);
            });
            clock.setDaemon(true);
            clock.start();
        }
        startAndLogIn("starlink21", "pass2121");
        for (int visit = 0; visit < 2; visit++) {
            press("relative_tab_carlife");
            follow();
            press("g_book_layout");
            follow();
        }
        press("card_gbooktop_airconditioner");
        return (cn.renletor.starlink.activity.RemoteAirConditionerActivity) follow();
    }

    /** AppTestBase's follow() from this screen. */
    protected Activity follow(Activity from) {
        screen = from;
        return follow();
    }

    /** AppTestBase's press() on this screen or its dialog; a popup menu's entry (by id name or text) is tapped where it shows. */
    protected void press(Activity a, String idOrText) {
        screen = a;
        android.widget.PopupWindow p = latestPopup();
        if (p != null && p.isShowing()) {
            int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
            View v = id != 0 ? p.getContentView().findViewById(id) : findText(p.getContentView(), idOrText);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                View root = v.getRootView();
                android.util.DisplayMetrics m = app.getResources().getDisplayMetrics();
                root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                assertTrue(idOrText + " cannot be tapped", v.isEnabled() && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                        && v.getGlobalVisibleRect(new android.graphics.Rect()));
                tap(v);
                settle(1000);
                return;
            }
        }
        press(idOrText);
    }

    protected static Store.User user(String id) {
        return server.store.user(id);
    }

    protected static Map<String, String> car(String id) {
        return user(id).car();
    }

    /** The shown view whose text is exactly this, searched from the activity's window. */
    protected static View view(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull("no view reading \"" + text + "\"", v);
        return v;
    }

    protected static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Taps the clickable ancestor of the view reading this text (a grid item, a row). */
    protected static void tapText(Activity a, String text) {
        View v = view(a, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    protected static String texts(Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    /** As waitFor, letting the app's clock run half a second a round: the remote screens poll the car on background loopers. */
    protected static void waitPolling(String what, java.util.function.BooleanSupplier condition) {
        waitFor(what, () -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    /** Presses the button reading this text in the dialog shown last. */
    protected static void pressInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = find(d.getWindow().getDecorView(), label);
        assertNotNull("no \"" + label + "\" in the dialog", b);
        tap(b);
    }
}
