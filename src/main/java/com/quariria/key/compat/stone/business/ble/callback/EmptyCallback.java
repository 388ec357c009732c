/*
 * A ConnectCallback whose result, start, failure and progress hooks all do nothing, so every event
 * passed to it is discarded.
 */
package com.quariria.key.compat.stone.business.ble.callback;

import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;

public class EmptyCallback extends ConnectCallback {
    public void onResult(String data, boolean isSuccess, int code){}
    public void onStart(){}
    public void onFailure(BleDevice device, String message){}
    public void onProgress(int progress){}
}
