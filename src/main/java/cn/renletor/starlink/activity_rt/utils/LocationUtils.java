/*
 * Builds a navigation URI for one map app, pins the intent to that app's package, and either opens
 * it or shows a toast asking the user to install it. Coordinates arrive as strings. The Gaode and
 * Tencent paths parse them with Double.parseDouble, so non-numeric text throws
 * NumberFormatException there.
 */
package cn.renletor.starlink.activity_rt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用第三方地图 App 导航到门店。门店坐标是百度坐标（BD09），高德和腾讯要先转成国测局坐标（GCJ02）。
 */
public class LocationUtils {

    public static void goToBaiduMap(Context context, String latitude, String longitude, String address) {
        // Baidu takes BD09 directly through coord_type=bd09ll, so no conversion is done. The
        // address is URL-encoded because it can hold spaces or Chinese text.
        open(context, "com.baidu.BaiduMap", "百度地图", "baidumap://map/direction?destination=latlng:"
                + latitude + "," + longitude + "|name:" + Uri.encode(address) + "&coord_type=bd09ll&mode=driving&src="
                + context.getPackageName());
    }

    public static void goToGaodeMap(Context context, String latitude, String longitude, String address) {
        // Converts first because this URI passes plain dlat and dlon values without a coordinate
        // type.
        double[] gcj = bd09ToGcj02(Double.parseDouble(latitude), Double.parseDouble(longitude));
        open(context, "com.autonavi.minimap", "高德地图", "amapuri://route/plan/?sourceApplication="
                + context.getPackageName() + "&dlat=" + gcj[0] + "&dlon=" + gcj[1] + "&dname=" + Uri.encode(address) + "&dev=0&t=0");
    }

    public static void goToTencentMap(Context context, String latitude, String longitude, String address) {
        double[] gcj = bd09ToGcj02(Double.parseDouble(latitude), Double.parseDouble(longitude));
        open(context, "com.tencent.map", "腾讯地图", "qqmap://map/routeplan?type=drive&to=" + Uri.encode(address)
                + "&tocoord=" + gcj[0] + "," + gcj[1] + "&referer=" + context.getPackageName());
    }

    private static void open(Context context, String pkg, String name, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        // With a package set, resolution returns null when that app is absent, so this check
        // avoids an ActivityNotFoundException from startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtil.showShort(context, "请先安装" + name);
            return;
        }
        context.startActivity(intent);
    }

    /** BD09 → GCJ02，返回 {纬度, 经度} */
    private static double[] bd09ToGcj02(double lat, double lng) {
        // Removes the fixed BD09 offsets, then corrects the radius and angle with small sine and
        // cosine terms before converting back to rectangular form.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
