/*
 * Shows one charging station's details and lets the user use it for navigation or open the
 * comments form. On first creation `onCreate` builds a map popup, and `resetControls` wires the
 * views and two fragments before reading the `formParams` extras. The name and address are filled
 * first from the navigation info, then replaced when the station-detail reply arrives. That XML
 * reply is converted to JSON, mapped to beans with Gson, and handed to both fragments inside a
 * pager. The tab labels and the pager stay in sync through a page-change listener, and the
 * destination button either opens the map popup or forwards to the route form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.ChargingStationPagerAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.fragment.ChargingPileListFragment;
import cn.renletor.starlink.fragment.ChargingStationDetailFragment;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.DataBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GetStationDetail;
import cn.renletor.starlink.util.NavigationBean;
import cn.renletor.starlink.util.SearchStationData;
import cn.renletor.starlink.util.SmartUtil;
import cn.renletor.starlink.util.StationInfos;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.view.MapNavigationPopupWindow;
import cn.renletor.starlink.view.NoAnimationViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Registers itself as the click listener for the header, tab and action views, so every tap is
 * routed through `onClick`.
 */
public class ChargingStationDetailActivity extends BaseFragmentActivity {

    /**
     * Only used when the destination button is in destination mode; it receives `navigationInfo`
     * when shown.
     */
    private MapNavigationPopupWindow mapNavigationPopupWindow;
    private RelativeLayout rel_left;
    private ImageView iv_back;
    private TextView text_gbook_title;
    //充电站名字
    private TextView tv_store_name;
    //地址
    private TextView tv_address;
    //放到目的地或加到途经点
    private TextView tv_set_as_destination;
    private NoAnimationViewPager view_pager;
    private TextView tv_charging_station_detail;
    private TextView tv_charging_pile_list;

    /**
     * The order is fixed: index 0 is the station detail page and index 1 is the pile list page.
     * Both the tab clicks and `onPageSelected` rely on these positions.
     */
    private List<Fragment> fragments;

    private ChargingPileListFragment chargingPileListFragment;
    private ChargingStationDetailFragment chargingStationDetailFragment;
    private ChargingStationPagerAdapter chargingStationPagerAdapter;

    /**
     * Stays null until a successful detail reply is applied. The comments click checks it before
     * overriding the search entry's id.
     */
    private String stationId;
    private NavigationBean navigationInfo;

    /**
     * Chooses what the destination button does. It starts true and is set false only when the
     * navigation info carries a through point.
     */
    private boolean isSetDestination = true;
    /**
     * The search-result entry passed in through the extras. It supplies the operator name, the id
     * for the detail request and the `stationId` put into next-form params.
     */
    private SearchStationData.Data.StationInfos stationInfo;
    private TextView tv_cpoName;

    public ChargingStationDetailActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On a restore from saved state the method returns here, before the popup is built, so
        // `mapNavigationPopupWindow` remains null in that case.
        if (savedInstanceState != null) {
            return;
        }

        // If the chosen map app is missing, the popup calls back into one of these methods, which
        // show a coded message dialog. The dialog listeners are empty, so confirming or cancelling
        // triggers nothing further here.
        mapNavigationPopupWindow = new MapNavigationPopupWindow(this, new MapNavigationPopupWindow.PopupListener() {
            @Override
            public void noBaidu() {
                DialogHint.showEConnectMessageDialog(ChargingStationDetailActivity.this,
                        new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }
                            @Override
                            public void onCancel() {

                            }
                        },"0E8026","没有安装百度地图。§确定");
            }

            @Override
            public void noScott() {
                DialogHint.showEConnectMessageDialog(ChargingStationDetailActivity.this,
                        new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }
                            @Override
                            public void onCancel() {

                            }
                        },"0E8027","没有安装高德地图。§确定");
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void resetControls() {
        // `initView` must run first: `initData` writes to the TextViews, and the reply handler of
        // `getStationDetail` calls the fragments created in `initView`.
        super.resetControls();
        initView();
        initData();
    }

    /**
     * Reads `formParams` from the launching intent. If either the extras or `formParams` is
     * absent, a dialog is shown whose confirm button finishes the activity, and no request is
     * sent.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            if (formParams != null) {
                navigationInfo = (NavigationBean) formParams.getSerializable("navigation_info");
                stationInfo = (SearchStationData.Data.StationInfos) formParams.getSerializable("stationInfo");
                // Without a search entry, no operator name is shown and no detail request is made.
                // The header then keeps only the navigation-info texts.
                if (stationInfo != null) {
                    tv_cpoName.setText(stationInfo.getCpoName());
                    getStationDetail(stationInfo);
                }
                // With a through point, the header shows that point, the button label changes, and
                // `isSetDestination` becomes false, so a tap opens the route form instead of the
                // popup.
                if (navigationInfo.isHaveThroughPoint()) {
                    tv_store_name.setText(navigationInfo.getThroughPointName());
                    String throughPointAddress = navigationInfo.getThroughPointAddress();
                    tv_address.setText(throughPointAddress);
                    tv_set_as_destination.setText(getResources().getText(R.string.set_through_point));
                    isSetDestination = false;
                } else {
                    tv_store_name.setText(navigationInfo.getDestinationPointName());
                    tv_address.setText(navigationInfo.getDestinationPointAddress());
                }
            } else {
                DialogHint.showEConnectMessageDialog(this, new DialogHint.EConnectOnClickListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "2E8999", "请求发送失败。请稍后重试。§确定");
            }
        } else {
            DialogHint.showEConnectMessageDialog(this, new DialogHint.EConnectOnClickListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            }, "2E8999", "请求发送失败。请稍后重试。§确定");
        }
    }

    /**
     * Sends the detail request for one station and installs the handler that applies the reply.
     * The request message is the sequence prefix followed by the XML of the request body, and the
     * reply comes back as a String in `msg.obj` with `what == 0`.
     */
    private void getStationDetail(final SearchStationData.Data.StationInfos stationInfos) {
        // Bound to the main looper so the view and fragment updates in `handleMessage` run on the
        // UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only `what == 0` is handled; any other message value is ignored.
                    case 0:
                        // Only the code `0E8000` leads to parsing. Any other returned code is
                        // shown in a dialog, and confirming it closes the activity.
                        String errorCode = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                        if (errorCode.equals("0E8000")) {
                            // Each `forceList` path turns that element into a JSON array even when
                            // the XML holds a single child. For example, a station with one
                            // `equipmentInfos` still maps to a one-element list in the beans.
                            XmlToJson.Builder builder = new XmlToJson.Builder((String) msg.obj)
                                    .forceList("/SPML/e-ML/data/stationInfos/equipmentInfos")
                                    .forceList("/SPML/e-ML/data/stationInfos/equipmentInfos/connectorInfos")
                                    .forceList("/SPML/e-ML/data/stationInfos/priceDetails")
                                    .forceList("/SPML/e-ML/data/stationInfos/priceDetails/tariffElements")
                                    .forceList("/SPML/e-ML/data/stationInfos/priceDetails/tariffElements/priceComponents")
                                    .forceList("/SPML/e-ML/data/stationInfos/priceDetails/tariffElements/componentRestrictions");
                            XmlToJson xmlToJson = builder.build();
                            String jsonString = xmlToJson.toJson().toString();
                            EmlBean emlBean = new Gson().fromJson(jsonString, EmlBean.class);
                            DataBean dataBean = null;
                            // The EML part is serialized back to JSON and read as a `DataBean`.
                            // Any exception leaves `dataBean` null, and the check below then skips
                            // the update without showing a dialog.
                            try {
                                String s = new Gson().toJson(emlBean.getSPML().getEML());
                                dataBean = new Gson().fromJson(s, DataBean.class);
                            } catch (Exception e) {
                            }
                            // If the data or station section is missing, the header keeps the
                            // navigation-info texts and the fragments are not refreshed.
                            if (dataBean != null && dataBean.getData() != null && dataBean.getData().getStationInfos() != null) {
                                StationInfos stationInfos1 = dataBean.getData().getStationInfos();
                                stationId = stationInfos1.getStationId();
                                tv_store_name.setText(SmartUtil.CheckNull(stationInfos1.getStationName()));
                                tv_address.setText(SmartUtil.CheckNull(stationInfos1.getAddress()));

                                // The detail page gets both the search entry and the full detail
                                // reply; the pile list gets only the reply plus the operator and
                                // station ids taken from it.
                                chargingStationDetailFragment.refreshUI(stationInfos, stationInfos1);

                                //(4)充电桩级别-充电桩list(含筛选)功能
                                String operatorId = stationInfos1.getOperatorId();
                                chargingPileListFragment.refreshUI(stationInfos1, operatorId, stationId);

                            }
                        } else {
                            DialogHint.showEConnectMessageDialog(ChargingStationDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, errorCode, "请求发送失败。请稍后重试。§确定");
                        }
                        break;
                }
            }
        };

        String seq = ChargingPileConnector.getInstance().addSEQ();
        GetStationDetail getStationDetail = new GetStationDetail();
        // With a null station id, the request body is built without `stationIds`.
        if (stationInfos.getStationId() != null) {
            getStationDetail.setStationIds(stationInfos.getStationId());
        }

        // Relies on `GetStationDetail.toString()` returning JSON text, which is parsed so
        // `getXmlByMap` can render it as XML.
        JSONObject bodyObj = JSON.parseObject(getStationDetail.toString());
        String message = seq + ChargingPileConnector.getXmlByMap(bodyObj);
        new AsyncTaskManager(this, "E8011", handler, true).execute(message);
    }

    private void initView() {
        rel_left = (RelativeLayout) findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        text_gbook_title = (TextView) findViewById(R.id.text_gbook_title);
        text_gbook_title.setText(getResources().getText(R.string.title_detail));

        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_set_as_destination = (TextView) findViewById(R.id.tv_set_as_destination);
        tv_set_as_destination.setOnClickListener(this);
        tv_charging_station_detail = (TextView) findViewById(R.id.tv_charging_station_detail);
        tv_charging_station_detail.setOnClickListener(this);
        tv_charging_pile_list = (TextView) findViewById(R.id.tv_charging_pile_list);
        tv_charging_pile_list.setOnClickListener(this);
        // (3)充电站信息详情画面
        view_pager = (NoAnimationViewPager) findViewById(R.id.view_pager);
        //运营商信息
        tv_cpoName = (TextView) findViewById(R.id.tv_cpoName);
        // Both fragments are created here, before any reply arrives, so the handler can call
        // `refreshUI` on them.
        fragments = new ArrayList<>();
        chargingStationDetailFragment = new ChargingStationDetailFragment();
        chargingPileListFragment = new ChargingPileListFragment();
        fragments.add(chargingStationDetailFragment);
        fragments.add(chargingPileListFragment);

        chargingStationPagerAdapter = new ChargingStationPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(chargingStationPagerAdapter);
        // Runs for both swipes and tab taps. It scrolls the newly shown page to its top and marks
        // only the matching tab label as selected.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        //充电站详情
                        chargingStationDetailFragment.scrollTop();
                        tv_charging_station_detail.setSelected(true);
                        tv_charging_pile_list.setSelected(false);
                        break;
                    case 1:
                        //充电桩list
                        chargingPileListFragment.scrollTop();
                        tv_charging_station_detail.setSelected(false);
                        tv_charging_pile_list.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // `setCurrentItem(0)` on a new pager that is already at page 0 does not fire
        // `onPageSelected`, so the initial tab state is set here directly.
        tv_charging_station_detail.setSelected(true);
        tv_charging_pile_list.setSelected(false);
        view_pager.setCurrentItem(0);
        TextView tv_add_comments = (TextView) findViewById(R.id.tv_add_comments);
        tv_add_comments.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The back area and the back icon both close the screen.
        switch (view.getId()) {
            case R.id.rel_left:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_set_as_destination:
                //放到目的地或加到途经点
                setDestinationAndThrough();
                break;
            case R.id.tv_charging_station_detail:
                view_pager.setCurrentItem(0);
                break;
            case R.id.tv_charging_pile_list:
                view_pager.setCurrentItem(1);
                break;
            case R.id.tv_add_comments:
                //评论跳转
                FormItem formItem = new FormItem("charging_appraise");//评论添加画面
                Bundle appraiseParams = prepareNextFormParams(formItem);
                // Replaces the stationId that prepareNextFormParams took from the search entry
                // with the one from the detail reply, once that reply has been applied.
                if (stationId != null) {
                    appraiseParams.putString("stationId", stationId);
                }
                ActivityFactory.getInstance().gotoNextForm(this, appraiseParams);
                break;
        }

    }

    /**
     * Destination mode shows the map popup with `navigationInfo`; through-point mode opens the
     * route form carrying it. In both branches a Piwik screen view is tracked only when
     * `AppMain.onOff` equals "1".
     */
    private void setDestinationAndThrough() {
        if (isSetDestination) {
            //发送目的地
            mapNavigationPopupWindow.showPopupWindow(navigationInfo);

            if (AppMain.onOff.equals("1")) {
                //点击统计记录（目的地设置）
                TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanxiangqing/chongdianzhanxiangqing-sheweimudidi")).title("chongdianzhanxiangqing-sheweimudidi").dimension(2, "chongdianzhanxiangqing-sheweimudidi").with(getTracker());
            }
        } else {
            //加到途经点
            FormItem formIte = new FormItem("route_information");
            Bundle nextFormParams = prepareNextFormParams(formIte);
            // Added on top of the `fromWhere`, `stationId` and `isAppraised` values that the
            // override below puts into every next-form bundle.
            nextFormParams.putSerializable("navigation_info", navigationInfo);
            ActivityFactory.getInstance().gotoNextForm(this, nextFormParams);
            if (AppMain.onOff.equals("1")) {
                //点击统计记录（途经点设置）
                TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanxiangqing/chongdianzhanxiangqing-sheweijingyoudian")).title("chongdianzhanxiangqing-sheweijingyoudian").dimension(2, "chongdianzhanxiangqing-sheweijingyoudian").with(getTracker());
            }
        }
    }

    /**
     * Extends the base bundle for every form opened from this screen. It uses the search entry's
     * station id, which the comments click may later replace with the id from the detail reply.
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem formItem) {
        Bundle nextFormParams = super.prepareNextFormParams(formItem);
        nextFormParams.putString("fromWhere", "1");
        if (stationInfo != null) {
            nextFormParams.putString("stationId", stationInfo.getStationId());
        }
        // Always false from this screen, for both the comments form and the route form.
        nextFormParams.putBoolean("isAppraised", false);
        return nextFormParams;
    }
}
