package jp.co.melneren.skbsdk;

import android.content.Context;

/**
 * The link manager's view of the stored SKB settings: the values SkbPreferences keeps, under the
 * setting names of SKBSetting. The three notification icons of SKBLinkManager.setNotificationIcon
 * arrive through saveRssiConfig as transferPeriod, pollingInterval and minimumScanResultNumber.
 */
final class SettingStore {
    static int getScanAdvertiseTimeout(Context c) { return SkbPreferences.getScanAdvertiseTimeout(c); }
    static void setScanAdvertiseTimeout(Context c, int v) { SkbPreferences.setScanAdvertiseTimeout(c, v); }
    static int getValidPeriodOfAdvertiseData(Context c) { return SkbPreferences.getValidPeriodOfAdvData(c); }
    static void setValidPeriodOfAdvertiseData(Context c, int v) { SkbPreferences.setValidPeriodOfAdvData(c, v); }
    static int getRssiAverageDataNumAdvertise(Context c) { return SkbPreferences.getRssiAverageDataNumAdv(c); }
    static void setRssiAverageDataNumAdvertise(Context c, int v) { SkbPreferences.setRssiAverageDataNumAdv(c, v); }
    static int getRssiAverageDataNumConnected(Context c) { return SkbPreferences.getRssiAverageDataNumConnected(c); }
    static void setRssiAverageDataNumConnected(Context c, int v) { SkbPreferences.setRssiAverageDataNumConnected(c, v); }
    static int getRssiPollingInterval(Context c) { return SkbPreferences.getRssiPollingInterval(c); }
    static void setRssiPollingInterval(Context c, int v) { SkbPreferences.setRssiPollingInterval(c, v); }
    static int getRssiThresholdAdvertise(Context c) { return SkbPreferences.getRssiThresholdAdv(c); }
    static void setRssiThresholdAdvertise(Context c, int v) { SkbPreferences.setRssiThresholdAdv(c, v); }
    static int getRssiThresholdEngineStartPermission(Context c) { return SkbPreferences.getRssiThresholdEnginePermission(c); }
    static void setRssiThresholdEngineStartPermission(Context c, int v) { SkbPreferences.setRssiThresholdEnginePermission(c, v); }
    static int getRssiThresholdEngineStartRejection(Context c) { return SkbPreferences.getRssiThresholdEngineRejection(c); }
    static void setRssiThresholdEngineStartRejection(Context c, int v) { SkbPreferences.setRssiThresholdEngineRejection(c, v); }
    static int getRssiThresholdGettingOff(Context c) { return SkbPreferences.getRssiThresholdGettingOff(c); }
    static void setRssiThresholdGettingOff(Context c, int v) { SkbPreferences.setRssiThresholdGettingOff(c, v); }
    static int getRssiThresholdDisconnecting(Context c) { return SkbPreferences.getRssiThresholdDisconnecting(c); }
    static void setRssiThresholdDisconnecting(Context c, int v) { SkbPreferences.setRssiThresholdDisconnecting(c, v); }
    static int getMinimumSoundVolume(Context c) { return SkbPreferences.getMinimumSoundVolume(c); }
    static void setMinimumSoundVolume(Context c, int v) { SkbPreferences.setMinimumSoundVolume(c, v); }
    static int getBatteryThreshold(Context c) { return SkbPreferences.getBatteryThreshold(c); }
    static void setBatteryThreshold(Context c, int v) { SkbPreferences.setBatteryThreshold(c, v); }
    static int getEngineStartRejectionPendingTimeout(Context c) { return SkbPreferences.getEngineStartRejectionPendingTimeout(c); }
    static void setEngineStartRejectionPendingTimeout(Context c, int v) { SkbPreferences.setEngineStartRejectionPendingTimeout(c, v); }
    static int getSkScanAdvertiseTimeout(Context c) { return SkbPreferences.getSkScanAdvertiseTimeout(c); }
    static void setSkScanAdvertiseTimeout(Context c, int v) { SkbPreferences.setSkScanAdvertiseTimeout(c, v); }
    static int getSkValidPeriodOfAdvertiseData(Context c) { return SkbPreferences.getSkValidPeriodOfAdvData(c); }
    static void setSkValidPeriodOfAdvertiseData(Context c, int v) { SkbPreferences.setSkValidPeriodOfAdvData(c, v); }
    static int getSkRssiAverageDataNumAdvertise(Context c) { return SkbPreferences.getSkRssiAverageDataNumAdv(c); }
    static void setSkRssiAverageDataNumAdvertise(Context c, int v) { SkbPreferences.setSkRssiAverageDataNumAdv(c, v); }
    static int getSkRssiThresholdAdvertise(Context c) { return SkbPreferences.getSkRssiThresholdAdv(c); }
    static void setSkRssiThresholdAdvertise(Context c, int v) { SkbPreferences.setSkRssiThresholdAdv(c, v); }
    static boolean isNotifyRssiEnabled(Context c) { return SkbPreferences.isNotifyRssiEnabled(c); }
    static void setNotifyRssiEnabled(Context c, boolean v) { SkbPreferences.setNotifyRssiEnabled(c, v); }
    static void setTransferPeriod(Context c, int v) { SkbPreferences.setIconResIdLowBattery(c, v); }
    static void setPollingInterval(Context c, int v) { SkbPreferences.setIconResIdSkbService(c, v); }
    static void setMinimumScanResultNumber(Context c, int v) { SkbPreferences.setIconResIdGettingOff(c, v); }
}
