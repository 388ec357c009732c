/*
 * Uploads a personal setting bit string for a vehicle to the cloud and reports the outcome to a
 * QuaririaSetProfileListener. pushSetting first saves the vehicle id, setting and listener in
 * fields, resolves a key id from stored secure data, then sends a SetPersonalSettingRequest;
 * cloudCallback reads the same fields, so each push needs its own instance. The caller hears 0 on
 * success, 3003 on any cloud error and 2017 when no key id is found.
 */
package com.quariria.key.business.personal;

import android.text.TextUtils;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.callback.QuaririaSetProfileListener;
import com.quariria.key.components.dependence.analytics.report.AnalyticsReporter;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.request.SetPersonalSettingRequest;
import com.quariria.key.components.implementation.http.response.BaseResponse;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.tools.DataConversionCenter;

public final class CloudProfileSetter {
    private String                           vehicleId;
    private QuaririaSetProfileListener         listener;
    private String                           personalSetting;

    /**
     * A reply with a nonzero code counts as a failure just like a transport error; both give the
     * listener 3003 and pass the server or OkHttp code only to analytics.
     */
    private final DisposeDataListener<BaseResponse> cloudCallback = new DisposeDataListener<BaseResponse>() {

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            if (baseResponse.getCode() != 0) {
                listener.onSetProfile(vehicleId, 3003);
                AnalyticsReporter.getInstance().reportSetProfile(vehicleId, personalSetting, "0", baseResponse.getCode() + "");
                return;
            }
            listener.onSetProfile(vehicleId, 0);
            AnalyticsReporter.getInstance().reportSetProfile(vehicleId, personalSetting, "1", "0");
        }

        @Override
        public void onFailure(OkHttpException e) {
            listener.onSetProfile(vehicleId, 3003);
            AnalyticsReporter.getInstance().reportSetProfile(vehicleId, personalSetting, "0", e.getErrorCode() + "");
        }
    };

    final void pushSetting(final String vehicleId, final String personalSetting, QuaririaSetProfileListener listener) {
        this.listener = listener;
        this.vehicleId = vehicleId;
        this.personalSetting = personalSetting;
        final KeyStorage keyStorage = KeyStorage.getInstance();

        // The key id is looked up under the vehicle id from the connector's stored vehicle
        // property when one exists, and under the id passed in otherwise.
        final VehicleConnector connector = VehicleConnectManager.getInstance().get(vehicleId);
        final QuaririaVehicleProperty vehicleProperty = connector.loadVehicleProperty(vehicleId);
        String keyId = "";
        if (vehicleProperty == null) {
            QuaririaSecureKey secureKey = null;
            // Secure data is read only when the key manager reports status 0; any other status
            // leaves keyId empty.
            if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
                byte[] secureDatas = keyStorage.querySecureData(vehicleId);   //查询对应的keydata
                if (secureDatas != null) {
                    secureKey = DataConversionCenter.parseDataToQuaririaSecureKey(secureDatas); // 按照规定的格式将keydata转为secureKey
                }
            }
            if (secureKey != null)
                keyId = secureKey.getKeyId();
        } else {
            final String propertyVehicleId = vehicleProperty.getVehicleId();
            // A property whose vehicle id is empty also leaves keyId empty, so the call ends with
            // 2017.
            if (!TextUtils.isEmpty(propertyVehicleId)) {
                QuaririaSecureKey secureKey = null;
                if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
                    byte[] secureDatas = keyStorage.querySecureData(propertyVehicleId);   //查询对应的keydata
                    if (secureDatas != null) {
                        secureKey = DataConversionCenter.parseDataToQuaririaSecureKey(secureDatas);
                    }
                }
                if (secureKey != null)
                    keyId = secureKey.getKeyId();

            }
        }
        // On this path the listener is called directly and no analytics event is sent.
        if (TextUtils.isEmpty(keyId)) {
            listener.onSetProfile(vehicleId, 2017);
            return;
        }
        // The request carries the id the caller passed, even when the key was found under the
        // property's vehicle id.
        final SetPersonalSettingRequest request = new SetPersonalSettingRequest();
        request.setKeyInfoId(keyId);
        request.setPersonalSetting(personalSetting);
        request.setVehicleId(vehicleId);
        RequestCenter.personalSetting(request, cloudCallback);
    }
}
