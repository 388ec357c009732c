/*
 * Builds a fixed four-byte payload and passes it to KeyStorage.buildRequest under command 0x14,
 * which matches the annotation's shortValue. The annotation names no response class and uses
 * firstByte 0x02. On success proto2byte logs the resulting bytes in hex. On failure it logs the
 * response code and message and returns an empty array. toString prints the last payload built,
 * held in res.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields(firstByte = 0x02, secondByte = 0x01, shortValue = 0x14))
public class MobileInfoSendRequest implements IBaseProtocol, IResendProtocol {

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    private String vehicleId;

    public MobileInfoSendRequest() {
        super();
    }


    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) {
    }

    /**
     * Package-private and rebuilt on each proto2byte call; it is null before the first call, and
     * toString reads it.
     */
    byte[] res;

    /**
     * 手机电量的构造
     *
     * @return 手机电量的BLE请求字节数据
     */
    @Override
    public byte[] proto2byte() {
        // 手机电量请求结果
        ApiResponse<byte[]> resultApi;
        // Rebuilt on every call, so the payload is always {0x01, 0x00, 0x01, 0x00}.
        res = new byte[4];
        res[0] = (byte) 0x01;
        res[1] = (byte) 0x00;
        res[2] = (byte) 0x01;
        res[3] = (byte) 0x00;
        KeyStorage.init();
        // vehicleId has no default, so it is null here if setVehicleId was not called.
        resultApi = KeyStorage.buildRequest(vehicleId, res, (short) 0x14);
        byte[] data = new byte[0];
        if (resultApi.isSuccess()) {
            data = resultApi.getData();
            LogUtils.i("MobileInfoSendRequest", "获取到的手机电量数据是：" + ByteTools.hexBytes2String(data));
        } else {
            LogUtils.e("MobileInfoSendRequest", "获取手机电量失败：" + resultApi.getCode() + ", des = " + resultApi.getMessage());
        }
        return data;
    }

    private BleResendManager resendManager = null;

    /**
     * 要进行重传业务逻辑需要实现此接口
     * @return 策略实例
     */
    @Override
    public BleResendManager getResendManager() {

        if(resendManager != null){
            return resendManager;
        }

        // No maximum resend count or spilt time is set here, unlike the other requests, so the
        // manager keeps whatever values BleResendManager starts with.
        resendManager = new BleResendManager() {
            @Override
            
            public void receiveProto(BleWholeProtocol bleWholeProtocol, BleWholeProtocol res) {
            }
        };

        return resendManager;
    }

    @Override
    public String toString() {
        return "MobileInfoSendRequest{" +
                "mobileInfo=" + ByteTools.hexBytes2String(res) +
                '}';
    }
}
