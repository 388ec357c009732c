package com.quariria.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.quariria.dk.activity.enable.QuaririaDkEnableActivity;
import com.quariria.dk.activity.friend.add.DKAddFriendActivity;
import com.quariria.dk.activity.friend.add.DKFriendApplyListActivity;
import com.quariria.dk.activity.friend.info.DKFriendInfoActivity;
import com.quariria.dk.activity.friend.list.DKFriendsListActivity;
import com.quariria.dk.activity.help.QuaririaDkHelpActivity;
import com.quariria.dk.activity.home.QuaririaDkHomeActivity;
import com.quariria.dk.activity.set.QuaririaMoreActionActivity;
import com.quariria.dk.activity.vehicleselect.DkPluginVehicleSelectActivity;
import com.quariria.dk.util.QuaririaPluginSPUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The digital-key plugin's jobs (issue 15) that run without the key SDK's secure init, each from the
 * plugin's entry intent. Secure init stops at the SDK's hidden environment check (a class the
 * obfuscation runtime would resolve, not in this tree) and its native security engine, so the home
 * never lists a car: activation, commands, location, sharing, vehicle settings and OTA are left.
 */
public class DkPluginJobsTest extends DkPluginTestBase {

    /** Opens the plugin as the app's Home tile does (com.subaru.home), agrees and picks the car by its plate. */
    private ActivityController<QuaririaDkHomeActivity> home(String user, String password, String plate) throws Exception {
        login(user, password);
        ActivityController<DkPluginVehicleSelectActivity> pick = open(DkPluginVehicleSelectActivity.class, new Intent("com.subaru.home").setPackage(app.getPackageName()));
        until("agreement or picker", () -> inDialog("同意") != null || inDialog(plate) != null);
        if (inDialog("同意") != null) {
            click(inDialog("同意"));
            until("picker lists " + plate, () -> inDialog(plate) != null);
        }
        click(inDialog(plate));
        click(inDialog("完成"));
        return next(pick, QuaririaDkHomeActivity.class);
    }

    @Test
    public void job01_pickVehicleAndAcceptAgreement() throws Exception {
        login("starlink03", "pass3456");
        ActivityController<DkPluginVehicleSelectActivity> pick = open(DkPluginVehicleSelectActivity.class, new Intent("com.subaru.home").setPackage(app.getPackageName()));
        until("the agreement", () -> inDialog("数字钥匙用户协议") != null);
        click(inDialog("不同意"));
        assertTrue("declining closes the plugin", pick.get().isFinishing());

        QuaririaDkHomeActivity home = home("starlink03", "pass3456", "京B54321").get();
        assertEquals("LSTAR00000000003", home.getIntent().getStringExtra("leb_ipc_vin"));
        // The home lists the car only after the key SDK's secure init, which cannot finish here.

        DkHelpLogout();
        home = home("starlink01", "pass1234", "沪A12345").get();
        assertEquals("LSTAR00000000001", home.getIntent().getStringExtra("leb_ipc_vin"));
    }

    @Test
    public void job02_activationIsRefusedWithoutNetwork() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink03", "pass3456", "京B54321");
        click(home.get().findViewById(R.id.enableBtn));
        ActivityController<QuaririaDkEnableActivity> enable = next(home, QuaririaDkEnableActivity.class);
        app.removeStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent offline = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(offline);
        settle(300);
        click(enable.get().findViewById(R.id.enableBtn));
        settle(300);
        assertNotNull("no network is refused", findPart(enable.get(), "网络未连接"));
    }

    @Test
    public void job06_addFriendByPhoneAndAccept() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink01", "pass1234", "沪A12345");
        click(home.get().findViewById(R.id.friendLayout));
        ActivityController<DKFriendsListActivity> friends = next(home, DKFriendsListActivity.class);
        assertNotNull(find(friends.get(), "李娜"));
        friends.get().menuClick(null);
        ActivityController<DKAddFriendActivity> add = next(friends, DKAddFriendActivity.class);
        ((EditText) add.get().findViewById(R.id.phoneEt)).setText("13900000000");
        click(add.get().findViewById(R.id.findBtn));
        until("not found", () -> "未找到该用户，请确认手机号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.get().findViewById(R.id.phoneEt)).setText("13800000003");
        click(add.get().findViewById(R.id.findBtn));
        until("the user found", () -> shadowOf(add.get()).peekNextStartedActivity() != null);
        ActivityController<DKFriendInfoActivity> info = next(add, DKFriendInfoActivity.class);
        click(info.get().findViewById(R.id.findBtn));
        until("request sent", () -> "好友申请已发送".equals(ShadowToast.getTextOfLatestToast()));

        DkHelpLogout();
        ActivityController<QuaririaDkHomeActivity> other = home("starlink03", "pass3456", "京B54321");
        click(other.get().findViewById(R.id.friendLayout));
        ActivityController<DKFriendsListActivity> list = next(other, DKFriendsListActivity.class);
        assertNotNull("one request waiting", find(list.get(), "1"));
        list.get().gotoApplies(null);
        ActivityController<DKFriendApplyListActivity> applies = next(list, DKFriendApplyListActivity.class);
        click(find(applies.get(), "同意"));
        until("friend added", () -> "已添加好友".equals(ShadowToast.getTextOfLatestToast()));
        applies.pause().stop().destroy();
        list.start().resume();
        until("the new friend listed", () -> find(list.get(), "张伟") != null);
    }

    @Test
    public void job09_helpPage() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink01", "pass1234", "沪A12345");
        click(home.get().findViewById(R.id.moreServiceLayout));
        ActivityController<QuaririaMoreActionActivity> more = next(home, QuaririaMoreActionActivity.class);
        click(more.get().findViewById(R.id.helpTv));
        ActivityController<QuaririaDkHelpActivity> help = next(more, QuaririaDkHelpActivity.class);
        assertEquals("http://127.0.0.1:18080/dkplugin/public/helpCenter/index.html",
                shadowOf((android.webkit.WebView) help.get().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void job10_keepAliveConnectsFoundVehicle() throws Exception {
        login("starlink01", "pass1234");
        app.sendBroadcast(new Intent("com.quariria.vck.alive.VEHICLE_FIND").putExtra("ecuId", "ECU00000001").setPackage(app.getPackageName()));
        settle(500);
        assertEquals("ECU00000001", QuaririaPluginSPUtils.getIns(app).getValue("quariria_alive_last_ecuId"));
    }

    private void DkHelpLogout() {
        cn.renletor.starlink.util.DkHelp.DkLoginOut();
        settle(300);
    }
}
