/*
 * Shows a vehicle's position on a Baidu map together with its last known street address and, for
 * owners, who last used it. initData adds the map fragment and asks LocationViewModel for the last
 * location. initObservable handles that result by reverse-geocoding the address in the background
 * and filling the binding. Each onResume attaches to the fragment's map view and, the first time,
 * starts a LocationClient whose periodic callbacks recentre the map on the vehicle position held
 * in VehicleLiveData; onDestroy stops the client and turns the location layer off.
 */
package com.quariria.dk.activity.location;

import android.app.FragmentManager;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.activity.vehicles.GisType;
import com.quariria.dk.activity.vehicles.QuaririaPluginVehicleLocation;
import com.quariria.dk.databinding.ActivityLocationLayoutBinding;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.LastLocation;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class QuaririaDkLocationActivity extends DKPluginBaseActivity<ActivityLocationLayoutBinding,LocationViewModel> {
    private static final String sNormalFragmentTag = "QuaririaDkLocationActivity";
    private FragmentManager mFragmentManager = null;
    private MapFragment mMapFragment;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;

    @Override
    public int getLayoutId(){
        return R.layout.activity_location_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle("位置信息");
        initMapFragment();
        // The result arrives on lastLocationMutableLiveData and is handled in initObservable.
        viewModel.getVehicleLastLocation();

    }

    private void geoCoderAddress(LastLocation location){
        // The last location is copied into the QuaririaPluginVehicleLocation type that
        // HomeUtils.getAddress takes, carrying its GIS type along with latitude and longitude.
        QuaririaPluginVehicleLocation location1 = new QuaririaPluginVehicleLocation();
        location1.setLatitude(location.getLatitude());
        location1.setLongitude(location.getLongitude());
        location1.setGisType(location.getGisType());

        // The lookup runs on the io scheduler and the result is applied on the main thread, where
        // the binding may be touched; an empty address falls back to the noAddress string.
        Disposable disposable = HomeUtils.getAddress(location1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                            if(QuaririaPluginTextUtils.isNotEmpty(address)){
                                location.setLastUseAddress(address);
                            }else {
                                location.setLastUseAddress(getString(R.string.noAddress));
                            }
                    dataBinding.setLocation(location);
                        });

        // The subscription is added to mCompositeDisposable when that exists; otherwise it is left
        // untracked.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    private void initMapView() {
        if (null == mMapFragment) {
            return;
        }
        mMapView = mMapFragment.getMapView();
        if (null == mMapView) {
            return;
        }
        mBaiduMap = mMapView.getMap();
        if(null != mBaiduMap){
            mBaiduMap.setViewPadding(30,0,30,20);
        }

        // The map view and padding are re-read on each resume, but the location client is built
        // and started only on the first resume that gets this far.
        if (null != mLocationClient) {
            return;
        }
        mLocationClient = new LocationClient(this);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        // bd09ll coordinates with a 1000 ms scan span, so the listener is called roughly every
        // second.
        locationOption.setCoorType("bd09ll");
        locationOption.setScanSpan(1000);
        mLocationClient.setLocOption(locationOption);
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient.start();
    }

    private void initMapFragment() {
        mFragmentManager = getFragmentManager();

        BaiduMapOptions bo = new BaiduMapOptions();
        bo.mapType(BaiduMap.MAP_TYPE_NORMAL);
        bo.zoomGesturesEnabled(true);
        MapStatus.Builder builder = new MapStatus.Builder();
        // The map starts at zoom level 18, with zoom gestures enabled.
        builder.zoom(18);
        bo.mapStatus(builder.build());
        mMapFragment = MapFragment.newInstance(bo);

        // The fragment goes into the R.id.mapView container; commit is asynchronous, so its map
        // view is fetched later, in initMapView.
        mFragmentManager.beginTransaction().add(R.id.mapView,
                mMapFragment, sNormalFragmentTag).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMapView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client and location layer are only created in initMapView, so either may still be
        // null here.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
    }

    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The device fix supplies only the accuracy radius and direction; the marker position
            // and map centre come from the vehicle's stored location, not from bdLocation.
            if (null != bdLocation && dataBinding.mapView != null) {
                DkLogUtils.i(QuaririaDkLocationActivity.class,"longitude :" + bdLocation.getLongitude() );
                VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
                QuaririaPluginVehicleLocation location = vehicleBean == null ? null : vehicleBean.getLocation();
                if (location == null) {
                    return;
                }
                LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
                // Locations tagged with the GAODE GIS type are converted with convertGPSToBaidu
                // before plotting; any other type is drawn as stored.
                if(location.getGisType() == GisType.GAODE.getType())
                    latLng = HomeUtils.convertGPSToBaidu(latLng);
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getDirection())
                        .latitude(latLng.latitude)
                        .longitude(latLng.longitude)
                        .build();
                mBaiduMap.setMyLocationData(locData);

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng);
                // Only the target is set, so each fix animates the map to the vehicle's position.
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            } else {
                DkLogUtils.i(QuaririaDkLocationActivity.class,"longitude :定位失败");
            }
        }
    }

    @Override
    public void initObservable() {
        // A null location, posted on any failed lookup, leaves the address and label untouched.
        viewModel.lastLocationMutableLiveData.observeForever(location -> {
            if(location!=null){
                geoCoderAddress(location);
                VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
                if(vehicleBean!=null){
                    // The role label is shown only when the current user owns the vehicle and
                    // hidden for any other role; with no vehicle selected it is left as it was.
                    if(vehicleBean.getRoleType() == RoleType.OWNER.getType()){
                        dataBinding.friendLayout.setVisibility(View.VISIBLE);
                        String remark =  location.getRemark();
                        // An empty remark falls back to the user name, and the label prefix comes
                        // from the location's own role: owner, family, or friend for any other
                        // value.
                        if(QuaririaPluginTextUtils.isEmpty(remark)){
                            remark =  location.getUserName();
                        }

                        if(location.getRoleType() == RoleType.OWNER.getType()){
                            dataBinding.friendLayout.setText(getString(R.string.owner)+remark);
                        }else if(location.getRoleType() == RoleType.FAMILY.getType()){
                            dataBinding.friendLayout.setText(getString(R.string.family)+remark);
                        }else {
                            dataBinding.friendLayout.setText(getString(R.string.friend)+remark);
                        }

                    }else {
                        dataBinding.friendLayout.setVisibility(View.GONE);
                    }
                }
            }

        });
    }
}
