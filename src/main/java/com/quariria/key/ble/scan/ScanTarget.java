/*
 * Represents one vehicle or charging peripheral being searched for over BLE, with an optional
 * give-up time and a listener, and instances come only from the nested Builder. Package-private
 * hooks take raw scan results and failures, filter them against the vehicle's configuration
 * through BleDeviceHelper, and forward matches to the listener. A match sets a flag that stops
 * later timeout checks. A timeout is recorded apart from being reported, so a caller polls
 * isTimedOut and then calls reportScanTimeout.
 */
package com.quariria.key.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.ble.util.BleDeviceHelper;
import com.quariria.key.tools.DKString;

public class ScanTarget {

    private QuaririaVehicleProperty vehicle;
    private long timeoutMillis;
    private ScanTargetListener callback;

    /**
     * Set when the object is created, so the timeout window is measured from construction and not
     * from the first scan round.
     */
    private long startTime = System.currentTimeMillis();
    private boolean timedOut;
    private boolean found;

    private ScanTarget() {
    }

    public final QuaririaVehicleProperty getVehicle() {
        return vehicle;
    }

    final void handleScanResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();

        // Every result is dropped while the vehicle has no BLE name prefix, before the device
        // itself is examined.
        if (TextUtils.isEmpty(vehicle.getConnectConfig().getBleNamePrefix())) {
            LogUtils.e("TBleTarget", "brand is null !!");
            return;
        }
        if (device == null) {
            return;
        }
        String deviceName = device.getName();

        // Unnamed devices are skipped before BleDeviceHelper is consulted.
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }

        boolean isTarget = BleDeviceHelper.isTargetDevice(vehicle, device);
        if (isTarget) {
            // found is never cleared, so one match turns checkTimeout into a no-op for the rest of
            // this object's life.
            found = true;

            if (callback != null) {
                callback.onScanResult(result, vehicle.getVehicleId());
            } else {
                LogUtils.d("TBleTarget", "扫描到设备，但是无回调~~~");
            }
        }

    }

    final void handleScanFailed(int errorCode) {
        if (callback != null) {
            callback.onScanFailed(errorCode);
        }
    }

    final void onRoundStart() {
        // Only replaces a zero start time, so later rounds keep the first start time.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        LogUtils.d("TBleTarget", "onScanRoundStart");
    }

    final void checkTimeout() {
        if (found) {
            return;
        }

        // A zero or negative timeout means the target never times out.
        if (timeoutMillis <= 0) {
            return;
        }

        // Example: with timeoutMillis 10000, 10001 ms after startTime sets timedOut, while exactly
        // 10000 ms leaves it false because the comparison is strict.
        if (System.currentTimeMillis() - startTime > timeoutMillis) {
            timedOut = true;
        }
    }

    public final String describe() {
        String typeDesc = "";
        // Type 1 is labelled vehicle and type 2 pile, and any other type adds no label; the prefix
        // and id each appear only when non-empty, the id after passing through
        // DKString.captchaString.
        if (vehicle.getPeripheralType() == 1) {
            typeDesc = "vehicle, ";
        } else if (vehicle.getPeripheralType() == 2) {
            typeDesc = "pile, ";
        }

        return "Scan Target : " +
                typeDesc +
                (com.quariria.key.util.TextUtils.isNotEmpty(vehicle.getConnectConfig().getBleNamePrefix()) ? vehicle.getConnectConfig().getBleNamePrefix() + ", " : "") +
                (com.quariria.key.util.TextUtils.isNotEmpty(vehicle.getVehicleId()) ? DKString.captchaString(vehicle.getVehicleId()) + ", " : "");
    }

    final boolean isTimedOut() {
        return timedOut;
    }

    final void reportScanTimeout() {
        if (callback != null) {
            // The timeout reaches the listener through the failure callback, with code 201.
            callback.onScanFailed(201);
        }
    }


    public static final class Builder {
        private QuaririaVehicleProperty vehicle;
        private long timeoutMillis;
        private ScanTargetListener callback;

        public Builder() {
        }

        public final Builder setVehicle(QuaririaVehicleProperty val) {
            vehicle = val;
            return this;
        }

        public final Builder setTimeoutMillis(long val) {
            timeoutMillis = val;
            return this;
        }

        public final Builder setCallback(ScanTargetListener val) {
            callback = val;
            return this;
        }

        /**
         * No field is checked here; vehicle must be set, because handleScanResult and describe
         * read it without a null check.
         */
        public final ScanTarget build() {
            ScanTarget localScanTarget = new ScanTarget();

            localScanTarget.vehicle = vehicle;
            localScanTarget.timeoutMillis = timeoutMillis;
            localScanTarget.callback = callback;

            return localScanTarget;
        }
    }
}
