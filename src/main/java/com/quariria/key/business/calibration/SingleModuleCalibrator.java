/*
 * Runs a single-module calibration for one vehicle at one seat or console location over BLE and
 * reports the outcome to a listener. calibrate checks SDK and vehicle readiness, the connection
 * and a busy flag, then sets the flag, arms a timeout timer whose message id depends on the
 * location, and sends the request through the vehicle's sender. The write failure, reply and
 * receive failure callbacks remove the location timers, report a result code and clear the flag;
 * the timer's own callback reports a timeout and clears the flag. On a successful reply, non-empty
 * calibration data is saved to BleCalibrateCache under the vehicle id.
 */
package com.quariria.key.business.calibration;

import android.text.TextUtils;

import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleSingleCalibrationResponse;
import com.quariria.key.ble.bean.send.BleSingleCalibrationRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaCalibrateLocation;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.callback.QuaririaCalibrateListener;
import com.quariria.key.compat.stone.business.check.precondition.CalibrationRequestBuilder;
import com.quariria.key.compat.stone.business.timer.TimerTask2;
import com.quariria.key.compat.stone.business.timer.TimerManager;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.connection.BleConnectionRegistry;
import com.quariria.key.exception.QuaririaException;

public final class SingleModuleCalibrator {
    private static SingleModuleCalibrator instance = new SingleModuleCalibrator();
    /**
     * True from the moment a request is sent until a callback or the timeout ends it. It is one
     * flag for the whole singleton, so only one calibration can run at a time across all vehicles.
     */
    private boolean calibrating = false;

    private SingleModuleCalibrator() {
    }

    public static SingleModuleCalibrator getInstance() {
        return instance;
    }

    /**
     * Clears the flag whatever state is passed in.
     */
    public final void resetCalibrating(boolean state) {
        this.calibrating = false;
    }

    public final void calibrate(final String vehicleId, final QuaririaCalibrateLocation quaririaCalibrateLocation, final QuaririaCalibrateListener quaririaCalibrateListener) {
        LogUtils.d(this, "bleUserMatch() vehicleId:" + vehicleId);
        // The checks return the first problem found, or null; that error's code goes straight to
        // the listener and nothing is sent.
        QuaririaException error = new CalibrationRequestBuilder().withVehicleId(vehicleId).checkSdkReady().checkVehicleReady().validate(InitBusiness.getContext());
        if (error != null) {
            quaririaCalibrateListener.onCalibrateResult(error.getErrorCode(), quaririaCalibrateLocation);
            LogUtils.d(this, "校准失败：" + error.getErrorCode());
        } else if (!VehicleConnectManager.getInstance().getConnectors().get(vehicleId).isConnected()) {
            // 4006 means the vehicle's connector reports it is not connected.
            quaririaCalibrateListener.onCalibrateResult(4006, quaririaCalibrateLocation);
            LogUtils.d(this, "校准失败：车辆未连接");
        } else if (this.calibrating) {
            // 3001 rejects a call made while another calibration is still running.
            quaririaCalibrateListener.onCalibrateResult(3001, quaririaCalibrateLocation);
            LogUtils.d(this, "校准中不能重复发起校准。");
        } else {
            // Set before anything is sent, so a second call made before the reply arrives gets
            // 3001.
            this.calibrating = true;
            BleSingleCalibrationRequest bleSingleCalibrationRequest = new BleSingleCalibrationRequest();
            bleSingleCalibrationRequest.setVin(vehicleId);
            bleSingleCalibrationRequest.setCalibrateStep(quaririaCalibrateLocation);
            TimerTask2 timeoutTask = new TimerTask2();
            // The timeout reports 3002 and clears the flag; it sends nothing to the device, so a
            // late reply can still reach the reply callback.
            TimerTask2 configuredTask = timeoutTask.setCallback(new TimerTask2.TimeoutCallback() {
                @Override
                public final void onTimeout() {
                    quaririaCalibrateListener.onCalibrateResult(3002, quaririaCalibrateLocation);
                    SingleModuleCalibrator.this.resetCalibrating(false);
                    LogUtils.d(this, "校准超时了。");
                }
            });
            // Each calibration location uses its own timer message id
            int messageId = 0;
            // Locations other than these four leave messageId at 0.
            switch (quaririaCalibrateLocation) {
                case DRIVER_SEAT_BEFORE_CHEST:
                    messageId = 1408;
                    break;
                case ON_CENTER_CONSOLE:
                    messageId = 1409;
                    break;
                case ON_ARM_REST_BOX:
                    messageId = 1410;
                    break;
                case ON_PASSENGER_SEAT:
                    messageId = 1411;
                    break;
                default:
                    break;
            }
            configuredTask.setMessageId(messageId).setDefaultTimeout();
            // Registered before sending, so a fast reply still finds the timer to remove.
            TimerManager.getInstance().addTask(timeoutTask);
            // The WriteCallback covers delivery of the request bytes; the result itself comes from
            // the ProtocolCallback when the device answers.
            BleConnectionRegistry.getSenders().get(vehicleId).sendViaDevice(BleConnectionManager.getInstance().getConnectedDevice(vehicleId), bleSingleCalibrationRequest, new WriteCallback() {
                @Override
                public final void onWriteSuccess(int current, int total, byte[] written) {
                    // Called per written chunk (current of total); only logs, because success is
                    // judged from the reply.
                    LogUtils.d(this, "bleUserMatch onWriteSuccess --------");
                }

                @Override
                public final void onWriteFailure(WriteError writeError) {
                    LogUtils.e(this, "bleUserMatch onWriteFailure --------");
                    // A failed write removes the timers and reports 1, so no timeout follows.
                    SingleModuleCalibrator.unregisterLocations();
                    quaririaCalibrateListener.onCalibrateResult(1, quaririaCalibrateLocation);
                    SingleModuleCalibrator.this.resetCalibrating(false);
                }
            }, new ProtocolCallback() {
                @Override
                public final void onReceive(Object receiveProto, BleWholeProtocol bleWholeProtocol) {
                    BleSingleCalibrationResponse bleSingleCalibrationResponse = (BleSingleCalibrationResponse) receiveProto;
                    LogUtils.d(SingleModuleCalibrator.this, "分析单模块校准结果");
                    // A result of 0 is the only success; any other value reports 1.
                    if (bleSingleCalibrationResponse.getResult() == 0) {
                        LogUtils.e(SingleModuleCalibrator.this, "单模块校准结果成功");
                        String calibrationData = bleSingleCalibrationResponse.getCalibrationData();
                        if (!TextUtils.isEmpty(calibrationData)) {
                            // The cache is initialised with the context, given the data for this
                            // vehicle, then saved.
                            BleCalibrateCache.getInstance().init(InitBusiness.getContext()).setCalibrateData(vehicleId, calibrationData).onSave(InitBusiness.getContext());
                            LogUtils.d(SingleModuleCalibrator.this, "单模块校准结束，存储数据完成, " + calibrationData);
                        } else {
                            LogUtils.d(SingleModuleCalibrator.this, "单模块校准结束，但是没有数据");
                        }
                        // Timers are removed before success is reported so the 3002 timeout cannot
                        // fire after a 0 has been delivered.
                        SingleModuleCalibrator.unregisterLocations();
                        quaririaCalibrateListener.onCalibrateResult(0, quaririaCalibrateLocation);
                    } else {
                        LogUtils.e(SingleModuleCalibrator.this, "单模块校准结果异常");
                        SingleModuleCalibrator.unregisterLocations();
                        quaririaCalibrateListener.onCalibrateResult(1, quaririaCalibrateLocation);
                    }
                    // Cleared on both branches, after the listener has been called.
                    SingleModuleCalibrator.this.resetCalibrating(false);
                }

                @Override
                public final void onFail(BleFailure bleFailure) {
                    LogUtils.e(this, "bleUserMatch onReceive onFail--------");
                    // Here the result is reported before the timers are removed, the reverse of
                    // the other paths.
                    quaririaCalibrateListener.onCalibrateResult(1, quaririaCalibrateLocation);
                    SingleModuleCalibrator.unregisterLocations();
                    SingleModuleCalibrator.this.resetCalibrating(false);
                }
            });
        }
    }

    /**
     * Removes the timers for all four locations rather than only the one armed. Since only one
     * calibration runs at a time, this always covers whichever was set.
     */
    private static void unregisterLocations() {
        TimerManager.getInstance().removeTask(1408);
        TimerManager.getInstance().removeTask(1409);
        TimerManager.getInstance().removeTask(1410);
        TimerManager.getInstance().removeTask(1411);
    }
}
