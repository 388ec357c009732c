/*
 * Shows one dealer shop's details: name, sales and service hotlines, and address. From there the
 * user can dial a hotline, open the address on a map, open the mail list or the nearby-dealer map,
 * save the spot as a G-memory entry, or start navigation. The shop data comes either as a map
 * passed in the intent extras or from an async "12001" request whose handler parses the reply into
 * shopMap. Both paths fill the shared fields shopName, shopAddress, locationName/Address/TelNo,
 * locationPoint and staffTel, which the click handlers read later. The view fields looked up in
 * resetControls must be bound before either data path writes to them.
 */
package cn.renletor.starlink.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GMemoryConnector;
import cn.renletor.starlink.net.MyDealerConnector;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.httpClientUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


public class MyDealerShopInfoActivit extends BaseFormActivity {
    private TextView textViewName;
    /**
     * Filled only on the network path, with a fresh map for each successful "12001" reply; it
     * stays null when the shop arrives through the intent.
     */
    private Map<String, String> shopMap;
    private String shopName = "";
    private String shopAddress = "";
    private String for_details = "";
    private String check_reservation = "";
    private TextView sales_hotline_name;
    private ImageView dealer_back;
    private TextView dealer_title_head;
    private ImageView sales_hotline_image;
    private TextView service_hotline_name;
    private TextView address_name;
    private RelativeLayout sales_hotline_layout;
    private RelativeLayout service_hotline_layout;
    private RelativeLayout address_layout;
    private LinearLayout gbook_info_xianshi;

    private String locationName = "";
    /**
     * Holds "lat,lon" as two integer strings. doWithZenryokuStatus, addGMemory and sendBluetooth
     * split it on the comma and use the parts only when there are exactly two.
     */
    private String locationPoint = "";
    private String locationAddress = "";
    private String locationTelNo = "";
    /**
     * When "1", resetControls hides the gbook info block and shows the near-shop title instead of
     * the dealer title.
     */
    private String type = "";//nearby 1

    private LinearLayout gbook_layout;

    /**
     * getGeopointFromAddress writes itemGeo back into formData at index postionGeo when the
     * address lookup fails.
     */
    FormItem itemGeo = null;
    int postionGeo = 0;
    /**
     * When true, addGMemory and sendBluetooth take name, phone and address from the EditText
     * fields instead of the stored location values.
     */
    private boolean editable = false;
    /**
     * Number of rows updateData sizes mListView for; onCreate resets it to 0 whenever extras are
     * present.
     */
    private int lineCount = 0;
    private int lineCount2;


    /**
     * Read by prepareNextFormParams and gotoNextForm for the "login-check" action, and cleared at
     * the end of every prepareNextFormParams call.
     */
    protected boolean activityActionFlg = false;
    protected ArrayList<FormItem> formData2 = null;
    protected ListView mListView2 = null;

    /**
     * Taps are ignored while a load is running. Only items with a non-empty action lead anywhere,
     * and they all go through this class's gotoNextForm.
     */
    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (loading) {
                return;
            }
            hideKeyboard();
            FormItem item = (FormItem) ((FormAdapter) parent.getAdapter()).getItem(position);
            if (item != null && item.getAction() != null && !item.getAction().equals("")) {
                gotoNextForm(item);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // contractStatus is taken before super.onCreate so it is already set while the base class
        // builds the form.
        contractStatus = AppMain.getContractForm();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lineCount = 0;
            FormItem nextItem = new FormItem("mydeal-shopinfo");
            Bundle params = new Bundle();
            // All inputs come from the nested "formParams" bundle, not from the top-level extras.
            params = extras.getBundle("formParams");
            HashMap<String, String> intentShopMap = (HashMap<String, String>) params.getSerializable("select-shop");
            if (params.containsKey("type")) {
                type = params.getString("type");
            }

            // A shop map passed by the caller is shown directly; without one, the shop data is
            // fetched from the server.
            if (intentShopMap != null) {
                super.onCreate(savedInstanceState);
                // When the activity is recreated with saved state, it returns here, so neither the
                // data load nor the check_reservation read below runs.
                if (savedInstanceState != null) {
                    return;
                }
                this.setMyDealerShopInfo(intentShopMap);
            } else {
                super.onCreate(savedInstanceState);
                if (savedInstanceState != null) {
                    return;
                }
                getMyDealerShopInfo();
            }

            // Read only after the data load starts; gotoNextForm forwards it on both login-check
            // branches.
            check_reservation = (String) params.getSerializable("check_reservation");
        }
    }

    /**
     * DealerShopInfo情报设定
     */
    private void setMyDealerShopInfo(HashMap<String, String> intentShopMap) {
        // textViewName must be found before initData runs, because initData ends by writing
        // shopName into it.
        textViewName = (TextView) findViewById(R.id.TextViewName);

        // 地図表示用の位置情報
        String lat = intentShopMap.get("lat");
        String lon = intentShopMap.get("lon");
        String latValue = MyLocation.getLocationValue(lat, "lat");
        String lonValue = MyLocation.getLocationValue(lon, "lon");

        // For example, latValue "31230416" and lonValue "121473701" give "31230416,121473701".
        // sendBluetooth divides each part by 1000000 to get 31.230416 and 121.473701.
        locationPoint = latValue + "," + lonValue;

        // 数据初始化
        dealerCode = intentShopMap.get("dealer_code");
        branchCode = intentShopMap.get("branch_code");
        // initData also writes to the hotline and address views bound in resetControls, so those
        // lookups must already have happened.
        initData(intentShopMap);
    }


    /**
     * Looks up every view the data paths and click handlers use, and registers this activity as
     * the click listener for the hotline, address and back rows.
     */
    protected void resetControls() {
        super.resetControls();

        TextView textName = (TextView) findViewById(R.id.TextViewName);
        if (textName != null) {
            textName.setText(shopName);
        }
        gbook_layout = (LinearLayout) findViewById(R.id.gbook_layout);
        sales_hotline_layout = (RelativeLayout) findViewById(R.id.sales_hotline_layout);
        sales_hotline_name = (TextView) findViewById(R.id.sales_hotline_name);

        service_hotline_layout = (RelativeLayout) findViewById(R.id.service_hotline_layout);
        service_hotline_name = (TextView) findViewById(R.id.service_hotline_name);

        address_layout = (RelativeLayout) findViewById(R.id.address_layout);
        address_name = (TextView) findViewById(R.id.address_name);
        dealer_back = (ImageView) findViewById(R.id.dealer_back);
        dealer_title_head = (TextView) findViewById(R.id.dealer_title_head);

        gbook_info_xianshi = (LinearLayout) findViewById(R.id.gbook_info_xianshi);
        sales_hotline_image = (ImageView) findViewById(R.id.sales_hotline_image);
        DisplayUtil.setAdaptationView(this, sales_hotline_image, 192);
        // Starts the hotline banner download into sales_hotline_image from the service URL keyed
        // "30002", after the view has been resized by setAdaptationView.
        String hotlineImageUrl = GbmoInterface.getServiceUrl("30002");
        httpClientUtils.getInstance().httpClientDownImage(this, hotlineImageUrl, sales_hotline_image);
        if(type.equals("1")){
            gbook_info_xianshi.setVisibility(View.GONE);
            dealer_title_head.setText(getString(R.string.form_carlife_text_near_shop_info));
        }

        dealer_back.setOnClickListener(this);

        sales_hotline_layout.setOnClickListener(this);

        service_hotline_layout.setOnClickListener(this);

        address_layout.setOnClickListener(this);

        // The gbook block is hidden only when the navi status is exactly "0"; any other value,
        // null included, leaves it visible.
        String activate_status = AppMain.getGBookUser().getNaviStatus();
        if (!"0".equals(activate_status)) {
            gbook_layout.setVisibility(View.VISIBLE);
        }else{
            gbook_layout.setVisibility(View.GONE);
        }

        // イベント登録
        View view = (RelativeLayout) findViewById(R.id.email_notice);
        if (view != null) {
            view.setOnClickListener(this);
        }
        view = (RelativeLayout) findViewById(R.id.nearby_dealer);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 另一FormのNavigateに向かう前に——呼び出し用Bundle
     * データを設定する。
     *
     * @param item 遷移先のFormItem
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        // Adds extras to the base parameters depending on the target action. Map screens get both
        // user objects, the "lat,lon" point and the item itself; a flagged login-check records the
        // maintenance input as the action to resume; salesperson-edit screens get the item.
        Bundle params = super.prepareNextFormParams(item);
        // parmasにgbookUser情報を設定する
        if (item.getAction().equals("mydeal-shopmap") || item.getAction().equals("der-search-shopmap")) {
            params.putSerializable("gBookUser", AppMain.getGBookUser());
            params.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
            params.putSerializable("location", locationPoint);
            params.putSerializable("formItem", item);
        } else if (activityActionFlg && item.getAction().equals("login-check")) {
            params.putString("lastAction","mydeal-maintenace-input");
        }else if (item.getAction().equals("mydealer-salesperson-edit") || item.getAction().equals("der-search-salesperson-edit")) {
            params.putSerializable("formItem", item);
        }

        // Cleared on every call, so one login-check request consumes the flag whichever branch
        // ran.
        activityActionFlg = false;
        return params;
    }

    @Override
    protected void gotoNextForm(FormItem item) {
        Bundle params=null;

        // Map actions always open as a new screen carrying the location point, including the item
        // built by the address row.
        if (item.getAction().equals("mydeal-shopmap") || item.getAction().equals("der-search-shopmap")) {
            params = prepareNextFormParams(item);
            ActivityFactory.getInstance().gotoNextForm(this, params, true);
        } else if (!tabActionFlg && activityActionFlg && item.getAction().equals("login-check")) {
            if (AppMain.isAuthorizationChecked("mydeal-maintenace-input")) {
                params = prepareNextFormParams(new FormItem("mydeal-maintenace-input"));
                params.putSerializable("check_reservation",check_reservation);
                ActivityFactory.getInstance().gotoNextForm(this, params,true);
            } else {
                params = prepareNextFormParams(item);
                params.putSerializable("check_reservation",check_reservation);
                ActivityFactory.getInstance().gotoNextForm(this, params,true);
            }
        } else if(item.getAction().equals("dial-need-result")) {
            if (PermissionHelp.checkPermission(this, 7)) {
                this.call(item.getValue(), true);
            } else {
                PermissionHelp.requestPermission(this, 7, "打电话权限", null);
            }
        } else {
            // Every other action falls back to the base form navigation.
            super.gotoNextForm(item);
        }
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 4 is handled. Result 101 or 104 closes this screen; any other result
        // closes it only when the maintenance-success flag is set.
        switch (requestCode) {
            case 4:
                if (resultCode == 101) {
                    finish();
                }else if (resultCode == 104) {
                    finish();
                }else {
                    if (AppMain.getmaintenaceSuccess()) {
                        // The flag is cleared before finishing so that a later screen does not see
                        // a success that was already handled.
                        AppMain.setmaintenaceSuccess(false);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are nulled only after super.onDestroy has run.
        shopName = null;
        shopMap = null;
        for_details = null;
        check_reservation = null;
        locationName = null;
        locationPoint = null;
        locationAddress = null;
        locationTelNo = null;
    }

    private void getMyDealerShopInfo() {

        // The handler is bound to the main looper, so the view updates in its cases run on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // What 0 carries the server reply in msg.obj; what 1 (user cancel) and what 3
                // (interrupt) both close the screen.
                switch (msg.what) {

                    case 0:    // 正常処理

                        /*
                         * 接続先サーバから受け取った処理結果を取得する。
                         * 結果が異常でなければshopMapに情報を格納
                         */

                        // My Dealer情報格納用のMAP
                        shopMap = new HashMap<String, String>();

                        // My Dealer情報取得
                        String rc = MyDealerRemoteMainteMailConnector.getInstance().receiveGetDealerInfo((String) msg.obj, shopMap);
                        // "015000" is the only success code; on success the shop fields and views
                        // are filled in the same order as the intent path.
                        if (rc.equals("015000")) {

                            //正常
                            setSeruciryNoticeSetup(shopMap);

                            TextView textView = (TextView) findViewById(R.id.TextViewName);
                            textView.setText(shopName);
                            // 地図表示用の位置情報
                            String lat = shopMap.get("lat");
                            String lon = shopMap.get("lon");
                            String latValue = MyLocation.getLocationValue(lat, "lat");
                            String lonValue = MyLocation.getLocationValue(lon, "lon");
                            // Both converted values must be plain integer text here, otherwise
                            // parseInt throws inside the handler.
                            int latDegree = Integer.parseInt(latValue);
                            int lonDegree = Integer.parseInt(lonValue);
                            locationPoint = latValue + "," + lonValue;

                            //数据初始化
                            dealerCode = shopMap.get("dealer_code");
                            branchCode = shopMap.get("branch_code");

                            setSeruciryNoticeSetup2(shopMap);

                        } else if (rc.equals("215110")
                                || rc.equals("215122")
                                || rc.equals("215201")
                                || rc.equals("215202")
                                || rc.equals("215601")
                                || rc.equals("215999")) {
                            // 失敗
                            handleError(DialogFactory.getErrMeg(rc));

                        } else {
                            // エラー
                            handleError(R.string.dlg_msg_error_default);
                        }

                        break;

                    case 1:    // ユーザーキャンセル処理

                        // Activity終了
                        finish();

                        break;

                    case 3:    // 中断処理

                        // Activity終了
                        finish();

                        break;
                }
            }
        };

        // The request is keyed "12001" and takes no arguments; its reply arrives in the handler
        // above.
        AsyncTaskManager atm = new AsyncTaskManager(this, "12001", handler);
        atm.execute();

    }

    /**
     * 表示内容情報データ更新
     *
     * @param intentShopMap 選択された販売店情報
     */
    private void initData(Map<String, String> intentShopMap) {
        // shopNameをDealerFormに設定
        shopName = intentShopMap.get("dealer_name");
        String TEL = intentShopMap.get("phone_number");
        // A missing phone_number produces the text "服务热线：null", since string concatenation turns
        // null into "null".
        sales_hotline_name.setText("服务热线："+TEL);

        shopAddress = intentShopMap.get("address");
        address_name.setText(shopAddress);

        staffTel = intentShopMap.get("staff_tel");
        service_hotline_name.setText("服务热线："+staffTel);
        // The name and address are trimmed, then formatted for use as a point-of-interest entry by
        // navigation and G-memory registration.
        locationName = Utility.trim(this, shopName);
        locationName = Utility.poiNameFormat(locationName);

        locationAddress = Utility.trim(this, intentShopMap.get("address"));
        locationAddress = Utility.poiAddressFormat(locationAddress);

        locationTelNo = Utility.trim(this, intentShopMap.get("phone_number"));
        locationTelNo = Utility.isValidtelNo(locationTelNo);
        // locationTelNo ends up as the trimmed phone_number passed through isValidtelNo; the sales
        // hotline row dials this number.
        locationTelNo = Utility.trim(this, TEL);
        locationTelNo = Utility.isValidtelNo(locationTelNo);
        // formに取得したデータを設定
        textViewName.setText(shopName);
    }


    /**
     * Sets the sales activity data.
     * @param ShopMap My Dealer情報
     */
    private void setSeruciryNoticeSetup(Map<String, String> ShopMap) {
        new ArrayList<FormItem>();

        shopName = ShopMap.get("dealer_name");
        String TEL = ShopMap.get("phone_number");
        sales_hotline_name.setText("服务热线："+TEL);
        shopAddress = ShopMap.get("address");
        address_name.setText(shopAddress);

        locationName = Utility.trim(this, shopName);
        locationName =Utility. poiNameFormat(locationName);
        locationAddress = Utility.trim(this, ShopMap.get("address"));
        locationAddress =Utility.poiAddressFormat(locationAddress);
        locationTelNo = Utility.trim(this, TEL);
        locationTelNo =Utility.isValidtelNo(locationTelNo);
    }


    /**
     * This will update the UI with message.
     */
    protected void updateData() {
        if (mListView != null && formData != null) {
            FormAdapter adapter = (FormAdapter) mListView.getAdapter();

            // Update data with new list
            adapter.updateItems(formData);
            mListView.setFooterDividersEnabled(false);

            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
            TypedValue.coerceToString(tv.type, tv.data);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float dp = tv.getDimension(metrics);
            dp = dp * lineCount;
            // The cast drops the fraction, so a 383.9 px total becomes 383.
            int height1 = (int) (dp);
            // Adjust the height to fit all content
            mListView.getLayoutParams().height = height1;
            mListView.requestLayout();

        }
    }

    // 顧客的销售联系人信息
    private String staffName = "";
    private String staffTel = "";
    private String dealerCode = "";
    private String branchCode = "";


    /**
     * Sets the sales activity data.
     */
    private void setSeruciryNoticeSetup2(Map<String, String> ShopMap) {
        new ArrayList<FormItem>();

        // 电话
        staffTel = ShopMap.get("staff_tel");
        service_hotline_name.setText("服务热线："+staffTel);
    }

    /**
     * This will update the UI with message.
     */
    protected void updateData2() {
        if (mListView2 != null && formData2 != null) {
            FormAdapter adapter = (FormAdapter) mListView2.getAdapter();

            // Update data with new list
            adapter.updateItems(formData2);
            mListView2.setFooterDividersEnabled(false);

            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
            TypedValue.coerceToString(tv.type, tv.data);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float dp = tv.getDimension(metrics);
            dp = dp * lineCount2;
            int height1 = (int) (dp);
            // Adjust the height to fit all content
            mListView2.getLayoutParams().height = height1;
            mListView2.requestLayout();

        }
    }

    /**
     * View.OnClickListener interface implementation
     */
    public void onClick(View v) {

        // 各ボタン共通処理
        super.onClick(v);

        switch (v.getId()) {

            case R.id.ButtonRegisterGMemory:

                // Gメモリー登録
                this.addGMemory();

                break;

            case R.id.ButtonGoHere:

                // ナビ(実行)
                this.recheckZenryokuUser("goHere", "");

                break;

            case R.id.ButtonBluetooth:

                // Bluetooth送信
                this.sendBluetooth();

                break;
            // Opens the received-mail list with direction code "2" and an empty store code.
            case R.id.email_notice:
                FormItem formList = new FormItem("mydeal-receive_mail-list");
                Bundle params = ActivityFactory.getInstance().prepareNextFormParams(formList);
                params.putSerializable("dmail_direction_code", "2");
                params.putSerializable("dmail_store_code", "");
                ActivityFactory.getInstance().gotoNextForm(this, params,true);
                break;
            // Passes both user objects to the nearby-dealer map and uses the two-argument
            // gotoNextForm, unlike the other rows here.
            case R.id.nearby_dealer:
                Bundle params1 = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("dlrsearch-nearmap"));
                params1.putSerializable("gBookUser", AppMain.getGBookUser());
                params1.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
                ActivityFactory.getInstance().gotoNextForm(this, params1);
                break;

            case R.id.sales_hotline_layout:
                // The dialog shows locationTelNo. On OK, a dial-need-result item carrying that
                // number goes through gotoNextForm, which checks the call permission before
                // dialing.
                DialogHint.showCustomService(this, "是否拨打服务热线", locationTelNo, 60,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                FormItem nextItem = new FormItem(3, "id2", locationTelNo, "dial-need-result", true, true);
                                gotoNextForm(nextItem);
                            }
                });

                break;

            case R.id.service_hotline_layout:

                // Same confirmation flow as the sales row, using staffTel from the shop data.
                DialogHint.showCustomService(this, "是否拨打服务热线", staffTel, 60,
                        new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                FormItem nextItem = new FormItem(3, "id2", staffTel, "dial-need-result", true, true);
                                gotoNextForm(nextItem);
                            }
                        });


                break;
            case R.id.address_layout:

                // The "mydeal-shopmap" action makes gotoNextForm attach the location point;
                // header, shopname and title travel inside the item's map.
                FormItem nextItem = new FormItem(16, "id3", shopAddress, "mydeal-shopmap", true, true);

                nextItem.map.put("header", getString(R.string.form_msg_store_info_address));
                nextItem.map.put("shopname", shopName);
                nextItem.map.put("title", shopName);

                gotoNextForm(nextItem);
                break;

            case R.id.dealer_back:

                finish();
                break;
        }
    }

    /**
     * Do what need to be done after zenryoku status checking complete
     */
    @Override
    protected void doWithZenryokuStatus(String actionName, String act) {
        // Runs only after the base class has processed the status; this override then handles the
        // "goHere" action.
        super.doWithZenryokuStatus(actionName, act);

        if (actionName.equals("goHere")) {

            String latitude = "";
            String longitude = "";

            // If the point does not split into two parts, empty latitude and longitude strings are
            // passed on.
            String[] latlon = locationPoint.split(",");
            if (latlon != null && latlon.length == 2) {
                latitude = MyLocation.getLatitudeStr(latlon[0], true, 3);
                longitude = MyLocation.getLongitudeStr(latlon[1], true, 3);
            }

            // Navigation starts only when the navigation user's status is "0"; any other status
            // opens the guide screen instead.
            if (AppMain.getZenryokuUser().getStatus().equals("0")) {
                // ナビ起動
                runZenryoku(locationName, latitude, longitude, locationAddress, locationTelNo);
            } else {
                // ナビ案内画面へ
                gotoNextForm(new FormItem("zenryoku-guide"));
            }
            return;


        }
    }


    /**
     * Gメモリー登録
     */
    private void addGMemory() {

        // Only what 0 is handled. "016000" shows the completion message, "102001" the entry-limit
        // message, and any other code the default error.
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) // 正常処理以外の場合、処理しない
                    return;

                /*
                 * 接続先サーバから受け取った処理結果を取得する。
                 * 処理結果を元にUIの更新を行う。
                 */

                // 変数初期化
                String rc = "";

                // 送信
                rc = GMemoryConnector.getInstance().receiveAdd((String) msg.obj);
                if (rc.equals("016000")) {

                    // 登録完了
                    handleSuccess(R.string.dlg_msg_register_completed);

                } else if (rc.equals("102001")) {

                    // 登録件数超過エラー表示
                    handleError(R.string.dlg_msg_error_limit_over);

                } else {

                    // エラー表示
                    handleError(R.string.dlg_msg_error_default);

                }
            }
        };

        // The "02003" request is created first, but it is only executed at the end, after every
        // input check has passed.
        AsyncTaskManager atm = new AsyncTaskManager(this, "02003", handler, true, false);

        String locationArray[] = locationPoint.split(",");
        String latitude = "";
        String longtitude = "";
        if (locationArray.length == 2) {
            // Coordinates are converted with different arguments than in doWithZenryokuStatus;
            // they stay empty when the point lacks two parts.
            latitude = MyLocation.getLatitudeStr(locationArray[0], false, 2);
            longtitude = MyLocation.getLongitudeStr(locationArray[1], false, 2);
        }

        // In edit mode the spot name is required: an empty or null field shows a warning and
        // returns without sending anything.
        if (editable) {
            EditText editText = (EditText) findViewById(R.id.EditTextName);
            if (editText.getText() != null) {
                String str = Utility.trim(this, editText.getText().toString());
                if (str.equals("")) {
                    handleWarning(R.string.dlg_msg_error_no_input, R.string.form_msg_spot_name);
                    return;
                }

                locationName = str;

                editText = (EditText) findViewById(R.id.EditTextTel);
                if (editText.getText() == null) {
                    locationTelNo = "";
                } else {
                    locationTelNo = Utility.trim(this, editText.getText().toString());
                }

                editText = (EditText) findViewById(R.id.EditTextAddress);
                if (editText.getText() == null) {
                    locationAddress = "";
                } else {
                    locationAddress = Utility.trim(this, editText.getText().toString());
                }

            } else {
                handleWarning(R.string.dlg_msg_error_no_input, R.string.form_msg_spot_name);
                return;
            }
        } else {
            // 场所名称
            if (locationName != null && locationName.length() > 50) {
                locationName = locationName.substring(0, 50);
            }

            // 场所住址
            if (locationAddress != null && locationAddress.length() > 100) {
                locationAddress = locationAddress.substring(0, 100);
            }

        }
        // Argument order is name, latitude, longitude, address, phone.
        atm.execute(locationName, latitude, longtitude, locationAddress, locationTelNo);
        return;
    }


    /**
     * Bluetooth送信
     */
    private void sendBluetooth() {

        // Bluetooth設定取得
        SharedPreferences prefs = getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
        // -1 is the default returned when "settingsBluetooth" was never stored in "PrefSettings";
        // that case shows the not-available error and stops.
        int bluetooth = prefs.getInt("settingsBluetooth", -1);
        if (bluetooth == -1) {
            // 未設定の場合

            // Bluetooth利用不可エラー表示
            handleError(R.string.dlg_msg_bluetooth_not_available);

            return;
        }

        // 縦横値
        String latitude = "";
        String longitude = "";

        String[] latlon = locationPoint.split(",");
        if (latlon != null && latlon.length == 2) {
            // Each integer part is divided by 1000000 into degrees, so "31230416" becomes
            // 31.230416 before formatDouble.
            latitude = Utility.formatDouble((double) Utility.parseInt(latlon[0]) / 1000000);
            longitude = Utility.formatDouble((double) Utility.parseInt(latlon[1]) / 1000000);
        }

        // 縦横値がセットされているかチェック
        if (latitude.equals("") || longitude.equals("")) {

            // エラーメッセージ表示
            handleError(R.string.dlg_msg_error_default);

            return;
        }

        // 输入区域不为空，从输入区域取内容
        if (editable) {
            EditText editText = (EditText) findViewById(R.id.EditTextName);
            if (editText.getText() == null) {
                locationName = "";
            } else {
                locationName = Utility.trim(this, editText.getText().toString());
            }

            editText = (EditText) findViewById(R.id.EditTextTel);
            if (editText.getText() == null) {
                locationTelNo = "";
            } else {
                locationTelNo = Utility.trim(this, editText.getText().toString());
            }

            editText = (EditText) findViewById(R.id.EditTextAddress);
            if (editText.getText() == null) {
                locationAddress = "";
            } else {
                locationAddress = Utility.trim(this, editText.getText().toString());
            }
        }
    }


    /**
     * Sends shopAddress as a "getgeopointfromaddress" request. On success locationPoint is
     * replaced with the returned coordinates; on failure the location buttons are hidden.
     */
    private void getGeopointFromAddress() {

        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:    // 正常処理

                        /*
                         * 接続先サーバから受け取った処理結果を取得する。
                         * 結果が異常でなければ位置情報を格納
                         */

                        // 位置情報格納用のMAP
                        Map<String, String> gpMap = new HashMap<String, String>();

                        // 位置情報取得
                        String rc = MyDealerConnector.getInstance().receiveGetGeopointFromAddress((String) msg.obj, gpMap);

                        if (rc.equals("012000")) { //正常
                            // Decimal degrees are scaled by 1E6 and then cast to int, which
                            // truncates toward zero: 31.2304169 becomes 31230416.
                            double dLatitude = Double.parseDouble(gpMap.get("latitude")) * 1E6;
                            double dLongitude = Double.parseDouble(gpMap.get("longitude")) * 1E6;
                            locationPoint = Integer.toString((int) dLatitude) + "," + Integer.toString((int) dLongitude);
                        } else {    // 失敗

                            // On failure the point is cleared, itemGeo is put back at postionGeo,
                            // the G-memory, go-here and Bluetooth buttons and the Bluetooth hint
                            // are hidden, and updateData resizes the list.
                            locationPoint = null;

                            formData.set(postionGeo, itemGeo);

                            Button button = (Button) findViewById(R.id.ButtonRegisterGMemory);
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            button = (Button) findViewById(R.id.ButtonGoHere);
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            button = (Button) findViewById(R.id.ButtonBluetooth);
                            if (button != null) {
                                button.setVisibility(View.GONE);
                            }

                            TextView textView = (TextView) findViewById(R.id.TextBluetoothHint);
                            if (textView != null) {
                                textView.setVisibility(View.GONE);
                            }
                            updateData();
                        }

                        break;

                    // Cancel (what 1) and interrupt (what 3) both close the screen, as in
                    // getMyDealerShopInfo.
                    case 1:    // ユーザーキャンセル処理

                        // Activity終了
                        finish();

                        break;

                    case 3:    // 中断処理

                        // Activity終了
                        finish();

                        break;
                }
            }
        };

        AsyncTaskManager atm = new AsyncTaskManager(this, "getgeopointfromaddress", handler);
        atm.execute(shopAddress);
    }


    /**
     * Show error dialog.
     *
     * @param messageId Message ID to be shown
     */
    private void handleError(int messageId) {
        // Shows an error-type dialog with the given message resource.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
    }

    private void handleSuccess(int messageId) {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId);
    }

    /**
     * Show warning dialog.
     *
     * @param messageId Message ID to be shown
     */
    private void handleWarning(int messageId, int title) {
        // Uses the ERROR dialog type, adding a title resource beside the message.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, title);
    }

    /**
     * Show error dialog.
     *
     * @param messageId Message ID to be shown
     */
    private void handleGeoError(int messageId) {
        // Shows the same kind of dialog as handleError.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
    }

    /**
     * 显示蓝牙打开窗口，暂时没用
     */
    private void bluetoothOn() {
        // ブルートゥースオンの要求
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // onActivityResult handles only request code 4, so the result of this request falls
        // through its switch with no action.
        startActivityForResult(intent, 3);    // 数字自由指定（onActivityResultで放り出す際の番号）
    }

    /**
     * 打开手机系统的蓝牙设定窗口。暂时没用
     */
    private void callBluetoothSetting() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Targets the system settings Bluetooth screen by explicit class name; Android throws
        // ActivityNotFoundException if no such activity exists.
        intent.setClassName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
        startActivity(intent);
    }

}
