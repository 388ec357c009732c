/*
 * A single shared instance forwards each profile event, with its vehicle id, profile, state and
 * error code, unchanged to a static method of AnalyticsReporter2. Generic events go to
 * AnalyticsReporter2's own instance through trackEvent.
 */
package com.quariria.key.components.dependence.analytics.report;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;

/**
 * Personal-settings (profile) events of the shared reporter.
 */
public final class AnalyticsReporter {
    private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    public static AnalyticsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Reading a profile is recorded as a personal-settings result event.
     */
    public void reportGetProfile(String vehicleId, String profile, String state, String errorCode) {
        AnalyticsReporter2.reportPersonalSettingsResult(vehicleId, profile, state, errorCode);
    }

    public void reportSetProfile(String vehicleId, String profile, String state, String errorCode) {
        AnalyticsReporter2.reportPersonalSettingsSend(vehicleId, profile, state, errorCode);
    }

    /**
     * Sending a profile to the vehicle over Bluetooth is recorded as a profiles-send event, apart
     * from the settings-send event above.
     */
    public void reportSendProfileToBle(String vehicleId, String profile, String state, String errorCode) {
        AnalyticsReporter2.reportProfilesSend(vehicleId, profile, state, errorCode);
    }

    public void reportEvent(String eventId, AnalyticsValue value) {
        AnalyticsReporter2.getInstance().trackEvent(eventId, value);
    }
}
