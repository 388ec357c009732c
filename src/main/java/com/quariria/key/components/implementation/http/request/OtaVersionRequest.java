/*
 * Asks for OTA version data using the inherited vehicle id and a key id, rendered as two-field
 * JSON-shaped text with no logging.
 */
package com.quariria.key.components.implementation.http.request;

public class OtaVersionRequest extends BaseRequest {
    private String keyInfoId;

    public String getKeyInfoId() {
        return keyInfoId;
    }

    public void setKeyInfoId(String keyInfoId) {
        this.keyInfoId = keyInfoId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Both values are read through their getters, so an override of getVehicleId changes this
        // output.
        sb.append("\"vehicleId\":\"")
                .append(getVehicleId())
                .append('\"');
        sb.append(",\"keyInfoId\":\"")
                .append(getKeyInfoId())
                .append('\"');
        sb.append('}');
        return sb.toString();
    }
}
