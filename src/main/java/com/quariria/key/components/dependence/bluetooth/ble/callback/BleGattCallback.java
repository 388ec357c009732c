package com.quariria.key.components.dependence.bluetooth.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.bluetooth.ble.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt);

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onDisConnected(boolean isActiveDisconnected, BluetoothGatt gatt, int status);
}
