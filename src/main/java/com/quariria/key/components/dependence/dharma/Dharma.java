package com.quariria.key.components.dependence.dharma;

import android.content.Context;

import com.google.gson.Gson;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.dharma.cache.StrategyCache;
import com.quariria.key.components.dependence.dharma.config.TrackConfig;
import com.quariria.key.components.dependence.dharma.strategy.StrategyGetter;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.QuaririaDeviceUtils;

/**
 * 埋点策略管理类
 */
public class Dharma {

    //Collect switch
    //基础采集开关
    private int collectSwitch = TrackConfig.batchSize;

    //扩展采集开关
    private int extCollectSwitch = TrackConfig.batchSize;

    //日志采集开关
    private int logCollectSwitch = TrackConfig.pendingCount;

    private AresInitializer aresInit;

    public AresInitializer getAresInit() {
        return aresInit;
    }

    public void setAresInit(final AresInitializer ares) {
        this.aresInit = ares;
    }

    /**
     * The holder class creates the single instance on first call, and class initialization makes
     * it visible to every thread.
     */
    public static Dharma getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        private static Dharma INSTANCE = new Dharma();
    }

    /**
     * 初始化Ares
     *
     * @param context               上下文
     * @param appId                 业务id
     */
    public void init(Context context, String appId) {
        setAresInit(new AresInitializer(appId));
        getStrategyFromCache(context);
    }

    /**
     * 从缓存中获取策略
     */
    private void getStrategyFromCache(Context context) {

        // Reads the saved values first, so the callback gets the last persisted strategy rather
        // than the field defaults.
        // Only a strategy saved by an earlier fetch is applied; with none, analytics waits for the
        // network strategy.
        StrategyCache.getInstance().load(context).dispatchStrategy(strategy -> {
            if (strategy.isValid()) {
                processCacheResult(context, strategy);
            }
        });
    }

    /**
     * aresInit must already be set by init, or this fails on the first URL call.
     */
    private void processCacheResult(Context context, StrategyBean strategy) {
        // An invalid strategy leaves the initializer's URLs as they were. Analytics is still
        // rebuilt and the switches are still written.
        if (strategy.isValid()) {
            aresInit.setUploadUrl2(strategy.getBaseCollectUrl());
            aresInit.setConfigUrl2(strategy.getUploadStrategyUrl());
            aresInit.setVehicleStatusUrl2(strategy.getExtCollectUrl());
        }
        aresInit.initAnalytics(context);//将缓存的url写入Ares
        //写入采集开关
        setDharmaConfig(strategy);
        //初始化log
        LogUtils.setDharmaLog(new DharmaLogger());
    }

    /**
     * 从网络拉取策略
     */
    public void getStrategyFromSever(Context context, String appId) {
        // A null result leaves the cache, switches and URLs unchanged.
        new StrategyGetter().fetchStrategy(appId, strategy -> {
            if (strategy != null) {
                LogUtils.i(Dharma.class, "埋点策略获取结果：" + new Gson().toJson(strategy));
                //合并到内存并写入缓存
                StrategyCache.getInstance().mergeStrategy(strategy).onSave(context);

                //重置采集，日志开关
                processNetStrategyResult(context, strategy);
            } else {
                LogUtils.e(Dharma.class, "获取埋点策略失败");
            }
        });
    }

    private void processNetStrategyResult(Context context, StrategyBean strategy) {
        LogUtils.i(Dharma.class, "埋点策略地址是否正常：" + strategy.isValid());
        // Unlike the cache path, the switches change only when the strategy is valid.
        if (strategy.isValid()) {
            setDharmaConfig(strategy);

            aresInit.setUploadUrl2(strategy.getBaseCollectUrl());
            aresInit.setConfigUrl2(strategy.getUploadStrategyUrl());
            aresInit.setVehicleStatusUrl2(strategy.getExtCollectUrl());
        }

        // Must follow the URL setters. Defaults apply only if the upload or config URL is still
        // empty.
        aresInit.applyDefaultUrls();//参数预处理，给默认值

        QuaririaDeviceUtils.getDeviceId();
        aresInit.initAnalytics(context);//初始化埋点
        LogUtils.setDharmaLog(new DharmaLogger());

        // Cleared after every applied network strategy.
        AnalyticsReporter2.resetUserToken();
        AnalyticsReporter2.resetVin();
    }

    private void setDharmaConfig(StrategyBean strategy) {
        collectSwitch = strategy.getBaseCollectSwitch();
        logCollectSwitch = strategy.getLogCollectSwitch();
        extCollectSwitch = strategy.getExtCollectSwitch();
    }

    /**
     * Open only when the value equals TrackConfig.batchSize. Any other value means closed.
     */
    public boolean isCollectSwitchOpen() {
        return collectSwitch == TrackConfig.batchSize;
    }

    /**
     * Uses the same test as the basic switch. The field starts at pendingCount, so log collection
     * is closed until a strategy sets it, unless the two constants are equal.
     */
    public boolean isCollectLogSwitchOpen() {
        return logCollectSwitch == TrackConfig.batchSize;
    }
}
