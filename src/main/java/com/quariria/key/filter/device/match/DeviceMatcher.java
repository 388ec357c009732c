/*
 * Decides whether a scanned Bluetooth device belongs to a vehicle. A null property never matches,
 * and otherwise BleDeviceHelper.isTargetDevice decides.
 */
package com.quariria.key.filter.device.match;

import android.bluetooth.BluetoothDevice;

import com.quariria.key.ble.util.BleDeviceHelper;
import com.quariria.key.business.bean.QuaririaVehicleProperty;

public class DeviceMatcher {

    public static boolean matches(QuaririaVehicleProperty property, BluetoothDevice device) {
        return property != null && BleDeviceHelper.isTargetDevice(property, device);
    }
}
