/*
 * Logs whether starting the BLE broadcast succeeded and, on success, also records a TimeLog lap.
 * It starts or stops nothing itself.
 */
package com.quariria.key.business;

import com.quariria.key.ble.broadcast.BroadcastStateListener;
import com.quariria.key.business.connect.TimeLog;
import com.quariria.key.components.implementation.log.LogUtils;

class BroadcastCallback extends BroadcastStateListener {

    @Override public void onBroadcastStarted(boolean isSuccess) {
        if (isSuccess) {
            TimeLog.logLap("广播发送结束");
            LogUtils.i("开启广播成功");
        } else {
            LogUtils.i("开启广播失败");
        }
    }

}
