/*
 * Wraps a Baidu LocationClient for a one-shot fix. doLocation sets bd09ll coordinates and
 * registers a listener that writes latitude and longitude as strings into the static
 * SKBMyAccounts.lat and log, then stops the client.
 */
package cn.renletor.starlink.account;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Baidu locator that keeps the last fix in SKBMyAccounts (lat/log); the caller starts it.
 */
public class BDLocationUtils {
    public LocationClient mLocationClient;

    public BDLocationUtils(Context context) {
        // Uses the application context, so the client does not hold on to the activity passed in.
        mLocationClient = new LocationClient(context.getApplicationContext());
    }

    public void doLocation() {
        LocationClientOption option = new LocationClientOption();
        // Same coordinate system as the map SDK set in AppMain, so fixes can go on the map without
        // conversion.
        option.setCoorType("bd09ll");
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix leaves the last stored coordinates unchanged.
                if (location != null) {
                    SKBMyAccounts.lat = String.valueOf(location.getLatitude());
                    SKBMyAccounts.log = String.valueOf(location.getLongitude());
                }
                // Stops after the first callback whether or not a fix came, so each start yields
                // at most one update.
                mLocationClient.stop();
            }
        });
    }
}
