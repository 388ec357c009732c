package com.quariria.key.ble.bean.recv;

import com.quariria.key.components.dependence.ble.error.BleFailure;

/**
 * The vehicle's verdict on the auth code sent: body byte 0 is 1 when it passed.
 */
public class AuthCodeResponse extends BleBaseResponse {
    private boolean pass;

    @Override
    public void byte2proto(byte[] value, byte code, String ver) throws BleFailure {
        byte[] body = bodySegment(value);
        pass = body.length > 0 && body[0] == 1;
    }

    public boolean isPass() {
        return pass;
    }
}
