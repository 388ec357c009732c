/*
 * Decodes the reply carrying a connection ID, registered under short value 0x0021 in its
 * ProtocolInfo annotation. byte2proto copies the payload into data. When the error byte is 0, it
 * also pushes the first payload byte into the shared CommandConfig singleton as its state.
 * parseResult then fixes result at -13, which getResult reports.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.CommandConfig;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields(shortValue = 0x0021))
public class ConnectionIdResponse extends BleBaseResponse {

    private final static String TAG = "ConnectionIdResponse";
    private byte[] data = null; //数据部分
    private byte result = 0; //解析结果

    public byte[] getData() {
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
            LogUtils.i(TAG, "获取connectionId数据：" + ByteTools.hexBytes2String(realData) + ", error = " + error);
            // Only a zero error byte updates the shared state; the copy into data and the result
            // still happen for any error value.
            if (0 == error) {
                CommandConfig.getInstance().setState(realData[0]);
            }
            parseResult();
        } else {
            LogUtils.e(TAG, "onReceivePack data is Empty");
        }
    }

    private void parseResult() {
        setResult((byte) -13);
    }
}
