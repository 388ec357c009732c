/*
 * Handles the second step of full authentication: the vehicle's bytes go, with the stored vehicle
 * key for keyId, to verifySession, and on success the returned ticket payload is copied into data
 * for getData to hand out. An empty payload, a missing key or a failed verification each throw
 * BleFailure(302) and leave data unchanged.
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
public class FullAuthStepTwoResponse extends BleBaseResponse {

    private byte[] data = null;

    @Override
    public void byte2proto(byte[] bytes, byte result, String keyId) throws BleFailure {

        if (bytes.length <= 0) {
            LogUtils.e(FullAuthStepTwoResponse.class, "auth onReceivePack data is Empty");
            throw new BleFailure(302);
        } else {
            KeyStorage.getInstance();
            byte[] keyData = KeyStorage.getKeyData(keyId);
            ApiResponse response;
            // With no usable key data, the protocol is never called and the failure code is
            // UN_EXIST_KEY.
            if (keyData == null || keyData.length <= 0) {
                response = new ApiResponse().failWithCode(ErrorCode.UN_EXIST_KEY.getCode());
            } else {
                byte[] vKey = KeyStorage.getVehicleKey(keyId);
                ProtocolResult result1 = ProtocolManager.getInstance().getProtocol().verifySession(vKey, bytes);
                if (result1.isSuccess()) {
                    response = new ApiResponse().successWithData(result1.getPayload());
                } else {
                    // A failed verifySession is marked by a message only; it is logged and then
                    // turned into the same BleFailure(302) as the other failures.
                    response = new ApiResponse().failWithMessage("钥匙认证失败");
                }
            }
            LogUtils.i(FullAuthStepTwoResponse.class, "data:BleAuthResponse verifySession :" + response.isSuccess());

            if (!response.isSuccess()) {
                LogUtils.e(FullAuthStepTwoResponse.class, "data:BleAuthResponse err :" + ByteTools.hexBytes2String(bytes));
                throw new BleFailure(302);
            } else {
                // The payload object is cast to byte[] and copied so data owns its own array;
                // getData and setData clone again at the boundary.
                byte[] ticket = (byte[]) response.getData();
                data = new byte[ticket.length];
                System.arraycopy(ticket, 0, data, 0, data.length);
                LogUtils.i(FullAuthStepTwoResponse.class, "data:BleAuthResponse:" + ByteTools.hexBytes2String(data));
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
