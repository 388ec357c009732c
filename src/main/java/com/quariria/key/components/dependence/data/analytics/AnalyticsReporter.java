package com.quariria.key.components.dependence.data.analytics;

import com.quariria.ares.natives.AresNative;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;

/**
 * Connection events of the shared reporter.
 */
public final class AnalyticsReporter {
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String eventId, String vehicleId, boolean disconnect) {
        AnalyticsReporter2.reportDisconnect(eventId, vehicleId, disconnect);
    }

    /** Uploads the records recorded so far. */
    public void flush() {
        AresNative.native_reload_configuration();
    }
}
