/*
 * Holds the state that analytics managers share and performs their one-time native initialisation.
 * initNative stores the encrypt callback, builds the database and data directory paths, records
 * the network type, and passes a JSON description of device info, URLs and app id to
 * AresNative.native_init. The setters fill a static map that AresManagerImpl.addRecord reads for
 * every record, so those values are shared by all manager instances.
 */
package com.quariria.ares.analytics;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quariria.ares.analytics.model.AresBasicModel;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.AresExConfig;
import com.quariria.ares.core.AresManager;
import com.quariria.ares.encrypt.EncryptCallBack;
import com.quariria.ares.natives.AresNative;
import com.quariria.ares.natives.OnSyncCompleteListener;
import com.quariria.ares.natives.Proxy;
import com.quariria.ares.util.BaseInfoUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseManager implements AresManager {
    static final String AnalyticsLat = "AnalyticsLat";
    static final String AnalyticsLng = "AnalyticsLng";
    static final String AnalyticsVckVersion = "AnalyticsVckVersion";
    static final String AnalyticsExt = "AnalyticsExt";
    /**
     * This is a static plain HashMap, so every instance reads and writes the same entries, and a
     * later setter overwrites the value for all managers.
     */
    static final Map<String, String> mAnalyticsData = new HashMap<>();

    EncryptCallBack encryptCallBack;
    private String dbPath;
    private String dataDir;


    /**
     * serializeNulls makes unset model fields appear as JSON null instead of being left out.
     */
    Gson gson = new GsonBuilder()
            .serializeNulls()
            .create();
    /**
     * Set once in initNative; every record carries that value unless the field is reassigned.
     */
    String networkType = "";


    private void createDataBasePath(Context context, String appId) {
        dbPath = getDatabasesPath(context, appId);
        // Separate from the database directory. For appId "a1" this is files/a1/, while the
        // database lives under files/quariria/analytics/a1/.
        dataDir = context.getFilesDir() + File.separator + appId + File.separator;
    }


    /**
     * createDataBasePath must run before basicModel is filled, because databasePath and
     * localFilePath are read from the fields it sets. Any exception is logged and swallowed, so a
     * failure here does not stop construction.
     */
    void initNative(Context context, AresConfiguration config) {
        try {
            setEncryptCallBack(config.getEncryptCallBack());
            createDataBasePath(context, config.getAppId());
            networkType = BaseInfoUtils.getNetworkType(context);
            String baseInfo = gson.toJson(BaseInfoUtils.getBaseInfo());

            AresBasicModel basicModel = new AresBasicModel();
            basicModel.enableLog = config.isEnableLog();
            basicModel.policyPayload = baseInfo;
            basicModel.databasePath = dbPath;
            basicModel.localFilePath = dataDir;
            basicModel.app_version = BaseInfoUtils.getBaseInfo().app_version;
            basicModel.app_build = BaseInfoUtils.getBaseInfo().app_build;
            basicModel.resolution_ratio = BaseInfoUtils.getBaseInfo().resolution_ratio;
            basicModel.sdk_version = BaseInfoUtils.getBaseInfo().sdk_version;
            basicModel.imsi = BaseInfoUtils.getBaseInfo().imsi;
            basicModel.ares_version = AresExConfig.ARES_VERSION;
            basicModel.strategy_url = config.getConfigUrl();
            basicModel.upload_url = config.getUploadUrl();
            basicModel.ext_data_url = config.getVehicleStatusUrl();
            basicModel.app_id = config.getAppId();
            basicModel.headers = config.getHeaders();
            basicModel.params = config.getParams();

            // The sync listener ignores its events. Proxy use is then switched off for this app
            // id.
            AresNative.native_init(gson.toJson(basicModel), config.getAppId(), new OnSyncCompleteListener() {
                @Override
                public void onSyncComplete(String event) {

                }
            });
            Proxy.setProxy(false, config.getAppId());
        } catch (Exception e) {
            Log.e("ContentValues", e.toString());
        }
    }

    /**
     * Example: appId "a1" gives <filesDir>/quariria/analytics/a1/analytics.db.
     */
    private String getDatabasesPath(Context context, String appId) {
        // A failed mkdirs is only logged; the path is returned anyway.
        String path = context.getFilesDir().getAbsolutePath() + "/quariria/analytics/" + appId + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("ContentValues", "Create analytics database path in cached failed.");
            }
        }

        return path + "analytics.db";

    }

    @Override
    public void setAnalyticsLat(String lat) {
        mAnalyticsData.put(AnalyticsLat, lat);
    }

    @Override
    public void setAnalyticsLng(String lng) {
        mAnalyticsData.put(AnalyticsLng, lng);
    }

    @Override
    public void setAnalyticsVckVersion(String vckversion) {
        mAnalyticsData.put(AnalyticsVckVersion, vckversion);
    }

    @Override
    public void setAnalyticsExt(String ext) {
        mAnalyticsData.put(AnalyticsExt, ext);
    }

    /**
     * Unlike the other native calls here, this one takes no app id.
     */
    @Override
    public void reloadRemoteConfig() {
        AresNative.native_reload_configuration();
    }

    @Override
    public void setEncryptCallBack(EncryptCallBack callBack) {
        this.encryptCallBack = callBack;
    }
}
