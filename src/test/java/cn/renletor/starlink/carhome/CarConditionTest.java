package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarConditionActivity;
import cn.renletor.starlink.activity.CarConditionNonMemberActivity;
import cn.renletor.starlink.activity_soc.EnergyConsumptionResumeActivity;
import cn.renletor.starlink.multiplevehicles.OtaUpdateActivity;
import cn.renletor.starlink.multiplevehicles.SocCarMileageActivity;
import cn.renletor.starlink.util.GbookServiceHelp;

import org.junit.Test;

/** The car-condition tab's mileage/EV range and energy tiles (G1012, G1011, 17004, G1009, E8015) and the non-member car page (E8044). */
public class CarConditionTest extends CarHomeTestBase {

    private SocCarMileageActivity mileage() {
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "relative_carcondition_mileage");
        return (SocCarMileageActivity) follow(condition);
    }

    @Test
    public void mileageTileShowsOdometerBatteryAndRanges() {
        SocCarMileageActivity m = mileage();
        waitFor("odometer", () -> "12680".equals(text(m, R.id.text_soc_mileage_allmileage)));
        waitFor("battery", () -> "80%".equals(text(m, R.id.text_soc_mileage_electric)));
        assertEquals("320", text(m, R.id.text_soc_mileage_airoff));
        assertEquals("290", text(m, R.id.text_soc_mileage_airopen));
        waitFor("plate", () -> "沪A12345".equals(text(m, R.id.text_soc_mileage_licenseplate)));
    }

    @Test
    public void aCarWithoutEvDataShowsDashes() {
        car("starlink01").put("ODO", "30015");
        car("starlink01").put("SOC", "");
        car("starlink01").put("EV_RANGE", "");
        SocCarMileageActivity m = mileage();
        waitFor("odometer", () -> "30015".equals(text(m, R.id.text_soc_mileage_allmileage)));
        waitFor("battery", () -> "-".equals(text(m, R.id.text_soc_mileage_electric)));
        assertEquals("-", text(m, R.id.text_soc_mileage_airoff));
    }

    /** Nothing in the app starts this page (no ActivityFactory action, no screen names its class), so it is
     *  opened by class. The non-member page of a car without DCM shows the contract message the server gives (E8044). */
    @Test
    public void theNonMemberPageShowsTheServiceState() {
        car("starlink03").put("DCMTYPE", "0");
        login("starlink03", "pass3456");
        CarConditionNonMemberActivity page = start(CarConditionNonMemberActivity.class, new Intent(app, CarConditionNonMemberActivity.class));
        waitFor("message", () -> text(page, R.id.text_carcd_nonmember).contains("尚未开通G-BOOK服务"));
    }

    /** A member without a car gets the support centre's number (T0001) from E8044's error. */
    @Test
    public void aMemberWithoutACarIsSentToTheSupportCentre() {
        login("starlink02", "pass2345");
        start(CarConditionNonMemberActivity.class, new Intent(app, CarConditionNonMemberActivity.class));
        waitForDialog("请联系G-BOOK支持中心：\n4000000001。");
    }

    /** The energy tile (E8015): the app keeps the month's reply and shows its days the next time; starlink31's
     *  car has records from the 1st of the current month on. */
    @Test
    public void energyHistoryShowsTheMonthsDays() {
        CarConditionActivity condition = conditionByTaps("starlink31", "pass3131");
        press(condition, "节能履历");
        follow(condition).finish();
        waitPolling("reply kept", () -> new GbookServiceHelp().findServiceDataE8015() != null);
        press(condition, "节能履历");
        EnergyConsumptionResumeActivity energy = (EnergyConsumptionResumeActivity) follow(condition);
        waitFor("days", () -> texts(energy).contains("6.2km"));
        assertEquals("km/kWh", text(energy, R.id.tv_energy));
    }

    /** A user with the service (SERVICE_FLG 1) sees the OTA tile marked for an unbooked update; it opens the upgrade page for the car's plate (17004). */
    @Test
    public void theOtaTileMarksAnUnbookedUpdateAndOpensTheUpgradePage() {
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        waitFor("red point", () -> condition.findViewById(R.id.img_carcondition_ota_redpoint).isShown());
        press(condition, "relative_carcondition_ota");
        OtaUpdateActivity ota = (OtaUpdateActivity) follow(condition);
        String url = shadowOf((android.webkit.WebView) ota.findViewById(R.id.web_ota)).getLastLoadedUrl();
        assertTrue(url, url.contains("carNumber=沪A12345") && url.contains("LSTAR00000000001"));
    }
}
