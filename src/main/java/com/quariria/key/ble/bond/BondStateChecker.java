/*
 * Holds one BleBondStateChecker built for the given device and sink; each call to check runs its
 * startCheck.
 */
package com.quariria.key.ble.bond;

import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;

/**
 * Reads the key unit's pairing state through BleBondStateChecker.
 */
public class BondStateChecker {
    private final BleBondStateChecker checker;

    public BondStateChecker(BleDevice device, BondStateSink sink) {
        checker = new BleBondStateChecker(device, sink);
    }

    public void check() {
        checker.startCheck();
    }
}
