// Stand-in for the Baidu Map SDK's BaiduMapOptions: the initial camera and map type of a map.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    private MapStatus mapStatus;
    private int mapType = BaiduMap.MAP_TYPE_NORMAL;

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }

    public BaiduMapOptions mapType(int type) {
        mapType = type;
        return this;
    }

    /** This stand-in's map has no pinch zoom, so there is nothing to switch. */
    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }

    void applyTo(MapView view) {
        BaiduMap map = view.getMap();
        if (mapStatus != null) {
            map.status = new MapStatus(mapStatus.target != null ? mapStatus.target : map.status.target, mapStatus.zoom);
        }
        map.mapType = mapType;
    }
}
