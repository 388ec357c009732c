package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.AppTestBase;

import org.junit.Test;

/** The tabs the user's way: from the home, each tab of the bar opens its area (through ActivityFactory). */
public class TabPathTest extends AppTestBase {
    @Test
    public void tabsOpenTheirAreas() {
        assertEquals("SocControlCarActivity", startAndLogIn("starlink01", "pass1234").getClass().getSimpleName());
        press("relative_tab_carlife");
        assertEquals("CarConditionActivity", follow().getClass().getSimpleName());
        press("linear_tab_menu");
        assertEquals("SocControlCarActivity", follow().getClass().getSimpleName());
        press("relative_tab_mine");
        assertEquals("SettingActivity", follow().getClass().getSimpleName());
        press("relative_tab_service");
        assertEquals("MyCarServiceTopSfodthreeActivity", follow().getClass().getSimpleName());
    }
}
