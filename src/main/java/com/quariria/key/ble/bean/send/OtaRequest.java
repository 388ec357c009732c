/*
 * Sends a go-to-OTA command. The caller stores the command bytes with setGoToOtaData and sets the
 * vehicle id. proto2byte then passes the command to KeyStorage.buildRequest under command 0x1a,
 * which matches the annotation's shortValue. A failed build returns an empty array.
 * getResendManager caches one BleResendManager with a maximum resend count of 0 and a spilt time
 * of 5 * 1000. byte2proto does nothing, though it declares BleFailure.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.OtaResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;

@ProtocolInfo(
        protocol = OtaResponse.class,
        fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x1a)
)
public class OtaRequest implements IBaseProtocol, IResendProtocol {

    /**
     * Both fields are package-private and stay null until their setters run.
     */
    byte[] goToOtaCommand;
    String vehicleId;

    public OtaRequest() {
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public byte[] getGoToOtaData() {
        return goToOtaCommand;
    }

    public void setGoToOtaData(byte[] data) {
        // Stores the caller's array reference, which proto2byte reads when called.
        this.goToOtaCommand = data;
    }

    @Override
    public void byte2proto(byte[] bytes, byte controlFlag, String protoId) throws BleFailure {
    }

    @Override
    public byte[] proto2byte() {
        byte[] res = new byte[0];

        KeyStorage.init();
        ApiResponse<byte[]> resultApi = KeyStorage.buildRequest(getVehicleId(), goToOtaCommand, (short) 0x1a);

        // A failure is neither logged nor reported; the caller only sees a zero-length array.
        if (resultApi.isSuccess()) {
            res = resultApi.getData();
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
        resendManager.setSpiltTime(5 * 1000);

        return resendManager;
    }
}
