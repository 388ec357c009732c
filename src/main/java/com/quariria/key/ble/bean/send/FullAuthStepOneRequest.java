/*
 * Produces the first full-authentication request through ProtocolManager's protocol object, which
 * runs queryKey for this vehicle's key id. proto2byte first checks that KeyStorage holds non-empty
 * key bytes for the vehicle id. It then uses the queryKey payload as the outgoing bytes.
 * setVehicleId must be called beforehand, or the empty default id is used. The resend manager is
 * cached per request with a spilt time of 15 * 1000.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.FullAuthStepOneResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.error.ErrorCode;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.protocol.ProtocolManager;
import com.quariria.key.protocol.ProtocolResult;
import com.quariria.key.tools.DKString;

@ProtocolInfo(protocol = FullAuthStepOneResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x02))
public class FullAuthStepOneRequest implements IBaseProtocol, IResendProtocol {

    private String vehicleId = "";

    public FullAuthStepOneRequest() {
        super();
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
     * 车辆认证第一个请求的构造
     *
     * @return 车辆认证第一个请求的BLE请求字节数据
     */
    @Override
    public byte[] proto2byte() {
        // 车辆认证第一个请求结果
        ApiResponse<byte[]> resultApi;
        // queryKey返回的字节数组
        byte[] queryKeyByteArray;
        // 最终的返回值
        byte[] res = new byte[0];
        KeyStorage.init();
        final String vehicleId = getVehicleId();
        // Only the presence of key bytes is checked; their contents are not used. Null or
        // zero-length key bytes skip queryKey and take the UN_EXIST_KEY branch.
        byte[] keyBytes = KeyStorage.getKeyBytes(vehicleId);
        if (keyBytes != null && keyBytes.length > 0) {
            // queryKey receives the key id looked up from KeyStorage, not the vehicle id itself.
            ProtocolResult getRequestResult = ProtocolManager.getInstance().getProtocol().queryKey(KeyStorage.getKeyId(vehicleId));
            if (getRequestResult.isSuccess()) {
                // queryKey情况
                queryKeyByteArray = (byte[]) getRequestResult.getPayload();
                resultApi = new ApiResponse<byte[]>().successWithData(queryKeyByteArray);
            } else {
                // Both failure branches record UN_EXIST_KEY, but the code only steers the check
                // below and is never returned to the caller.
                resultApi = new ApiResponse<byte[]>().failWithCode(ErrorCode.UN_EXIST_KEY.getCode());
            }
        } else {
            resultApi = new ApiResponse<byte[]>().failWithCode(ErrorCode.UN_EXIST_KEY.getCode());
        }

        if (resultApi.isSuccess()) {
            res = resultApi.getData();
        } else {
            // Logs a new Exception so its stack trace shows where building failed; res stays an
            // empty array.
            LogUtils.e(this, new Exception());
        }
        return res;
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
        resendManager.setSpiltTime(15 * 1000);

        return resendManager;
    }

    @Override
    public String toString() {
        // The vehicle id is masked with DKString.captchaString before it is printed.
        return "BleAuthRequest: vehicleId = " + DKString.captchaString(getVehicleId());
    }
}
