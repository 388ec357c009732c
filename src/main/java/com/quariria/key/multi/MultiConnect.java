package com.quariria.key.multi;

/**
 * The extra BLE modules of a vehicle with several positioning modules (location type 4).
 */
public interface MultiConnect {

    void verifyRandomData(String vehicleId, GetRandomCallback callback);

    void disConnect();

    interface GetRandomCallback {
        void onGetRandomResult();
    }
}
