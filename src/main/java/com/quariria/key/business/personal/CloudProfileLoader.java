/*
 * Fetches a vehicle's personal setting bit string from the cloud and delivers it to a
 * QuaririaGetProfileListener as a map. load checks initialization, the vehicle id and the stored
 * secure key, then stores the vehicle id and listener in fields and sends a request whose callback
 * reads those fields, so each load needs its own instance. On success the fetched string is
 * written to PersonalSettingCache before the listener is called.
 */
package com.quariria.key.business.personal;

import android.text.TextUtils;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.cache.PersonalSettingCache;
import com.quariria.key.callback.QuaririaGetProfileListener;
import com.quariria.key.components.dependence.analytics.report.AnalyticsReporter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.GetPersonalSettingRequest;
import com.quariria.key.components.implementation.http.response.GetPersonalResponse;
import com.quariria.key.components.implementation.http.response.bean.PersonalSettingBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.tools.BitTools;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.StringUtils;

public final class CloudProfileLoader {
    /**
     * Set by load only after every check passes, just before the request is sent; read later by
     * cloudCallback.
     */
    private String                           vehicleId;
    private QuaririaGetProfileListener         listener;
    private final DisposeDataListener<GetPersonalResponse> cloudCallback = new DisposeDataListener<GetPersonalResponse>() {
        @Override
        public void onSuccess(GetPersonalResponse getPersonalResponse) {
            // Stays empty when the response has no data, and that empty string is then reported,
            // cached and converted.
            String personalSetting = "";
            final PersonalSettingBean data = getPersonalResponse.getData();
            if (data != null) {
                personalSetting = data.getPersonalSetting();
                LogUtils.i(CloudProfileLoader.this, "云端获取到的个性化设置数据为：" + getPersonalResponse.getData().getPersonalSetting());
            }
            AnalyticsReporter.getInstance().reportGetProfile(vehicleId, personalSetting, "1", "0");
            PersonalSettingCache.getInstance().load(InitBusiness.getContext())
                    .setPersonalSetting(personalSetting).onSave(InitBusiness.getContext());
            listener.onGetProfile(vehicleId, BitTools.bitStringToMap(personalSetting), 0);
        }

        @Override
        public void onFailure(OkHttpException okHttpException) {
            // Any HTTP failure gives the listener a null map and code 1; the OkHttp error code
            // goes only to analytics.
            listener.onGetProfile(vehicleId, null, 1);
            AnalyticsReporter.getInstance().reportGetProfile(vehicleId, "", "0", okHttpException.getErrorCode() + "");
        }
    };

    /**
     * Each rejection is reported through the listener and ends the call: 1010 before secure
     * initialization, 3000 for an empty vehicle id and 2017 when no key id is found.
     */
    final void load(final String vehicleId, final QuaririaGetProfileListener listener) {
        if (!InitBusiness.isSecureInitialized()) {
            listener.onGetProfile(vehicleId, null, 1010);
            return;
        }
        if (listener == null) {
            return;
        }
        if (StringUtils.isEmpty(vehicleId)) {
            listener.onGetProfile(vehicleId, null, 3000);
            return;
        }
        final KeyStorage keyStorage = KeyStorage.getInstance();
        QuaririaSecureKey secureKey = null;
        byte[] secureData;
        // Secure data is read only when the key manager reports status 0; otherwise secureKey
        // stays null and the call ends with 2017.
        if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0
                && (secureData = keyStorage.querySecureData(vehicleId)) != null) {
            secureKey = DataConversionCenter.parseDataToQuaririaSecureKey(secureData);
        }
        final String keyId = secureKey == null ? "" : secureKey.getKeyId();
        if (TextUtils.isEmpty(keyId)) {
            listener.onGetProfile(vehicleId, null, 2017);
            return;
        }
        this.listener = listener;
        this.vehicleId = vehicleId;
        GetPersonalSettingRequest personalSettingRequest = new GetPersonalSettingRequest();
        personalSettingRequest.setKeyInfoId(keyId);
        personalSettingRequest.setVehicleId(vehicleId);
        // The result arrives later through cloudCallback, not from this call.
        RequestCenter.requestPersonalSetting(personalSettingRequest, cloudCallback);
    }
}
