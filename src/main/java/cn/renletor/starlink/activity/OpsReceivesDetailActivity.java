/*
 * Shows one destination's details as form rows (name, phone, address) and starts turn-by-turn
 * navigation to it. prepareFormData runs in onCreate before super.onCreate, so its rows go into
 * the intent extras as "formData". It also stores the destination's name, point, address and phone
 * in fields. Once the permission checks pass, initDirs prepares a storage folder, initNavi starts
 * the navigation engine (and initTTS after success), and initLocation registers network location
 * updates. The navigation button runs informLocation, whose handler passes the current fix to
 * launchNavigators and then routePlanToNavi, which opens the guide screen when the route is ready.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.net.ACache;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpsReceivesDetailActivity extends BaseFormActivity {
    private String locationName = "";
    /**
     * Set by prepareFormData from the item's "location" entry. launchNavigators splits it on a
     * comma into two integer micro-degree parts, and prepareNextFormParams copies it into map
     * rows.
     */
    private String locationPoint = "";
    private String locationAddress = "";
    private String locationTelNo = "";
    /**
     * -1.0 means no fix yet. informLocation resets both coordinates to it, and its handler starts
     * navigation only when neither coordinate still equals it.
     */
    private Double locationLat = Double.valueOf(-1.0d);
    private Double locationLon = Double.valueOf(-1.0d);
    private MyLocation myLocation = null;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    private ACache mCache;
    private double mCurrentLat;
    private double mCurrentLng;
    private LocationManager mLocationManager;
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    /**
     * Permissions that initNavi checks through hasBasePhoneAuth before starting the engine; a
     * missing one is requested with authBaseRequestCode.
     */
    private static final String[] authBaseArr = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};
    private static final int authBaseRequestCode = 1;
    private boolean mIsEngineInitSuccess = false;
    private String authinfo = null;
    private String mSDCardPath = null;
    /**
     * Set when onCreate has to ask for permissions. onRequestPermissionsResult acts only while it
     * is true and then clears it, so a later result does not repeat the setup.
     */
    private boolean isLocation = false;
    private boolean mIsEngineInitSuccessButton = false;
    /**
     * Runs on the main looper. It shows the navigation-init-failed toast only for what == 1 and
     * passes every message on to the base handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(OpsReceivesDetailActivity.this, "导航初始化失败", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Keeps the latest network fix in mCurrentLat/mCurrentLng and shows it in a toast. Routing
     * does not read these fields; it uses locationLat/locationLon from informLocation instead.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            OpsReceivesDetailActivity.this.mCurrentLat = location.getLatitude();
            OpsReceivesDetailActivity.this.mCurrentLng = location.getLongitude();
            Toast.makeText(OpsReceivesDetailActivity.this, OpsReceivesDetailActivity.this.mCurrentLat + "--" + OpsReceivesDetailActivity.this.mCurrentLng, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The form rows are added to the extras before super.onCreate runs. When the intent has no
        // extras, prepareFormData is not called here and no rows are added.
        Intent intent = getIntent();
        Bundle data = intent.getExtras();
        if (data != null) {
            data.putSerializable("formData", prepareFormData());
            intent.putExtras(data);
        }
        super.onCreate(savedInstanceState);
        // On recreation from saved state, the cache, navigation and location setup are all
        // skipped.
        if (savedInstanceState != null) {
            return;
        }
        this.mCache = ACache.get(this);
        // All four checks must pass for setup to run directly. Otherwise isLocation is set, a
        // combined request is made, and setup continues in onRequestPermissionsResult.
        if (PermissionHelp.checkPermission(this, 3) && PermissionHelp.checkPermission(this, 4)
                && PermissionHelp.checkPermission(this, 11) && PermissionHelp.checkPermission(this, 12)) {
            // The engine is started only when a storage folder could be prepared; location updates
            // start either way.
            if (initDirs()) {
                initNavi();
            }
            initLocation();
            return;
        }
        this.isLocation = true;
        PermissionHelp.requestPermission(this, 13, "位置权限和存储权限", null);
    }

    /**
     * Registers mLocationListener for network-provider updates, at most every 1000 ms and 1000 m,
     * if fine or coarse location is granted; otherwise it shows a toast. Nothing happens when the
     * LocationManager is null. onDestroy removes the updates.
     */
    private void initLocation() {
        boolean hasPermission;
        this.mLocationManager = (LocationManager) getSystemService("location");
        LocationManager locationManager = this.mLocationManager;
        if (locationManager != null) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
            if (!hasPermission) {
                Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
            } else {
                locationManager.requestLocationUpdates("network", 1000L, 1000.0f, this.mLocationListener);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasAllPermission;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1 that arrive while isLocation is set are handled;
        // everything else returns after super.
        if (!(requestCode == 1 && this.isLocation)) {
            return;
        }
        this.isLocation = false;
        int length = grantResults.length;
        int denied = 0;
        // An empty grantResults array leaves denied at 0 and is treated as all granted.
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = 1;
            }
        }
        // One non-granted entry is enough to skip setup. For example, {GRANTED, DENIED} sets
        // denied to 1, so hasAllPermission becomes false.
        if (denied != 0) {
            hasAllPermission = false;
        } else {
            hasAllPermission = true;
        }
        if (hasAllPermission) {
            if (initDirs()) {
                initNavi();
            }
            initLocation();
        }
    }

    /**
     * Keeps the root from getSdcardDir1 in mSDCardPath, which initNavi passes to the engine, and
     * creates APP_FOLDER_NAME under it if the folder is missing. Returns false when there is no
     * root or mkdir throws.
     */
    private boolean initDirs() {
        this.mSDCardPath = getSdcardDir1();
        if (this.mSDCardPath == null) {
            return false;
        }
        File file = new File(this.mSDCardPath, APP_FOLDER_NAME);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * On API 29 and above it uses the app-specific documents directory. Below that it uses the
     * shared external storage root while it is mounted. Otherwise it returns null, which makes
     * initDirs return false.
     */
    private String getSdcardDir1() {
        if (Build.VERSION.SDK_INT >= 29) {
            File dirFile = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (dirFile != null) {
                return dirFile.getPath();
            }
            return null;
        } else if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return null;
        }
    }

    /**
     * On API 23 and above, if either base permission is missing, it requests both with code 1 and
     * returns without starting the engine. An engine that is already initialised is left alone.
     * The listener's toasts report key checking and init progress; only initSuccess goes on to
     * initTTS.
     */
    private void initNavi() {
        if (Build.VERSION.SDK_INT >= 23 && !hasBasePhoneAuth()) {
            requestPermissions(authBaseArr, authBaseRequestCode);
            return;
        }
        if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            BaiduNaviManagerFactory.getBaiduNaviManager().init(this, this.mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                @Override
                public void onAuthResult(int status, String msg) {
                    String result;
                    if (status == 0) {
                        result = "key校验成功!";
                    } else {
                        result = "key校验失败, " + msg;
                    }
                    Toast.makeText(OpsReceivesDetailActivity.this, result, Toast.LENGTH_LONG).show();
                }

                @Override
                public void initStart() {
                    Toast.makeText(OpsReceivesDetailActivity.this.getApplicationContext(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void initSuccess() {
                    Toast.makeText(OpsReceivesDetailActivity.this.getApplicationContext(), "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                    OpsReceivesDetailActivity.this.initTTS();
                }

                @Override
                public void initFailed(int errorCode) {
                    Toast.makeText(OpsReceivesDetailActivity.this.getApplicationContext(), "百度导航引擎初始化失败 " + errorCode, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initTTS() {
        // The TTS root comes from getSdcardDir, not getSdcardDir1, so it can differ from the root
        // given to the engine; the folder name is the same.
        BNTTsInitConfig config = new BNTTsInitConfig.Builder().context(getApplicationContext()).sdcardRootPath(getSdcardDir()).appFolderName(APP_FOLDER_NAME).appId("YOUR_APP_ID").appKey("YOUR_APP_KEY").secretKey("YOUR_SECRET_KEY").build();
        BaiduNaviManagerFactory.getTTSManager().initTTS(config);
    }

    /**
     * Returns false at the first entry of authBaseArr that is not granted to this package, and
     * true only when all entries are granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected ArrayList<FormItem> prepareFormData() {
        ArrayList<FormItem> list = new ArrayList<>();
        Bundle b = null;
        FormItem detailFormItem = null;
        if (getIntent().getExtras() != null) {
            b = getIntent().getExtras().getBundle("formParams");
        }
        if (b != null) {
            detailFormItem = (FormItem) b.getSerializable("formItem");
        }
        if (detailFormItem == null) {
            return list;
        }
        String name = detailFormItem.getValue();
        String formattedName = Utility.poiNameFormat(name);
        if (!(formattedName == null || formattedName.equals(""))) {
            FormItem detailFormItem2 = new FormItem(3, "id1", "目的地：" + formattedName, "map_detail_baidu_key", true, true);
            detailFormItem2.map.put("location", (String) detailFormItem.map.get("location"));
            detailFormItem2.map.put("spotName", detailFormItem.getValue());
            list.add(detailFormItem2);
        }
        String tel = (String) detailFormItem.map.get("telno");
        if (!(tel == null || tel.equals("") || tel.equals(" "))) {
            FormItem detailFormItem3 = new FormItem(3, "id2", "电  话：" + tel, "dial", true, true);
            detailFormItem3.map.put("header", getString(R.string.form_msg_store_info_tel_en));
            list.add(detailFormItem3);
        }
        String addr = detailFormItem.getExtra();
        if (addr == null || addr.equals("")) {
            addr = getString(R.string.form_msg_no_address);
        }
        FormItem detailFormItem4 = new FormItem(3, "id3", "地  址：" + addr, "map_detail_baidu_key", true, true);
        detailFormItem4.map.put("header", addr);
        detailFormItem4.map.put("location", (String) detailFormItem.map.get("location"));
        detailFormItem4.map.put("spotName", detailFormItem.getValue());
        list.add(detailFormItem4);
        String newMark = (String) detailFormItem.map.get("message");
        // These fields are set only when an item exists; launchNavigators and
        // prepareNextFormParams read locationPoint later.
        this.locationName = Utility.poiNameFormat(Utility.trim(this, detailFormItem.getValue()));
        this.locationPoint = (String) detailFormItem.map.get("location");
        this.locationAddress = Utility.poiAddressFormat(Utility.trim(this, detailFormItem.getExtra()));
        this.locationTelNo = Utility.isValidtelNo(Utility.trim(this, (String) detailFormItem.map.get("telno")));
        return list;
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        Button bt = (Button) findViewById(R.id.ButtonBaidu);
        bt.setVisibility(View.VISIBLE);
        bt.setOnClickListener(this);
        ((ImageView) findViewById(R.id.page_back)).setOnClickListener(this);
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem detailFormItem) {
        Bundle b = super.prepareNextFormParams(detailFormItem);
        if (detailFormItem.getAction().equals("map_detail_baidu_key")) {
            String v = (String) detailFormItem.map.get("location");
            if (v != null) {
                // Both parts must be integers; a malformed location throws here
                String[] latlon = v.split(",");
                Integer.parseInt(latlon[0]);
                Integer.parseInt(latlon[1]);
                detailFormItem.map.remove("location");
                detailFormItem.map.put("location", this.locationPoint);
            }
            b.putSerializable("formItem", detailFormItem);
            b.putSerializable("gBookUser", AppMain.getGBookUser());
            b.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
            b.putBoolean("use-tab", false);
        }
        return b;
    }

    @Override
    protected void gotoNextForm(final FormItem detailFormItem) {
        if (detailFormItem.getAction().equals("map_detail_baidu_key")) {
            if (PermissionHelp.checkPermission(this, 3) && PermissionHelp.checkPermission(this, 4)
                    && PermissionHelp.checkPermission(this, 11) && PermissionHelp.checkPermission(this, 12)) {
                ActivityFactory.getInstance().gotoNextForm(this, prepareNextFormParams(detailFormItem), true);
            } else {
                PermissionHelp.requestPermission(this, 13, "位置权限和存储权限", null);
            }
        } else if (detailFormItem.getAction().equals("dial")) {
            if (PermissionHelp.checkPermission(this, 7)) {
                DialogHint.showCustomService(this, "拨打电话", detailFormItem.getValue(), 60, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        OpsReceivesDetailActivity.this.call(detailFormItem.getValue());
                    }
                });
            } else {
                PermissionHelp.requestPermission(this, 7, "打电话权限", null);
            }
        } else {
            super.gotoNextForm(detailFormItem);
        }
    }

    @Override
    public void onResume() {
        if (AppMain.isTerminateEnabled()) {
            setResult(ActivityFactory.RESULT_TERMINATE_ENABLED);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == ActivityFactory.RESULT_TERMINATE_ENABLED) {
            setResult(ActivityFactory.RESULT_TERMINATE_ENABLED);
            closeActivities();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.mListView.setFooterDividersEnabled(false);
            int h = 0;
            int len = this.mListView.getChildCount();
            for (int i = 0; i < len; i++) {
                h += this.mListView.getChildAt(i).getHeight();
            }
            this.mListView.getLayoutParams().height = h;
            this.mListView.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.locationName = null;
        this.locationPoint = null;
        this.locationAddress = null;
        this.locationTelNo = null;
        this.locationLon = Double.valueOf(-1.0d);
        this.locationLat = Double.valueOf(-1.0d);
        this.myLocation = null;
        if (this.mLocationManager != null) {
            this.mLocationManager.removeUpdates(this.mLocationListener);
        }
        if (this.myLocationBaidu != null) {
            this.myLocationBaidu.stop(false);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (!isProcessing) {
            super.onClick(v);
            int viewId = v.getId();
            if (viewId == R.id.page_back) {
                finish();
            }
            if (viewId == R.id.ButtonBaidu) {
                informLocation();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == 82) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLocation myLocation2 = this.myLocation;
        if (myLocation2 != null) {
            myLocation2.stop();
        }
    }

    /**
     * Resets the coordinates to the sentinel and starts a new MyLocationBaidu that reports to a
     * main-looper handler. For what 100, the handler stops the locator and launches navigation
     * when a location exists and neither coordinate is -1.0. For 102 and 106 it only stops the
     * locator; other codes are ignored.
     */
    private void informLocation() {
        this.locationLon = Double.valueOf(-1.0d);
        this.locationLat = Double.valueOf(-1.0d);
        Handler handler2 = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what != 100) {
                    if (what != 102) {
                        if (what == 106) {
                            OpsReceivesDetailActivity.this.myLocationBaidu.stop(false);
                        }
                    } else {
                        OpsReceivesDetailActivity.this.myLocationBaidu.stop(false);
                    }
                } else {
                    OpsReceivesDetailActivity.this.myLocationBaidu.stop(false);
                    if (OpsReceivesDetailActivity.this.myLocationBaidu.getMyLocation() != null) {
                        OpsReceivesDetailActivity.this.locationLon = Double.valueOf(OpsReceivesDetailActivity.this.myLocationBaidu.getMyLocation().longitude);
                        OpsReceivesDetailActivity.this.locationLat = Double.valueOf(OpsReceivesDetailActivity.this.myLocationBaidu.getMyLocation().latitude);
                        if (!(-1.0d == OpsReceivesDetailActivity.this.locationLat.doubleValue() || -1.0d == OpsReceivesDetailActivity.this.locationLon.doubleValue())) {
                            OpsReceivesDetailActivity.this.launchNavigators(OpsReceivesDetailActivity.this.locationLat, OpsReceivesDetailActivity.this.locationLon);
                        }
                    }
                }
            }
        };
        this.myLocationBaidu = new MyLocationBaidu(this, handler2, true);
        this.myLocationBaidu.start(false, 15);
    }

    /**
     * Assigned by informLocation; stopped by its handler and by onDestroy.
     */
    MyLocationBaidu myLocationBaidu = null;

    /**
     * The start is the current fix as passed in. The end is locationPoint divided by 1,000,000 and
     * then converted by convertBaiduGeoPoint. For example, "31230416,121473701" gives 31.230416,
     * 121.473701 before conversion. If the point does not split into two parts, both values stay
     * -1.0 and an error dialog is shown instead of routing.
     */
    private void launchNavigators(Double lat, Double lon) {
        double startLatitude = -1.0d;
        double startLongitude = -1.0d;
        String[] latlon = this.locationPoint.split(",");
        LatLng pt = null;
        if (latlon != null && latlon.length == 2) {
            // Destination is stored in micro-degrees
            startLatitude = Utility.parseInt(latlon[0]) / 1000000.0d;
            startLongitude = Utility.parseInt(latlon[1]) / 1000000.0d;
            pt = MyLocationBaidu.convertBaiduGeoPoint(new LatLng(startLatitude, startLongitude));
        }
        if (-1.0d == startLatitude || -1.0d == startLongitude) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
            return;
        }
        routePlanToNavi(new BNRoutePlanNode.Builder().latitude(lat.doubleValue()).longitude(lon.doubleValue()).build(), new BNRoutePlanNode.Builder().latitude(pt.latitude).longitude(pt.longitude).build());
    }

    /**
     * Plans a two-node route, start first and end second, with vehicle type 1 in the extras. A
     * running cruiser is stopped before planning.
     */
    private void routePlanToNavi(BNRoutePlanNode startNode, BNRoutePlanNode endNode) {
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(startNode);
        list.add(endNode);
        Bundle extras = new Bundle();
        extras.putInt("calc_route_vehicle_type", 1);
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise();
        }
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(list, 1, extras, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1000, 1002 and 1003 only show toasts: start, success (which also logs
                // traffic_limit_info), and failure (which also clears isProcessing so clicks work
                // again). 8000 opens the guide screen.
                int what = msg.what;
                if (what == 1000) {
                    Toast.makeText(OpsReceivesDetailActivity.this.getApplicationContext(), "算路开始", Toast.LENGTH_SHORT).show();
                } else if (what != 8000) {
                    if (what == 1002) {
                        Toast.makeText(OpsReceivesDetailActivity.this.getApplicationContext(), "算路成功", Toast.LENGTH_SHORT).show();
                        Bundle infos = (Bundle) msg.obj;
                        if (infos != null) {
                            Log.d("OnSdkDemo", "info = " + infos.getString("traffic_limit_info"));
                        }
                    } else if (what == 1003) {
                        Toast.makeText(OpsReceivesDetailActivity.this.getApplicationContext(), "算路失败", Toast.LENGTH_SHORT).show();
                        BaseFormActivity.isProcessing = false;
                    }
                } else {
                    Toast.makeText(OpsReceivesDetailActivity.this.getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                    // Do not open the guide screen twice
                    for (Activity activity : BaseFormActivity.activityList) {
                        if (activity.getClass().getName().endsWith("BNDemoGuideActivity")) {
                            return;
                        }
                    }
                    Intent intent = new Intent(OpsReceivesDetailActivity.this, BNDemoGuideActivity.class);
                    OpsReceivesDetailActivity.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * Unlike getSdcardDir1, this never returns null. On API 29 and above it uses the app's
     * external files directory if it exists, or else the internal files directory. Below that it
     * uses the external storage root while mounted, or else "/".
     */
    private String getSdcardDir() {
        if (Build.VERSION.SDK_INT >= 29) {
            File dirFile = getExternalFilesDir(null);
            if (dirFile != null && dirFile.exists()) {
                return dirFile.getPath();
            }
            return getFilesDir().getPath();
        } else if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return "/";
        }
    }

    /**
     * Parses locationPoint into degrees the same way as launchNavigators, but plans no route. It
     * only shows the error dialog when the point does not split into two parts.
     */
    private void launchNavigator(int startLat, int startLon) {
        double startLatitude = -1.0d;
        double startLongitude = -1.0d;
        String[] latlon = this.locationPoint.split(",");
        if (latlon != null && latlon.length == 2) {
            int slat = Utility.parseInt(latlon[0]);
            int slon = Utility.parseInt(latlon[1]);
            startLatitude = ((double) slat) / 1000000.0d;
            startLongitude = ((double) slon) / 1000000.0d;
        }
        if (-1.0d == startLatitude || -1.0d == startLongitude) {
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
        }
    }
}
