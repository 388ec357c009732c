/*
 * Reply type whose bytes are ignored: byte2proto does nothing and proto2byte returns an empty
 * array, so only its ProtocolInfo annotation with secondByte 0x01 defines it.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;

/**
 * 【响应】上传日志
 */
@ProtocolInfo(fields = @ProtocolFields(secondByte = 0x01))
public class BleUploadLogResponse implements IBaseProtocol {

    @Override
    public void byte2proto(byte[] bytes, byte cmd, String keyId) {

    }

    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }
}
