/*
 * Sends a single zero byte as the payload for the request that the annotation ties to
 * BleGetRTCRandomResponse. The resend manager is made once with zero resends and a 5 s interval,
 * and byte2proto does nothing.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleGetRTCRandomResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;

@ProtocolInfo(protocol = BleGetRTCRandomResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x24))
public class BleGetRTCRandomRequest implements IBaseProtocol, IResendProtocol {

    @Override
    public byte[] proto2byte() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // sends.
        return new byte[]{0};
    }

    /**
     * resend manager
     *
     */
    private BleResendManager resendManager = null;
    @Override
    public BleResendManager getResendManager() {
        // The settings are applied only when the manager is created. Later changes made through
        // the returned manager persist, unlike AnswerVehicleRandomRequest, which resets them on
        // every call.
        if (resendManager != null) {
            return resendManager;
        }
        this.resendManager = new BleResendManager() {
            @Override
            public void receiveProto(BleWholeProtocol protocol, BleWholeProtocol iProtocol) {

            }

        };
        this.resendManager.setMaxResendCount(0);
        this.resendManager.setSpiltTime(5 * 1000);
        return this.resendManager;
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) {

    }
}
