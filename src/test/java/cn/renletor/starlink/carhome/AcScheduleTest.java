package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.AddTimeChartActivity;
import cn.renletor.starlink.activity.RemoteAirConditionerActivity;
import cn.renletor.starlink.activity.RemoteTemperatureControlActivity;
import cn.renletor.starlink.activity.SocControlCarActivity;
import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.ACReservationActivity;
import cn.renletor.starlink.vehicle.ui.airconditioner.reservation.ACReservationSettingActivity;
import cn.renletor.starlink.vehicle.ui.control.VehicleControlActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Scheduling the AC (G1023 list, G1024 add, G1025 switch, G1026 delete) and the legacy timetable (E8002-E8005). */
public class AcScheduleTest extends CarHomeTestBase {

    /**
     * Returns the reservation list straight after it is started; each caller waits for its own
     * first state, empty or filled.
     */
    private ACReservationActivity openSchedule() {
        SocControlCarActivity home = homeByTaps("starlink01", "pass1234");
        waitFor("shortcuts", () -> texts(home).contains("控车设置"));
        press(home, "控车设置");
        VehicleControlActivity settings = (VehicleControlActivity) follow(home);
        waitFor("operations", () -> texts(settings).contains("预约空调"));
        press(settings, "预约空调");
        return (ACReservationActivity) follow(settings);
    }

    private static List<Map<String, String>> reservations() {
        return user("starlink01").list("reservation");
    }

    @Test
    public void aWeeklyReservationIsAddedAndListed() {
        ACReservationActivity list = openSchedule();
        // A new user has no reservations, so the empty-list reminder is the sign that loading
        // finished.
        waitFor("empty list", () -> list.findViewById(R.id.lin_reservation_reminder).isShown());
        press(list, "tv_add_reservation");
        ACReservationSettingActivity setting = (ACReservationSettingActivity) follow(list);
        waitFor("start time", () -> text(setting, R.id.tv_start_time).contains(":"));
        press(setting, "rel_repetition");
        press(setting, "周一");
        press(setting, "周三");
        // The days are joined in the order they were ticked, separated by commas.
        assertEquals("周一,周三", text(setting, R.id.tv_repetition));
        // A touch outside the weekday list closes the picker, which clears the one-time date.
        setting.findViewById(R.id.outmost_container).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The picker is closed only once its container can no longer be found, and the app's clock
        // must run for that to happen.
        waitPolling("picker closed", () -> setting.findViewById(R.id.outmost_container) == null);
        press(setting, "tv_save");
        waitFor("AC tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.web_view) != null);
        press(setting, "tv_confirm");
        waitForDialog("设置已保存");
        // Monday and Wednesday are stored as Week 1,3, and a new reservation is switched on
        // (ActiveStatus 1).
        assertEquals(1, reservations().size());
        assertEquals("1,3", reservations().get(0).get("Week"));
        assertEquals("1", reservations().get(0).get("ActiveStatus"));
    }

    /** A one-time start keeps its date when the weekday picker is opened and closed with no day ticked; the start-time
     *  picker shows only its wheels. */
    @Test
    public void aOneTimeReservationSavesAfterTheWeekdayPickerClosedUntouched() {
        ACReservationActivity list = openSchedule();
        waitFor("empty list", () -> list.findViewById(R.id.lin_reservation_reminder).isShown());
        press(list, "tv_add_reservation");
        ACReservationSettingActivity setting = (ACReservationSettingActivity) follow(list);
        waitFor("start time", () -> text(setting, R.id.tv_start_time).contains(":"));
        android.view.ViewGroup content = setting.findViewById(android.R.id.content);
        press(setting, "rel_start_time");
        // Counts the occurrences of 保存 in the visible texts. For example, "A保存B保存" splits into
        // three parts, which gives two. Limit -1 keeps a trailing empty part, so a text ending in
        // 保存 still counts. Exactly one means the start-time picker adds no save button of its own.
        assertEquals(1, texts(setting).split("保存", -1).length - 1);
        // Touches the view added last under the content, the open picker, near its corner to close
        // it without changes.
        touch(content.getChildAt(content.getChildCount() - 1), 5, 5);
        press(setting, "rel_start_date");
        touch(content.getChildAt(content.getChildCount() - 1), 5, 5);
        // The date picked here is stored as Date once the reservation is saved.
        String date = text(setting, R.id.tv_start_date);
        assertEquals("从不", text(setting, R.id.tv_repetition));
        press(setting, "rel_repetition");
        touch(setting.findViewById(R.id.outmost_container), 5, 5);
        // Closing the weekday picker with no day ticked must leave the start date unchanged.
        assertEquals(date, text(setting, R.id.tv_start_date));
        press(setting, "tv_save");
        waitFor("AC tip", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.web_view) != null);
        press(setting, "tv_confirm");
        waitForDialog("设置已保存");
        assertEquals(date, reservations().get(0).get("Date"));
    }

    @Test
    public void aWeeklyReservationCanBeSwitchedOffAndDeleted() {
        // A seeded weekly reservation, Monday to Friday at 21:05 and 24 °C, with every heater and
        // vent option off.
        Map<String, String> r = new LinkedHashMap<>();
        r.put("ReservationNo", "7");
        r.put("ActiveStatus", "1");
        r.put("Week", "1,2,3,4,5");
        r.put("Hours", "21");
        r.put("Minutes", "5");
        r.put("SettingTemperature", "24");
        r.put("TemperatureUnit", "C");
        for (String o : new String[]{"FrontDefogger", "RearDefogger", "FrontDriverSeatHeater", "FrontPassengerSeatHeater", "RearDriverSeatHeater",
                "RearPassengerSeatHeater", "SteeringHeater", "FrontDriverSeatVentilation", "FrontPassengerSeatVentilation",
                "RearDriverSeatVentilation", "RearPassengerSeatVentilation"}) r.put(o, "0");
        // Added before the list opens, so the first load already returns it.
        reservations().add(r);
        ACReservationActivity list = openSchedule();
        waitFor("reservation at 21:05", () -> texts(list).contains("21:05"));
        press(list, "tb_switch");
        waitFor("switched off", () -> "0".equals(r.get("ActiveStatus")));
        waitFor("switch shows off", () -> !((ToggleButton) list.findViewById(R.id.tb_switch)).isChecked());
        press(list, "rel_right");
        press(list, "rel_item");
        // The row opens its editor, which must show the seeded start time.
        ACReservationSettingActivity edit = (ACReservationSettingActivity) follow(list);
        assertEquals("21:05", text(edit, R.id.tv_start_time));
        edit.finish();
        // A touch-down on the unfold icon comes before the delete press, and the main looper is
        // run so the row can react to it first.
        list.findViewById(R.id.img_air_order_unfold).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
        press(list, "fl_delete");
        waitFor("deleted", () -> reservations().isEmpty());
        waitFor("empty list", () -> list.findViewById(R.id.lin_reservation_reminder).isShown());
    }

    /** A legacy weekly start from Monday to Saturday lists its six days, not 工作日. */
    @Test
    public void legacyTimetableListsAMondayToSaturdayStartByItsDays() {
        user("starlink21").list("timetable").add(new LinkedHashMap<>(Map.of("ReservationNo", "1", "ActiveStatus", "1", "Week", "123456",
                "Hours", "7", "Minutes", "5", "SettingType", "0", "SettingTemperature", "24", "FrontDefogger", "0", "RearDefogger", "0")));
        RemoteAirConditionerActivity ac = legacyAc();
        press(ac, "tv_time_plan");
        RecyclerView rows = follow(ac).findViewById(R.id.rv_time_chart);
        waitFor("listed", () -> rows.getChildCount() == 1);
        // The days are joined with full-width commas; six days must not collapse into 工作日.
        assertEquals("周一，周二，周三，周四，周五，周六", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
    }

    /** The legacy AC's 时间规划 (E8005) adds a one-time start after its notice (E8007, E8002) and switches it off (E8003). */
    @Test
    public void legacyTimetableAddsAStartAndSwitchesItOff() {
        RemoteAirConditionerActivity ac = legacyAc();
        press(ac, "tv_time_plan");
        RemoteTemperatureControlActivity timetable = (RemoteTemperatureControlActivity) follow(ac);
        waitFor("empty timetable", () -> timetable.findViewById(R.id.lin_no_time_chart).getVisibility() == View.VISIBLE
                && user("starlink21").list("timetable").isEmpty());
        press(timetable, "tv_add_time_chart");
        AddTimeChartActivity add = (AddTimeChartActivity) follow(timetable);
        press(add, "tv_right");
        // Saving first shows a notice popup, and the start is sent only after it is accepted.
        waitFor("notice before saving", () -> latestPopup() != null && latestPopup().isShowing());
        press(add, "tv_accept");
        List<Map<String, String>> saved = user("starlink21").list("timetable");
        waitFor("saved", () -> add.isFinishing() && saved.size() == 1);
        // The stored date is the one the add screen showed.
        assertEquals(text(add, R.id.tv_date), saved.get(0).get("Date"));
        // The timetable opened again reads the list and shows the start (the stand-in's set to 7:05) switched on.
        saved.get(0).putAll(Map.of("Hours", "7", "Minutes", "5"));
        // Finishing the timetable lets a fresh one open from the AC screen and read the changed
        // list again.
        timetable.finish();
        press(ac, "tv_time_plan");
        RecyclerView rows = follow(ac).findViewById(R.id.rv_time_chart);
        waitFor("listed", () -> rows.getChildCount() == 1);
        assertEquals("7:05", ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_start_time)).getText().toString());
        ToggleButton on = rows.getChildAt(0).findViewById(R.id.tb_switch);
        assertTrue(on.isChecked());
        press("tb_switch");
        waitFor("switched off", () -> "0".equals(saved.get(0).get("ActiveStatus")));
    }
}
