package com.quariria.key.config;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetVersionRequest;
import com.quariria.key.components.implementation.http.response.BaseResponse;
import com.quariria.key.listener.QuaririaVersionInfoListener;

/**
 * Asks the key server which SDK version it offers for an app key. The listener gets the version
 * info and 0, or null and the error code.
 */
public class QuaririaServerVersion {

    public static class VersionResponse extends BaseResponse {
        private QuaririaVersionInfo data;
    }

    public void requestVersionFromServer(String appKey, final QuaririaVersionInfoListener listener) {
        GetVersionRequest request = new GetVersionRequest();
        request.setKeyInfoId(appKey);
        RequestCenter.requestVersion(request, new DisposeDataListener<VersionResponse>() {
            @Override
            public void onSuccess(VersionResponse response) {
                listener.onGetVersionInfo(response.data, 0);
            }

            @Override
            public void onFailure(OkHttpException e) {
                listener.onGetVersionInfo(null, e.getErrorCode());
            }
        });
    }
}
