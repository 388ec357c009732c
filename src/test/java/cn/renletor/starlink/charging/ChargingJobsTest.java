package cn.renletor.starlink.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.activity.BindChargingPileActivity;
import cn.renletor.starlink.activity.BindPileDetailActivity;
import cn.renletor.starlink.activity.ChargingRecordActivity;
import cn.renletor.starlink.activity.ChargingStationMapActivity;
import cn.renletor.starlink.activity.ChargingTimeSettingActivity;
import cn.renletor.starlink.activity.RemoteChargingActivity;
import cn.renletor.starlink.activity.EcologicalHistoryActivity;
import cn.renletor.starlink.fragment.EnergyRankingFragment;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.activity.InvoicingActivity;
import cn.renletor.starlink.activity.InvoicingDetailActivity;
import cn.renletor.starlink.activity.InvoicingEndActivity;

import backend.Store;

import java.util.Map;

import org.junit.Test;

/** Jobs of the charging part, each from the screen the app routes to. */
public class ChargingJobsTest extends AppTestBase {

    /** Job 6: the charge records per station type (E8014), then an invoice of the open orders (E8024, E8021, E8022). */
    @Test
    public void recordsAndInvoice() {
        login("starlink01", "pass1234");
        ChargingRecordActivity records = open(ChargingRecordActivity.class, "charging_record", null);
        ListView list = records.findViewById(R.id.list_chargingrecord);
        waitFor("the public records", () -> list.getAdapter().getCount() == 2);
        pause();
        records.findViewById(R.id.text_chargingrecord_type).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_stationpop_private).performClick();
        waitFor("the private record", () -> list.getAdapter().getCount() == 1);

        pause();
        records.findViewById(R.id.text_chargingrecord_invoice).performClick();
        InvoicingActivity invoicing = next(records, InvoicingActivity.class);
        ListView open = invoicing.findViewById(R.id.list_invoicing);
        waitFor("the open orders", () -> open.getAdapter() != null && open.getAdapter().getCount() == 2);
        assertEquals(false, invoicing.findViewById(R.id.text_invoicing_next).isEnabled());
        invoicing.findViewById(R.id.img_invoicing_all).performClick();
        assertEquals("63.50", ((TextView) invoicing.findViewById(R.id.text_invoicing_money)).getText().toString());
        invoicing.findViewById(R.id.text_invoicing_next).performClick();
        dialog().findViewById(R.id.text_invoicedialog_confirm).performClick();

        InvoicingDetailActivity detail = next(invoicing, InvoicingDetailActivity.class);
        View commit = detail.findViewById(R.id.btn_invoicingdetail_commit);
        ((EditText) detail.findViewById(R.id.edit_invoicingdetail_rise)).setText("张伟");
        assertEquals(false, commit.isEnabled()); // no e-mail yet
        ((EditText) detail.findViewById(R.id.edit_invoicingdetail_email)).setText("zhangwei@example.com");
        assertTrue(commit.isEnabled());
        pause();
        commit.performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_invoicingpop_commit).performClick();
        waitFor("the invoice end", () -> detail.isFinishing());
        next(detail, InvoicingEndActivity.class);
        Map<String, String> o = server.store.user("starlink01").list("chargeorder").get(1);
        assertEquals("1", o.get("invoice"));
        assertEquals("张伟", server.store.user("starlink01").get("INV_TITLE"));

        // The next application fills in the title last used.
        android.os.Bundle b = new android.os.Bundle();
        b.putString("allFee", "10");
        InvoicingDetailActivity again = open(InvoicingDetailActivity.class, "invoicing_detail", b);
        waitFor("the title last used", () -> "zhangwei@example.com".contentEquals(
                ((EditText) again.findViewById(R.id.edit_invoicingdetail_email)).getText()));
    }

    /** Job 1: the stations around the map centre (E8035) as pins; the filter (operators E8038) narrows them to AC piles. */
    @Test
    public void stationsOnTheMapAndFiltered() {
        login("starlink01", "pass1234");
        ChargingStationMapActivity map = open(ChargingStationMapActivity.class, "charging_station_map", null);
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.TextureMapView) map.findViewById(R.id.map_view)).getMap();
        waitFor("three station pins", () -> baidu.getOverlays().size() == 3);

        map.findViewById(R.id.iv_filtrate).performClick();
        waitFor("the filter", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.tv_slow).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        waitFor("the AC stations", () -> baidu.getOverlays().size() == 2);
    }

    /** Job 4: set the next charge's start time (E8026 polled), then charge now (E8025 polled); a car without EV gets the app's error. */
    @Test
    public void scheduleAndChargeNow() {
        startAndLogIn("starlink01", "pass1234");
        press("tv_soc_guide_know");
        press("远程充电");
        RemoteChargingActivity rc = (RemoteChargingActivity) follow();
        TextView state = rc.findViewById(R.id.tv_battery_state);
        waitFor("the car's charge state", () -> "待充电".contentEquals(state.getText()));
        assertEquals("80%", ((TextView) rc.findViewById(R.id.text_charging_electric)).getText().toString());

        press("lin_time_setting");
        ChargingTimeSettingActivity time = next(rc, ChargingTimeSettingActivity.class);
        screen = time;
        press("rel_start_time");
        pick(time, R.id.wv_start_hour, 22);
        pick(time, R.id.wv_start_minute, 6);
        assertEquals("22:30", ((TextView) time.findViewById(R.id.tv_start_time)).getText().toString());
        press("tv_right");
        waitFor("the schedule accepted", time::isFinishing);
        Store.User u = server.store.user("starlink01");
        assertEquals("1", u.get("CH_TYPE"));
        assertEquals("22:30", u.get("CH_START"));
        RemoteChargingActivity rc2 = open(RemoteChargingActivity.class, "remote_charging", new android.os.Bundle());
        waitFor("the car's state again", () -> "待充电".contentEquals(((TextView) rc2.findViewById(R.id.tv_battery_state)).getText()));
        rc2.findViewById(R.id.lin_time_setting).performClick();
        ChargingTimeSettingActivity again = next(rc2, ChargingTimeSettingActivity.class); // the car reports the saved time
        assertEquals("22:30", ((TextView) again.findViewById(R.id.tv_start_time)).getText().toString());

        screen = rc;
        press("tv_start_charging");
        waitFor("charging", () -> "充电中".contentEquals(state.getText()));
        assertEquals("1", u.car().get("CHARGING"));

        login("starlink03", "pass3456"); // a car without EV: the app's message, then the screen closes
        RemoteChargingActivity none = open(RemoteChargingActivity.class, "remote_charging", new android.os.Bundle());
        confirm("the error");
        assertTrue(none.isFinishing());
    }

    /** Job 5: bind a scanned home pile under an alias (E8017), see it listed (E8033), unbind it (E8037). */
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
        cn.renletor.starlink.activity.CaptureActivity scanner = next(piles, cn.renletor.starlink.activity.CaptureActivity.class);
        showCode(scanner, "HP9001");
        waitFor("the pile's screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        BindPileDetailActivity bind = next(scanner, BindPileDetailActivity.class);
        assertEquals("桩号：HP9001", ((TextView) bind.findViewById(R.id.tv_pile_num)).getText().toString());
        RecyclerView labels = bind.findViewById(R.id.rv_label);
        labels.measure(0, 0);
        labels.layout(0, 0, 900, 900);
        labels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_label).performClick(); // 父母家
        bind.findViewById(R.id.tv_commit).performClick();
        waitFor("the bound pile", () -> server.store.user("starlink31").list("pile").size() == 1);
        confirm("the success dialog");
        assertTrue(bind.isFinishing());
        // The same pile again is refused: the app's error dialog.
        android.os.Bundle scanned = new android.os.Bundle(); // what the pile scanner hands on
        scanned.putString("QR_CODE", "HP9001");
        BindPileDetailActivity again = open(BindPileDetailActivity.class, "bind_pile_detail", scanned);
        again.findViewById(R.id.tv_commit).performClick();
        confirm("the refusal");
        assertEquals(1, server.store.user("starlink31").list("pile").size());

        BindChargingPileActivity listed = open(BindChargingPileActivity.class, "bind_charging_pile", null);
        RecyclerView rv = listed.findViewById(R.id.rv_pile);
        waitFor("the pile listed", () -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 900, 900);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("父母家", ((TextView) row.findViewById(R.id.tv_pile_name)).getText().toString());
        row.findViewById(R.id.tv_unbind).performClick();
        confirm("the unbind question");
        waitFor("the pile unbound", () -> server.store.user("starlink31").list("pile").isEmpty());
        waitFor("the empty list", () -> rv.getAdapter().getItemCount() == 0);
    }

    /** Home-pile charge from the remote-charging screen (E8032): of two bound piles the user picks one, it starts (E8009, E8042 stat 2). */
    @Test
    public void chargeAtAChosenHomePile() {
        Store.User u = server.store.user("starlink01");
        u.car().put("CHARGING", "0");
        u.list("pile").add(new java.util.HashMap<>(Map.of("connectorId", "HP7001", "aliasName", "家")));
        u.list("pile").add(new java.util.HashMap<>(Map.of("connectorId", "HP7002", "aliasName", "公司")));
        try {
            login("starlink01", "pass1234");
            RemoteChargingActivity rc = open(RemoteChargingActivity.class, "remote_charging", new android.os.Bundle());
            View exclusive = rc.findViewById(R.id.tv_exclusive_charging_pile);
            waitFor("the home-pile button", () -> exclusive.getVisibility() == View.VISIBLE);
            exclusive.performClick();
            waitFor("the pile choice", () -> dialog() != null && dialog().findViewById(R.id.gv_pile_list) != null);
            android.widget.GridView grid = dialog().findViewById(R.id.gv_pile_list);
            assertEquals(2, grid.getAdapter().getCount());
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.lin_pile).performClick(); // 公司
            android.app.Dialog choice = dialog();
            choice.findViewById(R.id.tv_confirm).performClick();
            waitFor("the started message", () -> dialog() != null && dialog() != choice && dialog().findViewById(R.id.tv_confirm) != null);
            assertEquals("HP7002", u.get("CH_CONNECTOR"));
            assertEquals(View.GONE, rc.findViewById(R.id.rel_animation).getVisibility());
        } finally {
            u.list("pile").clear();
        }
    }

    /** Stop a public-pile charge from the charge screen (E8034): the pile reports it ended (E8042 stat 4), the car no longer charges. */
    @Test
    public void stopAPublicCharge() {
        login("starlink01", "pass1234");
        android.os.Bundle b = new android.os.Bundle();
        b.putString("QR_CODE", "ST001-C1");
        cn.renletor.starlink.activity.ChargingPileDetailActivity pile = open(cn.renletor.starlink.activity.ChargingPileDetailActivity.class, "charging_pile_detail", b);
        waitFor("the pile", () -> "ST001-C1".contentEquals(((TextView) pile.findViewById(R.id.tv_pile_number)).getText()));
        pile.findViewById(R.id.bt_charging_immediately).performClick();
        RemoteChargingActivity rc = next(pile, RemoteChargingActivity.class);
        TextView stop = rc.findViewById(R.id.tv_start_charging);
        waitFor("charging", () -> "停止充电".contentEquals(stop.getText()) && stop.getVisibility() == View.VISIBLE);
        android.app.Dialog before = dialog();
        stop.performClick();
        waitFor("the charge ended", () -> dialog() != null && dialog() != before && dialog().findViewById(R.id.tv_confirm) != null);
        assertEquals("0", server.store.user("starlink01").car().get("CHARGING"));
        assertEquals("", server.store.user("starlink01").get("CH_SEQ"));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(rc, "performDestroy"); // ends its 15-s polling
    }

    /** Job 8: the energy ranking comes from the Realm store; each opening asks E8045/E8046 and stores the replies. */
    @Test
    public void energyRankingIsShownFromTheStore() {
        login("starlink01", "pass1234");
        String[] shown = rankingShown("ranked", true);
        assertEquals("2", shown[0]); // the second of four, by kWh/100km
        assertEquals("LSTAR00000000001", shown[1]);
        assertEquals("14.6/1268", shown[2]);
        assertEquals("Top 4", shown[4]);
        login("starlink03", "pass3456"); // a car not ranked this month
        assertEquals("由于行驶里程较少，本月未参与排名", rankingShown("unranked", false)[3]);
    }

    /** Opens the history until this user's reply (with or without a personal place) is stored; ranking, name, energy, note and Top texts. */
    private String[] rankingShown(String what, boolean ranked) {
        open(EcologicalHistoryActivity.class, "ecological_history", null);
        waitFor("the stored ranking " + what, () -> {
            GbookServiceHelp h = new GbookServiceHelp();
            try {
                return h.findServiceDataE8046() != null && h.findServiceDataE8046().getXmlInfo().contains("<Personal>") == ranked;
            } finally {
                h.close();
            }
        });
        EcologicalHistoryActivity a = open(EcologicalHistoryActivity.class, "ecological_history", null);
        a.findViewById(R.id.tv_ranking).performClick();
        idle();
        View v = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof EnergyRankingFragment) v = f.getView();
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

    static void pause() {
        try {
            Thread.sleep(1100); // past the app's double-tap guard (Utils.isFastClick, wall clock)
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
