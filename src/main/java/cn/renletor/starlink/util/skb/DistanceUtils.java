/*
 * Computes the great-circle distance in metres between two points given in degrees, using the
 * haversine formula on a sphere with the equatorial radius, rounded to four decimal places.
 */
package cn.renletor.starlink.util.skb;

/**
 * 把地址经纬度转化为距离
 */
public class DistanceUtils {
    private static final double EARTH_RADIUS = 6378137;//赤道半径(单位m)

    /**
     * 转化为弧度(rad)
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 基于半正矢公式求两经纬度距离
     *
     * @param lng1 第一点的精度
     * @param lat1 第一点纬度
     * @param lng2 第二点精度
     * @param lat2 第二点纬度
     * @return 返回的是距离，单位m
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Arguments come longitude first, unlike LocationUtils.getDistance, which takes latitude
        // first.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        // 经度之差
        double radLng = rad(lng1) - rad(lng2);
        // 计算两点距离的公式
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2),2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(radLng / 2),2)));
        s = s * EARTH_RADIUS;
        // Rounds to 0.1 mm, e.g. 1234.56789 m becomes round(12345678.9)=12345679, then 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * Prints one sample distance and the result for identical points, which is 0.0.
     */
    public static void main(String[] args) {
        System.out.println("经纬度结果:" + getDistance(108.9, 34.1, 115.464806, 38.873891));
        System.out.println("经纬度结果:" + getDistance(0, 0, 0, 0));
    }
}
