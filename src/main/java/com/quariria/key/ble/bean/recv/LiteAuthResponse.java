/*
 * Handles the lite authentication reply by passing the payload and keyId to
 * KeyStorage.packageSessionAuth and recording the outcome in isSuccess and errorCode. Unlike the
 * full authentication step responses, a failed session check does not throw here, so callers must
 * read isSuccess or errorCode. An empty payload throws BleFailure(302).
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

@ProtocolInfo(fields = @ProtocolFields())
public class LiteAuthResponse extends BleBaseResponse {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    private boolean isSuccess;


    private byte[] data = null;

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {
        if (bytes.length <= 0) {
            LogUtils.e(LiteAuthResponse.class, "auth onReceivePack data is Empty");
            throw new BleFailure(302);
        } else {
            KeyStorage.getInstance();
            ApiResponse response = KeyStorage.packageSessionAuth(keyId, bytes);
            LogUtils.i(LiteAuthResponse.class, "data:LiteAuthResponse packageSessionAuth :" + response.isSuccess());
            // The flag is taken straight from the storage response; errorCode below receives that
            // response's code on failure, or 0 on success.
            setSuccess(response.isSuccess());

            if (!response.isSuccess()) {
                LogUtils.e(LiteAuthResponse.class, "data:LiteAuthResponse err :" + ByteTools.hexBytes2String(bytes));
                setErrorCode(response.getCode());
            } else {
                setErrorCode(0);
            }
        }
    }

    /**
     * Returns a copy, so changes made by the caller do not reach the stored array.
     */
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
