/*
 * Response type whose bytes are not kept: byte2proto reads the input but stores nothing in any
 * field, so an instance carries no state beyond BleBaseResponse. Empty input is accepted without
 * raising a parse error.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;

/**
 * 设置车辆时间
 */
@ProtocolInfo(fields = @ProtocolFields())
public class BleSetRTCResponse extends BleBaseResponse {
    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) throws BleFailure {
        int length = rawBytes.length;
        byte[] bytes = null;
        if (length > 0) {
            bytes = new byte[length];
            System.arraycopy(rawBytes, 0, bytes, 0, length);
        }
    }

}
