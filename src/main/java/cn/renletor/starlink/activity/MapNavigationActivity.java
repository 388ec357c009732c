/*
 * Shows a map screen and hands a route off to an external navigation app the user picks. initView
 * copies start and destination data from a serialized NavigationBean in the launching intent's
 * "formParams" bundle into string fields. onClick builds an app-specific route URI from those
 * fields and starts it. It does so only after isAvilible finds the target package among installed
 * packages, and otherwise shows a hint dialog. The fields are filled only when onCreate runs
 * without saved state, so both navigation buttons depend on that first launch.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.NavigationBean;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 百度地图显示页面</br>
 *
 * ======================================</br>
 */
public class MapNavigationActivity extends BaseFormActivity {

    /**
     * Route endpoints are kept as strings exactly as the bean returns them. They stay null when no
     * "formParams" bundle was passed, and string concatenation would then put "null" into the
     * URIs.
     */
    private String slat;
    private String slon;
    private String dname;
    private String dlat;
    private String dlon;

    private MapView map_view;
    private TextView tv_scott_map_navigation, tv_baidu_map_navigation, tv_cancel;
    /**
     * The bean itself is kept so the second navigation branch can test isHaveThroughPoint and
     * append its toString.
     */
    private NavigationBean navigationInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance skips initView, so no click listeners are attached and the route
        // fields stay null.
        if (savedInstanceState != null) {
            return;
        }

        initView();

    }

    private void initView() {
        map_view = (MapView) findViewById(R.id.map_view);
        tv_scott_map_navigation = (TextView) findViewById(R.id.tv_scott_map_navigation);
        tv_scott_map_navigation.setOnClickListener(this);
        tv_baidu_map_navigation = (TextView) findViewById(R.id.tv_baidu_map_navigation);
        tv_baidu_map_navigation.setOnClickListener(this);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras; only
        // the nested "formParams" bundle is null-checked.
        Bundle params = getIntent().getExtras().getBundle("formParams");
        if (params != null) {
            // Whenever formParams exists, the "navigation_info" entry is assumed to be present,
            // because its getters are called without a null check.
            navigationInfo = (NavigationBean) params.getSerializable("navigation_info");
            slat = navigationInfo.getStartPointLatitude();
            slon = navigationInfo.getStartPointLongitude();
            dname = navigationInfo.getDestinationPointName();
            dlat = navigationInfo.getDestinationPointLatitude();
            dlon = navigationInfo.getDestinationPointLongitude();
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; the view id then selects cancel, one of the two
        // navigation apps, or nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_scott_map_navigation:
                // Only an exact match on this package name starts the route request.
                if (isAvilible(this, "com.autonavi.minimap")) {
                    // Coordinates are concatenated into the query without URL encoding; dname is
                    // encoded.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //将功能Scheme以URI的方式传入data
                    String uri = "amapuri://route/plan/?sid=&slat=" + slat + "&slon=" + slon + "&sname=起点&did=&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(dname) + "&dev=0&t=0";
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse(uri));
                    // Pinning the intent to the checked package stops any other app from resolving
                    // the amapuri scheme.
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    // Both callbacks are empty, so the dialog triggers no further action from this
                    // screen.
                    DialogHint.showEConnectMessageDialog(MapNavigationActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {

                                }
                            }
                            , "0E8027", "没有安装高德地图。§确定");
                }

                break;
            case R.id.tv_baidu_map_navigation:
                // This intent has no setPackage and relies on the baidumap scheme to resolve,
                // after the package check passes.
                if (isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
                    Intent intent = new Intent();
                    // With a through point, region and viaPoints parameters are added, with the
                    // last value taken from navigationInfo.toString(). Otherwise a plain
                    // origin-to-destination driving request is built. Both forms send bd09ll
                    // coordinates, with the origin as "lat,lon" and the destination as a name plus
                    // latlng.
                    if (navigationInfo != null && navigationInfo.isHaveThroughPoint()) {
                        String uri = "baidumap://map/direction?region=beijing&origin=" + slat + "," + slon + "&destination=name:" + Uri.encode(dname) + "|latlng:" + dlat + "," + dlon + "&coord_type=bd09ll&mode=driving&src=andr.samrtGLINK.eLexusClub&viaPoints=&viaPoints=" + navigationInfo.toString();
                        intent.setData(Uri.parse(uri));
                    } else {
                        String uri = "baidumap://map/direction?origin=" + slat + "," + slon + "&destination=name:" + Uri.encode(dname) + "|latlng:" + dlat + "," + dlon + "&coord_type=bd09ll&mode=driving&src=andr.samrtGLINK.eLexusClub";
                        intent.setData(Uri.parse(uri));
                    }
                    startActivity(intent);

                } else {//未安装
                    // Like the other dialog, both callbacks are empty and nothing else happens
                    // after it is dismissed.
                    DialogHint.showEConnectMessageDialog(MapNavigationActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {

                                }
                            }
                            , "0E8026", "没有安装百度地图。§确定");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 判断是否安装指定应用
     *
     * @param context     上下文
     * @param packageName 应用包名，如 "com.baidu.BaiduMap"
     * @return 已安装返回true
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // getInstalledPackages(0) asks for no extra package details. The names are gathered
            // into a list and then matched exactly with contains, so "com.baidu.BaiduMap" returns
            // true only if that string is among them. A null package list yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
