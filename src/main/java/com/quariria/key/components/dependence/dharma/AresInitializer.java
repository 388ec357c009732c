package com.quariria.key.components.dependence.dharma;

import android.content.Context;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.dependence.dharma.config.TrackConfig;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.QuaririaDeviceUtils;
import com.quariria.key.util.TextUtils;

/**
 * Setters only store values. A change takes effect on the next initAnalytics call.
 */
public class AresInitializer {

    private String appId;

    private String uploadUrl;

    private String configUrl;

    private String vehicleStatusUrl;

    public AnalyticsOps analyticsOps = null;

    public void setUploadUrl2(final String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setVehicleStatusUrl2(final String vehicleStatusUrl) {
        this.vehicleStatusUrl = vehicleStatusUrl;
    }

    public void setConfigUrl2(final String configUrl) {
        this.configUrl = configUrl;
    }

    public AresInitializer(String appId) {
        this.appId = appId;
        // The result is discarded. The call is made only for its effect.
        QuaririaDeviceUtils.getDeviceId();
    }

    public final void applyDefaultUrls() {
        // If either the upload or config URL is empty, all three URLs are replaced, the
        // vehicle-status URL included. If both are set, an empty vehicle-status URL is kept.
        if (TextUtils.isNotEmpty(this.uploadUrl) && TextUtils.isNotEmpty(this.configUrl)) {
            return;
        }
        this.uploadUrl = TrackConfig.trackUploadUrl;
        this.configUrl = TrackConfig.uploadStrategyUrl;
        this.vehicleStatusUrl = TrackConfig.trackUploadUrlUat;
    }

    /**
     * Each call builds a new AnalyticsOps from the current URLs and replaces the field. LogTask
     * uses whichever instance is current.
     */
    public final void initAnalytics(Context pContext) {
        LogUtils.d(InitBusiness.class, "初始化埋点配置");
        AresConfiguration conf = new AresConfiguration.Builder()
                .setAppId(appId)
                .setConfigUrl(configUrl)
                .setUploadUrl(uploadUrl)
                .setVehicleStatusUrl(vehicleStatusUrl)
                .setLogEnable(false)
                .setEncryptCallBack(new LogEncryptCallback())
                .build();

        analyticsOps = new AnalyticsOps(pContext, conf);
        String vckVersion = "3.0.4";
        analyticsOps.setVckVersion(vckVersion);
        LogUtils.d(InitBusiness.class, "initAnalyticsOpsAndSetArgs() end...，vckVersion:" + vckVersion);
    }
}
