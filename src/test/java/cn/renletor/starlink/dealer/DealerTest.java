package cn.renletor.starlink.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.MyDealerMailDetailActivity;
import cn.renletor.starlink.activity.MyDealerMailListActivity;
import cn.renletor.starlink.activity.MyDealerSalespersonEditActivity;
import cn.renletor.starlink.activity.DlrSearchNearListActivity;
import cn.renletor.starlink.activity.DlrSearchNearMapActivity;
import cn.renletor.starlink.activity.DlrSearchTopActivity;
import cn.renletor.starlink.activity.MyCarInfoMainteReserveActivity;
import cn.renletor.starlink.activity.MyCarInfoMainteReserveConfirmActivity;
import cn.renletor.starlink.activity.MyCarInfoMainteReserveExplainActivity;
import cn.renletor.starlink.activity.MyDealerMaintenaceConfirmActivity;
import cn.renletor.starlink.activity.MyDealerMaintenaceInputActivity;
import cn.renletor.starlink.activity.MyDealerRemoteMainteMailActivity;
import cn.renletor.starlink.activity.MyDealerRemoteMainteMailConfirmActivity;
import cn.renletor.starlink.activity.MyDealerRemoteMainteMailExplainActivity;
import cn.renletor.starlink.activity.MyDealerShopInfoNewActivit;
import cn.renletor.starlink.activity.MyDealerShopMapActivity;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.activity.MyNearbyDealerListSearchActivity;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.InsurancePointConnector;

import org.junit.Before;
import org.junit.Test;

/** Jobs of the Dealers part: my dealer, set as preferred (1). */
public class DealerTest extends AppTestBase {

    @Before
    public void loadMessages() {
        MessageHelp.loadXML(InsurancePointConnector.getInstance().requestMsgInfo(app));
    }

    @Test
    public void myDealerIsShownAndAnotherBecomesPreferred() {
        System.setProperty("baidu.location", "31.23,121.47");
        login("starlink01", "pass1234");
        MyDealerShopInfoNewActivit shop = open(MyDealerShopInfoNewActivit.class, "mydeal-shopinfo", null);
        TextView name = shop.findViewById(R.id.TextViewName);
        // The first fix sends E3007; the preferred dealer's name, phone and flag fill the screen.
        waitFor("the dealer", () -> "上海浦东雷克萨斯中心".equals(String.valueOf(name.getText())));
        assertEquals("首选店", String.valueOf(((TextView) shop.findViewById(R.id.mydelar_preferred_store_text)).getText()));
        assertTrue(String.valueOf(((TextView) shop.findViewById(R.id.sales_hotline_name)).getText()).contains("02150000001"));
    }

    /** Job 1: another dealer picked from the nearby list becomes preferred (76001) and is called. */
    @Test
    public void pickedDealerBecomesPreferredAndIsCalled() {
        MyNearbyDealerListSearchActivity search = shanghaiDealers("starlink03", "pass3456"); // no preferred dealer yet
        android.widget.ListView list = search.findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0); // 上海徐汇
        MyDealerShopInfoNewActivit shop = next(search, MyDealerShopInfoNewActivit.class);
        assertEquals("上海徐汇雷克萨斯中心", String.valueOf(((TextView) shop.findViewById(R.id.TextViewName)).getText()));
        TextView flag = shop.findViewById(R.id.mydelar_preferred_store_text);
        assertEquals("设为首选店", String.valueOf(flag.getText()));
        flag.performClick();
        tap(R.id.dialog_confirm); // the app's question M76001
        waitFor("the preferred flag", () -> "首选店".equals(String.valueOf(flag.getText())));
        assertEquals("D002/01", server.store.user("starlink03").get("P_DEALER"));

        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        shop.findViewById(R.id.sales_hotline_layout).performClick();
        tap(R.id.dialog_confirm);
        assertEquals("tel:02150000002", String.valueOf(shadowOf(shop).getNextStartedActivity().getData()));
    }

    /** Job 2: dealers of the located city, nearest first (E3004), then narrowed by a keyword (E3006). */
    @Test
    public void dealersNearbyAndByKeyword() {
        MyNearbyDealerListSearchActivity search = shanghaiDealers("starlink01", "pass1234");
        android.widget.ListView list = search.findViewById(R.id.list_view);
        assertEquals("上海", String.valueOf(((TextView) search.findViewById(R.id.nearby_dealear_city)).getText())); // 市 cut (DQ001)
        assertEquals("上海徐汇雷克萨斯中心", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("dealer_name"));

        ((android.widget.EditText) search.findViewById(R.id.nearby_dealear_input)).setText("浦东");
        search.findViewById(R.id.nearby_dealear_input_search).performClick();
        waitFor("the keyword's dealer", () -> list.getAdapter().getCount() == 1);
        assertEquals("上海浦东雷克萨斯中心", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("dealer_name"));
    }

    /** Job 6: the dealer's mail from My dealer (G1028), read (G1029, marked read) and deleted (G1030). */
    @Test
    public void dealerMailIsReadAndDeleted() {
        System.setProperty("baidu.location", "31.23,121.47");
        login("starlink01", "pass1234");
        MyDealerShopInfoNewActivit shop = open(MyDealerShopInfoNewActivit.class, "mydeal-shopinfo", null);
        waitFor("the dealer", () -> "上海浦东雷克萨斯中心".equals(String.valueOf(((TextView) shop.findViewById(R.id.TextViewName)).getText())));
        shop.findViewById(R.id.email_notice).performClick();
        MyDealerMailListActivity mails = next(shop, MyDealerMailListActivity.class);
        android.widget.ListView list = mails.findViewById(R.id.formBody);
        waitFor("the unread mail listed", () -> row(list, "M1001") >= 0);
        assertTrue(row(list, "M1002") >= 0);

        list.performItemClick(null, row(list, "M1001"), 0);
        MyDealerMailDetailActivity mail = next(mails, MyDealerMailDetailActivity.class);
        TextView body = mail.findViewById(R.id.TextViewBody);
        waitFor("the mail's text", () -> String.valueOf(body.getText()).startsWith("您的爱车即将到达保养里程"));
        java.util.List<java.util.Map<String, String>> box = server.store.user("starlink01").list("dmail");
        assertEquals("1", box.get(0).get("STATUS_CODE"));

        mail.findViewById(R.id.ButtonDelete).performClick();
        waitFor("the mail deleted", () -> box.size() == 1);
        waitFor("the deletion's message", () -> shadowOf(mail).peekNextStartedActivity() != null);
        assertEquals("M1002", box.get(0).get("MAL_ID"));
    }

    /** Job 5: change the sales rep at my dealer (12008); My dealer then shows the new rep's phone; no name is refused. */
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

    /** Job 3: my dealer on the map (its pin) and the route sheet from here to it, start and end swappable. */
    @Test
    public void dealerOnTheMapWithItsRoute() {
        System.setProperty("baidu.location", "31.23,121.47");
        login("starlink01", "pass1234");
        MyDealerShopInfoNewActivit shop = open(MyDealerShopInfoNewActivit.class, "mydeal-shopinfo", null);
        waitFor("the dealer", () -> "上海浦东雷克萨斯中心".equals(String.valueOf(((TextView) shop.findViewById(R.id.TextViewName)).getText())));
        shop.findViewById(R.id.address_layout).performClick();
        MyDealerShopMapActivity map = next(shop, MyDealerShopMapActivity.class);
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.MapViewDetailShopMap)).getMap();
        assertEquals(1, baidu.getOverlays().size());
        waitFor("the route sheet", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        android.view.View sheet = shadowOf(app).getLatestPopupWindow().getContentView();
        TextView from = sheet.findViewById(R.id.edit_traffic_way_pre_start), to = sheet.findViewById(R.id.edit_traffic_way_pre_stop1);
        assertEquals("您的位置", String.valueOf(from.getText()));
        assertEquals("上海浦东雷克萨斯中心", String.valueOf(to.getText()));
        assertTrue(String.valueOf(((TextView) sheet.findViewById(R.id.distance)).getText()).matches("\\d+\\.\\d\\d"));
        sheet.findViewById(R.id.edit_dealear_exchange1).performClick();
        assertEquals("上海浦东雷克萨斯中心", String.valueOf(from.getText()));
    }

    /** Job 7: ask my dealer for maintenance: no kind chosen is the app's warning; the request (12007) reaches the dealer. */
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

    /** Job 6 (remote-maintenance mail): what it is (12009), then the reply asking for maintenance (12002) to the mail's dealer. */
    @Test
    public void remoteMaintenanceMailIsAnswered() {
        login("starlink01", "pass1234");
        java.util.HashMap<String, String> mail = new java.util.HashMap<>(); // the dealer's mail, as its detail hands it on
        String[][] fields = {{"dealer_code", "D001"}, {"branch_code", "01"}, {"mal_id", "M1001"}, {"mal_dvs", "2"}, {"pre_mal_id", ""},
                {"ini_mal_id", "M1001"}, {"vin", "LSTAR00000000001"}, {"crb_mal_id", ""}, {"dealer_name", "上海浦东雷克萨斯中心"}};
        for (String[] f : fields) mail.put(f[0], f[1]);
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("reserve_info", mail);
        MyDealerRemoteMainteMailActivity reply = open(MyDealerRemoteMainteMailActivity.class, "mydealer-remore-mainte-mail", b);
        reply.findViewById(R.id.ButtonQuestionRemote).performClick();
        MyDealerRemoteMainteMailExplainActivity explain = next(reply, MyDealerRemoteMainteMailExplainActivity.class);
        waitFor("the explanation", () -> texts(explain).contains("远程保养邮件"));

        ((android.widget.Spinner) reply.findViewById(R.id.SpinnerKindOfCheck)).setSelection(1);
        reply.findViewById(R.id.ButtonNext).performClick();
        MyDealerRemoteMainteMailConfirmActivity confirm = next(reply, MyDealerRemoteMainteMailConfirmActivity.class);
        confirm.findViewById(R.id.ButtonReservation).performClick();
        waitFor("the reply sent", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        java.util.List<java.util.Map<String, String>> box = server.store.user("starlink01").list("sentmail");
        java.util.Map<String, String> sent = box.get(box.size() - 1);
        assertEquals("D001", sent.get("DEALER_CODE"));
        assertEquals("M1001", sent.get("MAL_ID")); // the mail answered
    }

    /** Job 7 (after a car warning): the dealers to pick from (10011), what it is (10012), the request mailed to the dealer picked (12002). */
    @Test
    public void maintenanceAfterAWarningIsBooked() {
        login("starlink01", "pass1234");
        java.util.HashMap<String, Object> warning = new java.util.HashMap<>(); // the warning notice's details, as it hands them on
        String[][] fields = {{"dealer_code", "D001"}, {"branch_code", "01"}, {"dealer_name", "上海浦东雷克萨斯中心"}, {"mal_id", "W2001"},
                {"mal_dvs", "1"}, {"pre_mal_id", ""}, {"ini_mal_id", "W2001"}, {"vin", "LSTAR00000000001"}, {"crb_mal_id", ""}};
        for (String[] f : fields) warning.put(f[0], f[1]);
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("reserve_info", warning);
        MyCarInfoMainteReserveActivity reserve = open(MyCarInfoMainteReserveActivity.class, "mycar-maintenance-reserve", b);
        android.widget.Spinner dealers = reserve.findViewById(R.id.SpinnerDealer);
        waitFor("the dealers", () -> dealers.getAdapter() != null && dealers.getAdapter().getCount() == 3);
        assertEquals("上海浦东雷克萨斯中心", dealers.getAdapter().getItem(0));
        reserve.findViewById(R.id.ButtonQuestionRemote).performClick();
        MyCarInfoMainteReserveExplainActivity explain = next(reserve, MyCarInfoMainteReserveExplainActivity.class);
        waitFor("the explanation", () -> texts(explain).contains("保养预约"));

        dealers.setSelection(1); // 上海徐汇
        idle();
        reserve.findViewById(R.id.ButtonNext).performClick();
        MyCarInfoMainteReserveConfirmActivity confirm = next(reserve, MyCarInfoMainteReserveConfirmActivity.class);
        confirm.findViewById(R.id.ButtonReservation).performClick();
        waitFor("the request sent", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        java.util.List<java.util.Map<String, String>> box = server.store.user("starlink01").list("sentmail");
        java.util.Map<String, String> sent = box.get(box.size() - 1);
        assertEquals("D002", sent.get("DEALER_CODE"));
        assertEquals("W2001", sent.get("MAL_ID"));
    }

    /** Job 4 (legacy search): nearby dealers on the map (E3004), as a list nearest first, then one dealer's page. */
    @Test
    public void legacySearchNearMapListAndDealer() {
        System.setProperty("baidu.location", "31.20,121.45");
        login("starlink01", "pass1234");
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        DlrSearchTopActivity top = open(DlrSearchTopActivity.class, "dlrsearch-top", null);
        android.widget.ListView menu = top.findViewById(R.id.list_view);
        menu.performItemClick(null, 0, 0); // nearby dealers
        DlrSearchNearMapActivity map = next(top, DlrSearchNearMapActivity.class);
        waitFor("the dealers found", () -> { idle(); return map.findViewById(R.id.ButtonSpotList) != null && clickOpens(map); });
        DlrSearchNearListActivity list = next(map, DlrSearchNearListActivity.class);
        android.widget.ListView rows = list.findViewById(R.id.list_view);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("上海徐汇雷克萨斯中心", ((java.util.Map<?, ?>) rows.getAdapter().getItem(0)).get("dealer_name"));
        rows.performItemClick(null, 0, 0);
        MyDealerShopInfoNewActivit shop = next(list, MyDealerShopInfoNewActivit.class);
        assertEquals("上海徐汇雷克萨斯中心", String.valueOf(((TextView) shop.findViewById(R.id.TextViewName)).getText()));
    }

    /** Taps the near map's list button; true once it opened the list (it does nothing before the dealers arrive). */
    private static boolean clickOpens(DlrSearchNearMapActivity map) {
        map.findViewById(R.id.ButtonSpotList).performClick();
        return shadowOf(map).peekNextStartedActivity() != null;
    }

    /** The list position of the mail with this id, or -1. */
    private static int row(android.widget.ListView list, String mailId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FormItem && mailId.equals(((FormItem) item).map.get("mal_id"))) return i;
        }
        return -1;
    }

    private static String texts(android.app.Activity a) {
        java.util.List<String> out = new java.util.ArrayList<>();
        texts(a.getWindow().getDecorView(), out);
        return String.join("\n", out);
    }

    /** The nearby-dealer list of a user in Shanghai, once it shows its two dealers. */
    private MyNearbyDealerListSearchActivity shanghaiDealers(String id, String password) {
        System.setProperty("baidu.location", "31.20,121.45");
        System.setProperty("baidu.location.city", "上海市");
        login(id, password);
        MyNearbyDealerListSearchActivity search = open(MyNearbyDealerListSearchActivity.class, "neaby_dealear_list_search", null);
        android.widget.ListView list = search.findViewById(R.id.list_view);
        waitFor("the Shanghai dealers", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return search;
    }

    /** Waits for a showing dialog with this button (not a progress dialog) and taps it. */
    static void tap(int id) {
        waitFor("a dialog with its button", () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && d.findViewById(id) != null) return true;
            return false;
        });
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) {
                d.findViewById(id).performClick();
                break;
            }
        idle();
    }
}
