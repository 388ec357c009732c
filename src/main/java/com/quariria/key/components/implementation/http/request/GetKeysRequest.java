/*
 * Key list request whose JSON body holds only deviceId; an unset id is sent as "null" in quotes.
 */
package com.quariria.key.components.implementation.http.request;

public class GetKeysRequest extends BaseRequest {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "{\"deviceId\":\"" + deviceId + "\"}";
    }
}
