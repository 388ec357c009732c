package cn.renletor.starlink.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.WarningLampDetailsActivity;
import cn.renletor.starlink.activity.WarningLampInquiryActivity;

import org.junit.Test;

/** Job 8: the warning lamps (63001), one lamp's explanation and the service phone (E1005). */
public class WarningLampTest extends AppTestBase {

    private static Bundle pick(WarningLampInquiryActivity screen, GridView grid, int position) throws Exception {
        Thread.sleep(1100); // the app ignores a second tap within a second
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        waitFor("the lamp details", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent i = shadowOf(screen).getNextStartedActivity();
        assertEquals(WarningLampDetailsActivity.class.getName(), i.getComponent().getClassName());
        return i.getBundleExtra("lamp_info");
    }

    /** From the Service home's 警示灯: the lamps, red then yellow; each opens its explanation, a blank cell nothing. */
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

        Bundle brake = pick(screen, grid, 0);
        assertTrue(brake.getString("httpStr").contains("制动系统警告灯"));
        assertEquals("4008100000", brake.getString("phone"));
        Bundle tyre = pick(screen, grid, 4);
        assertTrue(tyre.getString("httpStr").contains("胎压警告灯"));

        // A blank cell of the red row opens nothing.
        Thread.sleep(1100);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
