/*
 * Gson fills every field. Setters exist only for the base URL, the strategy URL and the base and
 * log switches, so the ext URL and ext switch change only through deserialization.
 */
package com.quariria.key.components.implementation.http.response.bean;

import com.quariria.key.util.TextUtils;

/**
 * The tracking strategy: where events go and which kinds are collected (1 on, 0 off).
 */
public class StrategyBean {
    private String baseCollectUrl;
    private String uploadStrategyUrl;
    private String extCollectUrl;
    /**
     * A missing switch reads as 0, the off value.
     */
    private int baseCollectSwitch;
    private int extCollectSwitch;
    private int logCollectSwitch;

    /**
     * Valid needs both baseCollectUrl and uploadStrategyUrl to be non-empty. extCollectUrl and the
     * switches are not checked, so all switches at 0 with both URLs set still counts as valid.
     */
    public boolean isValid() {
        return TextUtils.isNotEmpty(baseCollectUrl) && TextUtils.isNotEmpty(uploadStrategyUrl);
    }

    public String getBaseCollectUrl() {
        return baseCollectUrl;
    }

    public void setBaseCollectUrl(String baseCollectUrl) {
        this.baseCollectUrl = baseCollectUrl;
    }

    public String getUploadStrategyUrl() {
        return uploadStrategyUrl;
    }

    public void setUploadStrategyUrl(String uploadStrategyUrl) {
        this.uploadStrategyUrl = uploadStrategyUrl;
    }

    public String getExtCollectUrl() {
        return extCollectUrl;
    }

    public int getBaseCollectSwitch() {
        return baseCollectSwitch;
    }

    public void setBaseCollectSwitch(int baseCollectSwitch) {
        this.baseCollectSwitch = baseCollectSwitch;
    }

    public int getExtCollectSwitch() {
        return extCollectSwitch;
    }

    public int getLogCollectSwitch() {
        return logCollectSwitch;
    }

    public void setLogCollectSwitch(int logCollectSwitch) {
        this.logCollectSwitch = logCollectSwitch;
    }
}
