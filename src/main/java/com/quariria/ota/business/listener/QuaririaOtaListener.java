package com.quariria.ota.business.listener;

import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;

/**
 * OTA events for the app; it overrides the ones it needs.
 */
public class QuaririaOtaListener {

    public void onOtaVersionInfo(String ecuId, QuaririaOtaVersionInfo versionInfo, int errorCode) {
    }

    public void onOtaProgress(String ecuId, int total, int progress, String updateMode) {
    }

    public void onOtaResult(String ecuId, String updateMode, int errorCode) {
    }
}
