/*
 * Carries one OTA payload to the main thread, where run hands the vehicle id and bytes to the
 * registered OTA listener.
 */
package com.quariria.key.business;

import com.quariria.key.listener.ConnectionListenerHolder;

class OtaDataRunnable implements Runnable {

    private String vehicleId;
    private byte[] data;

    OtaDataRunnable(String vehicleId, byte[] data) {
        this.vehicleId = vehicleId;
        this.data = data;
    }

    @Override public void run() {
        ConnectionListenerHolder.getInstance().getOtaListener().onReceiveOtaData(vehicleId, data);
    }
}
