package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Base64;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.LoginFingerPrintActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Job 3: log in with a fingerprint: the sensor (Robolectric's fingerprint shadow) unlocks the stored credentials (99001). */
public class LoginFingerPrintTest extends LoginTestBase {
    private ShadowFingerprintManager sensor;

    @Before
    public void enrolFinger() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    /** What the app keeps after a password login with the fingerprint login on (PasswordSet/FingerprintSet). */
    private void remember(String phone, String password) {
        app.getSharedPreferences("tellnum", 0).edit().putString("lastLoginId", phone)
                .putString("string", Base64.encodeToString(password.getBytes(), Base64.DEFAULT)).commit();
        app.getSharedPreferences("fingerprintLogin", 0).edit().putBoolean("fingerPrintIsOpen", true).commit();
    }

    private String fingerDialog() {
        return ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog_info1)).getText().toString();
    }

    @Test
    public void touchingTheSensorSignsTheOwnerIn() {
        // The owner logged in before and turned the fingerprint login on; the next start of the app asks for the finger.
        startAndLogIn("starlink01", "pass1234");
        remember("13800000001", "pass1234");
        LoginFingerPrintActivity finger = (LoginFingerPrintActivity) startApp();
        assertEquals("138****0001", text(finger, R.id.text_fingerlogin_userid));
        sensor.authenticationSucceeds();
        idle();
        assertEquals("SocControlCarActivity", follow().getClass().getSimpleName());
        assertEquals("starlink01", AppMain.getGBookUser().getUserId());
    }

    @Test
    public void anotherUsersFingerprintLoginSignsThemIn() {
        remember("13800000003", "pass3456");
        LoginFingerPrintActivity finger = open(LoginFingerPrintActivity.class, "login-fingerprint", null);
        sensor.authenticationSucceeds();
        idle();
        // starlink03 has not signed the privacy policy yet.
        assertEquals("cn.renletor.starlink.activity.PrivacyNewAgreementsActivity", nextScreen(finger));
    }

    @Test
    public void anUnknownFingerIsRefused() {
        remember("13800000001", "pass1234");
        open(LoginFingerPrintActivity.class, "login-fingerprint", null);
        sensor.authenticationFails();
        idle();
        assertEquals("指纹不匹配，请再试一次。", fingerDialog());
    }
}
