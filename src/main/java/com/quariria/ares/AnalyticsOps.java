/*
 * Gives the app one entry point for recording analytics events. Each add call fills an
 * AnalyticsValue, merges in one of two extension maps and passes the result to AresEx with a fresh
 * random UUID message id. Click and page events take the app extension map; execute and vehicle
 * status events take the SDK extension map. Extension entries apply to every later event of their
 * kind, and the location, version and ext setters forward straight to AresEx.
 */
package com.quariria.ares;

import android.content.Context;

import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.AresEx;
import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsOps {
    private AresEx mAresEx;
    /**
     * Both extension maps stay null until the first add*ExtParam call. Once created they are
     * ConcurrentHashMaps, so a null key or value passed in, directly or through putAll, throws
     * NullPointerException.
     */
    private Map<String, String> appExtMap;
    private Map<String, String> sdkExtMap;

    public AnalyticsOps(Context context, AresConfiguration config) {
        mAresEx = new AresEx(context, config);
    }


    private String generateMessageId() {
        return UUID.randomUUID().toString();
    }

    public void addClickEvent(String eventId) {
        addClickEvent(eventId, null);
    }

    public void addClickEvent(String eventId, AnalyticsValue value) {
        if (value == null) {
            value = new AnalyticsValue();
        }
        // putAll writes into the caller's own AnalyticsValue and overwrites keys with the same
        // name: with value {k=1} and app ext {k=2}, the event sends k=2. With no value and no app
        // ext map, parse() returns null and AresEx receives null.
        if (appExtMap != null) {
            value.getAll().putAll(appExtMap);
        }
        mAresEx.addClickEvent(eventId, value.parse(), generateMessageId());
    }

    public void addExecuteEvent(String eventId) {
        addExecuteEvent(eventId, null);
    }

    public void addExecuteEvent(String eventId, AnalyticsValue value) {
        if (value == null) {
            value = new AnalyticsValue();
        }
        if (sdkExtMap != null) {
            value.getAll().putAll(sdkExtMap);
        }
        mAresEx.addExecuteEvent(eventId, value.parse(), generateMessageId());
    }

    public void addPageEvent(String pageId, AnalyticsValue value) {
        if (value == null) {
            value = new AnalyticsValue();
        }
        if (appExtMap != null) {
            value.getAll().putAll(appExtMap);
        }
        // Unlike the other events, pages pass the raw map from getAll() rather than a ParseValue,
        // so the map is never null here.
        mAresEx.addPageEvent(pageId, value.getAll(), generateMessageId());
    }

    /**
     * Both overloads send through AresEx.addExecuteEvent, so vehicle status events take the same
     * path as execute events.
     */
    public void addVehicleStatusEvent(String eventId) {
        addExecuteEvent(eventId, null);
    }

    public void addVehicleStatusEvent(String eventId, AnalyticsValue value) {
        if (value == null) {
            value = new AnalyticsValue();
        }
        if (sdkExtMap != null) {
            value.getAll().putAll(sdkExtMap);
        }
        mAresEx.addExecuteEvent(eventId, value.parse(), generateMessageId());
    }

    public void addSdkExtParam(String key, String value) {
        if (sdkExtMap == null) {
            sdkExtMap = new ConcurrentHashMap<>();
        }
        sdkExtMap.put(key, value);
    }

    public void addAllSdkExtParam(Map<String, String> map) {
        if (sdkExtMap == null) {
            sdkExtMap = new ConcurrentHashMap<>();
        }
        if (map != null) {
            sdkExtMap.putAll(map);
        }
    }


    public void addAppExtParam(String key, String value) {
        if (appExtMap == null) {
            appExtMap = new ConcurrentHashMap<>();
        }
        appExtMap.put(key, value);
    }

    public void addAllAppExtParam(Map<String, String> map) {
        if (appExtMap == null) {
            appExtMap = new ConcurrentHashMap<>();
        }
        if (map != null) {
            appExtMap.putAll(map);
        }
    }


    public void setLng(String lng) {
        mAresEx.setAnalyticsLng(lng);
    }


    public void setLat(String lat) {
        mAresEx.setAnalyticsLat(lat);
    }

    public void setVckVersion(String vckVersion) {
        mAresEx.setAnalyticsVckVersion(vckVersion);
    }

    public void setExt(String ext) {
        mAresEx.setAnalyticsExt(ext);
    }

    @Deprecated
    public void setEncryptCallBack(EncryptCallBack callback) {
        mAresEx.setEncryptCallBack(callback);
    }

    /**
     * Builder is an inner class, not a static one, so an AnalyticsOps instance is needed to create
     * it. Null values become "" because ConcurrentHashMap rejects null, and getAll() returns null
     * until the first addParams call.
     */
    public class Builder {
        private Map<String, String> map;

        public Builder addParams(String key, String value) {
            if (map == null) {
                map = new ConcurrentHashMap<>();
            }
            map.put(key, value == null ? "" : value);
            return this;
        }

        public Map<String, String> getAll() {
            return map;
        }
    }

}
