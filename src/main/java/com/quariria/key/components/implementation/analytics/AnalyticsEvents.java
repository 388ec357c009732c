package com.quariria.key.components.implementation.analytics;

public class AnalyticsEvents {
}
