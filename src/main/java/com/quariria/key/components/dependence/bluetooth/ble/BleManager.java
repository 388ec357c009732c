package com.quariria.key.components.dependence.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.quariria.key.components.dependence.bluetooth.ble.bluetooth.BleBluetooth;
import com.quariria.key.components.dependence.bluetooth.ble.callback.BleGattCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GATT connections the SDK holds, by device address.
 */
public class BleManager {
    private static final BleManager instance = new BleManager();
    private final Map<String, BleBluetooth> connections = new ConcurrentHashMap<>();

    public static BleManager getInstance() {
        return instance;
    }

    public BleBluetooth connect(BleDevice device, BleGattCallback callback) {
        Context context = ApplicationUtils.getCurApplication();
        BleBluetooth old = connections.remove(device.getMac());
        if (old != null) {
            old.destroy();
        }
        BleBluetooth bluetooth = new BleBluetooth(device);
        connections.put(device.getMac(), bluetooth);
        bluetooth.connect(context, callback);
        return bluetooth;
    }

    public BleBluetooth getBleBluetooth(BleDevice device) {
        return device == null || device.getMac() == null ? null : connections.get(device.getMac());
    }

    public void remove(BleDevice device) {
        if (device != null && device.getMac() != null) {
            connections.remove(device.getMac());
        }
    }

    public boolean isConnected(BleDevice device) {
        BleBluetooth bluetooth = getBleBluetooth(device);
        return bluetooth != null && bluetooth.isConnected();
    }

    public void disconnect(BleDevice device) {
        BleBluetooth bluetooth = getBleBluetooth(device);
        if (bluetooth != null) {
            bluetooth.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (BleBluetooth bluetooth : new ArrayList<>(connections.values())) {
            bluetooth.disconnect();
        }
    }

    /**
     * Scans are started and stopped by the SDK's BleScanner; this stops any discovery still running
     * on the adapter.
     */
    public void cancelScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }
}
