/*
 * Reply type whose content is ignored: byte2proto does nothing and proto2byte yields an empty
 * array, so its only content is the ProtocolInfo annotation with secondByte 0x01.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;

/**
 * 【响应】上传校验值
 */
@ProtocolInfo(fields = @ProtocolFields(secondByte = 0x01))
public class BleUploadCalibrationResponse implements IBaseProtocol {

    @Override
    public void byte2proto(byte[] bytes, byte cmd, String keyId) {

    }

    @Override
    public byte[] proto2byte() {
        return new byte[0];
    }
}
