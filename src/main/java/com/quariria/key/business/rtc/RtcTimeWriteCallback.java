/*
 * Watches the transport side of the set-RTC write. A write failure records "0" with the write
 * error code in analytics and ends calibration with 5114, while a successful write only logs the
 * bytes just written.
 */
package com.quariria.key.business.rtc;

import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.ByteTools;

final class RtcTimeWriteCallback extends WriteCallback {
    private RtcManager manager;

    private String vehicleId;

    RtcTimeWriteCallback(RtcManager manager, String vehicleId) {
        this.manager = manager;
        this.vehicleId = vehicleId;
    }

    @Override
    public final void onWriteFailure(WriteError error) {
        LogUtils.i("RTCManager", (new StringBuilder("writeRtcTimeToBle onWriteFailure() exception:")).append(error).toString());
        AnalyticsReporter2.begin();
        AnalyticsReporter2.record(this.vehicleId, "0", (new StringBuilder()).append(error.getCode()).toString());
        this.manager.callback.onError(new QuaririaException(5114));
    }

    @Override
    public final void onWriteSuccess(int current, int total, byte[] justWrite) {
        // Receives current and total counts, so it may fire more than once per request;
        // calibration success is reported only by RtcSetResponseCallback, never here.
        LogUtils.i("RTCManager", (new StringBuilder("writeRtcTimeToBle onWriteSuccess() justWrite:")).append(ByteTools.hexBytes2String(justWrite)).toString());
    }
}
