/*
 * Carries the lite authentication request as prebuilt bytes. setData stores the array, and
 * proto2byte returns that same reference with no KeyStorage call, so data must be set before
 * sending. The vehicle id only feeds toString, where it is masked with DKString.captchaString.
 * getResendManager caches one BleResendManager with a maximum resend count of 0 and a spilt time
 * of 10 * 1000. byte2proto ignores its input.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.LiteAuthResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.DKString;

@ProtocolInfo(protocol = LiteAuthResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x01))
public class LiteAuthRequest implements IBaseProtocol, IResendProtocol {

    private String vehicleId = "";

    public LiteAuthRequest() {
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Null until setData runs; until then proto2byte returns null.
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * 轻量认证请求的构造
     *
     * @return 轻量认证请求的BLE请求字节数据
     */
    @Override
    public byte[] proto2byte() {
        return data;
    }

    private BleResendManager resendManager = null;

    /**
     * 要进行重传业务逻辑需要实现此接口
     *
     * @return 策略实例
     */
    @Override
    public BleResendManager getResendManager() {

        // Returning the cached instance keeps one manager per request.
        if (resendManager != null) {
            return resendManager;
        }

        resendManager = new BleResendManager() {
            @Override
            
            public void receiveProto(BleWholeProtocol bleWholeProtocol, BleWholeProtocol res) {
            }
        };
        resendManager.setMaxResendCount(0); // 超过该次数不会再启动重传
        resendManager.setSpiltTime(10 * 1000);

        return resendManager;
    }

    @Override
    public String toString() {
        return "BleAuthRequest: vehicleId = " + DKString.captchaString(getVehicleId());
    }

    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) {

    }
}
