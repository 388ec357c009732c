/*
 * Checks the tab bar on top of AppTestBase: on the drive-plan web page the car-condition tab gets
 * no click listener while the mine tab does, and with analysis switched on a tab tap leaves a
 * tracked hit naming that tab.
 */
package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CommonWebGLinkActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** A tab that stays off (TabPathTest taps each tab) and taps reported to Piwik when C2001 turns it on). */
public class TabTest extends AppTestBase {
    /**
     * The analysis switch is a static on AppMain and outlives the test, so resetting it here keeps
     * later tests from tracking their taps.
     */
    @After
    public void analyticsOff() {
        AppMain.onOff = "0";
    }

    @Test
    public void carConditionTabIsOffWithoutNavi() {
        login("starlink02", "pass2345");
        CommonWebGLinkActivity page = open(CommonWebGLinkActivity.class, "drive-plan", null);
        assertFalse(page.findViewById(R.id.relative_tab_carlife).hasOnClickListeners());
        assertTrue(page.findViewById(R.id.relative_tab_mine).hasOnClickListeners());
    }

    @Test
    public void tabTapsAreTrackedWhenAnalysisIsOn() {
        startAndLogIn("starlink01", "pass1234");
        // initAnalysis reads these statics, so they must be set before it runs; the URL points the
        // tracker at the test server.
        AppMain.onOff = "1";
        AppMain.analysisId = 1;
        AppMain.analysisUrl = server.base() + "/piwik.php";
        app.initAnalysis();
        press("relative_tab_mine");
        List<Map<String, String>> hits = app.getTracker().getTracked();
        Map<String, String> last = hits.get(hits.size() - 1);
        assertEquals("/android/tabbar/wo", last.get("url")); // the home's tab bar (BaseFragmentActivity)
        assertEquals("wo", last.get("title"));
    }
}
