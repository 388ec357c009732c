package com.quariria.key.components.implementation.dharma;

/**
 * A log sink with one method per level. Warnings have no method of their own and go to logInfo.
 */
public interface DharmaLog extends DharmaLogger {
    void logVerbose(String tag, String msg);

    void logDebug(String tag, String msg);

    void logInfo(String tag, String msg);

    void logError(String tag, String msg);

    @Override
    default void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    @Override
    default void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    @Override
    default void warn(String tag, String msg) {
        logInfo(tag, msg);
    }

    @Override
    default void error(String tag, String msg) {
        logError(tag, msg);
    }
}
