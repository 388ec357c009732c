/*
 * One shared AnalyticsReporter whose methods mostly forward to inherited report methods under
 * other names. The events that trackEvent and the instance report build go to AnalyticsTracker.
 * AnalyticsTracker drops them while the collect switch is closed or Dharma has no analytics
 * instance.
 */
package com.quariria.key.components.dependence.analytics;

import com.quariria.ares.AnalyticsValue;

import java.util.List;
import java.util.UUID;

/**
 * The SDK's one analytics reporter. The connection timings of AnalyticsReporter are kept per
 * instance, so every caller shares this single instance.
 */
public class AnalyticsReporter2 extends AnalyticsReporter {
    private static final AnalyticsReporter2 INSTANCE = new AnalyticsReporter2();
    /** Serial of this run of the SDK, sent with every uploaded log line. */
    private static final String SN = UUID.randomUUID().toString();
    /**
     * Static, so they are shared by all callers; resetUserToken and resetVin set them back to
     * null.
     */
    private static String userToken;
    private static String vin;

    public static AnalyticsReporter2 getInstance() {
        return INSTANCE;
    }

    /**
     * init, begin and getInstance all return the same instance and do no setup.
     */
    public static AnalyticsReporter2 init() {
        return INSTANCE;
    }

    public static AnalyticsReporter2 begin() {
        return INSTANCE;
    }

    public static String getSn() {
        return SN;
    }

    public static void resetUserToken() {
        userToken = null;
    }

    public static void resetVin() {
        vin = null;
    }

    public void trackEvent(String eventId, AnalyticsValue value) {
        AnalyticsTracker.getInstance().report(eventId, value);
    }

    public void report(String eventId, String vehicleId, String state, String errorCode) {
        // Builds an event with three fields, vehicle_id, state and error_code, each passed on as
        // given.
        trackEvent(eventId, new AnalyticsValue().put("vehicle_id", vehicleId)
                .put("state", state).put("error_code", errorCode));
    }

    /**
     * The static report and record overloads are told apart by argument count: six strings go to
     * the calibration-data report, five to time sync, and three to the RTC-send report.
     */
    public static void report(String vehicleId, String calibrationData, String carModel,
                              String sdkVersion, String state, String errorCode) {
        reportCalibrationData(vehicleId, calibrationData, carModel, sdkVersion, state, errorCode);
    }

    public static void report(String vehicleId, String vehicleTime, String utcTime, String state,
                              String errorCode) {
        reportTimeSync(vehicleId, vehicleTime, utcTime, state, errorCode);
    }

    public static void record(String vehicleId, String state, String errorCode) {
        reportRtcSend(vehicleId, state, errorCode);
    }

    /**
     * From here the instance methods only forward to inherited reporters; for example, reportPe
     * starts a vehicle notify report and reportPs ends it.
     */
    public void reportSendResult(String vehicleId, String command, String state, String errorCode) {
        reportCommand(vehicleId, command, state, errorCode);
    }

    public void reportPe(String vehicleId) {
        reportVehicleNotifyStart(vehicleId);
    }

    public void reportPs(String vehicleId) {
        reportVehicleNotifyEnd(vehicleId);
    }

    /**
     * Records the request time through the inherited markRequestTime.
     */
    public void beginAuth() {
        markRequestTime();
    }

    public void reportEvent(String eventId, String vehicleId, String uri, String state,
                            String errorCode) {
        reportUriResult(eventId, vehicleId, uri, state, errorCode);
    }

    public void reportNeedDelKeys(String vehicleId, List<String> keyIds, String state,
                                  String errorCode) {
        reportKeyInfoIds(vehicleId, keyIds, state, errorCode);
    }

    public void reportInvalidKeysDeleted(String vehicleId, List<String> keyIds, String state,
                                         String errorCode) {
        reportInvalidKeysSend(vehicleId, keyIds, state, errorCode);
    }

    public void reportConnectStart(String vehicleId) {
        // These two forward to onConnectStart and reportConnectEnd, the inherited
        // connection-timing methods that are kept per instance.
        onConnectStart(vehicleId);
    }

    public void reportGattResult(String vehicleId, String bleMac, String state, String errorCode) {
        reportConnectEnd(vehicleId, bleMac, state, errorCode);
    }
}
