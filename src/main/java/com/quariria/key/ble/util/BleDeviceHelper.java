/*
 * Decides whether a scanned BLE device is the configured vehicle. It cuts the configured prefix
 * length off the advertised name and compares the rest with the vehicle's stored BLE name, logging
 * when they match.
 */
package com.quariria.key.ble.util;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.components.implementation.log.LogUtils;

public final class BleDeviceHelper {

    /**
     * 判断sdk扫描到蓝牙设备（BLE）是不是目标设备
     * <p>通过设备本身的名字来判断是不是目标车辆</p>
     *
     * @param property 车辆基础配置信息对象
     * @param device   BLE设备
     * @return true表示目标车辆 , false表示其他设备
     */
    public static boolean isTargetDevice(QuaririaVehicleProperty property, BluetoothDevice device) {
        if (device == null || TextUtils.isEmpty(property.getVehicleId())) {
            LogUtils.e("BleDeviceHelper", "BleDevice or vehicleId is null \uff01\uff01\uff01");
            return false;
        }
        //蓝牙名前缀
        String bleNamePrefix = property.getConnectConfig().getBleNamePrefix();
        // Names of ten characters or fewer are rejected before any prefix handling.
        if (TextUtils.isEmpty(device.getName())
                || device.getName().length() <= 10) {
            return false;
        }
        String bleName = device.getName();
        //名字后半截
        String subStringBleName = bleName.substring(bleNamePrefix.length());
        if (!(bleName.startsWith(bleNamePrefix) || bleName.startsWith("OTA"))) {
            return false;
        }
        boolean equals = property.getBleName().equals(subStringBleName);
        if (equals) {
            LogUtils.i("BleDeviceHelper", "vehicleId = " + property.getVehicleId(),
                    "bleName = " + device.getName(),
                    "preName = " + property.getConnectConfig().getBleNamePrefix());
        }
        return equals;
    }
}
