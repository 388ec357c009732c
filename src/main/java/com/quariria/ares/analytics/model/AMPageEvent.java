/*
 * Page-view analytics record holding a page id and parameter text; its type is fixed in the
 * constructor.
 */
package com.quariria.ares.analytics.model;

public class AMPageEvent extends AnalyticsModel {
    public String page_id;
    public String page_param;

    public AMPageEvent() {
        type = "1";
    }
}
