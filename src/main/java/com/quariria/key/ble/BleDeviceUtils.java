/*
 * Helpers that look for the vehicle's key unit among the devices the phone already has GATT links
 * to, and that test whether a device is bonded.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.filter.device.match.DeviceMatcher;

final class BleDeviceUtils {

    /**
     * The vehicle's key unit if the phone already holds a GATT link to it.
     */
    static BluetoothDevice findConnectedDevice(Context context, QuaririaVehicleProperty property) {
        // A null context or a missing Bluetooth service gives null instead of an exception.
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return null;
        }
        for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
            // The first device DeviceMatcher accepts is returned, and later matches are not
            // checked.
            if (DeviceMatcher.matches(property, device)) {
                return device;
            }
        }
        return null;
    }

    static boolean isBonded(BleDevice device) {
        // False when the wrapper or its BluetoothDevice is null, and for any bond state other than
        // bonded.
        return device != null && device.getDevice() != null
                && device.getDevice().getBondState() == BluetoothDevice.BOND_BONDED;
    }
}
