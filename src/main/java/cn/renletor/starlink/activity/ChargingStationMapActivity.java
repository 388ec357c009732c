/*
 * Shows charging stations on a Baidu map around the car, lets the user search for a destination
 * and plan a driving route, and then lists the stations along that route. resetControls wires up
 * the views, map, location client, suggestion search, geocoder and popups, then calls initMapData.
 * That method sends an E8035 request, and its main-thread handler parses the XML reply into
 * SearchStationData, draws station clusters and places the car marker. Zooming out to
 * regionalAggregationLevel or below swaps the station clusters for per-region count markers
 * fetched by an E8031 request. Picking a suggestion and confirming it runs a driving search, and
 * the first route of that search feeds searchStationByPath, which sends an E8027 request. The
 * shared flags setThroughPoint, isSearch, isRegionalAggregation and infoWindowShowing decide
 * whether a finished map move reloads stations, switches to region markers or does nothing.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.camera.CameraCheck;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.fragment.DrivingRouteOverlay;
import cn.renletor.starlink.mapapi.clusterutil.clustering.Cluster;
import cn.renletor.starlink.mapapi.clusterutil.clustering.ClusterItem;
import cn.renletor.starlink.mapapi.clusterutil.clustering.ClusterManager;
import cn.renletor.starlink.mapapi.clusterutil.ui.IconGenerator;
import cn.renletor.starlink.mapapi.clusterutil.ui.SquareTextView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.NavigationBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.RegionalAggregationBean;
import cn.renletor.starlink.util.SearchStationData;
import cn.renletor.starlink.util.TableBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.vehicle.utils.ImportantHintDialog;
import cn.renletor.starlink.view.DestinationPopupWindow;
import cn.renletor.starlink.view.MapFiltratePopupWindow;
import cn.renletor.starlink.view.MapInfoPopupWindow;
import cn.renletor.starlink.view.MapStationDetailPopupWindow;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnMapLoadedCallback so that onMapLoaded can re-apply mMapStatus once the map is
 * ready. All setup happens in the resetControls override, not in onCreate.
 */
public class ChargingStationMapActivity extends BaseFormActivity implements BaiduMap.OnMapLoadedCallback {

    /**
     * Obtained from mMapView in initMapControls. onDestroy sets it back to null, so it is only
     * usable between those two points.
     */
    private BaiduMap mBaiduMap;
    private TextureMapView mMapView;
    private TextView tv_scan_code, tv_ev_distance_ac;

    /**
     * Assigned only in addCityMaker, where it records targetLatLng and the current zoom.
     * initMapLocation and onMapLoaded animate to whatever it holds at that time.
     */
    private MapStatus mMapStatus;
    private UiSettings mUiSettings;
    private LocationClient mLocationClient;
    /**
     * Remaining electric range in kilometres as a string, taken from the PositionInfo of each
     * E8035 reply. It is parsed as a double and multiplied by 1000 wherever it is compared with
     * route lengths in metres.
     */
    private String evTravelableDistance;
    /**
     * Range in metres, for example "150" becomes 150000.0. It stays null until a reply carries a
     * non-empty range; once set, addCarMaker draws a circle of this radius around the car.
     */
    private Double distance;
    /**
     * carLatLng is converted from GPS to Baidu coordinates on each E8035 reply. destinationLatLng
     * comes from the chosen suggestion. currentLatLng is the centre recorded after the last
     * station load and is compared in mapZoomChange. targetLatLng is the latest map centre and is
     * sent as CENTERLAT/CENTERLNG.
     */
    private LatLng carLatLng, destinationLatLng, currentLatLng, targetLatLng;

    /**
     * stationDetailPopupWindow is never assigned in this class. searchPopupWindow and
     * searchResultPopupWindow are rebuilt on each show, so these fields always point at the most
     * recent instance.
     */
    private PopupWindow stationDetailPopupWindow, searchPopupWindow, searchResultPopupWindow;
    private View searchResultPopupView;
    private TranslateAnimation searchResultAnimation;
    private RecyclerView rv_search_list;
    /**
     * The suggestion list is shared by reference with addressSearchAdapter until a suggestion
     * result replaces it through setList. Clearing it therefore also empties the adapter's data.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionInfoList;
    private SuggestionSearch mSuggestionSearch;
    private AddressSearchAdapter addressSearchAdapter;
    /**
     * The suggestion the user picked last. Its key, city and district feed the result popup, the
     * destination popup and the navigation bean built in toChargingStationDetail.
     */
    private SuggestionResult.SuggestionInfo suggestionInfo;

    /**
     * Becomes true once a destination is confirmed. From then on it blocks zoom-driven reloads in
     * mapZoomChange and makes filter changes and station details use the planned route.
     */
    private boolean setThroughPoint = false;
    /**
     * isRegionalAggregation tells whether region markers are currently shown. isFirstAggregation
     * records that E8031 was requested at least once, so later zoom-outs can reuse aggregationList
     * instead of sending the request again.
     */
    private boolean isRegionalAggregation = false, isFirstAggregation = false;
    /**
     * Zoom 14 is used when centring on the car or the destination. Any zoom at or below 13
     * switches mapZoomChange into region-aggregation mode, so 13.5 still shows stations and 13.0
     * shows regions.
     */
    private static final float carLevel = 14;
    private static final float destinationLevel = 14;
    private static final float regionalAggregationLevel = 13;

    /**
     * The placeholder start name stays in place until a reverse-geocode result replaces it.
     * addCarMaker starts that lookup each time it draws the car.
     */
    private String carAddress = "起点", carCity;
    private RoutePlanSearch mSearch;
    /**
     * Every one of these views except iv_back is hidden and restored together by hideMapButton and
     * showMapButton.
     */
    private ImageView iv_back, iv_search, iv_location, iv_filtrate, iv_route_information, iv_recharge_record;
    private RelativeLayout rel_title_bar;
    private MapFiltratePopupWindow mapFiltratePopupWindow;
    private MapInfoPopupWindow mapInfoPopupWindow;
    private MapStationDetailPopupWindow mapStationDetailPopupWindow;
    private DestinationPopupWindow destinationPopupWindow;
    /**
     * The last finished map status, written at the start of each mapZoomChange. initMapData and
     * the filter confirm handler read its target and zoom.
     */
    private MapStatus currentMapStatus;
    /**
     * A new manager is created on each addChargingStationMaker or addCityMaker call, replacing the
     * previous one as the map's status-change and marker-click listener.
     */
    private ClusterManager<StationClusterItem> mClusterManager;
    private ClusterManager<CityClusterItem> mCityClusterManager;
    private InfoWindow mInfoWindow;
    private GeoCoder mCoder;
    private DrivingRouteLine drivingRouteLine;
    /**
     * Holds the single destination marker so that addDestinationMaker can remove it before adding
     * a new one.
     */
    private Overlay destinaOverlay;
    /**
     * Both lists are created together with their cluster managers. The null checks elsewhere test
     * the manager, which is safe because each list is assigned in the same method that creates its
     * manager.
     */
    private List<StationClusterItem> stationItems;
    private List<CityClusterItem> cityItems;
    /**
     * The station whose marker was tapped last. The single-argument prepareNextFormParams reads
     * its id when opening the appraisal form.
     */
    private SearchStationData.Data.StationInfos stationInfo;
    /**
     * A JSON string from the filter popup, converted into XML tags in each station request. An
     * empty or null value means no filter, which also lets a PHEV car send the AC tag.
     */
    private String filtrateData = "";
    /**
     * Cached operator list. Once it is non-null, the filter button opens the popup without sending
     * another E8038 request.
     */
    private List<TableBean.Table> tables;
    /**
     * Cached region data from the last successful E8031 reply, redrawn on later zoom-outs.
     */
    private List<RegionalAggregationBean.Data.AggregationBean> aggregationList;
    /**
     * The marker hidden while its info window is shown. The detail popup's dismiss callback makes
     * it visible again.
     */
    private Marker stationMarker;
    /**
     * infoWindowShowing stops mapZoomChange from reloading while the map centres on a tapped
     * station, and any map touch clears it. isSearch mirrors the last initMapData argument until
     * the destination popup is dismissed.
     */
    private boolean infoWindowShowing = false, isSearch = false;
    /**
     * Marker titles that the marker-click listeners compare to tell the car and destination
     * markers apart from station markers.
     */
    private static final String carTag = "Car", destinationTag = "Destination";
    /**
     * Lets mapZoomChange skip the first reload it would otherwise trigger, so the initial camera
     * move after loading does not fetch stations a second time.
     */
    private boolean isInitMap = true;
    private boolean isPhevCar = false;
    /**
     * Makes the PHEV hint dialog appear at most once per activity instance.
     */
    private boolean isShowDialog = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads isPhevCar from the nested "formParams" bundle before initPopupWindow, which passes it
     * to the filter popup's constructor. The init calls are ordered by dependency: views before
     * the map, the map before location and listeners, and the geocoder and popups before any reply
     * can use them. Replies arrive through main-looper handlers, so none can run before this
     * method returns and mSearch has been created.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle = bundle.getBundle("formParams");
            if (bundle != null) {
                isPhevCar = bundle.getBoolean("isPhevCar", false);
            }
        }
        initView();
        initMapControls();
        initMapLocation();
        initSuggestionSearch();
        initGeoCode();
        initPopupWindow();
        initMapData(true, false, false);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
    }

    /**
     * Builds the filter, destination, map-info and station-detail popups. Their callbacks drive
     * reloads and route searches on this activity.
     */
    private void initPopupWindow() {
        mapFiltratePopupWindow = new MapFiltratePopupWindow(this, new MapFiltratePopupWindow.PopupListener() {
            @Override
            public void back() {
                showMapButton();
            }

            @Override
            public void confirm(String filtrateData) {
                ChargingStationMapActivity.this.filtrateData = filtrateData;
                if (setThroughPoint && drivingRouteLine != null) {
                    searchStationByPath(drivingRouteLine, false);
                } else {
                    if (currentMapStatus != null && currentMapStatus.zoom <= regionalAggregationLevel) {
                        initMapData(false, false, true);
                    } else {
                        initMapData(false, false, false);
                    }
                }
                showMapButton();
            }
        }, isPhevCar);
        destinationPopupWindow = new DestinationPopupWindow(this, new DestinationPopupWindow.PopupListener() {
            @Override
            public void confirm() {
                mBaiduMap.clear();
                if (mClusterManager != null) {
                    mClusterManager.clearItems();
                    stationItems.clear();
                }
                if (mCityClusterManager != null) {
                    mCityClusterManager.clearItems();
                    cityItems.clear();
                }
                setThroughPoint = true;
                PlanNode stNode = PlanNode.withLocation(carLatLng);
                PlanNode enNode = PlanNode.withLocation(destinationLatLng);
                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
            }

            @Override
            public void dismiss() {
                isSearch = false;
                showMapButton();
            }
        });
        mapInfoPopupWindow = new MapInfoPopupWindow(this);
        mapStationDetailPopupWindow = new MapStationDetailPopupWindow(this, new MapStationDetailPopupWindow.PopupListener() {
            @Override
            public void addComment(SearchStationData.Data.StationInfos stationInfo) {
                mBaiduMap.hideInfoWindow();
                infoWindowShowing = false;
                FormItem nextFormItem = new FormItem("charging_appraise");
                Bundle formParams = prepareNextFormParams(nextFormItem);
                ActivityFactory.getInstance().gotoNextForm(ChargingStationMapActivity.this, formParams);
                // Page-view tracking through Piwik is sent only when AppMain.onOff is "1". The
                // same guard wraps every tracking call in this class.
                if (AppMain.onOff.equals("1")) {
                    org.piwik.sdk.extra.TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanjiansuo/chongdianzhanjiansuo-tianjiapingjia")).title("chongdianzhanjiansuo-tianjiapingjia").dimension(2, "chongdianzhanjiansuo-tianjiapingjia").with(getTracker());
                }
            }

            @Override
            public void toDetail(SearchStationData.Data.StationInfos stationInfo) {
                mBaiduMap.hideInfoWindow();
                infoWindowShowing = false;
                toChargingStationDetail(stationInfo);
                if (AppMain.onOff.equals("1")) {
                    org.piwik.sdk.extra.TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanjiansuo/chongdianzhanjiansuo-chongdianzhanxiangqing")).title("chongdianzhanjiansuo-chongdianzhanxiangqing").dimension(2, "chongdianzhanjiansuo-chongdianzhanxiangqing").with(getTracker());
                }
            }

            @Override
            public void dismiss() {
                mBaiduMap.hideInfoWindow();
                stationMarker.setVisible(true);
            }
        });
    }

    /**
     * Routes every clickable control to this activity's onClick.
     */
    private void initView() {
        mMapView = (TextureMapView) findViewById(R.id.map_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_ev_distance_ac = (TextView) findViewById(R.id.tv_ev_distance_ac);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        rel_title_bar = (RelativeLayout) findViewById(R.id.rel_title_bar);
        tv_scan_code = (TextView) findViewById(R.id.tv_scan_code);
        tv_scan_code.setOnClickListener(this);
        iv_route_information = (ImageView) findViewById(R.id.iv_route_information);
        iv_route_information.setOnClickListener(this);
        iv_recharge_record = (ImageView) findViewById(R.id.iv_recharge_record);
        iv_recharge_record.setOnClickListener(this);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_location.setOnClickListener(this);
        iv_filtrate = (ImageView) findViewById(R.id.iv_filtrate);
        iv_filtrate.setOnClickListener(this);
    }

    /**
     * Disables the compass, zoom buttons and overlooking (tilt) gestures, keeps the scale bar, and
     * starts at zoom 14.
     */
    private void initMapControls() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mMapView.showScaleControl(true);
        mMapView.showZoomControls(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(destinationLevel);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // Any touch marks the info window as gone, so the next finished move after a drag may
        // reload stations.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                infoWindowShowing = false;
            }
        });
    }

    /**
     * Requests bd09ll coordinates with GPS and device direction, rescanning every 5000 ms.
     */
    private void initMapLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setNeedDeviceDirect(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        // This listener is replaced once a ClusterManager becomes the status-change listener.
        // Those managers override onMapStatusChangeFinish to call mapZoomChange, so zoom handling
        // continues after markers are drawn.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mapZoomChange(mapStatus);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

        });
    }

    /**
     * Decides what a finished map move reloads. It always records the status and centre first, so
     * later requests use the new centre even in route or search mode, where it returns early. At
     * zoom 13 or below, only the first transition redraws the car and region markers, while
     * station clusters are cleared on every such move. Above 13 it clears region clusters and
     * reloads stations only when no info window is open and the centre has moved from
     * currentLatLng.
     */
    private void mapZoomChange(MapStatus mapStatus) {
        currentMapStatus = mapStatus;
        targetLatLng = mapStatus.target;
        if (setThroughPoint || isSearch) {
            return;
        }
        if (mapStatus.zoom <= regionalAggregationLevel) {
            if (!isRegionalAggregation) {
                isRegionalAggregation = true;
                mBaiduMap.clear();
                addCarMaker(carLatLng);
                // Sends the E8031 request if it was never sent or if no list has arrived yet, for
                // example after a failed reply. Otherwise it redraws the cached list.
                if (!isFirstAggregation || aggregationList == null) {
                    isFirstAggregation = true;
                    getRegionalAggregation();
                } else {
                    addCityMaker(aggregationList);
                }
            }
            if (mClusterManager != null) {
                mClusterManager.clearItems();
                stationItems.clear();
            }
        } else {
            // Dropping back above the threshold only resets the mode flag. The region overlays
            // themselves disappear when the next station load calls mBaiduMap.clear.
            if (isRegionalAggregation) {
                isRegionalAggregation = false;
            }
            if (mCityClusterManager != null) {
                mCityClusterManager.clearItems();
                cityItems.clear();
            }
            // Returning while an info window is open stops the centring animation on a tapped
            // station from triggering a reload, which would clear the map under that window.
            if (!infoWindowShowing && currentMapStatus.target != null && currentLatLng != null) {
                // Exact double comparison, so any shift of the centre from the last loaded point
                // counts as a move.
                if (currentMapStatus.target.longitude != currentLatLng.longitude || currentMapStatus.target.latitude != currentLatLng.latitude) {
                    // The first qualifying move only flips isInitMap. Every later one reloads
                    // stations around the new centre at the current zoom.
                    if (!isInitMap) {
                        initMapData(false, false, false);
                    } else {
                        isInitMap = false;
                    }
                }
            } else {
                return;
            }
        }
    }

    private void initGeoCode() {
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
    }

    /**
     * The forward-geocode result is not used. A successful reverse-geocode result updates
     * carAddress and carCity, which become the start-point name in navigation data.
     */
    OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.getLocation() == null) {
                return;
            }
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            } else {
                carAddress = result.getAddress();
                carCity = result.getAddressDetail().city;
            }
        }
    };

    private void initSuggestionSearch() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResultListener);
        suggestionInfoList = new ArrayList<>();
    }

    /**
     * Replaces the list with the new suggestions, shows the list view and hands the list to the
     * adapter. A later dismiss or empty text clears this same list object.
     */
    OnGetSuggestionResultListener suggestionResultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            suggestionInfoList = res.getAllSuggestions();
            rv_search_list.setVisibility(View.VISIBLE);
            addressSearchAdapter.setList(suggestionInfoList);
            addressSearchAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Re-applies the status stored in mMapStatus once the map has loaded.
     */
    @Override
    public void onMapLoaded() {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    OnGetRoutePlanResultListener routePlanResultListener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        // Uses only the first returned route and sums its step lengths in metres. If that sum
        // exceeds the range (the string in kilometres times 1000), a notice dialog appears. For
        // example, a 180000 m route against "150" (150000 m) shows it. The route-based station
        // search runs either way with isFist true. A result with no routes leaves the cleared map
        // as it is.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            if (result != null && result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                drivingRouteLine = result.getRouteLines().get(0);
                List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
                double distance = 0;
                for (DrivingRouteLine.DrivingStep drivingStep : allStep) {
                    distance += drivingStep.getDistance();
                }
                if (distance > Double.parseDouble(evTravelableDistance) * 1000) {
                    DialogHint.showEConnectMessageDialog(ChargingStationMapActivity.this, new DialogHint.EConnectOnClickListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, "0E8037", "目的地已超出剩余电量可行驶距离。已为您推荐行驶路线附近的充电站。§确定");
                }
                searchStationByPath(drivingRouteLine, true);
            }
        }

        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    /**
     * super.onClick runs first, then Utils.isFastClick gates the rest. Every button below is
     * ignored whenever it returns false.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                showSearchPopupWindow("");
                hideMapButton();
                if (AppMain.onOff.equals("1")) {
                    org.piwik.sdk.extra.TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanjiansuo/chongdianzhanjiansuo-sousuo")).title("chongdianzhanjiansuo-sousuo").dimension(2, "chongdianzhanjiansuo-sousuo").with(getTracker());
                }
                break;
            case R.id.iv_route_information:
                mapInfoPopupWindow.showPopupWindow();
                if (AppMain.onOff.equals("1")) {
                    org.piwik.sdk.extra.TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanjiansuo/chongdianzhanjiansuo-dituxinxi")).title("chongdianzhanjiansuo-dituxinxi").dimension(2, "chongdianzhanjiansuo-dituxinxi").with(getTracker());
                }
                break;
            case R.id.tv_scan_code:
                // From API 23 on, the runtime permission helper checks the camera permission;
                // older versions use CameraCheck instead. In both cases the scanner form opens
                // only when permission is present and Utils.isFastClickTwo passes.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!PermissionHelp.checkPermission(ChargingStationMapActivity.this, 0)) {
                        PermissionHelp.requestPermission(ChargingStationMapActivity.this, 0, "相机权限", null);
                    } else {

                        if (Utils.isFastClickTwo()) {
                            FormItem nextFormItem = new FormItem("qrcode_capture");
                            Bundle formParams = prepareNextFormParams(nextFormItem);
                            ActivityFactory.getInstance().gotoNextForm(ChargingStationMapActivity.this, formParams);
                        }
                    }
                } else {
                    if (!CameraCheck.isHaveCameraPermission()) {
                        PermissionHelp.requestPermission(ChargingStationMapActivity.this, 0, "相机权限", null);
                    } else {
                        if (Utils.isFastClickTwo()) {
                            FormItem nextFormItem = new FormItem("qrcode_capture");
                            Bundle formParams = prepareNextFormParams(nextFormItem);
                            ActivityFactory.getInstance().gotoNextForm(ChargingStationMapActivity.this, formParams);
                        }
                    }
                }
                if (AppMain.onOff.equals("1")) {
                    org.piwik.sdk.extra.TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanjiansuo/chongdianzhanjiansuo-saomachongdian")).title("chongdianzhanjiansuo-saomachongdian").dimension(2, "chongdianzhanjiansuo-saomachongdian").with(getTracker());
                }
                break;
            case R.id.iv_recharge_record:
                FormItem nextFormItem = new FormItem("charging_record");
                gotoNextForm(nextFormItem);
                if (AppMain.onOff.equals("1")) {
                    org.piwik.sdk.extra.TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanjiansuo/chongdianzhanjiansuo-chongdianjilu")).title("chongdianzhanjiansuo-chongdianjilu").dimension(2, "chongdianzhanjiansuo-chongdianjilu").with(getTracker());
                }
                break;
            // Clears station clusters and animates to the car at zoom 14. The finished move then
            // goes through mapZoomChange, which reloads stations around the car.
            case R.id.iv_location:
                if (mClusterManager != null) {
                    mClusterManager.clearItems();
                    stationItems.clear();
                }
                LatLng latLng = new LatLng(carLatLng.latitude, carLatLng.longitude);
                MapStatus.Builder builder = (new MapStatus.Builder()).zoom(carLevel).target(latLng);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            // Uses the cached operator list if one exists. Otherwise it fetches the list with
            // getOperatorList, which shows the popup itself once the reply arrives.
            case R.id.iv_filtrate:
                if (tables != null) {
                    hideMapButton();
                    mapFiltratePopupWindow.showPopupWindow(tables);
                } else {
                    getOperatorList();
                }
                if (AppMain.onOff.equals("1")) {
                    org.piwik.sdk.extra.TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanjiansuo/chongdianzhanjiansuo-shaixuan")).title("chongdianzhanjiansuo-shaixuan").dimension(2, "chongdianzhanjiansuo-shaixuan").with(getTracker());
                }
                break;
        }
    }

    /**
     * The scanner form gets ScanType 1. Every other form opened through this override gets
     * fromWhere "1", isAppraised false and, once a station has been tapped, its stationId.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem nextFormItem) {
        Bundle bundle = super.prepareNextFormParams(nextFormItem);
        if (nextFormItem.getAction().equals("qrcode_capture")) {
            bundle.putInt("ScanType", 1);
        } else {
            bundle.putString("fromWhere", "1");
            if (stationInfo != null) {
                bundle.putString("stationId", stationInfo.getStationId());
            }
            bundle.putBoolean("isAppraised", false);
        }
        return bundle;
    }

    /**
     * Loads stations around targetLatLng and repositions the camera. isFirst centres on the car,
     * isSearch adds the destination and its popups, and isFiltrate resets to zoom 14 at the
     * current centre. The isSearch argument is copied into the field before the request so that
     * mapZoomChange stops reloading during a search.
     */
    private void initMapData(final boolean isFirst, final boolean isSearch, final boolean isFiltrate) {
        ChargingStationMapActivity.this.isSearch = isSearch;
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Only msg.what 0 carries a reply string. Any other value is ignored without a
                // dialog.
                if (msg.what == 0) {
                    String data = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (data.equals("0E8000")) {
                        // Forces data and PositionInfo to objects and stationInfos to a list, so a
                        // reply with a single station still becomes a one-element list for Gson.
                        XmlToJson mXmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/data")
                                .forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceList("/SPML/e-ML/data/stationInfos")
                                .build();
                        EmlBean emlBean = new Gson().fromJson(mXmlToJson.toJson().toString(), EmlBean.class);
                        SearchStationData result = null;
                        try {
                            // Round-trips the EML part through Gson into SearchStationData. A
                            // parse failure leaves result null, so nothing is drawn and the camera
                            // does not move.
                            result = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), SearchStationData.class);
                        } catch (Exception e) {

                        }
                        if (result != null) {
                            result.setCode(data);
                            mBaiduMap.clear();
                            // Stations are drawn only if the first entry has a latitude. The
                            // camera logic below still runs when the list is missing or empty.
                            if (result.getData() != null && result.getData().getStationInfos() != null && result.getData().getStationInfos().get(0).getStationLat() != null) {
                                addChargingStationMaker(result.getData().getStationInfos());
                            }
                            if (result.getPositionInfo() == null) {
                                return;
                            }
                            SearchStationData.PositionInfo positionInfo = result.getPositionInfo();
                            double Latitude = Double.parseDouble(positionInfo.getLatitude());
                            double Longitude = Double.parseDouble(positionInfo.getLongitude());

                            // The reply's car position is converted from GPS to Baidu coordinates
                            // before it is used for the marker, the range circle and routing.
                            CoordinateConverter converter = new CoordinateConverter()
                                    .from(CoordinateConverter.CoordType.GPS)
                                    .coord(new LatLng(Latitude, Longitude));
                            carLatLng = converter.convert();
                            evTravelableDistance = positionInfo.getEvTravelableDistance();
                            // An empty or missing range leaves distance and the range label
                            // unchanged, so the previous circle radius is still used.
                            if (evTravelableDistance != null && !"".equals(evTravelableDistance)) {
                                distance = Double.parseDouble(evTravelableDistance) * 1000;
                                tv_ev_distance_ac.setText(evTravelableDistance + "公里");
                            }

                            addCarMaker(carLatLng);
                            // After a filter change the camera stays on the current centre but
                            // resets to zoom 14.
                            if (isFiltrate) {
                                currentLatLng = currentMapStatus.target;
                                MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(currentMapStatus.target).zoom(destinationLevel).build());
                                mBaiduMap.setMapStatus(status);
                            } else {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                // Only the first load centres on the car. Later loads keep the
                                // current zoom and leave the target where it is.
                                if (isFirst) {
                                    currentLatLng = carLatLng;
                                    builder.target(carLatLng).zoom(carLevel);
                                } else {
                                    currentLatLng = currentMapStatus.target;
                                    float zoom = currentMapStatus == null ? carLevel : currentMapStatus.zoom;
                                    builder.zoom(zoom);
                                }
                                MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(builder.build());
                                mBaiduMap.setMapStatus(status);

                                // In search mode the destination marker is drawn and the camera
                                // animates to it at zoom 14. The suggestion field is set by
                                // addressSearchListener before this handler can run, because both
                                // run on the main thread.
                                if (isSearch) {
                                    currentLatLng = currentMapStatus.target;
                                    addDestinationMaker(destinationLatLng);
                                    MapStatus.Builder builders = new MapStatus.Builder().target(destinationLatLng).zoom(destinationLevel);
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builders.build()));

                                    showSearchResultPopupWindow(suggestionInfo.key);
                                    destinationPopupWindow.showPopupWindow(suggestionInfo);
                                }
                            }
                        }
                        // For PHEV cars a one-time hint appears after the first successful reply,
                        // even if parsing failed.
                        if (isPhevCar && isShowDialog) {
                            new ImportantHintDialog(ChargingStationMapActivity.this).showDialog("-您的车辆只支持交流充电\n-前往充电站前，请先确认充电桩种类等详细信息§确定", 0);
                            isShowDialog = false;
                        }
                    } else {
                        // Any non-success status shows the returned code in a dialog, and
                        // confirming it closes this activity.
                        DialogHint.showEConnectMessageDialog(ChargingStationMapActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, data, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        // The request is built as SEQ + FILE_NAME + DATA. DATA holds the centre tags, which are
        // sent only once targetLatLng is known, plus the filter tags.
        String sendData = "";
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String fileName = ChargingPileConnector.getInstance().addTag("FILE_NAME", "MAP_USERREGISTER");
        String lat_lng = "";
        if (targetLatLng != null) {
            String latitude = ChargingPileConnector.getInstance().addTag("CENTERLAT", targetLatLng.latitude + "");
            String longitude = ChargingPileConnector.getInstance().addTag("CENTERLNG", targetLatLng.longitude + "");
            lat_lng = latitude + longitude;
        }
        String filtrate = "";
        if (filtrateData != null && !filtrateData.equals("")) {
            filtrate = ChargingPileConnector.getXmlByMap(JSON.parseObject(filtrateData));
        }

        String data;
        // The AC tag is added only for PHEV cars when no filter is active. A user filter is sent
        // as it stands, without it.
        if (isPhevCar && filtrate.equals("")) {
            String ac = ChargingPileConnector.getInstance().addTag("AC", "1");
            data = ChargingPileConnector.getInstance().addTag("DATA", lat_lng + filtrate + ac);
        } else {
            data = ChargingPileConnector.getInstance().addTag("DATA", lat_lng + filtrate);
        }
        sendData += (seq + fileName + data);

        // Sent as E8035 through AsyncTaskManager, whose reply reaches mHandler on the main looper.
        AsyncTaskManager mgr = new AsyncTaskManager(ChargingStationMapActivity.this, "E8035", mHandler, true);
        mgr.execute(new String[]{sendData});
    }

    /**
     * Sends the planned route and asks for stations along it. The camera fits the whole route when
     * isFist is true or no map status is known. The local distance shadows the field: it sums the
     * route steps, while the field holds the car's range.
     */
    private void searchStationByPath(DrivingRouteLine drivingRouteLine, boolean isFist) {
        double distance = 0;
        String linePoints = "";
        List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
        // Takes only the first waypoint of each step, converted from COMMON, as a "lng,lat;" pair.
        // For example, steps starting at (39.90,116.40) and (39.92,116.45) with lengths 1200 and
        // 3400 produce LINE "116.4,39.9;116.45,39.92;" and a route DISTANCE of 4.6.
        for (DrivingRouteLine.DrivingStep drivingStep : allStep) {
            CoordinateConverter converter = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.COMMON)
                    .coord(drivingStep.getWayPoints().get(0));
            LatLng desLatLng = converter.convert();
            linePoints += desLatLng.longitude + "," + desLatLng.latitude + ";";
            distance += drivingStep.getDistance();
        }

        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Restores the buttons and closes every search popup before checking the reply, so
                // the UI returns to the map view even when the request fails.
                showMapButton();
                if (searchPopupWindow != null) {
                    searchPopupWindow.dismiss();
                }
                if (searchResultPopupWindow != null) {
                    searchResultPopupWindow.dismiss();
                }
                destinationPopupWindow.dismissPopupWindow();
                if (msg.what == 0) {
                    String data = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (data.equals("0E8000")) {
                        XmlToJson mXmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/data")
                                .forceClassForPath("/SPML/e-ML/PositionInfo")
                                .forceList("/SPML/e-ML/data/stationInfos")
                                .build();
                        EmlBean emlBean = new Gson().fromJson(mXmlToJson.toJson().toString(), EmlBean.class);
                        SearchStationData result = null;
                        try {
                            result = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), SearchStationData.class);
                        } catch (Exception e) {

                        }
                        if (result != null) {
                            result.setCode(data);
                            // Clears the map, then redraws the car, the destination and the
                            // stations before adding the route overlay, so the route line is drawn
                            // last.
                            mBaiduMap.clear();
                            addCarMaker(carLatLng);
                            addDestinationMaker(destinationLatLng);
                            try {
                                if (result.getData() != null && result.getData().getStationInfos() != null && result.getData().getStationInfos().size() > 0) {
                                    // A one-element list is drawn only when
                                    // ChargingPileConnector.isNotNullObject accepts its element.
                                    // That call can throw IllegalAccessException, which is caught
                                    // below.
                                    if (result.getData().getStationInfos().size() == 1) {
                                        if (ChargingPileConnector.isNotNullObject(result.getData().getStationInfos().get(0))){
                                            addChargingStationMaker(result.getData().getStationInfos());
                                        }
                                    } else {
                                        addChargingStationMaker(result.getData().getStationInfos());
                                    }
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                            overlay.setData(drivingRouteLine);
                            overlay.addToMap();
                            // Fits the map to the route, then re-centres on the midpoint of car
                            // and destination. For example, car (39.90,116.40) and destination
                            // (40.00,116.60) give a centre of (39.95,116.50).
                            if (isFist || currentMapStatus == null) {
                                overlay.zoomToSpan();
                                double lat = (carLatLng.latitude + destinationLatLng.latitude) / 2;
                                double lng = (carLatLng.longitude + destinationLatLng.longitude) / 2;
                                LatLng centerLatLng = new LatLng(lat, lng);
                                MapStatus.Builder builder = new MapStatus.Builder()
                                        .target(centerLatLng);
                                MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(builder.build());
                                mBaiduMap.setMapStatus(status);
                            } else {
                                MapStatus.Builder builders = new MapStatus.Builder();
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builders.build()));
                            }
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(ChargingStationMapActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, data, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        String seq = ChargingPileConnector.getInstance().addSEQ();
        String originLatTag = ChargingPileConnector.getInstance().addTag("ORIGINLAT", carLatLng.latitude + "");
        String originLngTag = ChargingPileConnector.getInstance().addTag("ORIGINLNG", carLatLng.longitude + "");
        String destinationLatTag = ChargingPileConnector.getInstance().addTag("DESTINATIONLAT", destinationLatLng.latitude + "");
        String destinationLngTag = ChargingPileConnector.getInstance().addTag("DESTINATIONLNG", destinationLatLng.longitude + "");
        // Two DISTANCE tags are sent. The outer one is the car's range in kilometres, taken from
        // the field. The one nested in POLYLINES is the route length in kilometres, taken from the
        // local sum. DISTANCERATIO is fixed at 0.8.
        String distanceTag = ChargingPileConnector.getInstance().addTag("DISTANCE", this.distance / 1000 + "");
        String distanceRatioTag = ChargingPileConnector.getInstance().addTag("DISTANCERATIO", "0.8");
        String line_distance = ChargingPileConnector.getInstance().addTag("DISTANCE", distance / 1000 + "");
        String line = ChargingPileConnector.getInstance().addTag("LINE", linePoints);
        String polylines = ChargingPileConnector.getInstance().addTag("POLYLINES", line + line_distance);

        String filtrate = "";
        if (filtrateData != null && !filtrateData.equals("")) {
            filtrate = ChargingPileConnector.getXmlByMap(JSON.parseObject(filtrateData));
        }
        String data;
        if (isPhevCar && filtrate.equals("")) {
            String ac = ChargingPileConnector.getInstance().addTag("AC", "1");
            data = ChargingPileConnector.getInstance().addTag("DATA",
                    originLatTag + originLngTag + destinationLatTag + destinationLngTag + distanceTag + distanceRatioTag + polylines + filtrate + ac);
        } else {
            data = ChargingPileConnector.getInstance().addTag("DATA",
                    originLatTag + originLngTag + destinationLatTag + destinationLngTag + distanceTag + distanceRatioTag + polylines + filtrate);
        }
        String sendData = seq + data;
        // Sent as E8027 and carries no FILE_NAME tag, unlike the E8035 map request.
        AsyncTaskManager mgr = new AsyncTaskManager(ChargingStationMapActivity.this, "E8027", mHandler, true);
        mgr.execute(new String[]{sendData});
    }

    /**
     * Fetches region aggregates with an E8031 request that carries only the sequence tag. A
     * successful reply caches the list in aggregationList and draws it; a failed parse draws
     * nothing and leaves the cache as it was.
     */
    private void getRegionalAggregation() {
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String data = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (data.equals("0E8000")) {
                        XmlToJson mXmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/data")
                                .forceList("/SPML/e-ML/data/aggregationList")
                                .build();
                        EmlBean emlBean = new Gson().fromJson(mXmlToJson.toJson().toString(), EmlBean.class);
                        RegionalAggregationBean result = null;
                        try {
                            result = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), RegionalAggregationBean.class);
                        } catch (Exception e) {

                        }
                        if (result != null && result.getData() != null && result.getData().getAggregationList() != null) {
                            result.setCode(data);
                            aggregationList = result.getData().getAggregationList();
                            addCityMaker(aggregationList);
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(ChargingStationMapActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, data, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        String sendData = "";
        String seq = ChargingPileConnector.getInstance().addSEQ();
        sendData += seq;

        AsyncTaskManager mgr = new AsyncTaskManager(ChargingStationMapActivity.this, "E8031", mHandler, true);
        mgr.execute(new String[]{sendData});
    }

    /**
     * Fetches the operator list for the filter popup (E8038). An empty EML still caches an empty
     * list and opens the popup. A parse failure leaves tables null and opens nothing, so the next
     * tap sends the request again.
     */
    private void getOperatorList() {
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    String data = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (data.equals("0E8000")) {
                        XmlToJson mXmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceList("/SPML/e-ML/Table")
                                .build();
                        EmlBean emlBean = new Gson().fromJson(mXmlToJson.toJson().toString(), EmlBean.class);
                        if (!emlBean.getSPML().getEML().equals("")) {
                            TableBean bean = null;
                            try {
                                bean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), TableBean.class);
                            } catch (Exception e) {

                            }
                            if (bean != null && bean.getTable() != null) {
                                tables = bean.getTable();
                                hideMapButton();
                                mapFiltratePopupWindow.showPopupWindow(tables);
                            }
                        } else {
                            tables = new ArrayList<>();
                            hideMapButton();
                            mapFiltratePopupWindow.showPopupWindow(tables);
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(ChargingStationMapActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, data, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        String sendData = "";
        String seq = ChargingPileConnector.getInstance().addSEQ();
        sendData += seq;

        AsyncTaskManager mgr = new AsyncTaskManager(ChargingStationMapActivity.this, "E8038", mHandler, true);
        mgr.execute(new String[]{sendData});
    }

    /**
     * A null position is ignored. Each call starts a reverse geocode, so carAddress updates
     * asynchronously after the marker is drawn. The range circle uses a translucent ARGB fill and
     * appears only once distance is known.
     */
    private void addCarMaker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_location_car);
        MarkerOptions option = new MarkerOptions().title(carTag).perspective(true).position(latLng).icon(bitmap);
        mBaiduMap.addOverlay(option);
        if (distance != null) {
            CircleOptions options = new CircleOptions().center(latLng).radius(distance.intValue()).fillColor(0x1A465A9A);
            mBaiduMap.addOverlay(options);
        }
    }

    /**
     * Removing the previous overlay first keeps at most one destination marker on the map.
     */
    private void addDestinationMaker(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (destinaOverlay != null) {
            destinaOverlay.remove();
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_destination);
        MarkerOptions option = new MarkerOptions().title(destinationTag).perspective(true).position(latLng).icon(bitmap);
        destinaOverlay = mBaiduMap.addOverlay(option);
    }

    /**
     * Creates a fresh cluster manager for these stations. Its status-change callback chains to
     * mapZoomChange, so zoom handling keeps working after it becomes the map's listener.
     */
    private void addChargingStationMaker(List<SearchStationData.Data.StationInfos> chargingStations) {
        mClusterManager = new ClusterManager<StationClusterItem>(this, mBaiduMap) {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mapZoomChange(mapStatus);
            }
        };
        stationItems = new ArrayList<>();

        for (int i = 0; i < chargingStations.size(); i++) {
            SearchStationData.Data.StationInfos stationInfo = chargingStations.get(i);
            StationClusterItem stationClusterItem = new StationClusterItem(stationInfo);
            stationItems.add(stationClusterItem);
        }
        mClusterManager.addItems(stationItems);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String title = marker.getTitle();
                if (title != null) {
                    if (title.equals(carTag)) {
                        LatLng latLng = marker.getPosition();
                        LatLng targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
                        MapStatus mapStatus = (new MapStatus.Builder()).target(targetLatLng).build();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    } else if (title.equals(destinationTag)) {
                        hideMapButton();
                        showSearchResultPopupWindow(suggestionInfo.key);
                        destinationPopupWindow.showPopupWindow(suggestionInfo);

                        LatLng latLng = marker.getPosition();
                        LatLng targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
                        MapStatus mapStatus = (new MapStatus.Builder()).target(targetLatLng).build();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    }
                }
                return false;
            }
        });

        // The cluster manager takes over the map's status-change and marker-click events,
        // replacing the listeners set just above.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<StationClusterItem>() {
            // Tapping a cluster zooms in one level at the cluster's position. Returning true
            // consumes the tap.
            @Override
            public boolean onClusterClick(Cluster<StationClusterItem> cluster) {
                LatLng latLng = cluster.getPosition();
                LatLng targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
                MapStatus mapStatus = (new MapStatus.Builder()).zoom(mBaiduMap.getMapStatus().zoom + 1).target(targetLatLng).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                return true;
            }
        });
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<StationClusterItem>() {
            @Override
            public boolean onClusterItemClick(StationClusterItem stationClusterItem, Marker marker) {
                showMapButton();
                if (destinationPopupWindow != null) {
                    destinationPopupWindow.dismissPopupWindow();
                }
                if (searchPopupWindow != null) {
                    searchPopupWindow.dismiss();
                }
                if (searchResultPopupWindow != null) {
                    searchResultPopupWindow.dismiss();
                }
                stationInfo = stationClusterItem.getStationInfo();
                BitmapDescriptor bitmap;
                if (stationInfo.getScanAndCharge() != null && stationInfo.getIsValidate() != null) {
                    if (stationInfo.getScanAndCharge().equals("1") && stationInfo.getIsValidate().equals("1")) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_charstat_green_pop);
                    } else {
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_charstat_yellow_pop);
                    }
                } else {
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_charstat_yellow_pop);
                }
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    public void onInfoWindowClick() {

                    }
                };

                // Hides the tapped marker behind an info window at a y offset of 40.
                // infoWindowShowing is set before the centring animation, so the resulting
                // mapZoomChange does not reload and clear the map.
                stationMarker = marker;
                mInfoWindow = new InfoWindow(bitmap, stationClusterItem.getPosition(), 40, listener);
                marker.setVisible(false);
                mBaiduMap.showInfoWindow(mInfoWindow);
                infoWindowShowing = true;
                LatLng latLng = stationClusterItem.getPosition();
                LatLng targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
                MapStatus mapStatus = (new MapStatus.Builder()).target(targetLatLng).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

                mapStationDetailPopupWindow.showPopupWindow(stationClusterItem.getStationInfo());
                return false;
            }
        });
    }

    /**
     * Draws region aggregates through a fresh city cluster manager that is wired like the station
     * one. Tapping a region cluster zooms in one level, and each item's icon shows its station
     * count.
     */
    private void addCityMaker(List<RegionalAggregationBean.Data.AggregationBean> chargingStations) {
        mCityClusterManager = new ClusterManager<CityClusterItem>(this, mBaiduMap) {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                mapZoomChange(mapStatus);
            }
        };
        cityItems = new ArrayList<>();

        for (int i = 0; i < chargingStations.size(); i++) {
            RegionalAggregationBean.Data.AggregationBean stationInfo = chargingStations.get(i);
            CityClusterItem stationClusterItem = new CityClusterItem(stationInfo);
            cityItems.add(stationClusterItem);
            Integer.parseInt(stationInfo.getStationCount());
        }
        mCityClusterManager.addItems(cityItems);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                String title = marker.getTitle();
                if (title != null) {
                    if (title.equals(carTag)) {
                        LatLng latLng = marker.getPosition();
                        LatLng targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
                        MapStatus mapStatus = (new MapStatus.Builder()).target(targetLatLng).build();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    } else if (title.equals(destinationTag)) {
                        hideMapButton();
                        showSearchResultPopupWindow(suggestionInfo.key);
                        destinationPopupWindow.showPopupWindow(suggestionInfo);

                        LatLng latLng = marker.getPosition();
                        LatLng targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
                        MapStatus mapStatus = (new MapStatus.Builder()).target(targetLatLng).build();
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                    }
                }
                return false;
            }
        });

        mBaiduMap.setOnMapStatusChangeListener(mCityClusterManager);
        mBaiduMap.setOnMarkerClickListener(mCityClusterManager);
        mCityClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CityClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<CityClusterItem> cluster) {
                LatLng latLng = cluster.getPosition();
                LatLng targetLatLng = new LatLng(latLng.latitude, latLng.longitude);
                MapStatus mapStatus = (new MapStatus.Builder()).zoom(mBaiduMap.getMapStatus().zoom + 1).target(targetLatLng).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                return true;
            }
        });

        // After drawing, animates back to the latest centre at the current zoom and stores that
        // status in mMapStatus.
        if (currentMapStatus != null) {
            mMapStatus = (new MapStatus.Builder()).target(targetLatLng).zoom(currentMapStatus.zoom).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
        }
    }

    /**
     * The inputs are constants, so the result never varies. min(10, 300) is 10, base is 290, and
     * the hue is 290*290/90000*220 ≈ 205.6, which gives a fixed colour with saturation 1 and value
     * 0.6.
     */
    private int getColor() {
        float color = 300.0f;
        float color1 = Math.min(10.0f, color);
        float base = (color - color1);
        float hue = base * base / 90000.0f * 220;
        return Color.HSVToColor(new float[]{hue, 1, 0.6f});
    }

    /**
     * Builds the text view used inside generated cluster icons, with 12 dp padding on each side.
     * At a density of 2.0 that is 24 px.
     */
    private SquareTextView makeSquareTextView(Context context) {
        SquareTextView squareTextView = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        squareTextView.setLayoutParams(layoutParams);
        squareTextView.setId(R.id.text);
        int twelveDpi = (int) (12 * getResources().getDisplayMetrics().density);
        squareTextView.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
        return squareTextView;
    }

    /**
     * Layers a semi-transparent white oval under the coloured oval. The top layer is inset by 3 dp
     * on each side, so a white ring of that width shows around it, for example 9 px at a density
     * of 3.0.
     */
    private LayerDrawable makeClusterBackground() {
        ShapeDrawable mColoredCircleBackground;
        mColoredCircleBackground = new ShapeDrawable(new OvalShape());
        mColoredCircleBackground.getPaint().setColor(getColor());
        ShapeDrawable outline;
        outline = new ShapeDrawable(new OvalShape());
        outline.getPaint().setColor(0x80ffffff); // Semi-transparent white.
        LayerDrawable background = new LayerDrawable(new Drawable[]{outline, mColoredCircleBackground});
        int strokeWidth = (int) (3 * getResources().getDisplayMetrics().density);
        background.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        return background;
    }

    protected String getClusterText(int bucket) {
        return String.valueOf(bucket);
    }

    /**
     * Wraps one station for the cluster manager. Its position is parsed from the station's
     * latitude and longitude strings and converted from COMMON on each call, so a non-numeric
     * value throws NumberFormatException.
     */
    public class StationClusterItem implements ClusterItem {

        SearchStationData.Data.StationInfos stationInfo;

        public StationClusterItem(SearchStationData.Data.StationInfos stationInfo) {
            this.stationInfo = stationInfo;
        }

        public SearchStationData.Data.StationInfos getStationInfo() {
            return stationInfo;
        }

        @Override
        public LatLng getPosition() {
            LatLng latLng = new LatLng(Double.parseDouble(stationInfo.getStationLat()), Double.parseDouble(stationInfo.getStationLng()));
            CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(latLng);
            return converter.convert();
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            BitmapDescriptor bitmap;
            if (stationInfo.getScanAndCharge() != null && stationInfo.getIsValidate() != null) {
                if (stationInfo.getScanAndCharge().equals("1") && stationInfo.getIsValidate().equals("1")) {
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_charstat_green);
                } else {
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_charstat_yellow);
                }
            } else {
                bitmap = BitmapDescriptorFactory.fromResource(R.drawable.img_charstat_yellow);
            }
            return bitmap;
        }

        /**
         * Station items report a count of 0. Only CityClusterItem supplies a real count, which its
         * icon shows.
         */
        @Override
        public int getCount() {
            return 0;
        }

    }

    /**
     * Wraps one region aggregate. Its position and count are parsed from strings on each call, so
     * non-numeric data throws NumberFormatException.
     */
    public class CityClusterItem implements ClusterItem {
        RegionalAggregationBean.Data.AggregationBean stationInfo;

        public CityClusterItem(RegionalAggregationBean.Data.AggregationBean stationInfo) {
            this.stationInfo = stationInfo;
        }

        public RegionalAggregationBean.Data.AggregationBean getStationInfo() {
            return stationInfo;
        }

        @Override
        public LatLng getPosition() {
            LatLng latLng = new LatLng(Double.parseDouble(stationInfo.getLatitude()), Double.parseDouble(stationInfo.getLongitude()));
            CoordinateConverter converter = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(latLng);
            return converter.convert();
        }

        @Override
        public int getCount() {
            return Integer.parseInt(stationInfo.getStationCount());
        }

        /**
         * Builds a new icon on every call: a square text view on the layered circle background,
         * labelled with the region's station count.
         */
        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            IconGenerator mIconGenerator = new IconGenerator(ChargingStationMapActivity.this);
            mIconGenerator.setContentView(makeSquareTextView(ChargingStationMapActivity.this));
            mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
            mIconGenerator.setBackground(makeClusterBackground());
            return BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon(getClusterText(getCount())));
        }
    }

    /**
     * Builds navigation data for the station detail form. With a confirmed route the station
     * becomes a via point between the car and the chosen destination; otherwise the station itself
     * is the destination. Station coordinates are converted from COMMON before use.
     */
    private void toChargingStationDetail(SearchStationData.Data.StationInfos stationInfo) {
        FormItem nextFormItem = new FormItem("charging_station_detail");
        NavigationBean navigationBean = new NavigationBean();
        if (destinationLatLng != null && setThroughPoint) {
            navigationBean.setHaveThroughPoint(true);
            navigationBean.setStartPointLatitude(carLatLng.latitude + "");
            navigationBean.setStartPointLongitude(carLatLng.longitude + "");
            navigationBean.setStartPointName(carAddress);
            navigationBean.setStartPointAddress(carAddress);

            navigationBean.setThroughPointName(stationInfo.getStationName());
            navigationBean.setThroughPointAddress(stationInfo.getAddress());

            navigationBean.setDestinationPointLatitude(destinationLatLng.latitude + "");
            navigationBean.setDestinationPointLongitude(destinationLatLng.longitude + "");
            navigationBean.setDestinationPointName(suggestionInfo.key);
            // Null city or district parts become empty strings. For example, city "A" with a null
            // district gives the address "A".
            navigationBean.setDestinationPointAddress((suggestionInfo.city != null ? suggestionInfo.city : "") + (suggestionInfo.district != null ? suggestionInfo.district : ""));
            navigationBean.setDestinationPointCity(suggestionInfo.city);
            navigationBean.setDestinationPointDistrict(suggestionInfo.district);
            navigationBean.setDestinationPointStreet("");

            CoordinateConverter converter = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.COMMON)
                    .coord(new LatLng(Double.parseDouble(stationInfo.getStationLat()), Double.parseDouble(stationInfo.getStationLng())));
            LatLng desLatLng = converter.convert();

            List<NavigationBean.ViaPoints> lists = new ArrayList<>();
            NavigationBean.ViaPoints viaPoints = new NavigationBean.ViaPoints();
            viaPoints.setName(stationInfo.getStationName());
            viaPoints.setLat(desLatLng.latitude + "");
            viaPoints.setLng(desLatLng.longitude + "");
            lists.add(viaPoints);
            navigationBean.setViaPoints(lists);
        } else {
            navigationBean.setHaveThroughPoint(false);
            navigationBean.setStartPointLatitude(carLatLng.latitude + "");
            navigationBean.setStartPointLongitude(carLatLng.longitude + "");
            navigationBean.setStartPointName(carAddress);
            navigationBean.setStartPointAddress(carAddress);

            CoordinateConverter converter = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.COMMON)
                    .coord(new LatLng(Double.parseDouble(stationInfo.getStationLat()), Double.parseDouble(stationInfo.getStationLng())));
            LatLng desLatLng = converter.convert();
            navigationBean.setDestinationPointLatitude(desLatLng.latitude + "");
            navigationBean.setDestinationPointLongitude(desLatLng.longitude + "");
            navigationBean.setDestinationPointName(stationInfo.getStationName());
            navigationBean.setDestinationPointAddress(stationInfo.getAddress());
        }
        Bundle formParams = prepareNextFormParams(nextFormItem, navigationBean, stationInfo);
        ActivityFactory.getInstance().gotoNextForm(this, formParams, true);
    }

    /**
     * Adds the navigation bean and the station to the base parameters as Serializable extras under
     * "navigation_info" and "stationInfo".
     */
    protected Bundle prepareNextFormParams(FormItem nextFormItem, NavigationBean navigationBean, SearchStationData.Data.StationInfos stationInfo) {
        Bundle bundle = super.prepareNextFormParams(nextFormItem);
        bundle.putSerializable("navigation_info", navigationBean);
        bundle.putSerializable("stationInfo", stationInfo);
        return bundle;
    }

    /**
     * Replaces the full search popup with a slim result bar showing the chosen key.
     * searchPopupWindow must already exist, which holds because a key can only come from that
     * popup. A new PopupWindow is inflated on each call, and it slides in from the top over 200
     * ms.
     */
    private void showSearchResultPopupWindow(final String key) {
        searchPopupWindow.dismiss();
        searchResultPopupView = View.inflate(this, R.layout.popup_search_result, null);
        searchResultPopupWindow = new PopupWindow(searchResultPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchResultPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        final TextView tv_address = searchResultPopupView.findViewById(R.id.tv_address);
        tv_address.setText(key);
        // Tapping the address closes the bar and destination popup and reopens the full search
        // with that text.
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchResultPopupWindow != null) {
                    searchResultPopupWindow.dismiss();
                }
                destinationPopupWindow.dismissPopupWindow();
                showSearchPopupWindow(tv_address.getText().toString());
            }
        });
        searchResultPopupView.findViewById(R.id.rel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMapButton();
                if (searchResultPopupWindow != null) {
                    searchResultPopupWindow.dismiss();
                }
                destinationPopupWindow.dismissPopupWindow();
            }
        });
        // The delete control only clears the shown text. The destination and route are not
        // affected.
        searchResultPopupView.findViewById(R.id.rel_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_address.setText("");

            }
        });

        searchResultPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        searchResultAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0);
        searchResultAnimation.setInterpolator(new AccelerateInterpolator());
        searchResultAnimation.setDuration(200);
        if (searchResultPopupWindow.isShowing()) {
            searchResultPopupWindow.dismiss();
        }
        searchResultPopupWindow.showAtLocation((View) findViewById(R.id.tv_scan_code), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        searchResultPopupView.startAnimation(searchResultAnimation);
    }

    /**
     * Opens a full-screen, focusable search popup that slides in over 200 ms. Dismissing it clears
     * the shared suggestion list. The map buttons are hidden and the keyboard shown only after a
     * 200 ms timer, matching the animation.
     */
    private void showSearchPopupWindow(final String key) {
        final View view = View.inflate(this, R.layout.popup_search, null);
        searchPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (suggestionInfoList != null) {
                    suggestionInfoList.clear();
                }
            }
        });
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPopupWindow.dismiss();
                showMapButton();
            }
        });
        final EditText et_search = view.findViewById(R.id.et_search);
        et_search.setText(key);
        et_search.setSelection(key.length());
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH. The keyboard is hidden and
                // suggestions are requested for the typed text, with a fixed city and citylimit
                // false, so results are not limited to that city.
                if (i == 3) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().city("北京").citylimit(false).keyword(et_search.getText().toString()));
                    return true;
                }
                return false;
            }
        });
        rv_search_list = view.findViewById(R.id.rv_search_list);
        rv_search_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the shared suggestion list. Clearing the text below empties that
        // list in place and hides the view.
        addressSearchAdapter = new AddressSearchAdapter(this, suggestionInfoList, addressSearchListener);
        rv_search_list.setAdapter(addressSearchAdapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0 && suggestionInfoList != null) {
                    rv_search_list.setVisibility(View.GONE);
                    suggestionInfoList.clear();
                    addressSearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        searchPopupWindow.setFocusable(true);
        searchPopupWindow.setOutsideTouchable(false);
        TranslateAnimation mHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0);
        mHideAnimation.setInterpolator(new AccelerateInterpolator());
        mHideAnimation.setDuration(200);
        if (searchPopupWindow.isShowing()) {
            searchPopupWindow.dismiss();
        }
        searchPopupWindow.showAtLocation((View) findViewById(R.id.tv_scan_code), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.startAnimation(mHideAnimation);
        // The TimerTask runs on a background thread, so both UI updates are posted back: one
        // through rel_title_bar.post and one through showKeyboard's runOnUiThread.
        Timer timer = new Timer();//定义一个计时器
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                rel_title_bar.post(new Runnable() {
                    @Override
                    public void run() {
                        hideMapButton();
                    }
                });
                showKeyboard(et_search);
            }
        }, 200);
    }

    /**
     * Runs on the UI thread, so it is safe to call from the timer thread. A null field is skipped.
     */
    private void showKeyboard(final EditText editText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (editText != null) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }
        });
    }

    /**
     * Sets the destination and the request centre to the picked point, then starts a search load.
     * suggestionInfo is assigned after the call but before the reply handler can run, because both
     * run on the main thread.
     */
    private AddressSearchAdapter.ItemListener addressSearchListener = new AddressSearchAdapter.ItemListener() {
        @Override
        public void onItemListener(int position, SuggestionResult.SuggestionInfo suggestionInfo) {
            destinationLatLng = suggestionInfo.pt;
            targetLatLng = suggestionInfo.pt;
            initMapData(false, true, false);
            ChargingStationMapActivity.this.suggestionInfo = suggestionInfo;
            searchPopupWindow.dismiss();

        }
    };

    /**
     * Lists suggestion keys. Each row's click passes its position and suggestion to the
     * ItemListener, and a null list counts as zero rows.
     */
    private static class AddressSearchAdapter extends RecyclerView.Adapter<AddressSearchAdapter.ViewHolder> {
        private List<SuggestionResult.SuggestionInfo> mList;
        private ItemListener mListener;
        private Context mContext;

        public void setList(List<SuggestionResult.SuggestionInfo> mList) {
            this.mList = mList;
        }

        public AddressSearchAdapter(Context mContext, List<SuggestionResult.SuggestionInfo> mList, ItemListener itemListener) {
            this.mContext = mContext;
            this.mList = mList;
            this.mListener = itemListener;
        }

        @Override
        public AddressSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_address_search_list, viewGroup, false);
            return new AddressSearchAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddressSearchAdapter.ViewHolder vieHolder, final int position) {
            final SuggestionResult.SuggestionInfo suggestionInfo = mList.get(position);
            vieHolder.rel_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemListener(position, suggestionInfo);
                    }
                }
            });
            vieHolder.tv_address.setText(suggestionInfo.key);
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rel_address;
            TextView tv_address;

            public ViewHolder(View itemView) {
                super(itemView);

                rel_address = itemView.findViewById(R.id.rel_address);
                tv_address = itemView.findViewById(R.id.tv_address);
            }
        }

        public interface ItemListener {
            void onItemListener(int pos, SuggestionResult.SuggestionInfo suggestionInfo);
        }
    }

    /**
     * Hides every map control except the back button, while a search or filter popup covers the
     * map.
     */
    private void hideMapButton() {
        rel_title_bar.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        iv_route_information.setVisibility(View.GONE);
        tv_scan_code.setVisibility(View.GONE);
        iv_recharge_record.setVisibility(View.GONE);
        iv_filtrate.setVisibility(View.GONE);
    }

    private void showMapButton() {
        rel_title_bar.setVisibility(View.VISIBLE);
        iv_location.setVisibility(View.VISIBLE);
        iv_route_information.setVisibility(View.VISIBLE);
        tv_scan_code.setVisibility(View.VISIBLE);
        iv_recharge_record.setVisibility(View.VISIBLE);
        iv_filtrate.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards lifecycle events to the map view before the base class handles them. onPause
     * follows the same order.
     */
    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    /**
     * Stops location updates, clears and drops the map, then destroys the map view and the
     * suggestion, geocode and route search objects before the base class runs.
     */
    @Override
    public void onDestroy() {
        mLocationClient.stop();
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap.clear();
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mCoder != null) {
            mCoder.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }
}
