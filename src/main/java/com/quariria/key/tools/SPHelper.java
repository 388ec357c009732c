/*
 * Stores string values in the private preferences file "VCK_SDK_SP", encrypting each non-empty
 * value with AesCipher on write and decrypting it on read, so only the empty string is ever kept
 * unencrypted. The vehicle-id and key-id accessors are thin wrappers over setValue and getValue
 * with fixed keys.
 */
package com.quariria.key.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quariria.key.crypto.AesCipher;

public class SPHelper {
    private SharedPreferences sp;
    private static final String KEY_VEHICLE_ID = "vehicleId";
    private static final String KEY_ID = "user_id";

    /**
     * Builds a fresh helper on each call; every instance opens the same preferences file by name.
     */
    public static SPHelper getIns(Context context) {
        return new SPHelper(context);
    }

    public SPHelper(Context context) {
        sp = context.getSharedPreferences("VCK_SDK_SP", Context.MODE_PRIVATE);
    }

    public void setValue(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Null and empty values are saved as an unencrypted empty string, which getValue then
        // treats as absent.
        if (value == null || TextUtils.isEmpty(value.toString())) {
            sp.edit().putString(key, "").apply();
            return;
        }
        // Any object is stored by its toString, so an Integer 5 comes back from getValue as the
        // String "5".
        String encrypt = AesCipher.getInstance().encrypt(value.toString());
        sp.edit().putString(key, encrypt).apply();
    }

    public String getValue(String key) {
        String value = sp.getString(key, "");
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return AesCipher.getInstance().decrypt(value);
    }

    public String getValue(String key, String defaultValue) {
        String value = sp.getString(key, "");
        if (StringUtils.isEmpty(value)) {
            return defaultValue;
        }
        return AesCipher.getInstance().decrypt(value);
    }

    public void setVehicleId(String vehicleId) {
        setValue(KEY_VEHICLE_ID, vehicleId);
    }

    public String getVehicleId() {
        return getValue(KEY_VEHICLE_ID);
    }

    public void setKeyId(String keyId) {
        setValue(KEY_ID, keyId);
    }

    public String getKeyId() {
        return getValue(KEY_ID);
    }

}
