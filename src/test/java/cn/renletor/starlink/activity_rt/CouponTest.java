/*
 * Drives the coupon screens through Robolectric. One test opens the coupon list from the personal
 * centre, exchanges codes, and checks the toasts, the result dialogs and the listed coupons. The
 * other test picks a store on the home screen and checks that the welcome-coupon dialog appears
 * only on the first choice. Each test enters as its own account, and the openCoupons and exchange
 * helpers hold the navigation and input steps that the first test reuses.
 */
package cn.renletor.starlink.activity_rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTCouponExchangeActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTMyCouponActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTPersonalCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Coupons — the list, exchanging a code (convert), and the coupons a store visit hands out (take). */
public class CouponTest extends RentalTestBase {

    /**
     * Reaches the list through the personal-centre button and then the rl_2 row, and each next
     * call expects its class to be the screen just opened.
     */
    private RTMyCouponActivity openCoupons(RTOrderHomeActivity home) {
        tap(home, R.id.btn_personalcenter);
        RTPersonalCenterActivity me = next(home, RTPersonalCenterActivity.class);
        tap(me, R.id.rl_2);
        return next(me, RTMyCouponActivity.class);
    }

    /**
     * The code is passed on as given, even when empty, so the empty-input toast can be reached.
     */
    private void exchange(RTCouponExchangeActivity ex, String code) {
        ((EditText) ex.findViewById(R.id.et_coupon_exchange)).setText(code);
        tap(ex, R.id.btn_exchange);
    }

    @Test
    public void ownerExchangesTwoCodesAndSeesTheCoupons() {
        RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
        RTMyCouponActivity coupons = openCoupons(home);
        // The account starts with the empty-list message visible before any exchange.
        waitFor("no coupons yet", () -> coupons.findViewById(R.id.rtmycoupon_message).getVisibility() == View.VISIBLE);

        tap(coupons, R.id.btn_bottom);
        RTCouponExchangeActivity ex = next(coupons, RTCouponExchangeActivity.class);
        // The empty and unknown codes each raise their own toast, and the same exchange screen
        // stays in use for the next try.
        exchange(ex, "");
        waitForToast("请输入兑换码");
        exchange(ex, "NOSUCHCODE");
        waitForToast("兑换码无效，请核对后重新输入");

        exchange(ex, "RENT100");
        waitFor("exchanged", () -> dialogText().contains("¥100"));
        assertTrue(dialogText(), dialogText().contains("·全平台通用"));
        // The btn_close button only shuts the result dialog, while dialog_check further down
        // finishes the exchange screen and opens the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
        exchange(ex, "pudong30");
        waitFor("exchanged", () -> dialogText().contains("¥30"));
        assertTrue(dialogText(), dialogText().contains("·限希望租车上海浦东店使用"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_check));
        assertTrue(ex.isFinishing());
        RTMyCouponActivity list = next(ex, RTMyCouponActivity.class);
        RecyclerView rv = list.findViewById(R.id.mycoupon_rv);
        waitFor("coupons", () -> rv.getAdapter().getItemCount() == 3);
        // Lays out the decor view after the count is reached, so the row text is in place before
        // texts reads it.
        RentCarTest.layout(list.getWindow().getDecorView());
        String all = texts(rv);
        assertTrue(all, all.contains("满减租车券\n使用范围：全平台") && all.contains("浦东店专享券\n使用范围：希望租车上海浦东店"));

        // The same code twice is refused.
        tap(list, R.id.btn_bottom);
        RTCouponExchangeActivity again = next(list, RTCouponExchangeActivity.class);
        exchange(again, "RENT100");
        waitForToast("该兑换码已兑换过");
    }

    @Test
    public void aFirstStoreVisitHandsOutTheWelcomeCouponOnce() {
        RTOrderHomeActivity home = enterTravel("starlink03", "pass3456");
        tap(home, R.id.order_home_address_selector);
        View shops = dialogFragment(home, "select_shop_dialog");
        tap(shops.findViewById(R.id.order_home_select_shop_ensure));
        // Confirming the shop selection brings up the welcome-coupon dialog, and its check button
        // opens the coupon list.
        waitFor("coupon handed out", () -> dialogText().contains("新人租车券"));
        assertTrue(dialogText().contains("¥50"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_check));
        RTMyCouponActivity coupons = next(home, RTMyCouponActivity.class);
        RecyclerView rv = coupons.findViewById(R.id.mycoupon_rv);
        waitFor("coupon listed", () -> rv.getAdapter().getItemCount() == 2);

        // Choosing the store again hands out nothing more.
        tap(home, R.id.order_home_address_selector);
        tap(dialogFragment(home, "select_shop_dialog").findViewById(R.id.order_home_select_shop_ensure));
        // Waits half a second so that a late dialog would show up, otherwise the absence check
        // below could pass too early.
        RentCarTest.idleFor(500);
        assertTrue(!dialogText().contains("新人租车券"));
        // The selector shows the chosen store, which confirms that the repeat choice was applied
        // even though no coupon came.
        assertEquals("希望租车上海浦东店", text(home, R.id.order_home_address_selector));
    }
}
