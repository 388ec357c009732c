package com.quariria.key.ble.bean.recv;

import com.quariria.key.components.dependence.ble.error.BleFailure;

import java.util.Arrays;

/**
 * The vehicle's answer to the auth-code random request. Body: power-save flag (1 byte), auth-code
 * needed flag (1 byte), then the random data the auth code is made from.
 */
public class AuthCodeRandomResponse extends BleBaseResponse {
    private boolean powerModel;
    private boolean needAuthCode;
    private byte[] randomData;

    @Override
    public void byte2proto(byte[] value, byte code, String ver) throws BleFailure {
        byte[] body = bodySegment(value);
        if (body.length < 2) {
            throw new BleFailure(302);
        }
        powerModel = body[0] == 1;
        needAuthCode = body[1] == 1;
        randomData = Arrays.copyOfRange(body, 2, body.length);
    }

    public boolean isPowerModel() {
        return powerModel;
    }

    public boolean isNeedAuthCode() {
        return needAuthCode;
    }

    public byte[] getRandomData() {
        return randomData;
    }
}
