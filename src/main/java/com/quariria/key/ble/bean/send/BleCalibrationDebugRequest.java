/*
 * Sends a fixed four-byte payload whose last byte reflects the enable flag. There is no resend
 * handling, and byte2proto does nothing.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleCalibrationDebugResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;

@ProtocolInfo(protocol = BleCalibrationDebugResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x26))
public class BleCalibrationDebugRequest implements IBaseProtocol {
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The field is public, so it can be set directly as well as through setEnable.
     */
    public boolean enable;
    @Override
    public byte[] proto2byte() {
        // Uses the same 01 00 length header form that AuthCodeRequest builds, here with length 1.
        // Enabled gives 01 00 01 01; disabled gives 01 00 01 00.
        return new byte[]{1, 0, 1, (byte) (isEnable() ? 1 : 0)};
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) {

    }
}
