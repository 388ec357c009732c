/*
 * Answers whether the device currently has a connected network, treating a null context or a
 * missing connectivity service as no connection.
 */
package cn.renletor.starlink.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BaseDataUtil {

    /** True when the device has a connected network. */
    public static boolean isUsableInternet(Context context) {
        // A null context returns false instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // isConnected requires a network that can pass data now, not just one that is available or
        // connecting.
        return info != null && info.isConnected();
    }
}
