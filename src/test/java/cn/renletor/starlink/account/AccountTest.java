/*
 * Drives the app's account screens under Robolectric as a user would, then checks what the screens
 * show and what the backend's user store holds. Most tests enter through mine, which logs in from
 * the launcher and opens the Mine tab, and settingsRow walks on by pressing ids. AppTestBase's
 * screen field is the current screen, and some tests set it back to return to an earlier one.
 * Address tests log in through the connector and build their screens directly. The backend starts
 * once per class, so store entries a test adds stay for later tests unless it clears them.
 */
package cn.renletor.starlink.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AddAddressActivity;
import cn.renletor.starlink.activity.ChangePasswordTopActivity;
import cn.renletor.starlink.activity.MyAddressTopActivity;
import cn.renletor.starlink.activity.AccountAndSecurityActivity;
import cn.renletor.starlink.activity.AreaSelectActivity;
import cn.renletor.starlink.activity.ChangeAddressActivity;
import cn.renletor.starlink.activity.BindPhoneNumberBindingActivity;
import cn.renletor.starlink.activity.BindPhoneNumberTopActivity;
import cn.renletor.starlink.activity.BindingPhoneVerificationActivity;
import cn.renletor.starlink.activity.CancellationActivity;
import cn.renletor.starlink.activity.ConnectPrivacyActivity;
import cn.renletor.starlink.activity.DirverValidityLicnseTopActivity;
import cn.renletor.starlink.activity.FingerprintIdentificationActivity;
import cn.renletor.starlink.activity.FingerprintSetActivity;
import cn.renletor.starlink.activity.FingerprintVerifyActivity;
import cn.renletor.starlink.activity.LoginActivity;
import cn.renletor.starlink.activity.MyAccountSecurityActivity;
import cn.renletor.starlink.activity.MyLexusActivity;
import cn.renletor.starlink.activity_soc.RealNameAuthenticationActivity;
import cn.renletor.starlink.activity.MyPrivacyAgreememtActivity;
import cn.renletor.starlink.activity.PrivacyAgreementsActivity;
import cn.renletor.starlink.activity.MyPersonalInformationActivity;
import cn.renletor.starlink.activity.SettingActivity;
import cn.renletor.starlink.activity.SettingGBookContinuedUseActivity;
import cn.renletor.starlink.activity.SettingUsageDetailesActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs of the Mine part: log out, personal info and licence dates, change the bound phone, change the
 * password, turn on the fingerprint login, delete the account, manage delivery addresses, the settings
 * menu, car-data sharing, the connected-service contract, real-name verification.
 */
public class AccountTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    /**
     * Sets the text straight on the given activity's view, not on AppTestBase's current screen;
     * the id must name a TextView, or the cast fails.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps as a user does, a while after any earlier tap (Utils.isFastClick drops quick ones). */
    private static void tap(View v) {
        // Zeroing Utils' last-click times first makes the click count as slow, so no waiting is
        // needed, unlike AppTestBase's pastTapGuard.
        resetTaps();
        // performClick calls the listener without checking visibility, size or enabled state;
        // idle() then runs what the click posted.
        v.performClick();
        idle();
    }

    private static void resetTaps() {
        try {
            // Both static fields are set to 0 through reflection, with a null target because they
            // are static; if either is renamed or missing, the test fails with an AssertionError.
            for (String name : new String[]{"lastClickTime", "twolastClickTime"}) {
                java.lang.reflect.Field f = Utils.class.getDeclaredField(name);
                f.setAccessible(true);
                f.setLong(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog with a confirm button and presses it. */
    private static void confirm() {
        // Polls up to AppTestBase's 20-second limit, since a loading dialog may show first and the
        // confirm dialog only after the reply.
        waitFor("a dialog to confirm", () -> dialog() != null && dialog().findViewById(R.id.dialog_confirm) != null);
        tap(dialog().findViewById(R.id.dialog_confirm));
    }

    /** From the launcher: logs in through the login screen, agrees to the agreements it asks for, and opens the Mine tab. */
    private void mine(String id, String password) {
        // After login the app may show a new-privacy agreement, a secrecy agreement, or both, one
        // after the other; each is agreed and followed until another screen is current.
        startAndLogIn(id, password);
        while (screen instanceof cn.renletor.starlink.activity.PrivacyNewAgreementsActivity
                || screen instanceof cn.renletor.starlink.activity.SecrecyAgreementsActivity) {
            press(screen instanceof cn.renletor.starlink.activity.PrivacyNewAgreementsActivity ? "btn_privacynew_agree" : "secrecy_agree");
            follow();
        }
        press("relative_tab_mine");
        assertTrue(follow() instanceof SettingActivity);
    }

    /** Mine -> account settings -> the row given; returns the account settings screen. */
    private Activity settingsRow(String row) {
        // The returned menu lets a caller set screen back to it later and press another row
        // without going back; screen itself ends on the row's target.
        press("relative_setting_account");
        Activity menu = follow();
        press(row);
        follow();
        return menu;
    }

    /** Mine -> account settings -> account & security -> change password: the old password and a new one, twice, sent. */
    private void changePassword(String id, String password, String old, String pw) {
        mine(id, password);
        settingsRow("rel_account_security");
        press("change_password");
        assertTrue(follow() instanceof ChangePasswordTopActivity);
        type("change_password_old", old);
        type("change_passwrod_new", pw);
        type("change_password_new_again", pw);
        press("change_password_sure");
    }

    @Test
    public void oldPasswordChangesThePassword() {
        changePassword("starlink02", "pass2345", "pass2345", "newpass99");
        // 75002 accepts; the app asks to confirm (after its loading dialog), then 75001 changes it.
        confirm();
        // The store is polled rather than checked once, since the change call answers in the
        // background after the confirm.
        waitFor("the new password", () -> "newpass99".equals(server.store.user("starlink02").get("PASSWORD")));
        waitFor("the success message", () -> dialogText().contains("密码修改成功"));
    }

    /** Change password -> by SMS code -> back to the old-password way: that way opens once, not twice. */
    @Test
    public void theOldPasswordWayOpensOnce() {
        // Takes the SMS-code way, then presses the same id there to return; follow() takes that
        // screen's one start.
        mine("starlink01", "pass1234");
        settingsRow("rel_account_security");
        press("change_password");
        assertTrue(follow() instanceof ChangePasswordTopActivity);
        press("chang_passwrod_msg");
        Activity sms = follow();
        press("chang_passwrod_msg");
        assertTrue(follow() instanceof ChangePasswordTopActivity);
        // A second start from the SMS screen would still be queued after follow() took the first,
        // so null proves the screen opened once.
        assertEquals(null, org.robolectric.Shadows.shadowOf(sms).peekNextStartedActivity());
    }

    @Test
    public void wrongOldPasswordShowsTheMessage() {
        changePassword("starlink01", "pass1234", "wrong999", "newpass11");
        waitFor("the message", () -> dialogText().contains("原密码错误"));
        // The stored password must be untouched after the refusal.
        assertEquals("pass1234", server.store.user("starlink01").get("PASSWORD"));
    }

    // Nothing in the code opens the address list (MyAddressTopActivity, my_address_list): its screens are opened directly.
    @Test
    public void addedAddressIsListed() {
        // Logs in through the connector only; no screen is on display, so the address screens are
        // built with open() and read by id.
        login("starlink01", "pass1234");
        MyAddressTopActivity list = open(MyAddressTopActivity.class, "my_address_list", null);
        tap(list, R.id.my_address_add);
        // The intent is taken by hand, not with nextScreen, so its form params can be edited
        // before the screen is built from it.
        Intent i = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), i.getComponent().getClassName());
        // The bundle is edited before buildActivity receives the same intent, so the add screen
        // starts with a receiver name and phone set.
        Bundle params = i.getBundleExtra("formParams");
        params.putString("userName", "张三");
        params.putString("userTel", "13900000002");
        AddAddressActivity add = org.robolectric.Robolectric.buildActivity(AddAddressActivity.class, i).setup().get();
        idle();
        // With the area set and the street empty, the check below shows that a missing street
        // alone keeps saving off.
        type(add, R.id.edit_adrs_detailedadrs, "");
        type(add, R.id.text_adrs_area, "北京市 朝阳区");
        // An empty street keeps saving off.
        assertFalse(add.findViewById(R.id.btn_adrs_confirm).isEnabled());
        type(add, R.id.edit_adrs_detailedadrs, "建国路1号");
        assertTrue(add.findViewById(R.id.btn_adrs_confirm).isEnabled());
        tap(add, R.id.btn_adrs_confirm);
        // The add screen finishing marks the end of the save; the store is read only after that.
        waitFor("the add screen to close", add::isFinishing);
        List<Map<String, String>> saved = server.store.user("starlink01").list("address");
        assertEquals(1, saved.size());
        assertEquals("建国路1号", saved.get(0).get("DETAILSADDRESS"));

        // A fresh list screen shows the address is read back from the backend, not only kept on
        // the add screen.
        MyAddressTopActivity again = open(MyAddressTopActivity.class, "my_address_list", null);
        ListView lv = again.findViewById(R.id.listView_my_address);
        waitFor("the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
    }

    @Test
    public void mineLogsOutToTheLoginScreen() {
        mine("starlink01", "pass1234");
        press("btn_setting_logout");
        // The logout asks for confirmation first; only after it is the login flag cleared and the
        // login screen started.
        confirm();
        assertFalse(app.isLogin);
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void personalInfoShowsAndLicenceDatesAreSaved() {
        // Both licence dates are seeded in the store before login, so the profile loads them from
        // the backend.
        server.store.user("starlink01").set("CERTIFACATE_DATE", "2020-01-01");
        server.store.user("starlink01").set("EFFECTIVE_DATE", "2026-01-01");
        mine("starlink01", "pass1234");
        press("relative_setting_person");
        Activity me = follow();
        // The profile joins both stored dates into one text with 至 between them, and it fills in
        // only after the profile call answers.
        waitFor("the profile", () -> text(me, R.id.owner_date).equals("2020-01-01至2026-01-01"));
        press("validity_license_layout");
        DirverValidityLicnseTopActivity licence = (DirverValidityLicnseTopActivity) follow();
        assertEquals("2026-01-01", text(licence, R.id.driver_due_date));
        // Nothing changed yet: saving stays off.
        assertFalse(licence.findViewById(R.id.my_driver_save).isEnabled());
        // The due date picker, confirmed on the date it shows (today).
        tap(licence, R.id.driver_due_date);
        // The picker's confirm view is found in the screen's own window, not in a dialog;
        // confirming keeps the date it opened on, which is today.
        tap(licence.getWindow().getDecorView().findViewById(R.id.rel_left));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, text(licence, R.id.driver_due_date));
        tap(licence, R.id.my_driver_save);
        // Only the due date changes; the certificate date stays as seeded.
        waitFor("the saved date", () -> today.equals(server.store.user("starlink01").get("EFFECTIVE_DATE")));
        assertEquals("2020-01-01", server.store.user("starlink01").get("CERTIFACATE_DATE"));
    }

    @Test
    public void aDriverWithoutACarKeepsHerPhoneAndIsNotOfferedTheRealNameCheck() {
        // Identity 5: the phone row keeps its number but loses its arrow and its tap (RelativeLayout rules re-anchor it).
        mine("starlink09", "pass9012");
        // Kept so the member page can be reached from Mine after the profile screen has become
        // current.
        Activity mine = screen;
        press("relative_setting_person");
        Activity me = follow();
        waitFor("the profile", () -> text(me, R.id.owner_phone_number).length() > 0);
        // The phone row's arrow is gone, and the row no longer takes taps.
        assertEquals(View.GONE, me.findViewById(R.id.image7).getVisibility());
        assertFalse(me.findViewById(R.id.bind_phone_number_laout).isClickable());
        // Nor is she, without a car of her own, offered the real-name check on the member page.
        screen = mine;
        // With screen set back to Mine just above, this walks from account settings through the
        // app row to the member page.
        settingsRow("rel_account_app");
        assertTrue(screen instanceof MyLexusActivity);
        // The link is still handled, but no screen is started, so followRealNameLink returns null.
        assertEquals(null, followRealNameLink(screen));
    }

    @Test
    public void accountDeletionIsApplied() {
        mine("starlink03", "pass3456");
        settingsRow("rel_account_security");
        press("relative_cancellation");
        Activity cancel = follow();
        assertTrue(cancel instanceof CancellationActivity);
        // Its layout is kept clear of the status bar.
        assertTrue(((ViewGroup) cancel.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());
        // Confirming before agreeing to the reminder only shows the app's message.
        press("btn_cancellation_confirm");
        // Confirming before ticking the agreement shows only the reminder; the store is checked
        // right after to show nothing was sent.
        waitFor("the reminder message", () -> dialogText().contains("重要提醒"));
        dialog().dismiss();
        assertEquals("", server.store.user("starlink03").get("SIGNOUT_STATUS"));
        // Ticking the check box first lets the second confirm send the deletion, and the stored
        // status becomes 1.
        press("check_cancellation");
        press("btn_cancellation_confirm");
        waitFor("the application", () -> "1".equals(server.store.user("starlink03").get("SIGNOUT_STATUS")));
        // Once the deletion is applied, the screen hides the confirm button and shows its progress
        // view.
        waitFor("the progress view", () -> cancel.findViewById(R.id.btn_cancellation_confirm).getVisibility() == View.GONE);
    }

    @Test
    public void contractDetailsAndRenewalTextAreShown() {
        mine("starlink01", "pass1234");
        settingsRow("relative_accountsetting_period");
        Activity details = screen;
        assertTrue(details instanceof SettingUsageDetailesActivity);
        // The period line is built from the backend's contract dates after the call answers, hence
        // the wait.
        waitFor("the contract period", () -> text(details, R.id.kindTime).equals("服务期间：2023-01-01 ～ 2030-12-31"));
        assertEquals("全功能服务", text(details, R.id.KindText));
        press("ButtonRegister");
        Activity renew = follow();
        assertTrue(renew instanceof SettingGBookContinuedUseActivity);
        ListView list = renew.findViewById(R.id.lexus_user_info_list);
        // The renewal list fills in from a later call, so its adapter is awaited before it is
        // counted.
        waitFor("the renewal text", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Another owner reads his own period.
        mine("starlink08", "pass8901");
        // The second owner logs in afresh from the launcher in the same test and must see his own
        // dates, not the first owner's.
        settingsRow("relative_accountsetting_period");
        waitFor("his period", () -> text(screen, R.id.kindTime).equals("服务期间：2024-01-01 ～ 2031-12-31"));
    }

    /**
     * Written by the test thread and read by the clock thread; volatile makes the final false
     * visible, so the loop stops.
     */
    private volatile boolean clockRuns;

    @Test
    public void connectedServiceAccountOpensFromTheGBookTab() {
        // The G-BOOK top's pull-to-refresh header re-posts its scroll checker while the clock stands still: let time pass.
        clockRuns = true;
        // Each SystemClock.sleep(16) advances Robolectric's shadow clock by 16 ms, so time keeps
        // passing while the test waits on the main looper.
        Thread clock = new Thread(() -> {
            while (clockRuns) android.os.SystemClock.sleep(16);
        });
        // A daemon thread cannot keep the JVM alive if the loop is ever left running.
        clock.setDaemon(true);
        clock.start();
        // The finally stops the clock thread whether the walk passes or fails.
        try {
            // Service tab -> G-BOOK tab (the legacy top: the car has no navi plan) -> G-BOOK user information -> login check.
            startAndLogIn("starlink43", "pass4343");
            press("relative_tab_service");
            follow();
            press("g_book_layout");
            follow();
            press("gbook_service_center_userinfo");
            follow();
            // The user-information entry asks for the password again in its own login check.
            type("EditTextPassword", "pass4343");
            press("ButtonLogin");
            Activity account = follow();
            assertTrue(account instanceof cn.renletor.starlink.activity.IntelligentInternetAccountActivity);
            // The connected-service account page offers the services of a car owner (G1014); the agreements are signed.
            waitFor("the agreement-update row hidden", () -> account.findViewById(R.id.rel_service_usage_agreement_update).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, account.findViewById(R.id.rel_digital_key_service_reservation).getVisibility());
            assertEquals(View.VISIBLE, account.findViewById(R.id.rel_value_added_service_package).getVisibility());
            // 个人信息 shows the rows the code fills, no 名称 or 内容 beside them.
            press("customer_userinfo");
            java.util.List<String> shown = new java.util.ArrayList<>();
            texts(follow().getWindow().getDecorView(), shown);
            // The list of shown texts is the failure message, so a failing run shows what the page
            // held.
            assertTrue(shown.toString(), !shown.contains("名称") && !shown.contains("内容"));
        } finally {
            clockRuns = false;
        }
    }

    /** The screen the activity started last, built and shown. */
    private static <T extends Activity> T nextScreen(Activity from, Class<T> cls) {
        // After waitFor succeeds, getNextStartedActivity returns an intent; its class is checked
        // before the screen is built and shown.
        waitFor("a screen started", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = org.robolectric.Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    @Test
    public void boundPhoneIsChangedAfterTheIdentityCheck() {
        mine("starlink08", "pass8901");
        press("relative_setting_person");
        follow();
        press("bind_phone_number_laout");
        assertTrue(follow() instanceof BindPhoneNumberTopActivity);
        press("change_phone_number_btn");
        BindingPhoneVerificationActivity verify = (BindingPhoneVerificationActivity) follow();
        // A name with a non-matching ID number goes first, so the backend answers with the
        // mismatch dialog, whose confirm is pressed before the retry.
        type(verify, R.id.bind_name_verification, "周强");
        type(verify, R.id.bind_idcard_verification, "310101198806060019");
        tap(verify, R.id.bind_verification_btn);
        waitFor("the mismatch message", () -> dialogText().contains("姓名或证件号码与账号信息不一致"));
        confirm();
        // The retry changes only the ID number; the name typed earlier stays in its field.
        type(verify, R.id.bind_idcard_verification, "310101198806060018");
        tap(verify, R.id.bind_verification_btn);
        waitFor("the identity confirmed", () -> dialogText().contains("身份验证成功"));
        tap(dialog().findViewById(R.id.text_dialog_determine));
        BindPhoneNumberBindingActivity bind = nextScreen(verify, BindPhoneNumberBindingActivity.class);
        type(bind, R.id.bind_phone_number_binding, "13900000008");
        tap(bind, R.id.bind_phone_number_code_get);
        // The backend records each sent code by phone number; the test reads the code from there
        // instead of from a message.
        waitFor("the SMS code", () -> server.store.smsCodes.containsKey("13900000008"));
        type(bind, R.id.bind_phone_verification_code, server.store.smsCodes.get("13900000008"));
        tap(bind, R.id.bind_phone_number_btn);
        // The stored phone changes first; then the app asks the user to log in again.
        waitFor("the new phone", () -> "13900000008".equals(server.store.user("starlink08").get("PHONE_NUMBER")));
        waitFor("the sign-in again message", () -> dialogText().contains("请重新登录"));
    }

    /**
     * Returns the last HTML given to the WebView's loadDataWithBaseURL, or an empty string before
     * any, so polling with contains never meets null.
     */
    private static String page(Activity a, int web) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL d =
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) a.findViewById(web)).getLastLoadDataWithBaseURL();
        return d == null ? "" : d.data;
    }

    @Test
    public void settingsMenuShowsVersionAndAgreements() {
        mine("starlink01", "pass1234");
        Activity menu = settingsRow("rel_account_agreement");
        assertTrue(text(menu, R.id.my_setting_version).endsWith(cn.renletor.starlink.AppMain.getVersion()));
        Activity agreement = screen;
        assertTrue(agreement instanceof PrivacyAgreementsActivity);
        waitFor("the product agreement", () -> page(agreement, R.id.lexus_user_info_yin_list).contains("产品使用相关协议"));
        // Setting screen back to the menu lets the next row be pressed without a back press.
        screen = menu;
        press("rel_account_privacy");
        Activity privacy = follow();
        assertTrue(privacy instanceof MyPrivacyAgreememtActivity);
        waitFor("the privacy policy", () -> page(privacy, R.id.web_myprivacyagreement).contains("隐私政策"));
        screen = menu;
        press("me_version");
        assertTrue(follow() instanceof cn.renletor.starlink.activity.VersionInformationActivity);
    }

    @Test
    public void carDataSharingIsAgreedBeforeTheAccountSettings() {
        // This owner has not signed the car-data sharing agreement, so the first press opens it
        // before the account settings.
        mine("starlink41", "pass4141");
        Activity mine = screen;
        press("relative_setting_account");
        Activity privacy = follow();
        assertTrue(privacy instanceof ConnectPrivacyActivity);
        assertTrue(page(privacy, R.id.web_privacy_connect).contains("车联网服务协议"));
        press("btn_privacy_connect_agree");
        assertTrue(follow() instanceof MyAccountSecurityActivity);
        // Agreeing records the signature in the store, which the second press relies on.
        assertEquals("1", server.store.user("starlink41").get("CONNECT_SIGNED_STATUS"));
        // Signed now: the account settings open directly.
        screen = mine;
        press("relative_setting_account");
        assertTrue(follow() instanceof MyAccountSecurityActivity);
    }

    /** Follows the H5015 link on the My Lexus page as the page's WebViewClient does; the screen started, or null. */
    private static Intent followRealNameLink(Activity lexus) {
        // Mimics the page's link tap: a main-frame GET with a gesture, for the H5015 service URL,
        // is given to the WebView's client.
        android.webkit.WebView web = lexus.findViewById(R.id.web_socapp);
        String link = cn.renletor.starlink.lib.GbmoInterface.getServiceUrl("H5015");
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // The client must take the link itself (true), not leave it to the WebView.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request));
        // Null when the client handled the link without starting a screen.
        return org.robolectric.Shadows.shadowOf(lexus).getNextStartedActivity();
    }

    @Test
    public void realNameIsVerifiedOnTheSignedPage() {
        mine("starlink01", "pass1234");
        settingsRow("rel_account_app");
        Activity lexus = screen;
        assertTrue(lexus instanceof MyLexusActivity);
        // The member page (31001) carries the link to the real-name page.
        waitFor("the member page", () -> page(lexus, R.id.web_socapp).contains("href=\"" + cn.renletor.starlink.lib.GbmoInterface.getServiceUrl("H5015") + "\""));
        // Reached only once the member page, loaded as HTML, holds the link.
        Intent i = followRealNameLink(lexus);
        assertEquals(RealNameAuthenticationActivity.class.getName(), i.getComponent().getClassName());
        RealNameAuthenticationActivity real = org.robolectric.Robolectric.buildActivity(RealNameAuthenticationActivity.class, i).setup().get();
        android.net.Uri url = android.net.Uri.parse(org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) real.findViewById(R.id.web_realname_auth)).getLastLoadedUrl());
        // Without its query, the loaded URL is exactly the service URL; the query carries the
        // login id, the APPID value and a 64-character SIGN.
        assertEquals(cn.renletor.starlink.lib.GbmoInterface.getServiceUrl("H5015"), url.buildUpon().clearQuery().build().toString());
        assertEquals("starlink01", url.getQueryParameter("OWNERSID"));
        assertEquals("standin-appid", url.getQueryParameter("APPID"));
        assertEquals(64, url.getQueryParameter("SIGN").length());
    }

    // Nothing in the code opens the address list (MyAddressTopActivity, my_address_list): its screens are opened directly.
    @Test
    public void addressIsMovedToAPickedAreaThenDeleted() {
        login("starlink03", "pass3456");
        // The test keeps this map object and later reads the edit from it, so it relies on the
        // backend updating the stored map in place.
        Map<String, String> saved = address("90", "南京东路1号", "1");
        server.store.user("starlink03").list("address").add(saved);
        MyAddressTopActivity list = open(MyAddressTopActivity.class, "my_address_list", null);
        ListView lv = list.findViewById(R.id.listView_my_address);
        waitFor("the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // getView builds a fresh row for position 0 with the adapter's listeners; this row view
        // opens the edit screen.
        tap(lv.getAdapter().getView(0, null, lv).findViewById(R.id.notification_selectionall_delete));
        ChangeAddressActivity edit = nextScreen(list, ChangeAddressActivity.class);
        assertEquals("上海市 黄浦区", text(edit, R.id.text_adrs_area));

        tap(edit, R.id.relative_adrs_area);
        AreaSelectActivity area = nextScreen(edit, AreaSelectActivity.class);
        ListView areas = area.findViewById(R.id.list_adrsselect);
        // The backend's province list has three entries; position 2, the third, is then picked.
        waitFor("the provinces", () -> areas.getAdapter() != null && areas.getAdapter().getCount() == 3);
        areas.performItemClick(null, 2, 2);
        // Picking a province swaps the same list to that province's cities; the first row's text
        // shows the swap is done.
        waitFor("the cities", () -> "广州市".equals(((TextView) areas.getAdapter().getView(0, null, areas)
                .findViewById(R.id.form_item_traffic_limit_city_content)).getText().toString()));
        // The city click comes right after the province click, so the click times are zeroed as
        // tap does.
        resetTaps();
        areas.performItemClick(null, 1, 1);
        idle();
        // Picking a city finishes the area screen with a result.
        assertTrue(area.isFinishing());
        // Screens built separately are not linked, so the result is handed back by hand: the edit
        // screen's pending start-for-result and the area screen's code and data go to
        // receiveResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = org.robolectric.Shadows.shadowOf(edit).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(edit).receiveResult(started.intent, org.robolectric.Shadows.shadowOf(area).getResultCode(),
                org.robolectric.Shadows.shadowOf(area).getResultIntent());
        idle();
        // The area line becomes the picked province and city, and the stored area follows after
        // the save.
        assertEquals("广东省 深圳市", text(edit, R.id.text_adrs_area));
        type(edit, R.id.edit_adrs_detailedadrs, "深南大道100号");
        tap(edit, R.id.btn_adrs_confirm);
        waitFor("the edited address", () -> "深南大道100号".equals(saved.get("DETAILSADDRESS")));
        assertEquals("广东省 深圳市", saved.get("AREA"));

        MyAddressTopActivity again = open(MyAddressTopActivity.class, "my_address_list", null);
        ListView lv2 = again.findViewById(R.id.listView_my_address);
        waitFor("the list", () -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 1);
        // This row view, in a freshly loaded list, starts the delete; the confirm sends it.
        tap(lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.vehicle_license_img_behind));
        confirm();
        waitFor("the deletion", () -> server.store.user("starlink03").list("address").isEmpty());
    }

    /** A default that the server refuses (the address went meanwhile) is unticked again on OK, also with no default before. */
    @Test
    public void refusedDefaultIsUntickedWithNoDefaultBefore() {
        login("starlink03", "pass3456");
        List<Map<String, String>> box = server.store.user("starlink03").list("address");
        // The only address is not the default, so no default exists before the tick.
        box.add(address("91", "南京东路1号", "0"));
        try {
            MyAddressTopActivity list = open(MyAddressTopActivity.class, "my_address_list", null);
            ListView lv = list.findViewById(R.id.listView_my_address);
            waitFor("the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
            android.widget.CheckBox tick = lv.getAdapter().getView(0, null, lv).findViewById(R.id.address_item_default);
            // The store is emptied after the list has loaded, so the set-default call refers to an
            // address that is gone and is refused.
            box.clear();
            tap(tick);
            waitFor("the refusal", () -> dialog() != null && dialog().findViewById(R.id.text_dialog_determine) != null);
            tap(dialog().findViewById(R.id.text_dialog_determine));
            // After the refusal's OK, the box is unticked again.
            assertFalse(tick.isChecked());
        } finally {
            // The backend lives for the whole class, so the store is cleared even on failure to
            // keep later tests from seeing this address.
            box.clear();
        }
    }

    /** The default row's view, reused (as a scrolled list reuses it) for a non-default address, has its default box enabled. */
    @Test
    public void reusedDefaultRowKeepsOtherDefaultBoxesEnabled() {
        login("starlink03", "pass3456");
        List<Map<String, String>> box = server.store.user("starlink03").list("address");
        box.add(address("200", "南京东路1号", "1"));
        box.add(address("201", "南京东路2号", "0"));
        try {
            MyAddressTopActivity list = open(MyAddressTopActivity.class, "my_address_list", null);
            ListView lv = list.findViewById(R.id.listView_my_address);
            waitFor("the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
            View defaultRow = lv.getAdapter().getView(0, null, lv);
            assertFalse(defaultRow.findViewById(R.id.address_item_default).isEnabled());
            // Passing the default row as convertView reuses it for the second, non-default
            // address, as a scrolling list would.
            View reused = lv.getAdapter().getView(1, defaultRow, lv);
            assertTrue("default box disabled on the reused row", reused.findViewById(R.id.address_item_default).isEnabled());
        } finally {
            box.clear();
        }
    }

    /** One of starlink03's addresses as the stand-in stores it: this id, street and default flag. */
    private static Map<String, String> address(String id, String street, String isDefault) {
        // Map.of gives an immutable map; the HashMap copy lets the backend and the tests change
        // its fields.
        return new java.util.HashMap<>(Map.of("ADDRESS_ID", id, "RECEIVE_PERSON", "王芳", "RECEIVE_TEL", "13800000003",
                "AREA", "上海市 黄浦区", "DETAILSADDRESS", street, "ISDEFAULT", isDefault));
    }

    /** Types a six-digit code into the identification screen's boxes, one digit a box, and confirms it. */
    private static void enterCode(FingerprintIdentificationActivity id, String code) {
        int[] boxes = {R.id.finger_check_psd1, R.id.finger_check_psd2, R.id.finger_check_psd3,
                R.id.finger_check_psd4, R.id.finger_check_psd5, R.id.finger_check_psd6};
        // One character goes in each box: the code must hold at least six characters, or substring
        // throws.
        for (int i = 0; i < 6; i++) type(id, boxes[i], code.substring(i, i + 1));
        tap(id, R.id.finger_sure);
    }

    @Test
    public void fingerprintLoginIsTurnedOnAfterThePasswordAndTheSensor() {
        android.content.pm.PackageManager pm = app.getPackageManager();
        // Declares the fingerprint feature, detected hardware and one enrolled fingerprint before
        // the walk starts.
        org.robolectric.Shadows.shadowOf(pm).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // This owner's password is six digits, as the identification's six boxes take it.
        mine("starlink42", "135790");
        press("relative_setting_account");
        follow();
        press("rel_account_security");
        Activity security = follow();
        press("fingerprint_password");
        FingerprintSetActivity set = (FingerprintSetActivity) follow();
        // The row starts the screen once (for a result), not a second time as the row's form.
        assertNull(org.robolectric.Shadows.shadowOf(security).getNextStartedActivity());
        // Its agreement row shows the fingerprint agreement (63001).
        press("text_setfinger_protocol");
        Activity protocol = follow();
        // The agreement arrives as HTML through loadDataWithBaseURL once its request answers.
        waitFor("the agreement", () -> org.robolectric.Shadows.shadowOf((android.webkit.WebView) protocol.findViewById(R.id.web_fingerPro))
                .getLastLoadDataWithBaseURL() != null);
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) protocol.findViewById(R.id.web_fingerPro))
                .getLastLoadDataWithBaseURL().data.contains("不读取、不保存指纹信息"));
        // The agreement screen had become current, so screen is set back to the fingerprint screen
        // for the steps that follow.
        screen = set;
        tap(set, R.id.switch_setfinger);
        FingerprintIdentificationActivity id = nextScreen(set, FingerprintIdentificationActivity.class);
        // A code one digit off the password brings the wrong-password dialog; dismissing it allows
        // a retry.
        enterCode(id, "135791");
        waitFor("the wrong password message", () -> dialogText().contains("密码错误"));
        dialog().dismiss();
        tap(set, R.id.switch_setfinger);
        FingerprintIdentificationActivity id2 = nextScreen(set, FingerprintIdentificationActivity.class);
        enterCode(id2, "135790");
        // The right code leads to the sensor screen; a successful read there stores the setting.
        nextScreen(id2, FingerprintVerifyActivity.class);
        sensor.authenticationSucceeds();
        idle();
        // The setting is stored in the fingerprintLogin SharedPreferences under fingerPrintIsOpen.
        assertTrue(app.getSharedPreferences("fingerprintLogin", 0).getBoolean("fingerPrintIsOpen", false));
    }
}
