/*
 * Carries a key id and an ecuIdSignValue for an OTA download, with the vehicle id taken from the
 * inherited BaseRequest accessor.
 */
package com.quariria.key.components.implementation.http.request;

public class OtaDownloadRequest extends BaseRequest {

    private String keyInfoId;
    private String ecuIdSignValue;

    public String getKeyInfoId() {
        return keyInfoId;
    }

    public void setKeyInfoId(String keyInfoId) {
        this.keyInfoId = keyInfoId;
    }

    public String getEcuIdSignValue() {
        return ecuIdSignValue;
    }

    public void setEcuIdSignValue(String ecuIdSignValue) {
        this.ecuIdSignValue = ecuIdSignValue;
    }

    @Override
    public String toString() {
        // vehicleId comes first and is read through getVehicleId(), so the output shows whatever
        // the base request holds at call time.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"vehicleId\":\"")
                .append(getVehicleId())
                .append('\"');
        sb.append(",\"keyInfoId\":\"")
                .append(keyInfoId)
                .append('\"');
        sb.append(",\"ecuIdSignValue\":\"")
                .append(ecuIdSignValue)
                .append('\"');
        sb.append('}');
        return sb.toString();
    }
}
