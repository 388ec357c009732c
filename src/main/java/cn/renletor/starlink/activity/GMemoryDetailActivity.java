/*
 * Shows one saved place as a form list of destination, phone and address rows, built from the
 * FormItem passed in the intent's formParams, and can start turn-by-turn navigation to it.
 * onCreate puts prepareFormData's list into the extras as formData before the base class is
 * created. Once location and storage permissions are held, it prepares a storage folder,
 * initialises the navigation engine and starts network location updates. The navigation button
 * runs a one-shot MyLocationBaidu lookup whose handler gives the current position to
 * launchNavigators, which plans the route and opens guidance. The locationPoint string cached by
 * prepareFormData is read by both prepareNextFormParams and launchNavigators.
 */
package cn.renletor.starlink.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.location.MyLocationBaidu;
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

/**
 * G-memory详细
 */
public class GMemoryDetailActivity extends BaseFormActivity {
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Request code that initNavi passes to requestPermissions; onRequestPermissionsResult reacts
     * only to this code.
     */
    private static final int authBaseRequestCode = 1;
    /**
     * Permissions that initNavi needs before touching the navigation engine; hasBasePhoneAuth
     * checks each of them in turn.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    // 声明上一个界面传下来的变量
    private String id = "";
    private String locationName = "";
    private String locationPoint = "";
    private String locationAddress = "";
    private String locationTelNo = "";
    /**
     * -1.0 is the no-fix marker: informLocation resets both to it, and its handler only starts
     * navigation when neither coordinate is still -1.
     */
    private Double locationLon = -1.0, locationLat = -1.0;
    private MyLocation myLocation = null; // 获取当前经纬度
    /**
     * Last fix from the system network provider, written by mLocationListener and only shown in a
     * toast here.
     */
    private double mCurrentLat;
    private double mCurrentLng;
    private LocationManager mLocationManager;
    private boolean mIsEngineInitSuccess = false;

    private String authinfo = null;
    private String mSDCardPath = null;
    /**
     * Folder name under the storage root; initDirs creates it, and the engine init and initTTS are
     * both given it.
     */
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";

    /**
     * Set when onCreate has to ask for permissions, so that onRequestPermissionsResult runs the
     * deferred navigation and location setup once and then clears the flag.
     */
    private boolean isLocation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prepareFormData runs before super.onCreate and its list is stored in the extras under
        // formData, so it is already in the intent when the base class is created; with no extras
        // nothing is injected.
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bundle.putSerializable("formData", prepareFormData());
            intent.putExtras(bundle);
        }
        super.onCreate(savedInstanceState);

        //当存在savedInstanceState时实际上替代了onSaveInstanceState中保存的数据，所以直接return即可
        if (savedInstanceState != null) {
            return;
        }

        // GMemoryListActivity puts TYPE_NAME into the bundle it passes on; when it is missing or
        // empty, the layout's own title stays.
        Bundle formParams = bundle != null ? bundle.getBundle("formParams") : null;
        String typeName = formParams != null ? formParams.getString("TYPE_NAME") : null;
        if (typeName != null && !"".equals(typeName)) {
            TextView textView = this.findViewById(R.id.title);
            textView.setText(typeName);
        }
        String categoryCode = formData.size() > 0 ? (String) formData.get(formData.size() - 1).map.get("location") : null;
        if (categoryCode != null && !categoryCode.equals("")) {
        }

        // 定位权限检查
        if (!PermissionHelp.checkPermission(this, 3)
                || !PermissionHelp.checkPermission(this, 4)
                || !PermissionHelp.checkPermission(this, 11)
                || !PermissionHelp.checkPermission(this, 12)) {
            // Setup is deferred: initDirs, initNavi and initLocation run later from
            // onRequestPermissionsResult instead of here.
            isLocation = true;
            PermissionHelp.requestPermission(this, 13, "位置权限和存储权限", null);
        } else {
            // initNavi needs the folder path stored in mSDCardPath, so it is skipped when no
            // storage directory is found; location updates start either way.
            if (initDirs()) {
                initNavi();
            }
            initLocation();
        }
    }

    // 取得定位权限后开始定位
    private void initLocation() {
        // Either the fine or the coarse location grant is enough; with neither, only a toast is
        // shown and no updates are requested.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); // 获取系统LocationManager服务
        if (mLocationManager != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // Asks for network-provider fixes at most every 1000 ms and only after 1000 m of
            // movement.
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1000, mLocationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the navigation permission request is handled, and only once per deferred setup,
        // because isLocation is cleared before anything else.
        if (requestCode == authBaseRequestCode && isLocation) {
            isLocation = false;
            boolean authFlag = true;
            // A single denial is enough to skip setup; an empty grantResults array leaves authFlag
            // true.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    authFlag = false;
                    break;
                }
            }

            if (authFlag) {
                if (initDirs()) {
                    initNavi();
                }
                // 取得定位权限时再次定位
                initLocation();
            }
        }
    }

    /**
     * Receives the fixes requested in initLocation; it is removed in onPause and registered again
     * through onResume.
     */
    private LocationListener mLocationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        // 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            // Each new fix overwrites the stored coordinates and is shown in a long toast as
            // latitude--longitude.
            mCurrentLat = location.getLatitude();
            mCurrentLng = location.getLongitude();
            Toast.makeText(GMemoryDetailActivity.this,mCurrentLat+"--"+mCurrentLng,Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Returns false only when getSdcardDir yields null or mkdir throws; an existing folder is
     * reused as is.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Before Android 10 it uses the shared external storage root if that is mounted, and otherwise
     * returns null. From Android 10 on it uses the app-specific external files directory, falling
     * back to the internal files directory, so that branch always returns a path.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private String getSdcardDir() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            File file = getExternalFilesDir(null);
            if (file != null && file.exists()) {
                return file.getPath();
            }
            return getFilesDir().getPath();
        }
        return null;
    }

    /**
     * On Android 6 and later, if any permission in authBaseArr is missing it asks for them and
     * returns, and is re-entered from onRequestPermissionsResult. An engine that is already
     * initialised is left alone, so the calls from onCreate and from the permission callback do
     * not initialise it twice.
     */
    private void initNavi() {

        // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            return;
        }

        // Initialisation is asynchronous: the listener reports the key check and the start, and
        // initTTS runs only from initSuccess.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // Status 0 means the key check passed; any other status is shown together
                        // with the SDK's message.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        Toast.makeText(GMemoryDetailActivity.this, result, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void initStart() {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void initSuccess() {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                        // 初始化tts
                        initTTS();
                    }

                    @Override
                    public void initFailed(int errCode) {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败 " + errCode, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Voice prompts use the same storage root and folder name as the navigation engine.
     */
    private void initTTS() {
        BNTTsInitConfig config = new BNTTsInitConfig.Builder().context(getApplicationContext())
                .sdcardRootPath(getSdcardDir()).appFolderName(APP_FOLDER_NAME)
                .appId("YOUR_TTS_APP_ID").appKey("YOUR_TTS_APP_KEY").secretKey("YOUR_TTS_SECRET_KEY").build();
        BaiduNaviManagerFactory.getTTSManager().initTTS(config);
    }

    //检查 存储+定位权限
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected ArrayList<FormItem> prepareFormData() {
        FormItem formitem = null;
        ArrayList<FormItem> formData = new ArrayList<FormItem>();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            bundle = this.getIntent().getExtras().getBundle("formParams");
            if (bundle != null) formitem = (FormItem) bundle.getSerializable("formItem");
        }

        if (formitem == null) return formData;
        id = formitem.getId();
        // 目的地
        String title = Utility.poiNameFormat(formitem.getValue());
        if (title != null && !title.equals("")) {
            // Rows with action map_detail_baidu_key carry the raw location and the name so that
            // prepareNextFormParams can forward them to the map screen.
            FormItem item = new FormItem(3, "id1", "目的地：" + title,
                    "map_detail_baidu_key", true, true);
            item.map.put("location", (String) formitem.map.get("location"));
            item.map.put("spotName", formitem.getValue());
            formData.add(item);
        }

        // 电话号码
        String subtitle = (String) formitem.map.get("telno");
        if (subtitle != null && !"".equals(subtitle)) {
            FormItem item = new FormItem(3, "id2", "电  话：" + subtitle,
                    "dial", true, true);
            item.map.put("header", this.getString(R.string.form_msg_store_info_tel_en));
            formData.add(item);
        }
        // 地址
        title = formitem.getExtra();
        if (title == null || title.equals("")) title = getString(R.string.form_msg_no_address);
        FormItem item = new FormItem(3, "id3", "地  址：" + title,
                "map_detail_baidu_key", true, true);
        item.map.put("header", this.getString(R.string.form_msg_address));
        item.map.put("location", (String) formitem.map.get("location"));
        item.map.put("spotName", formitem.getValue());
        formData.add(item);

        // 添加用于导航参数
        locationName = Utility.poiNameFormat(formitem.getValue());
        locationPoint = (String) formitem.map.get("location");
        locationAddress = Utility.poiAddressFormat(formitem.getExtra());
        locationTelNo = Utility.isValidtelNo((String) formitem.map.get("telno"));

        return formData;
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        // 导航按钮
        Button btn = (Button) findViewById(R.id.ButtonBaidu);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        // 返回按钮
        ImageView back = this.findViewById(R.id.page_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem formitem) {
        // For map rows the item's location is overwritten with locationPoint, so the next screen
        // always receives the destination cached in prepareFormData, along with the user objects
        // from AppMain.
        Bundle bundle = super.prepareNextFormParams(formitem);
        if (formitem.getAction().equals("map_detail_baidu_key")) {
            String point = (String) formitem.map.get("location");
            if (point != null) {
                String[] s = point.split(",");
                Integer x = Integer.parseInt(s[0]);
                Integer y = Integer.parseInt(s[1]);
                formitem.map.remove("location"); //单位：百万分一度
                formitem.map.put("location", locationPoint);
            }
            bundle.putSerializable("formItem", formitem);
            bundle.putSerializable("gBookUser", AppMain.getGBookUser());
            bundle.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
        }
        return bundle;
    }

    @Override
    protected void gotoNextForm(FormItem formitem) {
        // 判断权限
        if (formitem.getAction().equals("map_detail_baidu_key")) {
            // 定位权限检查
            if (!PermissionHelp.checkPermission(this, 3)
                    || !PermissionHelp.checkPermission(this, 4)
                    || !PermissionHelp.checkPermission(this, 11)
                    || !PermissionHelp.checkPermission(this, 12)) {
                // 设置定位以及存储权限
                PermissionHelp.requestPermission(this, 13, "位置权限和存储权限", null);
                return;
            }
            Bundle bundle = prepareNextFormParams(formitem);
            ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
            return;
        }
        // 拨打电话
        if (formitem.getAction().equals("dial")) {
            if (PermissionHelp.checkPermission(this, 7)) {
                DialogHint.showCustomService(GMemoryDetailActivity.this, "拨打电话", formitem.getValue(), 60,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                call(formitem.getValue());
                            }
                        });
            } else {
                // 获取拨打电话权限
                PermissionHelp.requestPermission(this, 7, "打电话权限", null);
            }
        } else {
            super.gotoNextForm(formitem);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            //完美计算高度
            mListView.setFooterDividersEnabled(false);
            int totalHeight = 0;
            int count = mListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View listItem = mListView.getChildAt(i);
                totalHeight += listItem.getHeight();
            }
            ViewGroup.LayoutParams params = mListView.getLayoutParams();
            params.height = totalHeight;
            mListView.requestLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        id = null;
        locationName = null;
        locationPoint = null;
        locationAddress = null;
        locationTelNo = null;
    }

    @Override
    public void onClick(View v) {
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        if (v.getId() == R.id.ButtonBaidu) {
            informLocation();
        }
    }

    /**
     * 采用获取的当前位置到目的地址进行路径规划
     */
    MyLocationBaidu myLocationBaidu = null;

    /**
     * Each press creates a new MyLocationBaidu that replaces the field onPause stops. Its handler
     * runs on the main thread: message 100 stops the lookup and, when a position exists and
     * neither coordinate is -1, plans a route from it; messages 102 and 106 only stop the lookup.
     */
    private void informLocation() {
        locationLat = locationLon = -1.0;

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        myLocationBaidu.stop(false); // 停止定位程序
                        if (myLocationBaidu.getMyLocation() != null) {
                            locationLat = myLocationBaidu.getMyLocation().latitude;
                            locationLon = myLocationBaidu.getMyLocation().longitude;
                            if (locationLat != -1 && locationLon != -1) {
                                launchNavigators(locationLat, locationLon);
                            }
                        }
                        break;
                    case 102:
                        myLocationBaidu.stop(false);
                        break;
                    case 106: // 终止定位
                        myLocationBaidu.stop(false);
                        break;
                }
            }
        };
        myLocationBaidu = new MyLocationBaidu(this, handler, true);
        myLocationBaidu.start(false, 15); // 发起定位
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myLocation != null) {
            myLocation.stop();
        }
        if (myLocationBaidu != null) {
            myLocationBaidu.stop(false);
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates resume only if they were set up before.
        if (mLocationManager != null) {
            initLocation();
        }
    }

    /**
     * 路径规划
     */
    private void launchNavigators(Double cuurLat, Double cuurLon) {
        Double destLat = -1.0, destLon = -1.0;
        LatLng convertPoint = null;
        String[] pointArrary = locationPoint.split(",");
        if (pointArrary != null && pointArrary.length == 2) {
            destLat = Utility.parseInt(pointArrary[0]) / 1000000.0;
            destLon = Utility.parseInt(pointArrary[1]) / 1000000.0;
            // 将坐标点转换成百度坐标
            convertPoint = MyLocationBaidu.convertBaiduGeoPoint(new LatLng(destLat, destLon));
        }
        if (destLat != -1.0 && destLon != -1.0) {
            BNRoutePlanNode sNode = new BNRoutePlanNode.Builder().latitude(cuurLat).longitude(cuurLon).build();
            BNRoutePlanNode eNode = new BNRoutePlanNode.Builder().latitude(convertPoint.latitude).longitude(convertPoint.longitude).build();
            routePlanToNavi(sNode, eNode);
        } else {
            // 目的地坐标无效时提示错误
            DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
        }
    }

    /**
     * 路径规划
     */
    private void routePlanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode) {
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        Bundle bundle = new Bundle();
        bundle.putInt("calc_route_vehicle_type", 1);
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted()) {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise();
        }
        BaiduNaviManagerFactory.getRoutePlanManager().routePlanToNavi(list, 1, bundle, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        Toast.makeText(getApplicationContext(), "算路开始", Toast.LENGTH_SHORT).show();
                        break;
                    case 1002:
                        Toast.makeText(getApplicationContext(), "算路成功", Toast.LENGTH_SHORT).show();
                        Bundle bundle = (Bundle) msg.obj;
                        if (bundle != null) {
                            Log.d("OnSdkDemo", "info = " + bundle.getString("traffic_limit_info")); // 查看算路扩散结果
                        }
                        break;
                    case 1003:
                        Toast.makeText(getApplicationContext(), "算路失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 8000:
                        Toast.makeText(getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                        for (Activity ac : activityList) {
                            if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
                                return;
                            }
                        }
                        Intent intent = new Intent(GMemoryDetailActivity.this, BNDemoGuideActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
