package com.quariria.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.quariria.dk.activity.friend.add.DKFriendApplyListActivity;
import com.quariria.dk.activity.friend.list.DKFriendsListActivity;
import com.quariria.dk.util.QuaririaPluginSPUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/**
 * The digital-key plugin's jobs that run without the key SDK's secure init, each from the
 * launcher: Service tab, phone-key tile, the plugin's car picker. Secure init stops at the SDK's hidden
 * environment check (a class the obfuscation runtime would resolve, not in this tree) and its native
 * security engine, so the home never lists a car: activation, commands, location, sharing, vehicle
 * settings and OTA are left. The stand-in runs for the class, so the first test (the first answer to the
 * key agreement) runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DkPluginJobsTest extends DkPluginTestBase {

    @Test
    public void aVehicleIsPickedAndTheAgreementAccepted() {
        Activity pick = plugin("starlink08", "pass8901");
        waitFor("the agreement", () -> inDialog("数字钥匙用户协议") != null);
        inDialog("不同意").performClick();
        settle(500);
        assertTrue("declining closes the plugin", pick.isFinishing());

        Activity home = home("starlink08", "pass8901", "沪E44556");
        assertEquals("LSTAR00000000009", home.getIntent().getStringExtra("leb_ipc_vin"));
        // The home lists the car only after the key SDK's secure init, which cannot finish here.
    }

    @Test
    public void addFriendByPhoneAndAccept() {
        // starlink01's only car is a phone-key car: the picker's 无可选车辆 opens the plugin's home.
        home("starlink01", "pass1234", "无可选车辆");
        press("ic_friend");
        DKFriendsListActivity friends = (DKFriendsListActivity) follow();
        waitFor("the friend 李娜", () -> find(friends, "李娜") != null);
        press("添加好友");
        follow();
        type("phoneEt", "13900000000");
        press("findBtn");
        waitFor("not found", () -> "未找到该用户，请确认手机号".equals(ShadowToast.getTextOfLatestToast()));
        type("phoneEt", "13800000008");
        press("findBtn");
        follow();
        press("findBtn");
        waitFor("request sent", () -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));

        home("starlink08", "pass8901", "沪E44556");
        press("ic_friend");
        DKFriendsListActivity list = (DKFriendsListActivity) follow();
        waitFor("one request waiting", () -> find(list, "1") != null);
        press("新的朋友");
        DKFriendApplyListActivity applies = (DKFriendApplyListActivity) follow();
        waitFor("the request", () -> find(applies, "同意") != null);
        press("同意");
        waitFor("friend added", () -> "已添加好友".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contactSavedWithoutNameIsListed() {
        // The phone book holds a contact saved with a number only, beside a named one.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MatrixCursor phones = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID});
        phones.addRow(new Object[]{"王伟", "139 0000 0005", 0, 1});
        phones.addRow(new Object[]{"", "138-0000-0008", 0, 2});
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return phones; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        home("starlink01", "pass1234", "无可选车辆");
        press("ic_friend");
        follow();
        press("添加好友");
        follow();
        press("通讯录");
        Activity contacts = follow();
        waitFor("the named contact", () -> find(contacts, "13900000005") != null);
        assertTrue("the nameless contact under #", find(contacts, "#") != null && find(contacts, "13800000008") != null);
    }

    @Test
    public void homeWithNoCarThenHelp() {
        Activity home = home("starlink01", "pass1234", "无可选车辆");
        for (String control : new String[]{"分享钥匙", "亲友", "更多"}) assertEquals(control + " shows once", 1, count(home.getWindow().getDecorView(), control));
        assertFalse("no empty location line", view("lastLocationTv").isShown());
        press("shareTv"); // a mistake: with no car there is nothing to share, and the home stays
        assertNull(shadowOf(home).peekNextStartedActivity());
        press("moreTv");
        Activity more = follow();
        assertNull("no vehicle settings with no car", find(more, "车辆设置"));
        press("helpTv");
        assertEquals("http://127.0.0.1:18080/dkplugin/public/helpCenter/index.html",
                shadowOf((android.webkit.WebView) follow().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void keepAliveConnectsFoundVehicle() {
        startAndLogIn("starlink01", "pass1234");
        app.sendBroadcast(new Intent("com.quariria.vck.alive.VEHICLE_FIND").putExtra("ecuId", "ECU00000001").setPackage(app.getPackageName()));
        settle(500);
        assertEquals("ECU00000001", QuaririaPluginSPUtils.getIns(app).getValue("quariria_alive_last_ecuId"));
    }

    @Test
    public void ownerSetsFamilyVisibleWithNoCarInControl() {
        // starlink01 controls no car in the plugin, but owns the key of 沪A12345.
        home("starlink01", "pass1234", "无可选车辆");
        press("homeSwitchBtn");
        Activity vehicles = follow();
        waitFor("the owned car", () -> find(vehicles, "沪A12345") != null);
        press("switchClickLayout");
        press("确定");
        waitFor("visibility set", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
