/*
 * Gets one device location, using a cached last-known fix when one exists and otherwise starting
 * live updates on a background looper thread. requestLocation checks both location permissions and
 * fetches the system LocationManager into a package-visible field. It then tries the best enabled
 * provider's last fix, then each enabled provider in turn. With no cached fix it starts a
 * LocationRequestTask that registers the shared listener, and posts a StopLocationTask 30 seconds
 * later to unregister it. Any received fix passes through onLocationReceived, which unregisters
 * the listener, so live updates end after the first fix.
 */
package com.quariria.key.compat.stone.business.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

import java.util.List;

public class LocationHelper {

    private Handler handler;

    /**
     * new Handler() binds to the Looper of the thread running this constructor, which is the
     * thread that first loads the class through the static instance field; the delayed stop task
     * runs on that thread.
     */
    private LocationHelper() {
        handler = new Handler();
    }

    private static LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }


    public final void requestLocation(Context context,
                                      LocationHelper.LocationCallback locationCallback) {
        // Both fine and coarse permission must be granted; if either is missing the method returns
        // before touching the LocationManager.
        boolean locationPermissionEnable =
                ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED;
        if (!locationPermissionEnable) {
            new QuaririaException("没有定位权限");
            return;
        }

        // The manager is fetched once and reused by later calls, by the listener callback and by
        // StopLocationTask.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        if (locationManager == null) {
            new QuaririaException("不支持定位");
            return;
        }

        Location lastKnownLocation = null;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setBearingRequired(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);


        // Passing true limits the choice to enabled providers; the result can be null, which the
        // isEmpty check below covers.
        String locationProvider = locationManager.getBestProvider(criteria, true);

        if (!TextUtils.isEmpty(locationProvider)) {
            lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
        }

        if (lastKnownLocation != null) {
            onLocationReceived(lastKnownLocation);
            return;
        }

        // Fallback: walks the enabled providers and keeps the first non-null fix; if all return
        // null the variable stays null and live updates are requested.
        List<String> allProviders = locationManager.getProviders(true);
        for (String provider : allProviders) {
            lastKnownLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation != null) {
                break;
            }
        }

        if (lastKnownLocation != null) {
            onLocationReceived(lastKnownLocation);
            return;
        }

        LogUtils.d(LocationHelper.class, "start location...");
        //启用新线程请求位置
        new Thread(new LocationRequestTask(locationManager, listener)).start();
        // 30 * 1000 ms is 30 seconds; the stop task is posted whether or not a fix arrives before
        // then.
        handler.postDelayed(new StopLocationTask(this), 30 * 1000);
    }

    LocationManager locationManager;
    /**
     * The same listener instance is registered by LocationRequestTask and passed to removeUpdates
     * here and in StopLocationTask, so removal matches the registration.
     */
    final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.this.onLocationReceived(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            LogUtils.d(LocationHelper.class, "onStatusChanged:" + s);
        }

        @Override
        public void onProviderEnabled(String s) {
            LogUtils.d(LocationHelper.class, "onProviderEnabled：" + s);
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * Called either synchronously from requestLocation with a cached fix, or from the listener on
     * the request thread with a live fix.
     */
    private void onLocationReceived(Location location) {
        String locationDesc = "获取定位信息" + (location == null ? "定位数据为空" : location.toString());
        LogUtils.i(LocationHelper.class, locationDesc);
        if (locationManager != null && listener != null) {
            try {
                locationManager.removeUpdates(listener);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        if (location == null) {
            new QuaririaException("定位信息为空");
            return;
        }

        QuaririaException locationRes = new QuaririaException();
    }

    public static final class LocationCallback {

    }
}
