package com.quariria.key.ble.bean.recv;

import com.quariria.key.components.dependence.ble.error.BleFailure;

/**
 * A debug log record the vehicle pushes: level byte, length byte, message.
 */
public class BleDebugInfoResponse extends BleBaseResponse {
    private byte[] data;

    @Override
    public void byte2proto(byte[] value, byte code, String ver) throws BleFailure {
        data = value;
    }

    public byte[] getData() {
        return data;
    }
}
