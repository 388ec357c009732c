package com.quariria.key.components.dependence.bluetooth.ble.data;

import android.bluetooth.BluetoothDevice;

/**
 * A BLE device as found by a scan (or already connected), and the vehicle it belongs to.
 */
public class BleDevice {
    private final transient BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;
    private String vehicleId;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return device == null ? null : device.getName();
    }

    public String getDeviceName() {
        return getName();
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    public String getAddress() {
        return getMac();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public String toString() {
        return "BleDevice{" + getName() + ", " + getMac() + ", vehicleId=" + vehicleId + "}";
    }
}
