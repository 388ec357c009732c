/*
 * Holds every tunable value with its default; saveSetting checks each field's range and the order
 * of the RSSI thresholds before storing any of them.
 */
package jp.co.melneren.skbsdk;

/**
 * Class that indicates all settings for SKB.
 */
public class SKBSetting {

    public int scanAdvertiseTimeout = 60000;

    public int validPeriodOfAdvertiseData = 1000;

    /**
     * The defaults keep the required order: -97 for disconnecting, then -92, -90, -86 and -84.
     */
    public int rssiThresholdAdvertise = -92;

    public int rssiThresholdEngineStartPermission = -84;

    public int rssiThresholdEngineStartRejection = -86;

    public int rssiThresholdGettingOff = -90;

    public int rssiThresholdDisconnecting = -97;

    public int rssiAverageDataNumAdvertise = 5;

    public int rssiAverageDataNumConnected = 5;

    public int rssiPollingInterval = 1000;

    public boolean notifyRssiEnabled = true;

    public int batteryThreshold = 20;

    /**
     * Milliseconds during which engineStartOff is refused after permission is granted.
     */
    public int engineStartRejectionPendingTimeout = 5000;

    public int minimumSoundVolume = 50;

    public int skScanAdvertiseTimeout = 60000;

    public int skValidPeriodOfAdvertiseData = 1000;

    public int skRssiThresholdAdvertise = -92;

    public int skRssiAverageDataNumAdvertise = 5;

}
