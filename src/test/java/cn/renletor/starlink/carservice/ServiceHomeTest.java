package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import backend.Store;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MaintenanceProcessDetailActivity;
import cn.renletor.starlink.activity.MyCarServiceTopSfodthreeActivity;
import cn.renletor.starlink.activity.ServiceOrderCancelActivity;
import cn.renletor.starlink.activity_rt.order.RTOrderHomeActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWebView;

/** The Service home (E2006, B3001, E6008) reached by its tab, its tiles, booking, repair progress, one-key help. */
public class ServiceHomeTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** From the launcher and the login screen, the Service tab opens the Service home. */
    private void serviceHome(String id, String password) {
        startAndLogIn(id, password);
        press("relative_tab_service");
        assertEquals(MyCarServiceTopSfodthreeActivity.class, follow().getClass());
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Taps OK on the picker that shows. */
    private static void pickerOk() {
        waitFor("the picker", () -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.loop_ok).performClick();
        idle();
    }

    /** Taps the link a text shows, at its words, as a finger does. */
    private void link(String idName) {
        TextView t = (TextView) view(idName);
        View root = t.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertTrue(idName + " not shown", t.isShown() && t.getWidth() > 0);
        android.text.Spanned s = (android.text.Spanned) t.getText();
        android.text.style.ClickableSpan span = s.getSpans(0, s.length(), android.text.style.ClickableSpan.class)[0];
        int at = (s.getSpanStart(span) + s.getSpanEnd(span)) / 2;
        android.text.Layout l = t.getLayout();
        int line = l.getLineForOffset(at);
        float x = l.getPrimaryHorizontal(at) + t.getTotalPaddingLeft(), y = (l.getLineTop(line) + l.getLineBottom(line)) / 2f + t.getTotalPaddingTop();
        touch(t, x, y);
        settle(2000);
    }

    /** Back on a screen once the ones above it closed: it restarts as Android brings it back. */
    private void backTo(Activity a) {
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        screen = a;
        settle(1500);
    }

    /** The home shows the order in the workshop; 维修进程 opens the page of its step. */
    @Test
    public void homeShowsTheOrderInTheWorkshopAndItsProgress() {
        serviceHome("starlink01", "pass1234");
        assertTrue(text("text_carservice_orderinfo"), text("text_carservice_orderinfo").contains("2026-12-14 9:05"));
        press("维修进程");
        MaintenanceProcessDetailActivity progress = (MaintenanceProcessDetailActivity) follow();
        ShadowWebView web = shadowOf((android.webkit.WebView) progress.findViewById(R.id.web_maintenanceprocess));
        waitFor("the progress page", () -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("检查"));
    }

    @Test
    public void userWithoutCarHasNoOrderAndIsAskedToAddACar() throws Exception {
        login("starlink02", "pass2345");
        MyCarServiceTopSfodthreeActivity home = open(MyCarServiceTopSfodthreeActivity.class, "carservice_active_top", null);
        waitFor("the service order", () -> home.findViewById(R.id.linear_carservice_ordercontainer).getVisibility() == View.GONE);
        Thread.sleep(1100); // the app ignores a second tap within a second
        home.findViewById(R.id.relative_carservice_appointment).performClick();
        waitFor("the add-a-car prompt", () -> dialogText().contains("没有本车辆信息"));
    }

    /** One-key rescue shows the dealer's rescue phone and calls it on OK. */
    @Test
    public void oneKeyRescueCallsTheDealer() {
        serviceHome("starlink01", "pass1234");
        press("救援救助");
        waitFor("the rescue phone", () -> dialogText().contains("13900000001"));
        press("dialog_confirm");
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    /** Outside the dealer's hours one-key rescue shows the service hours, and 紧急救援 there calls the rescue phone. */
    @Test
    public void oneKeyRescueOutsideHoursStillCallsTheDealer() {
        List<Map<String, String>> dealers = server.store.list("dealer");
        try {
            for (Map<String, String> d : dealers) d.put("CLOSED", "1");
            serviceHome("starlink01", "pass1234");
            press("救援救助");
            waitFor("the service hours", () -> dialogText().contains("紧急救援"));
            press("dialog_cancal_time");
            Intent call = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:13900000001", call.getDataString());
        } finally {
            for (Map<String, String> d : dealers) d.remove("CLOSED");
        }
    }

    /** The travel tile hands over to the rental part, the phone-key tile to the key plugin. */
    @Test
    public void tilesHandOverToTravelAndPhoneKey() {
        serviceHome("starlink01", "pass1234");
        press("出行服务");
        assertEquals(RTOrderHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        press("手机钥匙");
        assertEquals("com.subaru.home", shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** The booked order is moved to the first free slot with a remark (E2008, E2005, E2003 change), then cancelled
     *  after the app's question (E2003, E2011) and listed among the cancelled ones. */
    @Test
    public void bookedOrderIsChangedThenCancelled() {
        // This owner has not signed the agreements yet: the login asks for both first.
        startAndLogIn("starlink03", "pass3456");
        press("btn_privacynew_agree");
        follow();
        press("secrecy_agree");
        follow();
        press("relative_tab_service");
        follow();
        press("linear_carservice_order");
        follow(); // the order
        press("修改预约");
        follow();
        press("relative_sordermodify_time");
        pickerOk();
        String slot = text("text_sordermodify_time");
        assertTrue(slot, slot.endsWith(" 09:00"));
        type("edit_sordermodify_remark", "请检查空调");
        press("text_sordermodify_modify");
        follow(); // the change's end
        Map<String, String> o = server.store.user("starlink03").list("order").get(0);
        assertEquals(slot.replace('-', '/'), o.get("APPOINTMENT_DATE"));
        assertEquals("请检查空调", o.get("REMARK"));

        press("前往爱车服务");
        follow();
        assertTrue(text("text_carservice_orderinfo").contains(slot));
        press("linear_carservice_order");
        follow();
        assertEquals("京B54321", text("text_serviceorder_car"));
        assertEquals(slot, text("text_serviceorder_time"));
        press("取消预约");
        waitFor("the question", () -> dialogText().contains("确定要取消本次预约吗"));
        assertEquals(1, server.store.user("starlink03").list("order").size());
        press("dialog_confirm");
        follow(); // the cancel's end
        assertEquals(0, server.store.user("starlink03").list("order").size());

        // The cancelled booking is listed (E2011): the order tile, with no order now, links to the cancelled ones.
        press("前往爱车服务");
        follow();
        press("linear_carservice_order");
        follow(); // no order
        link("text_serviceorder_gotocancel2");
        assertEquals(ServiceOrderCancelActivity.class, follow().getClass());
        ListView list = (ListView) view("list_serviceorder_cancel");
        waitFor("the cancelled order", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    /** A booking whose remark holds "&" is still cancelled (E2003 change, then cancel). starlink03 starts with his
     *  booking and agreements signed, and is left as he was. */
    @Test
    public void orderWithAmpersandInItsRemarkIsCancelled() {
        Store.User u = server.store.user("starlink03");
        Map<String, String> fields = new HashMap<>(u.fields);
        List<Map<String, String>> orders = u.list("order"), cancelled = u.list("cancelled");
        try {
            u.lists.put("order", new ArrayList<>());
            u.lists.put("cancelled", new ArrayList<>());
            u.set("ORDER_SEEDED", "");
            u.set("SIGNED_STATUS", "1");
            u.set("PRIVACY_SIGNED_STATUS", "1");
            startAndLogIn("starlink03", "pass3456");
            press("relative_tab_service");
            follow();
            press("linear_carservice_order");
            follow();
            press("修改预约");
            follow();
            press("relative_sordermodify_time");
            pickerOk();
            type("edit_sordermodify_remark", "空调&座椅");
            press("text_sordermodify_modify");
            follow();
            assertEquals("空调&座椅", u.list("order").get(0).get("REMARK"));
            press("前往爱车服务");
            follow();
            press("linear_carservice_order");
            follow();
            press("取消预约");
            waitFor("the question", () -> dialogText().contains("确定要取消本次预约吗"));
            press("dialog_confirm");
            follow();
            assertEquals(0, u.list("order").size());
        } finally {
            u.fields.clear();
            u.fields.putAll(fields);
            u.lists.put("order", orders);
            u.lists.put("cancelled", cancelled);
        }
    }

    /** An owner whose last service is done books again: the work (E2001), another dealer from the nearby list (E3004,
     *  E2002), the first free slot (E2008), confirm (E2006, E2003); the order then shows that dealer. */
    @Test
    public void serviceIsBookedAtADealerFromTheList() {
        System.setProperty("baidu.location", "31.20,121.45");
        System.setProperty("baidu.location.city", "上海市");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            serviceHome("starlink08", "pass8901");
            press("服务预约");
            Activity form = follow();
            assertEquals("上海浦东雷克萨斯中心", text("lexus_trade_name"));
            assertTrue("no time yet: nothing to send", !view("text_reservation_ok").isEnabled());
            press("relative_reservation_selcontent");
            pickerOk();
            assertEquals("定期保养", text("resume_item_icon"));
            assertEquals("2小时", text("resume_long_icon"));

            press("选择经销商");
            follow();
            ListView dealers = (ListView) view("list_selectdealer");
            waitFor("the dealers nearby", () -> dealers.getAdapter() != null && dealers.getAdapter().getCount() > 1);
            assertEquals("上海徐汇雷克萨斯中心", ((Map<?, ?>) dealers.getAdapter().getItem(0)).get("dealer_name"));
            dealers.performItemClick(dealers.getAdapter().getView(0, null, dealers), 0, 0);
            follow();
            press("选择此经销店");
            backTo(form);
            waitFor("the chosen dealer", () -> text("lexus_trade_name").equals("上海徐汇雷克萨斯中心"));
            assertEquals("上海市徐汇区漕溪北路200号", text("lexus_trade_address"));

            press("relative_reservation_seltime");
            pickerOk();
            String slot = text("resume_time_icon");
            java.time.LocalDate first = java.time.LocalDate.now().plusDays(1); // the first bookable day the wheels offer
            assertEquals(first.getYear() + "-" + first.getMonthValue() + "-" + first.getDayOfMonth() + " 09:00", slot);
            press("text_reservation_ok");
            follow(); // the details
            press("确认预约");
            follow(); // the end
            Map<String, String> o = server.store.user("starlink08").list("order").get(0);
            assertEquals("1", o.get("INCOMING_STATE"));
            assertEquals("D002", o.get("DEALER_CODE"));
            assertEquals(slot.replace('-', '/'), o.get("APPOINTMENT_DATE"));

            press("前往爱车服务");
            follow();
            assertTrue(text("text_carservice_orderinfo").contains(slot));
            press("linear_carservice_order");
            follow();
            assertEquals("上海徐汇雷克萨斯中心", text("text_serviceorder_shop"));
        } finally {
            System.clearProperty("baidu.location");
            System.clearProperty("baidu.location.city");
        }
    }
}
