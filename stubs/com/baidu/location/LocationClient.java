// Stand-in for the Baidu Location SDK's LocationClient: there is no positioning here, so each start() or restart()
// reports, on the main thread, the fix set by the system property baidu.location ("lat,lng" in BD-09, default
// central Beijing; empty means no fix, type 62) with baidu.location.city / baidu.location.address when asked.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Runnable report = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Of the options, only openGps and needAddress shape the fix. scanSpan and coorType are
     * ignored, so there is one report per start and no coordinate conversion, unlike the SDK,
     * which repeats at the scan interval.
     */
    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation();
        String[] fix = System.getProperty("baidu.location", "39.915119,116.403963").split(",");
        try {
            location.latitude = Double.parseDouble(fix[0].trim());
            location.longitude = Double.parseDouble(fix[1].trim());
            location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            location.radius = 30f;
            if (option.needAddress) {
                location.city = System.getProperty("baidu.location.city", "");
                location.address.address = System.getProperty("baidu.location.address", location.city);
            }
        } catch (RuntimeException noFix) {
            location.locType = 62;
        }
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
    }
}
