package com.quariria.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.quariria.dk.activity.enable.QuaririaDkEnableActivity;
import com.quariria.dk.activity.friend.add.DKAddFriendActivity;
import com.quariria.dk.activity.friend.add.DKFriendApplyListActivity;
import com.quariria.dk.activity.friend.info.DKFriendInfoActivity;
import com.quariria.dk.activity.friend.list.DKFriendsListActivity;
import com.quariria.dk.activity.help.QuaririaDkHelpActivity;
import com.quariria.dk.activity.home.QuaririaDkHomeActivity;
import com.quariria.dk.activity.key.QuaririaDkKeyInfoActivity;
import com.quariria.dk.activity.location.QuaririaDkLocationActivity;
import com.quariria.dk.activity.ota.OtaConditionCheckActivity;
import com.quariria.dk.activity.ota.OtaInstallActivity;
import com.quariria.dk.activity.ota.OtaNewActivity;
import com.quariria.dk.activity.ota.OtaNewVersionDetailActivity;
import com.quariria.dk.activity.set.QuaririaMoreActionActivity;
import com.quariria.dk.activity.set.QuaririaVehicleSettingActivity;
import com.quariria.dk.activity.share.QuaririaDkShareActivity;
import com.quariria.dk.activity.share.QuaririaDkShareListActivity;
import com.quariria.dk.activity.vehicleselect.DkPluginVehicleSelectActivity;
import com.quariria.dk.http.response.friends.FriendBean;
import com.quariria.dk.util.QuaririaPluginSPUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** One test per job of the digital-key plugin (issue 15), each from the plugin's entry intent. */
public class DkPluginJobsTest extends DkPluginTestBase {

    /** Opens the plugin as the app's Home tile does (com.subaru.home), agrees and picks the car by its plate. */
    private ActivityController<QuaririaDkHomeActivity> home(String user, String password, String plate) throws Exception {
        login(user, password);
        ActivityController<DkPluginVehicleSelectActivity> pick = open(DkPluginVehicleSelectActivity.class, new Intent("com.subaru.home").setPackage(app.getPackageName()));
        settle(1500);
        if (inDialog("同意") != null) {
            click(inDialog("同意"));
            settle(1500);
        }
        assertNotNull("picker lists " + plate, inDialog(plate));
        click(inDialog(plate));
        click(inDialog("完成"));
        ActivityController<QuaririaDkHomeActivity> home = next(pick, QuaririaDkHomeActivity.class);
        settle(1500);
        return home;
    }

    /** Owner activation of the key on this phone, from the home screen's enable button. */
    private void activate(ActivityController<QuaririaDkHomeActivity> home) throws Exception {
        click(home.get().findViewById(R.id.enableBtn));
        ActivityController<QuaririaDkEnableActivity> enable = next(home, QuaririaDkEnableActivity.class);
        click(enable.get().findViewById(R.id.enableBtn));
        settle(3000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(enable.get().isFinishing());
        enable.pause().stop().destroy();
        home.start().resume();
        settle(2000);
    }

    @Test
    public void job01_pickVehicleAndAcceptAgreement() throws Exception {
        login("starlink03", "pass3456");
        ActivityController<DkPluginVehicleSelectActivity> pick = open(DkPluginVehicleSelectActivity.class, new Intent("com.subaru.home").setPackage(app.getPackageName()));
        settle(1500);
        assertNotNull(inDialog("数字钥匙用户协议"));
        click(inDialog("不同意"));
        assertTrue("declining closes the plugin", pick.get().isFinishing());

        QuaririaDkHomeActivity home = home("starlink03", "pass3456", "京B54321").get();
        assertEquals("LSTAR00000000003", home.getIntent().getStringExtra("leb_ipc_vin"));
        assertNotNull(find(home, "京B54321"));
        assertNotNull(find(home, "激活钥匙"));

        DkHelpLogout();
        home = home("starlink01", "pass1234", "沪A12345").get();
        assertNotNull(find(home, "ES300h"));
    }

    @Test
    public void job02_activateKeyOnThisPhone() throws Exception {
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

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(300);
        click(enable.get().findViewById(R.id.enableBtn));
        settle(3000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertTrue(enable.get().isFinishing());
    }

    @Test
    public void job03_connectThenUnlockAndOpenTrunk() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink03", "pass3456", "京B54321");
        QuaririaDkHomeActivity h = home.get();
        click(h.findViewById(R.id.lockCmdView));
        assertEquals("no commands before the key exists", "暂无该车控权限", ShadowToast.getTextOfLatestToast());
        activate(home);
        assertNotNull(find(h, "闭锁/解锁"));
        click(h.findViewById(R.id.lockCmdView));
        settle(800);
        assertEquals("解锁指令发送成功", ShadowToast.getTextOfLatestToast());
        click(h.findViewById(R.id.trunkCmdView));
        settle(800);
        assertEquals("后备箱指令发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void job04_lastLocationAndLastUser() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink03", "pass3456", "京B54321");
        activate(home);
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        app.sendBroadcast(off);
        settle(1500);
        ((com.quariria.dk.widget.refresh.refresh.SmartRefreshLayout) home.get().findViewById(R.id.refreshLayout)).autoRefresh();
        settle(2000);
        click(home.get().findViewById(R.id.lastLocationTv));
        ActivityController<QuaririaDkLocationActivity> location = next(home, QuaririaDkLocationActivity.class);
        settle(1500);
        assertNotNull("last user shown", find(location.get(), "车主：王芳"));
    }

    @Test
    public void job05_shareAndRevokeTimeLimitedKey() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink01", "pass1234", "沪A12345");
        click(home.get().findViewById(R.id.shareKeyLayout));
        settle(1000);
        ActivityController<QuaririaDkShareActivity> share = next(home, QuaririaDkShareActivity.class);
        click(share.get().findViewById(R.id.shareBtn));
        assertEquals("请选择分享好友", ShadowToast.getTextOfLatestToast());

        click(share.get().findViewById(R.id.userLayout));
        ActivityController<DKFriendsListActivity> friends = next(share, DKFriendsListActivity.class);
        settle(1000);
        click(row(find(friends.get(), "李娜")));
        assertTrue(friends.get().isFinishing());
        shadowOf(share.get()).receiveResult(friends.get().getIntent(), Activity.RESULT_OK, shadowOf(friends.get()).getResultIntent());
        share.start().resume();
        click(share.get().findViewById(R.id.shareBtn));
        click(inDialog("分享"));
        settle(1500);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Intent records = new Intent(app, QuaririaDkShareListActivity.class).putExtra("dk_vinNo", "LSTAR00000000001");
        ActivityController<QuaririaDkShareListActivity> list = open(QuaririaDkShareListActivity.class, records);
        settle(1500);
        click(row(findPart(list.get(), "分享给：李娜")));
        ActivityController<QuaririaDkKeyInfoActivity> info = next(list, QuaririaDkKeyInfoActivity.class);
        settle(1000);
        click(info.get().findViewById(R.id.revocationBtn));
        click(inDialog("撤销"));
        settle(1500);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(info.get(), "钥匙已被车主撤销"));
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
        settle(1000);
        assertEquals("未找到该用户，请确认手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.get().findViewById(R.id.phoneEt)).setText("13800000003");
        click(add.get().findViewById(R.id.findBtn));
        settle(1000);
        ActivityController<DKFriendInfoActivity> info = next(add, DKFriendInfoActivity.class);
        click(info.get().findViewById(R.id.findBtn));
        settle(1000);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());

        DkHelpLogout();
        ActivityController<QuaririaDkHomeActivity> other = home("starlink03", "pass3456", "京B54321");
        click(other.get().findViewById(R.id.friendLayout));
        ActivityController<DKFriendsListActivity> list = next(other, DKFriendsListActivity.class);
        assertNotNull("one request waiting", find(list.get(), "1"));
        list.get().gotoApplies(null);
        ActivityController<DKFriendApplyListActivity> applies = next(list, DKFriendApplyListActivity.class);
        click(find(applies.get(), "同意"));
        settle(1000);
        assertEquals("已添加好友", ShadowToast.getTextOfLatestToast());
        applies.pause().stop().destroy();
        list.start().resume();
        settle(1000);
        assertNotNull(find(list.get(), "张伟"));
    }

    @Test
    public void job07_familyVisibilityInVehicleSettings() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink01", "pass1234", "沪A12345");
        click(home.get().findViewById(R.id.moreServiceLayout));
        ActivityController<QuaririaMoreActionActivity> more = next(home, QuaririaMoreActionActivity.class);
        click(more.get().findViewById(R.id.vehicleSetLayout));
        ActivityController<QuaririaVehicleSettingActivity> set = next(more, QuaririaVehicleSettingActivity.class);
        android.widget.Switch visible = set.get().findViewById(R.id.switch1);
        assertFalse(visible.isChecked());
        visible.performClick();
        click(inDialog("取消"));
        assertFalse("cancel keeps it off", visible.isChecked());
        visible.performClick();
        click(inDialog("确定"));
        settle(1000);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(visible.isChecked());
    }

    @Test
    public void job08_updateKeyUnitFirmware() throws Exception {
        ActivityController<QuaririaDkHomeActivity> home = home("starlink03", "pass3456", "京B54321");
        activate(home);
        Intent update = new Intent("com.dk.ota.update").setPackage(app.getPackageName());
        ActivityController<OtaNewActivity> ota = open(OtaNewActivity.class, update);
        settle(1500);
        ota.get().gotoNewVersion(null);
        ActivityController<OtaNewVersionDetailActivity> detail = next(ota, OtaNewVersionDetailActivity.class);
        click(detail.get().findViewById(R.id.installBtn));
        ActivityController<OtaConditionCheckActivity> check = next(detail, OtaConditionCheckActivity.class);
        click(check.get().findViewById(R.id.nextBtn));
        assertNotNull("low battery is refused", inDialog("请保持手机电量在百分之三十以上"));
        click(inDialog("知道了"));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        settle(300);
        click(check.get().findViewById(R.id.nextBtn));
        ActivityController<OtaInstallActivity> install = next(check, OtaInstallActivity.class);
        assertNotNull(install.get());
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
