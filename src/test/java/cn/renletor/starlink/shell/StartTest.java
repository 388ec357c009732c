/*
 * Cold start from the launcher through LoginSplashActivity. With a network, the privacy overlay
 * shows first. Agreeing hides it, and the splash then loads the message catalogue into MessageHelp
 * and MessageList.xml, stores AgreementState, has a push device id and starts LoginActivity.
 * Without an active network, the splash shows a retry dialog and finishes once that dialog is
 * confirmed.
 */
package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginSplashActivity;
import cn.renletor.starlink.lib.MessageHelp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A cold start from the launcher. */
public class StartTest extends AppTestBase {
    @Test
    public void coldStartShowsPrivacyThenReachesLoginWithCatalogue() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginSplashActivity.class);
        ActivityController<LoginSplashActivity> c = Robolectric.buildActivity(LoginSplashActivity.class, launch).setup();
        LoginSplashActivity splash = c.get();
        // idle runs the work that setup posted, so the overlay is read after the splash has
        // decided to show it.
        idle();
        View overlay = splash.findViewById(R.id.linear_privacy_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        splash.findViewById(R.id.btn_privacy_agree).performClick();
        // The overlay hides as soon as the button is clicked, before any network answer arrives.
        assertEquals(View.GONE, overlay.getVisibility());
        // 57001/57002 (catalogue), E1006 (same version: no update), then the login screen.
        waitFor("message catalogue", () -> !MessageHelp.getMsgContent("101002").isEmpty());
        assertEquals("用户名或密码错误。", MessageHelp.getMsgContent("101002"));
        // The catalogue is also kept as a file in the app's private files directory.
        assertTrue(app.getFileStreamPath("MessageList.xml").exists());
        assertEquals("1", app.getSharedPreferences("msgVer", 0).getString("AgreementState", ""));
        assertTrue(!app.pushDeviceId.isEmpty());
        waitFor("login screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("cn.renletor.starlink.activity.LoginActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStartSaysSoAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports that the device is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, LoginSplashActivity.class)).setup().get();
        idle();
        assertTrue(dialogText().contains("请稍后重试"));
        // Confirming the dialog is what finishes the splash.
        dialog().findViewById(R.id.text_dialog_determine).performClick();
        assertTrue(splash.isFinishing());
    }
}
