/*
 * Offers a bottom sheet for starting turn-by-turn navigation in an external map app.
 * showPopupWindow stores the route from a NavigationBean, URI-encoding the place names and keeping
 * the coordinates as strings. A tap then builds an amapuri or baidumap URI and launches the chosen
 * app if it is installed. Otherwise PopupListener.noScott or noBaidu is called. Coordinates go to
 * the Baidu app as given, tagged bd09ll, and are converted by bdToGaoDe for the other app.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.NavigationBean;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapNavigationPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private PopupListener mListener;

    private PopupWindow mPopupWindow;
    private View mPopupView;
    private NavigationBean navigationInfo;
    /**
     * The names stored here are already URI-encoded, while the latitude and longitude strings are
     * unchanged from the bean.
     */
    private String slat, slon, sname, dlat, dlon, dname;

    /**
     * 动画移动效果
     */
    private TranslateAnimation mAnimation;

    public MapNavigationPopupWindow(Context context, PopupListener listener) {
        mContext = context;
        mListener = listener;
        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupView = View.inflate(mContext, R.layout.popup_map_navigation, null);
        //创建PopupWindow对象
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        //popupWindow消失监听方法
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // The window is full screen and not focusable, and the sheet's own buttons are what close
        // it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(false);
        //动画位移从底部到顶部
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        //加速
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setDuration(200);

        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        initView();
    }

    private void initView() {
        TextView tv_scott_map_navigation = mPopupView.findViewById(R.id.tv_scott_map_navigation);
        tv_scott_map_navigation.setOnClickListener(this);
        TextView tv_baidu_map_navigation = mPopupView.findViewById(R.id.tv_baidu_map_navigation);
        tv_baidu_map_navigation.setOnClickListener(this);
        TextView tv_cancel = mPopupView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
    }

    public void showPopupWindow(NavigationBean navigationBean) {
        // A null bean leaves the previously stored route in place, and the sheet is still shown.
        if (navigationBean != null) {
            navigationInfo = navigationBean;
            sname = Uri.encode(navigationBean.getStartPointName());
            slat = navigationBean.getStartPointLatitude();
            slon = navigationBean.getStartPointLongitude();
            dname = Uri.encode(navigationBean.getDestinationPointName());
            dlat = navigationBean.getDestinationPointLatitude();
            dlon = navigationBean.getDestinationPointLongitude();
        }
        // The sheet is pinned to the bottom centre, and its content slides up from the bottom over
        // 200 ms.
        mPopupWindow.showAtLocation(mPopupView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupView.startAnimation(mAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baidu_map_navigation:
                // The sheet closes after the launch attempt whether or not the app was found.
                baiduMapNavigation();
                mPopupWindow.dismiss();
                break;
            case R.id.tv_scott_map_navigation:
                scottMapNavigation();
                mPopupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                if (mListener != null) {
                    // cancel is called only for the cancel button; the navigation buttons never
                    // call it.
                    mListener.cancel();
                }
                mPopupWindow.dismiss();
                break;
        }
    }

    // scott地图导航
    private void scottMapNavigation() {
        // Amap gets points passed through bdToGaoDe, while names go into the URI encoded.
        // Launching is pinned to this package, so no chooser appears.
        if (isAvilible(mContext, "com.autonavi.minimap")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            LatLng startPoint = bdToGaoDe(slat, slon);
            LatLng endPoint = bdToGaoDe(dlat, dlon);
            // With a through point and at least one via point, the route planned ends at the first
            // via point, under that point's name. Later via points and the real destination are
            // not sent.
            if (navigationInfo.isHaveThroughPoint()) {
                if (navigationInfo.getViaPoints() != null && navigationInfo.getViaPoints().size() > 0) {
                    NavigationBean.ViaPoints viaPoints = navigationInfo.getViaPoints().get(0);
                    LatLng centerPoint = bdToGaoDe(viaPoints.getLat(), viaPoints.getLng());
                    // The via point's name is encoded here, because only sname and dname were
                    // encoded in showPopupWindow.
                    intent.setData(Uri.parse("amapuri://route/plan/?sid=&slat=" + startPoint.latitude + "&slon=" +
                            startPoint.longitude + "&sname=" + sname + "&did=&dlat=" + centerPoint.latitude + "&dlon=" +
                            centerPoint.longitude + "&dname=" + Uri.encode(viaPoints.getName()) + "&dev=0&t=0"));
                } else {
                    intent.setData(Uri.parse("amapuri://route/plan/?sid=&slat=" + startPoint.latitude + "&slon=" +
                            startPoint.longitude + "&sname=" + sname + "&did=&dlat=" + endPoint.latitude + "&dlon=" +
                            endPoint.longitude + "&dname=" + dname + "&dev=0&t=0"));
                }
            } else {
                intent.setData(Uri.parse("amapuri://route/plan/?sid=&slat=" + startPoint.latitude + "&slon=" +
                        startPoint.longitude + "&sname=" + sname + "&did=&dlat=" + endPoint.latitude + "&dlon=" +
                        endPoint.longitude + "&dname=" + dname + "&dev=0&t=0"));
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.autonavi.minimap");
            mContext.startActivity(intent);
        } else {
            if (mListener != null) {
                mListener.noScott();
            }
        }
    }

    // 百度地图导航
    private void baiduMapNavigation() {
        if (isAvilible(mContext, "com.baidu.BaiduMap")) {    //传入指定应用包名
            Intent intent = new Intent();
            // The through-point case also appends the bean's toString as the viaPoints parameter,
            // and it is added without extra encoding.
            if (navigationInfo.isHaveThroughPoint()) {
                intent.setData(Uri.parse(
                        "baidumap://map/direction?" +
                                "origin=name:" + sname + "|latlng:" + slat + "," + slon +
                                "&destination=name:" + dname + "|latlng:" + dlat + "," + dlon +
                                "&coord_type=bd09ll&mode=driving" +
                                "&src=andr.examplevendor.exampleapp" +
                                "&viaPoints=" + navigationInfo.toString()));
            } else {
                intent.setData(Uri.parse(
                        "baidumap://map/direction?" +
                                "origin=name:" + sname + "|latlng:" + slat + "," + slon +
                                "&destination=name:" + dname + "|latlng:" + dlat + "," + dlon +
                                "&coord_type=bd09ll&mode=driving" +
                                "&src=andr.examplevendor.exampleapp"));
            }
            mContext.startActivity(intent);
        } else {//未安装
            if (mListener != null) {
                mListener.noBaidu();
            }
        }
    }

    // 校验地图是否安装
    private boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Every installed package is listed and its name copied, then the target is looked up. A
        // null list from the manager simply yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    // 百度地图转高德地图经纬度
    private LatLng bdToGaoDe(String lat, String lng) {
        // Parsing throws on a null or non-numeric string, and nothing here catches it, so a bad
        // coordinate ends the launch with an exception. The fixed offsets are removed first: a
        // longitude of 116.4065 becomes x = 116.4.
        double x = Double.parseDouble(lng) - 0.0065;
        double y = Double.parseDouble(lat) - 0.006;
        // 52.35987755982988 = 3000 * PI / 180
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * noScott and noBaidu are called when the matching package is not installed, and cancel when
     * the user backs out.
     */
    public interface PopupListener {
        void cancel();

        void noScott();

        void noBaidu();
    }
}
