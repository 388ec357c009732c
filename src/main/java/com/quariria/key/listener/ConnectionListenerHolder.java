/*
 * A second holder with the same simple name that keeps no state of its own. All three getters read
 * the listener stored in the connection package's holder, so the listener set there is what every
 * caller here receives.
 */
package com.quariria.key.listener;

import com.quariria.key.listener.QuaririaConnectVehicleListener;

/**
 * Reads the listener registered in com.quariria.key.connection.ConnectionListenerHolder.
 */
public class ConnectionListenerHolder {
    private static final ConnectionListenerHolder instance = new ConnectionListenerHolder();

    public static ConnectionListenerHolder getInstance() {
        return instance;
    }

    public QuaririaConnectVehicleListener getListener() {
        return com.quariria.key.connection.ConnectionListenerHolder.getInstance().getListener();
    }

    public QuaririaConnectVehicleListener getConnectionListener() {
        return getListener();
    }

    public QuaririaConnectVehicleListener getOtaListener() {
        return getListener();
    }
}
