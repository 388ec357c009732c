/*
 * Entry point for reading and changing a vehicle's personal settings, held as a map from index to
 * on or off. getProfile passes straight to CloudProfileLoader. setProfile validates, fetches the
 * current cloud profile, merges the requested changes and uploads the result through
 * CloudProfileSetter, with SaveProfileListener caching it and forwarding it over BLE.
 * sendPersonalizedInfo2 fetches the profile and writes it to the vehicle over BLE, falling back to
 * the cached string when the fetch fails.
 */
package com.quariria.key.business.personal;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.PersonalSettingCache;
import com.quariria.key.callback.QuaririaGetProfileListener;
import com.quariria.key.callback.QuaririaSetProfileListener;
import com.quariria.key.compat.stone.business.calibration.request.CalibrationRequestBuilder;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.BitTools;

import java.util.Map;

public class PersonalProfileManager {
    // 单例
    private static PersonalProfileManager instance = new PersonalProfileManager();

    private PersonalProfileManager() {
    }

    /**
     * @return 个性化设置管理类的单例
     */
    public static PersonalProfileManager getInstance() {
        return instance;
    }

    /**
     * A null listener returns silently because there is nowhere to report; otherwise a fresh
     * loader is used, since it keeps per-request state in fields.
     */
    public static void getProfile(final String vehicleId, final QuaririaGetProfileListener listener) {
        if (listener == null) {
            return;
        }
        new CloudProfileLoader().load(vehicleId, listener);
    }

    /**
     * 设置个性化设置数据.
     *
     * @param vehicleId 车辆ID
     * @param settings  个性化设置数据
     * @param listener  设置个性化数据的回调
     */
    public final void setProfile(final String vehicleId, final Map<Integer, Boolean> settings, final QuaririaSetProfileListener listener) {
        // The builder's checks run first; a returned exception's code goes to the listener and
        // nothing is fetched.
        final CalibrationRequestBuilder builder = new CalibrationRequestBuilder().withInitCheck().withVehicleId(vehicleId).withKeyCheck();
        final QuaririaException exception = builder.validate(InitBusiness.getContext());
        if (exception != null) {
            listener.onSetProfile(vehicleId, exception.getErrorCode());
            return;
        }
        if (settings.isEmpty()) {
            listener.onSetProfile(vehicleId, 3000);
            return;
        }
        final PersonalProfileManager manager = this;
        new CloudProfileLoader().load(vehicleId, new QuaririaGetProfileListener() {
            @Override
            public final void onGetProfile(String id, Map<Integer, Boolean> map, int code) {
                // On a successful fetch the cloud map becomes the starting string, and each
                // requested entry is applied with its key and "1" or "0", so later entries work on
                // the result of earlier ones.
                if (code == 0) {
                    String profile = BitTools.mapToBitStr(map);
                    for (Map.Entry<Integer, Boolean> entry : settings.entrySet()) {
                        profile = BitTools.replaceAtAndFill(profile, entry.getKey(), entry.getValue() ? "1" : "0");
                    }
                    // The caller's listener is wrapped so the cache and BLE steps run before the
                    // caller hears the result.
                    new CloudProfileSetter().pushSetting(vehicleId, profile, new SaveProfileListener(manager, vehicleId, profile, listener));
                } else {
                    LogUtils.e("PersonalBusiness", "获取个性化数据失败,直接去跟新个性化数据");
                    // When the fetch fails for any reason, the string is built from the requested
                    // settings alone and the cloud values are not used as a base.
                    String profile = BitTools.mapToBitStr(settings);
                    new CloudProfileSetter().pushSetting(vehicleId, profile, new SaveProfileListener(manager, vehicleId, profile, listener));
                }
            }
        });
    }

    public final void sendPersonalizedInfo2(final String vehicleId, final QuaririaSetProfileListener listener) {
        LogUtils.d(PersonalProfileManager.class, "sendPersonalizedInfo() ");
        new CloudProfileLoader().load(vehicleId, new QuaririaGetProfileListener() {
            @Override
            public final void onGetProfile(String id, Map<Integer, Boolean> map, int errorCode) {
                if (errorCode == 0) {
                    // The bit string is rebuilt from an empty string entry by entry, rather than
                    // with mapToBitStr as in setProfile.
                    String profile = "";
                    for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
                        profile = BitTools.replaceAtAndFill(profile, entry.getKey().intValue(), entry.getValue().booleanValue() ? "1" : "0");
                    }
                    LogUtils.d(PersonalProfileManager.class, "sendPersonalized2Ble()");
                    BlePersonalizationSender.sendToBle(vehicleId, profile, new ResultCallback(listener, vehicleId, profile));
                    return;
                }
                // The cache holds the string written by the last successful fetch or the last
                // successful setProfile upload.
                String cachedProfile = PersonalSettingCache.getInstance().load(InitBusiness.getContext()).getPersonalSetting();
                LogUtils.d(PersonalProfileManager.class, "sendPersonalized2Ble()");
                BlePersonalizationSender.sendToBle(vehicleId, cachedProfile, new ResultCallback(listener, vehicleId, cachedProfile));
            }
        });
    }

}
