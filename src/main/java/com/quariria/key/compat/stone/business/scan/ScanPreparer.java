/*
 * Initialises the shared BleScanner with the given context before a scan; with a null context it
 * does nothing.
 */
package com.quariria.key.compat.stone.business.scan;

import android.content.Context;

import com.quariria.key.ble.scan.BleScanner;

/**
 * Gets the scanner ready before a vehicle scan.
 */
public class ScanPreparer {
    private static final ScanPreparer instance = new ScanPreparer();

    public static ScanPreparer getInstance() {
        return instance;
    }

    public void prepare(Context context, Object options) {
        if (context != null) {
            BleScanner.getInstance().init(context);
        }
    }
}
