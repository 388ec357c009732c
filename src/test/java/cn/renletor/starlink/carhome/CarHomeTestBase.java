package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Store;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.activity_soc.Util.SocGuideDialog;
import cn.renletor.starlink.login.LoginTestBase;

import java.util.Map;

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
