/*
 * Tells whether Bluetooth is on; false on a device with no default adapter.
 */
package com.quariria.dk.util;

import android.bluetooth.BluetoothAdapter;

public class QuaririaPluginBleTools {
    public static boolean isBleEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
