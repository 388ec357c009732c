/*
 * Device and app details reached through the current Application from ApplicationUtils, each
 * returning "" when it is absent. The device id and GUID are read from the VCK_SDK_DEVICE
 * preferences and made and saved when missing. The device id is also cached in DEVICE_SERIAL_ID,
 * so later calls skip the preferences; the GUID is read from them each time.
 */
package com.quariria.key.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * The device id is a UUID made once and kept in the SDK's preferences, so it survives restarts
 * until a full key wipe clears it.
 */
public class QuaririaDeviceUtils {
    private static final String SP_NAME = "VCK_SDK_DEVICE";
    /**
     * Preference key under which the device id is stored.
     */
    private static final String DEVICE_ID_KEY = "6N1xB4qWYcDH";
    private static final String GUID_KEY = "guid";

    /**
     * In-memory copy of the device id; public and writable, so whatever is assigned here is
     * returned by getDeviceId.
     */
    public static String DEVICE_SERIAL_ID = "";

    public static String generateUUID() {
        // A 32-character hex string, the random UUID without its dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Synchronized so two first calls can't each make and save a different id.
     */
    public static synchronized String getDeviceId() {
        if (TextUtils.isNotEmpty(DEVICE_SERIAL_ID)) {
            return DEVICE_SERIAL_ID;
        }
        Context context = ApplicationUtils.getCurApplication();
        if (context == null) {
            // Without an Application nothing is cached, so a later call tries again.
            return "";
        }
        String id = readID(context, DEVICE_ID_KEY);
        if (TextUtils.isEmpty(id)) {
            id = generateUUID();
            saveID(context, DEVICE_ID_KEY, id);
        }
        DEVICE_SERIAL_ID = id;
        return id;
    }

    public static String getGUID() {
        Context context = ApplicationUtils.getCurApplication();
        if (context == null) {
            return "";
        }
        String guid = readID(context, GUID_KEY);
        if (TextUtils.isEmpty(guid)) {
            // Keeps the dashes, unlike the device id, and is not synchronized, so concurrent first
            // calls may each save one.
            guid = UUID.randomUUID().toString();
            saveID(context, GUID_KEY, guid);
        }
        return guid;
    }

    public static void saveID(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply() writes to disk asynchronously; the new value is visible to reads in this process
        // at once.
        prefs(context).edit().putString(key, value).apply();
    }

    private static String readID(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        // The integer versionCode as text.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * Screen size as "width*height" in pixels.
     */
    public static String getDisplayMetrics() {
        Context context = ApplicationUtils.getCurApplication();
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Raw pixel counts, e.g. "1080*2340".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    private static PackageInfo packageInfo() {
        Context context = ApplicationUtils.getCurApplication();
        if (context == null) {
            return null;
        }
        try {
            // Any lookup failure is treated as no package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
