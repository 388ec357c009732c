package com.quariria.key.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.ApplicationUtils;

public class NetTool {
    private static final String TAG = "NetTool";

    /**
     * True as soon as any network the system reports is CONNECTED, not only the active one. A null
     * context or a missing connectivity service gives false.
     */
    public static boolean isNetOK(Context context) {
        if (context == null) {
            LogUtils.e(TAG, "网络不通，context is null");
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    NetworkInfo.State connectedState = networkInfo.getState();
                    if (connectedState == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void logNetworkInfo(NetworkInfo networkInfo,
        NetworkCapabilities cap) {
        LogUtils.d(TAG, DKString.format("当前网络状况为：%s, 详情：%s \n %s",
            readDetailedState(networkInfo),
            cap.toString(),
            networkInfo.toString()));
    }

    /**
     * Maps the detailed state to its constant name for logging. Any state not listed here reads as
     * "unknown".
     */
    private static String readDetailedState(NetworkInfo networkInfo) {
        String str;

        switch (networkInfo.getDetailedState()) {
        case IDLE:
            str = "IDLE";
            break;
        case FAILED:
            str = "FAILED";
            break;
        case BLOCKED:
            str = "BLOCKED";
            break;
        case SCANNING:
            str = "SCANNING";
            break;
        case CONNECTED:
            str = "CONNECTED";
            break;
        case SUSPENDED:
            str = "SUSPENDED";
            break;
        case CONNECTING:
            str = "CONNECTING";
            break;
        case DISCONNECTED:
            str = "DISCONNECTED";
            break;
        case DISCONNECTING:
            str = "DISCONNECTING";
            break;
        case AUTHENTICATING:
            str = "AUTHENTICATING";
            break;
        case OBTAINING_IPADDR:
            str = "OBTAINING_IPADDR";
            break;
        case VERIFYING_POOR_LINK:
            str = "VERIFYING_POOR_LINK";
            break;
        case CAPTIVE_PORTAL_CHECK:
            str = "CAPTIVE_PORTAL_CHECK";
            break;
        default:
            str = "unknown";
        }
        return str;
    }

    /**
     * Returns "Wi-Fi", "Mobile_Network" or "None". Both system services come from the current
     * application, so it must be set before this is called.
     */
    public static String getNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationUtils.getCurApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationUtils.getCurApplication()
            .getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        String result = "None";
        // With no active network the result is "None", and type and subtype are never read.
        if (activeNetworkInfo == null) {
            return result;
        }
        int netType = activeNetworkInfo.getType();
        int netSubType = activeNetworkInfo.getSubtype();

        // Wi-Fi
        if (netType == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected()) {
            result = "Wi-Fi";
        } else if (netType == ConnectivityManager.TYPE_MOBILE
            && netSubType == TelephonyManager.NETWORK_TYPE_UMTS
            && !telephonyManager.isNetworkRoaming()
            && activeNetworkInfo.isConnected()) {
            // Only a connected, non-roaming UMTS link counts as mobile. Any other mobile subtype,
            // a roaming link or a disconnected one falls through to "None".
            result = "Mobile_Network";
        }
        return result;
    }
}
