package com.quariria.key.config.log;

/**
 * Log levels, ordered like LogUtils' LEVEL_ constants: a message is dropped when its level is below
 * the configured level's value.
 */
public enum QuaririaLogLevel {
    QuaririaLogLevelAll(1),
    QuaririaLogLevelDebug(3),
    QuaririaLogLevelNormal(4),
    QuaririaLogLevelWarning(5),
    QuaririaLogLevelError(6);

    private final int value;

    QuaririaLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
