package com.quariria.key.ble.notify;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.worker.VehicleInfoThread;
import com.quariria.key.business.keyops.VehicleInfoParser;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 车辆信息协议数据分析
 */
public final class BleVehicleInfoProcessor {
    /**
     * A protocol of another type throws on the cast and is caught.
     */
    public final synchronized void onVehicleInfo(String vehicleId, BleWholeProtocol protocol) {
        try {
            BleVehicleInfoResponse response = (BleVehicleInfoResponse) protocol.getProto();
            if (response.getData() == null || response.getData().length <= 0) {
                LogUtils.e("BleVehicleInfoProcessor", new Exception("车辆信息返回数据为空"));
                return;
            }
            byte[] data = response.getData();
            // A separate parser object is posted on every call.
            VehicleInfoThread.getInstance().post(new VehicleInfoParser(vehicleId, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
