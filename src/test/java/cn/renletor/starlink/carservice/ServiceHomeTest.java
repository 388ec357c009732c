package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MaintenanceProcessDetailActivity;
import cn.renletor.starlink.activity.MyCarServiceReservationActivity;
import cn.renletor.starlink.activity.MyCarServiceTopSfodthreeActivity;
import cn.renletor.starlink.activity.MyCardStockTopActivity;
import cn.renletor.starlink.activity.MyCarReservationDetailActivity;
import cn.renletor.starlink.activity.MyCarReservationEndActivity;
import cn.renletor.starlink.activity.ServiceOrderCancelActivity;
import cn.renletor.starlink.activity.ServiceOrderCancelEndActivity;
import cn.renletor.starlink.activity.ServiceOrderTopActivity;
import cn.renletor.starlink.activity.WarningLampInquiryActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 1, 2, 3, 4, 9, 13: the Service home (E2006, B3001, E6008), its tiles, repair progress, one-key help. */
public class ServiceHomeTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** The Service home once its order (E2006) shows: the order's text, or none (null). */
    private MyCarServiceTopSfodthreeActivity home(String order) {
        MyCarServiceTopSfodthreeActivity home = open(MyCarServiceTopSfodthreeActivity.class, "carservice_active_top", null);
        TextView info = home.findViewById(R.id.text_carservice_orderinfo);
        waitFor("the service order", () -> order == null
                ? home.findViewById(R.id.linear_carservice_ordercontainer).getVisibility() == View.GONE
                : info.getText().toString().contains(order));
        return home;
    }

    private static void press(Activity screen, int id) throws Exception {
        Thread.sleep(1100); // the app ignores a second tap within a second
        screen.findViewById(id).performClick();
    }

    private static Intent tap(Activity screen, int id) throws Exception {
        press(screen, id);
        waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void waitForDialog(String text) {
        waitFor(text, () -> dialogText().contains(text));
    }

    @Test
    public void homeShowsTheOrderInTheWorkshopAndOpensItsTiles() throws Exception {
        login("starlink01", "pass1234");
        MyCarServiceTopSfodthreeActivity home = home("2026-12-14 9:05");
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_carservice_ordercontainer).getVisibility());

        // Job 4: the progress button opens the page of the order's step.
        press(home, R.id.btn_carservice_maintenanceprocess);
        waitFor("the progress screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        MaintenanceProcessDetailActivity progress = next(home, MaintenanceProcessDetailActivity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) progress.findViewById(R.id.web_maintenanceprocess));
        waitFor("the progress page", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("检查"));

        assertEquals(WarningLampInquiryActivity.class.getName(), tap(home, R.id.linear_carservice_warninglamp).getComponent().getClassName());
        assertEquals(MyCardStockTopActivity.class.getName(), tap(home, R.id.linear_carservice_cardticket).getComponent().getClassName());
        // Booking is open to an owner (B3001).
        assertEquals(MyCarServiceReservationActivity.class.getName(), tap(home, R.id.relative_carservice_appointment).getComponent().getClassName());
    }

    @Test
    public void userWithoutCarHasNoOrderAndIsAskedToAddACar() throws Exception {
        login("starlink02", "pass2345");
        MyCarServiceTopSfodthreeActivity home = home(null);
        press(home, R.id.relative_carservice_appointment);
        waitForDialog("没有本车辆信息");
    }

    /** Job 9: one-key rescue shows the dealer's rescue phone and calls it on OK. */
    @Test
    public void oneKeyRescueCallsTheDealer() throws Exception {
        login("starlink01", "pass1234");
        MyCarServiceTopSfodthreeActivity home = home("2026-12-14 9:05");
        press(home, R.id.linear_carservice_rescue);
        waitForDialog("13900000001");
        dialog().findViewById(R.id.dialog_confirm).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    /** Job 13: the travel tile hands over to the rental part, the phone-key tile to the key plugin. */
    @Test
    public void tilesHandOverToTravelAndPhoneKey() throws Exception {
        login("starlink01", "pass1234");
        MyCarServiceTopSfodthreeActivity home = home("2026-12-14 9:05");
        assertEquals(RTOrderHomeActivity.class.getName(), tap(home, R.id.linear_nocartop_travelservice).getComponent().getClassName());
        assertEquals("com.subaru.home", tap(home, R.id.linear_carservice_skb).getAction());
    }

    /** Job 3: the booked order opens from its tile and is cancelled after the app's question (E2005, E2003, E2011). */
    @Test
    public void bookedOrderIsCancelled() throws Exception {
        login("starlink03", "pass3456");
        MyCarServiceTopSfodthreeActivity home = home("2026-12-28 10:30");
        press(home, R.id.linear_carservice_order);
        waitFor("the order", () -> shadowOf(home).peekNextStartedActivity() != null);
        ServiceOrderTopActivity order = next(home, ServiceOrderTopActivity.class);
        assertEquals("京B54321", ((TextView) order.findViewById(R.id.text_serviceorder_car)).getText().toString());
        assertEquals("2026-12-28 10:30", ((TextView) order.findViewById(R.id.text_serviceorder_time)).getText().toString());

        order.findViewById(R.id.text_serviceorder_cancel).performClick();
        waitForDialog("确定要取消本次预约吗");
        assertEquals(1, server.store.user("starlink03").list("order").size());
        dialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor("the cancel end", () -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(ServiceOrderCancelEndActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.store.user("starlink03").list("order").size());

        // The cancelled booking is listed (E2011).
        ServiceOrderCancelActivity cancelled = open(ServiceOrderCancelActivity.class, "carservice_active_serviceorder_cancel", null);
        android.widget.ListView list = cancelled.findViewById(R.id.list_serviceorder_cancel);
        waitFor("the cancelled order", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    /** Job 2: book at the dealer (E2002), pick the first free slot (E2008), confirm (E2006, E2003). */
    @Test
    public void serviceIsBookedAtTheDealer() throws Exception {
        login("starlink08", "pass8901");
        MyCarServiceReservationActivity form = open(MyCarServiceReservationActivity.class, "carservice_active_servicereservation", null);
        TextView shop = form.findViewById(R.id.lexus_trade_name);
        waitFor("the dealer", () -> shop.getText().toString().equals("上海浦东雷克萨斯中心"));
        press(form, R.id.relative_reservation_seltime);
        waitFor("the slots", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.loop_ok).performClick();
        String slot = ((TextView) form.findViewById(R.id.resume_time_icon)).getText().toString();
        assertTrue(slot, slot.endsWith(" 09:00"));

        form.findViewById(R.id.text_reservation_ok).performClick();
        MyCarReservationDetailActivity detail = next(form, MyCarReservationDetailActivity.class);
        detail.findViewById(R.id.text_reservation_sure).performClick();
        waitFor("the booking", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(MyCarReservationEndActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        java.util.Map<String, String> o = server.store.user("starlink08").list("order").get(0);
        assertEquals("1", o.get("INCOMING_STATE"));
        assertEquals(slot.replace('-', '/'), o.get("APPOINTMENT_DATE"));
    }
}
