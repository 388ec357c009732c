/*
 * Keeps the ciphertext bytes of a received UDP reply as they arrive, without decrypting them here.
 * byte2proto is the only way to fill data, since there is no setter, and it copies the input into
 * a fresh array. getData returns it through ByteTools.cloneBytes, and proto2byte yields an empty
 * array.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.ByteTools;

/**
 * 车辆发给手机的UDP密文
 */
@ProtocolInfo(fields = @ProtocolFields())
public class BleVehicleUDPCiphertextResponse implements IBaseProtocol {
    private byte[] data = null;


    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) {
        // Null input keeps the earlier ciphertext, or null if none was received.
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
