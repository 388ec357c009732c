package cn.renletor.starlink.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.renletor.starlink.location.PinOverlay;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ZenryokuUser;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * Base of the spot map screens: the Baidu map form base with the map view under the name these
 * screens set (mapView, looked up in their resetControls), a drop pin, the users the screen was
 * opened for, the zoom level the map starts at, and the map's gestures (touches on the map view go
 * through a GestureDetector to the on* methods below, which subclasses override).
 */
public class BaseMapActivity extends BaseMapBaiduActivity implements GestureDetector.OnGestureListener {

    /** Zoom level the map is set to in onCreate; a subclass may change it before super.onCreate. */
    protected static int INITIAL_ZOOM_LEVEL = 15;

    protected MapView mapView = null;
    protected PinOverlay pinOverlay = null;
    protected GBookUser gBookUser = null;
    protected ZenryokuUser zenryokuUser = null;

    private GestureDetector gestureDetector = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        gestureDetector = new GestureDetector(this, this);
        pinOverlay = new PinOverlay(getResources(), gestureDetector);
        super.onCreate(savedInstanceState);
        if (mapView != null) {
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(INITIAL_ZOOM_LEVEL));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect rect = new Rect();
        if (mapView != null && mapView.getGlobalVisibleRect(rect)
                && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
