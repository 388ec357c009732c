package com.quariria.ares.analytics.model;

import com.quariria.ares.core.AresModel;

/**
 * Fields every analytics event carries; type is the record kind ("1" page, "2" click, "3"
 * execute, "4" vehicle info).
 */
public class AnalyticsModel extends AresModel {
    public transient String type;
    public String msg_id;
    public String latitude;
    public String longitude;
    public String vck_version;
    public String net_type;
    public long event_time;
    public String pvext;
}
