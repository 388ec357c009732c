/*
 * Reports BLE connection, command, calibration, settings and app events for a vehicle key to the
 * shared AnalyticsTracker, each as an event id plus key-value pairs. Most reports look up the
 * vehicle's BLE connection uuid, and many add the stored key id through getKeyId, which reads
 * persisted key data only when the key manager's initialization status is 0. The instance methods
 * keep timing state, so onConnectStart must run before reportConnectEnd, and markRequestTime
 * before reportUriResult, for the durations to be measured from the right moment. Three of the
 * reports also broadcast a StatisticsTimeModel through the application context so that other
 * components receive the timing values.
 */
package com.quariria.key.components.dependence.analytics;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.UriCode;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.cache.KeyCache;
import com.quariria.key.components.implementation.analytics.AnalyticsEvents;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.multi.business.StatisticsTimeModel;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.QuaririaDeviceUtils;

import java.util.List;

/**
 * The three timestamps belong to each instance, so a connect start and its end must be reported
 * through the same subclass instance; the static reporters need no instance.
 */
public abstract class AnalyticsReporter {
  /**
   * Set only by onConnectStart and zero until then, so reportConnectEnd on a fresh instance
   * measures from zero and reports the raw current time as the duration.
   */
  private long startTime;
  private long endTime;
  /**
   * Written by markRequestTime and read only by reportUriResult.
   */
  private long requestTime;

  /**
   * getUuid is called straight on the connection returned for this vehicle, so a connection must
   * already be registered for it; the broadcast then carries the absolute start timestamp with
   * type 1.
   */
  public final void onConnectStart(String vehicleId) {
    startTime = System.currentTimeMillis();
    AnalyticsTracker.getInstance().report("001014010",
        new AnalyticsValue().put("vehicle_id", vehicleId)
            .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid()));
    broadcastTimeModel(startTime, 1);
  }

  public final void reportConnectEnd(String vehicleId, String bleMac, String state, String errorCode) {
    endTime = System.currentTimeMillis();
    // Elapsed time in seconds as a float, e.g. a start at 1000 ms and an end at 3500 ms give 2.5.
    float time = (endTime - startTime) / 1000.0f;
    AnalyticsTracker.getInstance().report("001014004", new AnalyticsValue()
        .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
        .put("vehicle_id", vehicleId).put("ble_mac", bleMac).put("key_id", getKeyId(vehicleId))
        .put("time", time).put("state", state).put("error_code", errorCode));
    // Type 2 broadcasts the elapsed milliseconds (2500 in the example above), not a timestamp as
    // the type 1 start broadcast does.
    broadcastTimeModel(endTime - startTime, 2);
  }

  /**
   * Call right before sending the request whose outcome reportUriResult will log; a later call
   * resets the reference point.
   */
  public final void markRequestTime() {
    requestTime = System.currentTimeMillis();
  }

  /**
   * A true disconnect flag is sent as "0" and a false one as "1".
   */
  public static void reportDisconnect(String eventId, String vehicleId, boolean disconnect) {
    AnalyticsTracker.getInstance().report(eventId, new AnalyticsValue()
        .put("vehicle_id", vehicleId)
        .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
        .put("disconnect_type", disconnect ? "0" : "1"));
  }

  public final void reportUriResult(String eventId, String vehicleId, String uri, String state,
      String errorCode) {
    // Here time is in milliseconds since markRequestTime, not in seconds as in reportConnectEnd,
    // e.g. marked at 5000 and reported at 5120 gives 120.
    AnalyticsTracker.getInstance().report(eventId,
        new AnalyticsValue().put("vehicle_id", vehicleId)
            .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
            .put("uri", uri).put("state", state).put("error_code", errorCode)
            .put("time", System.currentTimeMillis() - requestTime));
    // Type 5 carries the current timestamp, read again after the report, so it can be a little
    // later than the moment used for the duration.
    broadcastTimeModel(System.currentTimeMillis(), 5);
  }

  /**
   * The uri field is the COMMAND code turned into text by ByteTools.shortToString, the same form
   * used by the other uri-bearing reports.
   */
  public static void reportCommand(String vehicleId, String command, String state, String errorCode) {
    AnalyticsTracker.getInstance().report("001007100", new AnalyticsValue()
        .put("vehicle_id", vehicleId)
        .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
        .put("key_id", getKeyId(vehicleId)).put("cmd", command).put("state", state)
        .put("uri", ByteTools.shortToString(UriCode.COMMAND)).put("error_code", errorCode));
  }

  /**
   * The warning types go out as a JSON array, e.g. a list of 1 and 3 becomes "[1,3]".
   */
  public static void reportWarning(String vehicleId, List<Integer> warningType) {
    AnalyticsTracker.getInstance().report("001010001",
        new AnalyticsValue().put("vehicle_id", vehicleId).put("key_id", getKeyId(vehicleId))
            .put("warning_type", new Gson().toJson(warningType)));
  }

  public static void reportCalibrationData(String vehicleId, String status, String carModel,
      String sdkVersion, String state, String errorCode) {
    AnalyticsTracker.getInstance().report("001998000", new AnalyticsValue()
        .put("vehicle_id", vehicleId).put("ble_sdk_version", sdkVersion).put("vehicle_model", carModel)
        .put("calibration_data", status).put("state", state).put("error_code", errorCode));
  }

  public static void reportCalibrationSend(String vehicleId, String status, String state,
      String errorCode) {
    AnalyticsTracker.getInstance().report("001998001",
        new AnalyticsValue().put("vehicle_id", vehicleId)
            .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
            .put("calibration_data", status)
            .put("uri", ByteTools.shortToString(UriCode.CALIBRATION_SEND)).put("state", state)
            .put("error_code", errorCode));
  }

  public static void reportTimeSync(String vehicleId, String vehicleTime, String utcTime,
      String state, String errorCode) {
    AnalyticsTracker.getInstance().report("001014022",
        new AnalyticsValue().put("vehicle_id", vehicleId).put("vehicle_time", vehicleTime)
            .put("UTC_time", utcTime).put("state", state).put("error_code", errorCode));
  }

  public static void reportRtcSend(String vehicleId, String state, String errorCode) {
    AnalyticsTracker.getInstance().report("001014006", new AnalyticsValue()
        .put("vehicle_id", vehicleId)
        .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
        .put("uri", ByteTools.shortToString(UriCode.RTC_SEND)).put("state", state)
        .put("error_code", errorCode));
  }

  /**
   * A null list is sent as an empty string, while an empty list is serialized as "[]", so the two
   * cases stay distinguishable.
   */
  public static void reportKeyInfoIds(String vehicleId, List<String> keyIdList, String state, String errorCode) {
    AnalyticsTracker.getInstance().report("001006002",
        new AnalyticsValue().put("vehicle_id", vehicleId)
            .put("keyinfo_ids", keyIdList != null ? new Gson().toJson(keyIdList) : "")
            .put("state", state).put("error_code", errorCode));
  }

  /**
   * Same key id serialization as reportKeyInfoIds, plus the connection uuid and the
   * INVALID_KEYS_SEND uri.
   */
  public static void reportInvalidKeysSend(String vehicleId, List<String> keyIdList, String state, String errorCode) {
    AnalyticsTracker.getInstance().report("001006001",
        new AnalyticsValue().put("vehicle_id", vehicleId)
            .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
            .put("keyinfo_ids", keyIdList != null ? new Gson().toJson(keyIdList) : "")
            .put("uri", ByteTools.shortToString(UriCode.INVALID_KEYS_SEND))
            .put("state", state).put("error_code", errorCode));
  }

  public static void reportPersonalSettingsResult(String vehicleId, String lamp, String state,
      String errorCode) {
    AnalyticsTracker.getInstance()
        .report("001003101",
            new AnalyticsValue().put("vehicle_id", vehicleId).put("key_id", getKeyId(vehicleId))
                .put("personal_settings", lamp).put("state", state).put("error_code", errorCode));
  }

  public static void reportProfilesSend(String vehicleId, String lamp, String state,
      String errorCode) {
    AnalyticsTracker.getInstance().report("001998002", new AnalyticsValue()
        .put("vehicle_id", vehicleId)
        .put("connect_id", BleConnectionManager.getInstance().get(vehicleId).getUuid())
        .put("key_id", getKeyId(vehicleId)).put("personal_settings", lamp)
        .put("uri", ByteTools.shortToString(UriCode.PROFILES_SEND))
        .put("state", state).put("error_code", errorCode));
  }

  /**
   * getKeyId runs only for a non-empty vehicleId, so API calls made without a vehicle report an
   * empty key id and skip the connector lookup.
   */
  public static void reportApiCall(String vehicleId, String apiName, String state, String errorCode) {
    String keyId = com.quariria.key.util.TextUtils.isNotEmpty(vehicleId) ? getKeyId(vehicleId) : "";
    AnalyticsTracker.getInstance()
        .report("001014017", new AnalyticsValue().put("vehicle_id", vehicleId)
            .put("key_id", keyId).put("API_name", apiName).put("state", state)
            .put("error_code", errorCode));
  }

  /**
   * Carries the PROFILES_SEND uri, as reportProfilesSend does, but no connection uuid, so it needs
   * no registered BLE connection.
   */
  public static void reportPersonalSettingsSend(String vehicleId, String lamp, String state,
      String errorCode) {
    AnalyticsTracker.getInstance()
        .report("001003100",
            new AnalyticsValue().put("vehicle_id", vehicleId).put("key_id", getKeyId(vehicleId))
                .put("personal_settings", lamp)
                .put("uri", ByteTools.shortToString(UriCode.PROFILES_SEND)).put("state", state)
                .put("error_code", errorCode));
  }

  /**
   * The try block turns any failure in the connection or key lookups into a log line, whereas the
   * other reporters let such exceptions reach their caller.
   */
  public static void reportVehicleNotifyStart(String vehicleId) {
    try {
      AnalyticsTracker.getInstance().report("001014023",
          new AnalyticsValue().put("vehicle_id", vehicleId)
              .put("connect_id",
                  BleConnectionManager.getInstance().get(vehicleId).getUuid())
              .put("key_id", getKeyId(vehicleId))
              .put("uri", ByteTools.shortToString(UriCode.VEHICLE_NOTIFICATION)));
    } catch (Exception e) {
      LogUtils.e(AnalyticsReporter.class, "PE\u57cb\u70b9\u5f02\u5e38\uff1a" + e.getMessage());
    }
  }

  /**
   * Same fields and error handling as reportVehicleNotifyStart, under a different event id.
   */
  public static void reportVehicleNotifyEnd(String vehicleId) {
    try {
      AnalyticsTracker.getInstance().report("001014024",
          new AnalyticsValue().put("vehicle_id", vehicleId)
              .put("connect_id",
                  BleConnectionManager.getInstance().get(vehicleId).getUuid())
              .put("key_id", getKeyId(vehicleId))
              .put("uri", ByteTools.shortToString(UriCode.VEHICLE_NOTIFICATION)));
    } catch (Exception e) {
      LogUtils.e(AnalyticsReporter.class, "PS\u57cb\u70b9\u5f02\u5e38\uff1a" + e.getMessage());
    }
  }

  // Broadcasts a timing value of the given event type to listeners of KEY_SEND_TIME_ACTION.
  private static void broadcastTimeModel(long time, int eventType) {
    // The model travels as an intent extra under "use_time", so receivers read it back from that
    // key.
    StatisticsTimeModel statisticsTimeModel = new StatisticsTimeModel(eventType, time);
    Intent intent = new Intent();
    intent.setAction(StatisticsTimeModel.KEY_SEND_TIME_ACTION);
    intent.putExtra("use_time", statisticsTimeModel);
    // Depends on InitBusiness holding a context, so initialization must happen before any timing
    // report is made.
    InitBusiness.getContext().sendBroadcast(intent);
  }

  /**
   * The app id comes from the KeyCache entry for the current application, and source_id is always
   * 0.
   */
  public static void reportAppInfo() {
    AnalyticsTracker.getInstance().report(AnalyticsEvents.APP_INFO, new AnalyticsValue()
        .put("os", "android").put("os_version", Build.VERSION.RELEASE)
        .put("app_version", QuaririaDeviceUtils.getAppVersionName())
        .put("app_build", QuaririaDeviceUtils.getAppVersionCode())
        .put("app_id", KeyCache.getInstance().getAppInfo(ApplicationUtils.getCurApplication()).getAppId())
        .put("sdk_version", "3.0.4")
        .put("resolution_ratio", QuaririaDeviceUtils.getDisplayMetrics()).put("phone_brand", Build.BRAND)
        .put("phone_model", Build.MODEL).put("source_id", 0));
  }

  // Returns the id of the stored secure key for the vehicle, or an empty string if none is found.
  private static String getKeyId(String vehicleId) {
    // Loads key storage before any key data is read below.
    KeyStorage.ensureLoaded();
    VehicleConnector vehicleConnectorInitImpl = VehicleConnectManager.getInstance().get(vehicleId);
    // The connector returned for this vehicle is used without a check, so one must be registered
    // for the vehicleId.
    QuaririaVehicleProperty quaririaVehicleProperty = vehicleConnectorInitImpl.loadVehicleProperty(vehicleId);
    QuaririaSecureKey quaririaSecureKey = null;
    // Without a stored property, key data is looked up under the given vehicleId; otherwise it is
    // looked up under the id held in the property.
    if (quaririaVehicleProperty == null) {
      // Key data is read only while the manager's initialization status is 0; any other status
      // leaves the key null and ends in the empty result.
      if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
        byte[] keyData = KeyStorage.loadKeyData(vehicleId);
        if (keyData != null) {
          quaririaSecureKey = DataConversionCenter.parseDataToQuaririaSecureKey(keyData);
        }
      }
      if (quaririaSecureKey != null) {
        return quaririaSecureKey.getKeyId();
      }
    } else {
      String vehicleIdTmp = quaririaVehicleProperty.getVehicleId();
      // An empty id in the property skips the lookup entirely and falls through to the empty
      // result.
      if (!TextUtils.isEmpty(vehicleIdTmp)) {
        if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
          byte[] keyData = KeyStorage.loadKeyData(vehicleIdTmp);
          if (keyData != null) {
            quaririaSecureKey = DataConversionCenter.parseDataToQuaririaSecureKey(keyData);
          }
        }
        if (quaririaSecureKey != null) {
          return quaririaSecureKey.getKeyId();
        }
      }
    }
    // Shared result for every miss: a status other than 0, no stored key data, data that parses to
    // null, or an empty property id.
    return "";
  }
}
