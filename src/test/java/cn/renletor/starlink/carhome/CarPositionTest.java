package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.renletor.starlink.activity.CarConditionActivity;
import cn.renletor.starlink.activity.CarPositionActivity;

import org.junit.Test;

/** Job 9: where the car is parked (11019, then the map screen car-position). */
public class CarPositionTest extends CarHomeTestBase {

    @Test
    public void thePositionTileOpensTheMapAtTheCar() {
        car("starlink01").put("LAT", "+31.14.00.000");
        car("starlink01").put("LON", "+121.30.00.000");
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "车辆位置");
        waitForNext(condition);
        android.content.Intent intent = shadowOf(condition).peekNextStartedActivity();
        assertEquals(CarPositionActivity.class.getName(), intent.getComponent().getClassName());
        android.os.Bundle params = intent.getBundleExtra("formParams");
        cn.renletor.starlink.form.FormItem item = (cn.renletor.starlink.form.FormItem) params.getSerializable("formItem");
        assertEquals("+31.14.00.000,+121.30.00.000", item == null ? params.toString() : item.map.get("location"));
        next(condition, CarPositionActivity.class);
    }

    @Test
    public void aCarThatReportedNoPositionShowsTheAppsNotice() {
        car("starlink01").put("NO_POSITION", "1");
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "relative_carcondition_location");
        waitForDialog("暂无车辆位置信息");
    }
}
