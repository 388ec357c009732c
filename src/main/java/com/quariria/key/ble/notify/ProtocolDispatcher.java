/*
 * Routes a decoded BLE protocol by the runtime type of its payload, handing each known kind to a
 * newly started thread so the caller returns at once. A debug-info payload goes to
 * VehicleConnectTask with its raw data. An inner calibration result goes to
 * VehicleNotificationProcessor, which passes it to the calibration listener.
 */
package com.quariria.key.ble.notify;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleDebugInfoResponse;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.worker.VehicleConnectTask;
import com.quariria.key.callback.CalibrationFacade;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * protocol dispatcher
 */

public class ProtocolDispatcher {

    public static void dispatchProtocol(String vehicleId, BleWholeProtocol protocol) {
        try {
            IBaseProtocol proto = protocol.getProto();
            if (proto == null) {
                LogUtils.e(ProtocolDispatcher.class, "PROTO IS NULL : " + protocol);
                return;
            }
            // Payloads of any other type fall through both checks and are dropped without a log.
            if (proto instanceof BleDebugInfoResponse) {
                BleDebugInfoResponse debugInfoResponse = (BleDebugInfoResponse) proto;
                new Thread(new VehicleConnectTask(debugInfoResponse.getData())).start();
            } else if (proto instanceof BleInnerCalibrateResultResponse) {
                BleInnerCalibrateResultResponse innerResponse = (BleInnerCalibrateResultResponse) proto;
                new Thread(new VehicleNotificationProcessor(vehicleId, innerResponse)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
