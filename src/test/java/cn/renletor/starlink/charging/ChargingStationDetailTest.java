/*
 * Drives the app's charging screens as a user does, through the ChargingPath helpers for the map,
 * its pins, popups and the QR scanner, or opens one screen directly after a login, with its extras
 * in a Bundle. Screen data arrives asynchronously, so each test waits with waitFor for a shown
 * text, list count or dialog before asserting. Each test then checks both what the screen shows
 * and what server.store now holds for the user, such as the car's CHARGING flag and the user's
 * CH_SEQ.
 */
package cn.renletor.starlink.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ChargingPileDetailActivity;
import cn.renletor.starlink.activity.ChargingStationAppraiseActivity;
import cn.renletor.starlink.activity.RemoteChargingActivity;


import org.junit.Test;

/** A station's details, connectors, tariff and reviews; charging at a public pile and stopping it. */
public class ChargingStationDetailTest extends ChargingPath {

    /** A pin on the map opens the station's popup and its details (E8011); its reviews (E8030). */
    @Test
    public void aPinOpensTheStationAndItsReviews() {
        chargingMap();
        // pins() counts only markers without a title, which leaves out the car's marker; tapping
        // before all three stations load could hit the wrong pin.
        waitFor("the station pins", () -> pins() == 3);
        // Index 0 is the first untitled marker in the map's overlay order, and its popup must name
        // 外滩充电站.
        tapPin(0);
        assertTrue(((TextView) popup().findViewById(R.id.tv_charging_station_name)).getText().toString().equals("外滩充电站"));
        pressInPopup("lin_charging_station_detail");
        // The detail screen must be followed before its views are read by id.
        follow();
        TextView name = (TextView) view("tv_store_name");
        // The name is filled in after a request, so it is awaited, not asserted at once.
        waitFor("the station name", () -> "外滩充电站".contentEquals(name.getText()));
        assertTrue(((TextView) view("tv_address")).getText().toString().startsWith("上海市黄浦区中山东一路"));

        press("relative_stationdetail_appraisedetail");
        android.widget.ListView list = follow().findViewById(R.id.list_chargingstation);
        // The adapter is null until the reviews load, so both the adapter and its count of exactly
        // one are checked.
        waitFor("the review", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView with a null convertView builds row 0 afresh so its text can be read without a
        // laid-out list.
        assertEquals("江边车位多，快充稳定。", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_appraiselist_content)).getText().toString());
    }

    /** A station nobody rated shows no reviews. */
    @Test
    public void aStationNobodyRatedShowsNoReviews() {
        login("starlink01", "pass1234");
        Bundle b = new Bundle();
        b.putString("stationId", "ST002");
        // No user taps lead here; the stationId extra alone chooses the station.
        ChargingStationAppraiseActivity none = open(ChargingStationAppraiseActivity.class, "chargingstation_appraise", b);
        // The list turning GONE is how the screen shows that there are no reviews.
        waitFor("no reviews", () -> none.findViewById(R.id.list_chargingstation).getVisibility() == View.GONE);
    }

    /** The map's scan button reads a pile's QR code (E8012), start charging there (E8009), the pile reports it started (E8042),
     *  the charge screen follows; stop it there (E8034): the pile reports it ended (E8042 stat 4), the car no longer charges. */
    @Test
    public void startAndStopAChargeAtAScannedPile() throws Exception {
        chargingMap();
        press("tv_scan_code");
        // The text "ST004-C1" names a single connector, so the pile detail screen opens with it.
        ChargingPileDetailActivity pile = (ChargingPileDetailActivity) scan("ST004-C1");
        waitFor("the pile", () -> "ST004-C1".contentEquals(((TextView) pile.findViewById(R.id.tv_pile_number)).getText()));
        // The state text keeps its surrounding spaces, so it is compared exactly.
        assertEquals(" 空闲 ", ((TextView) view("tv_free")).getText().toString());
        assertEquals("直流", ((TextView) view("tv_charge_type")).getText().toString());
        press("bt_charging_immediately");
        RemoteChargingActivity charging = (RemoteChargingActivity) follow();
        TextView state = charging.findViewById(R.id.tv_battery_state);
        waitFor("charging", () -> "充电中".contentEquals(state.getText()));
        // The server side agrees: starlink21's car is marked as charging.
        assertEquals("1", server.store.user("starlink21").car().get("CHARGING"));

        TextView stop = charging.findViewById(R.id.tv_start_charging);
        waitFor("the stop button", () -> "停止充电".contentEquals(stop.getText()) && stop.getVisibility() == View.VISIBLE);
        // The dialog showing before the stop is kept, so the wait below accepts only a new one.
        android.app.Dialog before = dialog();
        press("tv_start_charging");
        waitFor("the charge ended", () -> dialog() != null && dialog() != before && dialog().findViewById(R.id.tv_confirm) != null);
        assertEquals("0", server.store.user("starlink21").car().get("CHARGING"));
        // Stopping clears the stored charge sequence back to empty.
        assertEquals("", server.store.user("starlink21").get("CH_SEQ"));
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(charging, "performDestroy"); // ends its 15-s polling
    }

    /** A pile in use is refused with the app's error on start. */
    @Test
    public void aBusyPileIsRefused() {
        login("starlink01", "pass1234");
        // Opened with the scanned code directly instead of going through the scanner.
        ChargingPileDetailActivity busy = scanned("ST002-C1");
        assertEquals(" 被占用（充电中） ", ((TextView) busy.findViewById(R.id.tv_free)).getText().toString());
        busy.findViewById(R.id.bt_charging_immediately).performClick();
        waitFor("the refusal", () -> dialog() != null && dialog().findViewById(R.id.tv_confirm) != null);
        // The refusal records no charge sequence for the user.
        assertTrue(server.store.user("starlink01").get("CH_SEQ").isEmpty());
    }

    /** A code on a whole pile lists its connectors; only a free one can be picked, and picking it enables the start. */
    @Test
    public void aPileWithSeveralConnectorsIsPickedFromItsList() {
        login("starlink01", "pass1234");
        Bundle b = new Bundle();
        // "ST001" has no connector suffix, so the screen lists the pile's connectors.
        b.putString("QR_CODE", "ST001");
        ChargingPileDetailActivity pile = open(ChargingPileDetailActivity.class, "charging_pile_detail", b);
        android.widget.ListView list = pile.findViewById(R.id.lv_pile);
        waitFor("the connectors", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View start = pile.findViewById(R.id.bt_charging_immediately);
        // -1 marks "not found yet"; the loop keeps the first free row and the first busy row.
        int busy = -1, free = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // trim() drops the padding seen in " 空闲 " so the state compares bare.
            String state = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_free)).getText().toString().trim();
            if (state.equals("空闲") && free < 0) free = i;
            else if (!state.equals("空闲") && busy < 0) busy = i;
        }
        // Picking a busy connector must leave the start button disabled.
        list.getAdapter().getView(busy, null, list).findViewById(R.id.rel_item).performClick();
        assertEquals(false, start.isEnabled());
        View row = list.getAdapter().getView(free, null, list);
        row.findViewById(R.id.rel_item).performClick();
        assertEquals(true, start.isEnabled());
        // A fresh getView after the click reads the checkbox as the adapter now binds that row.
        assertEquals(true, ((android.widget.CheckBox) list.getAdapter().getView(free, null, list).findViewById(R.id.cb_pile)).isChecked());
    }

    /**
     * Opens the pile screen as a scan would hand it the code, and returns it once the pile number
     * shows that code.
     */
    private ChargingPileDetailActivity scanned(String qr) {
        Bundle b = new Bundle();
        b.putString("QR_CODE", qr);
        ChargingPileDetailActivity a = open(ChargingPileDetailActivity.class, "charging_pile_detail", b);
        TextView number = a.findViewById(R.id.tv_pile_number);
        waitFor("the pile " + qr, () -> qr.contentEquals(number.getText()));
        return a;
    }
}
