/*
 * Keeps a received payload unchanged: byte2proto copies the incoming bytes into a private array,
 * and getData hands out a fresh copy through ByteTools.cloneBytes, so callers never share the
 * stored array.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields())
public class BleVehicleUDPPlaintextResponse implements IBaseProtocol {
    private byte[] data = null;

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) {
        // A null payload leaves data as null and throws nothing.
        if (bytes == null) {
            return;
        }
        this.data = new byte[bytes.length];
        System.arraycopy(bytes, 0, this.data, 0, this.data.length);
    }

    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }
}
