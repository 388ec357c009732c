/*
 * Shows one dealer's details (name, phone, address, distance, a map marker and a header picture)
 * and lets the user call the dealer, open a larger map, or pick the dealer as the current
 * selection. When the launching form params carry a "select-shop" map, the screen is filled from
 * it at once. Unless type is "1", the first location fix also sends a dealer-info request whose
 * success response fills the screen again. Both paths set the labels through showLabelValue,
 * centre and mark the map at zoom 18, and load the header image by dealer and branch code through
 * getTopPicture. The location client also supplies the device's own position and address, which
 * travel with the map form. A broadcast receiver records a trip to the recent-apps screen so that
 * onRestart can skip restarting location.
 */
package cn.renletor.starlink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.TopPictureBean;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.httpClientUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SelectDealerDetailActivity extends BaseFormActivity{

    private TextView dealerNameText;
    private TextView distanceText;
    private TextView hotlineText;
    private TextView addressText;
    private TextView firstShopText;

    private RelativeLayout mapRelative;
    /**
     * Number of list rows that updateData sizes the form list for; onCreate sets it to 0 whenever
     * extras are present, which gives the list zero height.
     */
    private int lineCount;

    /**
     * When equal to "1", location fixes do not send the dealer-info request, so the screen keeps
     * only the data from the launch extras.
     */
    private String type = "";

    private String shopName = "";
    /**
     * Recreated empty for each dealer-info response and filled by the connector before
     * setSeruciryNoticeSetup reads it.
     */
    private Map<String,String> shopMap;
    private String shopAddress = "";
    private String for_details = "";
    private String check_reservation = "";
    /**
     * ディーラーの距離
     */
    private String distance;
    /**
     * ディーラーの座標データ
     */
    private String locationPoint = "";
    /**
     * ディーラーの電話番号
     */
    private String locationTelNo = "";
    /**
     * ディーラー名
     */
    private String locationName = "";
    /**
     * ディーラーの住所データ
     */
    private String locationAddress = "";
    /**
     * ディーラー特定用
     */
    private String dealerCode = "";
    /**
     * Sent with dealerCode in the header-picture request and joined into the global dealer
     * selection; if either code is null, both are sent as empty strings.
     */
    private String branchCode = "";

    private String staffTel = "";

    /**
     * Value of "p_store"; "1" makes the first-shop label visible.
     */
    private String p_start;
    /**
     * Consumed by prepareNextFormParams, which resets it after every call, so it affects one
     * navigation only.
     */
    protected boolean activityActionFlg = false;

    private boolean editable = false;

    private ImageView topImg;

    BitmapDescriptor bitmap;

    BaiduMap mBaidumap;

    MapStatusUpdate mMapStatusUpdate;

    /**
     * entire is the dealer distance in metres that goes to the map form; dis is the number parsed
     * from the passed-in distance label.
     */
    double entire,dis;

    /**
     * endlat and endlon hold the dealer position in degrees from the server response; latiue and
     * loniue hold the device's last fix in degrees and stay 0 until the first fix arrives.
     */
    double endlat,endlon,latiue,loniue;

    private TextureMapView MapViewDetailShopMap;//MapViewDetailShopMap，百度地图框架

    /**
     * Device coordinates formatted by MyLocationBaidu for the CUR_POS_LAT and CUR_POS_LON request
     * elements; the dealer request is sent only when both are non-empty.
     */
    String lation = "";
    String lontion = "";
    /**
     * LocationClient类
     */
    LocationClient mLocationClient = null;
    /**
     * 接口类
     */
    MyBDLocationListener mBDLocationListener;

    /**
     * Number dialled from the phone row and shown in the call dialog; it is overwritten whenever
     * dealer data is applied.
     */
    private String phonenumber = "";

    private MyReceiver receiver;

    /**
     * Set by MyReceiver when system dialogs close for the recent-apps screen; onRestart reads it
     * once and clears it.
     */
    private boolean isRecent = false;

    /**
     * Dealer position in degrees from the launch extras, used only to centre the map in onCreate.
     */
    private Double la;

    private Double ln;

    /**
     * address is the address text of the last non-null fix; addressnew copies it after every
     * callback and is what the map form receives as ownlocation.
     */
    private String address;

    private String addressnew;

    /**
     * Label text captured per view before its first value is appended, so later updates replace
     * the value instead of stacking it.
     */
    private final Map<TextView, CharSequence> labelPrefixes = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        contractStatus = AppMain.getContractForm();


        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            lineCount = 0;
            // formParams is used without a null check, so any extras passed in must contain it.
            Bundle formBundle = bundle.getBundle("formParams");

            // Dealer fields supplied by the caller; when absent, the screen is filled only by the
            // server request.
            HashMap<String, String> map = (HashMap<String, String>) formBundle.getSerializable("select-shop");
            if(formBundle.containsKey("type")){
                type = formBundle.getString("type");
            }
            if(map != null){
                super.onCreate(savedInstanceState);

                // A restored instance stops here, leaving the dealer data, map, location client
                // and check_reservation unset.
                if (savedInstanceState != null) {

                    return;
                }
                // initData writes into the text views, so they must already be bound; it does not
                // touch the distance label, which is set just below.
                setMyDealerShopInfo(map);
                String disss = map.get("distance");
                // km is tested before m because every km label also contains m: "1.5km" gives 1.5,
                // scaled to 1500 metres below; "800m" gives 800; a label with neither unit becomes
                // 0.
                if(disss.contains("km")){
                    disss = disss.replace("km","");
                }else if(disss.contains("m"))
                    disss = disss.replace("m","");
                    else
                    disss="0";
                // Double.valueOf throws if the text left after removing the unit contains anything
                // besides the number and surrounding whitespace.
                dis = Double.valueOf(disss);
                if(map.get("distance").contains("km"))
                    dis=dis*1000;
                distance = map.get("distance");
                // The raw label, unit included, is appended after the distance view's own prefix
                // text.
                showLabelValue(distanceText, distance);
                String lat = map.get("lat");
                String lon = map.get("lon");

                lat=MyLocation.getLocationValue(lat, "lat");
                lon=MyLocation.getLocationValue(lon, "lon");

                // The coordinates are treated as degrees scaled by one million, so 39915000
                // becomes 39.915.
                la=Double.parseDouble(lat)/1000000;
                ln=Double.parseDouble(lon)/1000000;
                entire=dis;
                // With gestures off, the preview stays fixed on the dealer at zoom 18, and taps go
                // to the click listener below.
                mBaidumap=  MapViewDetailShopMap.getMap();
                mBaidumap.getUiSettings().setAllGesturesEnabled(false);//禁止百度地图缩放
                mBaidumap
                        .setMapType(BaiduMap.MAP_TYPE_NORMAL);
                LatLng cenpt = new LatLng(la,ln);
                // 定义地图状态
                MapStatus mMapStatus = new MapStatus.Builder()
                        .target(cenpt).zoom(18).build();
                // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                mMapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(mMapStatus);
                // 改变地图状态
                mBaidumap.setMapStatus(mMapStatusUpdate);
                // The first removal shifts the later children down, so the second call removes the
                // child that was at index 3; a map view with fewer children makes these calls
                // throw.
                MapViewDetailShopMap.removeViewAt(1);
                MapViewDetailShopMap.removeViewAt(2);
                MapViewDetailShopMap.showZoomControls(false);

                bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.location_map_bule);

                MarkerOptions option = new MarkerOptions()
                        .position(cenpt)  //设置marker的位置
                        .icon(bitmap);  //设置marker图标
                //在地图上添加Marker，并显示
                mBaidumap.addOverlay(option);
                // The info window content is built in code: a centred layout holding the shop name
                // at size 12, attached to the marker position with a y offset of -80.
                LinearLayout layout = new LinearLayout(getApplicationContext());
                layout.setBackgroundResource(R.drawable.pop_bg);
                layout.setGravity(Gravity.CENTER);

                TextView textview = new TextView(getApplicationContext());
                textview.setText(shopName);
                textview.setTextSize(12);

                layout.addView(textview);
                InfoWindow info = new InfoWindow(layout,cenpt, -80);
                //显示InfoWindow
                mBaidumap.showInfoWindow(info);
                // The tapped point is ignored. The listener builds the same shop-map item as the
                // map row in onClick and reads shopName, addressnew and the device coordinates at
                // click time, so it picks up values from later fixes or responses.
                mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                    /**
                     * 地图单击事件回调函数
                     * @param point 点击的地理坐标
                     */
                    @Override
                    public void onMapClick(LatLng point) {
                        FormItem item = new FormItem(16, "id3", shopAddress,
                                "mydeal-shopmap", true, true);
                        item.map.put("header", getString(R.string.form_msg_store_info_address));
                        item.map.put("shopname",shopName);
                        item.map.put("title",shopName);
                        item.map.put("ownlocation",addressnew);
                        item.map.put("entire", entire);
                        item.map.put("latitude",latiue);
                        item.map.put("longitude",loniue);
                        gotoNextForm(item);
                    }

                    /**
                     * 地图内 Poi 单击事件回调函数
                     * @param mapPoi 点击的 poi 信息
                     */
                    @Override
                    public void onMapPoiClick(MapPoi mapPoi) {

                    }
                });
                // The fix supplies the device position for the map form and, unless type is "1",
                // sends the dealer-info request that refills the screen; getLocation starts the
                // client before the listener is registered.
                mLocationClient = new LocationClient(getApplicationContext());
                //生成监听类
                this.mBDLocationListener = new MyBDLocationListener();
                //配置
                getLocation();
                //注册监听函数
                mLocationClient.registerLocationListener(this.mBDLocationListener);

            }else{
                super.onCreate(savedInstanceState);

                if (savedInstanceState != null) {
                    return;
                }

                // Without passed-in data, the screen stays empty until the location fix sends the
                // dealer-info request.
                mLocationClient = new LocationClient(getApplicationContext());
                //生成监听类
                this.mBDLocationListener = new MyBDLocationListener();
                //配置
                getLocation();
                //注册监听函数
                mLocationClient.registerLocationListener(this.mBDLocationListener);
            }
            // Kept for gotoNextForm, which forwards it to the login-check and maintenance-input
            // forms.
            check_reservation =(String)formBundle.getSerializable("check_reservation");
        }else{
            super.onCreate(savedInstanceState);
        }
        // Registered for every instance that gets past the restored-state returns, including one
        // launched without extras.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void resetControls() {

        super.resetControls();

        topImg = (ImageView) findViewById(R.id.img_dealerdetail_top);

        dealerNameText = (TextView)findViewById(R.id.text_dealer_name);

        ImageView pageBack = (ImageView)findViewById(R.id.page_back);

        distanceText = (TextView)findViewById(R.id.text_dealerdetail_distance);



        RelativeLayout phoneRelative =  (RelativeLayout)findViewById(R.id.relative_dealerdetail_phone);

        hotlineText = (TextView)findViewById(R.id.text_dealerdetail_phone);

        addressText = (TextView)findViewById(R.id.text_dealerdtail_address);


        MapViewDetailShopMap = (TextureMapView) this.findViewById(R.id.MapViewDetailShopMap);

        TextView selectDealer = (TextView)findViewById(R.id.text_dealerdetail_select);

        mapRelative = (RelativeLayout)findViewById(R.id.relative_dealerdetail_map);

        // dealerNameText and selectDealer are null-checked; pageBack, phoneRelative and
        // mapRelative are used without checks, so the layout must provide them.
        if(dealerNameText != null){

            // shopName may still be the empty initial value when this runs; initData sets the name
            // again later.
            dealerNameText.setText(shopName);
        }

        DisplayUtil.setAdaptationView(this,topImg,200);



        firstShopText = (TextView)findViewById(R.id.text_dealer_firstshop);

        // The back button, the phone and map rows, and the select button when present all go to
        // onClick below.
        pageBack.setOnClickListener(this);
        phoneRelative.setOnClickListener(this);
        mapRelative.setOnClickListener(this);

        if(selectDealer != null){
            selectDealer.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()){

            case R.id.page_back:
                finish();
                break;
            // Builds the same shop-map item as a tap on the map; gotoNextForm sends it straight to
            // the map form with the device position and the distance in metres.
            case R.id.relative_dealerdetail_map:


                FormItem item = new FormItem(16, "id3", shopAddress,
                        "mydeal-shopmap", true, true);
                item.map.put("header", getString(R.string.form_msg_store_info_address));
                item.map.put("shopname",shopName);
                item.map.put("title",shopName);
                item.map.put("ownlocation",addressnew);
                item.map.put("entire", entire);
                item.map.put("latitude",latiue);
                item.map.put("longitude",loniue);
                gotoNextForm(item);

                break;

            case R.id.relative_dealerdetail_phone:

                // Permission 7 is checked before the confirmation dialog and again when OK is
                // pressed, since it can change while the dialog is open.
                if(PermissionHelp.checkPermission(this, 7)){

                    DialogHint.showCallService(this, "MS50001", phonenumber, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            if(PermissionHelp.checkPermission(SelectDealerDetailActivity.this,7)){
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phonenumber));

                                startActivity(intent);
                            }
                        }
                    });

                }else{

                    // Without the permission, only the request is made; no dialog opens and no
                    // call starts in this branch.
                    PermissionHelp.requestPermission(this,7,"打电话权限",null);
                }
                break;


            case R.id.text_dealerdetail_select:

                // The list screen is taken off the stack, and the choice is handed over through
                // AppMain as name, address, dealer code and branch code joined by semicolons.
                AppMain.getInstance().finishActivityFromStack(SelectDealerListActivity.class);

                AppMain.getInstance().isHasSelectDealer = true;
                AppMain.getInstance().selectDealerInfo = shopName + ";" + shopAddress + ";" + dealerCode + ";" + branchCode;
                finish();

                break;


        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem item) {

        Bundle bundle = super.prepareNextFormParams(item);

        // Both map actions get the user objects, the dealer coordinate string, the device address
        // and position, and the distance in metres.
        if (item.getAction().equals("mydeal-shopmap") || item.getAction().equals("der-search-shopmap")) {

            bundle.putSerializable("gBookUser", AppMain.getGBookUser());
            bundle.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
            bundle.putSerializable("location", locationPoint);
            bundle.putSerializable("ownlocation", addressnew);
            bundle.putSerializable("entire", entire);
            bundle.putSerializable("latitude",latiue);
            bundle.putSerializable("longitude",loniue);
            bundle.putSerializable("formItem", item);;
        } else if (activityActionFlg && item.getAction().equals("login-check")) {

            // Only while activityActionFlg is set does a login-check bundle carry lastAction
            // "mydeal-maintenace-input".
            bundle.putString("lastAction", "mydeal-maintenace-input");
        }else if(item.getAction().equals("mydealer-salesperson-edit") || item.getAction().equals("der-search-salesperson-edit")){

            bundle.putSerializable("formItem",item);
        }

        // Reset after every call, whichever branch ran, so the flag covers a single navigation.
        activityActionFlg = false;

        return bundle;
    }

    @Override
    protected void gotoNextForm(FormItem item) {
        // Map actions build their own bundle and navigate directly through ActivityFactory.
        if (item.getAction().equals("mydeal-shopmap") || item.getAction().equals("der-search-shopmap")) {

            Bundle formBundle = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoNextForm(this, formBundle, true);

        }  else if (!tabActionFlg && activityActionFlg) {

            // A login-check made while activityActionFlg is set and tabActionFlg is not skips the
            // login form when maintenance input is already authorised; both targets receive
            // check_reservation.
            if (item.getAction().equals("login-check")) {

                if (AppMain.isAuthorizationChecked("mydeal-maintenace-input")) {
                    FormItem nextItem = new FormItem("mydeal-maintenace-input");
                    // prepareNextFormParams clears activityActionFlg here, so a later login-check
                    // follows this path only if the flag is set again.
                    Bundle formBundle = prepareNextFormParams(nextItem);
                    formBundle.putSerializable("check_reservation",check_reservation);
                    ActivityFactory.getInstance().gotoNextForm(this, formBundle, true);

                } else {

                    Bundle formBundle = prepareNextFormParams(item);
                    formBundle.putSerializable("check_reservation",check_reservation);
                    ActivityFactory.getInstance().gotoNextForm(this, formBundle, true);
                }
            }
        }
        // Dial requests call item.getValue() directly when permission 7 is held; otherwise they
        // only ask for the permission.
        if (item.getAction().equals("dial-need-result")) {

            if(PermissionHelp.checkPermission(this,7)){

                call(item.getValue(), true);
            }else{

                PermissionHelp.requestPermission(this,7,"打电话权限",null);
            }

        } else {

        // mydeal-shopmap is kept from the superclass handler because it was already sent above.
        if (!item.getAction().equals("mydeal-shopmap")) {
            super.gotoNextForm(item);
        }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled. Results 101 and 104 close the screen; otherwise a
        // pending maintenance-success flag in AppMain is cleared and closes it, so the flag is
        // consumed once.
        switch (requestCode) {
            case 4:

                if(resultCode == 101){

                    finish();

                }else if (resultCode == 104) {

                    finish();

                }else if (AppMain.getmaintenaceSuccess()) {

                    AppMain.setmaintenaceSuccess(false);
                    finish();
                }

            default:
                break;
        }
    }

    /**
     * 服务网点信息设定
     */
    private void setMyDealerShopInfo(HashMap<String, String> map) {

        String lat = map.get("lat");
        String lon = map.get("lon");


        lat=MyLocation.getLocationValue(lat, "lat");
        lon=MyLocation.getLocationValue(lon, "lon");

        // Passing the text through Double throws on non-numbers and changes its form:
        // Double.toString uses exponent notation at 1e7 and above, so "39915000" becomes
        // "3.9915E7", while "1234" becomes "1234.0".
        lat = Double.parseDouble(lat) + "";

        lon = Double.parseDouble(lon) + "";

        // locationPoint is the "lat,lon" text later split in doWithZenryokuStatus and sent to the
        // map form.
        locationPoint = lat + "," + lon;

        // The codes must be set before initData, which passes them to the header-picture request.
        dealerCode = map.get("dealer_code");
        branchCode = map.get("branch_code");

        initData(map);
    }


    private void getMyDealerShopInfo(){

        // The handler runs on the main looper, so the response code below can update views and
        // show dialogs directly.
        Handler myHandler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what){

                    case 0:

                        // A new map for each response, filled by the connector, so fields from an
                        // earlier response never mix in.
                        shopMap = new HashMap<>();

                        String result = MyDealerRemoteMainteMailConnector.getInstance().receiveGetDealerInfo((String) msg.obj, shopMap);

                        // 015000 is the success code; only then is the screen refilled from the
                        // response.
                        if (result.equals("015000")){

                            setSeruciryNoticeSetup(shopMap);

                        }else {

                            // These codes map to a stored message through DialogFactory; unlike
                            // the branches below, this path does not call finish.
                            if (result.equals("215110") || result.equals("215122") || result.equals("215201") || result.equals("215202") || result.equals("215601") || result.equals("215999")){//异常码



                                int errMsg = DialogFactory.getErrMeg(result);

                                handleError(errMsg);

                            }else{

                                // Any other non-empty code is shown as the dialog text, and an
                                // empty one as E99999; both close the screen on OK.
                                if (result != null && !result.equals("")){

                                    DialogHint.showPromptDialogBlueBtn(SelectDealerDetailActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                            finish();
                                       }
                                    },result);

                                }else{

                                    DialogHint.showPromptDialog(SelectDealerDetailActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                            finish();

                                        }
                                    }, "E99999");
                                }

                            }
                        }

                        break;

                    // Results 1 and 3 close the screen without a message; other values are
                    // ignored.
                    case 1:
                    case 3:

                        finish();

                        break;

                }
            }
        };

        // Request body: an SPML document with an empty COMMON block and the device position
        // strings from the last fix, sent as service 12001.
        StringBuffer sbl = new StringBuffer();
        sbl = sbl.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
        .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<CUR_POS_LAT>"+lation+"</CUR_POS_LAT>")
                .append("<CUR_POS_LON>" + lontion + "</CUR_POS_LON>")
                .append("</SPML>");

        AsyncTaskManager refresh_token_atm = new AsyncTaskManager(SelectDealerDetailActivity.this, "12001", myHandler, sbl.toString());
        refresh_token_atm.execute(new String[0]);


    }

    /**
     * hotlineText keeps the text it had before the first number in front of the number.
     */
    private void initData(Map<String, String> map) {

        // Reads dealer_name, phone_number, address, p_store and staff_tel from the passed map; a
        // missing key gives null.
        shopName = map.get("dealer_name");

        String phone_number = map.get("phone_number");

        // The phone view keeps its label text and gets the number appended after it.
        showLabelValue(hotlineText, phone_number);

        phonenumber = phone_number;

        String add = map.get("address");
        p_start = map.get("p_store");

        shopAddress = add;

        addressText.setText(add);

        //设置座机电话号码

        staffTel = map.get("staff_tel");

        // Name and address are trimmed and formatted for runZenryoku in doWithZenryokuStatus;
        // locationTelNo is the phone number passed through Utility.isValidtelNo.
        locationName = Utility.poiNameFormat(Utility.trim(this, shopName));
        locationAddress = Utility
                .poiAddressFormat(Utility.trim(this, map.get("address")));

        locationTelNo = Utility.isValidtelNo(Utility
                .trim(this, map.get("phone_number")));
        locationTelNo = Utility.isValidtelNo(Utility
                .trim(this, phone_number));

        dealerNameText.setText(shopName);


        //显示第一经销商

        if(p_start.equals("1")){

            firstShopText.setVisibility(View.VISIBLE);
        }else{

            firstShopText.setVisibility(View.GONE);
        }

        // If either code is missing, both are sent to the picture request as empty strings.
        if(dealerCode != null && branchCode != null){
            getTopPicture(dealerCode,branchCode);
        }else{
            getTopPicture("","");
        }

    }

    /**
     * 服务网点信息设定
     */
    private void setSeruciryNoticeSetup(Map<String, String> map) {

        // Applies a successful dealer-info response and overwrites the fields first filled from
        // the launch extras.
        shopName = map.get("dealer_name");

        String phone_number = map.get("phone_number");

        showLabelValue(hotlineText, phone_number);


        phonenumber = phone_number;

        String add = map.get("address");

        shopAddress = add;

        addressText.setText(add);

        String dis = map.get("distance");

        // The server distance is in metres: "1534" sets entire to 1534 and shows "1.53km" through
        // the 0.00 format; a missing or non-numeric value throws here.
        double jl = Double.valueOf(dis);

        DecimalFormat df = new DecimalFormat("0.00");

        entire=jl;
        jl = jl/1000;

        showLabelValue(distanceText, df.format(jl)+"km");

        locationName = Utility.poiNameFormat(Utility.trim(this, shopName));
        locationAddress = Utility
                .poiAddressFormat(Utility.trim(this, map.get("address")));

        locationTelNo = Utility.isValidtelNo(Utility
                .trim(this, phone_number));

        dealerNameText.setText(shopName);

        String lat = map.get("lat");
        String lon = map.get("lon");

        lat = MyLocation.getLocationValue(lat, "lat");
        lon = MyLocation.getLocationValue(lon, "lon");

        // Unlike setMyDealerShopInfo, this does not pass the coordinates through Double, so
        // locationPoint keeps the text returned by getLocationValue.
        locationPoint = lat + "," + lon;

        dealerCode = map.get("dealer_code");
        branchCode = map.get("branch_code");

        String[] latlon = locationPoint.split(",");
        // If the point does not split into exactly two parts, endlat and endlon keep their
        // previous values, which are 0 on first use.
        if(latlon.length == 2){
            endlat = Double.parseDouble(latlon[0])/1000000;
            endlon = Double.parseDouble(latlon[1])/1000000;
        }

        // The map setup repeats the one in onCreate, and the click listener is replaced by an
        // identical one.
        mBaidumap=  MapViewDetailShopMap.getMap();
        mBaidumap
                .setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaidumap.getUiSettings().setAllGesturesEnabled(false);//禁止百度地图缩放
        mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                FormItem item = new FormItem(16, "id3", shopAddress,
                        "mydeal-shopmap", true, true);
                item.map.put("header", getString(R.string.form_msg_store_info_address));
                item.map.put("shopname",shopName);
                item.map.put("title",shopName);
                item.map.put("ownlocation",addressnew);
                item.map.put("entire", entire);
                item.map.put("latitude",latiue);
                item.map.put("longitude",loniue);
                gotoNextForm(item);
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        LatLng cenpt = new LatLng(endlat,endlon);
        // 定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt).zoom(18).build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
        // 改变地图状态
        mBaidumap.setMapStatus(mMapStatusUpdate);
        bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.location_map_bule);

        MarkerOptions option = new MarkerOptions()
                .position(cenpt)  //设置marker的位置
                .icon(bitmap);  //设置marker图标
        //在地图上添加Marker，并显示
        mBaidumap.addOverlay(option);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setBackgroundResource(R.drawable.pop_bg);
        layout.setGravity(Gravity.CENTER);
        // Only child 1 is removed here, and only when the map view has at least two children, so
        // the call cannot run past the last child.
        if (MapViewDetailShopMap.getChildCount() > 1) {
            MapViewDetailShopMap.removeViewAt(1);
        }
        MapViewDetailShopMap.showZoomControls(false);

        TextView textview = new TextView(getApplicationContext());
        textview.setText(shopName);
        textview.setTextSize(12);

        layout.addView(textview);
        InfoWindow info = new InfoWindow(layout,cenpt, -80);
        //显示InfoWindow
        mBaidumap.showInfoWindow(info);

        // The header picture is requested again with the codes from the response.
        if(dealerCode != null && branchCode != null){
            getTopPicture(dealerCode,branchCode);
        }else{
            getTopPicture("","");
        }
    }

    @Override
    protected void updateData() {

        // Skipped until both the list view and the form data exist.
        if (mListView != null && formData != null) {

            ((FormAdapter) mListView.getAdapter()).updateItems(formData);

            mListView.setFooterDividersEnabled(false);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);

            TypedValue.coerceToString(typedValue.type, typedValue.data);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            // The height is the theme's preferred row height times lineCount: 48dp at density 3
            // gives 144px per row, and with lineCount 0, as set in onCreate, the list gets zero
            // height.
            int ListHeight = (int) (typedValue.getDimension(dm) * lineCount);
            mListView.getLayoutParams().height = ListHeight;
            mListView.requestLayout();

        }

    }

    @Override
    protected void doWithZenryokuStatus(String key, String status) {
        super.doWithZenryokuStatus(key, status);
        // Only the goHere key starts navigation to the dealer.
        if (key.equals("goHere")) {

            String[] gpsStr = locationPoint.split(",");

            String Xpoint = "";
            String Ypoint = "";

            // If locationPoint does not split into two parts, empty coordinates are passed on.
            if ((gpsStr != null) && (gpsStr.length == 2)) {

                Xpoint = MyLocation.getLatitudeStr(gpsStr[0], true, 3);
                Ypoint = MyLocation.getLongitudeStr(gpsStr[1], true, 3);
            }
            // Status "0" passes name, coordinates, address and phone to runZenryoku; any other
            // status opens the zenryoku-guide form.
            if (AppMain.getZenryokuUser().getStatus().equals("0")) {
                runZenryoku(locationName, Xpoint, Ypoint, locationAddress, locationTelNo);
            } else {
                FormItem item = new FormItem("zenryoku-guide");
                gotoNextForm(item);
            }
        }
    }

    /**
     * Sets up high-accuracy fixes in bd09ll coordinates with address text, repeating every 5000
     * ms, then starts the client; each caller registers the listener after this returns.
     */
    public void getLocation() {
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，设置定位模式，默认高精度

        mOption.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，默认gcj02

        mOption.setScanSpan(5000);

        mOption.setIsNeedAddress(true);//需要地址信息
        mLocationClient.setLocOption(mOption);
        mLocationClient.start();//启动地位

    }

    private class MyBDLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            // A null fix leaves every position field unchanged but still copies the previous
            // address into addressnew.
            if(bdLocation != null){
                    latiue=bdLocation.getLatitude();
                    loniue=bdLocation.getLongitude();

                LatLng latLng = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                // The request strings come from the degrees scaled by one million and formatted by
                // MyLocationBaidu.
                lation = MyLocationBaidu.getLatitudeStr(bdLocation.getLatitude() * 1E6 + "", false, 2);
                lontion = MyLocationBaidu.getLongitudeStr(latLng.longitude *  1E6 + "", false, 2);
                address = bdLocation.getAddrStr();
                // Only a callback that arrives while the client runs can send the request, and the
                // client is then stopped, so at most one dealer-info request goes out per start
                // despite the 5000 ms scan span.
                if (mLocationClient.isStarted()) {
                    if(!lation.equals("") && lation != null && !lontion.equals("") && lontion != null){
                        // type "1" skips the request so the passed-in data is kept.
                        if(!type.equals("1")){
                            getMyDealerShopInfo();
                        }
                    }
                    mLocationClient.stop();
                }
            }
            addressnew=address;
        }
    }

    private void handleError(int errMsg) {

        // Shows the message resource errMsg as an ERROR-type dialog.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errMsg);

    }

    /**
     * The first call caches the view's current text as its prefix; each call then resets to that
     * prefix and appends value, so "Tel:" with "123" shows "Tel:123", and a later "456" shows
     * "Tel:456", not "Tel:123456".
     */
    private void showLabelValue(TextView view, String value) {
        if (!labelPrefixes.containsKey(view)) {
            labelPrefixes.put(view, view.getText().toString());
        }
        view.setText(labelPrefixes.get(view));
        view.append(value);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Back finishes the screen and consumes the event; other keys go to the superclass.
            case KeyEvent.KEYCODE_BACK: {

                finish();

                return true;
            }
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Returning from the recent-apps screen keeps the current data. Any other restart stops
        // the old client and starts a new one, which, when type is not "1", sends a new
        // dealer-info request.
        if(isRecent){

            isRecent = false;
        }else{

            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            mLocationClient = new LocationClient(getApplicationContext());
            //生成监听类
            this.mBDLocationListener = new MyBDLocationListener();
            //配置
            getLocation();
            //注册监听函数
            mLocationClient.registerLocationListener(this.mBDLocationListener);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // String fields are cleared after the superclass teardown.
        shopName = null;
        shopMap = null;
        for_details = null;
        check_reservation = null;
        locationName = null;
        locationPoint = null;
        locationAddress = null;
        locationTelNo = null;

        // not registered when onCreate returned early on a restored instance
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        // Stopping the client ends the repeating fixes for this destroyed screen.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

        if(MapViewDetailShopMap != null){

            // The map view is destroyed together with the activity.
            MapViewDetailShopMap.onDestroy();
        }

    }

    @Override
    public void onPause() {

        super.onPause();

        // Pause and resume are passed to the map view when it is bound, so it follows the activity
        // lifecycle.
        if(MapViewDetailShopMap != null){

            MapViewDetailShopMap.onPause();
        }

    }

    @Override
    public void onResume() {

        super.onResume();

        if(MapViewDetailShopMap != null){

            MapViewDetailShopMap.onResume();
        }

    }


    private void getTopPicture(String dealerCode,String branchCode) {

        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    case 0:
                        TopPictureBean topBean = new TopPictureBean();

                        // A success message without a body leaves the header image unchanged.
                        if (msg.obj != null) {

                            String result = InsurancePointConnector.getInstance().receiveGetTopPicture((String) msg.obj, topBean);

                            // 0E6000 with a non-empty URL loads the dealer's own picture; an empty
                            // URL or any other code loads the default image from service 30008.
                            if (result.equals("0E6000")) {

                                String url = topBean.getImgUrl();

                                if(url != null && !url.equals("")){

                                    httpClientUtils.getInstance().httpClientDownImage(SelectDealerDetailActivity.this, url, topImg);

                                }else{

                                    httpClientUtils.getInstance().httpClientDownImage(SelectDealerDetailActivity.this, GbmoInterface.getServiceUrl("30008"), topImg);
                                }
                            }else{

                                httpClientUtils.getInstance().httpClientDownImage(SelectDealerDetailActivity.this, GbmoInterface.getServiceUrl("30008"), topImg);
                            }
                        }

                        break;

                    // Any message code other than 0 closes the screen.
                    default:

                        finish();

                        break;

                }
            }
        };

        // Request body: an SPML document with the dealer and branch codes, sent as service E6008.
        StringBuffer sb = new StringBuffer();

        sb = sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<DEALER_CODE>"+dealerCode+"</DEALER_CODE>")
                .append("<BRANCH_CODE>"+branchCode+"</BRANCH_CODE>")
                .append("</SPML>");
        AsyncTaskManager taskManager = new AsyncTaskManager(SelectDealerDetailActivity.this, "E6008", handler, sb.toString());

        taskManager.execute(new String[0]);

    }

    /**
     * 自定义广播接受者
     *
     */
    private class MyReceiver extends BroadcastReceiver {
        /**
         * Extra key and reason values of ACTION_CLOSE_SYSTEM_DIALOGS; only the recentapps reason
         * changes any state.
         */
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A missing reason is ignored, and the home key or any other reason leaves
                // isRecent unchanged.
                if (reason == null) {
                    return;
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {

                    isRecent = true;
                }
            }
        }
    }
}
