/*
 * Body of the access-token request, naming the phone's device id, the user and a ticket; the
 * inherited transient send flags stay out of the JSON.
 */
package com.quariria.dk.http.request;

public class QuaririaGetAccessTokenRequest extends QuaririaPluginBaseRequest {
    private String deviceId;
    private String userId;
    /**
     * All three fields are plain strings and stay null when not set.
     */
    private String tokenTicket;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTokenTicket() {
        return tokenTicket;
    }

    public void setTokenTicket(String tokenTicket) {
        this.tokenTicket = tokenTicket;
    }
}
