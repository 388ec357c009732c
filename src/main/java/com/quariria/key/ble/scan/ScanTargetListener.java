package com.quariria.key.ble.scan;

import android.bluetooth.le.ScanResult;

/**
 * Receives either a failure code or a scan result with an accompanying string.
 */
public interface ScanTargetListener {
    void onScanFailed(int errorCode);

    void onScanResult(ScanResult scanResult, String vehicleId);
}
