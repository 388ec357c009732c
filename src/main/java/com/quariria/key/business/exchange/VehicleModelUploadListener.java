/*
 * Logs the outcome of the vehicle model upload under the "ExchangeInfoBusiness" tag: on failure it
 * logs the server error message, and on success it ignores the response object and logs only a
 * success line.
 */
package com.quariria.key.business.exchange;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.log.LogUtils;

final class VehicleModelUploadListener implements DisposeDataListener {
    @Override
    public final void onFailure(final OkHttpException exception) {
        LogUtils.i("ExchangeInfoBusiness", "上传车型信息失败" + exception.getErrorMessage());
    }

    @Override
    public final void onSuccess(final Object responseObj) {
        LogUtils.i("ExchangeInfoBusiness", "上传车型信息成功");
    }
}
