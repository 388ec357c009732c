/*
 * Drives the app through the coupon screens and checks both the UI and the test server's stored
 * coupons. One test walks from login to the Service tab, the valid coupon list, the invalid list,
 * and the clear question, then confirms it. A second test opens the coupon list directly for a
 * user with no car. The row-count helper and the invalid-coupon counter supply the conditions that
 * `waitFor` polls and the values the assertions compare.
 */
package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MyCardStockTopActivity;
import cn.renletor.starlink.activity.MyInvalidCardStockActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import org.junit.Before;
import org.junit.Test;

/** Service coupons (56001), clear the invalid ones (56002). */
public class CouponTest extends AppTestBase {

    @Before
    public void loadMessages() {
        // Runs before each test, so the message table the screens use is loaded from the
        // connector's message info.
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    /** Coupon rows of a list (its footer link not counted). */
    private static int rows(ListView l) {
        // Gives -1 while no adapter is set, so waits for 0 or more rows stay false until data
        // arrives. For example, 3 adapter items with one footer give 2 rows.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    private static long invalid(String user) {
        // Reads the server store directly, so the assertions see what the clear request changed on
        // the server, not only in the list.
        return server.store.user(user).list("coupon").stream().filter(k -> "0".equals(k.get("VALID"))).count();
    }

    /** From the Service home's 我的卡券: the valid coupons, then the invalid ones, which are cleared after the app's question. */
    @Test
    public void couponsListedAndInvalidOnesCleared() {
        startAndLogIn("starlink01", "pass1234");
        press("relative_tab_service");
        follow();
        press("我的卡券");
        MyCardStockTopActivity top = (MyCardStockTopActivity) follow();
        ListView valid = top.findViewById(R.id.my_card_stock_listview);
        waitFor("the valid coupons", () -> rows(valid) == 2);
        // Builds the first row from the adapter itself, so the check does not depend on the list
        // having been laid out.
        assertTrue(((android.widget.TextView) valid.getAdapter().getView(0, null, valid).findViewById(R.id.card_name_new)).getText().toString().contains("保养工时8折券"));

        press("see_invalid_card");
        MyInvalidCardStockActivity invalid = (MyInvalidCardStockActivity) follow();
        ListView old = invalid.findViewById(R.id.my_invalid_listview);
        waitFor("the invalid coupon", () -> rows(old) == 1);

        press("my_invalid_clear");
        // The app asks first (MM04201); the clear request goes only after OK.
        assertEquals(1L, invalid("starlink01"));
        press("dialog_confirm");
        waitFor("the cleared list", () -> rows(old) == 0);
        assertEquals(0L, invalid("starlink01"));
        assertTrue(!invalid.findViewById(R.id.my_invalid_clear).isEnabled());
    }

    @Test
    public void userWithoutCarHasNoValidCoupon() {
        // Logs in and opens the screen directly; with no car, the list settles at 0 rows, not -1.
        login("starlink02", "pass2345");
        MyCardStockTopActivity top = open(MyCardStockTopActivity.class, "my_card_stock", null);
        ListView valid = top.findViewById(R.id.my_card_stock_listview);
        waitFor("the empty list", () -> rows(valid) == 0);
    }
}
