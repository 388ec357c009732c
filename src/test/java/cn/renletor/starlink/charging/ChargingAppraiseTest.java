/*
 * Tests one charge's appraisal as starlink21, moving from the charging map to its records and the
 * appraisal screen. A submit with no star picked sends nothing, while a star plus a comment stores
 * one entry and closes the screen. The same record then opens the saved appraisal again.
 */
package cn.renletor.starlink.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.R;

import org.junit.Test;

/** Rate a charge from its record (E8013), then read the saved rating back (E8023). */
public class ChargingAppraiseTest extends ChargingPath {

    @Test
    public void starsAndCommentAreSavedAndShownAgain() {
        chargingMap();
        press("iv_recharge_record");
        Activity records = follow();
        // The wait ends when the list shows two charge records.
        waitFor("the records", () -> ((android.widget.ListView) view("list_chargingrecord")).getAdapter().getCount() == 2);
        tapRow("list_chargingrecord", 0);
        follow();
        press("去评价");
        Activity appraise = follow();
        // No star picked: the tap is ignored and nothing is sent.
        press("btn_chargingappraise");
        assertEquals(0, appraisals());

        ((ViewGroup) view("rating_chargingappraise")).getChildAt(3).performClick();
        // The click on child 3 of the rating bar above picks a star before the comment is typed.
        type("edit_chargingappraise", "充电很快");
        press("btn_chargingappraise");
        waitFor("the saved appraisal", () -> appraisals() == 1);
        ChargingJobsTest.confirm("the success message");
        assertTrue(appraise.isFinishing());

        // After the rating, the row's button reads 已评价 instead of 去评价.
        backTo(records); // the records again (E8014): the charge is rated now
        tapRow("list_chargingrecord", 0);
        follow();
        press("已评价");
        follow();
        EditText comment = (EditText) view("edit_chargingappraise");
        // The saved comment comes back as the field's hint, not its text; the hint is null until
        // loaded, so it is read as an empty string until then.
        waitFor("the saved comment", () -> "充电很快".contentEquals(comment.getHint() == null ? "" : comment.getHint()));
        assertTrue(((TextView) view("text_chargingappraise_time")).getText().length() > 0);
    }

    private int appraisals() {
        // Counts the appraisals the backend stored for starlink21, the user whose charge is rated.
        return server.store.user("starlink21").list("appraise").size();
    }
}
