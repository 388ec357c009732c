/*
 * Keeps a per-vehicle count of offline uses, stored through DBManager, plus a static check of
 * whether device location is switched on. forVehicle builds a counter, loads the KeyCache and
 * reads the stored count. decrementUsage and resetUsage change the count in memory and then write
 * it back with saveUsage. resetUsage takes the new count from the counter of the stored secure
 * key, or from SDK configuration when no positive counter is found.
 */
package com.quariria.key.compat.stone.business.location;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.cache.KeyCache;
import com.quariria.key.components.implementation.db.DBManager;
import com.quariria.key.components.implementation.db.bean.OfflineUsage;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.DataConversionCenter;

public final class OfflineCounter {

    private String vehicleId;
    private int count = 0;

    public OfflineCounter() {
    }

    /**
     * On SDK 19 and up a location_mode of 0 means off, and a missing setting also gives false;
     * older versions count location as on when the allowed-provider list is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
                return locationMode != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String allowedProviders = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
            return !TextUtils.isEmpty(allowedProviders);
        }
    }

    public static OfflineCounter forVehicle(String vehicleId) {
        return new OfflineCounter(vehicleId);
    }


    private OfflineCounter(String vehicleId) {
        this.vehicleId = vehicleId;
        KeyCache.getInstance().load();
        // The return value is ignored; the call is made to fill count from the database.
        this.getUsageCount();
    }

    public final void saveUsage() {
        OfflineUsage offlineUsage = new OfflineUsage();
        offlineUsage.setOfflineUseNum(String.valueOf(count));
        offlineUsage.setVehicleId(vehicleId);
        DBManager.getInstance().saveOfflineUsage(offlineUsage);
    }

    public final int getUsageCount() {
        // Zero means not yet loaded, so a stored count of 0 is queried again on every call.
        if (0 == this.count) {
            OfflineUsage offlineUsage = DBManager.getInstance().queryOfflineUsage(vehicleId);
            count = offlineUsage == null ? 0 : DKString.toInt(offlineUsage.getOfflineUseNum());
        }

        return this.count;
    }

    /**
     * The count never drops below 0, and it is saved even when it was already 0.
     */
    public final void decrementUsage() {
        if (this.count > 0) {
            --this.count;
        }

        this.saveUsage();
    }

    public final void resetUsage() {
        KeyStorage.init();
        String currentVehicleId = vehicleId;
        QuaririaSecureKey secureKey = null;

        // The stored key is read only when the initialization status is 0; otherwise the
        // configured default is used.
        if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
            byte[] keyData = KeyStorage.readKeyData(currentVehicleId);
            if (null != keyData) {
                secureKey = DataConversionCenter.parseDataToQuaririaSecureKey(keyData);
            }
        }

        int counter = 0;
        if (secureKey != null) {
            counter = secureKey.getCounter();
        }
        LogUtils.i(this, "重置离线使用次数为" + counter);
        // A key counter of 5 gives a count of 5; a counter of 0, or no key, gives
        // SDKConfigManager.getOfflineUsageTime().
        this.count = counter <= 0 ? SDKConfigManager.getOfflineUsageTime() : counter;
        this.saveUsage();
    }

    /**
     * Changes only the in-memory value; saveUsage must follow to persist it.
     */
    public final OfflineCounter setUsageCount(int count) {
        this.count = count;
        return this;
    }
}
