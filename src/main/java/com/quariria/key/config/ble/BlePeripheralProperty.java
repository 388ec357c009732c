package com.quariria.key.config.ble;

/**
 * BLE properties of the vehicle's key unit an app may set: the advertised name prefix and the MTU.
 */
public class BlePeripheralProperty {
    private String bleNamePrefix;
    private int bleMtuSize;

    public String getBleNamePrefix() {
        return bleNamePrefix;
    }

    public int getBleMtuSize() {
        return bleMtuSize;
    }
}
