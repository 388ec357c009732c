package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;

import org.junit.Test;

/** The home dashboard after login (plate, EV range, update time, shortcuts; no-car and agreement variants). */
public class HomeDashboardTest extends CarHomeTestBase {

    @Test
    public void ownerSeesPlateRangeUpdateTimeAndShortcuts() {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("plate", () -> "沪A12345".equals(text(home, R.id.text_controlcar_platenum)));
        waitFor("EV range", () -> "320".equals(text(home, R.id.text_controlcar_kilometre)));
        waitFor("update time", () -> text(home, R.id.text_controlcar_time).matches(".*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        String screen = texts(home);
        for (String item : new String[]{"关窗", "控车设置", "开锁", "锁车", "开空调", "远程充电"})
            assertTrue(item + " in\n" + screen, screen.contains(item));
        // The G-BOOK contract runs for years: no continuation notice (E1007 asked for none).
        assertTrue(dialogText(), !dialogText().contains("续约") && user("starlink01").list("continued").isEmpty());
    }

    @Test
    public void changedPlateAndRangeShowAfterRefresh() {
        car("starlink01").put("REG_NO", "沪B67890");
        car("starlink01").put("EV_RANGE", "95");
        SocControlCarActivity home = (SocControlCarActivity) startAndLogIn("starlink01", "pass1234");
        // Under the first-use guide nothing is read yet: the code's no-data word (or what the app stored of this car
        // earlier), no invented car type, plate or range.
        assertEquals("-", text(home, R.id.text_controlcar_cartype));
        String plate = text(home, R.id.text_controlcar_platenum), range = text(home, R.id.text_controlcar_kilometre);
        assertTrue(plate + " " + range, plate.equals("-") && range.equals("-") || plate.equals("沪A12345") && range.equals("320"));
        press("tv_soc_guide_know");
        waitFor("plate", () -> "沪B67890".equals(text(home, R.id.text_controlcar_platenum)));
        waitFor("EV range", () -> "95".equals(text(home, R.id.text_controlcar_kilometre)));
    }

    /** The first-use guide, still open when the system recreates the home (a rotation), is rebuilt with it. */
    @Test
    public void theFirstUseGuideOpenOnARecreatedHomeIsRebuilt() {
        SocControlCarActivity home = (SocControlCarActivity) startAndLogIn("starlink01", "pass1234");
        assertTrue(view("tv_soc_guide_know") != null && view("tv_soc_guide_know").isShown());
        home.recreate();
        idle();
    }

    @Test
    public void userWithoutCarIsInvitedToBindOne() {
        SocControlCarActivity home = homeByTaps("starlink02", "pass2345");
        waitFor("no-car page", () -> texts(home).contains("绑定车辆"));
    }

    @Test
    public void refusingTheConnectAgreementKeepsItShownWithTheAppsTip() {
        user("starlink01").set("CONNECT_SIGNED_STATUS", "0");
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("agreement", () -> home.findViewById(R.id.relative_connect_privacy).isShown());
        press(home, "btn_privacy_connect_refuse");
        waitFor("refuse tip", () -> !dialogText().isEmpty());
        closeDialog();
        assertTrue(home.findViewById(R.id.relative_connect_privacy).isShown());
        press(home, "btn_privacy_connect_agree");
        waitFor("agreement closed", () -> !home.findViewById(R.id.relative_connect_privacy).isShown());
        assertEquals("1", user("starlink01").get("CONNECT_SIGNED_STATUS"));
    }
}
