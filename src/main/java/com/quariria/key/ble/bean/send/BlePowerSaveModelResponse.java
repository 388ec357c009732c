/*
 * Keeps the power-save data frame received from the vehicle. byte2proto stores the incoming bytes
 * as they are, with no decryption, and proto2byte returns that same array. A non-empty vehicle id
 * is recorded. Null or empty input leaves the stored data unchanged and only logs an error. The
 * class shares its paired response class with BleNotificationResponse but uses 0x29.
 */
package com.quariria.key.ble.bean.send;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.util.TextUtils;

/**
 * @Description: 节电数据--ble--> sdk应答
 */
@ProtocolInfo(protocol = BleVehicleControlResponse.class, fields = @ProtocolFields(firstByte = 0x02, secondByte = 0x01, shortValue = 0x29))
public class BlePowerSaveModelResponse implements IBaseProtocol {

    private String vehicleId;
    private byte[] notificationData;

    public BlePowerSaveModelResponse() {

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
        // Null and zero-length frames both take the error branch.
        if (null != expProtocol && expProtocol.length > 0) {
            LogUtils.i(BlePowerSaveModelResponse.class, ("收到的节电数据是："+ByteTools.hexBytes2String(expProtocol)));
            // The array reference is kept without copying, so later changes the caller makes to
            // the same array show up here and in proto2byte.
            setNotificationData(expProtocol);
        } else {
            LogUtils.e(BlePowerSaveModelResponse.class, ("节电模式数据解密失败：" + ByteTools.hexBytes2String(expProtocol)));
        }
    }

    @Override
    public byte[] proto2byte() {
        return notificationData;
    }

    @Override
    public String toString() {
        // The Gson output includes notificationData as a numeric array.
        return new Gson().toJson(this);
    }
}
