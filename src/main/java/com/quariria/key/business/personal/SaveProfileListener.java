/*
 * Runs the steps that follow a cloud upload in setProfile before telling the caller. On cloud
 * success it records an analytics event, saves the profile to PersonalSettingCache and, when the
 * vehicle's connector is connected, also sends the profile over BLE.
 */
package com.quariria.key.business.personal;

import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.cache.PersonalSettingCache;
import com.quariria.key.callback.QuaririaSetProfileListener;
import com.quariria.key.components.dependence.analytics.report.AnalyticsReporter;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * 设置完云端后，更新本地数据
 *
 */
final class SaveProfileListener implements QuaririaSetProfileListener {
    private PersonalProfileManager manager;
    private String                 vehicleId;
    private String                 profile;
    private QuaririaSetProfileListener       listener;
    SaveProfileListener(PersonalProfileManager manager, String vehicleId, String profile, QuaririaSetProfileListener listener) {
        this.manager = manager;
        this.vehicleId = vehicleId;
        this.profile = profile;
        this.listener = listener;
    }

    /**
     * 如果上传个性化数据到云端成功就继续上报ble端
     * 上报ble端不成功也不影响最终的结果
     * 成功失败都向外回调，提示发送是否成功
     *
     * @param id        Vehicle id
     * @param errorCode Error code
     */
    @Override
    public final void onSetProfile(String id, int errorCode) {
        if (errorCode == 0) {
            LogUtils.d("PersonalBusiness", "个性化数据发送到云端成功");
            AnalyticsReporter.getInstance()
                    .reportEvent("001003100",
                            new AnalyticsValue().put("vehicle_id", vehicleId)
                                    .put("state", "0")
                                    .put("error_code", errorCode));
            // The cache is updated before the BLE write, so the fallback in sendPersonalizedInfo2
            // sees this profile even if the BLE write fails.
            PersonalSettingCache.getInstance().load(InitBusiness.getContext())
                    .setPersonalSetting(profile).onSave(InitBusiness.getContext());
            // 车辆处于蓝牙连接状态可以直接发送个性化数据到车
            VehicleConnector connector = VehicleConnectManager.getInstance().get(vehicleId);
            if (connector.isConnected()) {
                LogUtils.d(PersonalProfileManager.class, "sendPersonalized2Ble()");
                // The wrapped listener only logs, so the BLE outcome still reaches analytics
                // through ResultCallback but never reaches the caller.
                BlePersonalizationSender.sendToBle(vehicleId, profile, new ResultCallback(new QuaririaSetProfileListener() {
                    @Override
                    public void onSetProfile(String bleId, int bleErrorCode) {
                        LogUtils.d("PersonalBusiness", "个性化数据发送到车结果: " + bleErrorCode);
                    }
                }, vehicleId, profile));
            }
            // Code 0 is sent at once, whatever the BLE state. The BLE result is only logged, so the
            // caller receives a single call.
            listener.onSetProfile(vehicleId, 0);
        } else {
            // Any nonzero code from the setter, such as 3003 or 2017, reaches the caller as 1, so
            // the specific code is not passed on.
            listener.onSetProfile(vehicleId, 1);
        }
    }
}
