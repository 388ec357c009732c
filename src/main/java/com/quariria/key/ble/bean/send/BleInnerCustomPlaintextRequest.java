/*
 * Sends the caller's bytes unchanged, replacing null with a single zero byte. toString renders the
 * object as JSON with Gson, and byte2proto does nothing.
 */
package com.quariria.key.ble.bean.send;

import com.google.gson.Gson;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleInnerCustomPlaintextResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;

/**
 * 通用透传明文请求 不加密，直接将十六进制数组发出
 *
 */
@ProtocolInfo(protocol = BleInnerCustomPlaintextResponse.class, fields = @ProtocolFields())
public class BleInnerCustomPlaintextRequest implements IBaseProtocol {
    public BleInnerCustomPlaintextRequest(byte[]data) {
        // The reference is kept as given, so changes the caller makes before sending appear in the
        // payload.
        this.data = data;
    }
    private byte[] data;
    @Override
    public byte[] proto2byte() {
        //原样返回传入的十六进制数组
        if (data == null) {
            data = new byte[]{0};
        }
        return data;
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) {

    }

    @Override
    public String toString() {
        // Gson writes the private data field as a JSON array of numbers, for example
        // {"data":[1,2]}.
        return new Gson().toJson(this);
    }

}
