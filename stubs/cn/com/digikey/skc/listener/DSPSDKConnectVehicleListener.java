// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: connection
// events of the key vehicles; override what you need.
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

    public void onReceiveVehicleInfo(String ecuId, HashMap<String, Object> infoMap) {
    }

    public void onReceiveVehicleStatusData(String ecuId, byte[] data) {
    }

    public void onReceiveVehicleWarning(String ecuId, List<Integer> warnings) {
    }

    public void onEnterPowerSafeMode(String ecuId, boolean inSafeMode) {
    }

    public void onReceiveCalibrationRequest(String ecuId) {
    }

    public void onReceiveDataFromPeripheral(String ecuId, byte[] data) {
    }
}
