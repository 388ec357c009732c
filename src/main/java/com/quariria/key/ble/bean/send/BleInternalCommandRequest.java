/*
 * Sends the bytes stored by setData unchanged; the default is an empty array. The resend manager
 * is built once with a 1000 ms interval and zero resends, and byte2proto does nothing.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleInternalCommandResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;

/**
 * 内部命令请求
 */
@ProtocolInfo(protocol = BleInternalCommandResponse.class, fields = @ProtocolFields())
public class BleInternalCommandRequest implements IBaseProtocol, IResendProtocol {
    /**
     * 设置协议中的数据部分
     *
     * @param data 数据
     */
    public void setData(byte[] data) {
        // The reference is stored as given. A null here is returned as is by proto2byte, since
        // there is no null check.
        this.data = data;
    }

    private byte[] data = new byte[0];

    /**
     * protocol to byte[]
     */
    @Override
    public byte[] proto2byte() {
        // Returns the stored array itself, not a copy.
        return data;
    }

    private BleResendManager resendManager = null;
    @Override
    public BleResendManager getResendManager() {
        // The interval and count are set only when the manager is first built, so changes made to
        // it later persist.
        if(resendManager == null) {
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol receiverProtocol, BleWholeProtocol sendProtocol) {

                }
            };
            resendManager.setSpiltTime(1000);
            resendManager.setMaxResendCount(0);
        }
        return resendManager;
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) {

    }
}
