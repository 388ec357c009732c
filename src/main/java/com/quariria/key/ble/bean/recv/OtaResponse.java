/*
 * Stands for the reply to an OTA request, registered by its ProtocolInfo annotation with first
 * byte 0x01, second byte 0x01 and short value 0x001A. byte2proto only logs the payload as hex at
 * debug level, and toString renders the object as JSON through Gson.
 */
package com.quariria.key.ble.bean.recv;

import com.google.gson.Gson;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields(firstByte = 0x01, secondByte = 0x01, shortValue = 0x001A))
public class OtaResponse extends BleBaseResponse {

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {
        LogUtils.d(OtaResponse.class, "请求OTA响应数据：" + ByteTools.hexBytes2String(bytes));
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
