/*
 * Holds one BLE device of a vehicle and forwards writes and disconnects for it to the shared BLE
 * singletons; MultiConnectManger keeps these per module and closes them all on disconnect.
 */
package com.quariria.key.multi.business.core;

import com.quariria.key.components.dependence.ble.gatt.BleGattReader;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.BleManager;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.config.SDKConfigManager;

/**
 * A connection to one BLE module of a vehicle, writing to the key service.
 */
public class BleService {
    private final BleDevice device;

    public BleService(BleDevice device) {
        this.device = device;
    }

    /**
     * Writes data to the write characteristic under the service UUID, both read from
     * SDKConfigManager at each call, so a config change applies to the next write.
     */
    public void sendData(byte[] data, WriteCallback callback) {
        BleGattReader.getInstance().write(device, SDKConfigManager.getBleServiceUUID(),
                SDKConfigManager.getBleCharacteristicWriteUUID(), data, false, callback);
    }

    /**
     * Only disconnects the device; the object keeps it, so calling sendData afterwards still
     * targets the same device.
     */
    public void close() {
        BleManager.getInstance().disconnect(device);
    }
}
