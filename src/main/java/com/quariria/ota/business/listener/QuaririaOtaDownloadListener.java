package com.quariria.ota.business.listener;

import com.quariria.key.components.implementation.http.response.bean.OtaDataBean;

public interface QuaririaOtaDownloadListener {
    void onDownLoad(OtaDataBean bean, int code);
}
