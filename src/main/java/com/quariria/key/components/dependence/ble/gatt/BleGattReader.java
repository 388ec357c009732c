package com.quariria.key.components.dependence.ble.gatt;

import android.content.Context;

import com.quariria.key.components.dependence.ble.client.BleClientManager;
import com.quariria.key.components.dependence.ble.gatt.callback.BleReadCallback;
import com.quariria.key.components.dependence.ble.gatt.callback.GattOperationCallback;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.bluetooth.ble.BleManager;
import com.quariria.key.components.dependence.bluetooth.ble.bluetooth.BleBluetooth;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;

/**
 * GATT reads, writes and MTU requests on a device the SDK is connected to.
 */
public class BleGattReader {
    private static final BleGattReader instance = new BleGattReader();

    public static BleGattReader getInstance() {
        return instance;
    }

    public Context getContext() {
        return BleClientManager.getInstance().getContext();
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, boolean split, WriteCallback callback) {
        BleBluetooth bluetooth = BleManager.getInstance().getBleBluetooth(device);
        if (bluetooth == null) {
            callback.onWriteFailure(new WriteError(202, "device not connected"));
            return;
        }
        bluetooth.write(serviceUuid, characteristicUuid, data, split, callback);
    }

    public void readCharacteristic(BleDevice device, String serviceUuid, String characteristicUuid, BleReadCallback callback) {
        BleBluetooth bluetooth = BleManager.getInstance().getBleBluetooth(device);
        if (bluetooth == null) {
            callback.onReadFailure(new WriteError(202, "device not connected"));
            return;
        }
        bluetooth.read(serviceUuid, characteristicUuid, callback);
    }

    public void requestMtu(BleDevice device, int mtu, GattOperationCallback callback) {
        BleBluetooth bluetooth = BleManager.getInstance().getBleBluetooth(device);
        if (bluetooth == null) {
            callback.onSetMtuFailure(new WriteError(202, "device not connected"));
            return;
        }
        bluetooth.requestMtu(mtu, callback);
    }
}
