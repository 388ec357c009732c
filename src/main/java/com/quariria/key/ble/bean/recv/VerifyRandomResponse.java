/*
 * Checks the reply to a random-value verification only for its size: byte2proto throws
 * BleFailure(302) when the payload is shorter than six bytes and otherwise accepts it without
 * storing anything, and proto2byte defers to the base class.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;

@ProtocolInfo(fields = @ProtocolFields())
public class VerifyRandomResponse extends BleBaseResponse {

    private int result = 0;

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {
        if (bytes.length < 6) {
            throw new BleFailure(302);
        }
    }

    @Override
    public byte[] proto2byte() {
        return super.proto2byte();
    }
}
