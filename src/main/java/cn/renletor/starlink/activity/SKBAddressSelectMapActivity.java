/*
 * Lets the user pick an address, either by dragging a Baidu map or by choosing a search
 * suggestion, and sends it on to a booking screen. onCreate wires the views, starts a
 * LocationClient in GetLocation, attaches a TextWatcher in getLocationListData and listens for map
 * drags. A drag redraws one marker at the map centre, and when the drag ends the centre is
 * reverse-geocoded. The resulting address is written into the search field, which fires the
 * watcher, requests suggestions and shows them in the RecyclerView. Picking a suggestion adds it
 * to a ten-entry history in shared preferences and starts the caller with the chosen text and
 * coordinates, using the fields bundle, jingdu and weidu filled in earlier.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.renletor.starlink.R;
import cn.renletor.starlink.account.MyLocationListener;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.adapter.ShowAddressAllDataAdapter;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.ConvertUtil;
import cn.renletor.starlink.util.skb.DistanceUtils;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.List;

public class SKBAddressSelectMapActivity extends BaseFormActivity implements Serializable {
    LocationClient mLocationClient;
    BaiduMap mBaiduMap;
    private MapView mMapView = null;
    private GeoCoder mCoder;
    private EditText sEdittext;
    private RecyclerView sListView;
    private Bundle bundle;
    private int stopInt = 0;
    /**
     * Starts true so that the first successful reverse-geocode result is not written into the
     * search field; every later result is.
     */
    private boolean isFirstLocation = true;
    /**
     * Assigned only on the first drag end and never updated afterwards, so it always holds that
     * first resting centre.
     */
    private LatLng lastLatLng;
    /**
     * jingdu is filled from the latitude callback and weidu from the longitude callback, and both
     * strings are handed to the suggestion adapter.
     */
    private String jingdu, weidu;
    private String stringAddress;
    private SuggestionSearch mSuggestionSearch;


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restored instance nothing below runs: no map, location client, geocoder or watcher
        // is set up.
        if (null != savedInstanceState) {
            return;
        }

        Bundle bundles = this.getIntent().getExtras();
        if (bundles != null) {
            // When there are no extras, bundle stays null and a dialog closes the page on OK;
            // getAddress guards against the null bundle.
            bundle = bundles.getBundle("formParams");
        } else {
            DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }

        mMapView = findViewById(R.id.bmapView);
        sListView = findViewById(R.id.showRcyclerView);
        sEdittext = findViewById(R.id.sousuoedit);

        ImageView imageView = findViewById(R.id.page_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView imageView1 = findViewById(R.id.imagebtnx);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sEdittext.setText("");
            }
        });

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        TextView textView = findViewById(R.id.text_skbselectaddress_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sListView.setVisibility(View.GONE);
            }
        });

        // GetLocation runs in both branches, so the client is already started when the request is
        // made; a grant for code 66 then triggers mLocationClient.restart() in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            GetLocation();
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 66);
        } else {
            GetLocation();
        }
        // From here on, every setText on sEdittext, including those made by the location and
        // geocode callbacks, starts a suggestion search.
        getLocationListData();

        mCoder = GeoCoder.newInstance();
        // Reverse-geocode results arrive in the geoCoderResultListener field, which decides
        // whether to put the address into the search field.
        mCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                LatLng latLng = mapStatus.target;
                Logger.e("纬度：" + latLng.latitude + "经度：" + latLng.longitude);
                // Clearing before adding keeps exactly one marker on the map, following the centre
                // while it moves.
                mBaiduMap.clear();
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.skb_vehicle_location);
                OverlayOptions options = new MarkerOptions().perspective(true).position(latLng).icon(bitmap);
                mBaiduMap.addOverlay(options);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                LatLng latLng = mapStatus.target;
                // The check uses exact double equality against the first resting point, so a
                // geocode is skipped only when the map stops exactly where it first stopped.
                if (null != lastLatLng) {
                    if ((lastLatLng.longitude == latLng.longitude) && (lastLatLng.latitude == latLng.latitude)) {

                    } else {
                        //逆地址编码
                        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                    }
                } else {
                    // The first drag end only records the position and draws the marker; it sends
                    // no reverse-geocode request.
                    lastLatLng = latLng;
                    mBaiduMap.clear();
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.skb_vehicle_location);
                    OverlayOptions options = new MarkerOptions().perspective(true).position(latLng).icon(bitmap);
                    mBaiduMap.addOverlay(options);
                }

            }
        });
    }

    OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            // Null or failed results return before isFirstLocation is cleared, so the result that
            // gets skipped is the first successful one.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            if (!isFirstLocation){
                String string =  result.getAddress();
                Logger.e("详细地址"+string);
                // Writing the address here fires afterTextChanged, which sends a suggestion search
                // for the same text.
                sEdittext.setText(string);
            }
            isFirstLocation = false;
        }
    };

    // 页面销毁后不再使用定位功能
    @Override
    public void onDestroy() {
        // Location and searches are released before the map; mMapView is set to null afterwards so
        // the null checks in onResume and onPause skip it.
        super.onDestroy();
        if (mLocationClient != null)
            mLocationClient.stop();
        if (mCoder != null)
            mCoder.destroy();
        if (mSuggestionSearch != null)
            mSuggestionSearch.destroy();
        if (null != mBaiduMap) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置标题栏
        setTabMenuBarSKB();
        //在activity执行onResume时执行mMapView. onResume ()，重新绘制加载地图
        if (null != mMapView) {
            mMapView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，暂停地图的绘制
        if (null != mMapView) {
            mMapView.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 66:
                // mLocationClient is non-null here because GetLocation already ran in onCreate
                // before the request was made; on denial only a toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationClient.restart();

                } else {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    //定位的方法
    public void GetLocation() {
        // 定位初始化
        mLocationClient = new LocationClient(this);

        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with GPS, bd09ll coordinates, a scan span of 1000 for repeated fixes,
        // and address lookup so that getAddress receives text.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);

        //设置locationClientOption
        mLocationClient.setLocOption(option);

        //注册LocationListener监听器
        MyLocationListener myLocationListener = new MyLocationListener(mMapView, mLocationClient);
        // The listener is given both the map view and the client; its Jk callbacks are attached
        // after start().
        mLocationClient.registerLocationListener(myLocationListener);
        //开启定位
        mLocationClient.start();
        myLocationListener.setJk(new MyLocationListener.Jk() {
            @Override
            public void getLatitude(String Latitude) {
                jingdu = Latitude;
            }

            @Override
            public void getLongitude(String Longitude) {
                weidu = Longitude;

                // Both strings are parsed with 0.0 as the fallback for unparsable text, then
                // measured against a fixed pair of coordinates.
                double endLo = ConvertUtil.convertToDouble(weidu, 0.0);
                double endLa = ConvertUtil.convertToDouble(jingdu, 0.0);
                DistanceUtils.getDistance(endLa, endLo, 116.380000, 39.900000);
            }

            @Override
            public void getAddress(String address) {
                // The fallback text is used both when the address is null and when it is the
                // literal string "null".
                if (null != address && !address.equals("null")) {
                    stringAddress = address;
                } else {
                    stringAddress = "北京天安门";
                }
                // A non-empty mAddress passed in by the caller takes priority over the located
                // address for the field's text.
                String string = null != bundle ? bundle.getString("mAddress") : null;
                if (null != string && !string.equals("")) {
                    sEdittext.setText(string);
                } else {
                    sEdittext.setText(stringAddress);
                }
                if (stopInt == 0) {
                    stopInt++;
                }

                Log.e("---data", "getAddress: " + stringAddress);
            }
        });
    }

    public void getLocationListData() {
        sEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable stredit) {

                // Each edit destroys the previous SuggestionSearch and makes a new one, so only
                // the newest request still has a listener; onDestroy releases the last one.
                if (mSuggestionSearch != null) {
                    mSuggestionSearch.destroy();
                }
                mSuggestionSearch = SuggestionSearch.newInstance();
                // 设置suggestion搜索结果监听者(见下方)
                OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

                    @Override
                    public void onGetSuggestionResult(SuggestionResult res) {
                        //获取在线建议检索结果
                        List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
                        // An empty or null result leaves the list as it was, whether hidden or
                        // still showing earlier results.
                        if (allSuggestions == null || allSuggestions.size() == 0) {

                        } else {
                            sListView.setVisibility(View.VISIBLE);
                            ShowAddressAllDataAdapter adapter = new ShowAddressAllDataAdapter(getApplicationContext(), allSuggestions, jingdu, weidu);
                            // A single-column vertical staggered grid behaves as a plain list;
                            // each result set gets a new adapter and layout manager.
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            sListView.setLayoutManager(staggeredGridLayoutManager);
                            sListView.setAdapter(adapter);

                            adapter.setJk(new ShowAddressAllDataAdapter.Jk() {
                                @Override
                                public void addressData(String s, double longitude, double latitude) {
                                    // useredittext picks the target screen: "1" opens the service
                                    // appointment, while "0" or any other value opens the lending
                                    // car screen; when it is null, nothing is saved or started.
                                    String useString = bundle.getString("useredittext");
                                    if (null == useString) {
                                        return;
                                    }
                                    Intent intent;
                                    if (useString.equals("0")) {
                                        intent = new Intent(SKBAddressSelectMapActivity.this, SkbLendingCarActivity.class);
                                    } else if (useString.equals("1")) {
                                        intent = new Intent(SKBAddressSelectMapActivity.this, SkbServiceAppointmentActivity.class);
                                    } else {
                                        intent = new Intent(SKBAddressSelectMapActivity.this, SkbLendingCarActivity.class);
                                    }
                                    // With CLEAR_TOP plus SINGLE_TOP, an instance of the target
                                    // already in the task is brought to front with activities
                                    // above it finished, and it receives this intent instead of
                                    // being recreated.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    String useStateString = bundle.getString("state");
                                    if (null != useStateString) {
                                        intent.putExtra("state", useStateString);
                                    }
                                    intent.putExtra("data", s);
                                    // Here the extra "jingdu" carries the longitude and "weidu"
                                    // the latitude from the adapter callback.
                                    intent.putExtra("jingdu", longitude);
                                    intent.putExtra("weidu", latitude);

                                    // The JSON text of these three values is both the stored
                                    // history entry and the key used to detect duplicates.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("data", s);
                                    jsonObject.put("jingdu", longitude);
                                    jsonObject.put("weidu", latitude);

                                    //去保存最新十条
                                    String searchHistoryString = SharedPreferencesSKB.ReadSharedPreferences(SKBAddressSelectMapActivity.this, SKBMyAccounts.mPhone + "Address", SKBMyAccounts.mPhone + "Address1");

                                    // History is stored per phone number under the key
                                    // SKBMyAccounts.mPhone + "Address"; when the read returns
                                    // null, null is written back unchanged.
                                    if (null != searchHistoryString) {
                                        if (searchHistoryString.equals("")) {
                                            searchHistoryString = jsonObject.toString();
                                        } else {
                                            // An identical pick already present as JSON text is
                                            // not appended again; otherwise it is appended with
                                            // "|" as the separator.
                                            if (!searchHistoryString.contains(jsonObject.toString())) {
                                                searchHistoryString = searchHistoryString + "|" + jsonObject.toString();
                                                String tempStr = "";
                                                String[] tempValue = searchHistoryString.split("\\|");
                                                if (tempValue.length > 10) {

                                                    // Keeps the newest ten entries: with 11 entries the
                                                    // loop runs i from 1 to 10, dropping index 0, the
                                                    // oldest.
                                                    for (int i = tempValue.length - 10; i < tempValue.length; i++) {
                                                        if (i == tempValue.length - 10) {
                                                            tempStr = tempValue[i];
                                                        } else {
                                                            tempStr = tempStr + "|" + tempValue[i];
                                                        }
                                                    }
                                                    searchHistoryString = tempStr;
                                                }
                                            }
                                        }
                                    }
                                    // The history is written back even when unchanged, before the
                                    // target screen starts.
                                    SharedPreferencesSKB.WriteSharedPreferences(searchHistoryString, SKBAddressSelectMapActivity.this, SKBMyAccounts.mPhone + "Address", SKBMyAccounts.mPhone + "Address1");

                                    startActivity(intent);
                                }

                                @Override
                                public void addressData(String s) {

                                }
                            });
                        }
                    }
                };

                mSuggestionSearch.setOnGetSuggestionResultListener(listener);

                // The suggestion search is limited to one fixed city; the "" + prefix turns the
                // edited text into a String keyword.
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .city("沈阳")
                        .keyword("" + stredit.toString()));
            }
        });
    }
}
