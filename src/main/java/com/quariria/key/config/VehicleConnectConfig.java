/*
 * Mutable settings for reaching one vehicle's key unit, set by chaining setters that each return
 * this. The defaults are an empty name prefix, MTU 185, 0 for all three int type fields and direct
 * connect off.
 */
package com.quariria.key.config;

/**
 * How to reach a vehicle's key unit over BLE. The setters chain.
 */
public class VehicleConnectConfig {
    private String bleNamePrefix = "";
    /**
     * 185 applies until setBleMtuSize replaces it. No range check is made, so the caller must pass
     * a size both the phone and the unit accept.
     */
    private int bleMtuSize = 185;
    /**
     * 4 means several positioning modules.
     */
    private int bleLocationType;
    /**
     * bleAdvertisingType and rtcCalibrateType have setters but no getters, so outside code can
     * write these values but never read them back.
     */
    private int bleAdvertisingType;
    private int rtcCalibrateType;
    private boolean supportDirectConnect;

    public String getBleNamePrefix() {
        return bleNamePrefix;
    }

    public VehicleConnectConfig setBleNamePrefix(String bleNamePrefix) {
        this.bleNamePrefix = bleNamePrefix;
        return this;
    }

    public int getBleMtuSize() {
        return bleMtuSize;
    }

    public VehicleConnectConfig setBleMtuSize(int bleMtuSize) {
        this.bleMtuSize = bleMtuSize;
        return this;
    }

    public int getBleLocationType() {
        return bleLocationType;
    }

    public VehicleConnectConfig setBleLocationType(int bleLocationType) {
        this.bleLocationType = bleLocationType;
        return this;
    }

    public VehicleConnectConfig setBleAdvertisingType(int bleAdvertisingType) {
        this.bleAdvertisingType = bleAdvertisingType;
        return this;
    }

    public VehicleConnectConfig setRtcCalibrateType(int rtcCalibrateType) {
        this.rtcCalibrateType = rtcCalibrateType;
        return this;
    }

    public boolean isSupportDirectConnect() {
        return supportDirectConnect;
    }

    public VehicleConnectConfig setSupportDirectConnect(boolean supportDirectConnect) {
        this.supportDirectConnect = supportDirectConnect;
        return this;
    }
}
