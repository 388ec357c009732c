/*
 * Fetches a vehicle's BLE calibration value from the server and stores it in the shared
 * BleCalibrateCache. fetchCalibrationData checks the vehicle id and skips vehicles whose loaded
 * property has no connect config. Otherwise it sends a request, and the listener field handles the
 * asynchronous reply. A stored value reports 0, while an empty value, an exception or a network
 * failure reports 3003. The callback and vehicleId fields are set on each call, so one instance
 * serves one fetch at a time.
 */
package com.quariria.key.business.calibration2;

import android.os.Build;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.cache.BleCalibrateCache;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetCalibrationDataRequest;
import com.quariria.key.components.implementation.http.response.GetCalibarationResponse;
import com.quariria.key.components.implementation.http.response.bean.CalibrationBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.TextUtils;

public final class CalibrationDataGetter {
    /**
     * Set only after the early checks pass; the listener reads it when the reply arrives, so a
     * second fetch on the same instance before then would change which id the reply is stored
     * under.
     */
    private String vehicleId;
    /**
     * Assigned at the start of every fetch, before validation, so the early-exit results also go
     * to the latest callback.
     */
    private CalibrationCallback callback;
    private final DisposeDataListener<GetCalibarationResponse> listener = new DisposeDataListener<GetCalibarationResponse>() {
        @Override
        public void onSuccess(GetCalibarationResponse calibarationResponse) {
            try {
                CalibrationBean calibrationBean = calibarationResponse.getData();
                // A null bean and an empty value both count as no data and end in code 3003.
                if (calibrationBean != null && TextUtils.isNotEmpty(calibrationBean.getCalibrationValue())) {
                    // The value is stored under this vehicle id and saved before the caller is
                    // told 0, so a caller that reads the cache inside its callback sees the new
                    // value.
                    BleCalibrateCache.getInstance()
                            .init(InitBusiness.getContext())
                            .setCalibrateData(vehicleId, calibrationBean.getCalibrationValue())
                            .onSave(InitBusiness.getContext());
                    callback.onResult(0);

                    AnalyticsReporter2.init();
                    // Analytics report with status "1" and error "0"; the vehicle model and BLE
                    // version are read from the same cache.
                    AnalyticsReporter2.report(vehicleId, calibrationBean.getCalibrationValue(), BleCalibrateCache.getInstance().init(ApplicationUtils.getCurApplication()).getVehicleModel(), BleCalibrateCache.getInstance().init(ApplicationUtils.getCurApplication()).getBleVersion(), "1", "0");
                } else {
                    callback.onResult(3003);
                    LogUtils.e("BleCalibrateDataGetter", "未获取到有效的标定数据");
                    //失败 结果上报
                    AnalyticsReporter2.init();
                    AnalyticsReporter2.report(vehicleId, calibrationBean != null ? calibrationBean.getCalibrationValue() : "", BleCalibrateCache.getInstance().init(ApplicationUtils.getCurApplication()).getVehicleModel(), BleCalibrateCache.getInstance().init(ApplicationUtils.getCurApplication()).getBleVersion(), "0", "3003");
                }
            } catch (Exception e) {
                // Any exception from reading the response, caching or reporting is logged and
                // turned into 3003 for the caller.
                LogUtils.e("BleCalibrateDataGetter", "getBleCalibrateData error " + e.toString());
                callback.onResult(3003);
            }
        }

        @Override
        public void onFailure(OkHttpException failuerException) {
            AnalyticsReporter2.init();
            // The HTTP error code goes to analytics as a string, while the caller gets 3003
            // whatever that code is.
            AnalyticsReporter2.report(vehicleId, "", BleCalibrateCache.getInstance().init(ApplicationUtils.getCurApplication()).getVehicleModel(), BleCalibrateCache.getInstance().init(ApplicationUtils.getCurApplication()).getBleVersion(), "0", failuerException.getErrorCode() + "");

            callback.onResult(3003);
            LogUtils.e("BleCalibrateDataGetter", "getBleCalibrateData()  onFailure " + " code = " + failuerException.getErrorCode() + "   , msg=" + failuerException.getErrorMessage());
        }
    };

    public CalibrationDataGetter() {
    }

    /**
     * Results: 3000 for an empty id, 0 when the vehicle has no connect config and needs no
     * calibration, otherwise the listener's asynchronous result.
     */
    public final void fetchCalibrationData(final String vehicleId, CalibrationCallback callback) {
        LogUtils.d("BleCalibrateDataGetter", "getBleCalibrateData() vehicleId:" + vehicleId);
        this.callback = callback;
        if (StringUtils.isEmpty(vehicleId)) {
            callback.onResult(3000);
            return;
        }
        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleId);
        //没有连接配置信息的车辆,不需要标定
        if (vehicleConnector.loadVehicleProperty(vehicleId).getConnectConfig() == null) {
            callback.onResult(0);
            return;
        }
        this.vehicleId = vehicleId;
        LogUtils.i(this,
                "蓝牙定位算法版本：" + BleCalibrateCache.getInstance().getBleVersion());
        // The request carries the cached BLE version plus the phone's Build.BRAND and Build.MODEL;
        // the reply is delivered to the listener field.
        GetCalibrationDataRequest request = new GetCalibrationDataRequest();
        request.setVehicleId(vehicleId);
        request.setBleSdkVersion(BleCalibrateCache.getInstance().init(ApplicationUtils.getCurApplication()).getBleVersion());
        request.setBrand(Build.BRAND);
        request.setModel(Build.MODEL);
        RequestCenter.requestCalibration(request, listener);
    }
}
