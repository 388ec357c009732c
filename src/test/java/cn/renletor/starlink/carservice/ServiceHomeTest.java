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
import cn.renletor.starlink.activity.SelectDealerDetailActivity;
import cn.renletor.starlink.activity.SelectDealerListActivity;
import cn.renletor.starlink.activity.ServiceOrderModifyActivity;
import cn.renletor.starlink.activity.ServiceOrderModifyEndActivity;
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

    /** Job 3: the booked order is moved to the first free slot with a remark (E2008, E2006, E2003 change), then cancelled
     *  from its tile after the app's question (E2005, E2003, E2011). */
    @Test
    public void bookedOrderIsChangedThenCancelled() throws Exception {
        login("starlink03", "pass3456");
        MyCarServiceTopSfodthreeActivity booked = home("2026-12-28 10:30");
        press(booked, R.id.linear_carservice_order);
        ServiceOrderTopActivity booking = next(booked, ServiceOrderTopActivity.class);
        booking.findViewById(R.id.text_serviceorder_modify).performClick();
        ServiceOrderModifyActivity modify = next(booking, ServiceOrderModifyActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the tile ignores taps within 0.5 s of the clock's start
        modify.findViewById(R.id.relative_sordermodify_time).performClick();
        waitFor("the slots", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.loop_ok).performClick();
        String slot = ((TextView) modify.findViewById(R.id.text_sordermodify_time)).getText().toString();
        assertTrue(slot, slot.endsWith(" 09:00"));
        ((android.widget.EditText) modify.findViewById(R.id.edit_sordermodify_remark)).setText("请检查空调");

        modify.findViewById(R.id.text_sordermodify_modify).performClick();
        waitFor("the change end", () -> shadowOf(modify).peekNextStartedActivity() != null);
        assertEquals(ServiceOrderModifyEndActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        java.util.Map<String, String> o = server.store.user("starlink03").list("order").get(0);
        assertEquals(slot.replace('-', '/'), o.get("APPOINTMENT_DATE"));
        assertEquals("请检查空调", o.get("REMARK"));

        MyCarServiceTopSfodthreeActivity home = home(slot);
        press(home, R.id.linear_carservice_order);
        waitFor("the order", () -> shadowOf(home).peekNextStartedActivity() != null);
        ServiceOrderTopActivity order = next(home, ServiceOrderTopActivity.class);
        assertEquals("京B54321", ((TextView) order.findViewById(R.id.text_serviceorder_car)).getText().toString());
        assertEquals(slot, ((TextView) order.findViewById(R.id.text_serviceorder_time)).getText().toString());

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

    /** Job 2: another dealer picked from the nearby list (E3004) takes over the form (E2002); the work comes from its list (E2001). */
    @Test
    public void dealerAndWorkAreChosenForTheBooking() throws Exception {
        System.setProperty("baidu.location", "31.20,121.45");
        System.setProperty("baidu.location.city", "上海市");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("starlink08", "pass8901");
        android.os.Bundle params = cn.renletor.starlink.activity.ActivityFactory.getInstance()
                .prepareNextFormParams(new cn.renletor.starlink.form.FormItem("carservice_active_servicereservation"));
        org.robolectric.android.controller.ActivityController<MyCarServiceReservationActivity> c = org.robolectric.Robolectric
                .buildActivity(MyCarServiceReservationActivity.class, new Intent(app, MyCarServiceReservationActivity.class).putExtra("formParams", params)).setup();
        MyCarServiceReservationActivity form = c.get();
        TextView shop = form.findViewById(R.id.lexus_trade_name);
        waitFor("the dealer", () -> shop.getText().toString().equals("上海浦东雷克萨斯中心"));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the tile ignores taps within 0.5 s of the clock's start
        press(form, R.id.relative_reservation_selcontent);
        waitFor("the work list", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.loop_ok).performClick();
        assertEquals("定期保养", ((TextView) form.findViewById(R.id.resume_item_icon)).getText().toString());
        assertEquals("2小时", ((TextView) form.findViewById(R.id.resume_long_icon)).getText().toString());

        press(form, R.id.btn_reservation_selectshop);
        SelectDealerListActivity list = next(form, SelectDealerListActivity.class);
        android.widget.ListView dealers = list.findViewById(R.id.list_selectdealer);
        waitFor("the dealers nearby", () -> dealers.getAdapter() != null && dealers.getAdapter().getCount() > 1);
        assertEquals("上海徐汇雷克萨斯中心", ((java.util.Map<?, ?>) dealers.getAdapter().getItem(0)).get("dealer_name"));
        dealers.performItemClick(null, 0, 0);
        SelectDealerDetailActivity detail = next(list, SelectDealerDetailActivity.class);
        detail.findViewById(R.id.text_dealerdetail_select).performClick();
        c.pause().stop().restart().start().resume();
        waitFor("the chosen dealer", () -> shop.getText().toString().equals("上海徐汇雷克萨斯中心"));
        TextView address = form.findViewById(R.id.lexus_trade_address);
        waitFor("its address", () -> !address.getText().toString().isEmpty());
    }

}
