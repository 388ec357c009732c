/*
 * Presses the remote commands on the home grid and on the legacy AC screens, then checks what
 * reached the test server. Each command is appended to the user's command list with its
 * OPERATION_NO, and the car fields it changes are checked too. lastCommand reads the most recent
 * entry; the codes expected are 3 for lock, 4 for AC on and 2 for unlock. The legacy tests go from
 * the AC screen through its notice popup either to the status screen and back off, or to a refusal
 * dialog.
 */
package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.RemoteAirConditionerActivity;
import cn.renletor.starlink.activity.RemoteOperationActivity;
import cn.renletor.starlink.activity.SocControlCarActivity;

import java.util.Map;

import org.junit.Test;

/** Remote commands from the home's shortcut grid (G1008 with OPERATION_NO, E8025 for charging) and the legacy remote AC. */
public class RemoteCommandTest extends CarHomeTestBase {

    private SocControlCarActivity homeWithGrid() {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        // Waiting for 锁车 makes sure the grid is built before a test presses it.
        waitFor("shortcuts", () -> texts(home).contains("锁车"));
        return home;
    }

    private static String lastCommand() {
        java.util.List<Map<String, String>> l = user("starlink01").list("command");
        // For an empty list this returns "", so a wait that compares with a code keeps polling
        // until the first command arrives.
        return l.isEmpty() ? "" : l.get(l.size() - 1).get("OPERATION_NO");
    }

    @Test
    public void lockAndAcOnReachTheCar() {
        // The door starts unlocked, so the lock can be seen to change DOOR_LOCK to "1".
        car("starlink01").put("DOOR_LOCK", "0");
        SocControlCarActivity home = homeWithGrid();
        press(home, "锁车");
        waitFor("lock sent", () -> "3".equals(lastCommand()));
        // The grid must leave its 执行中 state before the next command is pressed.
        waitFor("grid back", () -> texts(home).contains("锁车") && !texts(home).contains("执行中"));
        assertEquals("1", car("starlink01").get("DOOR_LOCK"));
        press(home, "开空调");
        waitFor("AC on sent", () -> "4".equals(lastCommand()));
        assertEquals("1", car("starlink01").get("AC"));
    }

    @Test
    public void unlockAsksFirstAndCancelSendsNothing() {
        SocControlCarActivity home = homeWithGrid();
        // A confirmation dialog must appear before anything is sent.
        tapText(home, "开锁");
        waitForDialog("开锁后车门将处于未上锁状态");
        pressInDialog("取消");
        waitFor("grid back", () -> !texts(home).contains("执行中"));
        // Cancelling leaves the command list empty.
        assertTrue(user("starlink01").list("command").isEmpty());
        tapText(home, "开锁");
        waitForDialog("开锁后车门将处于未上锁状态");
        // Confirming sends unlock, code 2, and the car's DOOR_LOCK goes back to "0".
        pressInDialog("确定");
        waitFor("unlock sent", () -> "2".equals(lastCommand()));
        assertEquals("0", car("starlink01").get("DOOR_LOCK"));
    }

    @Test
    public void chargingOnACarThatCannotChargeShowsTheServersMessage() {
        // ISEVCAR "0" marks the car as not electric, and the stored shortcut list "1,3,8" is what
        // puts 立即充电 into the grid.
        car("starlink01").put("ISEVCAR", "0");
        user("starlink01").set("CH_CONTROLNO", "1,3,8");
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("charge item", () -> texts(home).contains("立即充电"));
        tapText(home, "立即充电");
        waitForDialog("该车辆不支持远程充电");
        // The refusal comes as a dialog and adds no command entry.
        assertTrue(user("starlink01").list("command").isEmpty());
    }

    /** The legacy AC screen (the legacy G-BOOK top's AC card) takes the car's defoggers (E8001), starts the AC
     *  (E8007 notice, E8018 polled) and the status screen stops it (E8028). */
    @Test
    public void legacyAcStartsWithTheCarsDefoggerAndStopsFromItsStatusScreen() {
        // Only the rear defogger of starlink21's car is on, so the AC screen's rear toggle should
        // be preset and the front one off.
        car("starlink21").put("REAR_DEFOGGER", "1");
        RemoteAirConditionerActivity ac = legacyAc();
        waitFor("rear defogger preset", () -> ((CompoundButton) ac.findViewById(R.id.tb_near_defogger_status)).isChecked());
        assertFalse(((CompoundButton) ac.findViewById(R.id.tb_front_defogger_status)).isChecked());
        press(ac, "tv_start_now");
        waitFor("notice before starting", () -> latestPopup() != null && latestPopup().isShowing());
        press(ac, "tv_accept");
        // The poll ends once the status screen's intent is queued; peek leaves it there for
        // follow.
        waitPolling("AC status screen", () -> org.robolectric.Shadows.shadowOf(ac).peekNextStartedActivity() != null);
        assertEquals("1", car("starlink21").get("AC"));
        assertEquals("1", car("starlink21").get("REAR_DEFOGGER"));
        assertEquals("0", car("starlink21").get("FRONT_DEFOGGER"));
        RemoteOperationActivity status = (RemoteOperationActivity) follow(ac);
        press(status, "iv_switch");
        // Stopping asks for confirmation, and AC returns to "0" once it is confirmed.
        pressInDialog("确定");
        waitPolling("AC off", () -> "0".equals(car("starlink21").get("AC")));
    }

    /** A car that refuses remote AC leaves the AC off and the app says the request failed. */
    @Test
    public void legacyAcRefusedByTheCarShowsTheAppsMessage() {
        car("starlink01").put("AC_PROHIBITED", "1");
        login("starlink01", "pass1234");
        // Here the AC screen is opened directly after login instead of through the home.
        RemoteAirConditionerActivity ac = open(RemoteAirConditionerActivity.class, "remote_air_conditioner", null);
        tap(ac, R.id.tv_start_now);
        waitFor("notice before starting", () -> latestPopup() != null && latestPopup().isShowing());
        // The accept button is found in the popup's own content view.
        tap(latestPopup().getContentView().findViewById(R.id.tv_accept));
        waitForDialog("车辆未能执行本次远程操作，请确认车辆状态后重试。");
        // getNextStartedActivity returns null, so no status screen started after the refusal.
        assertEquals(null, org.robolectric.Shadows.shadowOf(ac).getNextStartedActivity());
        assertTrue(!"1".equals(car("starlink01").get("AC")));
    }
}
