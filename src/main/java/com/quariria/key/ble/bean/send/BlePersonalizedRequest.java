/*
 * Encodes a personalization setting as a 4-byte payload and encrypts it with KeyStorage under
 * frame type 0x12. BitTools turns the profile bit string into bytes, and only the first byte goes
 * into the payload after a fixed 01 00 01 prefix. The resend manager is created lazily and is
 * reset on every fetch to a 5000 ms interval with zero resends. byte2proto is empty; the
 * annotation names BlePersonalizedResponse as the paired protocol.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BlePersonalizedResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.BitTools;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

@ProtocolInfo(protocol = BlePersonalizedResponse.class, fields = @ProtocolFields(secondByte = 0x01, shortValue = 0x12))
public class BlePersonalizedRequest implements IBaseProtocol, IResendProtocol {

    private String vehicleId = "";
    private String profile;
    private BleResendManager resendManager = null;

    public BlePersonalizedRequest() {
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    private String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    @Override
    public void byte2proto(byte[] expProtocol, byte frameCount, String vehicleId) {
    }

    @Override
    public byte[] proto2byte() {
        byte[] bitBytes = BitTools.bitStringToBytes(getProfile());
        // An empty conversion result falls back to a single zero byte, so that reading bitBytes[0]
        // below cannot throw.
        if (bitBytes.length == 0) {
            bitBytes = new byte[]{0x00};
        }
        // For example, a conversion giving {0x05} yields 01 00 01 05; any bytes after the first
        // are dropped.
        byte[] setData = new byte[]{0x01, 0x00, 0x01, bitBytes[0]};
        LogUtils.i(BlePersonalizedRequest.class, ("个性化设置数据为:" + ByteTools.hexBytes2String(setData)));

        KeyStorage.init();
        ApiResponse keyResponse = KeyStorage.encodeFrame(getVehicleId(), setData, (short)0x12);

        // If encoding fails, an empty array is returned rather than null.
        byte[] sendData = new byte[0];
        if (keyResponse.isSuccess()) {
            sendData = (byte[]) keyResponse.getData();
        }
        return sendData;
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

        // These values are applied on every call, not only at creation, so any other settings made
        // on the same manager are overwritten each time it is fetched.
        resendManager.setSpiltTime(5000L);
        resendManager.setMaxResendCount(0);
        return resendManager;
    }

    @Override
    public String toString() {
        return '{' +
                "vehicleId = " + DKString.captchaString(getVehicleId()) +
                ", profile = " + getProfile() +
                '}';
    }
}
