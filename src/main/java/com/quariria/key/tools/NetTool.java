/*
 * Answers connectivity questions through Android's ConnectivityManager: isNetOK checks whether any
 * known network is connected, and getNetType labels the active network as Wi-Fi, Mobile_Network or
 * None. getNetType fetches its system services from the current application, so it needs no
 * Context argument, while isNetOK relies on the caller's Context. The private helpers turn a
 * NetworkInfo's detailed state into a readable name and log it together with the network
 * capabilities. All methods are static and keep no state.
 */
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
     * Scans every network the manager reports rather than only the active one, so a single
     * CONNECTED entry among several returns true; a missing manager or network list falls through
     * to false.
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

    /**
     * Joins the readable detailed state, the capabilities text and the NetworkInfo text into one
     * debug line; both arguments are dereferenced, so neither may be null.
     */
    private static void logNetworkInfo(NetworkInfo networkInfo,
        NetworkCapabilities cap) {
        LogUtils.d(TAG, DKString.format("当前网络状况为：%s, 详情：%s \n %s",
            readDetailedState(networkInfo),
            cap.toString(),
            networkInfo.toString()));
    }

    /**
     * Spells out each detailed state by its enum name; any constant not listed in the switch
     * becomes "unknown".
     */
    private static String readDetailedState(NetworkInfo networkInfo) {
        String stateName;

        switch (networkInfo.getDetailedState()) {
        case IDLE:
            stateName = "IDLE";
            break;
        case FAILED:
            stateName = "FAILED";
            break;
        case BLOCKED:
            stateName = "BLOCKED";
            break;
        case SCANNING:
            stateName = "SCANNING";
            break;
        case CONNECTED:
            stateName = "CONNECTED";
            break;
        case SUSPENDED:
            stateName = "SUSPENDED";
            break;
        case CONNECTING:
            stateName = "CONNECTING";
            break;
        case DISCONNECTED:
            stateName = "DISCONNECTED";
            break;
        case DISCONNECTING:
            stateName = "DISCONNECTING";
            break;
        case AUTHENTICATING:
            stateName = "AUTHENTICATING";
            break;
        case OBTAINING_IPADDR:
            stateName = "OBTAINING_IPADDR";
            break;
        case VERIFYING_POOR_LINK:
            stateName = "VERIFYING_POOR_LINK";
            break;
        case CAPTIVE_PORTAL_CHECK:
            stateName = "CAPTIVE_PORTAL_CHECK";
            break;
        default:
            stateName = "unknown";
        }
        return stateName;
    }

    public static String getNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ApplicationUtils.getCurApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationUtils.getCurApplication()
            .getSystemService(Context.TELEPHONY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Starts from "None", which is also the answer whenever neither branch below matches.
        String result = "None";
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
            // Only a connected, non-roaming UMTS mobile link earns this label; a connected LTE
            // link or a roaming UMTS link leaves the result at "None".
            result = "Mobile_Network";
        }
        return result;
    }
}
