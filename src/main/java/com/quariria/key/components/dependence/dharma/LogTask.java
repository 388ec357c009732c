package com.quariria.key.components.dependence.dharma;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.util.QuaririaDeviceUtils;

final class LogTask implements Runnable {
    private DharmaLogger owner;
    private String tag;
    private String message;

    LogTask(DharmaLogger owner, String tag, String message) {
        this.owner = owner;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        // Resets before the increment, so the counter never overflows to a negative value.
        if (owner.counter >= Long.MAX_VALUE) {
            owner.counter = 0;
        }
        owner.counter++;

        // Nothing is sent until initAnalytics has run. The log text is cut to 450 characters, so a
        // 1000-character message sends its first 450.
        if (Dharma.getInstance().getAresInit().analyticsOps != null) {
            Dharma.getInstance().getAresInit().analyticsOps.addExecuteEvent("000000000", new AnalyticsValue()
                    .put("tag", tag)
                    .put("sn", AnalyticsReporter2.getSn())
                    .put("device_id", QuaririaDeviceUtils.getDeviceId())
                    .put("guid", QuaririaDeviceUtils.getGUID())
                    .put("log", message.substring(0, Math.min(message.length(), 450)))
            );
        }
    }
}
