/*
 * Decrypts a reply payload and marks the response with a fixed result code. byte2proto copies the
 * payload and passes it with otherByte to KeyStorage.getInstance().decrypt. On success it stores
 * the returned data and calls parseResult, which sets result to -13 whatever the decrypted bytes
 * hold. A failed decrypt, an exception or an empty payload only writes a log line and leaves data
 * and result as they were.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields)
public class BleInnerCustomCiphertextResponse extends BleBaseResponse {

    private static final String TAG = "BleInnerCustomCiphertextResponse";

    private byte[] data = null;
    private byte result = 0;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Returns the stored byte widened to long, so -13 stays -13.
     */
    @Override
    public long getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    @Override
    public void byte2proto(byte[] protoData, byte retainByte, String otherByte) throws BleFailure {
        int length = protoData.length;
        if (length > 0) {
            byte[] decryptData = new byte[length];
            System.arraycopy(protoData, 0, decryptData, 0, length);
            ApiResponse response;
            try {
                response = KeyStorage.getInstance().decrypt(otherByte, decryptData);
                if (response.isSuccess()) {
                    // The cast expects the decrypt call to return a byte array; any other type
                    // throws, the catch below logs it, and data is left unset.
                    setData((byte[]) response.getData());
                    LogUtils.e(TAG, "parse result success : " + ByteTools.hexBytes2String(getData()));
                    parseResult();
                } else {
                    LogUtils.e(TAG, "parse result failed ：" + response.toString());
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "parse result error : " + e.toString());
            }
        } else {
            LogUtils.e(TAG, "onReceivePack data is Empty");
        }
    }

    private void parseResult() {
        setResult((byte) -13);
    }

}
