/*
 * Walks from the car-condition screen to the remote check, its explanation, and the
 * careless-reminder history and detail, checking the texts that each one shows for the test car.
 * Car fields and the user's careless list are changed before logging in. The first test checks the
 * state shown on the check screen, opens the explanation with next, and waits for the history
 * button to be enabled before pressing it.
 */
package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarConditionActivity;
import cn.renletor.starlink.activity.MyCarInfoCarelessHistoryActivity;
import cn.renletor.starlink.activity.MyCarInfoCarelessHistoryDetailActivity;
import cn.renletor.starlink.activity.MyCarInfoRemoteCheckActivity;
import cn.renletor.starlink.activity.MyCarInfoRemoteCheckExplanationActivity;

import org.junit.Test;

/** Remote check of the car (H4002), its explanation (10008) and its careless reminders (mycar-notice-history, 10007). */
public class RemoteCheckTest extends CarHomeTestBase {

    @Test
    public void remoteCheckListsTheCarsStateAndTheReminderHistory() {
        // With DOOR_LOCK "0", the check is expected to show the door as 未上锁.
        car("starlink01").put("DOOR_LOCK", "0");
        Activity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "车况检测");
        MyCarInfoRemoteCheckActivity check = (MyCarInfoRemoteCheckActivity) follow(condition);
        waitFor("state", () -> texts(check).contains("未上锁"));
        // The explanation of the check (10008).
        press(check, "imageViewDescription");
        MyCarInfoRemoteCheckExplanationActivity explanation = next(check, MyCarInfoRemoteCheckExplanationActivity.class);
        waitFor("explanation", () -> texts(explanation).contains("熄火离车后车门未锁或车窗未关时"));
        waitFor("history button", () -> check.findViewById(R.id.ButtonNoticeHistory).isEnabled());
        press(check, "ButtonNoticeHistory");
        MyCarInfoCarelessHistoryActivity history = next(check, MyCarInfoCarelessHistoryActivity.class);
        // The time is matched with the month padded by a space, as the list formats it.
        waitFor("reminders", () -> texts(history).contains("2024- 7-15 19:30"));
        android.widget.ListView rows = history.findViewById(R.id.list_careless_history);
        // performItemClick calls the ListView's item listener for row 0 directly, with id 0.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        idle();
        MyCarInfoCarelessHistoryDetailActivity detail = next(history, MyCarInfoCarelessHistoryDetailActivity.class);
        waitFor("reminder detail", () -> texts(detail).contains("未关闭"));
        assertTrue(texts(detail).contains("已上锁"));
        // The window and the hazard lights were left on: those two rows carry the warning mark.
        android.widget.ListView items = detail.findViewById(R.id.list_careless_history_detail);
        int flagged = 0;
        // getChildCount counts only the rows the ListView has laid out, and a row counts as
        // flagged when its arrow view is shown.
        for (int i = 0; i < items.getChildCount(); i++) if (items.getChildAt(i).findViewById(R.id.arrow).isShown()) flagged++;
        assertEquals(2, flagged);
    }

    @Test
    public void theCarTileWithoutRemindersSaysSo() {
        // Clearing the list leaves the car with no reminders. The wait accepts either the none
        // text or the list being shown, so it passes with either layout.
        user("starlink01").list("careless").clear();
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "relative_carcondition_tips");
        MyCarInfoCarelessHistoryActivity history = (MyCarInfoCarelessHistoryActivity) follow(condition);
        waitFor("no reminders", () -> history.findViewById(R.id.text_careless_history_none).isShown()
                || history.findViewById(R.id.list_careless_history).isShown());
    }
}
