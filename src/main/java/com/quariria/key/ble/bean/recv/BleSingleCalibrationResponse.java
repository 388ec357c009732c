/*
 * Decrypts a received reply and reduces it either to a one-byte result or to a hex string of
 * calibration data, depending on the plaintext length. byte2proto copies and decrypts the raw
 * bytes, stores the plaintext in data and calls parseResult. Unlike the sibling responses, it also
 * sets result on failure: to the decryption code when decryption fails and to 1 for empty input.
 * Exceptions during parsing are reported through onProtocolParseError.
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
@ProtocolInfo(fields = @ProtocolFields(secondByte = 0x01 ,shortValue = 0x0016))
public class BleSingleCalibrationResponse extends BleBaseResponse {


    private byte[] data = null;


    private byte action = 0x00 ;
    private byte result = 0x00 ;
    private byte reason = 0x00 ;

    /**
     * Starts as an empty string and is set only for a 39-byte plaintext.
     */
    private String calibrationData ="";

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

    public String getCalibrationData() {
        return calibrationData;
    }

    /**
     * Private, so only parseResult can set the calibration string.
     */
    private void setCalibrationData(String calibrationData) {
        this.calibrationData = calibrationData;
    }

    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) throws BleFailure {

        int length = rawBytes.length;
        if (length > 0) {
            byte[] bytes = new byte[length];
            System.arraycopy(rawBytes, 0, bytes, 0, length);

            // The third argument 1 is passed to KeyStorage.decrypt unchanged.
            ApiResponse apiResponse = KeyStorage.getInstance().decrypt(keyId,bytes,1);
            LogUtils.i(this, "data : BleSingleCalibrationResponse : " + apiResponse.isSuccess());
            if (apiResponse.isSuccess()) {
                try {
                    LogUtils.i("BleSingleCalibrationResponse","校准的结果解密是："+ByteTools.hexBytes2String((byte[]) apiResponse.getData()));
                    setData((byte[]) apiResponse.getData());
                    parseResult();
                } catch (Exception e) {
                    onProtocolParseError("parseResult error");
                }
            } else {
                onProtocolParseError("parseCmd not success");
                // The code is cast to byte, which keeps only its low eight bits, so a code of 257
                // is stored as 1.
                setResult((byte)apiResponse.getCode());
            }
        } else {
            LogUtils.e(this, "BleSingleCalibrationResponse onReceivePack data is Empty");
            onProtocolParseError("onReceivePack data is Empty");
            // An empty reply is given result 1, so callers checking getResult see it as a non-zero
            // status.
            setResult((byte)0x1);
        }
    }

    /**
     * Two plaintext lengths are recognised, and any other length leaves result and calibrationData
     * as they were.
     */
    private void parseResult(){
        // A single byte is taken as the status itself.
        if (getData().length ==1){
            setResult(getData()[0]);
        }
        // A 39-byte plaintext counts as success: result becomes 0 and calibrationData holds the
        // whole plaintext as a hex string.
        if (getData().length == 39){
            setResult((byte)0x00);
            setCalibrationData(ByteTools.hexBytes2String(getData()));
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
