/*
 * Decrypts a vehicle control reply and reads result, action and a trailing reason from a
 * type-length-value list. byte2proto rejects empty input and failed decryption by throwing
 * BleFailure(302) instead of calling onProtocolParseError. On success it stores the plaintext in
 * data, runs parseResult and only then logs data. parseResult runs outside any try, so an
 * exception from a malformed entry propagates out of byte2proto.
 */
package com.quariria.key.ble.bean.recv;

import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

/**
 * proto
 * 控制车辆返回的消息
 */
@ProtocolInfo(fields = @ProtocolFields(
        firstByte = 0x02,
        secondByte = 0x01,
        shortValue = 0x0011
))
public class BleVehicleControlResponse extends BleBaseResponse {


    private byte[] data = null;


    private byte action = 0x00 ;
    /**
     * Held as long, unlike the byte result in the sibling responses, and filled from one entry
     * byte widened with sign.
     */
    private long result = 0x00 ;
    /**
     * Starts as an empty array, so getReason returns a non-null value even when no type 0x02 entry
     * carries extra bytes.
     */
    private byte[] reason = {};

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    @Override
    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    public byte[] getReason() {
        return reason;
    }

    public void setReason(byte[] reason) {
        this.reason = reason;
    }

    @Override
    public void byte2proto(byte[] rawBytes, byte cmd, String keyId) throws BleFailure {
        int length = rawBytes.length;
        if (length <= 0) {
            LogUtils.e(this, "CtrlVehicleProto onReceivePack data is Empty");
            throw new BleFailure(302);
        } else {
            // rawBytes is passed to decryptResponse directly, without the defensive copy the
            // sibling responses make.
            ApiResponse apiResponse = KeyStorage.getInstance().decryptResponse(keyId, rawBytes);
            if (apiResponse.isSuccess()) {
                data = (byte[]) apiResponse.getData();
                parseResult();
                // Logging comes after parseResult, so a parse exception skips this line.
                LogUtils.i(this, "data:BleVehicleControlResponse: " + ByteTools.hexBytes2String(data));

            } else {
                LogUtils.e(this, "data:BleVehicleControlResponse err : " + ByteTools.hexBytes2String(rawBytes));
                throw new BleFailure(302);
            }
        }

    }



    /**
     * Walks data from index 2 as entries of one type byte, a length read with ByteTools.getShort,
     * and the value starting three bytes after the type. For example, a type 0x02 entry at index 2
     * with length 3 and value 04 0A 0B sets action to 4 and reason to 0A 0B, then moves startIndex
     * to 2 + 3 + 3 = 8. Other types are skipped, and later entries overwrite earlier ones.
     */
    private void parseResult() {

        LogUtils.d(this, ByteTools.hexBytes2String(getData()));
        int startIndex = 2;
        while (startIndex < data.length) {
            byte type = data[startIndex];
            // The short is widened to int, so a length with its high bit set becomes negative and
            // the array allocation below throws.
            int dataLength = ByteTools.getShort(data, startIndex + 1);
            byte[] dataZone = new byte[dataLength];
            System.arraycopy(data, startIndex + 3, dataZone, 0, dataLength);
            startIndex = startIndex + 3 + dataLength;


            if (type == (byte) 0x01) {
                // A zero-length type 0x01 entry throws on this index.
                setResult(dataZone[0]);
            } else if (type == (byte) 0x02) {
                setAction(dataZone[0]);
                // With a length of 1 only action is set, and reason keeps its previous value.
                if (dataLength > 1) {
                    byte[] delayInfo = new byte[dataLength - 1];
                    System.arraycopy(dataZone, 1, delayInfo, 0, dataLength - 1);
                    setReason(delayInfo);
                }

            }

        }
    }
}
