/*
 * Holds four string parameters for an access-token request, all supplied at construction and
 * changeable through setters, and renders them as a JSON-shaped string.
 */
package com.quariria.key.components.implementation.http.request;

import com.quariria.key.components.implementation.log.LogUtils;

public class GetAccessTokenRequest extends BaseRequest {

    private String dkInfo;
    private String signDf;
    private String etk;
    private String hash;

    /**
     * All four parameters are Strings, so arguments passed in an order other than dkInfo, signDf,
     * etk, hash still compile but land in the wrong fields.
     */
    public GetAccessTokenRequest(String dkInfo, String signDf, String etk, String hash) {
        this.dkInfo = dkInfo;
        this.etk = etk;
        this.signDf = signDf;
        this.hash = hash;
    }

    /**
     * The setter and getter spell the field as Dkinfo, while toString writes the key as dkInfo.
     */
    public void setDkinfo(String dkinfo) {
        this.dkInfo = dkinfo;
    }

    public void setSignDf(String signDf) {
        this.signDf = signDf;
    }

    public String getEtk() {
        return etk;
    }

    public void setEtk(String etk) {
        this.etk = etk;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getDkinfo() {
        return dkInfo;
    }

    public String getSignDf() {
        return signDf;
    }

    /**
     * Every call writes a debug log entry without the parameter values, and a null field is
     * written as the quoted text "null".
     */
    @Override
    public String toString() {
        // Fields are written in the order dkInfo, signDf, etk, hash, each inside quotes,
        // regardless of the order in which the constructor assigns them.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"dkInfo\":\"")
          .append(dkInfo)
          .append('\"');
        sb.append(",\"signDf\":\"")
          .append(signDf)
          .append('\"');
        sb.append(",\"etk\":\"")
          .append(etk)
          .append('\"');
        sb.append(",\"hash\":\"")
          .append(hash)
          .append('\"');
        sb.append('}');
        LogUtils.d("GetAccessTokenRequest", "获取accessToken的参数已生成");
        return sb.toString();
    }
}
