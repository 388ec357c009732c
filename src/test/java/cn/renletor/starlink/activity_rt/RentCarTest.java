/*
 * Drives the car booking flow on the order home through Robolectric and exposes static helpers
 * that MyRentalsTest reuses. chooseStoreAndTimes picks a store and both times through dialog
 * fragments and returns the car list it opens; page waits for the cars of one tab, and book agrees
 * to the terms, confirms and returns the booking's details. The tests cover a coupon-priced
 * booking, odd opening hours, a failing status poll, a booking at a second store, and an
 * unverified user in another city. Several tests change the server's responses or data before the
 * app reads them.
 */
package cn.renletor.starlink.activity_rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.order.RTCarListActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderDetailsActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.activity_rt.order.RTSelectCityActivity;
import cn.renletor.starlink.util.DialogHint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Rent a car — store, pickup and return time, car, fee, terms, order (kaar/*, riihi rental-requests). */
public class RentCarTest extends RentalTestBase {

    /** Picks the store, both times (dayOffset days apart, by the wheels) and returns the car list it opens. */
    static RTCarListActivity chooseStoreAndTimes(RentalTestBase t, RTOrderHomeActivity home, int store, int days) {
        // store indexes the rows of the shop dialog; the pickup is always at day index 1, hour
        // index 2, and the return at day index days, so days 2 shows "共2天".
        tap(home, R.id.order_home_address_selector);
        View shops = dialogFragment(home, "select_shop_dialog");
        RecyclerView list = shops.findViewById(R.id.order_home_select_shop_list);
        layout(shops);
        tap(list.getChildAt(store));
        tap(shops.findViewById(R.id.order_home_select_shop_ensure));
        // A first visit to a store hands out its coupons (take).
        waitFor("store chosen", () -> !text(home, R.id.order_home_address_selector).startsWith("请选择"));
        // Gives the coupon dialog, shown on a first visit to a store, time to appear before
        // checking for it.
        idleFor(300);
        // The coupon dialog is closed only if it is actually showing, so that its absence does not
        // break the flow.
        if (dialogText().contains("立即使用")) ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();

        tap(home, R.id.ll_time_pickup);
        pickTime(dialogFragment(home, "time_pickup_dialog"), 1, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.pickerup_time).getVisibility());
        tap(home, R.id.ll_time_return);
        pickTime(dialogFragment(home, "time_return_dialog"), days, 2);
        assertEquals("共" + days + "天", text(home, R.id.time_tv));
        // next is an instance method of the base class, which is why these static helpers take the
        // test as t.
        return t.next(home, RTCarListActivity.class);
    }

    /** Turns the day and hour wheels as a finger does and confirms. */
    static void pickTime(View dialog, int day, int hour) {
        WheelView date = dialog.findViewById(R.id.time_date), h = dialog.findViewById(R.id.time_hour);
        // setCurrentItem moves the wheel; onItemSelected delivers the selection the way a finger
        // release would.
        date.setCurrentItem(day);
        date.onItemSelected();
        h.setCurrentItem(hour);
        h.onItemSelected();
        tap(dialog.findViewById(R.id.order_home_select_shop_ensure));
    }

    static void idleFor(long ms) {
        // Waits until at least ms of wall-clock time has passed, with waitFor doing the polling.
        long end = System.currentTimeMillis() + ms;
        waitFor("pause", () -> System.currentTimeMillis() > end);
    }

    static void layout(View v) {
        // Measures exactly at 1080×1920 and lays out so that RecyclerViews place their rows as
        // children; idle then runs any work that was posted.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The car-list page of a tab (0 saloon, 1 SUV, 2 MPV), once its cars are in. */
    static View page(RTCarListActivity cars, int tab) {
        androidx.viewpager.widget.ViewPager pager = cars.findViewById(R.id.car_list_pager);
        // The page is the view of the tab's fragment, taken from the pager's adapter.
        View page = ((RTCarListActivity.CarListPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        RecyclerView list = page.findViewById(R.id.car_list);
        waitFor("cars of tab " + tab, () -> list.getAdapter().getItemCount() > 0);
        layout(page);
        return page;
    }

    /** Agrees to the terms on the page and books its selected car; returns the booking's details. */
    static RTOrderDetailsActivity book(RentalTestBase t, RTCarListActivity cars, View page) {
        // The select box is the terms checkbox; ensure then asks for confirmation.
        tap(page.findViewById(R.id.car_list_select));
        tap(page.findViewById(R.id.car_list_ensure));
        waitFor("confirm dialog", () -> dialogText().contains("确认提交预约吗？"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_agree));
        // The car list closes once the booking is made, and the details then open from it.
        waitFor("booking made", () -> cars.isFinishing());
        RTOrderDetailsActivity detail = t.next(cars, RTOrderDetailsActivity.class);
        waitFor("booking details", () -> text(detail, R.id.detail_order_status).equals("预约成功"));
        return detail;
    }

    @Test
    public void ownerBooksASaloonAtPudongWithTheWelcomeCoupon() {
        RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
        // A harmless slip: the time before the store.
        tap(home, R.id.ll_time_pickup);
        // Picking a time before a store is refused with a toast.
        waitForToast("请先选择取还车门店");

        RTCarListActivity cars = chooseStoreAndTimes(this, home, 0, 2);
        View saloons = page(cars, 0);
        RecyclerView list = saloons.findViewById(R.id.car_list);
        // Two saloons at this store for these dates.
        assertEquals(2, list.getAdapter().getItemCount());
        View camry = list.getChildAt(0);
        assertTrue(texts(camry).contains("丰田 凯美瑞"));
        assertTrue(texts(camry).contains("¥550.00"));
        tap(camry.findViewById(R.id.car_detail_fee));
        String fees = texts(dialogFragment(cars, "fee_detail_dialog"));
        // Two days at ¥300 is ¥600, and the ¥50 welcome coupon brings it to ¥550.
        assertTrue(fees, fees.contains("租金（2日）：\n¥600") && fees.contains("新人租车券：\n-¥50") && fees.contains("¥550"));
        tap(dialogFragment(cars, "fee_detail_dialog").findViewById(R.id.feedetail_ensure));

        // Booking without ticking the terms is refused.
        tap(saloons.findViewById(R.id.car_list_ensure));
        waitForToast("请先阅读并同意租车服务条款");

        RTOrderDetailsActivity detail = book(this, cars, saloons);
        assertEquals("希望租车上海浦东店", text(detail, R.id.detail_store));
        assertEquals("丰田 凯美瑞", text(detail, R.id.detail_car_name));
        assertEquals("¥550", text(detail, R.id.detail_pay_total_fee));
        assertEquals("-¥50", text(detail, R.id.detail_pay_coupon));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_order_cancel).getVisibility());
    }

    /** A store open for under an hour across a full hour (08:40 to 09:20) still offers minutes to pick up at. */
    @Test
    public void aStoreOpenUnderAnHourAcrossTheHourOffersPickupMinutes() {
        java.util.List<java.util.Map<String, String>> stations = server.store.list("rtstation");
        // Each row is copied so that the finally block can write the original values back into the
        // same maps.
        java.util.List<java.util.Map<String, String>> saved = new java.util.ArrayList<>();
        for (java.util.Map<String, String> st : stations) saved.add(new java.util.HashMap<>(st));
        try {
            for (java.util.Map<String, String> st : stations) {
                // 40 minutes that span 09:00, so no full hour falls inside the opening time.
                st.put("open", "08:40");
                st.put("close", "09:20");
            }
            RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
            tap(home, R.id.order_home_address_selector);
            View shops = dialogFragment(home, "select_shop_dialog");
            layout(shops);
            tap(((RecyclerView) shops.findViewById(R.id.order_home_select_shop_list)).getChildAt(0));
            tap(shops.findViewById(R.id.order_home_select_shop_ensure));
            waitFor("store chosen", () -> !text(home, R.id.order_home_address_selector).startsWith("请选择"));
            idleFor(300);
            if (dialogText().contains("立即使用")) ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();
            tap(home, R.id.ll_time_pickup);
            WheelView minutes = dialogFragment(home, "time_pickup_dialog").findViewById(R.id.time_minute);
            // The minute wheel still has entries even though no full hour fits in the opening
            // time.
            assertTrue(minutes.getAdapter().getItemsCount() > 0);
        } finally {
            for (int i = 0; i < stations.size(); i++) stations.get(i).putAll(saved.get(i));
        }
    }

    /** When polling the booking's status fails (HTTP 500), the booking's wait dialog is dismissed. */
    @Test
    public void aFailedStatusPollDismissesTheWaitDialog() {
        // Only the status poll (GET .../rental-requests/{id}) fails; the stand-in is started afresh for each test.
        server.path("/travel/riihi/users/me/rental-requests/", ex -> backend.BackendServer.send(ex, 500, "text/plain", "internal error"));
        RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
        RTCarListActivity cars = chooseStoreAndTimes(this, home, 0, 2);
        View saloons = page(cars, 0);
        tap(saloons.findViewById(R.id.car_list_select));
        tap(saloons.findViewById(R.id.car_list_ensure));
        waitFor("confirm dialog", () -> dialogText().contains("确认提交预约吗？"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_agree));
        // The book button is enabled again once the failure has been handled, which is the signal
        // that the poll failed.
        waitFor("poll failed", () -> saloons.findViewById(R.id.car_list_ensure).isEnabled());
        idle();
        // waitDialog is a static field; null, or a dialog that is no longer showing, both pass.
        assertFalse("wait dialog still showing", DialogHint.waitDialog != null && DialogHint.waitDialog.isShowing());
        // The car list stays open and no details screen follows.
        assertFalse(cars.isFinishing());
    }

    @Test
    public void anotherOwnerBooksAnSuvAtHongqiao() {
        RTOrderHomeActivity home = enterTravel("starlink03", "pass3456");
        RTCarListActivity cars = chooseStoreAndTimes(this, home, 1, 3);
        ((com.google.android.material.tabs.TabLayout) cars.findViewById(R.id.car_list_tab)).getTabAt(1).select();
        View suvs = page(cars, 1);
        assertTrue(texts(suvs).contains("丰田 RAV4荣放"));
        RTOrderDetailsActivity detail = book(this, cars, suvs);
        assertEquals("希望租车上海虹桥店", text(detail, R.id.detail_store));
        assertEquals("丰田 RAV4荣放", text(detail, R.id.detail_car_name));
        // Three days come to ¥1200 in rent; the total is ¥50 below that.
        assertEquals("¥1200", text(detail, R.id.detail_pay_rent));
        assertEquals("¥1150", text(detail, R.id.detail_pay_total_fee));
        assertEquals("¥5000", text(detail, R.id.detail_deposit));
    }

    @Test
    public void anUnverifiedUserInBeijingIsSentToVerifyFirst() {
        // Signs in first, so enterTravel is called without credentials.
        login("starlink02", "pass2345");
        RTOrderHomeActivity home = enterTravel();
        // Agreeing checks the profile: not verified yet, so the app offers verification.
        waitFor("verification prompt", () -> dialogText().contains("去认证"));
        // Dismisses the verification offer, leaving the user unverified.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));

        // Another city, from the city list (kaar/cities), its hot cities first.
        tap(home, R.id.common_tv_tool_bar_rightbtn);
        // The city list is started for a result; the test builds the activity from the captured
        // intent and, below, passes its result back to the home by hand.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        RTSelectCityActivity cities = show(RTSelectCityActivity.class, pick.intent);
        RecyclerView list = cities.findViewById(R.id.selectcity_list);
        waitFor("cities", () -> list.getAdapter().getItemCount() == 4);
        layout(cities.getWindow().getDecorView());
        // The location line, then the hot cities, then the cities grouped under letter headers.
        assertTrue(texts(list), texts(list).startsWith("当前定位城市：上海市\n热门城市\n上海\n北京\nB\n北京\nS\n上海\n深圳"));
        tap(labelled(list, "北京"));
        assertTrue(cities.isFinishing());
        shadowOf(home).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京", text(home, R.id.common_tv_tool_bar_rightbtn));
        // The map moves to the city's first store once its stores are in.
        BaiduMap map = ((MapView) home.findViewById(R.id.order_home_map)).getMap();
        // Beijing lies north of latitude 39 and Shanghai does not, so this tells when the map has
        // moved.
        waitFor("Beijing stores", () -> map.getMapStatus().target != null && map.getMapStatus().target.latitude > 39);

        RTCarListActivity cars = chooseStoreAndTimes(this, home, 0, 1);
        // Row 0 in Beijing is the Guomao store.
        assertEquals("希望租车北京国贸店", text(home, R.id.order_home_address_selector));
        View saloons = page(cars, 0);
        tap(saloons.findViewById(R.id.car_list_select));
        tap(saloons.findViewById(R.id.car_list_ensure));
        // Booking as an unverified user brings up the verification prompt instead of a booking,
        // and the button stays enabled.
        waitFor("verification prompt", () -> dialogText().contains("您还未完成身份认证"));
        assertTrue(saloons.findViewById(R.id.car_list_ensure).isEnabled());
    }
}
