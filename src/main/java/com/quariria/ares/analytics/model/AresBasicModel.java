package com.quariria.ares.analytics.model;

import java.util.HashMap;

/**
 * What the analytics store is set up with: where to keep and send events and the app's base info.
 */
public class AresBasicModel {
    public boolean enableLog;
    public String policyPayload;
    public String databasePath;
    public String localFilePath;
    public String app_id;
    public String app_version;
    public String app_build;
    public String resolution_ratio;
    public String sdk_version;
    public String imsi;
    public String ares_version;
    public String strategy_url;
    public String upload_url;
    public String ext_data_url;
    public HashMap<String, String> headers;
    public HashMap<String, String> params;
}
