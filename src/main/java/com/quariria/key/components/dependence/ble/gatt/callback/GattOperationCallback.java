package com.quariria.key.components.dependence.ble.gatt.callback;

import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;

/**
 * Result of an MTU request.
 */
public abstract class GattOperationCallback {

    public abstract void onMtuChanged(int mtu);

    public abstract void onSetMtuFailure(WriteError error);
}
