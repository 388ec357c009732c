/*
 * Keeps the raw bytes of a received challenge reply as they arrive, with no decryption or parsing.
 * byte2proto copies the input into a fresh array, and setData and getData pass the array through
 * ByteTools.cloneBytes. proto2byte returns an empty array, so nothing is encoded for this type.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.ByteTools;

/**
 * 【响应】手机发给车辆的challenge信息
 */
@ProtocolInfo(fields = @ProtocolFields())
public class BleVehicleChallengeInfoResponse implements IBaseProtocol {

    private byte[] data = null;

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    public void setData(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) {
        // Null input keeps the earlier data; an empty array stores a zero-length array.
        if (rawBytes == null) {
            return;
        }
        data = new byte[rawBytes.length];
        System.arraycopy(rawBytes, 0, data, 0, data.length);
    }

    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }
}
