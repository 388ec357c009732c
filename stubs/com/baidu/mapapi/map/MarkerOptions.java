// Stand-in for the Baidu Map SDK's MarkerOptions: builder for a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    float alpha = 1f;
    int zIndex;
    boolean draggable, perspective, flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Stored here but never handed to Marker, so a marker made here cannot be dragged even when
     * this is true, unlike in the SDK.
     */
    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay create() {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        return new Marker(this);
    }
}
