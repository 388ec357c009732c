/*
 * Shows a car's stored position and the phone's own position on a Baidu map. onCreate reads the
 * car's id, name, image, colour and stored coordinates from the "formParams" bundle of the
 * launching intent. initView then fills the header views and calls GetLocation, which starts a
 * LocationClient that reports a fix about every second to a MyLocationListener. Each report
 * reaches the callback, which centres the map on either the phone or the car depending on the
 * distance between them. The map view and location client are shared fields that the lifecycle
 * methods resume, pause and stop.
 */
package cn.renletor.starlink.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.MyLocationListener;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 车辆位置页面
 * 
 */
public class SkbHomeCarLocationActivity extends BaseFormActivity{

    private MapView mMapView = null;

    private String homeCarId;

    private String homeCarName;

    private String carImage;

    private String carColor;

    /**
     * Stored car longitude (jingduown) and latitude (weiduown) from the bundle; 0 in both means
     * there is no stored position, and the location callback then always shows the phone's
     * position instead.
     */
    private double jingduown = 0, weiduown = 0;

    private TextView locationText;

    /**
     * Limits the no-fix prompt to one showing per activity instance, because the callback fires on
     * every periodic report.
     */
    private boolean noFixDialogShown = false;

    BaiduMap mBaiduMap;

    LocationClient mLocationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is being recreated it returns before initView, so mMapView and
        // mLocationClient stay null; the null checks in onResume, onPause and onDestroy rely on
        // this.
        if(savedInstanceState != null){
            // 防止后台被回收，抛出的异常
            return;
        }
        SDKInitializer.initialize(getApplicationContext());
        // Sets the map SDK to BD09LL so it matches the "bd09ll" coordinates requested from the
        // LocationClient in GetLocation.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        Bundle bundle = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle = extras.getBundle("formParams");
        } else {
            DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "由于线路繁忙等原因服务异常，请稍后重试。");
        }

        // getDouble defaults to 0, so a bundle with neither "jingdu" nor "weidu" leaves the stored
        // position at (0, 0) and the car marker is never drawn.
        if (bundle != null) {
            homeCarId = bundle.getString("homeCarId");
            homeCarName = bundle.getString("homeCarName");
            carImage = bundle.getString("carImage");
            carColor = bundle.getString("carColor");
            jingduown = bundle.getDouble("jingdu",0);
            weiduown = bundle.getDouble("weidu",0);
        }else if(extras != null){
            DialogHint.showPromptDialogSKB(this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            }, "由于线路繁忙等原因服务异常，请稍后重试。");

        }

        initView();
        if (AppMain.onOff.equals("1")) { // 数字钥匙
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangweizhi")).title("cheliangweizhi")
                    .dimension(1, "cheliangweizhi").with(getTracker());
        }
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.page_back);
        mMapView = (MapView) findViewById(R.id.bmapView);
        ImageView img = (ImageView) findViewById(R.id.carimage);
        TextView dataText = (TextView) findViewById(R.id.cardata);
        TextView carIdText = (TextView) findViewById(R.id.carid);

        locationText=(TextView) findViewById(R.id.LocationText);

        // carImage holds a Base64 string that is decoded to a bitmap here.
        img.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(carImage));
        if(homeCarId != null){
            carIdText.setText(homeCarId);
        }
        if(homeCarName !=null){
            dataText.setText(homeCarName);
        }
        // The colour is appended after the name with two spaces, so name "A" and colour "White"
        // show as "A  White".
        if(carColor != null){
            dataText.append("  "+carColor);
        }

        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 配置权限
        if (ActivityCompat.checkSelfPermission(SkbHomeCarLocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            GetLocation();
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 66);
        } else {
            GetLocation();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds a high-accuracy, GPS-enabled client that reports BD09LL coordinates with an address
     * every 1000 ms, and wires its results into the marker methods below. It must run after
     * mMapView and mBaiduMap are set, since the listener and the marker methods both use them.
     */
    public void GetLocation(){
        mLocationClient=new LocationClient(this);
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        MyLocationListener myLocationListener=new MyLocationListener(mMapView,mLocationClient,new MyLocationListener.BaiDuCallBack() {

            @Override
            public void LatitudeAndLongitude(double jingdu, double weidu) {
                // With no stored car position, the phone's fix is shown and the location hint is
                // made visible.
                if(weiduown==0&&jingduown==0){
                    locationText.setVisibility(View.VISIBLE);
                    locationVehicleOne(jingdu, weidu);
                }else{
                    // A fix of (-1, -1) is treated as having no phone location.
                    if(jingdu == -1 && weidu == -1){
                        if(!noFixDialogShown){
                            noFixDialogShown = true;
                            DialogHint.showPromptDialogSKB(SkbHomeCarLocationActivity.this, null,
                                    "无法取得手机定位信息");
                        }
                    }else {
                        // Compares the car and phone positions. Below 500, in the units
                        // LocationUtils.getDistance returns, the car marker is shown and the hint
                        // hidden; otherwise the phone marker is shown with the hint. For example,
                        // 200 apart shows the car and 800 apart shows the phone.
                        double distance=LocationUtils.getDistance(weiduown, jingduown, jingdu, weidu);
                        if(distance<500){
                            locationText.setVisibility(View.GONE);
                            locationVehicleTwo(weiduown, jingduown);
                        }else{
                            locationText.setVisibility(View.VISIBLE);
                            locationVehicleOne(jingdu, weidu);
                        }
                    }

                }

            }
        });
        mLocationClient.registerLocationListener(myLocationListener);
        // start begins the periodic reports; onDestroy stops them.
        mLocationClient.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        setTabMenuBarSKB();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }
    @Override
    public void onDestroy() {
        // Stops the client started in GetLocation, then destroys the map view and clears the field
        // so the null checks elsewhere skip it.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (66 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Restarts the client that GetLocation already started, so that reports continue
                // now that permission is held.
                mLocationClient.restart();
            } else {
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds a car marker at the stored position and a phone marker at the given point, then centres
     * on the phone marker at zoom 18.
     */
    public void locationVehicle(double jingdu,double weidu){
        LatLng point=new LatLng(weiduown, jingduown);
        LatLng point1=new LatLng(jingdu, weidu);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.skb_vehicle_location);
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.skb_own_location);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        MarkerOptions option1 = new MarkerOptions()
                .position(point1)
                .icon(bitmap1);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
        mBaiduMap.addOverlay(option1);

        MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point1).zoom(18.0f).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Adds one phone marker per call and centres the map on it at zoom 18. Earlier markers are not
     * removed, so repeated reports add more.
     */
    public void locationVehicleOne(double jingdu,double weidu){
        LatLng point1=new LatLng(jingdu, weidu);
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.skb_own_location);
        MarkerOptions option1 = new MarkerOptions()
                .position(point1)
                .icon(bitmap1);
        mBaiduMap.addOverlay(option1);

        MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point1).zoom(18.0f).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Works like locationVehicleOne but uses the car icon and takes latitude first.
     */
    public void locationVehicleTwo(double weidu,double jingdu){
        LatLng point1=new LatLng(weidu, jingdu);
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.skb_vehicle_location);
        MarkerOptions option1 = new MarkerOptions()
                .position(point1)
                .icon(bitmap1);
        mBaiduMap.addOverlay(option1);

        MapStatusUpdate mapStatusUpdate=MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point1).zoom(18.0f).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

}
