/*
 * Shows the start, via and destination points of a route and lets the user hand that route to an
 * external map app. onCreate looks up the views in initView, fills them in initData from a
 * serialized NavigationBean found under "navigation_info" in the "formParams" bundle, and then
 * builds a MapNavigationPopupWindow whose callbacks show a message dialog when a map app is not
 * installed. onClick handles the back button and the navigation button. The navigation button
 * passes the navigationInfo loaded in initData to the popup and records a Piwik screen event when
 * AppMain.onOff equals "1".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.NavigationBean;
import cn.renletor.starlink.view.MapNavigationPopupWindow;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 路线信息
 */
public class RouteInformationActivity extends BaseFormActivity {

    /**
     * Created only at the end of onCreate, and onClick uses it without a null check, so it is set
     * only when onCreate got past the saved-state check.
     */
    private MapNavigationPopupWindow mapNavigationPopupWindow;
    private ImageView iv_back;
    private TextView text_gbook_title;
    private TextView tv_start_point_name;
    private TextView tv_start_point_address;
    private TextView tv_through_point_name;
    private TextView tv_through_point_address;
    private TextView tv_destination_point_name;
    private TextView tv_destination_point_address;
    private TextView tv_navigation;
    /**
     * Filled in initData; stays null when the bundle or the extra is absent, and in that case null
     * is what the popup receives.
     */
    private NavigationBean navigationInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restored instance this returns before initView, initData and the popup are set up,
        // so all view fields and the popup stay null.
        if (null != savedInstanceState) {
            return;
        }
        // initView must run first because initData writes into the TextViews that initView looks
        // up.
        initView();
        initData();
        mapNavigationPopupWindow = new MapNavigationPopupWindow(this, new MapNavigationPopupWindow.PopupListener() {
            @Override
            public void noBaidu() {
                // Both dialog callbacks have empty bodies, so the dialog only informs; the code
                // string and message are passed straight to DialogHint.
                DialogHint.showEConnectMessageDialog(RouteInformationActivity.this, new DialogHint.EConnectOnClickListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                    }
                }, "0E8026", "没有安装百度地图。§确定");
            }

            @Override
            public void noScott() {
                DialogHint.showEConnectMessageDialog(RouteInformationActivity.this, new DialogHint.EConnectOnClickListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                    }
                }, "0E8027", "没有安装高德地图。§确定");
            }

            @Override
            public void cancel() {

            }
        });

    }

    private void initData() {
        // The nested "formParams" bundle carries the route; the null checks below cover a missing
        // bundle and a missing bean.
        Bundle bundle = this.getIntent().getExtras().getBundle(
                "formParams");
        if (null != bundle) {
            navigationInfo = (NavigationBean) bundle.getSerializable("navigation_info");
            if (null != navigationInfo) {
                // Each name gets a fixed suffix marking its role; because this is string
                // concatenation, a null name is shown as "null" followed by the suffix.
                tv_start_point_name.setText(navigationInfo.getStartPointName()+"（起点）");
                tv_start_point_address.setText(navigationInfo.getStartPointAddress());
                tv_through_point_name.setText(navigationInfo.getThroughPointName()+"（经由）");
                tv_through_point_address.setText(navigationInfo.getThroughPointAddress());
                tv_destination_point_name.setText(navigationInfo.getDestinationPointName()+"（目的地）");
                tv_destination_point_address.setText(navigationInfo.getDestinationPointAddress());
            }
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        // The activity itself is the click listener, and onClick tells the two clickable views
        // apart by id.
        iv_back.setOnClickListener(this);
        text_gbook_title = findViewById(R.id.text_gbook_title);
        text_gbook_title.setText(getResources().getText(R.string.route_information));
        tv_start_point_name = findViewById(R.id.tv_start_point_name);
        tv_start_point_address = findViewById(R.id.tv_start_point_address);
        tv_through_point_name = findViewById(R.id.tv_through_point_name);
        tv_through_point_address = findViewById(R.id.tv_through_point_address);
        tv_destination_point_name = findViewById(R.id.tv_destination_point_name);
        tv_destination_point_address = findViewById(R.id.tv_destination_point_address);
        tv_navigation = findViewById(R.id.tv_navigation);
        tv_navigation.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handler runs before the id switch, so its handling applies to every click
        // here as well.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_navigation:
                mapNavigationPopupWindow.showPopupWindow(navigationInfo);

                // The screen path, title and custom dimension 2 all carry the same event key, so
                // the event can be grouped by any of them.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chongdianzhanxiangqing/shiyongqitadaohang")).title("shiyongqitadaohang")
                            .dimension(2, "shiyongqitadaohang").with(getTracker());

                }
                break;
        }
    }

}
