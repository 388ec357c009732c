/*
 * Drives the car-condition screen's position tile for a test car whose LAT and LON are given as
 * text, then follows it to the map and the detail screen. Each test sets the car's fields before
 * logging in with conditionByTaps, so the values are in place before any screen loads. The third
 * test chains the condition, map and detail screens through follow and ends by reading the KML
 * file that the detail screen shares.
 */
package cn.renletor.starlink.carhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.CarConditionActivity;
import cn.renletor.starlink.activity.CarPositionActivity;
import cn.renletor.starlink.activity.CarPositionDetailActivity;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;

/** Where the car is parked (11019, then the map screen car-position); its place sent to the car's navi. */
public class CarPositionTest extends CarHomeTestBase {

    @Test
    public void thePositionTileOpensTheMapAtTheCar() {
        // The position is signed degrees, minutes and seconds joined by dots, and the intent is
        // expected to carry the two values joined by a comma.
        car("starlink01").put("LAT", "+31.14.00.000");
        car("starlink01").put("LON", "+121.30.00.000");
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "车辆位置");
        waitForNext(condition);
        // peekNextStartedActivity leaves the intent queued, so next can still start the map screen
        // at the end.
        android.content.Intent intent = shadowOf(condition).peekNextStartedActivity();
        assertEquals(CarPositionActivity.class.getName(), intent.getComponent().getClassName());
        android.os.Bundle params = intent.getBundleExtra("formParams");
        cn.renletor.starlink.form.FormItem item = (cn.renletor.starlink.form.FormItem) params.getSerializable("formItem");
        // When the bundle holds no formItem, the comparison is made against the bundle's text, so
        // a failure shows what the bundle did carry.
        assertEquals("+31.14.00.000,+121.30.00.000", item == null ? params.toString() : item.map.get("location"));
        next(condition, CarPositionActivity.class);
    }

    @Test
    public void aCarThatReportedNoPositionShowsTheAppsNotice() {
        // NO_POSITION makes the car report no place; here the tile is pressed by its view id
        // instead of by its label.
        car("starlink01").put("NO_POSITION", "1");
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "relative_carcondition_location");
        waitForDialog("暂无车辆位置信息");
    }

    @Test
    public void aTapOnTheCarsWindowOnTheMapSendsThePlaceToTheNavi() throws Exception {
        car("starlink01").put("LAT", "+31.14.00.000");
        car("starlink01").put("LON", "+121.30.00.000");
        CarConditionActivity condition = conditionByTaps("starlink01", "pass1234");
        press(condition, "车辆位置");
        CarPositionActivity position = (CarPositionActivity) follow(condition);
        MapView map = position.findViewById(R.id.MapViewDetect);
        // The info window is added as an extra child of the map, so the wait ends at more than
        // four children and the last child is taken as the window.
        waitFor("the car's info window", () -> map.getChildCount() > 4);
        View window = map.getChildAt(map.getChildCount() - 1);
        // A point a quarter of the way across and three quarters of the way down lies away from
        // the window, so nothing may start from it.
        touch(map, map.getWidth() / 4f, map.getHeight() * 3 / 4f);
        assertNull("a tap away from the car opens nothing", shadowOf(position).peekNextStartedActivity());
        // The window's centre is taken from its layout bounds inside the map.
        touch(map, window.getLeft() + window.getWidth() / 2f, window.getTop() + window.getHeight() / 2f);
        CarPositionDetailActivity detail = (CarPositionDetailActivity) follow(position);
        press("ButtonBluetooth");
        // getNextStartedActivity consumes the share intent, and its EXTRA_STREAM is a content Uri
        // that is read back through the app's resolver.
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        android.net.Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        String kml;
        try (java.io.InputStream in = app.getContentResolver().openInputStream(stream)) {
            kml = new String(in.readAllBytes(), "UTF-8");
        }
        // KML lists longitude before latitude. 30 minutes gives 121.5 and 14 minutes gives about
        // 31.23, so only the leading digits are matched, and the whole file is the failure
        // message.
        assertTrue(kml, kml.contains("<coordinates>121.5") && kml.contains(",31.2"));
    }
}
