/*
 * Decodes vehicle notification payloads laid out as tag-length-value entries and acts on each
 * known tag. Power-save state goes to the connection listener and marks the BLE connector busy,
 * tags 2 and 3 go to analytics, and a power-save result of zero disconnects the vehicle. The two
 * static parsers run on the caller's thread. As a Runnable, the class only forwards one
 * calibration result, with its vehicle id, to the calibration listener.
 */
package com.quariria.key.ble.notify;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.send.BleNotificationResponse;
import com.quariria.key.ble.bean.send.BlePowerSaveModelResponse;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.callback.CalibrationFacade;
import com.quariria.key.callback.ConnectionListenerHolder;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.util.TextUtils;

public final class VehicleNotificationProcessor implements Runnable {
    /**
     * Left null by the no-argument constructor, in which case run does nothing.
     */
    private BleInnerCalibrateResultResponse response;
    private String sessionId;

    public VehicleNotificationProcessor() {}

    /**
     * Requires a non-empty vehicle id and at least 4 bytes, the size of one entry with a one-byte
     * value; shorter data is logged as hex and ignored.
     */
    public static void handleNotification(String vehicleId, BleNotificationResponse response) {
        try {
            if (response.getNotificationData() == null || response.getNotificationData().length <= 0) {
                LogUtils.e("VehicleNotificationProcessor", new Exception("车辆返回的节电模式为空或解析失败"));
                return;
            }
            if (!TextUtils.isNotEmpty(vehicleId)) {
                return;
            }
            byte[] data = response.getNotificationData();
            if (data == null || data.length < 4) {
                LogUtils.i("VehicleNotificationProcessor", "节电模式数据有误：" + ByteTools.hexBytes2String(data));
                return;
            }
            LogUtils.i("VehicleNotificationProcessor", "节电模式数据解密结果：" + ByteTools.hexBytes2String(data));

            // Entries start at byte 0, and each one advances offset by 3 header bytes plus its
            // length. A tag-1 entry whose length field reads 1 moves offset from 0 to 4, which
            // ends a 4-byte payload.
            int offset = 0;
            while (offset < data.length) {
                // TLV: 1-byte tag, 2-byte length, value
                byte t = data[offset];

                short len = ByteTools.getShort(data, offset + 1);
                // A length that runs past the array, or a negative one, makes the allocation or
                // copy throw. Parsing then stops in the catch, and the entries before it have
                // already been acted on.
                byte[] v = new byte[len];
                System.arraycopy(data, offset + 3, v, 0, len);

                offset += 3 + len;
                LogUtils.i("VehicleNotificationProcessor", "0019 T === " + ByteTools.byteToInt(t));

                // Unknown tags are skipped by their length without effect.
                if (t == 1) {
                    LogUtils.i("VehicleNotificationProcessor", "0019 节电模式");
                    VehicleConnectManager.getInstance().get(vehicleId);
                    // Only a first value byte of exactly 1 counts as true; any other value passes
                    // false.
                    boolean powerOnFlag = v[0] == 1;
                    ConnectionListenerHolder.getInstance().getConnectionListener().onEnterPowerSafeMode(vehicleId, powerOnFlag);
                    BleBizConnector bleBizConnector = BleConnectionManager.getInstance().get(vehicleId);
                    bleBizConnector.setBusy(true);
                } else if (t == 2) {
                    LogUtils.i("VehicleNotificationProcessor", "0019 PE");
                    AnalyticsReporter2.getInstance().reportPe(vehicleId);
                } else if (t == 3) {
                    LogUtils.i("VehicleNotificationProcessor", "0019 PS");
                    AnalyticsReporter2.getInstance().reportPs(vehicleId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handlePowerSaveNotification(String vehicleId, BlePowerSaveModelResponse response) {
        try {
            if (response.getNotificationData() == null || response.getNotificationData().length <= 0) {
                LogUtils.e("VehicleNotificationProcessor", new Exception("车辆返回的节电模式为空或解析失败"));
                return;
            }
            byte[] data = response.getNotificationData();
            if (data == null || data.length < 4) {
                LogUtils.i("VehicleNotificationProcessor", "节电模式数据有误：" + ByteTools.hexBytes2String(data));
                return;
            }
            LogUtils.i("VehicleNotificationProcessor", "节电通知数据解密结果：" + ByteTools.hexBytes2String(data));

            // Unlike handleNotification, decoding skips the first two bytes and does not check the
            // vehicle id. Tag 1 is skipped, and tag 2 disconnects the vehicle only when its first
            // value byte is 0.
            int offset = 2;
            while (offset < data.length) {
                // TLV: 1-byte tag, 2-byte length, value
                byte t = data[offset];

                short len = ByteTools.getShort(data, offset + 1);
                byte[] v = new byte[len];
                System.arraycopy(data, offset + 3, v, 0, len);

                offset += 3 + len;
                if (t == 1) {
                } else if (t == 2) {
                    byte result = v[0];
                    if (result == 0) {
                        VehicleConnector manager = VehicleConnectManager.getInstance().get(vehicleId);
                        manager.disconnectVehicle(vehicleId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The vehicle id is kept as the session id that run passes to the calibration listener.
     */
    public VehicleNotificationProcessor(String vehicleId, BleInnerCalibrateResultResponse response) {
        this.response = response;
        this.sessionId = vehicleId;
    }

    @Override
    public final void run() {
        if (response == null) {
            return;
        }
        CalibrationFacade.getInstance().getCalibrationListener().onCalibrateLogReceived(sessionId, response);
    }
}
