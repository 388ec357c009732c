/*
 * Stores the raw bytes of a received vehicle information reply without decrypting or parsing them.
 * byte2proto hands non-null input to setData, so storing always goes through ByteTools.cloneBytes,
 * as reading does through getData. vehicleId is set only through its setter, and byte2proto leaves
 * it unchanged. toString shows only data in hex, and proto2byte yields an empty array.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.tools.ByteTools;

/**
 * proto
 * 车辆返回的车辆信息
 */
@ProtocolInfo(fields = @ProtocolFields(
        firstByte = 0x01,
        shortValue = 0x0013))
public class BleVehicleInfoResponse implements IBaseProtocol {

    /**
     * Not filled by byte2proto; it holds only what a caller passes to setVehicleId.
     */
    private String vehicleId;

    private byte[] data = null;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    public void setData(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public String toString() {
        // vehicleId is left out of this text.
        return "BleVehicleInfoResponse{" +
                "data=" + ByteTools.hexBytes2String(data) +
                '}';
    }

    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) throws BleFailure {

        // Null input returns early and keeps any earlier data.
        if (rawBytes == null) {
            return;
        }
        setData(rawBytes);
    }

    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }
}
