/*
 * Base class whose event methods all have empty bodies. An app subclass overrides only the events
 * it needs, and the rest do nothing. The connection package's holder uses a plain instance of this
 * class as its fallback when no listener is set.
 */
package com.quariria.key.listener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Connection events of the key SDK; the app overrides the ones it needs.
 */
public class QuaririaConnectVehicleListener {

    public void onConnectVehicleSuccess(String vehicleId) {
    }

    public void onFailToConnectVehicle(String vehicleId, int errorCode) {
    }

    public void onDisconnectVehicle(String vehicleId, int errorCode) {
    }

    public void onReceiveVehicleStatusData(String vehicleId, byte[] data) {
    }

    public void onReceiveVehicleInfo(String vehicleId, HashMap<String, Object> info) {
    }

    public void onReceiveVehicleWarning(String vehicleId, ArrayList<Integer> warnings) {
    }

    public void onEnterPowerSafeMode(String vehicleId, boolean powerOn) {
    }

    public void onReceiveOtaData(String vehicleId, byte[] data) {
    }
}
