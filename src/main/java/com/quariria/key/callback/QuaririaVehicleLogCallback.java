/*
 * Receives vehicle log text on three separate channels, one method for each.
 */
package com.quariria.key.callback;

public interface QuaririaVehicleLogCallback {
    void onBleDebugLogReceived(String log);

    void onAppletDebugLogReceived(String log);

    void onKeyNodeLogReceived(String log);
}
