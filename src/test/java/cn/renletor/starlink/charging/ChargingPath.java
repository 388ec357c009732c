package cn.renletor.starlink.charging;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import cn.renletor.starlink.legacy.GBookTopPath;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the charging tests that go the user's way: starlink21's EV behind the legacy G-BOOK top, whose
 * cards open the charging-station map and the energy history; on the map, pins and popups are tapped.
 */
public abstract class ChargingPath extends GBookTopPath {

    /** The legacy G-BOOK top of starlink21 (an EV), opened a second time so its charging cards show. */
    protected Activity chargingTop() {
        gbookTop("starlink21", "pass2121");
        return gbookTopAgain();
    }

    /** The charging-station map from the G-BOOK top's 充电站检索 card. */
    protected Activity chargingMap() {
        // The map asks for storage besides the location the app is granted at start: the user allows it.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chargingTop();
        press("card_gbooktop_search");
        return follow();
    }

    /** The map's station pins (its markers other than the car's). */
    protected int pins() {
        int n = 0;
        for (Overlay o : map().getOverlays()) if (o instanceof Marker && ((Marker) o).getTitle() == null) n++;
        return n;
    }

    /** The scanner the last tap opened reads a QR code with this text; the screen it hands the code to follows. */
    protected Activity scan(String code) throws Exception {
        com.king.zxing.CaptureActivity scanner = (com.king.zxing.CaptureActivity) follow();
        showCode(scanner, code);
        waitFor("the scanned code's screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        return follow();
    }

    /** Taps station pin N (in the order the map holds them) as a finger does. */
    protected void tapPin(int n) {
        Marker pin = null;
        for (Overlay o : map().getOverlays()) if (o instanceof Marker && ((Marker) o).getTitle() == null && n-- == 0) pin = (Marker) o;
        assertTrue("no such pin", pin != null);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View surface = ((TextureMapView) screen.findViewById(cn.renletor.starlink.R.id.map_view)).getChildAt(0);
        float[] p = ReflectionHelpers.callInstanceMethod(map(), "toScreen", ReflectionHelpers.ClassParameter.from(LatLng.class, pin.getPosition()));
        assertTrue("the pin is off the map", p[0] >= 0 && p[1] >= 0 && p[0] < surface.getWidth() && p[1] < surface.getHeight());
        touch(surface, p[0], p[1] - 5);
        settle(1000);
    }

    private BaiduMap map() {
        return ((TextureMapView) screen.findViewById(cn.renletor.starlink.R.id.map_view)).getMap();
    }

    /** Taps the view CHILD of row POSITION of the recycler view with this id name, laid out as shown. */
    protected void pressRecyclerRow(String listIdName, int position, int child) {
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(listIdName);
        assertTrue(listIdName + " does not show", rv != null && rv.isShown());
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        View v = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(child);
        assertTrue("row " + position + " of " + listIdName + " cannot be tapped", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        pastTapGuard();
        v.performClick();
        settle(1500);
    }

    /** Back on a screen once the ones above it closed: it restarts as Android brings it back. */
    protected void backTo(Activity a) {
        android.app.Instrumentation in = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        screen = a;
        settle(1500);
    }

    /** The popup window showing last, laid out on the screen's width. */
    protected View popup() {
        waitFor("a popup", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        View v = p.getContentView();
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 720, v.getMeasuredHeight());
        return v;
    }

    /** Taps the view with this id name in the popup showing, which must show with a size. */
    protected void pressInPopup(String idName) {
        View v = popup().findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
        assertTrue(idName + " cannot be tapped", v != null && v.isEnabled() && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        pastTapGuard();
        v.performClick();
        settle(1500);
    }
}
