/*
 * Keeps every added item and rebuilds all markers from scratch on each cluster() call. Old markers
 * are removed, items are bucketed into a lat/lng grid whose cell size comes from the map's zoom,
 * and one marker is added per non-empty cell. The markers map links each marker to its cluster so
 * clicks reach the item or cluster listener. The constructor does not register this object with
 * the map; onMarkerClick and onMapStatusChangeFinish run only after the caller sets it as the
 * map's listener.
 */
package cn.renletor.starlink.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts items on a BaiduMap, grouping those that fall in the same grid cell at the current zoom
 * (a cell is about 100 px wide) into one cluster marker, and regroups when the map's zoom changes.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final List<T> items = new ArrayList<>();
    /**
     * Holds only the markers from the latest cluster() call.
     */
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    public void cluster() {
        for (Marker m : markers.keySet()) {
            m.remove();
        }
        markers.clear();
        // Falls back to zoom 12 if the map has no status yet.
        float zoom = map.getMapStatus() != null ? map.getMapStatus().zoom : 12f;
        // Degrees covered by 100 px when 360° spans 256 px at zoom 0. At zoom 12 this is about
        // 0.0343°, so (39.9, 116.4) falls in cell 1162:3390.
        double cell = 360.0 / Math.pow(2, zoom) * 100 / 256;
        // Insertion order follows the first item of each cell, so markers are added in item order.
        Map<String, Cluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            String key = (long) Math.floor(p.latitude / cell) + ":" + (long) Math.floor(p.longitude / cell);
            Cluster<T> c = cells.get(key);
            if (c == null) {
                c = new Cluster<>();
                cells.put(key, c);
            }
            c.items.add(item);
        }
        for (Cluster<T> c : cells.values()) {
            T first = c.items.get(0);
            // A lone item sits at its own position; a group sits at its members' mean position and
            // uses its first item's icon.
            LatLng position = c.items.size() == 1 ? first.getPosition() : c.getPosition();
            Marker m = (Marker) map.addOverlay(new MarkerOptions().position(position).icon(first.getBitmapDescriptor()));
            markers.put(m, c);
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> c = markers.get(marker);
        if (c == null) {
            // Not one of these markers, so false lets the map handle the click.
            return false;
        }
        if (c.items.size() == 1) {
            // Single-item cells go to the item listener and larger ones to the cluster listener; a
            // missing listener gives false.
            return itemClickListener != null && itemClickListener.onClusterItemClick(c.items.get(0), marker);
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(c);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Regroups after each pan or zoom ends, since the cell size depends on zoom.
        cluster();
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item, Marker marker);
    }
}
