/*
 * Static getters return fixed UUID strings for the key unit's GATT services and characteristics,
 * constant feature switches, and the offline usage limit. Nothing is read at run time, so changing
 * any value means changing this code.
 */
package com.quariria.key.config;

/**
 * The SDK's fixed settings: GATT UUIDs of the key unit and which checks and reports are on.
 */
public class SDKConfigManager {
    /**
     * All eight UUIDs share the Bluetooth base UUID suffix and differ only in their 16-bit part:
     * fd00 to fd03 for key traffic, fd10 for the STB service and fe00 to fe02 for OTA.
     */
    private static final String BLE_SERVICE = "0000fd00-0000-1000-8000-00805f9b34fb";
    private static final String BLE_WRITE = "0000fd01-0000-1000-8000-00805f9b34fb";
    private static final String BLE_NOTIFY = "0000fd02-0000-1000-8000-00805f9b34fb";
    private static final String PAIR_STATUS = "0000fd03-0000-1000-8000-00805f9b34fb";
    private static final String STB_SERVICE = "0000fd10-0000-1000-8000-00805f9b34fb";
    private static final String OTA_SERVICE = "0000fe00-0000-1000-8000-00805f9b34fb";
    private static final String OTA_WRITE = "0000fe01-0000-1000-8000-00805f9b34fb";
    private static final String OTA_NOTIFY = "0000fe02-0000-1000-8000-00805f9b34fb";

    public static String getBleServiceUUID() {
        return BLE_SERVICE;
    }

    public static String getBleCharacteristicWriteUUID() {
        return BLE_WRITE;
    }

    public static String getBleCharacteristicNotifyUUID() {
        return BLE_NOTIFY;
    }

    /**
     * The pair-status characteristic is looked up under the main BLE service, so this returns the
     * same value as getBleServiceUUID.
     */
    public static String getBlePairStatusServiceUuid() {
        return BLE_SERVICE;
    }

    public static String getBlePairStatusCharacteristicUuid() {
        return PAIR_STATUS;
    }

    public static String getStbBleServiceUUID() {
        return STB_SERVICE;
    }

    public static String getOtaServiceUUID() {
        return OTA_SERVICE;
    }

    public static String getOtaCharacteristicWriteUUID() {
        return OTA_WRITE;
    }

    public static String getOtaCharacteristicNotifyUUID() {
        return OTA_NOTIFY;
    }

    /**
     * Offline uses of a shared key allowed before it must go online again.
     */
    public static int getOfflineUsageTime() {
        return 10;
    }

    /**
     * This switch and the two below are hard-wired to true. No setter or run-time input can turn
     * them off.
     */
    public static boolean isEnableVehicleStatus() {
        return true;
    }

    public static boolean isDebuggingCheck() {
        return true;
    }

    public static boolean isHookCheck() {
        return true;
    }
}
