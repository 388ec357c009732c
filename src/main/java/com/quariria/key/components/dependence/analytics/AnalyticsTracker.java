package com.quariria.key.components.dependence.analytics;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.dharma.AresInitializer;
import com.quariria.key.components.dependence.dharma.Dharma;

/**
 * Hands SDK analytics events to the Ares analytics instance Dharma set up. Nothing is recorded while
 * the basic collect switch is closed or before Dharma has built its analytics instance.
 */
final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    void report(String eventId, AnalyticsValue value) {
        if (!Dharma.getInstance().isCollectSwitchOpen()) {
            return;
        }
        AresInitializer aresInit = Dharma.getInstance().getAresInit();
        AnalyticsOps ops = aresInit == null ? null : aresInit.analyticsOps;
        if (ops != null) {
            ops.addExecuteEvent(eventId, value);
        }
    }
}
