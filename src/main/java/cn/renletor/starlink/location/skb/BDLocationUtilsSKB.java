/*
 * Configures a Baidu LocationClient for BD-09 latitude/longitude with GPS allowed, registers a
 * listener and starts the client. The first callback passes latitude, longitude and location type
 * to the callback and shuts the client down.
 */
package cn.renletor.starlink.location.skb;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Takes one location fix with the Baidu locator and hands it to the callback.
 */
public class BDLocationUtilsSKB {
    public LocationClient mLocationClient;
    private final LocationCallBackSKB mCallBack;

    public BDLocationUtilsSKB(Context context, LocationCallBackSKB callBack) {
        this.mLocationClient = new LocationClient(context.getApplicationContext());
        this.mCallBack = callBack;
    }

    /** Sets up and starts the locator; the first fix stops it. */
    public void doLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping on the first result make each doLocation call report
                // once; a later call registers a fresh listener.
                mLocationClient.unRegisterLocationListener(this);
                mLocationClient.stop();
                if (location == null) {
                    // A null result is reported as 0, 0 with status 0.
                    mCallBack.CallBack(0, 0, 0);
                } else {
                    mCallBack.CallBack(location.getLatitude(), location.getLongitude(), location.getLocType());
                }
            }
        });
        mLocationClient.start();
    }
}
