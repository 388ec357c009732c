/*
 * Builds the 9-byte answer that is sent back after the vehicle delivers a random number. Callers
 * fill the nested Builder, and build() copies its values into a fresh instance through private
 * setters; proto2byte() then lays those values out. The resend manager is created once per
 * instance, and each call to getResendManager() resets it to zero resends and a 5000 ms interval.
 * Its receive callback and byte2proto both do nothing.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.VerifyRandomResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.tools.ByteTools;

/**
 * 应答车端随机数请求
 *
 */
@ProtocolInfo(protocol = VerifyRandomResponse.class, fields = @ProtocolFields())
public class AnswerVehicleRandomRequest implements IBaseProtocol, IResendProtocol {

    /**
     * protocol to byte[]
     *
     */
    @Override
    public byte[] proto2byte() {
        // Layout: bytes 0-1 hold the serial code, byte 2 the message id, bytes 3-5 zeros, bytes 6
        // and 7 the fixed values 2 and 1, and byte 8 the result. The byte cast keeps only the low
        // 8 bits of the message id, so 0x1A5 is written as 0xA5.
        byte[] result = new byte[9];
        ByteTools.putShort(result,answerSerialCode,0);
        result[2] = (byte) answerMsgId;
        // The new array already holds zeros, so this copy only keeps bytes 3-5 at zero.
        System.arraycopy(new byte[3], 0, result, 3, 3);
        result[6] = 2;
        result[7] = 1;
        result[8] = this.result;
        return result;
    }

    private BleResendManager resendManager = null;
    /**
     * 获取reSend manager对象，其中包括最大重发次数、发送间隔时间和发送成功或失败后的处理
     *
     */
    @Override
    public BleResendManager getResendManager() {
        // The manager is created only on the first call. The two setters after this block run on
        // every call, so settings changed elsewhere are overwritten the next time this method is
        // called.
        if(resendManager == null) {
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol receiverProtocol, BleWholeProtocol sendProtocol) {

                }
            };
        }
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(5000);
        return resendManager;
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid)
            throws BleFailure {

    }

    // 车端发来随机数的序号
    private short answerSerialCode;

    private void setAnswerSerialCode(short answerSerialCode) {
        this.answerSerialCode = answerSerialCode;
    }

    // 应答msgid
    private int answerMsgId;

    private void setAnswerMsgId(int answerMsgId) {
        this.answerMsgId = answerMsgId;
    }

    private byte result;

    private void setResult(byte result) {
        this.result = result;
    }

    /**
     * The constructor is private, so instances can come only from Builder.build().
     */
    private AnswerVehicleRandomRequest() {

    }

    /**
     * Any field whose setter is not called stays 0. Each build() returns a new, independent
     * request, so one Builder can be reused.
     */
    public static class Builder {
        private short answerSerialCode;

        public Builder setAnswerSerialCode(short answerSerialCode) {
            this.answerSerialCode = answerSerialCode;
            return this;
        }

        // 应答msgid
        private int answerMsgId;

        public Builder setAnswerMsgId(int answerMsgId) {
            this.answerMsgId = answerMsgId;
            return this;
        }

        private byte result;
        public Builder setResult(byte result) {
            this.result = result;
            return this;
        }

        public AnswerVehicleRandomRequest build() {
            AnswerVehicleRandomRequest request = new AnswerVehicleRandomRequest();
            request.setAnswerSerialCode(answerSerialCode);
            request.setAnswerMsgId(answerMsgId);
            request.setResult(result);
            return request;
        }

    }

}
