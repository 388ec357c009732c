/*
 * Starts the connector's BLE broadcast once random data verification reports a result; it is used
 * only for location type 4.
 */
package com.quariria.key.business;

import com.quariria.key.multi.MultiConnect;

class RandomDataCallback implements MultiConnect.GetRandomCallback {

    private VehicleConnector connector;

    RandomDataCallback(VehicleConnector connector) {
        this.connector = connector;
    }

    @Override public void onGetRandomResult() {
        connector.getBleController()
                .startBroadcast(connector.getVehicleId(), connector.broadcastListener);
    }
}
