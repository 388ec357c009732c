/*
 * Carries the settings the analytics library is set up with: four URL and id strings, a header
 * map, a parameter map, an encryption callback and a log flag. The nested Builder collects the
 * same values, and build() copies each one into a fresh instance through the public setters. A
 * configuration can therefore be built in one chained expression and still be edited afterwards.
 * String fields start as empty strings, while the maps and callback start as null. Map and
 * callback references are passed through as they are, so later changes to a map the caller passed
 * in also show in the built object.
 */
package com.quariria.ares.config;

import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.HashMap;

public class AresConfiguration {

    /**
     * The strings default to empty strings rather than null, so getters of never-set URLs or ids
     * do not return null.
     */
    private String configUrl = "";
    private String uploadUrl = "";
    private String app_id = "";
    private String vehicleStatusUrl = "";
    /**
     * Null until set, so callers of getHeaders and getParams must handle null, as AresEx does
     * before merging params.
     */
    private HashMap<String, String> headers;
    private HashMap<String, String> params;
    private EncryptCallBack encryptCallBack;
    private boolean enableLog;

    /**
     * 获取配置地址
     */
    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    /**
     * 获取上传日志地址
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * 获取上传车辆状态信息地址
     */
    public String getVehicleStatusUrl() {
        return vehicleStatusUrl;
    }

    public void setVehicleStatusUrl(String vehicleStatusUrl) {
        this.vehicleStatusUrl = vehicleStatusUrl;
    }

    public String getAppId() {
        return app_id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * AresEx merges this map into the values of each click, execute and vehicle status event,
     * replacing caller keys of the same name.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public EncryptCallBack getEncryptCallBack() {
        return encryptCallBack;
    }

    public void setEncryptCallBack(EncryptCallBack encryptCallBack) {
        this.encryptCallBack = encryptCallBack;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * Mirrors the instance fields with the same defaults; every setter returns this for chaining,
     * and one builder can build several configurations that share the same map and callback
     * references.
     */
    public static class Builder {
        private String configUrl = ""; //配置地址
        private String uploadUrl = ""; //上传日志地址
        private String vehicleStatusUrl = ""; //上传车辆状态信息
        private String app_id = ""; //应用id
        private boolean enableLog; //是否开启日志调试
        private EncryptCallBack encryptCallBack;//参数加密回调
        private HashMap<String, String> headers;//公参
        private HashMap<String, String> params;//参数

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder setVehicleStatusUrl(String vehicleStatusUrl) {
            this.vehicleStatusUrl = vehicleStatusUrl;
            return this;
        }

        public Builder setAppId(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder setEncryptCallBack(EncryptCallBack encryptCallBack) {
            this.encryptCallBack = encryptCallBack;
            return this;
        }


        /**
         * Named setLogEnable here, but it feeds setEnableLog on the built configuration.
         */
        public Builder setLogEnable(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Each call creates a new configuration and copies every builder field into it, including
         * nulls for unset maps and callback.
         */
        public AresConfiguration build() {

            AresConfiguration configuration = new AresConfiguration();
            configuration.setUploadUrl(uploadUrl);
            configuration.setConfigUrl(configUrl);
            configuration.setVehicleStatusUrl(vehicleStatusUrl);
            configuration.setAppId(app_id);
            configuration.setEncryptCallBack(encryptCallBack);
            // 设置日志开关
            configuration.setEnableLog(enableLog);
            // 设置公共参数
            configuration.setHeaders(headers);

            configuration.setParams(params);
            return configuration;
        }
    }

}
