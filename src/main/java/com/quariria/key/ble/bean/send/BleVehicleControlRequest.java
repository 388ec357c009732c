/*
 * Wraps a vehicle command for sending over BLE. The constructor rejects bad input. proto2byte
 * passes the command's bytes to KeyStorage.buildRequest under command 0x11, which matches the
 * annotation's shortValue. getResendManager builds one cached BleResendManager whose spilt time is
 * derived from the command's timeout. Both fields are set only in the constructor.
 */
package com.quariria.key.ble.bean.send;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;

/**
 * 车辆控制请求
 */
@ProtocolInfo(
    protocol = BleVehicleControlResponse.class,
    fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x11)
)
public class BleVehicleControlRequest implements IBaseProtocol, IResendProtocol {

    private QuaririaVehicleCommand command;
    private String vehicleId;

    /**
     * Throws IllegalArgumentException when vehicleId is null or empty, command is null, or the
     * command's value is null or zero-length, so proto2byte always has a non-empty value to pass.
     */
    public BleVehicleControlRequest(String vehicleId, QuaririaVehicleCommand command) {
        if (TextUtils.isEmpty(vehicleId) || command == null || command.getValue() == null
            || command.getValue().length == 0) {
            throw new IllegalArgumentException("车控指令传参不合法");
        }
        this.vehicleId = vehicleId;
        this.command = command;
    }

    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) {
    }

    @Override
    public byte[] proto2byte() {
        // Returned unchanged if buildRequest fails, giving the caller an empty array.
        byte[] data = new byte[0];
        KeyStorage.init();
        ApiResponse<byte[]> resp = KeyStorage.buildRequest(vehicleId, command.getValue(), (short) 0x11);
        if (resp.isSuccess()) {
            data = resp.getData();
        }
        return data;
    }

    private BleResendManager resendManager = null;

    @Override
    public BleResendManager getResendManager() {

        if (resendManager != null) {
            return resendManager;
        }
        resendManager = new BleResendManager() {
            @Override
            
            public void receiveProto(BleWholeProtocol bleWholeProtocol, BleWholeProtocol res) {

            }
        };
        resendManager.setMaxResendCount(0);
        // A positive timeout is multiplied by 1000, so a timeout of 8 gives 8000. A zero or
        // negative timeout falls back to 12 * 1000 = 12000.
        resendManager.setSpiltTime(command.getTimeout() > 0 ? command.getTimeout() * 1000 : 12 * 1000);
        return resendManager;
    }

    @Override
    public String toString() {
        // Serializes this object's fields with Gson, so the output includes the vehicle id.
        return new Gson().toJson(this);
    }
}
