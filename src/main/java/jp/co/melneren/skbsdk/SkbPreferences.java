/*
 * Reads and writes the SDK's settings in one private SharedPreferences file. Each setter stores a
 * single key through apply, and each getter returns a fixed default when its key is unset. A
 * setter and getter for the same setting must use the identical key string, even the two strings
 * that contain a space, or values written by one are never seen by the other. Besides the
 * settings, the file holds the wrapped Realm database key that RealmDataStore.loadRealmKey creates
 * and reads back.
 */
package jp.co.melneren.skbsdk;

import android.content.Context;
import android.content.SharedPreferences;

class SkbPreferences {

    /**
     * MODE_PRIVATE limits the file to this app's user ID. Each method opens it again by name, and
     * the platform hands back the same cached instance each time.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("jp.co.melneren.skbsdk.prefs", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a getter
     * called right after sees the new value even before it is saved.
     */
    static void setIconResIdLowBattery(Context context, int iconResId) {
        getPreferences(context)
            .edit()
            .putInt("key_icon_res_id_low_battery", iconResId)
            .apply();
    }

    static void setIconResIdSkbService(Context context, int iconResId) {
        getPreferences(context)
            .edit()
            .putInt("key_icon_res_id_skb_service", iconResId)
            .apply();
    }

    static void setIconResIdGettingOff(Context context, int iconResId) {
        getPreferences(context)
            .edit()
            .putInt("key_icon_res_id_getting_off", iconResId)
            .apply();
    }

    static void setScanAdvertiseTimeout(Context context, int timeout) {
        getPreferences(context)
            .edit()
            .putInt("key_scan_advertise_timeout", timeout)
            .apply();
    }

    static void setValidPeriodOfAdvData(Context context, int timeout) {
        // This key string contains a space; getValidPeriodOfAdvData reads the same string, so the
        // two must change together.
        getPreferences(context)
            .edit()
            .putInt("key_valid period_of_adv_data", timeout)
            .apply();
    }

    static void setRssiAverageDataNumAdv(Context context, int rssiNum) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_average_data_num_adv", rssiNum)
            .apply();
    }

    static void setRssiAverageDataNumConnected(Context context, int rssiNum) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_average_data_num_connected", rssiNum)
            .apply();
    }

    static void setRssiPollingInterval(Context context, int rssiInterval) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_polling_interval", rssiInterval)
            .apply();
    }

    static void setRssiThresholdAdv(Context context, int threshold) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_threshold_adv", threshold)
            .apply();
    }

    static void setRssiThresholdEnginePermission(Context context, int threshold) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_threshold_engine_permission", threshold)
            .apply();
    }

    static void setRssiThresholdEngineRejection(Context context, int threshold) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_threshold_engine_rejection", threshold)
            .apply();
    }

    static void setRssiThresholdGettingOff(Context context, int threshold) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_threshold_getting_off", threshold)
            .apply();
    }

    static void setRssiThresholdDisconnecting(Context context, int threshold) {
        getPreferences(context)
            .edit()
            .putInt("key_rssi_threshold_disconnecting", threshold)
            .apply();
    }

    static void setMinimumSoundVolume(Context context, int volume) {
        getPreferences(context)
            .edit()
            .putInt("key_minimum_sound_volume", volume)
            .apply();
    }

    /**
     * The only boolean setting; the rest are ints apart from the three Realm key strings.
     */
    static void setNotifyRssiEnabled(Context context, boolean enabled) {
        getPreferences(context)
            .edit()
            .putBoolean("key_notify_rssi_enabled", enabled)
            .apply();
    }

    /**
     * Holds the Base64 text of the RSA-encrypted Realm key that RealmDataStore.loadRealmKey
     * writes. A different value here yields a different database key the next time the store
     * starts.
     */
    static void setRealmKey(Context context, String key) {
        getPreferences(context)
            .edit()
            .putString("key_realm_key", key)
            .apply();
    }

    static void setBatteryThreshold(Context context, int threshold) {
        getPreferences(context)
            .edit()
            .putInt("key_battery_threshold", threshold)
            .apply();
    }

    static void setEngineStartRejectionPendingTimeout(Context context, int timeout) {
        getPreferences(context)
            .edit()
            .putInt("key_engine_start_rejection_pending_timeout", timeout)
            .apply();
    }

    /**
     * Realm key 2 holds the Base64 AES ciphertext of the fallback database key, and realm key 3
     * the Base64 AES key that decrypts it; loadRealmKey uses them only as a pair.
     */
    static void setRealmKey2(Context context, String key) {
        getPreferences(context)
            .edit()
            .putString("key_realm_key_2", key)
            .apply();
    }

    static void setRealmKey3(Context context, String key) {
        getPreferences(context)
            .edit()
            .putString("key_realm_key_3", key)
            .apply();
    }

    /**
     * The Sk-prefixed settings use their own keys, separate from the unprefixed ones, though their
     * getters share the same defaults.
     */
    static void setSkScanAdvertiseTimeout(Context context, int timeout) {
        getPreferences(context)
            .edit()
            .putInt("key_sk_scan_advertise_timeout", timeout)
            .apply();
    }

    /**
     * This key also contains a space, and getSkValidPeriodOfAdvData reads it with the same string.
     */
    static void setSkValidPeriodOfAdvData(Context context, int timeout) {
        getPreferences(context)
            .edit()
            .putInt("key_sk_valid period_of_adv_data", timeout)
            .apply();
    }

    static void setSkRssiAverageDataNumAdv(Context context, int rssiNum) {
        getPreferences(context)
            .edit()
            .putInt("key_sk_rssi_average_data_num_adv", rssiNum)
            .apply();
    }

    static void setSkRssiThresholdAdv(Context context, int threshold) {
        getPreferences(context)
            .edit()
            .putInt("key_sk_rssi_threshold_adv", threshold)
            .apply();
    }

    /**
     * Returns empty when unset, which loadRealmKey takes as the signal to create a new key.
     */
    static String getRealmKey(Context context) {
        return getPreferences(context).getString("key_realm_key", "");
    }

    /**
     * Reads true until a false has been stored.
     */
    static boolean isNotifyRssiEnabled(Context context) {
        return getPreferences(context)
            .getBoolean("key_notify_rssi_enabled", true);
    }

    /**
     * Each int getter from here on returns its literal default until a value is stored. For
     * example, the battery threshold reads 20 until setBatteryThreshold runs.
     */
    static int getBatteryThreshold(Context context) {
        return getPreferences(context).getInt("key_battery_threshold", 20);
    }

    static int getMinimumSoundVolume(Context context) {
        return getPreferences(context).getInt("key_minimum_sound_volume", 50);
    }

    static int getRssiPollingInterval(Context context) {
        return getPreferences(context).getInt("key_rssi_polling_interval", 1000);
    }

    static int getRssiAverageDataNumAdv(Context context) {
        return getPreferences(context).getInt("key_rssi_average_data_num_adv", 5);
    }

    static int getRssiThresholdGettingOff(Context context) {
        return getPreferences(context).getInt("key_rssi_threshold_getting_off", -90);
    }

    static int getRssiAverageDataNumConnected(Context context) {
        return getPreferences(context).getInt("key_rssi_average_data_num_connected", 5);
    }

    static int getEngineStartRejectionPendingTimeout(Context context) {
        return getPreferences(context)
            .getInt("key_engine_start_rejection_pending_timeout", 5000);
    }

    static int getValidPeriodOfAdvData(Context context) {
        return getPreferences(context).getInt("key_valid period_of_adv_data", 1000);
    }

    static int getRssiThresholdEnginePermission(Context context) {
        return getPreferences(context).getInt("key_rssi_threshold_engine_permission", -84);
    }

    static int getRssiThresholdDisconnecting(Context context) {
        return getPreferences(context).getInt("key_rssi_threshold_disconnecting", -97);
    }

    static int getRssiThresholdEngineRejection(Context context) {
        return getPreferences(context).getInt("key_rssi_threshold_engine_rejection", -86);
    }

    static int getRssiThresholdAdv(Context context) {
        return getPreferences(context).getInt("key_rssi_threshold_adv", -92);
    }

    static int getScanAdvertiseTimeout(Context context) {
        return getPreferences(context).getInt("key_scan_advertise_timeout", 60000);
    }

    /**
     * Both fallback entries default to empty, and loadRealmKey regenerates both when either one is
     * empty.
     */
    static String getRealmKey2(Context context) {
        return getPreferences(context).getString("key_realm_key_2", "");
    }

    static String getRealmKey3(Context context) {
        return getPreferences(context).getString("key_realm_key_3", "");
    }

    static int getSkScanAdvertiseTimeout(Context context) {
        return getPreferences(context).getInt("key_sk_scan_advertise_timeout", 60000);
    }

    static int getSkValidPeriodOfAdvData(Context context) {
        return getPreferences(context).getInt("key_sk_valid period_of_adv_data", 1000);
    }

    static int getSkRssiAverageDataNumAdv(Context context) {
        return getPreferences(context).getInt("key_sk_rssi_average_data_num_adv", 5);
    }

    static int getSkRssiThresholdAdv(Context context) {
        return getPreferences(context).getInt("key_sk_rssi_threshold_adv", -92);
    }
}
