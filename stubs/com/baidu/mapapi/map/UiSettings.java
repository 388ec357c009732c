// Stand-in for the Baidu Map SDK's UiSettings: which gestures and controls the map allows.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean gestures = true, compass = true, overlooking = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
        overlooking = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }
}
