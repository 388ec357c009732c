/*
 * Builds an outgoing frame that carries a hex calibration string, encrypted through KeyStorage
 * under the vehicle id with frame type 0x18. Callers set the vehicle id and may replace the
 * default hex payload, then call proto2byte. byte2proto is empty, so the class only produces
 * bytes.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(protocol = BleMultiCalibrationResponse.class, fields = @ProtocolFields(firstByte = 0x00, secondByte = 0x01, shortValue = 0x18))
public class BleMultiCalibrationRequest implements IBaseProtocol {

    private String vehicleId = "";
    /**
     * Default payload used when setCalibrationData is never called; proto2byte converts this hex
     * text to bytes before encoding.
     */
    private String calibrationData = "010020000000000000000000000000000000000000000000000000000000000000000002000100";

    public BleMultiCalibrationRequest() {
    }

    public String getCalibrationData() {
        return calibrationData;
    }

    public void setCalibrationData(String calibrationData) {
        this.calibrationData = calibrationData;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    @Override
    public byte[] proto2byte() {
        byte[] calibrationData = ByteTools.hexStringToBytes(getCalibrationData());
        KeyStorage.init();
        ApiResponse apiResponse = KeyStorage.encodeFrame(getVehicleId(), calibrationData, (short)0x18);
        // When encodeFrame reports failure, an empty array rather than null is returned, so
        // callers must check for zero length.
        byte[] retData = new byte[0];
        if (apiResponse.isSuccess()) {
            retData = (byte[])apiResponse.getData();
        }
        return retData;
    }

    @Override
    public void byte2proto(byte[] expProtocol, byte frameCount, String vehicleId) {
    }
}
