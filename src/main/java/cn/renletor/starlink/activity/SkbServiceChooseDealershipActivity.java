/*
 * Lets the user pick a charging station (service type 1) or a dealer shop (types 2 and 3), then
 * returns the choice to the calling screen with result code 101. On first creation it shows a
 * loading dialog and starts a Baidu location client. On the first fix it sets the city and
 * coordinates, strips configured administrative suffixes from the city name and sends a
 * nearby-search request through AsyncTaskManagerSKB. SetShopListView and
 * SetchargingStationListView take the parsed reply, cache it in obj and build the row maps in
 * searchList that back the ListView; the keyword filter, the text watcher and item clicks all work
 * from that shared state. Picking another area in the area-select form, or a restart with the
 * dealer-select flag set in AppMain, repeats the request with the new city or a fresh location
 * fix. The view fields are dereferenced right after super.onCreate, so resetControls must have
 * bound them by then.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.moudle.ChargingStationList;
import cn.renletor.starlink.moudle.ShopList;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.ProcessingDialog;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

//  选择经销商地点
public class SkbServiceChooseDealershipActivity extends BaseFormActivity {


    /**
     * Map keys for one list row; the same keys name the columns handed to every SimpleAdapter
     * below, so renaming one here changes what each row shows.
     */
    public String KEY_DISTANCE = "distance"; // 距离
    public String KEY_DEALER_NAME = "dealer_name"; // 经销商名
    public String KEY_DEALER_ADDRESS = "address"; // 经销商地址

    public ImageView mBackButton;// title返回按钮
    public TextView mtitle;
    public TextView mSelectAddressText; // 选择地址文字 ，单击可以选择城市

    public ImageView mSelectAddressSanImage; // 选择地图图片 ，地址后面的三角形
    public EditText mSelectSelectEditText; // 输入查找经销商或换店名
    public TextView mSelectVerticalText; // 查找按钮

    /**
     * Rebuilt from searchList on each refresh and set only when searchList is not empty, so an
     * empty result leaves the list with no adapter at all.
     */
    private SimpleAdapter adapter;
    private ListView mDealersListView; // 经销商地点列表
    /**
     * Backing rows for the ListView, shared by the reply handlers, the keyword filter and the text
     * watcher; each one clears it before refilling it.
     */
    private List<Map<String, String>> searchList = new ArrayList<>();

    /**
     * Chooses the onRestart path: true re-queries with the current city, false starts a new
     * location fix.
     */
    private boolean isSearch = false; // 是否搜索 true 表示输入搜索, false 定位搜索

    LocationClient mLocationClient;
    MyBDLocationListener mBDLocationListener;
    double latitude;
    double longitude;

    /**
     * Coordinates sent as "lat"/"lng" in both requests; the location listener overwrites them only
     * when the fix also reports a city.
     */
    String lation = "41.812597";
    String lontion = "123.38322";
    String mServiceId;
    /**
     * Last successful reply, a ShopList or a ChargingStationList depending on mServiceType; the
     * filter and the text watcher cast it by that type and do nothing while it is null.
     */
    Object obj;
    /**
     * Returned unchanged when the user leaves with the back button or back key instead of picking
     * a row.
     */
    String mOrderAreaId = "";
    String mDealerCode = "";
    String mChargingStationCode = "";
    String mLng = "";
    String mLat = "";
    /**
     * City name sent as "cityName" and shown in the address text; it is replaced by the fix's city
     * or by the area picked in the area form, with suffixes from cityLevelList removed.
     */
    private String city = "北京";// 地区(省市县，不要拼接，一个控制一个)
    /**
     * Stays null when the DQ001 service value is null or empty, and then no suffix stripping takes
     * place.
     */
    private String[] cityLevelList = null;
    private ProcessingDialog processingDialog;
    /**
     * Makes the location listener act on the first usable fix only, because the client is set to
     * report again every 5000 ms.
     */
    private boolean haveLocated = false;
    private boolean showDistance = true;

    /**
     * 1 selects charging stations, 2 or 3 select dealers; any other value sets no title and sends
     * no request.
     */
    int mServiceType;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // 从保存的状态恢复时不再重新初始化
        if (savedInstanceState != null) {
            // On re-creation from saved state nothing below runs: no listeners, no location
            // client, no request.
            return;
        }

        // Requires a "formParams" bundle in the intent extras; ServiceId and ServiceType are read
        // from it.
        Bundle bundle = getIntent().getExtras().getBundle("formParams");
        processingDialog = ProcessingDialog.getInstance(this);
        // The dialog stays up until the first location fix dismisses it in the listener.
        processingDialog.showLoadingDialog();
        mServiceId = bundle.getString("ServiceId");
        mServiceType = bundle.getInt("ServiceType");
        // 显示选择经销商界面，正常逻辑
        if (this.mServiceType == 1) {
            showDistance = true;
            mtitle.setText("充电桩");

            // Page tracking is sent only when the AppMain switch equals "1".
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/chongdianzhuang")).title("chongdianzhuang").dimension(1, "chongdianzhuang").with(getTracker());
            }

        } else if (this.mServiceType == 2 || this.mServiceType ==3) {
            showDistance = false;
            mtitle.setText("选择经销店");
            if (AppMain.onOff.equals("1")) {
                TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/xuanzejingxiaodian")).title("xuanzejingxiaodian").dimension(1, "xuanzejingxiaodian").with(getTracker());
            }
        }

        // 选择城市显示地址的行
        mSelectAddressText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FormItem formItem = new FormItem("userinfo_perfect_area_select");
                Bundle areaParams = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(SkbServiceChooseDealershipActivity.this, areaParams, true);
            }
        });
        // 选择城市显示地址后面的三角形图标
        mSelectAddressSanImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FormItem formItem = new FormItem("userinfo_perfect_area_select");
                Bundle areaParams = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(SkbServiceChooseDealershipActivity.this, areaParams, true);
            }
        });

        // 挂一个监听事件
        mSelectSelectEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text rebuilds every row from obj with the same mapping the reply handlers
                // use, undoing any earlier keyword filter.
                if (editable.toString().equals("")) {
                    if (mServiceType == 1) {
                        List<ChargingStationList.ChargingStation> list = new ArrayList<ChargingStationList.ChargingStation>();
                        searchList.clear();
                        mDealersListView.setAdapter(null);
                        // With no reply cached yet, the list has just been cleared and stays
                        // empty.
                        if (obj == null) {
                            return;
                        }

                        for (final ChargingStationList.ChargingStation chargingStation : ((ChargingStationList) obj).mChargingStationList) {
                            list.add(chargingStation);
                        }

                        for (final ChargingStationList.ChargingStation chargingStation : list) {
                            final Map<String, String> item;
                            item = new HashMap<String, String>();
                            item.put(KEY_DEALER_NAME, chargingStation.mStationName);
                            item.put(KEY_DEALER_ADDRESS, chargingStation.mAddress);
                            item.put(KEY_DISTANCE, chargingStation.mDistance);
                            item.put("chargingStationCode", chargingStation.mStationCode);
                            item.put("Lng", String.valueOf(chargingStation.mLng));
                            item.put("Lat", String.valueOf(chargingStation.mLat));
                            searchList.add(item);
                        }
                        if (searchList.size() != 0) {
                            // Charging rows show name, distance and address; dealer rows below
                            // show name and address only.
                            adapter = new SimpleAdapter(SkbServiceChooseDealershipActivity.this, searchList, R.layout.charging_list_view_layout, new String[]{KEY_DEALER_NAME, KEY_DISTANCE, KEY_DEALER_ADDRESS}, new int[]{R.id.row_textview1, R.id.row_textview_number, R.id.address});
                            mDealersListView.setAdapter(adapter);
                            mDealersListView.setScrollingCacheEnabled(false);
                        }
                    } else if (mServiceType == 2 || mServiceType ==3) {
                        List<ShopList.Shop> list = new ArrayList<ShopList.Shop>();
                        searchList.clear();
                        mDealersListView.setAdapter(null);
                        if (obj == null) {
                            return;
                        }
                        for (final ShopList.Shop dealersBean : ((ShopList) obj).mShopList) {
                            list.add(dealersBean);

                        }
                        for (final ShopList.Shop dealersBean : list) {
                            final Map<String, String> item;
                            item = new HashMap<String, String>();
                            item.put(KEY_DEALER_NAME, dealersBean.mDealerName);
                            item.put(KEY_DEALER_ADDRESS, dealersBean.mAddress);
                            item.put(KEY_DISTANCE, dealersBean.mDistance);
                            // Dealer rows carry "dealerCode" instead of "chargingStationCode"; the
                            // item click reads whichever one matches mServiceType.
                            item.put("dealerCode", dealersBean.mDealerCode);
                            item.put("Lng", String.valueOf(dealersBean.mLng));
                            item.put("Lat", String.valueOf(dealersBean.mLat));
                            searchList.add(item);
                        }
                        if (searchList.size() !=0) {
                            adapter = new SimpleAdapter(SkbServiceChooseDealershipActivity.this, searchList, R.layout.charging_list_view_layout, new String[]{KEY_DEALER_NAME, KEY_DEALER_ADDRESS}, new int[]{R.id.row_textview1, R.id.address});
                            mDealersListView.setAdapter(adapter);
                            mDealersListView.setScrollingCacheEnabled(false);
                        }
                    }

                } else if (editable.toString().length() > 10) {
                    DialogHint.showPromptDialogSKB(SkbServiceChooseDealershipActivity.this, null, "最多可输入10个字符");
                    mSelectSelectEditText.setText(editable.toString().substring(0, 10));
                    mSelectSelectEditText.setSelection(10);
                }
            }
        });
        // 关键字搜索
        mSelectVerticalText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mServiceType == 1) {
                    List<ChargingStationList.ChargingStation> list = new ArrayList<ChargingStationList.ChargingStation>();
                    searchList.clear();
                    mDealersListView.setAdapter(null);
                    // With no cached reply, the search only empties the list.
                    if (obj == null) {
                        return;
                    }
                    for (final ChargingStationList.ChargingStation chargingStation : ((ChargingStationList) obj).mChargingStationList) {
                        if (chargingStation.mStationName.contains(mSelectSelectEditText.getText())) {
                            list.add(chargingStation);
                        }
                    }

                    for (final ChargingStationList.ChargingStation chargingStation : list) {
                        final Map<String, String> item;
                        item = new HashMap<>();
                        item.put(KEY_DEALER_NAME, chargingStation.mStationName);
                        item.put(KEY_DEALER_ADDRESS, chargingStation.mAddress);
                        item.put(KEY_DISTANCE, chargingStation.mDistance);
                        item.put("chargingStationCode", chargingStation.mStationCode);
                        item.put("Lng", String.valueOf(chargingStation.mLng));
                        item.put("Lat", String.valueOf(chargingStation.mLat));
                        searchList.add(item);
                    }
                    if (searchList.size() != 0) {
                        adapter = new SimpleAdapter(SkbServiceChooseDealershipActivity.this, searchList, R.layout.charging_list_view_layout, new String[]{KEY_DEALER_NAME, KEY_DISTANCE, KEY_DEALER_ADDRESS}, new int[]{R.id.row_textview1, R.id.row_textview_number, R.id.address});
                        mDealersListView.setAdapter(adapter);
                        mDealersListView.setScrollingCacheEnabled(false);
                    }
                } else if (mServiceType == 2 || mServiceType ==3) {
                    List<ShopList.Shop> list = new ArrayList<ShopList.Shop>();
                    searchList.clear();
                    mDealersListView.setAdapter(null);
                    if (obj == null) {
                        return;
                    }
                    for (final ShopList.Shop dealersBean : ((ShopList) obj).mShopList) {
                        if (dealersBean.mDealerName.contains(mSelectSelectEditText.getText())) {
                            list.add(dealersBean);
                        }
                    }
                    for (final ShopList.Shop dealersBean : list) {
                        final Map<String, String> item;
                        item = new HashMap<String, String>();
                        item.put(KEY_DEALER_NAME, dealersBean.mDealerName);
                        item.put(KEY_DEALER_ADDRESS, dealersBean.mAddress);
                        item.put(KEY_DISTANCE, dealersBean.mDistance);
                        item.put("dealerCode", dealersBean.mDealerCode);
                        item.put("Lng", String.valueOf(dealersBean.mLng));
                        item.put("Lat", String.valueOf(dealersBean.mLat));
                        searchList.add(item);
                    }
                    if (searchList.size() !=0) {
                        adapter = new SimpleAdapter(SkbServiceChooseDealershipActivity.this, searchList, R.layout.charging_list_view_layout, new String[]{KEY_DEALER_NAME, KEY_DEALER_ADDRESS}, new int[]{R.id.row_textview1, R.id.address});
                        mDealersListView.setAdapter(adapter);
                        mDealersListView.setScrollingCacheEnabled(false);
                    }
                }
            }
        });

        // Returns the stored fields unchanged with result code 101, the same code used for a
        // picked row, so the caller must tell the two apart by the extras.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent();
                newIntent.putExtra("orderAreaId", mOrderAreaId);
                newIntent.putExtra("dealerCode", mDealerCode);
                newIntent.putExtra("chargingStationCode", mChargingStationCode);
                newIntent.putExtra("Lng", mLng);
                newIntent.putExtra("Lat", mLat);

                setResult(101, newIntent);
                finish();
            }
        });

        // 单击搜索出来的列表里面的某个条目
        mDealersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                @SuppressWarnings("unchecked")
                final HashMap<String, String> row = (HashMap<String, String>) ((ListView) parent).getItemAtPosition(position);
                final Intent intent = new Intent();
                intent.putExtra("area", SkbServiceChooseDealershipActivity.this.city);

                // Charging stations return their code and coordinates; dealers return only
                // dealerCode, with empty strings for the other fields.
                if (mServiceType == 1) {
                    intent.putExtra("dealerCode","");
                    intent.putExtra("chargingStationCode",row.get("chargingStationCode"));
                    intent.putExtra("Lng", row.get("Lng"));
                    intent.putExtra("Lat", row.get("Lat"));
                } else {
                    intent.putExtra("dealerCode",row.get("dealerCode"));
                    intent.putExtra("chargingStationCode","");
                    intent.putExtra("Lng","");
                    intent.putExtra("Lat","");
                }
                String dealerName = row.get(KEY_DEALER_NAME);
                intent.putExtra("name", dealerName);

                setResult(101, intent);
                finish();
            }
        });
        // 需要从城市名中去掉的行政级别后缀
        String city_level= GbmoInterface.getServiceVal("DQ001");
        if(city_level != null && !city_level.equals("")) {
            if (city_level.contains(",")){
                cityLevelList = city_level.split(",");
            } else {
                String[] temp = new String[1];
                temp[0] = city_level;
                cityLevelList = temp;
            }
        }

        // The listener is registered before getLocation starts the client, so the first fix is not
        // missed.
        mLocationClient = new LocationClient(getApplicationContext());    //声明LocationClient类
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);    //注册监听函数
        getLocation();




    }


    //控件初始化
    @Override
    protected void resetControls() {
        super.resetControls();


        // Binds every view field that onCreate and the listeners use.
        mBackButton = (ImageView) findViewById(R.id.BackButton);
        mtitle = (TextView) findViewById(R.id.title);
        mSelectAddressText = (TextView) findViewById(R.id.SelectAddressText);
        mSelectAddressSanImage = (ImageView) findViewById(R.id.SelectAddressSanImage);
        mSelectSelectEditText = (EditText) findViewById(R.id.SelectSelectEditText);
        mSelectVerticalText = (TextView) findViewById(R.id.SelectVerticalText);
        mDealersListView = (ListView) findViewById(R.id.DealersListView);


    }

    /**
     * Handles location fixes. It acts on the first non-null fix only: it sets the city and
     * coordinates, stops the client and sends the request for the current service type.
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && !haveLocated) {
                haveLocated = true;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LatLng lng = new LatLng(location.getLatitude(), location.getLongitude());
                // Closes the loading dialog opened in onCreate, whether or not the fix has a city.
                processingDialog.dissmissLoadingDialog();

                // Without a city in the fix, the default city and coordinates stay in use for the
                // request.
                if (location.getCity() != null) {
                    SkbServiceChooseDealershipActivity.this.city = location.getCity();
                    SkbServiceChooseDealershipActivity.this.lation = String.valueOf(lng.latitude);
                    SkbServiceChooseDealershipActivity.this.lontion = String.valueOf(lng.longitude);
                }
                // Removes every configured suffix wherever it appears; for example, with the list
                // {"市"} the city "沈阳市" becomes "沈阳".
                if (SkbServiceChooseDealershipActivity.this.cityLevelList != null ) {
                    for (int i =0; i < SkbServiceChooseDealershipActivity.this.cityLevelList.length; i++) {
                        String level = SkbServiceChooseDealershipActivity.this.cityLevelList[i];
                        if (SkbServiceChooseDealershipActivity.this.city.contains(level)) {
                            SkbServiceChooseDealershipActivity.this.city = SkbServiceChooseDealershipActivity.this.city.replace(level, "");
                        }
                    }
                }
                mSelectAddressText.setText(SkbServiceChooseDealershipActivity.this.city);
                // Stopping here ends the periodic 5000 ms updates; the second check below does
                // nothing once the client is stopped.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
                // The request is sent only when both coordinate strings are non-empty.
                if (SkbServiceChooseDealershipActivity.this.lation != null && !SkbServiceChooseDealershipActivity.this.lation.equals("")
                        && SkbServiceChooseDealershipActivity.this.lontion != null && !SkbServiceChooseDealershipActivity.this.lontion.equals("")) {
                    mSelectAddressText.setText(SkbServiceChooseDealershipActivity.this.city);        //显示地址信息
                    if (mServiceType == 1) {
                        GetChargingPile();
                    } else if (mServiceType == 2 || mServiceType ==3) {
                        GetSearch();
                    }
                }
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }

    /**
     * Sets up and starts the location client: high accuracy, bd09ll coordinates, a scan every 5000
     * ms and address lookup, which getCity in the listener depends on.
     */
    public void getLocation(){
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    // 获取附近经销商
    private void GetSearch() {

        HashMap<String, String> ContentDics;
        ContentDics = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityName", city);
        jsonObject.put("serviceId", mServiceId);
        jsonObject.put("lat", lation);
        jsonObject.put("lng", lontion);

        String json = jsonObject.toString();
        new AsyncTaskManagerSKB(this, "0403", ContentDics, json, true, ShopList.GetShopList(this)).execute();
    }

    // 获取附近充电桩
    private void GetChargingPile() {

        HashMap<String, String> ContentDics;
        ContentDics = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityName", city);
        jsonObject.put("lat", lation);
        jsonObject.put("lng", lontion);
        jsonObject.put("stationName", city);

        String json = jsonObject.toString();
        new AsyncTaskManagerSKB(this, "0409", ContentDics, json, true, ChargingStationList.GetChargingStationList(this)).execute();
    }

    /**
     * Acts only when AppMain's isDealerSelect flag is set, and clears the flag afterwards, so each
     * setting of the flag causes one refresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(AppMain.getInstance().isDealerSelect) {
            if (isSearch) {
                mSelectAddressText.setText(SkbServiceChooseDealershipActivity.this.city);        //显示地址信息
                if (mServiceType == 1) {
                    GetChargingPile();
                } else if (mServiceType == 2 || mServiceType ==3) {
                    GetSearch();
                }
            } else {
                // A fresh client and listener are created, and haveLocated is reset so the new
                // listener accepts its first fix; without the reset the listener would ignore
                // every fix.
                mLocationClient = new LocationClient(getApplicationContext());    //声明LocationClient类
                mBDLocationListener = new MyBDLocationListener();
                mLocationClient.registerLocationListener(mBDLocationListener);    //注册监听函数
                haveLocated = false;
                getLocation();
            }
            AppMain.getInstance().isDealerSelect = false;
        }
    }

    /**
     * Shows an error dialog for the code; its handler is bound to the main looper and ignores
     * every message, so closing the dialog triggers nothing more.
     */
    private void handleError(int errorCode) {

        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorCode, handler);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // With a logged-in user, the tab bar is set up and the city text is refreshed on each
        // resume.
        if(AppMain.getGBookUser() != null) {
            setTabMenuBarSKB();
            mSelectAddressText.setText(SkbServiceChooseDealershipActivity.this.city);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * 程序停止的处理
     */
    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * 程序终止的处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    //reset the 地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ActivityFactory.REQUEST_NORMAL && data != null) {
            String area = data.getStringExtra("area");
            if(area != null && !area.equals("")) {
                if(area.contains("interrupt")) {
                    mSelectAddressText.setText(this.city);
                }
                else {
                    // Expects at least two space-separated parts and takes the second as the city;
                    // for example, "P C D" gives "C".
                    String[] Split = area.split(" ");
                    this.city = Split[1];
                    // Same suffix stripping as the location listener, so both sources produce the
                    // same form of the name.
                    if (this.cityLevelList != null) {
                        for (int i =0; i < this.cityLevelList.length; i++) {
                            String level = this.cityLevelList[i];
                            if (this.city.contains(level)) {
                                this.city = this.city.replace(level, "");
                            }
                        }
                    }
                    mSelectAddressText.setText(this.city);
                    if (mServiceType == 1) {
                        GetChargingPile();
                    } else if (mServiceType == 2 || mServiceType ==3) {
                        GetSearch();
                    }

                }
            }
            else {
                mSelectAddressText.setText(this.city);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns the same result as the back button. Only the back key is consumed here;
        // other keys reach the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                Intent newIntent = new Intent();
                newIntent.putExtra("orderAreaId", mOrderAreaId);
                newIntent.putExtra("dealerCode", mDealerCode);

                newIntent.putExtra("chargingStationCode", mChargingStationCode);
                newIntent.putExtra("Lng", mLng);
                newIntent.putExtra("Lat", mLat);

                setResult(101, newIntent);
                finish();
                break;
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    // 展示经销列表商
    public void SetShopListView(ShopList shopList) {

        if (shopList.mState.equals("10000")) {
            if (shopList.mCode == 200) {
                this.obj = shopList;
                searchList.clear();
                mDealersListView.setAdapter(null);
                // These rows have no "Lng"/"Lat" keys, unlike rows rebuilt by the filter; the item
                // click sends empty coordinates for dealers either way.
                for (final ShopList.Shop dealersBean : shopList.mShopList) {
                    final Map<String, String> item;
                    item = new HashMap<String, String>();
                    item.put(KEY_DEALER_NAME, dealersBean.mDealerName);
                    item.put(KEY_DEALER_ADDRESS, dealersBean.mAddress);
                    item.put(KEY_DISTANCE, dealersBean.mDistance);
                    item.put("dealerCode", dealersBean.mDealerCode);
                    searchList.add(item);
                }
                if (searchList.size() != 0) {
                    adapter = new SimpleAdapter(SkbServiceChooseDealershipActivity.this, searchList, R.layout.charging_list_view_layout, new String[]{KEY_DEALER_NAME, KEY_DEALER_ADDRESS}, new int[]{R.id.row_textview1, R.id.address});
                    mDealersListView.setAdapter(adapter);
                    mDealersListView.setScrollingCacheEnabled(false);
                }
            } else {
                searchList.clear();
                mDealersListView.setAdapter(null);
                DialogHint.showPromptDialogSKB(SkbServiceChooseDealershipActivity.this, null, shopList.mData);
            }
        } else {
            DialogHint.showPromptDialogSKB(SkbServiceChooseDealershipActivity.this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    // ServiceType为1时展示充电桩列表
    public void SetchargingStationListView(ChargingStationList chargingStationList) {

        if (chargingStationList.mState.equals("10000")) {
            if (chargingStationList.mCode == 200) {

                this.obj = chargingStationList;
                searchList.clear();
                mDealersListView.setAdapter(null);
                for (final ChargingStationList.ChargingStation chargingStation : chargingStationList.mChargingStationList) {
                    final Map<String, String> item;
                    item = new HashMap<>();
                    item.put(KEY_DEALER_NAME, chargingStation.mStationName);
                    item.put(KEY_DEALER_ADDRESS, chargingStation.mAddress);
                    item.put(KEY_DISTANCE, chargingStation.mDistance);
                    item.put("chargingStationCode", chargingStation.mStationCode);
                    item.put("Lng", String.valueOf(chargingStation.mLng));
                    item.put("Lat", String.valueOf(chargingStation.mLat));
                    searchList.add(item);
                }
                if (searchList.size() != 0) {
                    adapter = new SimpleAdapter(SkbServiceChooseDealershipActivity.this, searchList, R.layout.charging_list_view_layout, new String[]{KEY_DEALER_NAME, KEY_DISTANCE, KEY_DEALER_ADDRESS}, new int[]{R.id.row_textview1, R.id.row_textview_number, R.id.address});
                    mDealersListView.setAdapter(adapter);
                    mDealersListView.setScrollingCacheEnabled(false);
                }
            } else {
                searchList.clear();
                mDealersListView.setAdapter(null);
                DialogHint.showPromptDialogSKB(SkbServiceChooseDealershipActivity.this, null, chargingStationList.mData);
            }
        } else {
            DialogHint.showPromptDialogSKB(SkbServiceChooseDealershipActivity.this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }
}
