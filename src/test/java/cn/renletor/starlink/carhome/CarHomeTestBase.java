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
import cn.renletor.starlink.activity_soc.Util.SocGuideDialog;
import cn.renletor.starlink.login.LoginTestBase;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Car-home tests: a logged-in user on the home tab (action_soc_control_car) as the app opens it
 * after login, with the backend stand-in's state at hand. A tall screen keeps whole lists laid out.
 */
@Config(qualifiers = "w360dp-h1000dp")
public abstract class CarHomeTestBase extends LoginTestBase {

    /** Logs in and opens the home tab, closing the first-login guide. */
    protected SocControlCarActivity home(String id, String password) {
        login(id, password);
        SocControlCarActivity home = open(SocControlCarActivity.class, "action_soc_control_car", null);
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof SocGuideDialog) tap(((SocGuideDialog) f).getDialog().findViewById(R.id.tv_soc_guide_know));
        return home;
    }

    /** The user's way to the home: the app started from its launcher (its privacy overlay agreed when shown), the
     *  login screen filled in and its button pressed, the home's first-visit guide closed. */
    protected SocControlCarActivity homeByTaps(String id, String password) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_PHONE_NUMBERS,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA);
        Activity splash = Robolectric.buildActivity(cn.renletor.starlink.activity.LoginSplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, cn.renletor.starlink.activity.LoginSplashActivity.class)).setup().get();
        waitPolling("the privacy overlay or the next screen", () -> shown(splash, "btn_privacy_agree")
                || shadowOf(splash).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        if (shown(splash, "btn_privacy_agree")) press(splash, "btn_privacy_agree");
        Activity login = follow(splash);
        type(login, R.id.EditTextPin, id);
        type(login, R.id.EditTextPassword, password);
        press(login, "ButtonLogin");
        SocControlCarActivity home = (SocControlCarActivity) follow(login);
        waitPolling("first-visit guide", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.tv_soc_guide_know) != null));
        press(home, "tv_soc_guide_know");
        return home;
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

    private static boolean shown(Activity a, String idName) {
        View v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
        return v != null && v.isShown();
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
