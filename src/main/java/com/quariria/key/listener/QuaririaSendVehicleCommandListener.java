/*
 * Callback that receives a vehicle command's response together with an integer result code.
 */
package com.quariria.key.listener;

import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;

public interface QuaririaSendVehicleCommandListener {
    void onSendVehicleCommand(QuaririaVehicleCommandResponse response, int resultCode);
}
