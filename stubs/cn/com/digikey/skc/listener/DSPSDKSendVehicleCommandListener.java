// Stand-in for the DigiKey SDK's DSPSDKSendVehicleCommandListener: a command's outcome.
package cn.com.digikey.skc.listener;

import cn.com.digikey.skc.entity.DSPSDKVehicleCommandResponse;

public class DSPSDKSendVehicleCommandListener {
    public void onSendVehicleCommand(DSPSDKVehicleCommandResponse response, int errorCode) {
    }
}
