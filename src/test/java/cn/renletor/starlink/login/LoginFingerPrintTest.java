package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Base64;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.FingerprintSetActivity;
import cn.renletor.starlink.activity.LoginFingerPrintActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** Log in with a fingerprint: the sensor (Robolectric's fingerprint shadow) unlocks the stored credentials (99001). */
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
        // From the launcher: the owner turns the fingerprint login on in Mine (six-digit password, then the sensor).
        startAndLogIn("starlink42", "135790");
        press("relative_tab_mine");
        Activity mine = follow();
        press("relative_setting_account");
        follow();
        press("rel_account_security");
        follow();
        press("fingerprint_password");
        follow();
        // The row starts the screen once (for a result), not a second time as the row's form.
        assertNull(shadowOf(screen).getNextStartedActivity());
        press("switch_setfinger");
        follow();
        for (int i = 1; i <= 6; i++) type("finger_check_psd" + i, "135790".substring(i - 1, i));
        press("finger_sure");
        follow();
        sensor.authenticationSucceeds();
        idle();
        // Back in Mine the owner logs out: the login screen that follows asks for the finger.
        screen = mine;
        press("btn_setting_logout");
        press("dialog_confirm");
        LoginFingerPrintActivity finger = (LoginFingerPrintActivity) follow();
        assertEquals("sta****k42", text(finger, R.id.text_fingerlogin_userid));
        sensor.authenticationSucceeds();
        idle();
        assertEquals("SocControlCarActivity", follow().getClass().getSimpleName());
        assertEquals("starlink42", AppMain.getGBookUser().getUserId());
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
