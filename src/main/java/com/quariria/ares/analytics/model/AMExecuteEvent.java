/*
 * Execute analytics record holding an event id and parameter text; its type is fixed in the
 * constructor.
 */
package com.quariria.ares.analytics.model;

public class AMExecuteEvent extends AnalyticsModel {
    public String event_id;
    public String event_param;

    public AMExecuteEvent() {
        type = "3";
    }
}
