/*
 * Implements every AresManager method with an empty body. Events, location, version and extra
 * values, configuration reloads, the encrypt callback and new configurations are all ignored, and
 * nothing is stored. Repeated calls therefore have no cumulative effect, and null arguments are
 * accepted because no argument is ever read.
 */
package com.quariria.ares.core.defaults;

import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.AresManager;
import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.Map;

/**
 * Used before analytics is configured: events are dropped.
 */
public class DefaultAresManager implements AresManager {
    @Override
    public void addPvEvent(String pageId, Map<String, String> params, String messageId) {
    }

    @Override
    public void addClickEvent(String eventId, Map<String, String> params, String messageId) {
    }

    @Override
    public void addExecuteEvent(String eventId, Map<String, String> params, String messageId) {
    }

    @Override
    public void addVehicleInfoEvent(String eventId, Map<String, String> params, String messageId) {
    }

    @Override
    public void setAnalyticsLat(String lat) {
    }

    @Override
    public void setAnalyticsLng(String lng) {
    }

    @Override
    public void setAnalyticsVckVersion(String vckVersion) {
    }

    @Override
    public void setAnalyticsExt(String ext) {
    }

    @Override
    public void reloadRemoteConfig() {
    }

    @Override
    public void setEncryptCallBack(EncryptCallBack callBack) {
    }

    @Override
    public void updateAres(AresConfiguration configuration) {
    }
}
