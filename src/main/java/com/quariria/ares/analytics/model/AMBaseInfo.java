/*
 * Plain holder of seven public string fields about the app build and the device, with no logic of
 * its own.
 */
package com.quariria.ares.analytics.model;

import com.quariria.ares.core.AresModel;

public class AMBaseInfo extends AresModel {
    public String app_id;
    public String app_build;
    public String app_version;
    public String imsi;
    public String sdk_version;
    public String resolution_ratio;
    public String ares_version;
}
