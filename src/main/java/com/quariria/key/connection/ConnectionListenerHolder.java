package com.quariria.key.connection;

import com.quariria.key.listener.QuaririaConnectVehicleListener;

/**
 * Holds the one connection listener the app (or the OTA flow) registered; without one, events go
 * to a listener that ignores them.
 */
public class ConnectionListenerHolder {
    private static final ConnectionListenerHolder instance = new ConnectionListenerHolder();
    private static final QuaririaConnectVehicleListener NONE = new QuaririaConnectVehicleListener();

    private volatile QuaririaConnectVehicleListener listener;

    public static ConnectionListenerHolder getInstance() {
        return instance;
    }

    public void setListener(QuaririaConnectVehicleListener listener) {
        this.listener = listener;
    }

    public QuaririaConnectVehicleListener getListener() {
        QuaririaConnectVehicleListener l = listener;
        return l == null ? NONE : l;
    }
}
