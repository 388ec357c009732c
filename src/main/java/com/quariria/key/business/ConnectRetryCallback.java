/*
 * Runs when a scheduled retry timer fires. It clears the owner's reconnectTimer so another retry
 * can be scheduled, then reports the stored exception through onConnectFailed.
 */
package com.quariria.key.business;

import com.quariria.key.exception.QuaririaException;

class ConnectRetryCallback implements TimeoutThread.Callback2 {

    private VehicleConnector owner;
    private QuaririaException exception;

    ConnectRetryCallback(VehicleConnector owner, QuaririaException exception) {
        this.owner = owner;
        this.exception = exception;
    }

    @Override public void onTimeout() {
        owner.reconnectTimer = null;
        owner.onConnectFailed(exception);
    }
}
