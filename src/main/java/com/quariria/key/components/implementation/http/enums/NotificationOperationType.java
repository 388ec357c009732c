package com.quariria.key.components.implementation.http.enums;

/**
 * Key state changes the SDK reports to the key server.
 */
public enum NotificationOperationType {
    INSTALLINMOBILE,
    INSTALLINVEHICLE,
    DEACTIVEINMOBILE,
    DEACTIVEINVEHICLE
}
