/*
 * Decides whether, and with which data, a vehicle is calibrated over BLE, then writes the
 * calibration request to the car. calibrate first acts on any calibration data already in the
 * local cache. Whether or not that data exists, it also starts an online fetch through
 * CalibrationDataGetter, which refreshes the cache. The online result drives calibration only when
 * there was no local data at the start. startCalibration finds the vehicle's BleDevice and
 * BleDataSender and maps write and protocol outcomes to callback codes and analytics reports.
 */
package com.quariria.key.business.calibration2;

import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.ble.bean.send.BleMultiCalibrationRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.connection.BleConnectionRegistry;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.StringUtils;

public class CalibrationHelper {

    /**
     * 标定数据处理
     *
     * @param vehicleProperty 车辆参数
     * @param callback        标定回调
     */
    public final void calibrate(QuaririaVehicleProperty vehicleProperty, CalibrationCallback callback) {
        // The caller gets its result from one path: the local-data path when data was cached at
        // entry, otherwise the online-fetch path, since the online callback stays silent whenever
        // local data existed.
        LogUtils.d(CalibrationHelper.class, "处理标定逻辑");
        String vehicleId = vehicleProperty.getVehicleId();

        //localCalibrationData为本地标定缓存
        final String localCalibrationData = BleCalibrateCache.getInstance().init(InitBusiness.getContext()).getCalibrateData();
        //本地如果有标定数据
        if (!StringUtils.isEmpty(localCalibrationData)) {
            //无需定位功能时无需标定
            if (vehicleProperty.getConnectConfig() != null && vehicleProperty.getConnectConfig().getBleLocationType() == 1) {
                // A null connect config does not take this branch, so such a vehicle is still sent
                // the cached data.
                LogUtils.d(CalibrationHelper.class, "无需定位功能,无需标定");
                callback.onResult(0);
            } else {
                // The request is built from the cached string as it is; startCalibration reports
                // its own result to the same callback.
                BleMultiCalibrationRequest calibrationRequest = new BleMultiCalibrationRequest();
                calibrationRequest.setVehicleId(vehicleId);
                calibrationRequest.setCalibrationData(localCalibrationData);
                //发送标定
                startCalibration(vehicleId, calibrationRequest, callback);
            }
        }
        //获取在线标定数据
        new CalibrationDataGetter().fetchCalibrationData(vehicleProperty.getVehicleId(),
                new CalibrationCallback() {
                    @Override
                    public void onResult(int code) {
                        // The code comes from CalibrationDataGetter: 0 after a value was cached or
                        // when the vehicle has no connect config, 3000 for an empty id, 3003 for
                        // fetch failures.
                        LogUtils.i("BleCalibrateHelper", "在线获取标定数据结果：" + code);
                        //如果在线获取成功,但本地无数据
                        if (code == 0) {
                            // With local data present at entry, a successful fetch only refreshes
                            // the cache, and the next calibrate call reads the new value.
                            if (StringUtils.isEmpty(localCalibrationData)) {
                                //取本地新的数据
                                String calibrateDataLast = BleCalibrateCache.getInstance().init(InitBusiness.getContext()).getCalibrateData();
                                //如果最新数据不为空
                                if (!StringUtils.isEmpty(calibrateDataLast)) {
                                    BleMultiCalibrationRequest calibrationRequest = new BleMultiCalibrationRequest();
                                    calibrationRequest.setVehicleId(vehicleId);
                                    calibrationRequest.setCalibrationData(calibrateDataLast);
                                    //发送标定
                                    startCalibration(vehicleId, calibrationRequest, callback);
                                } else {
                                    // Reached when the getter returned 0 but the cache is still
                                    // empty, for example because the vehicle has no connect config
                                    // and nothing was stored.
                                    callback.onResult(3000);
                                }
                            }
                            //如果在线获取失败,且无本地标定数据
                        } else if (StringUtils.isEmpty(localCalibrationData)) {
                            // Passes the getter's failure code (3000 or 3003) through unchanged.
                            callback.onResult(code);
                        }
                    }
                });
    }

    /**
     * 发送标定
     */
    private void startCalibration(final String vehicleId, final BleMultiCalibrationRequest calibrationRequest, final CalibrationCallback callback) {
        // Results: 3000 when no BleDevice is known for the vehicle, the write error code on a
        // failed write, 0 when the car replies, and 4007 when the protocol exchange fails.
        LogUtils.d("BleCalibrateHelper", "calibration()");

        // Initialisation has to come before the device lookup below.
        BleConnectionManager.ensureInitialized();
        BleDevice bleDevice = BleConnectionManager.getBleDevice(vehicleId);
        if (bleDevice == null) {
            callback.onResult(3000);
            return;
        }
        // The sender is used without a null check, so a registered sender is required whenever a
        // device exists for the vehicle.
        BleDataSender bleDataSender = BleConnectionRegistry.getInstance().get(vehicleId);
        bleDataSender.sendViaDevice(bleDevice, calibrationRequest, new WriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        // A successful write alone does not finish calibration; only the protocol
                        // reply below yields 0.
                        LogUtils.d("BleCalibrateHelper", "calibration onWriteSuccess");
                    }

                    @Override
                    public void onWriteFailure(WriteError e) {
                        LogUtils.e("BleCalibrateHelper", "calibration onWriteFailure() " + "exception:" + e);
                        AnalyticsReporter2.init();
                        AnalyticsReporter2.reportCalibrationSend(vehicleId, calibrationRequest.getCalibrationData(), "0", e.getErrorCode() + "");
                        if (callback != null) {
                            callback.onResult(e.getErrorCode());
                        }
                    }
                }, new ProtocolCallback() {
                    @Override
                    public void onReceive(Object data, BleWholeProtocol origin) {
                        // The reply is cast to BleMultiCalibrationResponse, so the sender has to
                        // deliver that type for this request.
                        BleMultiCalibrationResponse bleCalibrationResponse = (BleMultiCalibrationResponse) data;
                        LogUtils.d("BleCalibrateHelper", "calibration onReceive() " + "data.getData()" + ByteTools.hexBytes2String((bleCalibrationResponse.getData())));
                        if (callback != null) {
                            callback.onResult(0);
                        }
                        AnalyticsReporter2.init();
                        AnalyticsReporter2.reportCalibrationSend(vehicleId, calibrationRequest.getCalibrationData(), "1", "0");
                    }

                    @Override
                    public void onFail(BleFailure failure) {
                        LogUtils.e("BleCalibrateHelper", "calibration onFail()" + ",exception:" + failure);
                        AnalyticsReporter2.init();
                        // failure.getData() is cast to String and converted with
                        // ByteTools.getShort to fill the analytics error field.
                        AnalyticsReporter2.reportCalibrationSend(vehicleId, calibrationRequest.getCalibrationData(), "0", String.valueOf(ByteTools.getShort((String) failure.getData())));
                        if (callback != null) {
                            // 4007 is reported whatever the failure detail is.
                            callback.onResult(4007);
                        }
                    }
                }
        );
    }
}
