// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: result of a
// vehicle command.
package cn.com.digikey.skc.listener;

import cn.com.digikey.skc.entity.DSPSDKVehicleCommandResponse;

public class DSPSDKSendVehicleCommandListener {
    public void onSendVehicleCommand(DSPSDKVehicleCommandResponse response, int errorCode) {
    }
}
