package com.quariria.key.business.bean;

/**
 * Where the phone is held during a single-module calibration step.
 */
public enum QuaririaCalibrateLocation {
    DRIVER_SEAT_BEFORE_CHEST,
    ON_ARM_REST_BOX,
    ON_CENTER_CONSOLE,
    ON_PASSENGER_SEAT
}
