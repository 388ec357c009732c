/*
 * Mutable description of a vehicle with chainable setters. isValid requires an id, a BLE name and
 * a connection config before the property is usable.
 */
package com.quariria.key.business.bean;

import com.quariria.key.config.VehicleConnectConfig;
import com.quariria.key.util.TextUtils;

/**
 * A vehicle the SDK can connect to: its id, the BLE name of its key unit after the prefix, its
 * model and connection settings.
 */
public class QuaririaVehicleProperty {
    private String vehicleId;
    private String bleName;
    private String vehicleModel;
    private int peripheralType;
    /**
     * Starts with a default config, so a fresh property fails isValid only because of a missing id
     * or name.
     */
    private VehicleConnectConfig connectConfig = new VehicleConnectConfig();

    public String getVehicleId() {
        return vehicleId;
    }

    public QuaririaVehicleProperty setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

    public String getBleName() {
        return bleName;
    }

    /**
     * Sets the same field that getBleName reads.
     */
    public QuaririaVehicleProperty setDestBleName(String bleName) {
        this.bleName = bleName;
        return this;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public int getPeripheralType() {
        return peripheralType;
    }

    public VehicleConnectConfig getConnectConfig() {
        return connectConfig;
    }

    /**
     * Passing null here makes isValid return false.
     */
    public QuaririaVehicleProperty setConnectConfig(VehicleConnectConfig connectConfig) {
        this.connectConfig = connectConfig;
        return this;
    }

    public boolean isValid() {
        // Checks both strings with isNotEmpty and requires a non-null config; the model and
        // peripheral type are not checked.
        return TextUtils.isNotEmpty(vehicleId) && TextUtils.isNotEmpty(bleName) && connectConfig != null;
    }

    public String getDescription() {
        return "vehicleId=" + vehicleId + ", bleName=" + bleName + ", model=" + vehicleModel;
    }
}
