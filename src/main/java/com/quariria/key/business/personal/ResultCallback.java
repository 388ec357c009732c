/*
 * Adapts a BLE write result to a QuaririaSetProfileListener and records it in analytics. onResult
 * passes the exception's code unchanged: 0 after an accepted response, 1 after a rejected response
 * or protocol failure, and the write error code, or -1 for a null WriteError, when the write
 * fails. Analytics gets "1" or "0" for success plus that code.
 */
package com.quariria.key.business.personal;

import com.quariria.key.callback.QuaririaSetProfileListener;
import com.quariria.key.components.dependence.analytics.report.AnalyticsReporter;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

final class ResultCallback extends BlePersonalizationSender.Callback {
    private QuaririaSetProfileListener listener;
    private String                           profile;
    private String                           vehicleId;

    ResultCallback(QuaririaSetProfileListener listener, String vehicleId, String profile) {
        this.listener = listener;
        this.vehicleId = vehicleId;
        this.profile = profile;
    }
    @Override
    public final void onResult(boolean success, QuaririaException exception) {
        LogUtils.d(PersonalProfileManager.class, "写个性化设置的结果 ".concat(String.valueOf(success)));
        listener.onSetProfile(vehicleId, exception.getErrorCode());
        AnalyticsReporter.getInstance().reportSendProfileToBle(
                vehicleId,
                profile,
                success ? "1" : "0",
                String.valueOf(exception.getErrorCode()));
    }
}
