/*
 * Builds the four-byte payload for one single-mode calibration step and passes it to
 * KeyStorage.buildRequest under command 0x16. That value matches the annotation's shortValue.
 * Callers set the vehicle id and the step before calling proto2byte; the id can be set through
 * setVin or setVehicleId. getResendManager builds one BleResendManager on first use and returns
 * that same instance on later calls. byte2proto is empty, so incoming bytes are not parsed here.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleSingleCalibrationResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.business.bean.QuaririaCalibrateLocation;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;

@ProtocolInfo(protocol = BleSingleCalibrationResponse.class, fields =
@ProtocolFields(secondByte = 0x01, shortValue = 0x16))
public class BleSingleCalibrationRequest implements IBaseProtocol, IResendProtocol {


    // 对应单指认车步骤
    private QuaririaCalibrateLocation calibrateStep;

    private String vehicleId = "";

    /**
     * Writes the same field as setVehicleId, so either setter may be used before proto2byte.
     */
    public void setVin(String vehicleId){
        this.vehicleId = vehicleId;
    }

    public void setCalibrateStep(QuaririaCalibrateLocation calibrateStep){
        this.calibrateStep = calibrateStep;
    }

    public BleSingleCalibrationRequest() {
        super();
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    private QuaririaCalibrateLocation getCalibrateStep() {
        return calibrateStep;
    }

    @Override
    public void byte2proto(byte[] bytes, byte controlflag, String protoId) {
    }

    @Override
    public byte[] proto2byte() {
        byte[] step = new byte[1];
        // Maps the step to its code: DRIVER_SEAT_BEFORE_CHEST is 0x01, ON_CENTER_CONSOLE 0x02,
        // ON_ARM_REST_BOX 0x03 and ON_PASSENGER_SEAT 0x04. Any other value throws
        // IllegalStateException, and an unset (null) step makes the switch throw
        // NullPointerException, so setCalibrateStep must run first.
        switch (getCalibrateStep()) {
            case DRIVER_SEAT_BEFORE_CHEST:
                step[0] = (byte) 0x01;
                break;
            case ON_CENTER_CONSOLE:
                step[0] = (byte) 0x02;
                break;
            case ON_ARM_REST_BOX:
                step[0] = (byte) 0x03;
                break;
            case ON_PASSENGER_SEAT:
                step[0] = (byte) 0x04;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + getCalibrateStep());

        }
        // Example: ON_ARM_REST_BOX yields the payload {0x03, 0x00, 0x01, 0x00}.
        byte[] res = new byte[4];
        res[0] = step[0];

        //区分单指认和多指认：0-单指认；1-多指认
        res[1] = (byte) 0x00;
        //下发的就是需要校准的数量
        res[2] = (byte) 0x01;
        //备份位
        res[3] = (byte) 0x00;
        KeyStorage.init();
        ApiResponse<byte[]> response = KeyStorage.buildRequest(getVehicleId(), res, (short) 0x16);

        // Stays zero-length when buildRequest reports failure, so the caller gets an empty array
        // rather than null.
        byte[] data = new byte[0];

        if (response.isSuccess()) {
            data = response.getData();
        }

        return data;
    }

    private BleResendManager mBleResendManager = null;
    
    /**
     * 要进行重传业务逻辑需要实现此接口
     * @return 策略实例
     */
    @Override
    public BleResendManager getResendManager() {

        // Returning the cached manager keeps one instance, with its settings, per request.
        if(mBleResendManager != null){
            return mBleResendManager;
        }
        
        // The receiveProto override is empty, so this manager takes no action itself when a reply
        // arrives.
        mBleResendManager = new BleResendManager() {
            @Override
            
            public void receiveProto(BleWholeProtocol bleWholeProtocol, BleWholeProtocol res) {
            }
        };
        mBleResendManager.setMaxResendCount(0); // 超过该次数不会再启动重传
        mBleResendManager.setSpiltTime(20 * 1000);

        return mBleResendManager;
    }
}
