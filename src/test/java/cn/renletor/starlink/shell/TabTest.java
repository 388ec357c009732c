package cn.renletor.starlink.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CommonWebGLinkActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** Job 6 (tabs route through ActivityFactory) and job 7 (taps reported to Piwik when C2001 turns it on). */
public class TabTest extends AppTestBase {
    @After
    public void analyticsOff() {
        AppMain.onOff = "0";
    }

    @Test
    public void tabsOpenHomeCarConditionAndMine() {
        login("starlink01", "pass1234");
        assertEquals("1", AppMain.getGBookUser().getNaviStatus());
        // A tab tap leaves the page blocked until it resumes, so each tab is tapped on a page the user is back on.
        CommonWebGLinkActivity page = open(CommonWebGLinkActivity.class, "drive-plan", null);
        assertEquals("cn.renletor.starlink.activity.CarConditionActivity", tap(page, R.id.relative_tab_carlife));
        page = open(CommonWebGLinkActivity.class, "drive-plan", null);
        assertEquals("cn.renletor.starlink.activity.SocControlCarActivity", tap(page, R.id.linear_tab_menu));
        page = open(CommonWebGLinkActivity.class, "drive-plan", null);
        assertEquals("cn.renletor.starlink.activity.SettingActivity", tap(page, R.id.relative_tab_mine));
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
        login("starlink01", "pass1234");
        AppMain.onOff = "1";
        AppMain.analysisId = 1;
        AppMain.analysisUrl = server.base() + "/piwik.php";
        app.initAnalysis();
        CommonWebGLinkActivity page = open(CommonWebGLinkActivity.class, "drive-plan", null);
        page.findViewById(R.id.relative_tab_mine).performClick();
        List<Map<String, String>> hits = app.getTracker().getTracked();
        Map<String, String> last = hits.get(hits.size() - 1);
        assertEquals("/android/tabbar/shezhi", last.get("url"));
        assertEquals("shezhi", last.get("title"));
    }

    /** Taps a tab and returns the class of the screen it started. */
    private static String tap(CommonWebGLinkActivity page, int tab) {
        View v = page.findViewById(tab);
        v.performClick();
        idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
