/*
 * User record carried in the access-token reply and shared through AccessTokenLiveData: id, name,
 * token, last device id and a device-changed flag.
 */
package com.quariria.dk.http.response;

public class DKUserBean {
    private String userId;
    private String userName;
    /**
     * Token kept as a plain String; this bean holds no expiry for it.
     */
    private String accessToken;
    /**
     * lastDeviceId and deviceChanged are plain fields filled from the reply; nothing in this bean
     * compares them.
     */
    private String lastDeviceId;
    private boolean deviceChanged;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLastDeviceId() {
        return lastDeviceId;
    }

    public void setLastDeviceId(String lastDeviceId) {
        this.lastDeviceId = lastDeviceId;
    }

    /**
     * Boolean getter uses the get prefix rather than is.
     */
    public boolean getDeviceChanged() {
        return deviceChanged;
    }

    public void setDeviceChanged(boolean deviceChanged) {
        this.deviceChanged = deviceChanged;
    }
}
