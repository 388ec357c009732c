package cn.renletor.starlink.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AddAddressActivity;
import cn.renletor.starlink.activity.ChangePasswordTopActivity;
import cn.renletor.starlink.activity.MyAddressTopActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the Mine part: change the password (4), manage delivery addresses (7). */
public class AccountTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private ChangePasswordTopActivity changePassword(String old, String pw, String again) {
        ChangePasswordTopActivity top = open(ChangePasswordTopActivity.class, "setting-g-security-code", null);
        type(top, R.id.change_password_old, old);
        type(top, R.id.change_passwrod_new, pw);
        type(top, R.id.change_password_new_again, again);
        tap(top, R.id.change_password_sure);
        return top;
    }

    @Test
    public void oldPasswordChangesThePassword() {
        login("starlink05", "pass5678");
        changePassword("pass5678", "newpass99", "newpass99");
        // 75002 accepts; the app asks to confirm, then 75001 changes it.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_confirm).performClick();
        waitFor("the new password", () -> "newpass99".equals(server.store.user("starlink05").get("PASSWORD")));
        waitFor("the success message", () -> dialogText().contains("密码修改成功"));
    }

    @Test
    public void wrongOldPasswordShowsTheMessage() {
        login("starlink01", "pass1234");
        changePassword("wrong999", "newpass11", "newpass11");
        waitFor("the message", () -> dialogText().contains("原密码错误"));
        assertEquals("pass1234", server.store.user("starlink01").get("PASSWORD"));
    }

    @Test
    public void addedAddressIsListed() {
        login("starlink02", "pass2345");
        MyAddressTopActivity list = open(MyAddressTopActivity.class, "my_address_list", null);
        tap(list, R.id.my_address_add);
        Intent i = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), i.getComponent().getClassName());
        Bundle params = i.getBundleExtra("formParams");
        params.putString("userName", "张三");
        params.putString("userTel", "13900000002");
        AddAddressActivity add = org.robolectric.Robolectric.buildActivity(AddAddressActivity.class, i).setup().get();
        idle();
        type(add, R.id.edit_adrs_detailedadrs, "");
        type(add, R.id.text_adrs_area, "北京市 朝阳区");
        // An empty street keeps saving off.
        assertFalse(add.findViewById(R.id.btn_adrs_confirm).isEnabled());
        type(add, R.id.edit_adrs_detailedadrs, "建国路1号");
        assertTrue(add.findViewById(R.id.btn_adrs_confirm).isEnabled());
        tap(add, R.id.btn_adrs_confirm);
        waitFor("the add screen to close", add::isFinishing);
        List<Map<String, String>> saved = server.store.user("starlink02").list("address");
        assertEquals(1, saved.size());
        assertEquals("建国路1号", saved.get(0).get("DETAILSADDRESS"));

        MyAddressTopActivity again = open(MyAddressTopActivity.class, "my_address_list", null);
        ListView lv = again.findViewById(R.id.listView_my_address);
        waitFor("the list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
    }
}
