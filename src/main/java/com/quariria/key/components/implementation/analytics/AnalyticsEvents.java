package com.quariria.key.components.implementation.analytics;

/**
 * Analytics event ids that are not written inline at the report call.
 */
public final class AnalyticsEvents {
    public static final String APP_INFO = "001000001";

    private AnalyticsEvents() {
    }
}
