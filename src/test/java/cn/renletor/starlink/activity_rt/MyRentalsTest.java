/*
 * Drives the booking list and its detail, cancel and rating screens through Robolectric with the
 * helpers of RentalTestBase. openList goes from the order home through the personal centre to the
 * list, waits for bookings and lays it out. The first test makes a booking with the RentCarTest
 * helpers, cancels it from its details and reopens the list to see the new state. The second opens
 * a past rental and rates it twice; the backend keeps the first rating, so the second is refused.
 */
package cn.renletor.starlink.activity_rt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.order.RTCarListActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderDetailsActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderEvaluationActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTMyOrderListActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTPersonalCenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My rentals — the list, a booking's details, cancelling it, rating a finished one. */
public class MyRentalsTest extends RentalTestBase {

    /**
     * Layout after loading is what puts rows in place as children, so that callers can use
     * getChildAt.
     */
    private RTMyOrderListActivity openList(RTOrderHomeActivity home) {
        tap(home, R.id.btn_personalcenter);
        RTPersonalCenterActivity me = next(home, RTPersonalCenterActivity.class);
        tap(me, R.id.rl_1);
        RTMyOrderListActivity list = next(me, RTMyOrderListActivity.class);
        RecyclerView rv = list.findViewById(R.id.orderlist_rv);
        waitFor("bookings", () -> rv.getAdapter().getItemCount() > 0);
        RentCarTest.layout(list.getWindow().getDecorView());
        return list;
    }

    @Test
    public void ownerCancelsANewBookingAndSeesItCancelled() {
        RTOrderHomeActivity home = enterTravel("starlink01", "pass1234");
        // Store row 0 (Pudong) with a one-day rental; book then takes the first car on the saloon
        // tab.
        RTCarListActivity cars = RentCarTest.chooseStoreAndTimes(this, home, 0, 1);
        RentCarTest.book(this, cars, RentCarTest.page(cars, 0));

        RTMyOrderListActivity list = openList(home);
        RecyclerView rv = list.findViewById(R.id.orderlist_rv);
        // The three past rentals plus the new booking.
        assertEquals(4, rv.getAdapter().getItemCount());
        // The list is newest first, so the booking just made is child 0.
        View newest = rv.getChildAt(0);
        assertTrue(texts(newest), texts(newest).contains("预约成功") && texts(newest).contains("希望租车上海浦东店"));
        assertTrue(texts(rv.getChildAt(1)).contains("预约已确认"));

        tap(newest);
        RTOrderDetailsActivity detail = next(list, RTOrderDetailsActivity.class);
        waitFor("details", () -> text(detail, R.id.detail_order_status).equals("预约成功"));
        // The store's notice from wuuli/attentions/current.
        waitFor("notice", () -> detail.findViewById(R.id.detail_reminder_rl).getVisibility() == View.VISIBLE);
        assertTrue(text(detail, R.id.detail_reminder).startsWith("取车时请携带本人身份证"));

        tap(detail, R.id.detail_order_cancel);
        waitFor("cancel dialog", () -> dialogText().contains("确定要取消本次预约吗？"));
        // Declining in the dialog leaves the booking and its details open; the second attempt
        // confirms instead.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_cancel));
        assertEquals(false, detail.isFinishing());
        tap(detail, R.id.detail_order_cancel);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_ensure));
        waitForToast("取消成功");
        // A successful cancel closes the details screen.
        assertTrue(detail.isFinishing());

        // The list, opened again, shows it cancelled.
        RTMyOrderListActivity again = openList(home);
        assertTrue(texts(((RecyclerView) again.findViewById(R.id.orderlist_rv)).getChildAt(0)).contains("预约已取消"));
    }

    @Test
    public void ownerOpensAFinishedRentalAndRatesIt() {
        RTMyOrderListActivity list = openList(enterTravel("starlink01", "pass1234"));
        RecyclerView rv = list.findViewById(R.id.orderlist_rv);
        // The three past rentals, newest first: the oldest (r-1001) is last.
        assertEquals(3, rv.getAdapter().getItemCount());
        // Child 2 is the oldest row, r-1001.
        tap(rv.getChildAt(2));
        RTOrderDetailsActivity detail = next(list, RTOrderDetailsActivity.class);
        waitFor("details", () -> text(detail, R.id.detail_order_status).equals("预约已确认"));
        assertEquals("沪A88888", text(detail, R.id.detail_car_status));
        // The cancel button is hidden for this confirmed past rental.
        assertEquals(View.GONE, detail.findViewById(R.id.detail_order_cancel).getVisibility());

        // The rating screen, as RTOrderEvaluationActivity.start opens it for this rental.
        Intent rate = new Intent(app, RTOrderEvaluationActivity.class).putExtra("rental_id", "r-1001");
        // show starts the activity directly with the built intent, the same way for both rating
        // attempts.
        RTOrderEvaluationActivity ev = show(RTOrderEvaluationActivity.class, rate);
        ((RatingBar) ev.findViewById(R.id.evaluation_procedures)).setRating(5);
        ((RatingBar) ev.findViewById(R.id.evaluation_vehicle_neat)).setRating(4);
        // Stars alone are refused; a written comment is needed.
        tap(ev, R.id.evaluation_sumbit);
        waitForToast("请输入评价内容");
        tap(ev, R.id.evaluation_desc1);
        tap(ev, R.id.evaluation_desc2);
        // Each quick phrase is appended to the text with a trailing comma, in the order they were
        // tapped.
        assertEquals("车况良好,服务热情,", ((EditText) ev.findViewById(R.id.evaluation_et)).getText().toString());
        tap(ev, R.id.evaluation_sumbit);
        waitForToast("评价成功");
        assertTrue(ev.isFinishing());

        // A second rating of the same rental is refused by the service, with its message.
        RTOrderEvaluationActivity twice = show(RTOrderEvaluationActivity.class, rate);
        ((EditText) twice.findViewById(R.id.evaluation_et)).setText("再评一次");
        tap(twice, R.id.evaluation_sumbit);
        waitForToast("该预约已评价");
    }
}
