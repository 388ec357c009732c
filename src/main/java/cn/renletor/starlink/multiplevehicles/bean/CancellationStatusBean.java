/*
 * Holds a string code and a signout status string; both are null until set, and neither value is
 * checked or converted here.
 */
package cn.renletor.starlink.multiplevehicles.bean;

public class CancellationStatusBean {

    private String signoutStatus;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSignoutStatus() {
        return signoutStatus;
    }

    public void setSignoutStatus(String signoutStatus) {
        this.signoutStatus = signoutStatus;
    }
}
