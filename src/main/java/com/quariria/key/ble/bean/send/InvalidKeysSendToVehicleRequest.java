/*
 * Sends the keys to be deleted to the vehicle. The caller sets the vehicle id and the needDelKeys
 * bytes. proto2byte then passes those bytes to KeyStorage.buildRequest under command 0x17, which
 * matches the annotation's shortValue. A failed build yields an empty array. getResendManager
 * caches one BleResendManager with a maximum resend count of 0 and a spilt time of 5 * 1000.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.InvalidKeysDelResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(protocol = InvalidKeysDelResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x17))
public class InvalidKeysSendToVehicleRequest implements IBaseProtocol, IResendProtocol {

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Has no default, so it is null unless setVehicleId runs before proto2byte.
     */
    private String vehicleId;

    /**
     * 需要下发给车辆删除的钥匙数据
     */
    private byte[] needDelKeys;

    public byte[] getNeedDelKeys() {
        return needDelKeys;
    }

    public void setNeedDelKeys(byte[] needDelKeys) {
        // Stores the caller's array reference as it is; proto2byte reads it when called.
        this.needDelKeys = needDelKeys;
    }

    public InvalidKeysSendToVehicleRequest() {
        super();
    }


    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) {
    }

    /**
     * 失效钥匙下发请求的构造
     *
     * @return 失效钥匙下发的BLE请求字节数据
     */
    @Override
    public byte[] proto2byte() {
        ApiResponse<byte[]> resultApi;
        KeyStorage.init();
        resultApi = KeyStorage.buildRequest(getVehicleId(), needDelKeys, (short) 0x17);

        byte[] data = new byte[0];
        // Only a successful response replaces the empty array; the failure code is neither logged
        // nor returned.
        if (resultApi.isSuccess()) {
            data = resultApi.getData();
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

        resendManager = new BleResendManager() {
            @Override
            
            public void receiveProto(BleWholeProtocol bleWholeProtocol, BleWholeProtocol res) {
            }
        };
        resendManager.setMaxResendCount(0); // 超过该次数不会再启动重传
        resendManager.setSpiltTime(5* 1000);

        return resendManager;
    }

    @Override
    public String toString() {
        // Prints needDelKeys in hex through ByteTools.hexBytes2String.
        return "MobileInfoSendRequest{" +
                "mobileInfo=" + ByteTools.hexBytes2String(needDelKeys) +
                '}';
    }
}
