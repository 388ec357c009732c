/*
 * Stores the connect time, where zero means not connected: marking records the current time and
 * clearing writes zero.
 */
package com.quariria.key.ble;

/**
 * Whether a key link is up, and since when.
 */
public class BleStateHolder {
    private static final BleStateHolder instance = new BleStateHolder();
    /**
     * Volatile, so a change made on one thread is seen by isConnected on another.
     */
    private volatile long connectedSince;

    public static BleStateHolder getInstance() {
        return instance;
    }

    public void markConnected() {
        connectedSince = System.currentTimeMillis();
    }

    public void clearConnectState() {
        connectedSince = 0L;
    }

    public boolean isConnected() {
        return connectedSince > 0L;
    }
}
