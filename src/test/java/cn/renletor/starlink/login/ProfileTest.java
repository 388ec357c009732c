/*
 * Completes the member profile through the screens it starts for a result: birthday, postcode,
 * avatar crop and fingerprint. Under Robolectric the tests hand results back themselves. They take
 * the profile's recorded start request, pass the sub-screen's result code and intent to
 * receiveResult, and then idle the main looper. Native graphics mode lets the avatar test encode
 * and crop a real bitmap. Saved values are checked by column name in the test server's store.
 */
package cn.renletor.starlink.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CropActivity;
import cn.renletor.starlink.activity.FingerprintSetActivity;
import cn.renletor.starlink.activity.FingerprintVerifyActivity;
import cn.renletor.starlink.activity.PasswordSetActivity;
import cn.renletor.starlink.activity.UserInfoPerfectActivity;
import cn.renletor.starlink.multiplevehicles.BirthdaySettingActivity;
import cn.renletor.starlink.multiplevehicles.PostalCodeSettingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Complete the profile (A4001 shows it; birthday, postcode, avatar crop and fingerprint screens; A3001 keeps it). Native graphics: real pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends LoginTestBase {

    /** Opens the sub-screen the profile starts for a result, runs it, and hands its result back to the profile. */
    private <T extends Activity> T sub(UserInfoPerfectActivity profile, int row, Class<T> cls) {
        // The tap makes the profile start the sub-screen, which next then returns as cls for the
        // test to drive.
        tap(profile, row);
        return next(profile, cls);
    }

    /**
     * The profile's start-for-result request is taken so the result reaches it with the same
     * request intent; the sub-screen must have set its result, for example by saving, before this
     * is called.
     */
    private static void returnTo(UserInfoPerfectActivity profile, Activity sub) {
        ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        // idle runs any work the result handling posted on the main looper before the test reads
        // the profile's views.
        idle();
    }

    private UserInfoPerfectActivity profile(String phone) {
        // The profile loads member data after opening, so the wait on the shown phone ensures the
        // fields are filled before a row is used.
        UserInfoPerfectActivity profile = open(UserInfoPerfectActivity.class, "userinfo_perfect", null);
        waitFor("the profile", () -> text(profile, R.id.text_userinfo_userphone).equals(phone));
        return profile;
    }

    /** The sub-screen a profile row starts for a result, shown as the current screen. */
    private Activity row(String row) {
        // Unlike sub, this presses a view by name on the current screen and takes the started
        // screen through follow, as the launcher-driven tests do.
        press(row);
        return follow();
    }

    @Test
    public void ownerSavesBirthdayAndPostcode() {
        // From the launcher: the owner activates, sets a password and is shown the profile to complete.
        PasswordSetActivity password = activateOwner();
        type("edit_psdsetting_psd1", "zhao2024");
        type("edit_psdsetting_psd2", "zhao2024");
        press("btn_psdsetting_confirm");
        waitFor("the password to be set", () -> password.findViewById(R.id.linear_psdsetting_layout2).getVisibility() == View.VISIBLE);
        press("btn_psdsetting_skip");
        UserInfoPerfectActivity profile = (UserInfoPerfectActivity) follow();
        waitFor("the profile", () -> text(profile, R.id.text_userinfo_userphone).equals("13800000005"));

        Activity birthday = row("relative_userinfo_userbirthday");
        // The birthday screen shows the stored date as 1990-03-07, while the store keeps it as
        // 19900307 without separators.
        assertEquals("1990-03-07", text(birthday, R.id.text_birthday_edit));
        press("btn_birthday_save");
        waitForDialog("保存成功。");
        // The save dialog is closed before the result is handed back, so the profile receives the
        // result set by saving.
        closeDialog();
        returnTo(profile, birthday);
        // screen is pointed back at the profile so later presses and rows act on it and not on the
        // finished sub-screen.
        screen = profile;

        Activity post = row("relative_userinfo_postalcode");
        type("edit_postalcode_set", "200120");
        press("btn_postalcode_save");
        returnTo(profile, post);
        screen = profile;
        // Once the result is received, the profile's field shows the new postcode before anything
        // is confirmed to the server.
        assertEquals("200120", text(profile, R.id.edit_userinfo_postalcode));

        press("btn_userinfo_confirm");
        assertEquals("SocControlCarActivity", follow().getClass().getSimpleName());
        // Confirming the profile sends both values; they are then read from the store by their
        // column names.
        assertEquals("200120", server.store.user("starlink05").get("POST_NO"));
        assertEquals("19900307", server.store.user("starlink05").get("BRT_DAY"));
    }

    @Test
    public void anEmptyPostcodeCannotBeSaved() {
        login("starlink01", "pass1234");
        UserInfoPerfectActivity profile = profile("13800000001");
        PostalCodeSettingActivity post = sub(profile, R.id.relative_userinfo_postalcode, PostalCodeSettingActivity.class);
        // Typing a digit and then clearing it exercises the text-change path, so the disabled
        // button reflects an emptied field and not only the initial state.
        type(post, R.id.edit_postalcode_set, "1");
        type(post, R.id.edit_postalcode_set, "");
        assertFalse(post.findViewById(R.id.btn_postalcode_save).isEnabled());
    }

    @Test
    public void ownerPicksAndCropsAnAvatar() throws Exception {
        // Granted beforehand so that picking a picture does not stop at permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("starlink01", "pass1234");
        UserInfoPerfectActivity profile = profile("13800000001");
        tap(profile, R.id.relative_userinfo_photo);
        // The photo row opens a popup; its gallery item is reached through the popup's content
        // view.
        tap(latestPopup().getContentView().findViewById(R.id.text_pop_getpictures));
        // The gallery returns a picture.
        File picture = new File(app.getCacheDir(), "avatar.png");
        // A 400 by 300 PNG is written to the cache directory as the picture the gallery hands
        // back; native graphics makes it a real image file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The request is kept so that the gallery answer reaches the profile with the intent it
        // started.
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        // The system picker (no component) is taken off the started queue too, so later screens are read from it.
        assertEquals(Intent.ACTION_PICK, shadowOf(profile).getNextStartedActivity().getAction());
        // RESULT_OK with the file's URI as data stands for the gallery's answer; the profile then
        // starts the crop screen.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        CropActivity crop = next(profile, CropActivity.class);
        tap(crop, R.id.text_crop_save);
        // Saving on the crop screen sets its result, which returnTo passes back to the profile.
        returnTo(profile, crop);
        tap(profile, R.id.btn_userinfo_confirm);
        nextScreen(profile);
        // A non-empty HEAD_IMAGE shows that the cropped picture reached the server when the
        // profile was confirmed.
        assertFalse(server.store.user("starlink01").get("HEAD_IMAGE").isEmpty());
    }

    @Test
    public void ownerTurnsOnTheFingerprintLoginFromTheProfile() {
        // The feature flag, and a sensor with hardware and one enrolled fingerprint, are set
        // before login so the fingerprint screens find usable hardware.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        login("starlink01", "pass1234");
        UserInfoPerfectActivity profile = profile("13800000001");
        FingerprintSetActivity set = sub(profile, R.id.relative_userinfo_fingerprint, FingerprintSetActivity.class);
        // From the profile the password is not asked again: the sensor check follows directly.
        tap(set, R.id.switch_setfinger);
        next(set, FingerprintVerifyActivity.class);
        // authenticationSucceeds answers the authentication the verify screen started; idle lets
        // the success callback run before the preference is read.
        sensor.authenticationSucceeds();
        idle();
        // The flag is read with false as its default, so a missing entry fails the test just as an
        // off switch does.
        assertTrue(app.getSharedPreferences("fingerprintLogin", 0).getBoolean("fingerPrintIsOpen", false));
    }

    /** A date scrolled to in the birthday picker and left by a tap outside it is not what Save sends. */
    @Test
    public void aBirthdayScrolledToButNotConfirmedIsNotSaved() {
        login("starlink01", "pass1234");
        UserInfoPerfectActivity profile = profile("13800000001");
        BirthdaySettingActivity birthday = sub(profile, R.id.relative_userinfo_userbirthday, BirthdaySettingActivity.class);
        assertEquals("1985-03-15", text(birthday, R.id.text_birthday_edit));
        // Tapping the date field opens the picker as the last child of the activity's content
        // view, which is why the last child is taken.
        tap(birthday, R.id.text_birthday_edit);
        android.view.ViewGroup content = birthday.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        java.util.List<View> wheels = new java.util.ArrayList<>();
        collectWheels(picker, wheels);
        // The year wheel is expected to be the first WheelView found in depth-first order.
        com.contrarywind.view.WheelView year = (com.contrarywind.view.WheelView) wheels.get(0);
        // The wheel is moved five items back and its selection callback is fired, as a user scroll
        // would do.
        year.setCurrentItem(year.getCurrentItem() - 5);
        year.onItemSelected();
        // The test treats a touch at (1, 1) of the picker as a tap outside its panel; the field
        // must still show the old date afterwards.
        touch(picker, 1, 1);
        assertEquals("1985-03-15", text(birthday, R.id.text_birthday_edit));
        tap(birthday, R.id.btn_birthday_save);
        waitForDialog("保存成功。");
        // Save sends the date shown in the field, so the store keeps the unchanged 19850315.
        assertEquals("19850315", server.store.user("starlink01").get("BRT_DAY"));
    }

    /**
     * Searches depth-first with children in index order, so wheels are collected in layout order.
     */
    private static void collectWheels(View v, java.util.List<View> out) {
        if (v instanceof com.contrarywind.view.WheelView) out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectWheels(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
