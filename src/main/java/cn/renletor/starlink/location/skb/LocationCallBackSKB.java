package cn.renletor.starlink.location.skb;

/**
 * Receives one location fix: latitude, longitude and the Baidu location type of the fix.
 */
public interface LocationCallBackSKB {
    void CallBack(double lat, double lng, int statusCode);
}
