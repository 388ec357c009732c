/*
 * Requests the monitoring strategy for a user and hands the result to a callback. An empty or null
 * user ID gives an immediate null result. Otherwise the request goes through RequestCenter, and
 * StrategyResultListener turns the response into a StrategyBean or null.
 */
package com.quariria.key.components.dependence.dharma.strategy;

import android.text.TextUtils;

import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetStrategyRequest;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;

public final class StrategyGetter {
    /**
     * 监察策略查询
     *
     * @param userID   账号
     * @param callback 统计策略接口
     *                 若 userID未设置，或策略接口下发为空，则回调空对象
     */
    public final void fetchStrategy(String userID, StrategyCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            // The callback runs right away on the caller's thread, before any network work, so
            // callers must handle null here too.
            callback.onStrategyResult(null);
        } else {

            RequestCenter.getStrategy(new GetStrategyRequest(userID), new StrategyResultListener(callback));
        }
    }


    /**
     * Receives null whenever no strategy could be obtained.
     */
    public interface StrategyCallback {
        void onStrategyResult(StrategyBean strategyBean);
    }
}
