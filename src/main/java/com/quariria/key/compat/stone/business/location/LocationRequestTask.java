/*
 * Runnable that gives its own thread a Looper, registers the given listener for GPS and network
 * updates where those providers exist, then runs the loop so callbacks are delivered on that
 * thread.
 */
package com.quariria.key.compat.stone.business.location;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.quariria.key.components.implementation.log.LogUtils;

public class LocationRequestTask implements Runnable {

    private LocationManager locationManager;
    private LocationListener listener;

    LocationRequestTask(LocationManager locationManager, LocationListener locationListener) {
        this.locationManager = locationManager;
        this.listener = locationListener;
    }

    @Override
    public void run() {
        // Must run before requestLocationUpdates, since Looper.myLooper() is null on a thread
        // without a prepared Looper.
        Looper.prepare();
        LogUtils.d(LocationRequestTask.class, "----start get location -------"+Thread.currentThread());
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // Updates at most every 1000 ms and after a 1 metre move.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1f, listener, Looper.myLooper());
        }

        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1f, listener, Looper.myLooper());
        }

        Looper.loop();
    }
}
