package com.quariria.key.ble.session;

/**
 * The state of one authenticated BLE session; reset when the link drops.
 */
public class BleSession {
    private volatile boolean authenticated;

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void reset() {
        authenticated = false;
    }
}
