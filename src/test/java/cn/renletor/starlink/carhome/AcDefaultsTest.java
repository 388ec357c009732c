package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.vehicle.ui.airconditioner.ACSettingActivity;
import cn.renletor.starlink.vehicle.ui.control.VehicleControlActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The remote-AC defaults (G1005 read, G1007 tip, G1006 save), opened from the control settings. */
public class AcDefaultsTest extends CarHomeTestBase {

    /**
     * Returns only after the temperature label reads 22, the loaded default, so each test starts
     * its steps from that value.
     */
    private ACSettingActivity openAcSettings() {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("shortcuts", () -> texts(home).contains("控车设置"));
        press(home, "控车设置");
        VehicleControlActivity settings = (VehicleControlActivity) follow(home);
        waitFor("operations", () -> texts(settings).contains("开空调"));
        press(settings, "开空调");
        ACSettingActivity ac = (ACSettingActivity) follow(settings);
        waitFor("temperature", () -> "22".equals(text(ac, R.id.text_air_temperature)));
        return ac;
    }

    /**
     * The tip is recognised as the shown dialog holding a web view; tv_confirm is pressed only
     * after it appears.
     */
    private void save(ACSettingActivity ac) {
        press(ac, "tv_save_operation");
        waitFor("AC tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.web_view) != null);
        press(ac, "tv_confirm");
        waitForDialog("设置已保存");
    }

    @Test
    public void warmerTemperatureAndDriverSeatHeatAreSaved() {
        ACSettingActivity ac = openAcSettings();
        press(ac, "img_air_add");
        press(ac, "img_air_add");
        press(ac, "tv_seat_heat");
        waitFor("seats", () -> texts(ac).contains("主驾"));
        press(ac, "主驾");
        save(ac);
        // Two steps up from 22 give 24. With only the driver's seat heat chosen, the stored flags
        // read 10000000.
        assertEquals("24", user("starlink01").get("CH_AIRTEMPERATURE"));
        assertEquals("0,C,24,10000000", user("starlink01").get("CH_ACSETTINGS"));
    }

    @Test
    public void temperatureStopsAtTheLowestSettingAndDefrostIsSaved() {
        ACSettingActivity ac = openAcSettings();
        for (int i = 0; i < 6; i++) press(ac, "img_air_reduce");
        // Six steps down from 22 would reach 16, but the label stops at 18.
        assertEquals("18", text(ac, R.id.text_air_temperature));
        press(ac, "tv_defrost");
        waitFor("defrost", () -> texts(ac).contains("后挡风玻璃除雾"));
        press(ac, "后挡风玻璃除雾");
        save(ac);
        assertEquals("0,C,18,00000010", user("starlink01").get("CH_ACSETTINGS"));
    }
}
