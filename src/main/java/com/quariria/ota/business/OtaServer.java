package com.quariria.ota.business;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.OtaDownloadRequest;
import com.quariria.key.components.implementation.http.request.OtaResultSyncRequest;
import com.quariria.key.components.implementation.http.request.OtaVersionRequest;
import com.quariria.key.components.implementation.http.response.BaseResponse;
import com.quariria.key.components.implementation.http.response.bean.OtaDataBean;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.TimeUtil;
import com.quariria.ota.business.listener.QuaririaOtaDownloadListener;
import com.quariria.ota.business.listener.QuaririaOtaListener;

/**
 * The OTA calls to the key server: the vehicle's latest firmware, its update task, and the
 * result of each module's update.
 */
public class OtaServer {

    public static class OtaVersionResponse extends BaseResponse {
        private QuaririaOtaVersionInfo data;

        public QuaririaOtaVersionInfo getData() {
            return data;
        }
    }

    public static class OtaDownloadResponse extends BaseResponse {
        private OtaDataBean data;

        public OtaDataBean getData() {
            return data;
        }
    }

    private static String keyInfoId() {
        return SPHelper.getIns(ApplicationUtils.getCurApplication()).getKeyId();
    }

    public static void checkVersion(final String vehicleId, final QuaririaOtaListener listener) {
        OtaVersionRequest request = new OtaVersionRequest();
        request.setVehicleId(vehicleId);
        request.setKeyInfoId(keyInfoId());
        RequestCenter.requestOtaVersion(request, new DisposeDataListener<OtaVersionResponse>() {
            @Override
            public void onSuccess(OtaVersionResponse response) {
                listener.onOtaVersionInfo(vehicleId, response.getData(), 0);
            }

            @Override
            public void onFailure(OkHttpException e) {
                LogUtils.e(OtaServer.class, "OTA version query failed: " + e.getErrorCode());
                listener.onOtaVersionInfo(vehicleId, null, e.getErrorCode());
            }
        });
    }

    public static void download(String vehicleId, final QuaririaOtaDownloadListener listener) {
        OtaDownloadRequest request = new OtaDownloadRequest();
        request.setVehicleId(vehicleId);
        request.setKeyInfoId(keyInfoId());
        RequestCenter.requestOtaDownload(request, new DisposeDataListener<OtaDownloadResponse>() {
            @Override
            public void onSuccess(OtaDownloadResponse response) {
                if (response.getData() == null) {
                    listener.onDownLoad(null, 7003);
                    return;
                }
                listener.onDownLoad(response.getData(), 0);
            }

            @Override
            public void onFailure(OkHttpException e) {
                listener.onDownLoad(null, e.getErrorCode());
            }
        });
    }

    public static void report(String vehicleId, String taskNo, String result, String updateMode, DisposeDataListener listener) {
        OtaResultSyncRequest request = new OtaResultSyncRequest();
        request.setVehicleId(vehicleId);
        request.setTaskNo(taskNo);
        request.setTaskUpgradeResult(result);
        request.setType(updateMode);
        request.setTaskUpgradeTime(TimeUtil.getCurrentUTC());
        RequestCenter.syncOtaResult(request, listener);
    }
}
