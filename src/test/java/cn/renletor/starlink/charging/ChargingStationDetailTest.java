package cn.renletor.starlink.charging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CaptureActivity;
import cn.renletor.starlink.activity.ChargingPileDetailActivity;
import cn.renletor.starlink.activity.ChargingStationAppraiseActivity;
import cn.renletor.starlink.activity.ChargingStationDetailActivity;
import cn.renletor.starlink.activity.ChargingStationMapActivity;
import cn.renletor.starlink.activity.RemoteChargingActivity;
import cn.renletor.starlink.util.NavigationBean;
import cn.renletor.starlink.util.SearchStationData;

import com.google.gson.Gson;

import org.junit.Test;

/** Job 2: a station's details, connectors and tariff (E8011); job 3: charging at a public pile. */
public class ChargingStationDetailTest extends AppTestBase {

    private ChargingStationDetailActivity open(String id) {
        Bundle b = new Bundle();
        b.putSerializable("stationInfo", new Gson().fromJson("{\"stationId\":\"" + id + "\",\"dcFree\":\"1\",\"dcTotal\":\"2\","
                + "\"acFree\":\"0\",\"acTotal\":\"1\",\"busineHours\":\"24h\"}", SearchStationData.Data.StationInfos.class));
        b.putSerializable("navigation_info", new NavigationBean());
        return open(ChargingStationDetailActivity.class, "charging_station_detail", b);
    }

    @Test
    public void detailShowsTheStationAsked() {
        login("starlink01", "pass1234");
        ChargingStationDetailActivity a = open("ST001");
        TextView name = a.findViewById(R.id.tv_store_name);
        waitFor("the station name", () -> "望京充电站".contentEquals(name.getText()));
        ChargingStationDetailActivity b = open("ST002");
        TextView address = b.findViewById(R.id.tv_address);
        waitFor("the other station", () -> address.getText().toString().startsWith("北京市朝阳区建国门"));
        assertEquals("国贸充电站", ((TextView) b.findViewById(R.id.tv_store_name)).getText().toString());
    }

    /** Job 2 (reviews): a station's reviews (E8030); a station nobody rated shows none. */
    @Test
    public void stationReviews() {
        login("starlink01", "pass1234");
        ChargingStationAppraiseActivity rated = reviews("ST001");
        android.widget.ListView list = rated.findViewById(R.id.list_chargingstation);
        waitFor("the review", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 900, 1600);
        assertEquals("车位充足，充电速度快。", ((TextView) list.getChildAt(0).findViewById(R.id.text_appraiselist_content)).getText().toString());
        ChargingStationAppraiseActivity none = reviews("ST002");
        waitFor("no reviews", () -> none.findViewById(R.id.list_chargingstation).getVisibility() == android.view.View.GONE);
    }

    private ChargingStationAppraiseActivity reviews(String station) {
        Bundle b = new Bundle();
        b.putString("stationId", station);
        return open(ChargingStationAppraiseActivity.class, "chargingstation_appraise", b);
    }

    /** Job 3: a pile's QR code scanned from the station map (E8012), start charging there (E8009), the pile reports it started (E8042), the charge screen follows. */
    @Test
    public void startChargingAtAScannedPile() throws Exception {
        login("starlink01", "pass1234");
        ChargingPileDetailActivity busy = scanned("ST002-C1"); // a DC pile in use: the app's error on start
        assertEquals(" 被占用（充电中） ", ((TextView) busy.findViewById(R.id.tv_free)).getText().toString());
        busy.findViewById(R.id.bt_charging_immediately).performClick();
        waitFor("the refusal", () -> dialog() != null && dialog().findViewById(R.id.tv_confirm) != null);
        dialog().findViewById(R.id.tv_confirm).performClick();

        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        ChargingStationMapActivity map = open(ChargingStationMapActivity.class, "charging_station_map", null);
        map.findViewById(R.id.tv_scan_code).performClick();
        CaptureActivity scanner = next(map, CaptureActivity.class);
        showCode(scanner, "ST001-C1");
        waitFor("the pile's screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        ChargingPileDetailActivity pile = next(scanner, ChargingPileDetailActivity.class);
        waitFor("the pile", () -> "ST001-C1".contentEquals(((TextView) pile.findViewById(R.id.tv_pile_number)).getText()));
        assertEquals(" 空闲 ", ((TextView) pile.findViewById(R.id.tv_free)).getText().toString());
        assertEquals("直流", ((TextView) pile.findViewById(R.id.tv_charge_type)).getText().toString());
        pile.findViewById(R.id.bt_charging_immediately).performClick();
        waitFor("the charge started", () -> shadowOf(pile).peekNextStartedActivity() != null);
        RemoteChargingActivity charging = next(pile, RemoteChargingActivity.class);
        TextView state = charging.findViewById(R.id.tv_battery_state);
        waitFor("charging", () -> "充电中".contentEquals(state.getText()));
        assertEquals("停止充电", ((TextView) charging.findViewById(R.id.tv_start_charging)).getText().toString());
    }

    /** Job 3: a code on a whole pile lists its connectors; only a free one can be picked, and picking it enables the start. */
    @Test
    public void aPileWithSeveralConnectorsIsPickedFromItsList() {
        login("starlink01", "pass1234");
        Bundle b = new Bundle();
        b.putString("QR_CODE", "ST001");
        ChargingPileDetailActivity pile = open(ChargingPileDetailActivity.class, "charging_pile_detail", b);
        android.widget.ListView list = pile.findViewById(R.id.lv_pile);
        waitFor("the connectors", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View start = pile.findViewById(R.id.bt_charging_immediately);
        int busy = -1, free = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String state = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_free)).getText().toString().trim();
            if (state.equals("空闲") && free < 0) free = i;
            else if (!state.equals("空闲") && busy < 0) busy = i;
        }
        list.getAdapter().getView(busy, null, list).findViewById(R.id.rel_item).performClick();
        assertEquals(false, start.isEnabled());
        View row = list.getAdapter().getView(free, null, list);
        row.findViewById(R.id.rel_item).performClick();
        assertEquals(true, start.isEnabled());
        assertEquals(true, ((android.widget.CheckBox) list.getAdapter().getView(free, null, list).findViewById(R.id.cb_pile)).isChecked());
    }

    private ChargingPileDetailActivity scanned(String qr) {
        Bundle b = new Bundle();
        b.putString("QR_CODE", qr);
        ChargingPileDetailActivity a = open(ChargingPileDetailActivity.class, "charging_pile_detail", b);
        TextView number = a.findViewById(R.id.tv_pile_number);
        waitFor("the pile " + qr, () -> qr.contentEquals(number.getText()));
        return a;
    }
}
