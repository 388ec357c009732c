package cn.renletor.starlink.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MyDealerSalespersonEditActivity;
import cn.renletor.starlink.activity.MyDealerMaintenaceConfirmActivity;
import cn.renletor.starlink.activity.MyDealerMaintenaceInputActivity;
import cn.renletor.starlink.activity.MyDealerShopInfoNewActivit;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.legacy.GBookTopPath;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import org.junit.Before;
import org.junit.Test;
import android.app.Activity;
import android.os.Bundle;
import cn.renletor.starlink.activity.DlrSearchNearMapActivity;
import org.robolectric.Robolectric;

/**
 * Jobs of the Dealers part. My dealer and the dealer search are entries of the legacy menu, which a user reaches from
 * the launcher by the 车况 and G-BOOK tabs (starlink23's car has the older navi unit), the G-BOOK top's health report
 * and that screen's 首页 tab.
 */
public class DealerTest extends GBookTopPath {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    /** My dealer (E3007) from the My dealer menu; a nearby dealer becomes preferred (76001) and is called. */
    @Test
    public void myDealerIsShownAndAnotherBecomesPreferred() {
        shanghai();
        myDealer();
        assertEquals("上海浦东雷克萨斯中心", text("TextViewName"));
        assertEquals("首选店", text("mydelar_preferred_store_text"));
        press("nearby_dealer");
        follow();
        waitFor("the Shanghai dealers", () -> list("list_view").getCount() == 2);
        row("list_view", 0); // 上海徐汇
        follow();
        assertEquals("上海徐汇雷克萨斯中心", text("TextViewName"));
        press("设为首选店");
        press("dialog_confirm"); // the app's question M76001
        waitFor("the preferred flag", () -> "首选店".equals(text("mydelar_preferred_store_text")));
        assertEquals("D002/01", server.store.user("starlink23").get("P_DEALER"));

        press("sales_hotline_layout");
        press("dialog_confirm");
        assertEquals("tel:02150000002", String.valueOf(shadowOf(screen).getNextStartedActivity().getData()));
        server.store.user("starlink23").set("P_DEALER", "D001/01"); // the other tests' my dealer again
    }

    /** My dealer's service hotline calls the number it shows, the staff's (not the sales number). */
    @Test
    public void myDealerServiceHotlineCallsTheShownNumber() {
        shanghai();
        myDealer();
        assertEquals("服务热线：13900000001", text("service_hotline_name"));
        press("service_hotline_layout");
        press("dialog_confirm");
        assertEquals("tel:13900000001", String.valueOf(shadowOf(screen).getNextStartedActivity().getData()));
    }

    /** Dealers of the located city, nearest first (E3004), then narrowed by a keyword (E3006). */
    @Test
    public void dealersNearbyAndByKeyword() {
        shanghai();
        myDealer();
        press("nearby_dealer");
        follow();
        waitFor("the Shanghai dealers", () -> list("list_view").getCount() == 2);
        assertEquals("上海", text("nearby_dealear_city")); // 市 cut (DQ001)
        assertEquals("上海徐汇雷克萨斯中心", ((java.util.Map<?, ?>) list("list_view").getItem(0)).get("dealer_name"));

        type("nearby_dealear_input", "浦东");
        press("nearby_dealear_input_search");
        waitFor("the keyword's dealer", () -> list("list_view").getCount() == 1);
        assertEquals("上海浦东雷克萨斯中心", ((java.util.Map<?, ?>) list("list_view").getItem(0)).get("dealer_name"));
    }

    /** The dealer's mail from My dealer (12004), read (12005, marked read) and deleted (12007). */
    @Test
    public void dealerMailIsReadAndDeleted() {
        shanghai();
        myDealer();
        press("email_notice");
        follow();
        waitFor("the unread mail listed", () -> mail("M2301") >= 0);
        assertTrue(mail("M2302") >= 0);

        row("formBody", mail("M2301"));
        follow();
        waitFor("the mail's text", () -> text("TextViewBody").startsWith("您的爱车即将到达保养里程"));
        java.util.List<java.util.Map<String, String>> box = server.store.user("starlink23").list("dmail");
        assertEquals("1", box.get(0).get("STATUS_CODE"));

        press("ButtonDelete");
        follow();
        assertEquals(1, box.size());
        assertEquals("M2302", box.get(0).get("MAL_ID"));
        assertEquals(app.getString(R.string.form_msg_mydealer_mail_delete_success), text("TextViewCompleteMsg"));
    }

    /** Change the sales rep at my dealer (12008); My dealer then shows the new rep's phone; no name is refused.
     *  Opened by its action: no screen builds the mydealer-salesperson-edit item a user could tap. */
    @Test
    public void salesRepIsChanged() {
        System.setProperty("baidu.location", "31.23,121.47");
        login("starlink01", "pass1234");
        FormItem dealer = new FormItem("mydealer-salesperson-edit");
        String[][] fields = {{"branch_name", "上海浦东雷克萨斯中心"}, {"phone_number", "02150000001"}, {"address", "上海市浦东新区世纪大道100号"},
                {"staff_name", "陈明"}, {"staff_tel", "13900000001"}, {"invoker_flg", "return_to_my_dealer"}, {"dealer_code", "D001"}, {"branch_code", "01"}};
        for (String[] f : fields) dealer.map.put(f[0], f[1]);
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("formItem", dealer);
        MyDealerSalespersonEditActivity edit = open(MyDealerSalespersonEditActivity.class, "mydealer-salesperson-edit", b);
        android.widget.EditText name = edit.findViewById(R.id.EditTextPersonInfo4), tel = edit.findViewById(R.id.EditTextPersonInfo5);
        assertEquals("陈明", String.valueOf(name.getText()));
        name.setText("");
        edit.findViewById(R.id.ButtonRegister).performClick();
        waitFor("the refusal", () -> dialog() != null && dialogText().length() > 0 && !edit.isFinishing());
        assertEquals("", server.store.user("starlink01").get("REP_D001/01"));
        dialog().dismiss();

        name.setText("王强");
        tel.setText("13900000009");
        edit.findViewById(R.id.ButtonRegister).performClick();
        waitFor("the success screen", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("王强\t13900000009", server.store.user("starlink01").get("REP_D001/01"));
        MyDealerShopInfoNewActivit shop = open(MyDealerShopInfoNewActivit.class, "mydeal-shopinfo", null);
        TextView service = shop.findViewById(R.id.service_hotline_name);
        waitFor("the new rep's phone", () -> String.valueOf(service.getText()).contains("13900000009"));
    }

    /** My dealer on the map (its pin) and the route sheet from here to it, start and end swappable. */
    @Test
    public void dealerOnTheMapWithItsRoute() {
        shanghai();
        myDealer();
        press("address_layout");
        follow();
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) view("MapViewDetailShopMap")).getMap();
        assertEquals(1, baidu.getOverlays().size());
        assertEquals(31.23, baidu.getMapStatus().target.latitude, 0.02); // centred on the dealer
        waitFor("the route sheet", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        android.view.View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        TextView from = sheet.findViewById(R.id.edit_traffic_way_pre_start), to = sheet.findViewById(R.id.edit_traffic_way_pre_stop1);
        assertEquals("您的位置", String.valueOf(from.getText()));
        assertEquals("上海浦东雷克萨斯中心", String.valueOf(to.getText()));
        assertTrue(String.valueOf(((TextView) sheet.findViewById(R.id.distance)).getText()).matches("\\d+\\.\\d\\d"));
        sheet.findViewById(R.id.edit_dealear_exchange1).performClick();
        assertEquals("上海浦东雷克萨斯中心", String.valueOf(from.getText()));
    }

    /** Ask my dealer for maintenance: no kind chosen is the app's warning; the request (12007) reaches the dealer.
     *  Opened by its action: the screens that lead to it (My dealer's top, the shop pages) never set the flag that routes
     *  there; maintenanceAfterAWarningIsBooked goes the after-a-warning way by taps. */
    @Test
    public void maintenanceIsRequested() {
        login("starlink01", "pass1234");
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("check_reservation", "return_to_my_dealer");
        MyDealerMaintenaceInputActivity input = open(MyDealerMaintenaceInputActivity.class, "mydeal-maintenace-input", b);
        input.findViewById(R.id.ButtonNext).performClick();
        waitFor("the kind warning", () -> dialogText().contains(input.getString(R.string.form_msg_check_the_kind_of_maintenance)));
        dialog().dismiss();
        ((android.widget.Spinner) input.findViewById(R.id.SpinnerKindOfCheck)).setSelection(2); // 12-month check
        input.findViewById(R.id.ButtonNext).performClick();
        MyDealerMaintenaceConfirmActivity confirm = next(input, MyDealerMaintenaceConfirmActivity.class);
        confirm.findViewById(R.id.ButtonReservation).performClick();
        waitFor("the request sent", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        java.util.List<java.util.Map<String, String>> asked = server.store.user("starlink01").list("maintenance");
        java.util.Map<String, String> sent = asked.get(asked.size() - 1);
        assertEquals("D001-01", sent.get("STORE_CODE")); // my dealer, as 12001 named it
        assertEquals(input.getString(R.string.form_lst_12_month_check), sent.get("RESERVATION_DESCRIPTION"));
    }

    /** Remote-maintenance mail: a dealer mail answered after the login check; what it is (12009), then the reply asking for maintenance (12002) to the mail's dealer. */
    @Test
    public void remoteMaintenanceMailIsAnswered() {
        shanghai();
        myDealer();
        press("email_notice");
        follow();
        waitFor("the mail listed", () -> mail("M2302") >= 0); // M2301 may be deleted already
        row("formBody", mail("M2302"));
        follow();
        press("ButtonReply");
        follow();
        type("EditTextPassword", "pass2323");
        press("ButtonLogin");
        follow();
        press("ButtonQuestionRemote");
        android.app.Activity reply = screen;
        follow();
        waitFor("the explanation", () -> texts(screen).contains("远程保养邮件"));
        screen = reply;
        ((android.widget.Spinner) view("SpinnerKindOfCheck")).setSelection(1);
        press("ButtonNext");
        follow();
        press("ButtonReservation");
        follow();
        java.util.List<java.util.Map<String, String>> box = server.store.user("starlink23").list("sentmail");
        java.util.Map<String, String> sent = box.get(box.size() - 1);
        assertEquals("D001", sent.get("DEALER_CODE"));
        assertEquals("M2302", sent.get("MAL_ID")); // the mail answered
    }

    /** After a car warning: from the legacy G-BOOK top's warning notice, the dealers to pick from (10011), what it is (10012), the request mailed to the dealer picked (12002). */
    @Test
    public void maintenanceAfterAWarningIsBooked() {
        gbookTop("starlink21", "pass2121");
        press("warning_notice");
        follow();
        waitFor("the warning listed", () -> list("formBody").getCount() == 1);
        row("formBody", 0);
        follow();
        press("ButtonReserve");
        passLoginCheck("starlink21", "pass2121");
        android.widget.Spinner dealers = (android.widget.Spinner) view("SpinnerDealer");
        waitFor("the dealers", () -> dealers.getAdapter() != null && dealers.getAdapter().getCount() == 3);
        assertEquals("上海浦东雷克萨斯中心", dealers.getAdapter().getItem(0));
        android.app.Activity reserve = screen;
        press("ButtonQuestionRemote");
        follow();
        waitFor("the explanation", () -> texts(screen).contains("保养预约"));

        screen = reserve;
        dealers.setSelection(1); // 上海徐汇
        idle();
        press("ButtonNext");
        follow();
        press("ButtonReservation");
        follow();
        java.util.List<java.util.Map<String, String>> box = server.store.user("starlink21").list("sentmail");
        java.util.Map<String, String> sent = box.get(box.size() - 1);
        assertEquals("D002", sent.get("DEALER_CODE"));
        assertEquals("W2101", sent.get("MAL_ID"));
    }

    /** Legacy search: the menu's 经销店检索, nearby dealers on the map (E3004), as a list nearest first, then one dealer's page. */
    @Test
    public void legacySearchNearMapListAndDealer() {
        System.setProperty("baidu.location", "31.20,121.45");
        tapNearbyDealers();
        Activity map = follow();
        waitFor("the dealers found", () -> { press("ButtonSpotList"); return shadowOf(screen).peekNextStartedActivity() != null; });
        follow();
        assertEquals(3, list("list_view").getCount());
        assertEquals("上海徐汇雷克萨斯中心", ((java.util.Map<?, ?>) list("list_view").getItem(0)).get("dealer_name"));
        row("list_view", 0);
        follow();
        assertEquals("上海徐汇雷克萨斯中心", text("TextViewName"));
        // Recreated by the system, the map restarts the app from the splash and closes unbuilt instead of resuming.
        assertTrue(Robolectric.buildActivity(DlrSearchNearMapActivity.class, map.getIntent()).create(new Bundle()).get().isFinishing());
    }

    /** Left before its first fix arrives, the nearby-dealer map stops locating, so the fix finds no cleared screen. */
    @Test
    public void nearMapLeftBeforeItsFirstFix() {
        tapNearbyDealers();
        org.robolectric.android.controller.ActivityController<DlrSearchNearMapActivity> map = Robolectric.buildActivity(
                DlrSearchNearMapActivity.class, shadowOf(screen).getNextStartedActivity()).create().start().resume();
        map.get().onBackPressed();
        map.pause().stop().destroy();
        idle();
        assertTrue(map.get().isDestroyed());
    }

    /** My location on the near map: tracking's first fix recentres there and stays (not snapped back to the search point). */
    @Test
    public void nearMapMyLocationCentresOnTheTrackedFix() {
        String before = System.getProperty("baidu.location");
        System.setProperty("baidu.location", "31.20,121.45");
        try {
            tapNearbyDealers();
            follow();
            com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) view("MapViewDetail")).getMap();
            waitFor("the dealers found", () -> view("ButtonSpotList").isShown() && !baidu.getOverlays().isEmpty());
            System.setProperty("baidu.location", "31.23,121.49"); // the user has moved about 5 km
            press("ButtonMyLocation"); // shown and enabled, else press fails
            idle();
            com.baidu.mapapi.model.LatLng target = baidu.getMapStatus().target;
            assertEquals("map centre latitude", 31.23, target.latitude, 1e-6);
            assertEquals("map centre longitude", 121.49, target.longitude, 1e-6);
        } finally {
            if (before == null) System.clearProperty("baidu.location");
            else System.setProperty("baidu.location", before);
        }
    }

    /** The legacy menu's 经销店检索, then 附近经销店 tapped; its map is left for the test to build. */
    private void tapNearbyDealers() {
        legacyMenu();
        row("GridViewMenu", 8); // 经销店检索
        follow();
        row("list_view", 0); // nearby dealers
    }

    /** The legacy menu's 我的经销商, then its store info (E3007). */
    private void myDealer() {
        legacyMenu();
        row("GridViewMenu", 5); // 我的经销商
        follow();
        row("list_view", 0); // 店铺信息
        follow();
        waitFor("my dealer", () -> text("TextViewName").length() > 0);
    }

    private static void shanghai() {
        System.setProperty("baidu.location", "31.20,121.45");
        System.setProperty("baidu.location.city", "上海市");
    }

    private String text(String idName) {
        return String.valueOf(((TextView) view(idName)).getText());
    }

    private android.widget.Adapter list(String idName) {
        android.widget.Adapter a = ((android.widget.AdapterView<?>) view(idName)).getAdapter();
        return a != null ? a : new android.widget.ArrayAdapter<String>(app, 0);
    }

    /** Taps row POSITION of the list with this id name (its row as the list shows it). */
    private void row(String idName, int position) {
        android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) view(idName);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, l.getAdapter().getItemId(position));
        settle(1000);
    }

    /** The position of the mail with this id in the mail list shown, or -1. */
    private int mail(String mailId) {
        android.widget.Adapter a = list("formBody");
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof FormItem && mailId.equals(((FormItem) item).map.get("mal_id"))) return i;
        }
        return -1;
    }

    private static String texts(android.app.Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }
}
