package com.quariria.ares.analytics.model;

public class AMClickEvent {
}
