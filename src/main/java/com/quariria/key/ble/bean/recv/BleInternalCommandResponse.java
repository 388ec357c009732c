/*
 * Keeps a copy of a reply payload as raw bytes, without decoding it, for callers to read through
 * getData.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;

@ProtocolInfo(fields = @ProtocolFields)
public class BleInternalCommandResponse extends BleBaseResponse {

    /**
     * Starts as an empty array, not null, and an empty payload leaves the previous contents in
     * place.
     */
    private byte[] data = new byte[0];

    @Override
    public void byte2proto(byte[] protoData, byte retainByte, String otherByte) throws BleFailure {
        int length = protoData.length;
        if (length > 0) {
            data = new byte[length];
            System.arraycopy(protoData, 0, data, 0, length);
        }
    }

    public byte[] getData() {
        return data;
    }

}
