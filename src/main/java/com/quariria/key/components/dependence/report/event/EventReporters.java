package com.quariria.key.components.dependence.report.event;

import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;

/**
 * Gives the BLE connector the shared reporter, whose connect start and GATT result timings pair up.
 */
public final class EventReporters {
    private EventReporters() {
    }

    public static AnalyticsReporter2 getReporter() {
        return AnalyticsReporter2.getInstance();
    }
}
