/*
 * Decrypts a received reply with KeyStorage.decryptResponse and takes a status out of fixed
 * positions in the plaintext. byte2proto copies the raw bytes, decrypts them, stores the plaintext
 * in data and then calls parseResult to fill action and result. Empty input, failed decryption and
 * any exception during parsing are each reported through onProtocolParseError.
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
public class BleSendMultiCalibrationResponse extends BleBaseResponse {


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
        // The byte result is widened to long, so values from 0x80 upward come back negative.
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

            // decryptResponse is used here, not the decrypt call with an extra argument that some
            // sibling responses use.
            ApiResponse apiResponse = KeyStorage.getInstance().decryptResponse(keyId, bytes);
            LogUtils.i(this, "data : BleSendMultiCalibrationResponse parseCmd : " + apiResponse.isSuccess());
            if (apiResponse.isSuccess()) {
                try {
                    setData((byte[]) apiResponse.getData());
                    // parseResult reads data through getData, so setData has to come first.
                    parseResult();
                } catch (Exception e) {
                    onProtocolParseError("parseResult error");
                }
            } else {
                onProtocolParseError("parseCmd not success");
            }
        } else {
            LogUtils.e(this, "BleSendMultiCalibrationResponse onReceivePack data is Empty");
            onProtocolParseError("onReceivePack data is Empty");
        }
    }

    /**
     * 从解密后的数据中取出 action 与 result
     *
     */
    private void parseResult() {
        // Byte 0 becomes action and byte 2 becomes result, and byte 1 is not read. For example, a
        // plaintext of 05 xx 00 gives action 5 and result 0. A plaintext shorter than three bytes
        // throws here and is reported as a parse error by byte2proto.
        setAction(getData()[0x00]);
        setResult(getData()[2]);
        // reason is reset to zero on every parse, so a value set earlier does not survive a new
        // reply.
        setReason((byte) 0x00);
    }



    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
