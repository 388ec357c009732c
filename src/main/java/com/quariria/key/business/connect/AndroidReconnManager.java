package com.quariria.key.business.connect;

/**
 * The vehicle connectors, as VehicleConnectManager holds them.
 */
final class AndroidReconnManager {

    static VehicleConnectManager getInstance() {
        return VehicleConnectManager.getInstance();
    }
}
