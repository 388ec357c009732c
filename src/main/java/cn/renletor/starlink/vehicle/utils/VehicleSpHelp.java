package cn.renletor.starlink.vehicle.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags the vehicle screens keep in shared preferences: first-visit flags by key, the remote-parking
 * "no more tips" choice, and per user whether the user profile is open.
 */
public class VehicleSpHelp {

    private static final String SP_NAME = "vehicleSp";
    private static final String KEY_NO_TIPS = "remoteParkingNoTips";
    private static final String KEY_PROFILE = "userProfileOpen;";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until setVehicleSp was called for the key (the first visit).
     */
    public static boolean getVehicleSp(Context context, String key) {
        return sp(context).getBoolean(key, true);
    }

    public static void setVehicleSp(Context context, String key) {
        sp(context).edit().putBoolean(key, false).apply();
    }

    public static boolean getNoTips(Context context) {
        return sp(context).getBoolean(KEY_NO_TIPS, false);
    }

    public static void setNoTips(Context context) {
        sp(context).edit().putBoolean(KEY_NO_TIPS, true).apply();
    }

    /**
     * Whether an opening state was saved for the user.
     */
    public static boolean haveUserProfile(Context context, String userGuid) {
        return sp(context).contains(KEY_PROFILE + userGuid);
    }

    public static boolean isOpen(Context context, String userGuid) {
        return sp(context).getBoolean(KEY_PROFILE + userGuid, false);
    }

    public static void setIsOpen(Context context, String userGuid, boolean isOpen) {
        sp(context).edit().putBoolean(KEY_PROFILE + userGuid, isOpen).apply();
    }
}
