/*
 * Haversine great-circle distance in metres between two points, taking latitude first and using a
 * radius in kilometres.
 */
package cn.renletor.starlink.util.skb;

public class LocationUtils {
    private static double EARTH_RADIUS = 6378.137;
    private static double rad(double d)
    {
        return d * Math.PI / 180.0;
    }
    public static double getDistance(double lat1, double lng1, double lat2,double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        // 把经度之间先换算为弧度数,两点经度之间的弧度数差
        double radLng ;
        radLng = rad(lng1) - rad(lng2);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2)* Math.pow(Math.sin(radLng / 2), 2)));

        s = s * EARTH_RADIUS;
        // Rounds the kilometre value to four decimals before converting to metres, so results move
        // in 0.1 m steps: 1.23456789 km becomes 1.2346, then about 1234.6 m.
        s = Math.round(s * 10000) / 10000.0 * 1000;
        return s ;
    }
}
