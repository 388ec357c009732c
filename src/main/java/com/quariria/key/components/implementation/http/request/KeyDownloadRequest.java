/*
 * Gathers key-download parameters: a token fixed at construction, plus deviceId, ecuId, random and
 * etk, which are set afterwards through setters.
 */
package com.quariria.key.components.implementation.http.request;

public class KeyDownloadRequest extends BaseRequest {

    private String token;
    private String deviceId;
    private String ecuId;
    private String random;
    private String etk;

    /**
     * The token has no setter, so changing it needs a new request object.
     */
    public KeyDownloadRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEtk(String etk) {
        this.etk = etk;
    }

    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getEtk() {
        return etk;
    }

    @Override
    public String toString() {
        // Only token and etk are written; deviceId, ecuId and random are left out of the output
        // whatever their values, and an unset etk appears as "null".
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"token\":\"")
                .append(token)
                .append('\"');
        sb.append(",\"etk\":\"")
                .append(getEtk())
                .append('\"');
        sb.append('}');
        return sb.toString();
    }
}
