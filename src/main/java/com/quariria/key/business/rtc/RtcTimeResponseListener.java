/*
 * Handles the server's answer to the RTC time request. A non-zero code, an empty decoded time or
 * any thrown exception ends calibration with error 5114. Otherwise the Base64-decoded time is
 * written to the vehicle in a BleSetRTCRequest, whose results go to RtcTimeWriteCallback and
 * RtcSetResponseCallback. Every outcome except the exception path is reported to analytics with
 * the vehicle ID and the vehicle's own time.
 */
package com.quariria.key.business.rtc;

import com.quariria.key.ble.bean.send.BleSetRTCRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.channel.BleConnectionRegistry;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.GetRtcTimeResponse;
import com.quariria.key.components.implementation.http.response.bean.RtcTimeBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.util.Base64Utils;

final class RtcTimeResponseListener implements DisposeDataListener {
    private RtcManager manager;
    private String time;
    private String vehicleId;

    RtcTimeResponseListener(RtcManager manager, String vehicleId, String time) {
        this.manager = manager;
        this.vehicleId = vehicleId;
        this.time = time;
    }

    @Override
    public final void onFailure(OkHttpException exception) {
        LogUtils.d("RTCManager", (new StringBuilder("Failed to download rtc time：")).append(exception).toString());
        AnalyticsReporter2.begin();
        // In these reports the third argument is the server RTC string or empty, the fourth is "1"
        // only on success, and the fifth is the error code or "0".
        AnalyticsReporter2.report(this.vehicleId, this.time, "", "0", (new StringBuilder()).append(exception.getErrorCode()).toString());
        this.manager.callback.onError(new QuaririaException(5114));
    }

    @Override
    public final void onSuccess(Object data) {
        GetRtcTimeResponse getRtcTimeResponse = (GetRtcTimeResponse)data;
        int code = getRtcTimeResponse.getCode();
        // The server signals failure with a non-zero code, which is passed to analytics as the
        // error value.
        if (code != 0) {
            LogUtils.d("RTCManager", "Failed to download rtc time：res data is null");
            this.manager.callback.onError(new QuaririaException(5114));
            AnalyticsReporter2.begin();
            AnalyticsReporter2.report(this.vehicleId, this.time, "", "0", String.valueOf(code));
            return;
        }
        try {
            RtcTimeBean rtcTimeBean = getRtcTimeResponse.getData();
            // An empty decode result is treated as a missing time; if decoding or any later step
            // throws, the catch below handles it.
            byte[] rtcTimeBytes = Base64Utils.decode(rtcTimeBean.getRtcTime());
            if (rtcTimeBytes.length == 0) {
                LogUtils.d("RTCManager", "requestRTCTime:onSuccess rtcTime is null or empty...");
                this.manager.callback.onError(new QuaririaException(5114));
                AnalyticsReporter2.begin();
                AnalyticsReporter2.report(this.vehicleId, this.time, "", "0", "5114");
                return;
            }
            AnalyticsReporter2.begin();
            AnalyticsReporter2.report(this.vehicleId, this.time, rtcTimeBean.getRtcTime(), "1", "0");
            // The write reuses the channel stored by calibrateRtc, so it reaches the device that
            // gave the random.
            BleDevice bleChannel = this.manager.bleChannel;
            BleSetRTCRequest request = new BleSetRTCRequest();
            request.setRtcTime(rtcTimeBytes);
            BleConnectionRegistry.getInstance().get(this.vehicleId).sendViaDevice(bleChannel, request,
                    new RtcTimeWriteCallback(this.manager, this.vehicleId),
                    new RtcSetResponseCallback(this.manager, this.vehicleId));
            return;
        } catch (Exception exception) {
            this.manager.callback.onError(new QuaririaException(5114));
            return;
        }
    }
}
