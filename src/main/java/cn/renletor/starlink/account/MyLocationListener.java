/*
 * Receives Baidu location fixes and passes each one to a map view and up to two optional
 * consumers. The Jk listener gets latitude, longitude and address as strings, and the
 * BaiDuCallBack gets numeric coordinates. On the first fix the camera animates to the user's
 * position. Every handled fix stops the LocationClient and clears both consumers, so each one is
 * served at most once per start and must be set again before the client is restarted. The last
 * address is kept in a static field that all instances share.
 */
package cn.renletor.starlink.account;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class MyLocationListener extends BDAbstractLocationListener {
    private LocationClient locationClient;
    public MapView mMapView;
    private Jk jk;
    private BaiDuCallBack baiDuCallBack;


    public MyLocationListener(MapView mapView, LocationClient locationClient) {
        mMapView = mapView;
        this.locationClient = locationClient;
    }

    public MyLocationListener(MapView mapView, LocationClient locationClient, BaiDuCallBack baiDuCallBack) {
        mMapView = mapView;
        this.locationClient = locationClient;
        this.baiDuCallBack = baiDuCallBack;
    }

    //定义接口重写方法，以便获取数据
    public void setJk(Jk jk) {
        this.jk = jk;
    }

    private boolean isFirstLoc = true;


    /**
     * Static, so it holds the address from the most recent fix that had a Jk set, whichever
     * instance handled it; it stays null until then.
     */
    private static String addressString;

    public static String getAddressData() {
        return addressString;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Both the map view and the fix are needed for every later step, so a null fix is dropped
        // without stopping the client or notifying anyone.
        if (location == null || mMapView == null)
            return;
        //系统定位的定位蓝点圈
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())//设置定位数据的精度信息，单位：米
                .direction(location.getDirection()).latitude(location.getLatitude())//设置定位数据的纬度
                .longitude(location.getLongitude()).build();//设置定位数据的经度信息

        // The blue location dot and the static address are updated only when a Jk is attached;
        // without one the map keeps its old location data.
        if (jk != null) {
            jk.getLatitude(location.getLatitude() + "");
            jk.getLongitude(location.getLongitude() + "");
            jk.getAddress(location.getAddress().address + "");
            addressString = location.getAddress().address + "";
            mMapView.getMap().setMyLocationData(locData);
        }

        // Only the first fix seen by this instance moves the camera, to the fix at zoom level 18.
        // Later fixes leave the user's pan and zoom alone.
        if (isFirstLoc) {
            isFirstLoc = false;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(ll)
                    .zoom(18.0f)
                    .build();
            //改变地图状态
            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        }
        // Clearing jk and stopping the client make this a one-shot request; the callback below is
        // also nulled after use.
        jk = null;
        locationClient.stop();
        if (baiDuCallBack != null) {
            // A fix whose location type equals 62 is reported as (-1, -1) rather than its
            // coordinates, so callers can tell it apart from a real position.
            if (location.getLocType() == 62) {
                baiDuCallBack.LatitudeAndLongitude(-1, -1);
                baiDuCallBack = null;

            } else {
                baiDuCallBack.LatitudeAndLongitude(location.getLatitude(),
                        location.getLongitude());
                baiDuCallBack = null;
            }
        }
    }

    public interface Jk {
        void getLatitude(String latitude);

        void getLongitude(String longitude);

        void getAddress(String address);
    }

    public interface BaiDuCallBack {
        void LatitudeAndLongitude(double lat, double lon);
    }


}
