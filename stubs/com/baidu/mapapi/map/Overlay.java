// Stand-in for the Baidu Map SDK's Overlay: something drawn on a BaiduMap, kept in its overlay list.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;
    boolean visible = true;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (map != null) {
            map.redraw();
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
