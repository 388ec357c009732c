/*
 * Plain data holder for a collection strategy. It carries switches and URLs for base, extended and
 * log collection, a strategy upload URL and an environment value. isValid decides whether the bean
 * is usable, and toString renders it as JSON.
 */
package com.quariria.dk.analysis.dharma.net;

import com.google.gson.Gson;
import com.quariria.key.util.TextUtils;

public class DKPStrategyBean {
    /**
     * Int fields that are never set stay 0 and String fields stay null.
     */
    private int baseCollectSwitch;
    private String baseCollectUrl;
    private int extCollectSwitch;
    private String extCollectUrl;
    private int logCollectSwitch;
    private String logCollectUrl;
    private String uploadStrategyUrl;
    private int env;


    public int getExtCollectSwitch() {
        return extCollectSwitch;
    }

    public void setExtCollectSwitch(int extCollectSwitch) {
        this.extCollectSwitch = extCollectSwitch;
    }

    public String getExtCollectUrl() {
        return extCollectUrl;
    }

    public void setExtCollectUrl(String extCollectUrl) {
        this.extCollectUrl = extCollectUrl;
    }

    public int getBaseCollectSwitch() {
        return baseCollectSwitch;
    }

    public String getLogCollectUrl() {
        return logCollectUrl;
    }

    public void setLogCollectUrl(String logCollectUrl) {
        this.logCollectUrl = logCollectUrl;
    }

    public int getLogCollectSwitch() {
        return logCollectSwitch;
    }

    public void setLogCollectSwitch(int logCollectSwitch) {
        this.logCollectSwitch = logCollectSwitch;
    }

    public void setBaseCollectSwitch(int baseCollectSwitch) {
        this.baseCollectSwitch = baseCollectSwitch;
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

    public int getEnv() {
        return env;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    /**
     * Only the base collection URL and the strategy upload URL are checked. The switches, the
     * extended and log URLs and env play no part, so a bean whose switches are all 0 can still be
     * valid.
     */
    public boolean isValid() {
        return TextUtils.isNotEmpty(getBaseCollectUrl()) && TextUtils.isNotEmpty(getUploadStrategyUrl());
    }

    @Override
    public String toString() {
        // Default Gson settings leave null fields out, so a bean with no URLs set prints only its
        // int fields, for example env 0 and the three switches.
        return (new Gson()).toJson(this);
    }
}
