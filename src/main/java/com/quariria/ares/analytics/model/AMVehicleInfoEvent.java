/*
 * Vehicle-info analytics record holding an event id and parameter text; its type is fixed in the
 * constructor.
 */
package com.quariria.ares.analytics.model;

public class AMVehicleInfoEvent extends AnalyticsModel {
    public String event_id;
    public String event_param;

    public AMVehicleInfoEvent() {
        type = "4";
    }
}
