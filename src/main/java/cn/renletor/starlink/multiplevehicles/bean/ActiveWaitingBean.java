/*
 * Pairs a string code with a GBookUser; both fields start null and are read and written only
 * through plain getter and setter pairs, with no checks.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import cn.renletor.starlink.net.GBookUser;

public class ActiveWaitingBean {

    private String code;
    private GBookUser gBookUser;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public GBookUser getgBookUser() {
        return gBookUser;
    }

    public void setgBookUser(GBookUser gBookUser) {
        this.gBookUser = gBookUser;
    }
}
