/*
 * Decodes the reply to a vehicle log-level request, registered under short value 0x0022.
 * byte2proto copies a non-empty payload into data and then sets result to -13 through parseResult,
 * and getResult reports that value widened to long.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;

@ProtocolInfo(fields = @ProtocolFields(shortValue = 0x0022))
public class VehicleLogLevelResponse extends BleBaseResponse {

    private final static String TAG = "VehicleLogLevelResponse";
    private byte[] data = null; //数据部分
    private byte result = 0; //解析结果

    public byte[] getData() {
        // Returns the stored array itself rather than a copy, so callers share it with this
        // object.
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public long getResult() {
        return this.result;
    }

    public void setResult(byte paramByte) {
        this.result = paramByte;
    }

    @Override
    public void byte2proto(byte[] realData, byte error, String uuid) throws BleFailure {
        int length = realData.length;
        if (length > 0) {
            data = new byte[length];
            System.arraycopy(realData, 0, data, 0, data.length);
            parseResult();
        } else {
            // An empty payload is only logged; data and result keep their previous values.
            LogUtils.e(TAG, "onReceivePack data is Empty");
        }
    }

    private void parseResult() {
        setResult((byte) -13);
    }

}
