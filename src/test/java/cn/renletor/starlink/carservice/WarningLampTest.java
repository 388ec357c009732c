package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.WarningLampDetailsActivity;
import cn.renletor.starlink.activity.WarningLampInquiryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The warning lamps (63001), one lamp's explanation and the service phone (E1005). */
public class WarningLampTest extends AppTestBase {

    /** Taps the lamp; returns the page its details screen shows. */
    private String pick(WarningLampInquiryActivity screen, GridView grid, int position) throws Exception {
        Thread.sleep(1100); // the app ignores a second tap within a second
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        WarningLampDetailsActivity details = next(screen, WarningLampDetailsActivity.class);
        assertEquals("4008100000", details.getIntent().getBundleExtra("lamp_info").getString("phone"));
        return shadowOf((WebView) details.findViewById(R.id.web_lamp)).getLastLoadDataWithBaseURL().data;
    }

    /** From the Service home's 警示灯: the lamps, red then yellow; each opens its explanation page, a blank cell nothing. */
    @Test
    public void lampsListedAndEachOpensItsExplanation() throws Exception {
        startAndLogIn("starlink01", "pass1234");
        press("relative_tab_service");
        follow();
        press("警示灯");
        WarningLampInquiryActivity screen = (WarningLampInquiryActivity) follow();
        GridView grid = screen.findViewById(R.id.grid_warninglamp);
        // Two red lamps, two blanks filling their row of four, two yellow lamps.
        waitFor("the lamp grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);

        assertTrue(pick(screen, grid, 0).contains("<h3>制动系统警告灯</h3>"));
        assertTrue(pick(screen, grid, 4).contains("<h3>胎压警告灯</h3>"));

        // A blank cell of the red row opens nothing.
        Thread.sleep(1100);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Re-created (a configuration change), a lamp's explanation page shows that lamp again. */
    @Test
    public void explanationShowsAgainWhenRecreated() throws Exception {
        startAndLogIn("starlink01", "pass1234");
        press("relative_tab_service");
        follow();
        press("警示灯");
        WarningLampInquiryActivity screen = (WarningLampInquiryActivity) follow();
        GridView grid = screen.findViewById(R.id.grid_warninglamp);
        waitFor("the lamp grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        Thread.sleep(1100); // the app ignores a second tap within a second
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor("the explanation", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();

        ActivityController<WarningLampDetailsActivity> details =
                Robolectric.buildActivity(WarningLampDetailsActivity.class, intent).setup();
        details.recreate();
        WebView web = details.get().findViewById(R.id.web_lamp);
        assertTrue(web != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>制动系统警告灯</h3>"));
    }
}
