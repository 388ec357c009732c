/*
 * Takes a reply payload as is and marks the response with a fixed result code. byte2proto copies
 * the payload into data and calls parseResult, which sets result to -13 whatever the bytes hold,
 * then logs the data as hex. Only an empty payload skips this: it logs an error and leaves data
 * and result unchanged.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields)
public class BleInnerCustomPlaintextResponse extends BleBaseResponse {

    private static final String TAG = "BleInnerCustomPlaintextResponse";

    private byte[] data = null;
    /**
     * byte2proto never sets this, so it stays 0 unless setAction is called.
     */
    private byte action = 0;
    private byte result = 0;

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

    @Override
    public void byte2proto(byte[] protoData, byte retainByte, String otherByte) throws BleFailure {
        int length = protoData.length;
        if (length > 0) {
            byte[] decryptData = new byte[length];
            System.arraycopy(protoData, 0, decryptData, 0, length);
            try {
                byte[] decrypt;
                decrypt = decryptData;
                setData(decrypt);
                parseResult();
            } catch (Exception e) {
                LogUtils.e(TAG, "parseResult err : " + ByteTools.hexBytes2String(decryptData));
            }
            // Logs the field data, not the local copy; the two are the same array once setData has
            // run.
            LogUtils.i(TAG, "parseResult data" + ByteTools.hexBytes2String(data));
        } else {
            LogUtils.e(TAG, "onReceivePack data is Empty");
        }
    }

    private void parseResult() {
        setResult((byte) -13);
    }

}
