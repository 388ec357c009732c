/*
 * Flattens a driving route's step way-points into one point list, then uses it for two map
 * actions: start and end markers, and a camera move that frames all points. setData must come
 * before addToMap and zoomToSpan, and both do nothing while the list is empty.
 */
package cn.renletor.starlink.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

import cn.renletor.starlink.R;

/** Shows a driving route on a BaiduMap: markers at its start and end, and a camera fitted to its points. */
public class DrivingRouteOverlay {
    private final BaiduMap map;
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Holds every marker addToMap has placed; nothing here removes them.
     */
    private final List<Overlay> overlays = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        // Replaces rather than appends: a null route, or one without steps, leaves the list empty.
        points.clear();
        if (line != null && line.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
    }

    public void addToMap() {
        if (points.isEmpty()) {
            return;
        }
        // First way-point of the first step and last of the last step; both markers use the same
        // icon.
        overlays.add(map.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_destination))));
        overlays.add(map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_destination))));
    }

    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        // Starts from the opposite world limits so the first point sets every bound.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // Zoom is log2(360 / span) kept within 3..19: a 0.1° span gives about 11.8 and a 0.001°
        // span about 18.5, while a single point (span 0) uses 16.
        float zoom = span <= 0 ? 16f : (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
        // Centres the camera on the middle of the bounding box.
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)).zoom(zoom).build()));
    }
}
