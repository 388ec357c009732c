/*
 * Wraps the caller's data in a two-byte header and encrypts the result for the vehicle with
 * KeyStorage.encryptData. proto2byte() calls packageData(). It returns an empty array if packaging
 * yields nothing or if encryption reports failure. The resend manager is created once, with no
 * count or interval set here. byte2proto does nothing.
 */
package com.quariria.key.ble.bean.send;

import com.quariria.key.ble.bean.BleResendManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.IResendProtocol;
import com.quariria.key.ble.bean.recv.BleAutoParkingUpdateResponse;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKString;

@ProtocolInfo(protocol = BleAutoParkingUpdateResponse.class, fields = @ProtocolFields(secondByte = 0x01, shortValue = 0x11))
public class BleAutoParkingUpdateRequest implements IBaseProtocol, IResendProtocol {

    /**
     * getVin and setVin read and write this field, despite the difference in names.
     */
    private String vehicleId = "";// 车端id

    /**
     * Starts as an empty array so packageData works before setData is called. setData stores the
     * reference as given.
     */
    private byte[] data = new byte[0];

    public String getVin() {
        return vehicleId;
    }

    public void setVin(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public byte[] proto2byte() {
        byte[] packageData = packageData();
        if (packageData == null || packageData.length == 0) {
            return new byte[0];
        }
        KeyStorage.getInstance();
        String vin = getVin();
        // If encryption fails, the result stays the empty array, so callers get zero bytes rather
        // than an exception.
        ApiResponse response = KeyStorage.encryptData(vin, packageData, (short) 17);
        byte[] encrypted = new byte[0];
        if (response.isSuccess()) {
            encrypted = (byte[]) response.getData();
        }
        return encrypted;
    }

    /**
     * reSend manager
     *
     */
    private BleResendManager resendManager = null;
    /**
     * Unlike the other requests, this one sets no resend count or interval, so the manager's own
     * defaults apply.
     */
    @Override
    public BleResendManager getResendManager() {
        if (resendManager != null) {
            return resendManager;
        }
        resendManager = new BleResendManager() {
            @Override
            public void receiveProto(BleWholeProtocol protocol, BleWholeProtocol iProtocol) {
            }

        };
        return resendManager;
    }

    /**
     * The packet is the first byte of SpecialCommand entry (1413, 1), then the data length as one
     * byte, then the data. For example, 4 data bytes give a 6-byte packet. Lengths above 255 wrap,
     * so 300 is written as 44.
     */
    private byte[] packageData() {
        byte[] empty = new byte[0];
        int length = getData().length;
        byte[] packet = new byte[(length + 2)];
        byte[] hexStringToBytes = ByteTools.hexStringToBytes(SpecialCommand.getValue(1413, 1));
        // The lookup must yield at least 3 bytes, although only the first is used. Otherwise the
        // empty result makes proto2byte return an empty array.
        if (hexStringToBytes == null || hexStringToBytes.length < 3) {
            return empty;
        }
        packet[0] = hexStringToBytes[0];
        packet[1] = (byte) length;
        System.arraycopy(getData(), 0, packet, 2, length);
        return packet;
    }

    @Override
    public String toString() {
        // The vehicle id is passed through DKString.captchaString rather than printed as is; the
        // data is printed as hex.
        return "BleAutoParkingUpdateRequest: vehicleId = " + DKString.captchaString(getVin()) + " data = " + ByteTools.hexBytes2String(getData());
    }

    @Override
    public void byte2proto(byte[] data, byte type, String uuid) {

    }




}
