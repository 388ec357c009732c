/*
 * Keeps four strings in memory and in the SDK preferences: a vehicle id, its calibration data, its
 * BLE version and its model. init copies the stored values in, the setters change memory only and
 * return this for chaining, and onSave writes all four back, so a change is lost unless onSave
 * follows.
 */
package com.quariria.key.cache;

import android.content.Context;

import com.quariria.key.tools.SPHelper;

/**
 * Calibration data, BLE location algorithm version and vehicle model of the vehicle last
 * calibrated or exchanged with.
 */
public class BleCalibrateCache extends BaseCache {
    /**
     * Preference keys; renaming one leaves the value saved under the old key unread.
     */
    private static final String VEHICLE_ID = "ble_calibrate_vehicle_id";
    private static final String CALIBRATE_DATA = "ble_calibrate_data";
    private static final String BLE_VERSION = "ble_calibrate_ble_version";
    private static final String VEHICLE_MODEL = "ble_calibrate_vehicle_model";

    private static final BleCalibrateCache instance = new BleCalibrateCache();

    /**
     * These stay empty until init runs with a context; reload also falls back to empty for any key
     * never saved.
     */
    private String vehicleId = "";
    private String calibrateData = "";
    private String bleVersion = "";
    private String vehicleModel = "";

    public static BleCalibrateCache getInstance() {
        return instance;
    }

    @Override
    public BleCalibrateCache init(Context context) {
        if (context != null) {
            // A null context skips the read and keeps whatever is in memory.
            reload(context);
        }
        return this;
    }

    @Override
    protected BaseCache reload(Context context) {
        SPHelper sp = SPHelper.getIns(context);
        vehicleId = sp.getValue(VEHICLE_ID, "");
        calibrateData = sp.getValue(CALIBRATE_DATA, "");
        bleVersion = sp.getValue(BLE_VERSION, "");
        vehicleModel = sp.getValue(VEHICLE_MODEL, "");
        return this;
    }

    @Override
    public void onSave(Context context) {
        // With a null context nothing is written, and the earlier stored values stay as they were.
        if (context == null) {
            return;
        }
        SPHelper sp = SPHelper.getIns(context);
        sp.setValue(VEHICLE_ID, vehicleId);
        sp.setValue(CALIBRATE_DATA, calibrateData);
        sp.setValue(BLE_VERSION, bleVersion);
        sp.setValue(VEHICLE_MODEL, vehicleModel);
    }

    /**
     * Each setter also overwrites the one shared vehicleId, so the three values can come from
     * different calls; after setCalibrateData("A", d) then setBleVersion("B", v), d is still held
     * and saved next to vehicle id B.
     */
    public BleCalibrateCache setCalibrateData(String vehicleId, String calibrateData) {
        this.vehicleId = vehicleId;
        this.calibrateData = calibrateData;
        return this;
    }

    public String getCalibrateData() {
        return calibrateData;
    }

    public BleCalibrateCache setBleVersion(String vehicleId, String bleVersion) {
        this.vehicleId = vehicleId;
        this.bleVersion = bleVersion;
        return this;
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public BleCalibrateCache setVehicleModel(String vehicleId, String vehicleModel) {
        this.vehicleId = vehicleId;
        this.vehicleModel = vehicleModel;
        return this;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }
}
