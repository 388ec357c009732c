package com.quariria.key.ble.bean.recv;

import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.tools.ByteTools;

import java.util.Arrays;

/**
 * The vehicle's RTC challenge: a 16-byte random, then its current time as ASCII digits. Both are
 * kept as hex text.
 */
public class BleGetRTCRandomResponse extends BleBaseResponse {
    private static final int RANDOM_LENGTH = 16;
    private boolean success;
    private String random;
    private String time;

    @Override
    public void byte2proto(byte[] value, byte code, String ver) throws BleFailure {
        success = value != null && value.length > RANDOM_LENGTH;
        if (success) {
            random = ByteTools.hexBytes2String(Arrays.copyOfRange(value, 0, RANDOM_LENGTH));
            time = ByteTools.hexBytes2String(Arrays.copyOfRange(value, RANDOM_LENGTH, value.length));
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRandom() {
        return random;
    }

    public String getTime() {
        return time;
    }
}
