/*
 * Logging contract taking a java.util.logging level, a message and an optional throwable.
 */
package com.module.communication.logger;

import java.util.logging.Level;

public interface Logger {
    void log(Level level, String msg);

    void log(Level level, String msg, Throwable th);
}
