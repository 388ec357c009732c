package cn.renletor.starlink.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Items near each other at the current zoom, shown as one marker at their mean position. */
public class Cluster<T extends ClusterItem> {
    final List<T> items = new ArrayList<>();

    public LatLng getPosition() {
        double lat = 0, lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lng / items.size());
    }

    public List<T> getItems() {
        return items;
    }
}
