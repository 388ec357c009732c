package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.renletor.starlink.activity.SocControlCarActivity;

import java.util.Map;

import org.junit.Test;

/** Job 2: remote commands from the home's shortcut grid (G1008 with OPERATION_NO, E8025 for charging). */
public class RemoteCommandTest extends CarHomeTestBase {

    private SocControlCarActivity homeWithGrid() {
        SocControlCarActivity home = home("starlink01", "pass1234");
        waitFor("shortcuts", () -> texts(home).contains("锁车"));
        return home;
    }

    private static String lastCommand() {
        java.util.List<Map<String, String>> l = user("starlink01").list("command");
        return l.isEmpty() ? "" : l.get(l.size() - 1).get("OPERATION_NO");
    }

    @Test
    public void lockAndAcOnReachTheCar() {
        car("starlink01").put("DOOR_LOCK", "0");
        SocControlCarActivity home = homeWithGrid();
        tapText(home, "锁车");
        waitFor("lock sent", () -> "3".equals(lastCommand()));
        waitFor("grid back", () -> texts(home).contains("锁车") && !texts(home).contains("执行中"));
        assertEquals("1", car("starlink01").get("DOOR_LOCK"));
        tapText(home, "开空调");
        waitFor("AC on sent", () -> "4".equals(lastCommand()));
        assertEquals("1", car("starlink01").get("AC"));
    }

    @Test
    public void unlockAsksFirstAndCancelSendsNothing() {
        SocControlCarActivity home = homeWithGrid();
        tapText(home, "开锁");
        waitForDialog("开锁后车门将处于未上锁状态");
        pressInDialog("取消");
        waitFor("grid back", () -> !texts(home).contains("执行中"));
        assertTrue(user("starlink01").list("command").isEmpty());
        tapText(home, "开锁");
        waitForDialog("开锁后车门将处于未上锁状态");
        pressInDialog("确定");
        waitFor("unlock sent", () -> "2".equals(lastCommand()));
        assertEquals("0", car("starlink01").get("DOOR_LOCK"));
    }

    @Test
    public void chargingOnACarThatCannotChargeShowsTheServersMessage() {
        car("starlink01").put("ISEVCAR", "0");
        user("starlink01").set("CH_CONTROLNO", "1,3,8");
        SocControlCarActivity home = home("starlink01", "pass1234");
        waitFor("charge item", () -> texts(home).contains("立即充电"));
        tapText(home, "立即充电");
        waitForDialog("该车辆不支持远程充电");
        assertTrue(user("starlink01").list("command").isEmpty());
    }
}
