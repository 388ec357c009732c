// Stand-in for the Baidu Map SDK's Marker: an icon pinned at a position, with a title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final String title;
    final BitmapDescriptor icon;
    final float alpha;

    Marker(MarkerOptions o) {
        position = o.position;
        title = o.title;
        icon = o.icon;
        alpha = o.alpha;
        zIndex = o.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
