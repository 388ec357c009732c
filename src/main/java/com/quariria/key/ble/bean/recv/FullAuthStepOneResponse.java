/*
 * Handles the first step of full authentication: the vehicle's bytes are passed, with the stored
 * vehicle key for keyId, to the current protocol's requestSession, and the returned session
 * payload is kept in data. Empty input, missing key data or an unsuccessful protocol result each
 * end in BleFailure(302), so a normal return means data holds the session payload for getData.
 */
package com.quariria.key.ble.bean.recv;

import com.google.gson.Gson;
import com.quariria.key.business.command.annotation.ProtocolFields;
import com.quariria.key.business.command.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.error.ErrorCode;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.protocol.ProtocolManager;
import com.quariria.key.protocol.ProtocolResult;
import com.quariria.key.tools.ByteTools;

@ProtocolInfo(fields = @ProtocolFields())
public class FullAuthStepOneResponse extends BleBaseResponse {

    private byte[] data = null;

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {
        if (bytes.length <= 0) {
            LogUtils.e(FullAuthStepOneResponse.class, "auth onReceivePack data is Empty");
            throw new BleFailure(302);
        } else {
            KeyStorage.getInstance();
            byte[] keyData = KeyStorage.getKeyData(keyId);
            ApiResponse response;
            // Missing or empty key data short-circuits to an UN_EXIST_KEY failure without calling
            // the protocol.
            if (keyData == null || keyData.length <= 0) {
                response = new ApiResponse().failWithCode(ErrorCode.UN_EXIST_KEY.getCode());
            } else {
                ProtocolResult result1 = ProtocolManager.getInstance().getProtocol().requestSession(KeyStorage.getVehicleKey(keyId), bytes);
                if (result1.isSuccess()) {
                    response = new ApiResponse().successWithData(result1.getPayload());
                } else {
                    // A failed requestSession is reported with the same UN_EXIST_KEY code as a
                    // missing key; that code stays in response and is not carried by the thrown
                    // exception.
                    response = new ApiResponse().failWithCode(ErrorCode.UN_EXIST_KEY.getCode());
                }
            }

            LogUtils.i(FullAuthStepOneResponse.class, "data:BleAuthResponse requestSession :" + response.isSuccess());
            if (!response.isSuccess()) {
                LogUtils.e(FullAuthStepOneResponse.class, "data:BleAuthResponse err :" + ByteTools.hexBytes2String(bytes));
                throw new BleFailure(302);
            }
            // The payload is copied into a fresh array so data does not alias the protocol result.
            byte[] sessionData = (byte[]) response.getData();
            data = new byte[sessionData.length];
            System.arraycopy(sessionData, 0, data, 0, data.length);
            LogUtils.i(FullAuthStepOneResponse.class, "data:BleAuthResponse:" + ByteTools.hexBytes2String(data));
        }


    }

    public byte[] getData() {
        return ByteTools.cloneBytes(data);
    }

    public void setData(byte[] data) {
        this.data = ByteTools.cloneBytes(data);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
