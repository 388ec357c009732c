/*
 * Builds a longitude,latitude string for the device. It reads the last known position from GPS
 * when that provider is enabled, and from the network provider otherwise. Both methods return 0.0
 * for any value they could not obtain, including when either PermissionHelp check fails. The
 * shared listener ignores all callbacks; the network branches only register it and remove it
 * around their getLastKnownLocation read.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import cn.renletor.starlink.util.PermissionHelp;

public class GetLocal {
    //获取位置信息
    public String getLngAndLat(Context context) {
        double latitude = 0.0;
        double longitude = 0.0;
        // Both checks must pass; otherwise nothing is queried and the result is 0.0,0.0.
        if (PermissionHelp.checkPermission(context, 3) && PermissionHelp.checkPermission(context, 4)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {//不存在GPS的情况下
                    // A null GPS fix falls back to the network method, which repeats the
                    // permission checks.
                    return getLngAndLatWithNetwork(context);//不存在GPS的情况下使用网络实现定位
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                //从网络获取数据
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener); //更新定位数据
                // This requestLocationUpdates overload takes no Looper, so it must run on a thread
                // that has one, such as the main thread. The request is removed right after the
                // cached fix is read.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationManager.removeUpdates(locationListener);
                if (location == null) {
                    // With no cached network fix, both values stay 0.0.
                    latitude = 0.0;
                } else {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        }
        // Longitude comes first: longitude 121.5 and latitude 31.2 give the string 121.5,31.2.
        return longitude + "," + latitude;
    }

    //使用网络获取位置信息
    public String getLngAndLatWithNetwork(Context context) {
        double latitude = 0.0;
        double longitude = 0.0;
        if (PermissionHelp.checkPermission(context, 3) && PermissionHelp.checkPermission(context, 4)) {
            //从网络获取数据
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener); //更新定位数据
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.removeUpdates(locationListener);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        return longitude + "," + latitude;
    }

    // 定义LocationListener
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

}
