package com.quariria.key.components.dependence.analytics.report;

public class AnalyticsReporter {
}
