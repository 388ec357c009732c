/*
 * Receives the vehicle's reply to the set-RTC write sent by RtcTimeResponseListener and ends
 * calibration through the manager's callback. It records the outcome in analytics with "1" on
 * success or "0" on failure.
 */
package com.quariria.key.business.rtc;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;

final class RtcSetResponseCallback implements ProtocolCallback {
    private RtcManager manager;

    private String vehicleId;

    RtcSetResponseCallback(RtcManager manager, String vehicleId) {
        this.manager = manager;
        this.vehicleId = vehicleId;
    }

    @Override
    public final void onFail(BleFailure failure) {
        LogUtils.i("RTCManager", (new StringBuilder("writeRtcTimeToBle  onFail() exception:")).append(failure).toString());
        this.manager.callback.onError(new QuaririaException(5114, failure.getDetail()));
        AnalyticsReporter2.begin();
        // The failure payload is cast to String and turned into a short by ByteTools.getShort;
        // that number is recorded as the error value.
        AnalyticsReporter2.record(this.vehicleId, "0", String.valueOf(ByteTools.getShort((String)failure.getPayload())));
    }

    @Override
    public final void onReceive(Object data, BleWholeProtocol onReceivePack) {
        BleSetRTCResponse bleSetRTCResponse = (BleSetRTCResponse)data;
        LogUtils.i("RTCManager", (new StringBuilder("writeRtcTimeToBle onReceive() data:")).append(bleSetRTCResponse).append(",onReceivePack:").append(onReceivePack).toString());
        // Any reply that reaches onReceive counts as success; the response object is only logged.
        this.manager.callback.onSuccess(this.vehicleId);
        AnalyticsReporter2.begin();
        AnalyticsReporter2.record(this.vehicleId, "1", "0");
    }
}
