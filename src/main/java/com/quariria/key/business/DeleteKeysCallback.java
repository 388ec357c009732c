/*
 * Final step of a connection. It logs whether the vehicle accepted the list of keys to delete, and
 * on code 0 pushes their deactivation with DeactivateListener, which then clears the cached list.
 * Whatever the code, the connector is then marked connected through onVehicleConnected(true). The
 * offline usage counter is reset when the network is available and spent once when it is not.
 */
package com.quariria.key.business;

import com.quariria.key.components.implementation.http.enums.NotificationOperationType;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.business.connect.VehicleCache;
import com.quariria.key.business.keyops.KeyOperationCallback;
import com.quariria.key.compat.stone.business.location.OfflineCounter;
import com.quariria.key.tools.NetTool;
import com.quariria.key.util.ApplicationUtils;

import java.util.List;

class DeleteKeysCallback extends KeyOperationCallback {

    final VehicleConnector connector;

    DeleteKeysCallback(VehicleConnector connector) {
        this.connector = connector;
    }

    @Override public void reportCode(int errorCode) {
        super.reportCode(errorCode);

        if (errorCode == 0) {
            LogUtils.i("VehicleConnector",
                    "发送需要删除的钥匙列表到车端成功:" + errorCode);

            // 推送
            List<String> delKeys = VehicleCache.getInstance()
                    .getNeedDelKeyList(connector.getVehicleId());
            SecureKeyService.pushKeyState(connector.getVehicleId(), delKeys,
                    NotificationOperationType.DEACTIVEINVEHICLE,
                    "success", new DeactivateListener(this));
        } else {
            LogUtils.i("VehicleConnector",
                    "发送需要删除的钥匙列表到车端失败:" + errorCode);
        }

        connector.onVehicleConnected(true);

        // 判断网络，控制离线校验次数
        if (NetTool.isNetOK(ApplicationUtils.getCurApplication())) {
            // Example: a count of 3 becomes 2 after an offline connection, and any later online
            // connection resets it.
            OfflineCounter.forVehicle(connector.getVehicleId()).resetUsage();
        } else {
            OfflineCounter.forVehicle(connector.getVehicleId()).decrementUsage();
            LogUtils.i(this,
                    "离线连接成功，减少一次离线使用次数" + OfflineCounter.forVehicle(connector.getVehicleId())
                            .getUsageCount());
        }
    }
}
