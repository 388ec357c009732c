/*
 * Sends a raw byte array with no KeyStorage step. setData and getData pass the bytes through
 * ByteTools.cloneBytes, while proto2byte returns the stored field itself. The annotation uses
 * ProtocolFields with its defaults.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleWriteRandomResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(protocol = BleWriteRandomResponse.class, fields = @ProtocolFields)
public class BleWriteRandomRequest implements IBaseProtocol {

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    public void setData(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    /**
     * Starts as a four-byte array, so proto2byte returns four bytes when setData is never called.
     */
    private byte[] data = new byte[4];

    public BleWriteRandomRequest(){
    }

    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) {

    }

    @Override
    public byte[] proto2byte() {
        return data;
    }

}
