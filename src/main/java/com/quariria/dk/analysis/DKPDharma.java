/*
 * Controls analytics collection: init creates a DKPAresInit and requests the collection strategy
 * from the server. A non-null strategy is cached, and when valid it sets the three collection
 * switches and the endpoint URLs; default URLs fill any gap before the SDK is built. A
 * cached-strategy path applies URLs and switches without the default fallback. Until a strategy
 * arrives, base and extension collection are open and log collection is closed.
 */
package com.quariria.dk.analysis;

import android.content.Context;

import com.google.gson.Gson;
import com.quariria.dk.analysis.dharma.cache.DKPDMStrategyCache;
import com.quariria.dk.analysis.dharma.constant.DKPDMConstant;
import com.quariria.dk.analysis.dharma.net.DKPDMStrategyGetter;
import com.quariria.dk.analysis.dharma.net.DKPStrategyBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.key.util.QuaririaDeviceUtils;

public class DKPDharma {

    // 基础数据采集开关
    private int     collectSwitch      = DKPDMConstant.SWITCH_OPEN;

    // 日志采集开关
    private int     logCollectSwitch = DKPDMConstant.SWITCH_CLOSE;

    // 扩展数据采集开关
    private int     extCollectSwitch = DKPDMConstant.SWITCH_OPEN;

    private DKPAresInit aresInit;


    private static class Holder {
        private static DKPDharma holder = new DKPDharma();
    }

    public static DKPDharma getInstance() {
        return Holder.holder;
    }

    /**
     * Instances made through this public constructor do not share switches or aresInit with
     * getInstance().
     */
    public DKPDharma() {

    }

    public DKPAresInit getAresInit() {
        return aresInit;
    }

    public void setAresInit(DKPAresInit aresInit) {
        this.aresInit = aresInit;
    }

    public void init(String appId) {
        // aresInit must be set before any strategy callback runs, because both result paths
        // dereference it.
        setAresInit(new DKPAresInit(appId));

        Context applicationAppCtx = QuaririaPluginApplicationUtils.getCurApplication();

        getStrategyFromSever(applicationAppCtx);

    }

    private void getStrategyFromCache(final Context context) {

        DKPDMStrategyCache.getInstance().init(context)
                .readCache(new DKPDMStrategyCache.StrategyCacheCallback() {
                    @Override
                    public void onCacheResult(DKPStrategyBean strategy) {
                        processCacheResult(context, strategy);
                    }
                });
    }

    private void processCacheResult(Context context, DKPStrategyBean strategyBean) {

        // strategyBean must be non-null here. Unlike the network path, switches are applied even
        // when the strategy is invalid, and missing URLs are not replaced by defaults.
        if (strategyBean.isValid()) {
            aresInit.setUploadUrl(strategyBean.getBaseCollectUrl());
            aresInit.setConfigurationUrl(strategyBean.getUploadStrategyUrl());

            aresInit.setExtCollectUrl(strategyBean.getExtCollectUrl());
        }

        aresInit.initSdk(context);
        setDharmaConfig(strategyBean);

    }

    /**
     * A null result only logs an error, so the switches keep their current values and no SDK
     * instance is built from this call.
     */
    public void getStrategyFromSever(final Context context) {

        new DKPDMStrategyGetter().loadStrategy("YOUR_STRATEGY_APP_ID", (DKPStrategyBean strategyBean) -> {
            if (strategyBean != null) {
                DkLogUtils.i(DKPDharma.class, "埋点策略获取结果：" + new Gson().toJson(strategyBean));
                // The strategy is cached before its validity is checked, so an invalid one is
                // cached too.
                DKPDMStrategyCache.getInstance().saveStrategy(strategyBean).onSave(context);
                processNetStrategyResult(context, strategyBean);
            } else {
                DkLogUtils.e(DKPDharma.class, "获取埋点策略失败");
            }
        });
    }

    private void processNetStrategyResult(Context context, DKPStrategyBean strategyBean) {
        DkLogUtils.i(DKPDharma.class, "埋点策略地址是否正常：" + strategyBean.isValid());

        if (strategyBean.isValid()) {
            setDharmaConfig(strategyBean);

            aresInit.setUploadUrl(strategyBean.getBaseCollectUrl());
            aresInit.setConfigurationUrl(strategyBean.getUploadStrategyUrl());
            aresInit.setExtCollectUrl(strategyBean.getExtCollectUrl());
        }

        // After an invalid strategy on first use the URLs are still null, so all three defaults
        // are applied.
        aresInit.initDefaultUrlIfNeed();
        // The device id is refreshed before each rebuild.
        aresInit.setDeviceId(QuaririaDeviceUtils.getDeviceId());
        aresInit.initSdk(context);

    }

    private void setDharmaConfig(DKPStrategyBean strategyBean) {
        collectSwitch           = strategyBean.getBaseCollectSwitch();
        logCollectSwitch      = strategyBean.getLogCollectSwitch();
        extCollectSwitch        = strategyBean.getExtCollectSwitch();
    }

    public boolean isCollectSwitchOpen() {
        return collectSwitch == DKPDMConstant.SWITCH_OPEN;
    }

    public boolean isCollectLogSwitchOpen() {
        return logCollectSwitch == DKPDMConstant.SWITCH_OPEN;
    }
}
