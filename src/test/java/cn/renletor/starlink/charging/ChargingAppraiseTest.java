package cn.renletor.starlink.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.AppTestBase;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ChargingAppraiseActivity;

import org.junit.Test;

/** Job 7: rate a charge (E8013), then read the saved rating back (E8023). */
public class ChargingAppraiseTest extends AppTestBase {

    private ChargingAppraiseActivity open(String seq, boolean appraised) {
        Bundle b = new Bundle();
        b.putString("startChargeSeq", seq);
        b.putString("stationId", "ST001");
        b.putBoolean("isAppraised", appraised);
        return open(ChargingAppraiseActivity.class, "charging_appraise", b);
    }

    @Test
    public void starsAndCommentAreSavedAndShownAgain() {
        login("starlink01", "pass1234");
        ChargingAppraiseActivity a = open("SEQ100", false);
        // No star picked: the tap is ignored and nothing is sent.
        a.findViewById(R.id.btn_chargingappraise).performClick();
        idle();
        assertEquals(0, appraisals());

        ((ViewGroup) a.findViewById(R.id.rating_chargingappraise)).getChildAt(3).performClick();
        ((EditText) a.findViewById(R.id.edit_chargingappraise)).setText("充电很快");
        pause(1100); // past the app's double-tap guard (Utils.isFastClick, wall clock)
        a.findViewById(R.id.btn_chargingappraise).performClick();
        waitFor("the saved appraisal", () -> appraisals() == 1);

        ChargingAppraiseActivity saved = open("SEQ100", true);
        TextView time = saved.findViewById(R.id.text_chargingappraise_time);
        EditText comment = saved.findViewById(R.id.edit_chargingappraise);
        waitFor("the saved comment", () -> "充电很快".contentEquals(comment.getHint() == null ? "" : comment.getHint()));
        assertTrue(time.getText().length() > 0);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private int appraisals() {
        return server.store.user("starlink01").list("appraise").size();
    }
}
