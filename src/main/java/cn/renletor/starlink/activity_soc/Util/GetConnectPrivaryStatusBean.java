/*
 * Holds a response code plus a connect signed status and its description, all as strings, behind
 * plain getters and setters; nothing is checked or converted, so any value, including null, passes
 * straight through.
 */
package cn.renletor.starlink.activity_soc.Util;

public class GetConnectPrivaryStatusBean {
    private String code;
    private String connectSignedStatus;
    private String connectDescription;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getConnectSignedStatus() {
        return connectSignedStatus;
    }

    public void setConnectSignedStatus(String connectSignedStatus) {
        this.connectSignedStatus = connectSignedStatus;
    }

    public String getConnectDescription() {
        return connectDescription;
    }

    public void setConnectDescription(String connectDescription) {
        this.connectDescription = connectDescription;
    }
}
