/*
 * Accepts the reply to a random-value write without decoding it: byte2proto only logs the payload
 * length, and toString serializes the object's fields to JSON with Gson.
 */
package com.quariria.key.ble.bean.recv;

import com.google.gson.Gson;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;

@ProtocolInfo(fields = @ProtocolFields())
public class BleWriteRandomResponse extends BleBaseResponse {
    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {
        // Nothing is stored, so the object carries no payload afterwards.
        LogUtils.i(this, "BleWriteRandomResponse : dataLen : " + bytes.length);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
