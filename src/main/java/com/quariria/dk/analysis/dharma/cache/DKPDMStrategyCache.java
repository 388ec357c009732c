/*
 * Singleton that must get a context through init before readCache, which uses that stored context.
 * Saving is two steps: saveStrategy stages a bean in memory and onSave writes it as JSON under the
 * same key readCache parses.
 */
package com.quariria.dk.analysis.dharma.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.quariria.dk.analysis.dharma.net.DKPStrategyBean;
import com.quariria.dk.util.QuaririaPluginSPUtils;

/** The last tracking strategy the server sent, kept for starts without network. */
public class DKPDMStrategyCache {
    private static final DKPDMStrategyCache instance = new DKPDMStrategyCache();
    private Context context;
    /**
     * Null until saveStrategy runs; onSave then stores Gson's "null", which readCache parses back
     * to null and replaces with an empty bean.
     */
    private DKPStrategyBean pending;

    public interface StrategyCacheCallback {
        void onCacheResult(DKPStrategyBean strategy);
    }

    public static DKPDMStrategyCache getInstance() {
        return instance;
    }

    public DKPDMStrategyCache init(Context context) {
        this.context = context;
        return this;
    }

    /** Reports the cached strategy, or an empty one (not valid) when none is stored. */
    public void readCache(StrategyCacheCallback callback) {
        DKPStrategyBean bean = new Gson().fromJson(QuaririaPluginSPUtils.getIns(context).getValue("dkp_dharma_strategy"), DKPStrategyBean.class);
        callback.onCacheResult(bean != null ? bean : new DKPStrategyBean());
    }

    /**
     * Returns this so the staged bean can be written at once, as in
     * saveStrategy(s).onSave(context).
     */
    public DKPDMStrategyCache saveStrategy(DKPStrategyBean strategy) {
        pending = strategy;
        return this;
    }

    public void onSave(Context context) {
        QuaririaPluginSPUtils.getIns(context).setValue("dkp_dharma_strategy", new Gson().toJson(pending));
    }
}
