// Stand-in for the DigiKey SDK's DSPSDKConnectVehicleListener: connection events, each empty until overridden.
package cn.com.digikey.skc.listener;

import java.util.HashMap;
import java.util.List;

public class DSPSDKConnectVehicleListener {
    public void onConnectVehicleSuccess(String ecuId) {
    }

    public void onFailToConnectVehicle(String ecuId, int errorCode) {
    }

    public void onDisconnectVehicle(String ecuId, int errorCode) {
    }

    public void onEnterPowerSafeMode(String ecuId, boolean isInSafeMode) {
    }

    public void onReceiveCalibrationRequest(String ecuId) {
    }

    public void onReceiveDataFromPeripheral(String ecuId, byte[] data) {
    }

    public void onReceiveVehicleInfo(String ecuId, HashMap<String, Object> info) {
    }

    public void onReceiveVehicleStatusData(String ecuId, byte[] data) {
    }

    public void onReceiveVehicleWarning(String ecuId, List<Integer> warnings) {
    }
}
