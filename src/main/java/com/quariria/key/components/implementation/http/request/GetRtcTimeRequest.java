/*
 * Pairs a random string with vehicle data for an RTC time request; both are set by the constructor
 * and can be replaced later through setters.
 */
package com.quariria.key.components.implementation.http.request;

public class GetRtcTimeRequest extends BaseRequest {
    private String randomStr;
    private String vehicleData;

    public GetRtcTimeRequest(String randomStr, String vehicleData) {
        this.randomStr = randomStr;
        this.vehicleData = vehicleData;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public String getVehicleData() {
        return vehicleData;
    }


    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public void setVehicleData(String vehicleData) {
        this.vehicleData = vehicleData;
    }

    @Override
    public String toString() {
        // Writes randomStr then vehicleData, each quoted, with no logging, and a null field
        // appears as "null".
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"randomStr\":\"").append(randomStr).append('\"');
        sb.append(",\"vehicleData\":\"").append(vehicleData).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
