/*
 * Edits the common operations shown on the home grid from the control settings screen and checks
 * what is stored for the user under CH_CONTROLNO. openSettings reaches the screen from the home's
 * 控车设置 shortcut and waits for the common list. Edits are made by pressing operation labels after
 * tv_edit_operation, and they are sent with tv_save_operation.
 */
package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.vehicle.ui.control.VehicleControlActivity;

import org.junit.Test;

/** Arranging the home's shortcuts in the control settings (G1001 read, G1002 save). */
public class ShortcutsTest extends CarHomeTestBase {

    private VehicleControlActivity openSettings() {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("shortcuts", () -> texts(home).contains("控车设置"));
        press(home, "控车设置");
        VehicleControlActivity settings = (VehicleControlActivity) follow(home);
        waitFor("common list", () -> texts(settings).contains("锁车"));
        return settings;
    }

    @Test
    public void removingAndAddingOperationsSavesTheNewOrder() {
        VehicleControlActivity settings = openSettings();
        press(settings, "tv_edit_operation");
        // In edit mode, pressing a common operation removes it and pressing another one adds it:
        // 关窗 goes and 寻车 joins at the end.
        press(settings, "关窗");
        press(settings, "寻车");
        press(settings, "tv_save_operation");
        // The three remaining operations plus 寻车 are expected as "2,3,4,6": 开锁 2, 锁车 3, 开空调 4,
        // then 寻车 6.
        waitFor("saved", () -> "2,3,4,6".equals(user("starlink01").get("CH_CONTROLNO")));
        assertEquals("保存", ((android.widget.TextView) settings.findViewById(R.id.tv_save_operation)).getText().toString());
    }

    @Test
    public void savingWithNoCommonOperationShowsTheServersMessage() {
        VehicleControlActivity settings = openSettings();
        press(settings, "tv_edit_operation");
        // Pressing all four default operations empties the common list.
        for (String op : new String[]{"关窗", "开锁", "锁车", "开空调"}) press(settings, op);
        press(settings, "tv_save_operation");
        waitForDialog("请至少选择一项常用操作");
        assertEquals("", user("starlink01").get("CH_CONTROLNO"));
    }

    /** A visit after the car's flags are stored shows the common operations the server now holds (set elsewhere). */
    @Test
    public void aLaterVisitShowsTheServersCommonOperations() {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("shortcuts", () -> texts(home).contains("控车设置"));
        // There are three visits from the same home. Before the third, the server's value is set
        // to "6,7", which the screen should show as 寻车 and 关闭警报灯.
        for (int visit = 0; visit < 3; visit++) {
            if (visit == 2) user("starlink01").set("CH_CONTROLNO", "6,7");
            press(home, "控车设置");
            VehicleControlActivity settings = (VehicleControlActivity) follow(home);
            android.view.ViewGroup common = settings.findViewById(R.id.rv_common_operation);
            String want = visit == 2 ? "[寻车, 关闭警报灯]" : "[关窗, 开锁, 锁车, 开空调]";
            java.util.List<String> shown = new java.util.ArrayList<>();
            // The shown list is rebuilt on each poll, so partial reads from earlier polls do not
            // pile up.
            waitFor("common list " + want, () -> {
                shown.clear();
                texts(common, shown);
                return want.equals(shown.toString());
            });
            // Finishing the settings screen and idling brings the home back before the next visit
            // opens a fresh screen.
            settings.finish();
            idle();
        }
    }
}
