/*
 * Shows dealers near the user's position on a Baidu map. On a fresh creation it takes a one-shot
 * fix through MyLocationBaidu; when its handler gets the success message it stores the point in
 * mLatLng and sends an "E3004" request through AsyncTaskManager. The reply fills searchList, and
 * setShopInfo turns each entry into a marker plus a DlrModel at the same index, so a marker tap
 * finds its dealer by position. The my-location button toggles a separate continuous
 * LocationClient whose listener moves the location dot, and onPause hands the results to AppMain
 * for other screens.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ZoomControls;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.CurrentPositionOverlay;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.location.PointOverlay;
import cn.renletor.starlink.location.SpotOverlay;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.search.SpotSearchResult;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.DlrModel;
import cn.renletor.starlink.util.Log4z;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近接待点查找画面2用MAP展示
 */
public class DlrSearchNearMapActivity extends BaseMapBaiduActivity implements BaiduMap.OnMapTouchListener, BaiduMap.OnMapStatusChangeListener {

	/**
	 * Keys into the activity's own SharedPreferences returned by getPreferences(MODE_PRIVATE).
	 */
	private final static String PARAM_LAST_POS_LAT = "lastPositionlat";
	private final static String PARAM_LAST_POS_LON = "lastPositionlon";
	private final static String PARAM_LAST_ZOOM_LEVEL = "lastZoomLevel";
	private MyLocation myLocation = null;
	private CurrentPositionOverlay currentPositionOverlay = null;
	private PointOverlay pointOverlay = null;
	private Button buttonMyLocation = null;
	private Button buttonSpotList = null;
	private ViewAnimator viewAnimator = null;
	private boolean networkLocationSucceeded = false;
	private Drawable buttonBackground = null;
	private SpotSearchResult mSearchResult = null;

	private SpotOverlay spotOverlay = null;
	/**
	 * Wall-clock millis of the latest zoom-button tap, written by the zoom listeners and polled by
	 * WatchDog; it stays 0 until a tap, so any check before one already counts as expired.
	 */
	private long zoomControlsLastTapped = 0;

	private ImageView images_back;
	private boolean myLocationSearchFlg = false;

	private String RANGE_5000 = "5000";
	private String RANGE_10000 = "10000";

	/**
	 * Entries keyed "lat", "lon", "dealer_name", "phone_number", "address", "p_store" and
	 * "distance", filled in place by receiveGetNearShops; setShopInfo sorts it by distance after
	 * building markers.
	 */
	private List<Map<String, String>> searchList = new ArrayList<Map<String, String>>();
	// 当前定位位置
	private LatLng mLatLng;
	// 地理编码
	GeoCoder mSearch = null;
	// 经销商位置信息
	private List<DlrModel> mDlrList = new ArrayList<DlrModel>();
	// 定位
	MyLocationBaidu myLocationBaidu = null;

	private int mDlrMap = 0;

    /** 定位请求参数 */
    private LocationClientOption option;

    // 百度地图
    LocationClient mLocClient;

    /**
     * Reset to true on every tracking start so the listener recentres the map on the first fix of
     * that session only.
     */
    boolean isFirstLoc = true; // 是否首次定位

    /**
     * A single instance, so unRegisterLocationListener on the second button press removes the same
     * object that was registered.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * True while tracking is off; the my-location button flips it, and onMapStatusChangeFinish
     * snaps the map back only while it is false.
     */
    private boolean mboo = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns here, so setControls, the location request and waitMap do
        // not run on that path.
        if (savedInstanceState != null) {
            return;
        }
        // Must run before startBaiduLocation, because it creates myLocationBaidu and looks up
        // buttonMyLocation, both used there.
        setControls();

        SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
        int lastZoomLevel = pref.getInt(PARAM_LAST_ZOOM_LEVEL, 0);
        this.startBaiduLocation();
        this.waitMap();
    }

    protected void setControls() {
        // 画面をセットアップする

        //画面名表示
        this.setTitle(R.string.form_title_nearby_dealer);

        mMapView = (MapView) findViewById(R.id.MapViewDetail);
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapTouchListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

//		锁定当前位置定位。当是true,系统定位flase关闭
        mBaiduMap.setMyLocationEnabled(true);

        /* 初始缩放级别 */
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(Float.parseFloat("15"));
        // Starts at zoom level 15, the same level setShopInfo uses when it recentres on a dealer.
        mBaiduMap.animateMapStatus(update);

        /* 点击经销商标识物时显示经销商详情 */
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                // Markers are added in the same order as mDlrList entries, so the tapped marker's
                // index selects its dealer; tapping the third marker gives i = 2 and
                // mDlrList.get(2). A marker not in the list matches nothing.
                for (int i = 0; i < mMarker.size(); i++) {
                    if (marker == mMarker.get(i)) {

                        HashMap<String, String> selectedShop = new HashMap<String, String>();
                        // These are the raw reply strings stored in the model, not the converted
                        // map position; appending "" turns them into map values.
                        selectedShop.put("lat", mDlrList.get(i).getmLat() + "");
                        selectedShop.put("lon", mDlrList.get(i).getmLng() + "");
                        selectedShop.put("dealer_name", mDlrList.get(i).getmDlrName());
                        selectedShop.put("phone_number", mDlrList.get(i).getmTel());
                        selectedShop.put("address", mDlrList.get(i).getmAdd());
                        selectedShop.put("p_store", mDlrList.get(i).getP_store());
                        selectedShop.put("distance", mDlrList.get(i).getDistance());

                        FormItem formItemTarget = new FormItem("der-search-shopinfo");

                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItemTarget);
                        params.putSerializable("select-shop", selectedShop);
                        params.putString("type","1");
                        ActivityFactory.getInstance().gotoNextFormTop(DlrSearchNearMapActivity.this, params, false);
                    }
                }
                // Returning true consumes the tap for every marker, matched or not.
                return true;
            }
        });

        // The activity is the geocode result listener; the GeoCoder is destroyed and cleared in
        // onDestroy.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        setLocationOverlayBaidu();
        this.buttonMyLocation = (Button) findViewById(R.id.ButtonMyLocation);
        this.buttonMyLocation.setOnClickListener(this);
        // The original background is kept so stopLocation and the tracking toggle can restore it
        // after the map_center2 highlight.
        this.buttonBackground = buttonMyLocation.getBackground();

        this.buttonSpotList = (Button) findViewById(R.id.ButtonSpotList);
        this.buttonSpotList.setOnClickListener(this);

        this.images_back = (ImageView) findViewById(R.id.nearmap_images_back);
        this.images_back.setOnClickListener(this);

        // Baidu's own zoom controls are hidden above; these listeners only timestamp taps for
        // WatchDog.
        ZoomControls zoomControls = (ZoomControls) findViewById(R.id.ZoomControlsMap);
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomControlsLastTapped = System.currentTimeMillis();
            }
        });
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomControlsLastTapped = System.currentTimeMillis();
            }
        });

        this.viewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimatorMap);
    }

    private void setLocationOverlayBaidu(){
        // Bound to the main looper, so getShop and the button changes in stopLocation run on the
        // UI thread.
        Handler locationAcquireHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100 :
                        Log4z.trace("### MyLocationBaidu.start SUCCESS");
                        // Locating stops and the button is restored before the search; a success
                        // with a null position starts no search and leaves the map without
                        // dealers.
                        stopLocation(false);
                        if (myLocationBaidu.getMyLocation() != null) {
                            mLatLng = myLocationBaidu.getMyLocation();
                            getShop();
                        }
                        break;
                    case 102 :
                        Log4z.trace("### MyLocationBaidu.start TIMEOUT");
                        break;
                    case 106 :
                        Log4z.trace("### MyLocationBaidu.start QUIT");
                        break;
                }
            }
        };
        myLocationBaidu = new MyLocationBaidu(DlrSearchNearMapActivity.this, locationAcquireHandler, true);
    }

    private void startBaiduLocation() {
        myLocationBaidu.start(false, 15);
        // Highlights the button while the fix is pending; stopLocation puts the saved background
        // back.
        buttonMyLocation.setBackgroundResource(R.drawable.map_center2);
    }

    private void stopLocation(boolean showError) {
        myLocationBaidu.stop(showError);
        this.buttonMyLocation.setBackgroundDrawable(buttonBackground);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a logged-in user with no results yet the list button is hidden; showSearchResult
        // shows it once dealers arrive.
        if(AppMain.getGBookUser() != null){
            if(searchList == null || searchList.size() < 1){
                this.buttonSpotList.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public void onPause() {
        super.onPause();

        if(AppMain.getGBookUser() != null){
            SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // Hands the current results to AppMain so they outlive this screen; mSearchResult
            // stays null until setShopInfo has run.
            AppMain.setSpotList(mSearchResult);
            AppMain.setShopList(searchList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myLocationSearchFlg = false;
        // A fix that arrives after leaving would reach the buttons cleared below.
        if (myLocationBaidu != null) {
            myLocationBaidu.stop(false);
        }

        myLocation = null;
        currentPositionOverlay = null;
        pointOverlay = null;
        buttonMyLocation = null;
        buttonSpotList = null;
        viewAnimator = null;
        buttonBackground = null;
        mSearchResult = null;

        // Clears the engine flag on AppMain each time this screen is destroyed.
        AppMain.setmIsEngineInitSuccess(false);

        if (spotOverlay != null) {
            spotOverlay = null;
        }

        if (option != null){
            option.setOpenGps(false); // 关闭GPS
            mLocClient.stop();
        }

        if (mLocClient != null){
            mLocClient.stop();
        }

        // Releases the geocoder and nulls it so a second pass through onDestroy skips it.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }
    /****************************************
     * location model
     ***************************************/
    private void getShop(){
        final Handler getNearShopHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Messages 1 and 3 close the screen directly, without an error dialog.
                    case 1:
                    case 3:
                        finish();
                        break;
                    case 0:
                        // Parses the reply in msg.obj into searchList and returns the result code
                        // that picks the branch below.
                        String resultCode = DlrSearchNearConnector.getInstance().receiveGetNearShops((String) msg.obj, searchList);
                        // Only "0E3000" with at least one entry draws markers; the same code with
                        // an empty list shows the message mapped to it and then closes.
                        if (resultCode.equals("0E3000")) {
                            if (searchList.size() != 0) {
                                setShopInfo();
                            }else{
                                handleError(DialogFactory.getErrMeg(resultCode));
                            }
                        } else if (resultCode.equals("215110") || resultCode.equals("215122") ||  resultCode.equals("215201") || resultCode.equals("215202") || resultCode.equals("215501") || resultCode.equals("215601") || resultCode.equals("215999") || resultCode.endsWith("110") || resultCode.endsWith("122") || resultCode.endsWith("201") || resultCode.endsWith("202") || resultCode.endsWith("501") || resultCode.endsWith("601") || resultCode.endsWith("999")) {
                            // Every branch passes the code through DialogFactory.getErrMeg to
                            // handleError, so the listed codes and suffixes reach the same dialog
                            // as the final else.
                            int resourceId = DialogFactory.getErrMeg(resultCode);
                            handleError(resourceId);
                        } else {
                            handleError(DialogFactory.getErrMeg(resultCode));
                        }
                        break;
                }
            }
        };

        // The "E3004" task posts its outcome to getNearShopHandler, so parsing and drawing happen
        // on the main thread.
        AsyncTaskManager connector = new AsyncTaskManager(this, "E3004", getNearShopHandler);
        // mLatLng is non-null here because the success case checks it first. Degrees are scaled by
        // 1E6 and concatenated with "", and Double.toString writes values of 10^7 or more in E
        // notation, so longitude 120.0 becomes the string "1.2E8" before getLongitudeStr formats
        // it.
        connector.execute(MyLocationBaidu.getLatitudeStr(mLatLng.latitude * 1E6+"", false, 2), MyLocationBaidu.getLongitudeStr(mLatLng.longitude * 1E6+"", false, 2));
    }
    /**
     * エラーメッセージを表示する
     */
    private void handleError(int errorMessageId) {
        // Whatever message the dialog sends, the screen is finished, so every error ends this
        // activity.
        Handler dialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                //画面离开
                finish();
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorMessageId, dialogHandler);

    }
    /**
     * Rebuilt by each setShopInfo call; its index i lines up with mDlrList entry i for the
     * marker-click lookup.
     */
    private List<Marker> mMarker;
    /**
     * 经销商信息覆盖
     **/
    private void setShopInfo() {

        //店舗情報が無い場合、地図が無出力
        if (searchList != null && searchList.size() > 0) {

            mMarker = new ArrayList<Marker>();
            // The my-location button is enabled once there is at least one dealer to show.
            this.buttonMyLocation.setEnabled(true);

            for (int i = 0; i < searchList.size(); i++) {

                String startLatitude;
                String startLongitude;
                startLatitude = MyLocation.getLocationValue(searchList.get(i).get("lat"), "lat");
                startLongitude = MyLocation.getLocationValue(searchList.get(i).get("lon"), "lon");
                DlrModel dlrModel = new DlrModel();
                dlrModel.setmLat(searchList.get(i).get("lat"));
                dlrModel.setmLng(searchList.get(i).get("lon"));

                // The normalised strings are read as millionths of a degree, so 31230000 becomes
                // 31.23.
                double lat = Double.parseDouble(startLatitude) / 1E6;
                double lng = Double.parseDouble(startLongitude) / 1E6;
                LatLng startPoint = new LatLng(lat,lng);

                // Converted into the map's coordinate system; the result is the drawn position and
                // also the model's mLatLng.
                latLng = MyLocationBaidu.convertBaiduGeoPoint(startPoint);

                // The label with its arrow is stacked above the dealer pin, and fromView renders
                // the whole layout into one bitmap, so later changes to these views do not change
                // the marker.
                TextView textView = new TextView(DlrSearchNearMapActivity.this.getApplicationContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(searchList.get(i).get("dealer_name"));
                textView.setTextColor(ResourcesCompat.getColor(DlrSearchNearMapActivity.this.getResources(), R.color.black, null));
                Drawable right = ResourcesCompat.getDrawable(DlrSearchNearMapActivity.this.getResources(), R.drawable.me_arrow_rigth, null);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                textView.setCompoundDrawables(null, null, right, null);
                // The label is capped at 300dp converted to pixels, kept to one line, and longer
                // names are cut with an ellipsis.
                textView.setMaxWidth(DisplayUtil.dip2px(DlrSearchNearMapActivity.this.getApplicationContext(), 300));
                textView.setLines(1);   //单行显示
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setBackground(ResourcesCompat.getDrawable(DlrSearchNearMapActivity.this.getResources(), R.drawable.pop_bg, null));
                textView.setPadding(25, 10, 25, 25);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                ImageView imageView = new ImageView(DlrSearchNearMapActivity.this.getApplicationContext());
                imageView.setBackgroundResource(R.drawable.location_dealer);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout linearLayout = new LinearLayout(DlrSearchNearMapActivity.this.getApplicationContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.addView(textView);
                linearLayout.addView(imageView);

                MarkerOptions positionOption = new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(linearLayout))
                        .zIndex(9)
                        .draggable(true)
                        .title(searchList.get(i).get("dealer_name"));

                // addOverlay returns the added overlay, cast to Marker so the click listener can
                // compare identities against this list.
                mMarker.add((Marker) mBaiduMap.addOverlay(positionOption));

                dlrModel.setmDlrName(searchList.get(i).get("dealer_name"));
                dlrModel.setmLatLng(latLng);
                dlrModel.setmAdd(searchList.get(i).get("address"));
                dlrModel.setmTel(searchList.get(i).get("phone_number"));
                dlrModel.setP_store(searchList.get(i).get("p_store"));
                dlrModel.setDistance(searchList.get(i).get("distance"));
                mDlrList.add(dlrModel);
            }

            // Only searchList is reordered; mDlrList and mMarker keep reply order, so the
            // marker-to-dealer mapping holds. Distances compare as integers, so "250" sorts before
            // "1200"; a missing or non-numeric distance throws NumberFormatException.
            Collections.sort(searchList, new Comparator<Map<String, String>>() {

                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    int distance1 = Integer.valueOf(o1.get("distance"));
                    int distance2 = Integer.valueOf(o2.get("distance"));
                    return distance1 < distance2 ? -1 :
                            (distance1 > distance2 ? 1 : 0);
                }
            });

            /* 地图中心移至第一个经销商 */
            MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(mDlrList.get(0).getmLatLng()).zoom(15).build());
            // Centres on the first dealer in reply order, which is not necessarily the nearest
            // after the sort above.
            mBaiduMap.setMapStatus(newMapStatus);
            mSearchResult = new SpotSearchResult();
            // Runs after markers exist, so the list button becomes visible whenever there is at
            // least one dealer.
            this.showSearchResult(false);

        }

    }

    private void showSearchResult(boolean scrollToFirstSpot) {
        // An empty list hides the button, so the list screen can only be opened with results.
        if (searchList.size() > 0) {
            this.buttonSpotList.setVisibility(View.VISIBLE);
        } else {
            this.buttonSpotList.setVisibility(View.GONE);
        }
    }

    private void showSpotDetail(HashMap<String, String> spot) {
        // Opens the detail form with gotoNextForm and no "type" entry, unlike the marker-tap path.
        FormItem formItemTarget = new FormItem("der-search-shopinfo");
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItemTarget);
        params.putSerializable("select-shop", spot);
        ActivityFactory.getInstance().gotoNextForm(this, params);
    }

    @Override
    public void onClick(View view) {
        // The base class still sees every click before the ids below are handled.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ButtonMyLocation:
                // The first press starts continuous tracking and sets mboo false; the next press
                // stops it, so presses alternate between the two branches.
                if(mboo){
                    isFirstLoc = true;
                    mBaiduMap.setMyLocationEnabled(true);

                    mBaiduMap.setMyLocationEnabled(true);
                    // A new client is made on each start; the previous one was stopped and had its
                    // listener removed on the earlier press.
                    mLocClient = new LocationClient(this);
                    //通过LocationClient发起定位请求
                    //注册监听函数
                    mLocClient.registerLocationListener(myListener);
                    option = new LocationClientOption();
                    option.setOpenGps(true); // 打开GPS

                    //使用百度09坐标系
                    option.setCoorType("bd09ll");
                    // Requests a fix every 1000 ms until the client is stopped.
                    option.setScanSpan(1000);
                    //设置定位参数
                    mLocClient.setLocOption(option);
                    //启动定位
                    mLocClient.start();
                    buttonMyLocation.setBackgroundResource(R.drawable.map_center2);
                    mboo = false;
                }else{
                    mLocClient.unRegisterLocationListener(myListener);
                    mLocClient.stop();
                    buttonMyLocation.setBackgroundDrawable(buttonBackground);
                    mboo = true;
                }
                break;
            case R.id.ButtonSpotList:
                if (this.searchList != null && this.searchList.size() > 0) {
                    // リスト形式画面に切り替え
                    FormItem formItemTarget = new FormItem("dlrsearch-nearlist");
                    Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formItemTarget);
                    // The cast holds because searchList is created as an ArrayList and only filled
                    // in place.
                    params.putSerializable("shop-list", (ArrayList<Map<String, String>>) searchList);
                    ActivityFactory.getInstance().gotoNextForm(this, params);
                }
                break;
            case R.id.nearmap_images_back:
                finish();

        }
    }


    @Override
    public void onTouch(MotionEvent arg0) {

    }
    /**
     * The empty map callbacks exist to satisfy the OnMapTouchListener and
     * OnMapStatusChangeListener interfaces.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus ms) {

        // While tracking is on, every finished pan or zoom snaps the map back to mLatLng. mLatLng
        // is the point used for the shop search until the first tracking fix replaces it.
        if(!mboo){
            mBaiduMap.setMapStatus(
                    MapStatusUpdateFactory.newLatLng(mLatLng));
        }
    }

    private void handleInfo(int res, String AuditMessage) {}

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Logged at error level on every fix, once a second while tracking runs.
            Log4z.error("onReceiveLocation");
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // The heading is fixed at 100 degrees, not taken from the fix; accuracy comes from the
            // fix radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every fix moves the location dot, but only the first fix after a start moves the
            // camera.
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // The first tracking fix replaces the search point, so later snap-backs use this
                // position, not the one the dealers were searched around.
                mLatLng = ll;
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                // Enabling here also covers starts before setShopInfo has enabled the button.
                buttonMyLocation.setEnabled(true);
            }
        }

        /**
         * Not an interface override; it does nothing.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /* 监视控制条控制画面 */
    private class WatchDog extends Thread {

        /**
         * WatchDog wakes every 1000 ms and expires once 3000 ms have passed since the last zoom
         * tap.
         */
        private static final long PERIOD = 3000;
        private static final int CHECK_INTERVAL = 1000;
        private Handler handler = null;

        public WatchDog(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            boolean expired = false;
            // At least one sleep always happens; interrupts are ignored. With a tap at t=0, the
            // checks at 1000 and 2000 continue and the one at 3000 ends the loop, since the test
            // uses >=.
            while (!expired) {
                try {
                    sleep(CHECK_INTERVAL);
                } catch (InterruptedException e) {
                }
                if ((System.currentTimeMillis() - zoomControlsLastTapped) >= PERIOD) {
                    expired = true;
                }
            }
            // Sends a single message with what = 0 to the given handler when the wait ends.
            this.handler.sendMessage(Message.obtain(this.handler, 0, null));
        }
    }
}
