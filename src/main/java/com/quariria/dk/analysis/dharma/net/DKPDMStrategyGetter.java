/*
 * Fetches the collection strategy from the server and delivers it to a StrategyCallBack. The
 * result is null when no usable strategy is available. loadStrategy wraps the enable string in a
 * request object and passes it with a listener to the request center. On success the listener
 * unwraps the data bean and hands it over. An empty argument, a null response, a null data bean,
 * an exception while reading it, or a request failure each yield null instead.
 */
package com.quariria.dk.analysis.dharma.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.key.components.implementation.log.LogUtils;

public class DKPDMStrategyGetter {
    private static final String TAG = "DMStrategyGetter";


    public void loadStrategy(String enable, final StrategyCallBack callBack) {
        // An empty or null enable value skips the network call, and the callback receives null
        // before the method returns.
        if (TextUtils.isEmpty(enable)) {
            callBack.onStrategyResult(null);
            return;
        }
        QuaririaPluginRequestCenter.getStrategy(new GetDKPStrategyRequest(enable), new QuaririaDisposeDataListener<GetDKPDharmaResponse>() {
            @Override
            public void onSuccess(GetDKPDharmaResponse responseObj) {
                if (responseObj == null) {
                    callBack.onStrategyResult(null);
                    return;
                }
                // The whole response is serialized with a new Gson instance only for this log
                // line.
                LogUtils.i(TAG, "埋点策略对象：" + new Gson().toJson(responseObj));
                // Any exception from getData is caught, so the callback still gets a null result
                // instead of the error reaching the listener.
                try {
                    DKPStrategyBean dmStrategyBean = responseObj.getData();
                    if (dmStrategyBean != null) {
                        callBack.onStrategyResult(dmStrategyBean);
                    } else {
                        callBack.onStrategyResult(null);
                    }
                } catch (Exception e) {
                    callBack.onStrategyResult(null);
                    LogUtils.v(this, "埋点策略更新失败 ：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException error) {
                callBack.onStrategyResult(null);
                LogUtils.v(this, "fail to get strategy data " + error.getErrorMessage());
            }
        });
    }


    /**
     * Receives a strategy bean or null, so implementations must handle null as "no strategy".
     */
    public interface StrategyCallBack {
        void onStrategyResult(DKPStrategyBean bean);
    }

}
