/*
 * Contract for the analytics service: four event calls, each taking an id, a parameter map and a
 * message id; setters for latitude, longitude, version and extra text; plus reloading the remote
 * configuration, installing an encrypt callback and applying a new configuration.
 */
package com.quariria.ares.core;

import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.encrypt.EncryptCallBack;

import java.util.Map;

public interface AresManager {
    void addPvEvent(String pageId, Map<String, String> params, String messageId);

    void addClickEvent(String eventId, Map<String, String> params, String messageId);

    void addExecuteEvent(String eventId, Map<String, String> params, String messageId);

    void addVehicleInfoEvent(String eventId, Map<String, String> params, String messageId);

    void setAnalyticsLat(String lat);

    void setAnalyticsLng(String lng);

    void setAnalyticsVckVersion(String vckVersion);

    void setAnalyticsExt(String ext);

    void reloadRemoteConfig();

    void setEncryptCallBack(EncryptCallBack callBack);

    void updateAres(AresConfiguration configuration);
}
