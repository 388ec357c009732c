package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Store;
import cn.renletor.starlink.R;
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

    /** Job 14's way in: starlink21's legacy G-BOOK top by the 车况 and G-BOOK tabs, again once it has stored the car's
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

    /** The screen the activity (or the app) started last, built and shown. */
    protected Activity follow(Activity from) {
        waitPolling("a screen started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps what a user sees on the screen, its dialog or its popup menu: the view with this id name, else the shown
     *  text containing this; the tap goes to the clickable view holding it, which must show with a size. */
    protected void press(Activity a, String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        java.util.List<View> roots = new java.util.ArrayList<>();
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        if (latestPopup() != null && latestPopup().isShowing()) roots.add(latestPopup().getContentView());
        roots.add(a.getWindow().getDecorView());
        View v = null;
        for (View r : roots) if (v == null && id != 0 && r.findViewById(id) != null && r.findViewById(id).isShown()) v = r.findViewById(id);
        for (View r : roots) if (v == null) v = shown(r, idOrText);
        assertNotNull("nothing to tap: " + idOrText, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        View root = v.getRootView();
        android.util.DisplayMetrics m = app.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
        assertTrue(idOrText + " cannot be tapped", v.isEnabled() && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        tap(v);
        settle();
    }

    private static View shown(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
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
