/*
 * Defines the connection id request. proto2byte always returns the single byte 0x00, whatever the
 * object's state. getResendManager creates and caches one BleResendManager with a maximum resend
 * count of 0 and a spilt time of 1000 * 5 = 5000. byte2proto ignores its input.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.ConnectionIdResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;

/**
 * 连接ID请求
 */
@ProtocolInfo(
    protocol = ConnectionIdResponse.class,
    fields = @ProtocolFields(secondByte = 0x01, shortValue = 0x21)
)
public class ConnectionIdRequest implements IBaseProtocol, IResendProtocol {

    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) {

    }

    @Override
    public byte[] proto2byte() {
        return new byte[]{0x00};
    }


    /**
     * Null until the first getResendManager call; later calls return this same instance.
     */
    private BleResendManager resendManager = null;

    @Override
    public BleResendManager getResendManager() {

        if (resendManager != null) {
            return resendManager;
        }
        resendManager = new BleResendManager() {
            @Override
            
            public void receiveProto(BleWholeProtocol bleWholeProtocol, BleWholeProtocol res) {

            }
        };
        resendManager.setMaxResendCount(0);
        resendManager.setSpiltTime(1000 * 5);
        return resendManager;
    }
}
