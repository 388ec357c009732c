package com.quariria.key.components.dependence.bluetooth.gatt;

/**
 * The GATT reader of com.quariria.key.components.dependence.ble.gatt.
 */
public class BleGattReader {

    public static com.quariria.key.components.dependence.ble.gatt.BleGattReader getInstance() {
        return com.quariria.key.components.dependence.ble.gatt.BleGattReader.getInstance();
    }
}
