/*
 * Front door for recording analytics events and context values: it wraps an AresManager and keeps
 * the configuration it was constructed with. The constructor builds an AresManagerImpl from the
 * context and the configuration. Each public method calls initAresSdk, which supplies a
 * DefaultAresManager only when the manager is null, and then forwards to the manager. Click,
 * execute and vehicle status events first merge the configuration's params map into the caller's
 * ParseValue map in place, so configured params override caller keys of the same name.
 */
package com.quariria.ares.core;

import android.content.Context;
import android.util.Log;

import com.quariria.ares.analytics.AresManagerImpl;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.defaults.DefaultAresManager;
import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.Map;

public class AresEx {
    private AresConfiguration mAresConfig;
    private AresManager mAresSdk;

    public AresEx(Context context, AresConfiguration aresConfig) {
        mAresConfig = aresConfig;
        if (!(mAresSdk instanceof AresManagerImpl)) {
            Log.d("AresExTag", "初始化埋点库");
            // The manager gets the same configuration object that is kept in mAresConfig for the
            // params merge.
            mAresSdk = new AresManagerImpl(context, aresConfig);
        } else {
            mAresSdk.updateAres(aresConfig);
            Log.d("AresExTag", "更新埋点库");
        }
    }

    /**
     * 添加点击事件
     *
     * @param eventId   事件Id
     * @param parseJson 参数
     * @param ext       自定义埋点的参数
     */
    public void addClickEvent(String eventId, ParseValue parseJson, String ext) {
        initAresSdk();
        // The merge needs a ParseValue, a configuration and a params map. putAll writes into the
        // ParseValue's own map, so the caller's object is changed too; e.g. caller put("a","1")
        // with params {"a":"2"} sends a=2. A null key or value in params throws
        // NullPointerException from the ConcurrentHashMap.
        if (parseJson != null && mAresConfig != null && mAresConfig.getParams() != null) {
            parseJson.getAll().putAll(mAresConfig.getParams());
        }
        // A null ParseValue is forwarded as a null map, with no params merged.
        mAresSdk.addClickEvent(eventId, parseJson == null ? null : parseJson.getAll(), ext);
    }

    /**
     * 添加执行事件
     *
     * @param eventId   事件Id
     * @param parseJson 参数
     * @param ext       自定义埋点的参数
     */
    public void addExecuteEvent(String eventId, ParseValue parseJson, String ext) {
        initAresSdk();
        // Same in-place params merge as addClickEvent.
        if (parseJson != null && mAresConfig != null && mAresConfig.getParams() != null) {
            parseJson.getAll().putAll(mAresConfig.getParams());
        }
        mAresSdk.addExecuteEvent(eventId, parseJson == null ? null : parseJson.getAll(), ext);
    }

    /**
     * 添加车辆状态信息上传
     *
     * @param eventId   事件Id
     * @param parseJson 参数
     * @param ext       自定义埋点的参数
     */
    public void addVehicleStatusEvent(String eventId, ParseValue parseJson, String ext) {
        initAresSdk();
        if (parseJson != null && mAresConfig != null && mAresConfig.getParams() != null) {
            parseJson.getAll().putAll(mAresConfig.getParams());
        }
        // Forwards to the manager's addVehicleInfoEvent, reaching the vehicle status path.
        mAresSdk.addVehicleInfoEvent(eventId, parseJson == null ? null : parseJson.getAll(), ext);

    }

    /**
     * 添加页面(PV)事件
     *
     * @param eventId 事件
     * @param map     参数
     * @param ext     参数
     */
    public void addPageEvent(String eventId, Map<String, String> map, String ext) {
        // Page events take a plain map and get no params merge.
        initAresSdk();
        mAresSdk.addPvEvent(eventId, map, ext);
    }

    /**
     * @param lat 设置纬度
     */
    public void setAnalyticsLat(String lat) {
        initAresSdk();
        mAresSdk.setAnalyticsLat(lat);
    }

    /**
     * @param lng 设置经度
     */
    public void setAnalyticsLng(String lng) {
        initAresSdk();
        mAresSdk.setAnalyticsLng(lng);
    }

    /**
     * @param vckVersion 车辆VCK程序版本
     */
    public void setAnalyticsVckVersion(String vckVersion) {
        initAresSdk();
        mAresSdk.setAnalyticsVckVersion(vckVersion);
    }

    /**
     * 设置扩展参数
     *
     * @param ext JSON格式字符串
     */
    public void setAnalyticsExt(String ext) {
        initAresSdk();
        mAresSdk.setAnalyticsExt(ext);
    }

    /**
     * @param encryptCallBack 加密接口的实现类
     * @deprecated
     */
    @Deprecated
    public void setEncryptCallBack(EncryptCallBack encryptCallBack) {
        // Hands the callback to the manager directly, apart from the one stored in
        // AresConfiguration.
        initAresSdk();
        mAresSdk.setEncryptCallBack(encryptCallBack);
    }

    /**
     * @return AresManager
     * @deprecated
     */
    @Deprecated
    public AresManager getInstance() {
        // Returns the live manager, whose event methods skip the params merge done here.
        initAresSdk();
        return mAresSdk;
    }

    /**
     * Supplies a DefaultAresManager whenever mAresSdk is null, so the forwarding calls never
     * dereference null.
     */
    private void initAresSdk() {
        if (mAresSdk == null) {
            mAresSdk = new DefaultAresManager();
        }
    }
}
