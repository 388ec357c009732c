/*
 * Carries the third full-authentication request as bytes prepared elsewhere. setData stores the
 * array, and proto2byte returns that same reference unchanged, with no KeyStorage call. The
 * vehicle id is used only by toString. getResendManager caches one BleResendManager with a maximum
 * resend count of 0 and a spilt time of 10 * 1000.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.FullAuthStepThreeResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.tools.DKString;

@ProtocolInfo(protocol = FullAuthStepThreeResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x04))
public class FullAuthStepThreeRequest implements IBaseProtocol, IResendProtocol {

    private String vehicleId = "";

    public FullAuthStepThreeRequest() {
    }

    private String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) {

    }

    /**
     * Null until setData is called; until then proto2byte returns null.
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        // Keeps the caller's array reference, so later changes by the caller show up in what
        // proto2byte returns.
        this.data = data;
    }

    /**
     * 车辆认证第三个请求的构造
     *
     * @return 车辆认证第三个请求的BLE请求字节数据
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
        // The vehicle id is masked with DKString.captchaString before it is printed.
        return "BleAuthRequest: vehicleId = " + DKString.captchaString(getVehicleId());
    }
}
