/*
 * Receives whether the BLE advertisement started successfully.
 */
package com.quariria.key.ble.broadcast;

public abstract class BroadcastStateListener {

    public abstract void onBroadcastStarted(boolean isSuccess);
}
