/*
 * Bundles a vehicle id with vmiNo and partNum; all three come from the constructor, and the latter
 * two have no getters or setters.
 */
package com.quariria.key.components.implementation.http.request;

public class SaveVehicleModelRequest extends BaseRequest {


    private String vmiNo;
    private String partNum;

    public SaveVehicleModelRequest(String vehicleId, String vmiNo, String partNum) {
        // Stores the vehicle id through the inherited setter, and toString reads it back with
        // getVehicleId().
        setVehicleId(vehicleId);
        this.vmiNo = vmiNo;
        this.partNum = partNum;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"vehicleId\":\"").append(getVehicleId()).append('\"');
        sb.append(",\"vmiNo\":\"").append(vmiNo).append('\"');
        sb.append(",\"partNum\":\"").append(partNum).append('\"');
        sb.append('}');
        return sb.toString();
    }
}
