/*
 * Plain holder of a vehicle id and its offline use count, kept as a string to match DBManager's
 * text column; both start null.
 */
package com.quariria.key.components.implementation.db.bean;

/**
 * How many times a vehicle's key was used offline.
 */
public class OfflineUsage {
    private String vehicleId;
    private String offlineUseNum;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getOfflineUseNum() {
        return offlineUseNum;
    }

    public void setOfflineUseNum(String offlineUseNum) {
        this.offlineUseNum = offlineUseNum;
    }
}
