/*
 * Collects the facts sent with uploads. getBaseInfo fills a fresh AMBaseInfo from the device
 * utilities, the platform SDK level and the Ares version constant, and leaves imsi empty.
 * getNetworkType names the active connection.
 */
package com.quariria.ares.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quariria.ares.analytics.model.AMBaseInfo;
import com.quariria.ares.core.AresExConfig;
import com.quariria.key.util.QuaririaDeviceUtils;

/**
 * The app and device facts every analytics upload carries.
 */
public class BaseInfoUtils {

    public static AMBaseInfo getBaseInfo() {
        AMBaseInfo info = new AMBaseInfo();
        info.app_version = QuaririaDeviceUtils.getAppVersionName();
        info.app_build = QuaririaDeviceUtils.getAppVersionCode();
        info.resolution_ratio = QuaririaDeviceUtils.getDisplayMetrics();
        info.sdk_version = String.valueOf(android.os.Build.VERSION.SDK_INT);
        info.imsi = "";
        info.ares_version = AresExConfig.ARES_VERSION;
        return info;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
