package com.quariria.key.components.dependence.dharma.cache;

import android.content.Context;

import com.quariria.key.cache.BaseCache;
import com.quariria.key.components.dependence.dharma.config.CollectKeys;
import com.quariria.key.components.dependence.dharma.config.TrackConfig;
import com.quariria.key.components.implementation.http.response.bean.StrategyBean;
import com.quariria.key.tools.SPHelper;

/**
 * 埋点策略缓存
 */
public final class StrategyCache extends BaseCache {

    public interface StrategyCallback {
        void onStrategyLoaded(StrategyBean bean);
    }

    //采集url
    private String baseCollectUrl = "";

    //策略url
    private String uploadStrategyUrl = "";

    //基础采集开关
    private int baseCollectSwitch = TrackConfig.batchSize;

    //扩展采集开关
    private int extCollectSwitch = TrackConfig.batchSize;

    //车辆状态采集步长
    private int collectSwitchFlag = TrackConfig.maxCount;

    //日志采集开关
    private int logCollectSwitch = TrackConfig.uploadCount;

    /**
     * Rereads prefs and overwrites any merged values that were not yet saved.
     */
    @Override
    protected BaseCache reload(Context context) {
        return loadFromPrefs(context);
    }

    static final class Holder {
        private static StrategyCache INSTANCE = new StrategyCache();
    }

    public static StrategyCache getInstance() {
        return Holder.INSTANCE;
    }


    public StrategyCache load(Context ctx) {
        return loadFromPrefs(ctx);
    }

    /**
     * Missing keys fall back to TrackConfig values that differ from the field initializers.
     * parseInt throws NumberFormatException if a stored string is not an integer.
     */
    private StrategyCache loadFromPrefs(Context context) {
        this.baseCollectUrl = SPHelper.getIns(context).getValue(CollectKeys.baseCollectUrlKey, "");
        this.uploadStrategyUrl = SPHelper.getIns(context).getValue(CollectKeys.configurationUrlKey, "");
        this.baseCollectSwitch = Integer.parseInt(SPHelper.getIns(context).getValue(CollectKeys.baseCollectSwitchKey, String.valueOf(TrackConfig.versionCode)));
        this.extCollectSwitch = Integer.parseInt(SPHelper.getIns(context).getValue(CollectKeys.vehicleStatusCollectSwitchKey, String.valueOf(TrackConfig.retryInterval)));
        this.collectSwitchFlag = Integer.parseInt(SPHelper.getIns(context).getValue(CollectKeys.vehicleStatusCollectStepKey, String.valueOf(TrackConfig.maxCount)));
        this.logCollectSwitch = Integer.parseInt(SPHelper.getIns(context).getValue(CollectKeys.vehicleLogSwitchKey, String.valueOf(TrackConfig.uploadCount)));
        return this;
    }

    /**
     * All six fields are written. The ext switch and step are never changed by a merge, so they go
     * back exactly as loaded.
     */
    @Override
    public void onSave(Context context) {
        SPHelper.getIns(context).setValue(CollectKeys.baseCollectUrlKey, baseCollectUrl);
        SPHelper.getIns(context).setValue(CollectKeys.configurationUrlKey, uploadStrategyUrl);
        SPHelper.getIns(context).setValue(CollectKeys.baseCollectSwitchKey, String.valueOf(baseCollectSwitch));
        SPHelper.getIns(context).setValue(CollectKeys.vehicleStatusCollectSwitchKey, String.valueOf(extCollectSwitch));
        SPHelper.getIns(context).setValue(CollectKeys.vehicleStatusCollectStepKey, String.valueOf(collectSwitchFlag));
        SPHelper.getIns(context).setValue(CollectKeys.vehicleLogSwitchKey, String.valueOf(logCollectSwitch));
    }


    /**
     * Only the two URLs and the base and log switches are copied. The ext URL and ext switch keep
     * the bean's defaults.
     */
    public void dispatchStrategy(StrategyCallback callback) {
        StrategyBean strategy = new StrategyBean();
        strategy.setBaseCollectUrl(this.baseCollectUrl);
        strategy.setUploadStrategyUrl(this.uploadStrategyUrl);
        strategy.setBaseCollectSwitch(this.baseCollectSwitch);
        strategy.setLogCollectSwitch(this.logCollectSwitch);

        callback.onStrategyLoaded(strategy);
    }

    /**
     * An invalid strategy leaves the cache untouched, so a later onSave rewrites the previous
     * values. The ext switch and step are never merged.
     */
    public StrategyCache mergeStrategy(StrategyBean strategy) {
        if (!strategy.isValid()) {
            return this;
        }

        baseCollectUrl = strategy.getBaseCollectUrl();
        uploadStrategyUrl = strategy.getUploadStrategyUrl();
        baseCollectSwitch = strategy.getBaseCollectSwitch();
        logCollectSwitch = strategy.getLogCollectSwitch();

        return this;
    }

    /**
     * Same as reload: the in-memory state is replaced by what prefs hold.
     */
    @Override
    public BaseCache init(Context context) {
        return loadFromPrefs(context);
    }
}
