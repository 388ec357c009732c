package com.quariria.key.compat.stone.business.ble.callback;

import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;

/**
 * Steps of a BLE key connection. Each step is also delivered under the name EmptyCallback uses
 * for it (onStart, onFailure, onResult, onProgress), so an EmptyCallback can be registered.
 */
public class ConnectCallback {

    public void onConnected(BleDevice device, String vehicleId) {
        onFailure(device, vehicleId);
    }

    public void onAuthSuccess() {
        onStart();
    }

    public void onDisconnected(String vehicleId, boolean isActive, int code) {
        onResult(vehicleId, isActive, code);
    }

    public void onFailed(int code) {
        onProgress(code);
    }

    public void onStart() {
    }

    public void onFailure(BleDevice device, String vehicleId) {
    }

    public void onResult(String vehicleId, boolean isActive, int code) {
    }

    public void onProgress(int code) {
    }
}
