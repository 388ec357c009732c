/*
 * Handles the result of the online key-state query started by VehicleConnector. A failure other
 * than 4000 either asks the listener to update the key (state 7) or fails the connection, possibly
 * deletes the stored key, forces a disconnect and drops the BLE link. A success resets the offline
 * usage counter.
 */
package com.quariria.key.business;

import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.business.keyops.KeyOperationCallback;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.compat.stone.business.location.OfflineCounter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.exception.QuaririaException;

class KeyStatusCallback extends KeyOperationCallback {

    private VehicleConnector owner;
    private String vehicleId, keyInfoId;

    KeyStatusCallback(VehicleConnector owner, String vehicleId, String keyInfoId) {
        this.owner = owner;
        this.vehicleId = vehicleId;
        this.keyInfoId = keyInfoId;
    }

    /**
     * A failure carrying code 4000 skips the first branch and falls through to the last one, where
     * it is only logged.
     */
    @Override public void reportKeyStatus(boolean success, KeyStatusBean keyStatusBean,
                                          QuaririaException e) {

        // 失败 并且 捕获的不是4000 错误
        if (!success && e.getErrorCode() != 4000) {

            // 钥匙状态为7时，通知上层更新钥匙
            if (keyStatusBean != null && keyStatusBean.getKeyState() == 7) {
                // State 7 asks the app to update the key and returns before any failure report or
                // disconnect. With no listener set, it still returns.
                if (SecureKeyHolder.getInstance().getListener() != null) {
                    LogUtils.i("VehicleConnector",
                            "在线查询钥匙状态为：" + keyStatusBean.getKeyState());
                    SecureKeyHolder.getInstance().getListener().shouldUpdateSecureKey(vehicleId);
                }

                return;
            }

            // Failure code chosen: with a bean, the original exception is passed on; without one,
            // a key-not-found code becomes 2017 and anything else becomes 2011.
            if (keyStatusBean != null) {
                owner.onConnectFailed(e);
            } else if (OkHttpException.isKeyNotExit(e.getErrorCode())) {
                LogUtils.d("VehicleConnector",
                        "在线查询钥匙状态时errCode == " + e.getErrorCode());
                owner.onConnectFailed(new QuaririaException(2017));
            } else {
                owner.onConnectFailed(new QuaririaException(2011));
            }

            // 断开连接
            if ((keyStatusBean != null && keyStatusBean.getKeyState() != 1)
                    || OkHttpException.isKeyNotExit(e.getErrorCode())) {
                // The stored key is removed from both KeyRemover and KeyStorage only when a bean
                // shows a state other than 1 or the code means the key does not exist. For
                // example, a bean with state 2 deletes the key, while state 1 keeps it.
                LogUtils.d("VehicleConnector",
                        "发现在线验证钥匙无效，断开连接。。");
                KeyRemover.deleteKey(owner.getVehicleId());
                KeyStorage.prepare();
                KeyStorage.removeKey(owner.getVehicleId());
            }
            // The disconnect is forced in every failure case that reaches here, even when the key
            // is kept.
            VehicleConnectManager.getInstance().get(owner.getVehicleId())
                    .setForceDisconnect(true);
            LogUtils.i("VehicleConnector",
                    "设置强制断开："
                            + VehicleConnectManager.getInstance()
                            .get(owner.getVehicleId()).isForceDisconnect());
            BleConnectionManager.getConnectionMap().get(owner.getVehicleId())
                    .disconnect();
        } else if (success) {

            // 收到成功回复，清空离线校验次数计数器
            LogUtils.d("VehicleConnector",
                    "在线查询当前钥匙状态：vehicleId == " + vehicleId
                            + ", keyInfoId == " + keyInfoId + "，errorCode == " + e.getErrorCode());
            // Only a successful query clears offline usage; failures leave the counter as it is.
            OfflineCounter.forVehicle(owner.getVehicleId()).resetUsage();
        } else {
            LogUtils.d("VehicleConnector",
                    "在线查询当前钥匙状态：vehicleId == " + vehicleId
                            + ", keyInfoId == " + keyInfoId + "，errorCode == " + e.getErrorCode());
        }
    }
}
