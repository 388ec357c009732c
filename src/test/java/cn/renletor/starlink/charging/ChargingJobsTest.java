package cn.renletor.starlink.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.activity.BindChargingPileActivity;
import cn.renletor.starlink.activity.BindPileDetailActivity;
import cn.renletor.starlink.activity.ChargingTimeSettingActivity;
import cn.renletor.starlink.activity.RemoteChargingActivity;
import cn.renletor.starlink.activity.EcologicalHistoryActivity;
import cn.renletor.starlink.fragment.EnergyRankingFragment;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.activity.InvoicingDetailActivity;
import cn.renletor.starlink.activity.InvoicingEndActivity;

import backend.BackendServer;
import backend.Store;

import java.util.Map;

import org.junit.Test;
import android.os.Bundle;
import org.robolectric.Robolectric;

/** Jobs of the charging part, each from the launcher by the screens' taps; the rules behind them on their screens. */
public class ChargingJobsTest extends ChargingPath {

    /** The map's records button lists the charges per station type (E8014), then an invoice of the open orders (E8024, E8021, E8022). */
    @Test
    public void recordsAndInvoice() {
        chargingMap();
        press("iv_recharge_record");
        ListView list = follow().findViewById(R.id.list_chargingrecord);
        waitFor("the public records", () -> list.getAdapter().getCount() == 2);
        press("text_chargingrecord_type");
        pressInPopup("text_stationpop_private");
        waitFor("the private record", () -> list.getAdapter().getCount() == 1);

        press("text_chargingrecord_invoice");
        ListView open = follow().findViewById(R.id.list_invoicing);
        waitFor("the open orders", () -> open.getAdapter() != null && open.getAdapter().getCount() == 2);
        assertEquals(false, view("text_invoicing_next").isEnabled());
        press("img_invoicing_all");
        assertEquals("33.00", ((TextView) view("text_invoicing_money")).getText().toString());
        press("text_invoicing_next");
        press("text_invoicedialog_confirm");

        InvoicingDetailActivity detail = (InvoicingDetailActivity) follow();
        type("edit_invoicingdetail_rise", "陈刚");
        assertEquals(false, view("btn_invoicingdetail_commit").isEnabled()); // no e-mail yet
        type("edit_invoicingdetail_email", "chen@example.com");
        press("btn_invoicingdetail_commit");
        pressInPopup("btn_invoicingpop_commit");
        waitFor("the invoice end", detail::isFinishing);
        assertTrue(follow() instanceof InvoicingEndActivity);
        Store.User u = server.store.user("starlink21");
        assertEquals("1", u.list("chargeorder").get(0).get("invoice"));
        assertEquals("1", u.list("chargeorder").get(1).get("invoice"));
        assertEquals("陈刚", u.get("INV_TITLE"));
    }

    /** A pull-down refresh after the open orders were invoiced elsewhere empties the list and the selection. */
    @Test
    public void refreshAfterTheOrdersWereInvoicedEmptiesTheList() {
        java.util.List<Map<String, String>> orders = server.store.user("starlink21").list("chargeorder");
        java.util.List<String> was = new java.util.ArrayList<>();
        for (Map<String, String> o : orders) was.add(o.put("invoice", "SEQ213".equals(o.get("seq")) ? "1" : "0"));
        try {
            chargingMap();
            press("iv_recharge_record");
            follow();
            press("text_chargingrecord_invoice");
            ListView open = follow().findViewById(R.id.list_invoicing);
            waitFor("the open orders", () -> open.getAdapter() != null && open.getAdapter().getCount() == 2);
            press("img_invoicing_all");
            for (Map<String, String> o : orders) o.put("invoice", "1");
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) view("refreshLayout")).autoRefresh();
            waitFor("the empty list", () -> open.getAdapter().getCount() == 0);
            assertEquals("0.00", ((TextView) view("text_invoicing_money")).getText().toString());
            assertEquals(false, view("text_invoicing_next").isEnabled());
        } finally {
            for (int i = 0; i < orders.size(); i++) orders.get(i).put("invoice", was.get(i));
        }
    }

    /** The next invoice application fills in the title and e-mail last used (E8021). */
    @Test
    public void anInvoiceFillsInTheTitleLastUsed() {
        Store.User u = server.store.user("starlink01");
        u.set("INV_TYPE", "2");
        u.set("INV_TITLE", "张伟");
        u.set("INV_EMAIL", "zhangwei@example.com");
        u.set("INV_TAX", "");
        login("starlink01", "pass1234");
        android.os.Bundle b = new android.os.Bundle();
        b.putString("allFee", "10");
        InvoicingDetailActivity again = open(InvoicingDetailActivity.class, "invoicing_detail", b);
        waitFor("the title last used", () -> "zhangwei@example.com".contentEquals(
                ((EditText) again.findViewById(R.id.edit_invoicingdetail_email)).getText()));
        assertEquals("张伟", ((EditText) again.findViewById(R.id.edit_invoicingdetail_rise)).getText().toString());
    }

    /** The G-BOOK top's station card opens the map, the stations around its centre (E8035) as pins; the filter (operators E8038) narrows them to AC piles. */
    @Test
    public void stationsOnTheMapAndFiltered() {
        chargingMap();
        waitFor("three station pins", () -> pins() == 3);
        press("iv_filtrate");
        pressInPopup("tv_slow");
        pressInPopup("tv_confirm");
        waitFor("the AC stations", () -> pins() == 2);
    }

    /** From the home's 远程充电 tile, set the next charge's start time (E8026 polled), then charge now (E8025 polled). */
    @Test
    public void scheduleAndChargeNow() {
        startAndLogIn("starlink01", "pass1234");
        press("tv_soc_guide_know");
        Activity home = screen;
        press("远程充电");
        RemoteChargingActivity rc = (RemoteChargingActivity) follow();
        TextView state = rc.findViewById(R.id.tv_battery_state);
        waitFor("the car's charge state", () -> "待充电".contentEquals(state.getText()));
        assertEquals("80%", ((TextView) rc.findViewById(R.id.text_charging_electric)).getText().toString());

        press("lin_time_setting");
        ChargingTimeSettingActivity time = (ChargingTimeSettingActivity) follow();
        press("rel_start_time");
        pick(time, R.id.wv_start_hour, 22);
        pick(time, R.id.wv_start_minute, 6);
        assertEquals("22:30", ((TextView) time.findViewById(R.id.tv_start_time)).getText().toString());
        press("tv_right");
        waitFor("the schedule accepted", time::isFinishing);
        Store.User u = server.store.user("starlink01");
        assertEquals("1", u.get("CH_TYPE"));
        assertEquals("22:30", u.get("CH_START"));
        backTo(rc); // asks the car's state again (E8007)
        press("lin_time_setting");
        assertEquals("22:30", ((TextView) follow().findViewById(R.id.tv_start_time)).getText().toString()); // the car reports the saved time

        screen = rc;
        press("tv_start_charging");
        waitFor("charging", () -> "充电中".contentEquals(state.getText()));
        assertEquals("1", u.car().get("CHARGING"));
    }

    /** A start still in progress (E8025 status 9) stops retrying once the user has left the charging screen. */
    @Test
    public void leavingStopsTheStartRetries() throws Exception {
        BackendServer.Spml was = server.spmlHandler("E8025");
        java.util.concurrent.atomic.AtomicInteger starts = new java.util.concurrent.atomic.AtomicInteger();
        server.spml("E8025", c -> {
            if (!"1".equals(c.tag("IMMEDIATELYCHARGE"))) return was.answer(c);
            starts.incrementAndGet();
            return c.ok("<e-ML><ReturnCode>000000</ReturnCode><AppRequestNo>R1</AppRequestNo><Resultnine>20</Resultnine>"
                    + "<RemoteControlResult><Status>9</Status></RemoteControlResult></e-ML>");
        });
        Map<String, String> car = server.store.user("starlink01").car();
        String charging = car.put("CHARGING", "0"); // not charging yet
        try {
            startAndLogIn("starlink01", "pass1234");
            press("tv_soc_guide_know");
            press("远程充电");
            RemoteChargingActivity rc = (RemoteChargingActivity) follow();
            waitFor("the car's charge state", () -> "待充电".contentEquals(((TextView) rc.findViewById(R.id.tv_battery_state)).getText()));
            press("tv_start_charging");
            assertTrue("retried while processing", starts.get() > 1);
            press("rel_left");
            assertTrue(rc.isFinishing());
            android.app.Instrumentation in = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
            in.callActivityOnPause(rc);
            in.callActivityOnStop(rc);
            in.callActivityOnDestroy(rc);
            settle(500); // a start already sent is answered
            int sent = starts.get();
            settle(3000); // well past the 20 s retry delay
            assertEquals("E8025 sent after the screen closed", sent, starts.get());
        } finally {
            server.spml("E8025", was);
            car.put("CHARGING", charging);
        }
    }

    /** A stored leave-time schedule with climate (type 3), saved again unchanged, stays type 3. */
    @Test
    public void unchangedClimateScheduleKeepsItsType() {
        Store.User u = server.store.user("starlink01");
        u.set("CH_TYPE", "3");
        u.set("CH_END", "07:30");
        startAndLogIn("starlink01", "pass1234");
        press("tv_soc_guide_know");
        press("远程充电");
        RemoteChargingActivity rc = (RemoteChargingActivity) follow();
        TextView state = rc.findViewById(R.id.tv_battery_state);
        waitFor("the car's charge state", () -> "待充电".contentEquals(state.getText()));
        press("lin_time_setting");
        ChargingTimeSettingActivity time = (ChargingTimeSettingActivity) follow();
        assertTrue(time.findViewById(R.id.iv_ac).isSelected());
        press("tv_right");
        waitFor("the schedule accepted", time::isFinishing);
        assertEquals("3", u.get("CH_TYPE"));
    }

    /** A car without EV gets the app's message on the charging screen, which then closes. */
    @Test
    public void aCarWithoutEvIsTurnedAway() {
        login("starlink03", "pass3456");
        RemoteChargingActivity none = open(RemoteChargingActivity.class, "remote_charging", new android.os.Bundle());
        confirm("the error");
        assertTrue(none.isFinishing());
    }

    /** Bind a scanned home pile under an alias (E8017), see it listed (E8033), unbind it (E8037). */
    @Test
    public void bindListAndUnbindAHomePile() throws Exception {
        // An EV owner without a home pile is offered binding one as the charging screen opens.
        startAndLogIn("starlink31", "pass3131");
        press("tv_soc_guide_know");
        press("远程充电");
        follow();
        waitFor("the offer", () -> dialogText().contains("您还没有绑定专属充电桩"));
        press("tv_immediately_bind");
        BindChargingPileActivity piles = (BindChargingPileActivity) follow();
        waitFor("no pile yet", () -> piles.findViewById(R.id.lin_charging_pile_reminder).getVisibility() == View.VISIBLE);

        press("tv_bind_charging_pile");
        BindPileDetailActivity bind = (BindPileDetailActivity) scan("HP9001");
        assertEquals("桩号：HP9001", ((TextView) view("tv_pile_num")).getText().toString());
        pressRecyclerRow("rv_label", 2, R.id.tv_label); // 父母家
        press("tv_commit");
        waitFor("the bound pile", () -> server.store.user("starlink31").list("pile").size() == 1);
        confirm("the success dialog");
        assertTrue(bind.isFinishing());

        backTo(piles);
        RecyclerView rv = piles.findViewById(R.id.rv_pile);
        waitFor("the pile listed", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 900);
        assertEquals("父母家", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pile_name)).getText().toString());
        pressRecyclerRow("rv_pile", 0, R.id.tv_unbind);
        confirm("the unbind question");
        waitFor("the pile unbound", () -> server.store.user("starlink31").list("pile").isEmpty());
        waitFor("the empty list", () -> rv.getAdapter().getItemCount() == 0);
        // Recreated by the system, the list restarts the app from the splash and closes unbuilt instead of resuming.
        assertTrue(Robolectric.buildActivity(BindChargingPileActivity.class, piles.getIntent()).create(new Bundle()).get().isFinishing());
    }

    /** A pile another binding holds is refused with the app's error dialog (E8017). */
    @Test
    public void aPileBoundAlreadyIsRefused() {
        server.store.user("starlink01").list("pile").add(new java.util.HashMap<>(Map.of("connectorId", "HP9002", "aliasName", "家")));
        try {
            login("starlink31", "pass3131");
            android.os.Bundle scanned = new android.os.Bundle(); // what the pile scanner hands on
            scanned.putString("QR_CODE", "HP9002");
            BindPileDetailActivity again = open(BindPileDetailActivity.class, "bind_pile_detail", scanned);
            again.findViewById(R.id.tv_commit).performClick();
            confirm("the refusal");
            assertEquals(0, server.store.user("starlink31").list("pile").size());
        } finally {
            server.store.user("starlink01").list("pile").clear();
        }
    }

    /** Home-pile charge from the 远程充电 tile (E8032): of two bound piles the user picks one, it starts (E8009, E8042 stat 2). */
    @Test
    public void chargeAtAChosenHomePile() {
        Store.User u = server.store.user("starlink01");
        u.car().put("CHARGING", "0");
        u.list("pile").add(new java.util.HashMap<>(Map.of("connectorId", "HP7001", "aliasName", "家")));
        u.list("pile").add(new java.util.HashMap<>(Map.of("connectorId", "HP7002", "aliasName", "公司")));
        try {
            startAndLogIn("starlink01", "pass1234");
            press("tv_soc_guide_know");
            press("远程充电");
            RemoteChargingActivity rc = (RemoteChargingActivity) follow();
            waitFor("the home-pile button", () -> rc.findViewById(R.id.tv_exclusive_charging_pile).getVisibility() == View.VISIBLE);
            press("tv_exclusive_charging_pile");
            waitFor("the pile choice", () -> dialog() != null && dialog().findViewById(R.id.gv_pile_list) != null);
            android.widget.GridView grid = dialog().findViewById(R.id.gv_pile_list);
            assertEquals(2, grid.getAdapter().getCount());
            press("公司");
            android.app.Dialog choice = dialog();
            press("tv_confirm");
            waitFor("the started message", () -> dialog() != null && dialog() != choice && dialog().findViewById(R.id.tv_confirm) != null);
            assertEquals("HP7002", u.get("CH_CONNECTOR"));
            assertEquals(View.GONE, rc.findViewById(R.id.rel_animation).getVisibility());
        } finally {
            u.list("pile").clear();
        }
    }

    /** The G-BOOK top's history card; the ranking comes from the Realm store, each opening asks E8045/E8046 and stores the replies. */
    @Test
    public void energyRankingIsShownFromTheStore() {
        Activity top = chargingTop();
        press("card_gbooktop_history");
        follow();
        waitFor("the stored ranking", () -> storedRanking(true));
        screen.finish();
        backTo(top);
        press("card_gbooktop_history");
        follow();
        press("tv_ranking");
        String[] shown = rankingShown();
        assertEquals("3", shown[0]); // the third of five, by kWh/100km
        assertEquals("LSTAR00000000021", shown[1]);
        assertEquals("15.3/77", shown[2]);
        assertEquals("Top 5", shown[4]);
    }

    /** A car not ranked this month gets the note in place of its place. */
    @Test
    public void aCarNotRankedGetsTheNote() {
        login("starlink03", "pass3456");
        open(EcologicalHistoryActivity.class, "ecological_history", null);
        waitFor("the stored ranking", () -> storedRanking(false));
        screen = open(EcologicalHistoryActivity.class, "ecological_history", null);
        screen.findViewById(R.id.tv_ranking).performClick();
        idle();
        assertEquals("由于行驶里程较少，本月未参与排名", rankingShown()[3]);
    }

    /** Whether the ranking reply stored is one with (or without) a personal place. */
    private static boolean storedRanking(boolean ranked) {
        GbookServiceHelp h = new GbookServiceHelp();
        try {
            return h.findServiceDataE8046() != null && h.findServiceDataE8046().getXmlInfo().contains("<Personal>") == ranked;
        } finally {
            h.close();
        }
    }

    /** The ranking pane's ranking, name, energy, note and Top texts. */
    private String[] rankingShown() {
        View v = null;
        for (Fragment f : ((EcologicalHistoryActivity) screen).getSupportFragmentManager().getFragments())
            if (f instanceof EnergyRankingFragment) v = f.getView();
        String[] out = new String[5];
        int[] ids = {R.id.tv_ranking, R.id.tv_name, R.id.tv_energy, R.id.tv_personal_reminder, R.id.tv_top_num};
        for (int i = 0; i < 5; i++) out[i] = ((TextView) v.findViewById(ids[i])).getText().toString();
        return out;
    }

    /** Scrolls a wheel to an item, as a finished scroll reports it. */
    private static void pick(android.app.Activity a, int wheel, int item) {
        com.contrarywind.view.WheelView w = a.findViewById(wheel);
        w.setCurrentItem(item);
        w.onItemSelected();
    }

    /** Waits for the app's message dialog (not its progress dialog) and taps its confirm button. */
    static void confirm(String what) {
        waitFor(what, () -> dialog() != null && dialog().findViewById(R.id.tv_confirm) != null);
        dialog().findViewById(R.id.tv_confirm).performClick();
        idle();
    }

}
