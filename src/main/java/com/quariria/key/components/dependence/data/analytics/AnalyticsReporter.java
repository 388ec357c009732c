package com.quariria.key.components.dependence.data.analytics;

public class AnalyticsReporter {
}
