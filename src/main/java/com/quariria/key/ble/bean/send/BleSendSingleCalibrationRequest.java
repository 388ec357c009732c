/*
 * Wraps single-module calibration parameters in a tag-length-value block and encrypts it with
 * KeyStorage under the vehicle id and frame type 0x11. The block is tag 0x54, one length byte,
 * then the parameters. setParam supplies both values; without it the parameters count as empty,
 * giving 54 00. byte2proto does nothing.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleSendSingleCalibrationResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(protocol = BleSendSingleCalibrationResponse.class, fields = @ProtocolFields(secondByte = 0x01))
public class BleSendSingleCalibrationRequest implements IBaseProtocol {

    private String vehicleId;
    private byte[] calParam;

    public void setParam(String vehicleId, byte[] params) {
        this.vehicleId = vehicleId;
        this.calParam = params;
    }

    private String getVin() {
        return vehicleId;
    }

    @Override
    public void byte2proto(byte[] expProtocol, byte frameCount, String vehicleId) {

    }

    @Override
    public byte[] proto2byte() {
        int paramsLen = 0;
        if (null != calParam) {
            paramsLen = calParam.length;
        }
        byte[] needSendByte = new byte[paramsLen + 2];
        needSendByte[0] = 0x54;
        // The length is cast to one byte, so it is exact only for up to 255 parameter bytes. For
        // example, six bytes give 54 06 followed by the six bytes.
        needSendByte[1] = (byte)paramsLen;
        if (null != calParam) {
            System.arraycopy(calParam, 0, needSendByte, 2, calParam.length);
        }
        LogUtils.i(this, ("BleSendSingleCalibrationRequest " + ByteTools.hexBytes2String(needSendByte)));
        KeyStorage.init();
        ApiResponse apiResponse = KeyStorage.encodeFrame(getVin(), needSendByte, (short) 0x11);
        // If encoding fails, an empty array is returned rather than null.
        byte[] retData = new byte[0];
        if (apiResponse.isSuccess()) {
            retData = (byte[]) apiResponse.getData();
        }
        return retData;
    }

}
