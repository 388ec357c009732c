package cn.renletor.starlink.util.skb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the phone sent with phone-key requests.
 */
public class SystemUtil {
    /** The device identifier: Android ID (the IMEI is not readable by apps on current Android). */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
