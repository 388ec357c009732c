/*
 * Funnels analytics events through one place. When the Dharma collection switch is open, addEvent
 * posts work to DKWorkHandler that stamps device, app, user and time fields onto the caller's
 * AnalyticsValue and logs it as JSON. addBaseDataAnalysis builds the base-data event through the
 * same path, and getAnalyticsSerialCode keeps a persisted increasing counter.
 */
package com.quariria.dk.analysis;

import android.os.Build;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.dk.factory.AccessTokenLiveData;
import com.quariria.dk.http.response.DKUserBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.key.components.dependence.dharma.Dharma;
import com.quariria.key.tools.DKWorkHandler;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.QuaririaDeviceUtils;
import com.quariria.key.util.TextUtils;

public class DKPAnalyticsHelper {

    private DKPAnalyticsHelper() {
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private static DKPAnalyticsHelper holder = new DKPAnalyticsHelper();
    }

    public static DKPAnalyticsHelper getInstance() {
        return Holder.holder;
    }

    /**
     * Reads the counter stored under analysis_event, adds one, writes it back and returns it.
     * Empty storage gives 1, and a non-numeric stored value makes Long.parseLong throw
     * NumberFormatException.
     */
    public static long getAnalyticsSerialCode() {
        String value = SPHelper.getIns(ApplicationUtils.getCurApplication()).getValue("analysis_event");
        long update = TextUtils.isNotEmpty(value) ? Long.parseLong(value) : 0;

        // Wraps before the increment so the sum cannot overflow: a stored Long.MAX_VALUE becomes 1
        // and the method returns 2.
        if (update >= Long.MAX_VALUE) update = 1;
        update += 1;
        SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue("analysis_event", update);
        return update;
    }

    /**
     * 添加基础数据
     */
    public void addBaseDataAnalysis() {
        // Many of these fields are set again by addEvent on the worker thread, which overwrites
        // them from the same sources.
        DKUserBean user = AccessTokenLiveData.getInstance().getValue();

        addEvent(DKPAnalysisEvent.BASE_DATA, new AnalyticsValue()
                .put(DKPAnalysisEvent.KEY_OS, "android")
                .put(DKPAnalysisEvent.KEY_OS_VERSION, Build.VERSION.RELEASE)
                .put(DKPAnalysisEvent.KEY_APP_VERSION, QuaririaDeviceUtils.getAppVersionName())
                .put(DKPAnalysisEvent.KEY_APP_BUILD, QuaririaDeviceUtils.getAppVersionCode())
                .put(DKPAnalysisEvent.KEY_APP_ID, "YOUR_APP_ID")
                .put("dkp_version", "1.0")
                .put(DKPAnalysisEvent.KEY_RESOLUTION_RATIO, QuaririaDeviceUtils.getDisplayMetrics())
                .put(DKPAnalysisEvent.KEY_PHONE_BRAND, Build.BRAND)
                .put(DKPAnalysisEvent.KEY_PHONE_MODEL, Build.MODEL)
                .put(DKPAnalysisEvent.KEY_SOURCE_ID, "1")
                .put(DKPAnalysisEvent.KEY_USER_ID, user != null ? user.getUserId() : ""));

    }

    /**
     * 信令事件，补充公共字段后输出埋点数据
     *
     * @param eventId 事件ID
     * @param value   数据
     */
    public void addEvent(final String eventId, final AnalyticsValue value) {

        // When the switch is closed, the event is dropped without logging.
        if(Dharma.getInstance().isCollectSwitchOpen()){

            // The user is read on the calling thread before posting, so user_id reflects who was
            // signed in when the event was raised.
            DKUserBean userBean = AccessTokenLiveData.getInstance().getValue();
            DKWorkHandler.getInstance().post(() -> {
                // The caller's value is mutated in place, and these puts overwrite any same-named
                // keys the caller set; a null value skips them and logs null.
                if (value != null) {
                    value.put(DKPAnalysisEvent.KEY_DEVICE_ID, QuaririaDeviceUtils.getDeviceId());
                    value.put(DKPAnalysisEvent.KEY_GUID, QuaririaDeviceUtils.getGUID());
                    // report_time and event_time come from two separate clock reads, so they can
                    // differ slightly.
                    value.put(DKPAnalysisEvent.KEY_REPORT_TIME, System.currentTimeMillis());                    // 发送时间戳
                    value.put(DKPAnalysisEvent.KEY_EVENT_TIME, System.currentTimeMillis());                     // 事件发生时间
                    value.put(DKPAnalysisEvent.KEY_APP_ID, "YOUR_APP_ID");
                    value.put(DKPAnalysisEvent.KEY_USER_ID, userBean != null ? userBean.getUserId() : "");       // 用户id
                    value.put(DKPAnalysisEvent.KEY_OS, "android");
                    value.put(DKPAnalysisEvent.KEY_OS_VERSION, Build.VERSION.RELEASE);
                    value.put(DKPAnalysisEvent.KEY_APP_VERSION, QuaririaDeviceUtils.getAppVersionName());
                    value.put(DKPAnalysisEvent.KEY_APP_BUILD, QuaririaDeviceUtils.getAppVersionCode());
                    value.put(DKPAnalysisEvent.KEY_RESOLUTION_RATIO, QuaririaDeviceUtils.getDisplayMetrics());
                    value.put(DKPAnalysisEvent.KEY_PHONE_BRAND, Build.BRAND);
                    value.put(DKPAnalysisEvent.KEY_PHONE_MODEL, Build.MODEL);
                    value.put(DKPAnalysisEvent.KEY_SOURCE_ID, "1");
                }
                DkLogUtils.i(DKPAnalyticsHelper.class, "埋点数据：" + new Gson().toJson(value));

            });

        }


    }
}
