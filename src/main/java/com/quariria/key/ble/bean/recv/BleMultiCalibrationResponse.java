/*
 * Holds the decrypted payload of a received response. byte2proto copies the incoming bytes,
 * decrypts them through KeyStorage under the caller's keyId and stores the plaintext in data
 * without parsing it further. Empty input and failed decryption are each reported through
 * onProtocolParseError from the base response. action, result and reason change only through their
 * setters, so after byte2proto they keep their zero defaults unless a caller sets them.
 */
package com.quariria.key.ble.bean.recv;

import com.google.gson.Gson;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

/**
 * 返回的车辆校准数据
 */
@ProtocolInfo(fields = @ProtocolFields())
public class BleMultiCalibrationResponse extends BleBaseResponse {


    private byte[] data = null;


    private byte action = 0x00 ;
    private byte result = 0x00 ;
    private byte reason = 0x00 ;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    /**
     * result is stored as a byte and widened to long here, so a stored 0xFF reads back as -1.
     */
    @Override
    public long getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public byte getReason() {
        return reason;
    }

    public void setReason(byte reason) {
        this.reason = reason;
    }

    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) throws BleFailure {

        // Empty input is reported as a parse error and leaves data null.
        int length = rawBytes.length;
        if (length > 0) {
            byte[] bytes = new byte[length];
            System.arraycopy(rawBytes, 0, bytes, 0, length);

            ApiResponse apiResponse = KeyStorage.getInstance().decrypt(keyId,bytes,1);
            LogUtils.i(this, "data : BleMultiCalibrationResponse : " + apiResponse.isSuccess());
            if (apiResponse.isSuccess()) {
                try {
                    LogUtils.i("BleMultiCalibration","标定数据结果："+ByteTools.hexBytes2String((byte[]) apiResponse.getData()));
                    // The cast and the hex logging above sit inside the try, so a payload that is
                    // not a byte array ends as a parse error instead of an escaping exception.
                    setData((byte[]) apiResponse.getData());
                } catch (Exception e) {
                    onProtocolParseError("parseResult error");
                }
            } else {
                onProtocolParseError("parseCmd not success");
            }
        } else {
            LogUtils.e(this, "BleMultiCalibrationResponse onReceivePack data is Empty");
            onProtocolParseError("onReceivePack data is Empty");
        }
    }



    /**
     * Gson serializes every field by reflection, the whole data array included, so the output
     * grows with the payload.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
