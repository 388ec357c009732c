package com.quariria.security.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Identity of this device, used to diversify the engine's keys.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
