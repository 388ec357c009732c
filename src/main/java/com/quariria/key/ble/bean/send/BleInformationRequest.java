/*
 * Builds a request listing six item ids, each followed by a two-byte length and no value bytes.
 * proto2byte() refills the instance's 32-byte data array and returns that array itself. The resend
 * interval comes from timeOut, which is 3000 ms unless setTimeOut is called, and is applied with
 * zero resends on every getResendManager call.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleInformationResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.ByteTools;

/**
 * 获取车辆信息
 *
 */
@ProtocolInfo(protocol = BleInformationResponse.class, fields = @ProtocolFields(secondByte = 0x01, shortValue = 0x20))
public class BleInformationRequest implements IBaseProtocol, IResendProtocol {
    private int timeOut = 3000;

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * protocol to byte[]
     */
    @Override
    public byte[] proto2byte() {
        // 拼接请求数据
        packageData();
        // The internal buffer is returned as is, not copied. Six items of 3 bytes each fill bytes
        // 0-17, and bytes 18-31 stay zero.
        return data;
    }

    /**
     * 获取reSend manager对象
     */
    private BleResendManager resendManager = null;
    @Override
    public BleResendManager getResendManager() {
        if(resendManager == null) {
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol receiverProtocol, BleWholeProtocol sendProtocol) {

                }
            };
        }
        // timeOut is read on every call, so calling setTimeOut after the manager exists still
        // takes effect on the next call.
        resendManager.setSpiltTime(timeOut);
        resendManager.setMaxResendCount(0);
        return resendManager;
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) {

    }

    // 每项：1字节id + 2字节长度 + 数据
    int dataLen = 32;
    byte[] data = new byte[dataLen];

    private byte[] getLData(int length) {
        return ByteTools.shortToBytes((short) length, true);
    }

    /**
     * This is the write cursor. packageData resets it first, so repeated proto2byte calls write
     * from the start instead of running past byte 31.
     */
    int index = 0;

    private void copyLengthData(int length) {
        System.arraycopy(getLData(length), 0, data, index, 2);
    }

    /**
     * Writes the id at index and the two-byte length after it, then the value, and leaves index
     * just past the value. For example, index 0, id 2, length 3 and an empty value fill bytes 0-2
     * and leave index at 3. The declared length is written, not value.length.
     */
    private void copyDataStructure(byte id, int length, byte[] value) {
        data[index] = id;
        index++;

        copyLengthData(length);
        index += 2;

        System.arraycopy(value, 0, data, index, value.length);
        index += value.length;
    }

    private void packageData() {
        index = 0;
        copyDataStructure((byte) 0x01, 1, new byte[]{});
        copyDataStructure((byte) 0x02, 3, new byte[]{});
        copyDataStructure((byte) 0x03, 1, new byte[]{});
        copyDataStructure((byte) 0x04, 1, new byte[]{});
        copyDataStructure((byte) 0x05, 4, new byte[]{});
        copyDataStructure((byte) 0x06, 4, new byte[]{});
    }


}
