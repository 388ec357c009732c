/*
 * Saves a logged-in member as the login screen would, then builds LoginSplashActivity and reads
 * which screen it starts. With status 3, starlink03 is routed to the privacy agreement and
 * starlink01 to the home screen. With status 2 and the fingerprint flag set, the splash routes to
 * fingerprint login.
 */
package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.activity.LoginSplashActivity;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A start with a saved member is routed by the member's state. */
public class StartRouteTest extends AppTestBase {
    /** The member of the last login is kept as the login screen keeps it; status 3 = signed in with auto-login, 2 = without. */
    private void saveMember(String id, String password, int status) {
        // The member is logged in against the test server first, so the saved GBookUser carries
        // the server's data.
        GBookUser user = login(id, password);
        AuthConnector.getInstance().saveGBookUser(AppMain.getActivity(), user);
        AuthConnector.getInstance().updateLoginStatus(app, status);
        // Marks the start agreement as accepted, the value StartTest finds stored after agreeing.
        app.getSharedPreferences("msgVer", 0).edit().putString("AgreementState", "1").commit();
    }

    private String startedScreen() {
        LoginSplashActivity splash = Robolectric.buildActivity(LoginSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, LoginSplashActivity.class)).setup().get();
        // Routing can wait on network work, so the test polls until the splash has started a
        // screen.
        waitFor("routed screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void autoLoginWithUnsignedAgreementsOpensPrivacyAgreement() {
        saveMember("starlink03", "pass3456", 3);
        assertEquals("cn.renletor.starlink.activity.PrivacyNewAgreementsActivity", startedScreen());
        // After the start, starlink03's privacy signed status is "0", and with it the agreement
        // screen is opened instead of the home screen.
        assertEquals("0", AppMain.getGBookUser().getPrivacySignedStatus());
    }

    @Test
    public void autoLoginOpensHome() {
        saveMember("starlink01", "pass1234", 3);
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", startedScreen());
    }

    @Test
    public void fingerprintMemberWithoutAutoLoginOpensFingerprintLogin() {
        saveMember("starlink01", "pass1234", 2);
        // The flag is set after the member is saved and before the splash is built, so it is in
        // place when routing runs.
        app.getSharedPreferences("fingerprintLogin", 0).edit().putBoolean("fingerPrintIsOpen", true).commit();
        assertEquals("cn.renletor.starlink.activity.LoginFingerPrintActivity", startedScreen());
    }
}
