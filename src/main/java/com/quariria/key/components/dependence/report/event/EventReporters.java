package com.quariria.key.components.dependence.report.event;

public class EventReporters {
}
