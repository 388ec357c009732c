/*
 * Turns notifications on and off for a connected key device. openNotify installs a listener on the
 * device's BleBluetooth, then enables the key and OTA notify characteristics. The first enable
 * result reaches the callback once, and all incoming data goes to the vehicle's receiver.
 * closeNotify disables both and removes the listener.
 */
package com.quariria.key.compat.stone.business.session.notify;

import com.quariria.key.ble.receiver.BleDataReceiver;
import com.quariria.key.components.dependence.bluetooth.ble.BleManager;
import com.quariria.key.components.dependence.bluetooth.ble.bluetooth.BleBluetooth;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.manager.DataReceiverManager;

/**
 * Turns on the key unit's notifications (key channel, and the OTA channel where the unit has one)
 * and hands what arrives to the vehicle's BleDataReceiver.
 */
public class NotifyHandler {

    public void openNotify(BleDevice device, final String vehicleId, final NotifyCallback callback) {
        BleBluetooth bluetooth = BleManager.getInstance().getBleBluetooth(device);
        // Without a BleBluetooth the device is not connected, so the callback fails at once with
        // 4007.
        if (bluetooth == null) {
            callback.onNotifyResult(false, new QuaririaException(4007, "device not connected"));
            return;
        }
        // Installed before the enables below, so their results and any data that follows reach
        // this listener.
        bluetooth.setNotifyListener(new BleBluetooth.NotifyListener() {
            // Limits the callback to one report across both channels; if the key channel succeeds
            // and OTA then fails, only the success is reported.
            private boolean reported;

            @Override
            public void onNotifyEnabled(boolean success) {
                if (!reported) {
                    reported = true;
                    callback.onNotifyResult(success, success ? null : new QuaririaException(4007, "notify not enabled"));
                }
            }

            @Override
            public void onCharacteristicChanged(String characteristicUuid, byte[] value) {
                // Data from either characteristic goes to the receiver that DataReceiverManager
                // holds for this vehicle, with the characteristic UUID so the two channels can be
                // told apart.
                DataReceiverManager.getInstance().get(vehicleId)
                        .onDataReceived(characteristicUuid, value, vehicleId);
            }
        });
        boolean keyChannel = bluetooth.enableNotify(SDKConfigManager.getBleServiceUUID(),
                SDKConfigManager.getBleCharacteristicNotifyUUID(), true);
        boolean otaChannel = bluetooth.enableNotify(SDKConfigManager.getOtaServiceUUID(),
                SDKConfigManager.getOtaCharacteristicNotifyUUID(), true);
        // openNotify fails here only when both enable calls return false; otherwise the outcome
        // comes from onNotifyEnabled.
        if (!keyChannel && !otaChannel) {
            callback.onNotifyResult(false, new QuaririaException(4007, "no notify characteristic"));
        }
    }

    public void closeNotify(BleDevice device) {
        BleBluetooth bluetooth = BleManager.getInstance().getBleBluetooth(device);
        if (bluetooth == null) {
            return;
        }
        bluetooth.enableNotify(SDKConfigManager.getBleServiceUUID(), SDKConfigManager.getBleCharacteristicNotifyUUID(), false);
        bluetooth.enableNotify(SDKConfigManager.getOtaServiceUUID(), SDKConfigManager.getOtaCharacteristicNotifyUUID(), false);
        // The listener is cleared after both disables, so later notifications no longer reach the
        // vehicle's receiver.
        bluetooth.setNotifyListener(null);
    }
}
