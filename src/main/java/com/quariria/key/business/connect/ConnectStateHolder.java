/*
 * Keeps one process-wide connected flag in the shared instance; the field is volatile so a value
 * set on one thread is seen by every other.
 */
package com.quariria.key.business.connect;

public class ConnectStateHolder {
    private static final ConnectStateHolder instance = new ConnectStateHolder();
    private volatile boolean connected;

    public static ConnectStateHolder getInstance() {
        return instance;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
