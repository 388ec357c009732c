/*
 * Holds the analytics SDK settings (app id, device id and three endpoint URLs) and turns them into
 * an AnalyticsOps instance. Callers set or default the URLs first and then call initSdk, because
 * the configuration reads the fields at that moment.
 */
package com.quariria.dk.analysis;

import android.content.Context;

import com.quariria.ares.AnalyticsOps;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.encrypt.EncryptCallBack;
import com.quariria.dk.analysis.dharma.constant.DKPDMConstant;
import com.quariria.dk.util.QuaririaPluginResolver;
import com.quariria.key.util.QuaririaDeviceUtils;
import com.quariria.key.util.TextUtils;

public class DKPAresInit {
    public AnalyticsOps analyticsOps;

    private String deviceId;
    private String appId;
    private String uploadUrl;
    private String extCollectUrl;
    private String configurationUrl;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setExtCollectUrl(String extCollectUrl) {
        this.extCollectUrl = extCollectUrl;
    }

    public void setConfigurationUrl(String configurationUrl) {
        this.configurationUrl = configurationUrl;
    }


    /**
     * The device id is captured once here, and setDeviceId can replace it later.
     */
    public DKPAresInit(String appId) {
        this.appId = appId;
        this.deviceId = QuaririaDeviceUtils.getDeviceId();
    }

    /**
     * Keeps the current URLs only when both the upload and configuration URLs are non-empty. If
     * either is missing, all three are reset to the defaults, including an extension URL that was
     * already set.
     */
    public void initDefaultUrlIfNeed() {

        if (TextUtils.isNotEmpty(uploadUrl) && TextUtils.isNotEmpty(configurationUrl)) {
            return;
        }

        setUploadUrl(DKPDMConstant.DEFAULT_UPLOAD_URL);
        setConfigurationUrl(DKPDMConstant.DEFAULT_CONFIGURATION_URL);
        setExtCollectUrl(DKPDMConstant.DEFAULT_CONFIGURATION_EXT_URL);
    }


    /**
     * Each call builds a new AnalyticsOps that replaces the previous one. Payloads are encrypted
     * through QuaririaPluginResolver before upload.
     */
    public void initSdk(Context context) {
        AresConfiguration configuration = new AresConfiguration.Builder()
                .setAppId(appId)

                .setConfigUrl(configurationUrl)

                .setUploadUrl(uploadUrl)

                .setVehicleStatusUrl(extCollectUrl)

                .setLogEnable(false)

                .setEncryptCallBack(new EncryptCallBack() {
                    @Override
                    public String onEncrypt(String decrypted) {

                        return QuaririaPluginResolver.getInstance().encrypt(decrypted);
                    }
                }).build();

        // analyticsOps is public and reassigned here, so a reference taken earlier still points at
        // the previous instance.
        analyticsOps = new AnalyticsOps(context, configuration);


        analyticsOps.setVckVersion("1.0");
    }


    private static String getManufacturer() {
        return "quariria";
    }
}
