package com.quariria.dk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renletor.starlink.skb.SkbTestBase;
import cn.renletor.starlink.util.DkHelp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * The key plugin's tests, on a phone with location allowed, notifications on, Bluetooth on and a
 * network; each reaches the plugin the user's way (the launcher, the Service tab, its phone-key tile).
 */
public abstract class DkPluginTestBase extends SkbTestBase {

    @Before
    public void phone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric restarts the clock for each test but the double-tap guard keeps the last tap's time.
        java.lang.reflect.Field lastTap = com.quariria.dk.util.QuaririaPluginDeviceUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000);
    }

    @After
    public void logOut() {
        DkHelp.DkLoginOut();
        settle(200);
    }

    /** From the launcher as this user: the Service tab and its phone-key tile open the plugin (its key agreement or car picker). */
    protected Activity plugin(String id, String password) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        startAndLogIn(id, password);
        press("relative_tab_service");
        follow();
        press("linear_carservice_skb");
        return followImplicit();
    }

    /** The plugin's home for this car (or for 无可选车辆), agreeing to the key agreement when asked. */
    protected Activity home(String id, String password, String plate) {
        plugin(id, password);
        waitFor("the agreement or the picker", () -> inDialog(plate) != null || inDialog("同意") != null);
        if (inDialog(plate) == null) {
            inDialog("同意").performClick();
            waitFor("the picker lists " + plate, () -> inDialog(plate) != null);
        }
        pick(plate);
        inDialog("完成").performClick();
        settle(1500);
        return follow();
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

    /** How many shown text views under root read exactly this text. */
    protected static int count(View root, String text) {
        if (!root.isShown()) return 0;
        int n = root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? 1 : 0;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) n += count(((ViewGroup) root).getChildAt(i), text);
        return n;
    }

    protected static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, false);
    }

    protected static View findPart(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, true);
    }

    /** The view showing this text in the dialog of the screen in front. */
    protected View inDialog(String text) {
        Dialog d = screenDialog();
        return d == null ? null : find(d.getWindow().getDecorView(), text, false);
    }
}
