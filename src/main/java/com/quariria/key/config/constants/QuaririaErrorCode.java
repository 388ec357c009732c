package com.quariria.key.config.constants;

import android.util.SparseArray;

/**
 * Descriptions of the SDK's result codes, as the SDK's own checks use them. An unknown code has an
 * empty description.
 */
public final class QuaririaErrorCode {
    private static final SparseArray<String> DESCRIPTIONS = new SparseArray<>();

    static {
        DESCRIPTIONS.put(0, "success");
        DESCRIPTIONS.put(1000, "environment check or TA install failed");
        DESCRIPTIONS.put(1010, "SDK not securely initialized");
        DESCRIPTIONS.put(2000, "no key stored for this vehicle");
        DESCRIPTIONS.put(3000, "invalid parameter");
        DESCRIPTIONS.put(3001, "operation already in progress");
        DESCRIPTIONS.put(3002, "operation timed out");
        DESCRIPTIONS.put(4006, "vehicle not connected");
        DESCRIPTIONS.put(6001, "Bluetooth LE not supported");
    }

    private QuaririaErrorCode() {
    }

    public static String getErrorCodeDes(int code) {
        return DESCRIPTIONS.get(code, "");
    }
}
