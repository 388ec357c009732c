package com.quariria.key.components.implementation.http.response.bean;

/**
 * One key the server holds for this device.
 */
public class KeyInfoBean {
    public String keyInfoId;
    public String ecuId;
    /**
     * OWNER, LUK or another type.
     */
    public String keyType;
    public LukInfo lukInfo;

    public static class LukInfo {
        public Long startDate;
        public Long expirationDate;
    }
}
