/*
 * Carries RTC time bytes supplied by the caller and returns them unchanged as the payload, with no
 * KeyStorage encoding. proto2byte returns a fresh copy and turns a null time into an empty array.
 * The resend manager is created once and set to a 5000 ms interval with no resends on each fetch;
 * its receive callback ignores replies.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(protocol = BleSetRTCResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x25))
public class BleSetRTCRequest implements IBaseProtocol, IResendProtocol {

    private byte[] rtcTimeBytes = null;
    private BleResendManager resendManager = null;

    public BleSetRTCRequest() {
    }

    public void setRtcTime(byte[] rtcTime) {
        this.rtcTimeBytes = rtcTime;
    }

    @Override
    public void byte2proto(byte[] expProtocol, byte frameCount, String vehicleId) {

    }

    @Override
    public byte[] proto2byte() {
        // A null time is replaced in the field itself with an empty array, so later toString calls
        // print that empty array.
        if (null == rtcTimeBytes) {
            rtcTimeBytes = new byte[0];
        }
        // Because this is a copy, changes to the returned array do not alter the stored time
        // bytes.
        byte[] callBack = new byte[rtcTimeBytes.length];
        System.arraycopy(rtcTimeBytes, 0, callBack, 0, rtcTimeBytes.length);
        return callBack;
    }

    @Override
    public BleResendManager getResendManager() {
        if (null == resendManager) {
            resendManager = new BleResendManager() {
                @Override
                public void receiveProto(BleWholeProtocol sendData, BleWholeProtocol recvData) {

                }
            };
        }

        // These values are reapplied on each call, overriding any other settings made on the
        // shared manager.
        resendManager.setSpiltTime(5000L);
        resendManager.setMaxResendCount(0);
        return resendManager;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BleSetRTCRequest{");
        sb.append("rtcTimeBytes=").append(ByteTools.hexBytes2String(rtcTimeBytes));
        sb.append('}');
        return sb.toString();
    }
}
