package com.quariria.key.components.implementation.http.request;

/**
 * A key-server request; its toString() is the JSON body sent.
 */
public class BaseRequest {
    private String vehicleId;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public String toString() {
        return "{\"vehicleId\":\"" + vehicleId + "\"}";
    }
}
