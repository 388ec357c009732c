package com.quariria.key.listener;

import com.quariria.key.config.log.QuaririaLogLevel;

/**
 * The SDK's common listener: its log lines, and the news that a vehicle's key should be updated.
 */
public interface QuaririaSecureKeyListener {
    void onReceiveLog(String log, QuaririaLogLevel logLevel);

    void shouldUpdateSecureKey(String vehicleId);
}
