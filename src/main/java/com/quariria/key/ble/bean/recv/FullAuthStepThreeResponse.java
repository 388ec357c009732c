/*
 * Handles the third step of full authentication: the vehicle's bytes are checked with verifyTicket
 * against the stored vehicle key for keyId. The outcome is written to isSuccess and errorCode
 * before byte2proto returns or throws, so both fields can still be read after BleFailure(302) is
 * raised. An empty payload throws before either field is touched, leaving their earlier values.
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
public class FullAuthStepThreeResponse extends BleBaseResponse {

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

    /**
     * Package-private and declared after its accessors; byte2proto sets it through setSuccess.
     */
    boolean isSuccess;


    private byte[] data = null;

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {

        if (bytes.length <= 0) {
            LogUtils.e(FullAuthStepThreeResponse.class, "auth onReceivePack data is Empty");
            throw new BleFailure(302);
        } else {
            KeyStorage.getInstance();
            byte[] keyData = KeyStorage.getKeyData(keyId);
            ApiResponse response;
            // With no usable key data, verifyTicket is never reached, and the UN_EXIST_KEY code
            // from this branch is what ends up in errorCode.
            if (keyData == null || keyData.length <= 0) {
                response = new ApiResponse().failWithCode(ErrorCode.UN_EXIST_KEY.getCode());
            } else {

                byte[] vKey = KeyStorage.getVehicleKey(keyId);
                ProtocolResult result1 = ProtocolManager.getInstance().getProtocol().verifyTicket(vKey, bytes);
                if (result1.isSuccess()) {
                    response = new ApiResponse().success();
                } else {
                    // A failed ticket check builds its failure with failWithMessage rather than
                    // with an error code.
                    response = new ApiResponse().failWithMessage("钥匙认证失败");
                }
            }
            LogUtils.i(FullAuthStepThreeResponse.class, "data:BleAuthResponse verifyTicket :" + response.isSuccess());
            // The flag is recorded before the failure check, so it is also set on the path that
            // throws.
            setSuccess(response.isSuccess());

            if (!response.isSuccess()) {
                LogUtils.e(LiteAuthResponse.class, "data:BleAuthResponse verifyTicket err :\"" + ByteTools.hexBytes2String(bytes));
                setErrorCode(response.getCode());
                throw new BleFailure(302);
            } else {
                // Zero marks success in errorCode.
                setErrorCode(0);

            }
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
