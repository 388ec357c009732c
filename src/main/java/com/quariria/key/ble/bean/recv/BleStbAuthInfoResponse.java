/*
 * Keeps the raw bytes of a received authentication reply without decrypting or parsing them.
 * byte2proto copies the input into a new array, while setData and getData pass the array through
 * ByteTools.cloneBytes. proto2byte yields an empty array, so this type contributes nothing when
 * serialized for sending.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.ByteTools;

/**
 * Stb发给蓝牙模块的认证信息-响应
 */
@ProtocolInfo(fields = @ProtocolFields())
public class BleStbAuthInfoResponse implements IBaseProtocol {
    private byte[] data = null;

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    public void setData(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) {
        // Null input leaves any previously stored data in place, while an empty array replaces it
        // with a zero-length array.
        if (rawBytes == null) {
            return;
        }
        data = new byte[rawBytes.length];
        System.arraycopy(rawBytes, 0, data, 0, data.length);
    }

    @Override
    public byte[] proto2byte() {
        // Nothing is encoded for this response.
        return new byte[0];
    }
}
