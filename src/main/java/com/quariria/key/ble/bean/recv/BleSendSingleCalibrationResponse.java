/*
 * Decrypts a received reply with KeyStorage.decryptResponse and reads action and result from fixed
 * byte positions. byte2proto copies the raw bytes, decrypts them, assigns the plaintext to data
 * and then runs parseResult inside a try, so a short plaintext becomes a parse error. Empty input
 * and failed decryption are reported through onProtocolParseError as well. reason is always reset
 * to zero by a successful parse.
 */
package com.quariria.key.ble.bean.recv;

import com.google.gson.Gson;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;

/**
 * 返回的车辆校准数据
 */
@ProtocolInfo(fields = @ProtocolFields())
public class BleSendSingleCalibrationResponse extends BleBaseResponse {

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

    @Override
    public long getResult() {
        // Widening the byte to long makes values from 0x80 upward negative.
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

        int length = rawBytes.length;
        if (length > 0) {
            byte[] bytes = new byte[length];
            System.arraycopy(rawBytes, 0, bytes, 0, length);

            ApiResponse apiResponse = KeyStorage.getInstance().decryptResponse(keyId, bytes);
            LogUtils.i(this, "data : BleSendSingleCalibrationResponse : " + apiResponse.isSuccess());
        if (apiResponse.isSuccess()) {
            // data is assigned directly here, outside the try, and parseResult reads it back
            // through getData.
            data = (byte[]) apiResponse.getData();
            try {
                parseResult();
            } catch (Exception e) {
                onProtocolParseError("parseResult error");
            }
        } else {
            onProtocolParseError("parseCmd not success");
        }
    } else {
        LogUtils.e(this, "BleSendSingleCalibrationResponse onReceivePack data is Empty");
        onProtocolParseError("onReceivePack data is Empty");
    }
}

    /**
     * 从解密后的数据中取出 action 与 result
     *
     */
    private void parseResult() {
        // Byte 0 is the action and byte 2 the result, with byte 1 skipped. A plaintext of 01 xx 03
        // gives action 1 and result 3. Fewer than three bytes throws, and byte2proto turns that
        // into a parse error.
        setAction(getData()[0x00]);
        setResult(getData()[2]);
        setReason((byte) 0x00);
    }



    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
