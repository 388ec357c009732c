// Stand-in for the Baidu Map SDK's BaiduMap: the map state behind a MapView (camera, overlays in a list,
// info window, my-location point) with a Web Mercator projection for drawing and for touches.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    static final int REASON_GESTURE = 1, REASON_DEVELOPER = 3;

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    MapStatus status = new MapStatus(new LatLng(39.915119, 116.403963), 12f);
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    InfoWindow infoWindow;
    private boolean loaded, dragging;
    private float downX, downY, lastX, lastY;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapTouchListener touchListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    /** The overlays added and not yet removed, oldest first. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        redraw();
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        redraw();
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), REASON_DEVELOPER);
    }

    /**
     * This jumps straight to the new status and reports start, change and finish all at once,
     * unlike the SDK, which animates the move over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update.applyTo(status), REASON_DEVELOPER);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * The type is stored, but the surface always draws the same plain background, unlike the SDK,
     * which shows satellite and other layers.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        redraw();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        redraw();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.showInfoWindow(window);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.showInfoWindow(null);
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        touchListener = l;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    void redraw() {
        view.invalidateMap();
    }

    /** Moves the camera and reports the change; a move to where the camera already is reports nothing. */
    private void moveTo(MapStatus next, int reason) {
        if (next.target == null || (next.target.equals(status.target) && next.zoom == status.zoom)) {
            return;
        }
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status, reason);
        }
        status = next;
        redraw();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    void onSized() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    // Web Mercator: a world 256 * 2^zoom pixels wide, centred on the camera target.
    private double scale() {
        return 256 * Math.pow(2, status.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180) / 360;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    float[] toScreen(LatLng p) {
        View v = view.surface;
        return new float[] {
            (float) (v.getWidth() / 2.0 + (mercX(p.longitude) - mercX(status.target.longitude)) * scale()),
            (float) (v.getHeight() / 2.0 + (mercY(p.latitude) - mercY(status.target.latitude)) * scale())};
    }

    LatLng fromScreen(float x, float y) {
        View v = view.surface;
        double mx = mercX(status.target.longitude) + (x - v.getWidth() / 2.0) / scale();
        double my = mercY(status.target.latitude) + (y - v.getHeight() / 2.0) / scale();
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
    }

    float metresToPixels(double metres, double latitude) {
        return (float) (metres / (Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137) * scale());
    }

    /** Drags pan the camera; a tap hits the topmost marker under it, or else the map. */
    boolean onTouch(MotionEvent e) {
        // Only one-finger panning is handled here. There is no pinch, double-tap or rotate
        // gesture, which the SDK supports.
        if (touchListener != null) {
            touchListener.onTouch(e);
        }
        float slop = 8 * view.getResources().getDisplayMetrics().density;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!uiSettings.gestures || (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) < slop)) {
                    break;
                }
                if (!dragging && statusListener != null) {
                    statusListener.onMapStatusChangeStart(status, REASON_GESTURE);
                }
                dragging = true;
                View v = view.surface;
                status = new MapStatus(fromScreen(v.getWidth() / 2f - (e.getX() - lastX), v.getHeight() / 2f - (e.getY() - lastY)), status.zoom);
                lastX = e.getX();
                lastY = e.getY();
                redraw();
                if (statusListener != null) {
                    statusListener.onMapStatusChange(status);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (statusListener != null) {
                        statusListener.onMapStatusChangeFinish(status);
                    }
                } else {
                    tap(e.getX(), e.getY(), slop * 3);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(float x, float y, float minHalf) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker) || !overlays.get(i).visible) {
                continue;
            }
            Marker m = (Marker) overlays.get(i);
            float[] p = toScreen(m.position);
            android.graphics.Bitmap b = m.icon == null ? null : m.icon.getBitmap(view.getContext());
            float half = Math.max(minHalf, b == null ? 0 : b.getWidth() / 2f);
            float height = Math.max(minHalf * 2, b == null ? 0 : b.getHeight());
            if (Math.abs(x - p[0]) <= half && y <= p[1] + minHalf / 2 && y >= p[1] - height) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(m);
                }
                return;
            }
        }
        // onMapPoiClick is never called in this stub, since its plain map has no points of
        // interest, unlike the SDK's base map.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
