/*
 * Holds a notification received from the vehicle. byte2proto decrypts the raw frame with
 * KeyStorage.decodeFrame and keeps the plain bytes, which proto2byte hands back unchanged. The
 * caller's vehicle id is stored only when it is not empty. The annotation pairs the class with
 * BleVehicleControlResponse under 0x19.
 */
package com.quariria.key.ble.bean.send;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.util.TextUtils;

@ProtocolInfo(protocol = BleVehicleControlResponse.class, fields = @ProtocolFields(firstByte = 0x02, secondByte = 0x01, shortValue = 0x19))
public class BleNotificationResponse implements IBaseProtocol {

    private String vehicleId;
    private byte[] notificationData;

    public BleNotificationResponse() {
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public byte[] getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(byte[] notificationData) {
        this.notificationData = notificationData;
    }

    @Override
    public void byte2proto(byte[] expProtocol, byte frameCount, String vehicleId) {
        if (TextUtils.isNotEmpty(vehicleId)) {
            setVehicleId(vehicleId);
        }
        KeyStorage.init();
        // The vehicleId parameter, not the stored field, is passed to decodeFrame, so an empty id
        // still reaches the decoder.
        ApiResponse apiResponse = KeyStorage.decodeFrame(vehicleId, expProtocol, 2);
        if (apiResponse.isSuccess()) {
            setNotificationData((byte[]) apiResponse.getData());
        } else {
            LogUtils.e(BleNotificationResponse.class, ("节电模式数据解密失败：" + ByteTools.hexBytes2String(expProtocol)));
        }
    }

    @Override
    public byte[] proto2byte() {
        return notificationData;
    }

    @Override
    public String toString() {
        // Gson serialises both fields, so the decrypted bytes appear in the string as a JSON
        // number array.
        return new Gson().toJson(this);
    }
}
