/*
 * Adapts the HTTP layer's success and failure callbacks to a StrategyCallback. A successful
 * GetDharmaResponse is logged as JSON and unwrapped to its StrategyBean data. A null response,
 * missing data, an exception while reading the data, or a failed request all report null instead.
 */
package com.quariria.key.components.dependence.dharma.strategy;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.GetDharmaResponse;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.components.implementation.log.LogUtils;

final class StrategyResultListener implements DisposeDataListener {
    private StrategyGetter.StrategyCallback callback;

    /**
     * @param callback 返回统计策略对象
     */
    StrategyResultListener(StrategyGetter.StrategyCallback callback) {
        this.callback=callback;
    }
    /**
     * 获取策略接口返回的包装在data中的统计对象
     *
     * @param result 策略接口返回的对象
     */
    @Override
    public void onSuccess(Object result) {
        // The do/while(false) runs its body exactly once; break lets the null response case leave
        // early.
        do {
            // The cast is outside the try, so a result of another type throws ClassCastException
            // to the HTTP layer instead of giving a null result.
            GetDharmaResponse response = (GetDharmaResponse) result;
            //若策略接口返回为空，则 回调空对象
            if (response == null) {
                callback.onStrategyResult(null);
                break;
            }
            LogUtils.i("DMStrategyGetter", "埋点策略对象：" + new Gson().toJson(response));
            //若埋点统计对象为空，则返回空 统计对象
            try {
                StrategyBean dharmaInterfaceData = response.getData();
                if (dharmaInterfaceData != null) {
                    callback.onStrategyResult(dharmaInterfaceData);
                } else {
                    callback.onStrategyResult(null);
                }
            } catch (Exception e) {
                callback.onStrategyResult(null);
                LogUtils.v(this, "埋点策略更新失败 ：" + e.getMessage());
            }
        } while (false);
    }


    /**
     * 请求策略接口失败时，回调空对象。
     */
    @Override
    public void onFailure(OkHttpException failureEvent) {
        // The callback runs before the log line, so a callback that throws skips the log.
        callback.onStrategyResult(null);
        LogUtils.v(this, "fail to get strategy data " + failureEvent.getErrorMessage());
    }
}
