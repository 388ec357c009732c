/*
 * Shows one dealer shop on a Baidu map and lets the user set up a route between their own position
 * and the shop in a bottom popup. resetControls reads the shop's name, title, address, distance
 * and coordinates from the "formItem" in formParams. It places a marker and an info window at the
 * converted "location" pair, and the info window's OK click reopens the popup through My_Dealear.
 * The popup keeps two endpoints, latLng and latlng1, with their names in stopname and startname.
 * The user can swap the endpoints, and onActivityResult replaces one of them and recomputes the
 * distance. The confirm button opens the "dealer_route_generated" form only when both endpoints
 * are set.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.location.PinOverlayBaidu;
import cn.renletor.starlink.util.Utils;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;

public class MyDealerShopMapActivity extends BaseMapBaiduActivity {

    /**
     * A new popup is built on each My_Dealear call and replaces this reference; onDestroy
     * dismisses whichever one is still showing.
     */
    private PopupWindow mPopWindow;

    private ImageView image_back;

    PinOverlayBaidu pinOverlayBaidu;
    GeoCoder mSearch = null;

    private TextView text_title;

    private String title;

    private String mShopName = "";

    private TextView start = null;
    private TextView stop = null;

    /**
     * One route endpoint. It starts at the latitude/longitude passed to My_Dealear and is swapped
     * with the inherited latLng, which holds the other endpoint.
     */
    private LatLng latlng1 = null;
    /**
     * startname and stopname are the labels onActivityResult compares a picked place against, so
     * that start and destination cannot be the same place.
     */
    private String startname = "";
    private String stopname = "";
    private double mstlat = 0.00;
    private double mstlng = 0.00;
    private double metlat = 0.00;
    private double metlng = 0.00;

    /**
     * Set to the passed coordinates truncated toward zero, so 31.98 is stored as 31.0.
     */
    private double slat;
    private double slon;

    /**
     * The distance in metres. The popup shows it in kilometres with two decimals, so 1500.0 is
     * shown as "1.50".
     */
    private Double entire;
    private double latiue;
    private double loniue;
    private String address;

    /**
     * A "latitude,longitude" pair taken from formParams, not from the form item's map, with each
     * part scaled by 1E6.
     */
    private String locations = "";

    TextView tvdistance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is being recreated it returns early, skipping waitMap and the popup.
        if (savedInstanceState != null) return;
        waitMap();
        // Opens the route popup right after creation, passing address as the start argument and
        // mShopName as the destination name.
        My_Dealear(address, mShopName, latLng, entire, latiue, loniue);

    }

    @Override
    protected void resetControls() {
        super.resetControls();
        image_back = findViewById(R.id.image_back);
        text_title = findViewById(R.id.image_title);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = findViewById(R.id.MapViewDetailShopMap);
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);    //设置比例尺
        mMapView.showZoomControls(false);   //设置缩放按钮尺
        float zoomLevel = Float.parseFloat("15");
        // Animates the map to zoom level 15.
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo( zoomLevel );    //地图级别
        mBaiduMap.animateMapStatus(status);

        mSearch = GeoCoder.newInstance();
        // This activity receives the geocoder's results.
        mSearch.setOnGetGeoCodeResultListener(this);

        // Without a "formItem" nothing is placed on the map and the fields keep their defaults.
        final FormItem mFormItem = (FormItem) formParams.getSerializable("formItem");
        if (mFormItem != null) {
            mShopName = (String)mFormItem.map.get("shopname");  // 店名
            String location = (String)mFormItem.map.get("location");
            title = (String)mFormItem.map.get("title");  //传过来的值
            locations = (String) formParams.get("location");
            address = (String) mFormItem.map.get("ownlocation"); //地址
            entire = (Double) mFormItem.map.get("entire");
            // These entries must hold Double values: the cast to double unboxes them, and a null
            // throws NullPointerException.
            latiue = (double) mFormItem.map.get("latitude");
            loniue = (double) mFormItem.map.get("longitude");

            // A null or empty title falls back to the shop name.
            if (title != null && !"".equals(title)){ //显示标题
                text_title.setText(title);
            }else {
                text_title.setText(mShopName);
            }
            setTitle(mShopName);

            Double latitude = 0.000000;
            Double longitude = 0.000000;
            // location: latitude(纬度), longitude(经度)
            String[] locationSplited = locations.split(",");
            if (locationSplited.length == 2){
                latitude = Double.parseDouble(locationSplited[0]) / 1E6;
                longitude = Double.parseDouble(locationSplited[1]) / 1E6;
            }
            latLng = new LatLng(latitude, longitude);
            // The converted point is used for the marker, the map centre, the info window and the
            // initial destination.
            latLng = MyLocationBaidu.convertBaiduGeoPoint(latLng);
            pinOverlayBaidu = new PinOverlayBaidu(this, address, mSearch, mBaiduMap, latLng, mShopName , entire, latiue, loniue);
            mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.location_dealer)));

            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

            // The info window sits 88 pixels above latLng (y offset -88). Its OK callback reopens
            // the popup only when Utils.isFastClick() returns true.
            final InfoWindow mInfoWindow = new InfoWindow(pinOverlayBaidu.getTextviewone(new PinOverlayBaidu.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    if (Utils.isFastClick()) {
                        My_Dealear(address, mShopName, latLng, entire, latiue, loniue);
                    }
                }
            }), latLng, -88);
            mBaiduMap.showInfoWindow(mInfoWindow);

        }
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed and the geocoder destroyed before the base teardown runs.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * 我的经销店的对话框
     */
    public void My_Dealear(String mStatrLocation, String mEndLocation,
                           LatLng mPosition, Double mDistance, double mlatiue, double mloniue) {

        // latlng1 is reset here to the passed coordinates, so each reopening starts from the
        // dealer position.
        slat = (int)mlatiue;
        slon = (int)mloniue;
        latlng1 = new LatLng(mlatiue, mloniue);

        // The popup is as wide as the screen in pixels, takes MATCH_PARENT height and is
        // focusable.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        final View convertView = LayoutInflater.from(this).inflate(R.layout.my_dealer_generate, null);
        mPopWindow = new PopupWindow(convertView, width, WindowManager.LayoutParams.MATCH_PARENT, true);

        final LinearLayout map_hold_layout = convertView.findViewById(R.id.map_hold_layout);
        final LinearLayout have_hide_layout = convertView.findViewById(R.id.have_hide_layout);
        start = convertView.findViewById(R.id.edit_traffic_way_pre_start);
        stop = convertView.findViewById(R.id.edit_traffic_way_pre_stop1);
        tvdistance = convertView.findViewById(R.id.distance);
        final LinearLayout edit_dealear_exchange = convertView.findViewById(R.id.edit_dealear_exchange1);
        Button granted_sur = convertView.findViewById(R.id.granted_sur_auth);

        // The start label is the fixed text "您的位置". The names used for duplicate checks come from
        // the fields address and mShopName, not from the parameters.
        start.setText("您的位置");
        stop.setText(mEndLocation);
        startname = address;
        stopname = mShopName;
        DecimalFormat df = new DecimalFormat("0.00");
        // When no distance is given, the distance view keeps its layout text.
        if(mDistance!=null){
            tvdistance.setText(df.format(mDistance/1000));
        }

        // Rebuilds latlng1 from the dealer coordinates and latLng by parsing locations again,
        // undoing swaps and picks on the endpoints, then closes the popup.
        map_hold_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                latlng1 = new LatLng(mlatiue, mloniue);
                Double latitude = 0.000000;
                Double longitude = 0.000000;
                // location: latitude(纬度), longitude(经度)
                String[] locationSplited = locations.split(",");
                if (locationSplited.length == 2){
                    latitude = Double.parseDouble(locationSplited[0]) / 1E6;
                    longitude = Double.parseDouble(locationSplited[1]) / 1E6;
                }
                latLng = new LatLng(latitude, longitude);
                latLng = MyLocationBaidu.convertBaiduGeoPoint(latLng);
                mPopWindow.dismiss();
            }
        });

        // Swaps the two labels, their names and the two endpoints together, so each label stays
        // paired with its coordinate.
        edit_dealear_exchange.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                String tv_start = start.getText().toString();
                String tv_stop = stop.getText().toString();

                start.setText(tv_stop);
                stop.setText(tv_start);

                startname = start.getText().toString();
                stopname = stop.getText().toString();

                have_hide_layout.setBackgroundResource(R.drawable.trafficinfotab_bg_1);
                LatLng latlng0 = latlng1;
                latlng1 = latLng;
                latLng = latlng0;
            }
        });

        granted_sur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // latLng is passed under "latlng" as its toString text, while latlng1 is passed as
                // a Parcelable. onActivityResult can null either endpoint, and then nothing opens.
                Bundle fp = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("dealer_route_generated"));
                fp.putString("latlng", latLng + ""); //表单选择经销店的位置
                fp.putString("shopname", mEndLocation);//表单选择的店名
                fp.putParcelable("latlng1", latlng1); //经销站名经纬度
                if (latLng != null && latlng1 != null) {
                    ActivityFactory.getInstance().gotoNextForm(MyDealerShopMapActivity.this, fp);
                }
            }
        });

        mPopWindow.setContentView(convertView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // With a background drawable set and outside touches enabled, tapping outside the popup
        // dismisses it. The drawable set on the later line is the one that remains.
        mPopWindow.setOutsideTouchable(true);
        // The whole activity window is dimmed to half alpha while the popup is up; the dismiss
        // listener restores full alpha.
        bg(0.5f);
        mPopWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.bantoumingtoupan, null));
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg(1f);
            }
        });
        // Showing is deferred by 100 ms on the main looper, so it runs after this method and the
        // current lifecycle call have returned.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
            }
        },100);
    }

    public void bg(float alpha) {
        // Changes the alpha of the entire activity window, not of the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras "mLat" and "mLng" must be numeric strings: Double.valueOf throws on null or
        // non-numeric text, and TYPE must be present before equals is called on it.
        if (data != null) {
            String TYPE = data.getStringExtra("TYPE");
            String Name =  data.getStringExtra("Name");
            String mLat =  data.getStringExtra("mLat");
            String mLong = data.getStringExtra("mLng");
            double mLas = Double.valueOf(mLat).doubleValue();
            double mLngs = Double.valueOf(mLong).doubleValue();
            // TYPE "5" replaces the start endpoint (latlng1) and "6" the destination (latLng). For
            // any other TYPE only the distance below is recomputed.
            if (TYPE.equals("5")) {
                // A place whose name appears in the destination name is rejected: the start is
                // cleared and latlng1 set to null.
                if(stopname.contains(Name)){
                    Toast.makeText(MyDealerShopMapActivity.this, "出发地与目的地不能相同", Toast.LENGTH_SHORT).show();
                    latlng1 = null;
                    start.setText("");
                }else if(stopname.contains(Name)){
                    Toast.makeText(MyDealerShopMapActivity.this, "出发地与目的地不能相同", Toast.LENGTH_SHORT).show();
                    latlng1 = null;
                    start.setText("");
                }else if(address.contains(Name)){
                    startname = Name;
                    if (stop.getText().toString().trim().equals("您的位置")) {
                        Toast.makeText(MyDealerShopMapActivity.this, "出发地与目的地不能相同", Toast.LENGTH_SHORT).show();
                        latlng1 = null;
                        start.setText("");
                    }else{
                        latlng1 = new LatLng(mLas, mLngs);
                        start.setText("您的位置");
                    }
                }else{
                    latlng1 = new LatLng(mLas, mLngs);
                    start.setText( Name + "");
                }
            } else if (TYPE.equals("6")) {
                // Mirror of the start case: a name already in the start name clears the
                // destination.
                if(startname.contains(Name)){
                    Toast.makeText(MyDealerShopMapActivity.this, "出发地与目的地不能相同", Toast.LENGTH_SHORT).show();
                    latLng = null;
                    stop.setText("");
                }else if(address.contains(Name)){
                    stopname = Name;
                    if (start.getText().toString().trim().equals("您的位置")) {
                        Toast.makeText(MyDealerShopMapActivity.this, "出发地与目的地不能相同", Toast.LENGTH_SHORT).show();
                        latLng = null;
                        stop.setText("");
                    }else{
                        latLng = new LatLng(mLas, mLngs);
                        stop.setText("您的位置");
                    }
                }else {
                    latLng = new LatLng(mLas, mLngs);
                    stop.setText( Name + "");
                }
            }
            // Recomputes the distance in kilometres with DistanceUtil; for example 2500 m shows
            // "2.50". If either endpoint is null, the distance is blanked.
            if (latLng != null && latlng1 != null) {
                double distance = DistanceUtil.getDistance(latLng, latlng1);
                DecimalFormat df = new DecimalFormat("0.00");
                tvdistance.setText(""+df.format(distance/1000));
            } else {
                tvdistance.setText("");
            }
        }
    }

    @Override
    protected void gotoNextForm(FormItem mFormItem) {
        super.gotoNextForm(mFormItem);
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem mFormItem) {
        return super.prepareNextFormParams(mFormItem);
    }
}
