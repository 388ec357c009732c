/*
 * Wraps the library BleManager: release stops scanning, and close drops every device connection.
 */
package com.quariria.key.ble;


/**
 * Frees the SDK's Bluetooth resources once no vehicle is connected.
 */
public class BleManager {
    /**
     * The names are fully qualified because the library class in the dependence package is also
     * called BleManager.
     */
    private static final com.quariria.key.ble.BleManager instance = new com.quariria.key.ble.BleManager();

    public static com.quariria.key.ble.BleManager getInstance() {
        return instance;
    }

    public void release() {
        com.quariria.key.components.dependence.bluetooth.ble.BleManager.getInstance().cancelScan();
    }

    public void close() {
        com.quariria.key.components.dependence.bluetooth.ble.BleManager.getInstance().disconnectAllDevice();
    }
}
