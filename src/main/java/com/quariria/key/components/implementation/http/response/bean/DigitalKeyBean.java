/*
 * One downloaded key as the server sends it: its keyInfoId, ecuId, dkInfo, encKey, hmac and
 * signDf. All are strings filled only by Gson, since the class has no setters or constructor.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class DigitalKeyBean {
    private String keyInfoId;
    private String ecuId;
    private String dkInfo;
    private String encKey;
    private String hmac;
    private String signDf;

    public String getKeyInfoId() {
        return keyInfoId;
    }

    public String getEcuId() {
        return ecuId;
    }

    public String getDkInfo() {
        return dkInfo;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getHmac() {
        return hmac;
    }

    public String getSignDf() {
        return signDf;
    }
}
