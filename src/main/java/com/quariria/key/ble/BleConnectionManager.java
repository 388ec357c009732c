/*
 * Shared registry that keeps one BleBizConnector per vehicle id in the Multiton pool and passes
 * Bluetooth system events on to them. Device lookups all end in getConnectDevice, which several
 * static and instance aliases forward to. Adapter on/off events and bond broadcasts reach every
 * connector, while an ACL connection reaches only the connectors that recognise the device.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;

import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.multiton.Multiton;

import java.util.Map;

/**
 * One BleBizConnector per vehicle id, and the Bluetooth events that concern all of them.
 */
public final class BleConnectionManager extends Multiton<BleBizConnector> {
    private static final BleConnectionManager instance = new BleConnectionManager();

    public static BleConnectionManager getInstance() {
        return instance;
    }

    /**
     * getConnectionMap, getConnectors and getConnectorMap are aliases: the first returns the
     * singleton, and the other two return what getMultitonPool gives.
     */
    public static BleConnectionManager getConnectionMap() {
        return instance;
    }

    public static Map<String, BleBizConnector> getConnectors() {
        return instance.getMultitonPool();
    }

    public static Map<String, BleBizConnector> getConnectorMap() {
        return instance.getMultitonPool();
    }

    /**
     * Makes sure the manager exists before a device is looked up.
     */
    public static void prepare() {
        // Calling getInstance is enough because the instance is built when the class loads;
        // ensureInitialized does the same.
        getInstance();
    }

    public static void ensureInitialized() {
        getInstance();
    }

    /**
     * Factory for pool entries: each call builds a new, separate BleBizConnector.
     */
    @Override
    protected BleBizConnector generate() {
        return new BleBizConnector();
    }

    public static BleDevice getDevice(String vehicleId) {
        return instance.getConnectDevice(vehicleId);
    }

    public static BleDevice getBleDevice(String vehicleId) {
        return instance.getConnectDevice(vehicleId);
    }

    public BleDevice getConnectedDevice(String vehicleId) {
        return getConnectDevice(vehicleId);
    }

    public BleDevice getConnectDevice(String vehicleId) {
        // A null id skips the pool lookup, and both a null id and an id with no connector give
        // null.
        BleBizConnector connector = vehicleId == null ? null : getMultitonPool().get(vehicleId);
        return connector == null ? null : connector.getConnectedDevice();
    }

    public void onBluetoothOff() {
        for (BleBizConnector connector : getMultitonPool().values()) {
            connector.onBluetoothOff();
        }
    }

    public void onBluetoothOn() {
        for (BleBizConnector connector : getMultitonPool().values()) {
            connector.onBluetoothOn();
        }
    }

    public void onAclConnected(BluetoothDevice device) {
        for (BleBizConnector connector : getMultitonPool().values()) {
            // Only connectors whose isTargetDevice accepts the device are told of the connection.
            if (connector.isTargetDevice(device)) {
                connector.onDeviceConnected(device);
            }
        }
    }

    public void onDeviceAction(BluetoothDevice device, String action) {
        // Every connector receives each bond broadcast, and onBondBroadcast decides whether it
        // applies.
        for (BleBizConnector connector : getMultitonPool().values()) {
            connector.onBondBroadcast(device, action);
        }
    }
}
