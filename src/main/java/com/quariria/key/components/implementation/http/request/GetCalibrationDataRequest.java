/*
 * Describes a calibration-data lookup by vehicleId, brand, bleSdkVersion and model, and renders
 * them as a JSON-shaped string without logging.
 */
package com.quariria.key.components.implementation.http.request;

public class GetCalibrationDataRequest extends BaseRequest {
    private String vehicleId;
    private String brand;
    private String bleSdkVersion;
    private String model;

    /**
     * Overrides the inherited accessor pair with this class's own field, so vehicle id reads and
     * writes, even through a BaseRequest reference, use vehicleId here.
     */
    @Override
    public String getVehicleId() {
        return vehicleId;
    }

    @Override
    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBleSdkVersion() {
        return bleSdkVersion;
    }

    public void setBleSdkVersion(String bleSdkVersion) {
        this.bleSdkVersion = bleSdkVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Keys are written in the order vehicleId, brand, bleSdkVersion, model, and an unset field
        // appears as "null" in quotes.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"vehicleId\":\"").append(vehicleId).append('\"');
        sb.append(",\"brand\":\"").append(brand).append('\"');
        sb.append(",\"bleSdkVersion\":\"").append(bleSdkVersion).append('\"');
        sb.append(",\"model\":\"").append(model).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
