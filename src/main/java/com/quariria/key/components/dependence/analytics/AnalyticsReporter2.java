package com.quariria.key.components.dependence.analytics;

public class AnalyticsReporter2 {
}
