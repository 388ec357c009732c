/*
 * Shows nearby dealers for the current position, and also lets the user search dealers by city and
 * keyword. onCreate starts a Baidu LocationClient. The first fix fills lation, lontion and city,
 * calls getShop, and stops the client. getShop (request "E3004") and Search (request "E3006") each
 * run an AsyncTaskManager with a main-looper Handler. That handler parses the reply into the
 * shared searchList, sorts it, formats distances and binds a new SimpleAdapter. Picking an area in
 * another form comes back through onActivityResult and reruns Search; onRestart reruns whichever
 * path last filled the list.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DialogHint;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNearbyDealerListSearchActivity extends BaseFormActivity {

    /**
     * KEY_DISTANCE holds the same "distance" key that sortShopList parses as an integer;
     * setPrevList later overwrites it with display text, so sorting must happen before formatting.
     */
    private String KEY_PREV = "prev";
    public String KEY_DISTANCE = "distance";
    public String KEY_DEALER_NAME = "dealer_name";
    public String KEY_DEALER_ADDRESS = "address";
    private ListView listview;
    private SimpleAdapter adapter;
    /**
     * Shared by getShop and Search: each reply clears it and refills it in place, and the current
     * adapter is bound to this same list.
     */
    private List<Map<String, String>> searchList = new ArrayList<Map<String, String>>();
    /**
     * lation and lontion stay empty strings until the first location fix; getShop only sends a
     * request once both are non-empty.
     */
    String lation = "";
    String lontion = "";
    double latitude;
    double longitude;
    private ImageView image_back;
    private String address;
    private TextView nearby_dealear_city;
    private ImageView nearby_dealear_city_down;
    private EditText nearby_dealear_input;
    private ImageView nearby_dealear_input_search;

    LocationClient mLocationClient;
    MyBDLocationListener mBDLocationListener;

    /**
     * Replaced by the fix's city or by the area picked in the select form, with cityLevelList
     * substrings stripped in both cases.
     */
    private String city = "北京";
    /**
     * Built from the comma-separated service value "DQ001"; it stays null when that value is null
     * or empty, and then no stripping happens.
     */
    private String cityLevelList[] = null;
    /**
     * Becomes true only after a successful keyword search; onRestart uses it to choose between
     * rerunning Search and taking a new location fix.
     */
    private boolean isSearch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, all view lookups, listeners and the
        // location start below are skipped.
        if (null != savedInstanceState) {
            return;
        }

        listview = (ListView) this.findViewById(R.id.list_view);
        image_back = (ImageView) this.findViewById(R.id.list_images_back);
        nearby_dealear_city = (TextView) this.findViewById(R.id.nearby_dealear_city);
        nearby_dealear_city_down = (ImageView) this.findViewById(R.id.nearby_dealear_city_down);
        nearby_dealear_input = (EditText) this.findViewById(R.id.nearby_dealear_input);

        // 搜索
        nearby_dealear_input_search = (ImageView) this.findViewById(R.id.nearby_dealear_input_search);
        nearby_dealear_input_search.setOnClickListener(this);
        image_back.setOnClickListener(this);
        nearby_dealear_city.setOnClickListener(this);
        nearby_dealear_city_down.setOnClickListener(this);

        String cityStr = GbmoInterface.getServiceVal("DQ001");
        if (null != cityStr && !cityStr.equals("")) {
            // A value without a comma becomes a one-element array, so the stripping loops handle
            // both cases the same way.
            if (cityStr.contains(",")) {
                cityLevelList = cityStr.split(",");
            } else {
                cityLevelList = new String[1];
                cityLevelList[0] = cityStr;
            }
        }

        // The listener is registered before getLocation starts the client, so the first fix is not
        // missed.
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数
        getLocation();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ListView listView = (ListView) parent;
                @SuppressWarnings("unchecked")
                HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(position);
                // The clicked row's map, whose distance already holds formatted text such as
                // "1.2km", is passed as "select-shop" with type "1" to the shop-info form.
                Bundle args = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("der-search-shopinfo"));
                args.putSerializable("select-shop", map);
                args.putString("type", "1");
                ActivityFactory.getInstance().gotoNextFormTop(MyNearbyDealerListSearchActivity.this, args, false);
            }
        });

        // While focused, the hint is parked in the view's tag and cleared; on blur it is read back
        // from the tag. This relies on focus having been gained once before it is lost.
        nearby_dealear_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 得到焦点的时候，清空提示文字
                if (hasFocus) {
                    v.setTag(nearby_dealear_input.getHint().toString());
                    nearby_dealear_input.setHint("");
                } else {
                    String text = nearby_dealear_input.getTag().toString();
                    nearby_dealear_input.setHint(text);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Acts only while the shared AppMain flag isSelectShop is true and then clears it, so each
        // return refreshes at most once.
        if (AppMain.getInstance().isSelectShop) {
            if (isSearch) {
                Search();
            } else {
                // A fresh client is built because the previous one was stopped after its first
                // fix.
                mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
                mBDLocationListener = new MyBDLocationListener();
                mLocationClient.registerLocationListener(mBDLocationListener);
                getLocation();
            }
            AppMain.getInstance().isSelectShop = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.list_images_back:
                finish();
                break;
            case R.id.nearby_dealear_input_search:
                // The list stays hidden until Search gets the success code, which makes it visible
                // again.
                listview.setVisibility(View.INVISIBLE);
                Search();
                break;
            case R.id.nearby_dealear_city:
            case R.id.nearby_dealear_city_down:
                // The override below adds "from" and "upName" to the args; the chosen area is read
                // back in onActivityResult.
                Bundle args = prepareNextFormParams(new FormItem("userinfo_perfect_area_select"));
                ActivityFactory.getInstance().gotoNextForm(this, args, true);
                break;
        }
    }

    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Coordinates are in bd09ll, as requested in getLocation.
                latitude = location.getLatitude(); // 获取纬度信息
                longitude = location.getLongitude(); // 获取经度信息
                LatLng llA = new LatLng(latitude, longitude);
                // Degrees are multiplied by 1E6 and passed as a decimal string, with false and 2,
                // to the MyLocationBaidu formatters.
                lation = MyLocationBaidu.getLatitudeStr("" + (llA.latitude * 1E6), false, 2);
                lontion = MyLocationBaidu.getLongitudeStr("" + (llA.longitude * 1E6), false, 2);
                address = location.getAddrStr(); // 获取地址信息
                city = location.getCity(); // 获取城市
                // Each listed substring is removed from the city name. For example, if the list
                // held "市", then "北京市" would become "北京".
                if (null != cityLevelList && null != city) {
                    for (int i = 0; i < cityLevelList.length; i++) {
                        String cityName = cityLevelList[i];
                        if (city.contains(cityName)) {
                            city = city.replace(cityName, "");
                        }
                    }
                }
                nearby_dealear_city.setText(city);
                // The scan span makes fixes repeat every 5000 ms, but only a callback arriving
                // while the client is still started triggers getShop. The client is then stopped,
                // so the list loads once per start.
                if (mLocationClient.isStarted()) {
                    if (lation != null && !lation.equals("") && lontion != null && !lontion.equals("")) {
                        getShop();
                    }
                    mLocationClient.stop();
                }
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }
    }

    public void getLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        // A span of 1000 ms or more turns on periodic requests; the listener stops the client
        // after the first useful fix anyway.
        option.setScanSpan(5000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        // The client may already be stopped by the listener, so it is stopped here only if still
        // running.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    private void getShop() {

        // Runs on the main looper so the adapter and dialogs are touched on the UI thread. A what
        // of 0 carries the reply string in obj; 1 and 3 close the screen.
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        searchList.clear();
                        String recode = DlrSearchNearConnector.getInstance().receiveGetNearShops((String) msg.obj, searchList);

                        // "0E3000" is the success code. A non-empty list is sorted, formatted and
                        // shown; an empty one shows the DialogFactory message mapped from that
                        // code.
                        if (recode.equals("0E3000")) {

                            if (searchList.size() != 0) {

                                sortShopList(searchList);
                                setPrevList(searchList);
                                adapter = new SimpleAdapter(MyNearbyDealerListSearchActivity.this, searchList, R.layout.mynearby_dealear_search_list_item, new String[] { KEY_DEALER_NAME, KEY_DISTANCE, KEY_DEALER_ADDRESS }, new int[] { R.id.row_textview1, R.id.row_textview_number, R.id.address });// 绑定数据
                                listview.setAdapter(adapter);
                                listview.setScrollingCacheEnabled(false);
                            } else {
                                int errRes = DialogFactory.getErrMeg(recode);
                                handleError(errRes);
                            }
                        } else

                        if (recode.equals("215110") || recode.equals("215122") || recode.equals("215201") || recode.equals("215202") || recode.equals("215501") || recode.equals("215601") || recode.equals("215999") || recode.endsWith("110") || recode.endsWith("122") || recode.endsWith("201") || recode.endsWith("202") || recode.endsWith("501") || recode.endsWith("601") || recode.endsWith("999")) {
                            // This branch covers codes in the listed group, matched by exact value
                            // or by their endings. The cleared list is refreshed, then a mapped
                            // error dialog is shown.
                            if (adapter != null) {
                                // 刷新适配器
                                adapter.notifyDataSetChanged();
                            }
                            int errRes = DialogFactory.getErrMeg(recode);
                            handleError(errRes);
                        } else {

                            // Any other non-empty code is shown as raw text in a prompt dialog; an
                            // empty code is treated as no server response.
                            if (recode != null && !recode.equals("")) {
                                if (adapter != null) {
                                    // 刷新适配器
                                    adapter.notifyDataSetChanged();
                                }
                                DialogHint.showPromptDialogBlueBtn(MyNearbyDealerListSearchActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                    }
                                }, recode);
                            } else {
                                // 服务器无响应
                                if (adapter != null) {
                                    // 刷新适配器
                                    adapter.notifyDataSetChanged();
                                }
                                int errRes = DialogFactory.getErrMeg(recode);
                                handleError(errRes);
                            }
                        }
                        break;
                    case 1:
                    case 3:
                        finish();
                        break;
                }
            }
        };

        AsyncTaskManager manager = new AsyncTaskManager(this, "E3004", handler);

        // The argument order is latitude string, longitude string, then city.
        String[] strings = { lation, lontion, city };
        manager.execute(strings);

    }

    private void Search() {
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        searchList.clear();
                        String recode = DlrSearchNearConnector.getInstance().receiveGetNearShops((String) msg.obj, searchList);
                        // Unlike getShop, success here does not check for an empty result: an
                        // empty list is bound and shown as is.
                        if (recode.equals("0E3000")) {
                            List<Map<String, String>> list = searchList;
                            sortShopList(list);
                            setPrevList(list);
                            adapter = new SimpleAdapter(MyNearbyDealerListSearchActivity.this, list, R.layout.mynearby_dealear_search_list_item, new String[] { KEY_DEALER_NAME, KEY_DISTANCE, KEY_DEALER_ADDRESS }, new int[] { R.id.row_textview1, R.id.row_textview_number, R.id.address });// 绑定数据
                            listview.setAdapter(adapter);
                            listview.setScrollingCacheEnabled(false);
                            listview.setVisibility(View.VISIBLE);
                            // Set only here, so onRestart repeats the search rather than
                            // re-locating.
                            isSearch = true;
                        } else {

                            if (recode != null && !recode.equals("")) {
                                if (adapter != null) {
                                    // 刷新适配器
                                    adapter.notifyDataSetChanged();
                                }
                                DialogHint.showPromptDialogBlueBtn(MyNearbyDealerListSearchActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                    }
                                }, recode);

                            } else if (!recode.equals("") && recode != "") {
                                if (adapter != null) {
                                    // 刷新适配器
                                    adapter.notifyDataSetChanged();
                                }
                                DialogHint.showPromptDialog(MyNearbyDealerListSearchActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                    }
                                }, "E99999");

                            } else {
                                if (adapter != null) {
                                    // 刷新适配器
                                    adapter.notifyDataSetChanged();
                                }
                                DialogHint.showPromptDialog(MyNearbyDealerListSearchActivity.this, new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                    }
                                }, "E99999");
                            }
                        }
                        break;
                    case 1:
                    case 3:
                        finish();
                        break;
                }
            }
        };

        // The argument order is the city label text, the keyword, latitude, then longitude.
        AsyncTaskManager manager = new AsyncTaskManager(this, "E3006", handler);
        String strCity = nearby_dealear_city.getText().toString().trim();
        String strSearchInput = nearby_dealear_input.getText().toString().trim();
        // Before any fix, lation and lontion are empty rather than null, so this check passes and
        // the request is sent with empty coordinates.
        if (lation != null && strCity != null && lontion != null && strSearchInput != null) {
            String[] strings = { strCity, strSearchInput, lation, lontion };
            manager.execute(strings);
        }
    }

    private void sortShopList(List<Map<String, String>> shopList) {
        // Sorts in place by ascending integer distance, with ties kept equal. Each "distance" must
        // still be an integer string, otherwise Integer.valueOf throws NumberFormatException.
        Collections.sort(shopList, new Comparator<Map<String, String>>() {

            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                int distance1 = Integer.valueOf(lhs.get("distance")).intValue();
                int distance2 = Integer.valueOf(rhs.get("distance")).intValue();

                if (distance1 < distance2) {
                    return -1;
                } else if (distance1 > distance2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    private void setPrevList(List<Map<String, String>> shopList) {

        for (Map<String, String> shopdata : shopList) {
            // Replaces each numeric distance with display text. 850 gives "850m". 1250 gives k=1
            // and 1250%1000/100=2, so "1.2km". The hundreds digit is truncated, not rounded: 1999
            // gives "1.9km".
            int meter = Integer.valueOf(shopdata.get("distance")).intValue();
            String dist = "";
            int k = meter / 1000;
            if (k == 0) {
                int j = meter;
                dist = Integer.toString(j) + "m";
            } else {
                // 取百米位作为小数
                String distStr = Integer.toString(meter % 1000 / 100);
                dist = Integer.toString(k) + "." + distStr + "km";
            }
            shopdata.put(KEY_DISTANCE, dist);
        }
    }

    private void handleError(int errRes) {
        // The handler ignores every message, so closing the error dialog triggers nothing further.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, errRes, handler);
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem nextForm) {
        // Every form opened from here carries from="1" and upName="mynearbylist" besides the base
        // parameters.
        Bundle args = super.prepareNextFormParams(nextForm);
        args.putString("from", "1");
        args.putString("upName", "mynearbylist");
        return args;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // The area string is split on spaces and its second token becomes the city, so a
                // selected area must contain a space.
                String cityStr = data.getStringExtra("area");
                if (null == cityStr || cityStr.equals("")) {
                    nearby_dealear_city.setText(city);
                } else if (cityStr.contains("interrupt")) {
                    nearby_dealear_city.setText(city);
                } else {
                    city = cityStr.split(" ")[1];
                    if (null != cityLevelList) {
                        for (int i = 0; i < cityLevelList.length; i++) {
                            String cityName = cityLevelList[i];
                            if (city.contains(cityName)) {
                                city = city.replace(cityName, "");
                            }
                        }
                    }
                    nearby_dealear_city.setText(city);
                    // A new city starts a keyword search at once; the return skips the break
                    // below.
                    Search();
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 对于按下键的处理事件
        switch (keyCode) {
            // Back closes the screen directly; Menu is consumed and does nothing.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
