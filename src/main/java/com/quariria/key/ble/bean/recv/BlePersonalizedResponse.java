/*
 * Decrypts a received personalized-settings reply and reads its result and reason out of a
 * type-length-value list. byte2proto logs and copies the raw bytes, decrypts them with KeyStorage,
 * stores the plaintext in data and then calls parseResult, which walks data and fills result and
 * reason. parseResult depends on data having been set first. Any exception while parsing, as well
 * as empty input or failed decryption, is reported through onProtocolParseError instead of being
 * thrown.
 */
package com.quariria.key.ble.bean.recv;

import com.google.gson.Gson;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;

/**
 * 个性化设置的响应数据
 */
@ProtocolInfo(fields = @ProtocolFields(
        firstByte = 0x01,
        secondByte = 0x01,
        shortValue = 0x0012))
public class BlePersonalizedResponse extends BleBaseResponse {

    private static final String TAG = "BlePersonalizedResponse" ;
    /**
     * Holds the whole value of a type 0x02 entry; it stays null if the reply has no such entry.
     */
    private byte[] reason ;
    private byte[] data = null;


    private byte action = 0x00 ;
    private byte result = 0x00 ;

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

    public void setResult(byte result) {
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

        if (length > 0) {
            byte[] bytes = new byte[length];
            System.arraycopy(rawBytes, 0, bytes, 0, length);

            // The ciphertext is logged in hex before decryption.
            LogUtils.i(TAG,"交给TA解密的个性化数据是："+ByteTools.hexBytes2String(bytes));

            ApiResponse apiResponse = KeyStorage.getInstance().decrypt(keyId,bytes,1);
            LogUtils.i(this,
                    "data : BlePersonalizedResponse parseCmd: " + apiResponse
                            .isSuccess());
            if (apiResponse.isSuccess()) {
                byte[] data = (byte[]) apiResponse.getData();
                LogUtils.i(TAG,"个性化设置解密结果："+ByteTools.hexBytes2String((byte[]) apiResponse.getData()));
                try {
                    setData(data);
                    // setData must run before parseResult, which reads the data field directly.
                    parseResult();
                } catch (Exception e) {
                    onProtocolParseError("parseResult error");
                }
            } else {
                onProtocolParseError("parseCmd not success");
            }
        } else {
            LogUtils.e(this, "BlePersonalizedResponse onReceivePack data is Empty");
            onProtocolParseError("onReceivePack data is Empty");
        }
    }

    /**
     * Walks data as entries of one type byte, a length read with ByteTools.getShort at the next
     * offset, and that many value bytes starting three bytes after the type. For example, an entry
     * of type 0x01 at index 2 with length 1 has its value at index 5, sets result to it, and moves
     * startIndex to 2 + 3 + 1 = 6. Types other than 0x01 and 0x02 are skipped, and a later entry
     * of the same type overwrites an earlier one.
     */
    private void parseResult() {
        // The first two decrypted bytes are not read as entries.
        int startIndex = 2 ;
        while (startIndex < data.length){
            byte type = data[startIndex];
            short dataLength = ByteTools.getShort(data, startIndex + 1);
            byte[] dataZone = new byte[dataLength];
            // A length that runs past the end of data, or a negative length, throws here and ends
            // as a parse error in byte2proto.
            System.arraycopy(data, startIndex + 3, dataZone, 0, dataLength);
            startIndex = startIndex + 3 + dataLength ;


            if (type == (byte)0x01){
                // A type 0x01 entry with length 0 throws on this index.
                setResult(dataZone[0]);
            } else if (type == (byte)0x02){
                setReason(dataZone);
            }
        }
    }


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
