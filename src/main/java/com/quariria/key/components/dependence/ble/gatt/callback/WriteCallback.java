package com.quariria.key.components.dependence.ble.gatt.callback;

import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;

/**
 * Progress of one protocol write: each packet written, or why writing stopped. onFail reports an
 * answer from the vehicle that could not be decoded.
 */
public abstract class WriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(WriteError exception);

    public void onFail(BleFailure failure) {
    }
}
