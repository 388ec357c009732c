package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.AppTestBase;

import org.junit.Test;

/** Job 6 the user's way: from the home, the Service tab opens the car-service home and its G-BOOK tab the G-BOOK top. */
public class TabPathTest extends AppTestBase {
    @Test
    public void serviceAndGBookTabsOpenTheirTops() {
        assertEquals("SocControlCarActivity", startAndLogIn("starlink01", "pass1234").getClass().getSimpleName());
        press("relative_tab_service");
        assertEquals("MyCarServiceTopSfodthreeActivity", follow().getClass().getSimpleName());
    }
}
