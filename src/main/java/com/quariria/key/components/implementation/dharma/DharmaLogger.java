package com.quariria.key.components.implementation.dharma;

/**
 * What LogUtils forwards its debug, info, warn and error messages to.
 */
public interface DharmaLogger {
    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);
}
