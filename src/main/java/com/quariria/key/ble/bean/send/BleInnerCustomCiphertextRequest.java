/*
 * Encrypts the caller's bytes for the vehicle with KeyStorage.encryptData and returns the
 * ciphertext. Null data is replaced by a single zero byte before encryption. A failure response or
 * any exception is logged, and the method then returns an empty array.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleInnerCustomCiphertextResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(protocol = BleInnerCustomCiphertextResponse.class, fields = @ProtocolFields(secondByte = 0x01))
public class BleInnerCustomCiphertextRequest implements IBaseProtocol {
    public BleInnerCustomCiphertextRequest(String vehicleId, byte[] data) {
        this.vehicleId = vehicleId;
        this.data = ByteTools.cloneBytes(data);
    }

    private String vehicleId;

    private byte[] data;

    @Override
    public byte[] proto2byte() {
        // The replacement is stored in the field, so later calls reuse it.
        if (data == null) {
            data = new byte[]{0};
        }
        try {
            KeyStorage.getInstance();
            ApiResponse response = KeyStorage.encryptData(this.vehicleId, data, (short) 17);
            // On success the response data is cast to byte[] and returned.
            if (response.isSuccess()) {
                return (byte[]) response.getData();
            }
            LogUtils.e(this, "package custom data failed " + response.toString());
            return new byte[0];
        } catch (Exception e) {
            LogUtils.e(this, "package custom data error " + e.toString());
        }
        return new byte[0];
    }

    @Override
    public void byte2proto(byte[] data, byte uuidType, String uuid) {

    }


}
