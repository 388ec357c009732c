/*
 * Turns page, click, execute and vehicle info calls into analytics model records and hands them to
 * the native store, after checking the configuration once at construction. Each public add method
 * builds its model in a private helper and then logs the parameters. The helper turns the
 * parameter map into a JSON string and calls addRecord only when the id is not empty. addRecord
 * stamps the shared location, version, ext and network data, serializes the model with Gson,
 * optionally encrypts it, and passes it to AresNative with the numeric event type.
 */
package com.quariria.ares.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quariria.ares.analytics.model.AMClickEvent;
import com.quariria.ares.analytics.model.AMExecuteEvent;
import com.quariria.ares.analytics.model.AMPageEvent;
import com.quariria.ares.analytics.model.AMVehicleInfoEvent;
import com.quariria.ares.analytics.model.AnalyticsModel;
import com.quariria.ares.analytics.model.EncryptedModel;
import com.quariria.ares.config.AresConfiguration;
import com.quariria.ares.core.AresModel;
import com.quariria.ares.dev.GlobalConfig;
import com.quariria.ares.log.AresLogger;
import com.quariria.ares.natives.AresNative;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AresManagerImpl extends BaseManager {
    AresConfiguration mConfig;
    private final String TAG = AresManagerImpl.class.getSimpleName();

    /**
     * The checks run before any field is set, so a missing encrypt callback, or a null or empty
     * app id, throws IllegalArgumentException and nothing is initialised. Failures inside
     * initNative are only logged.
     */
    public AresManagerImpl(Context context, AresConfiguration config) {
        if (config.getEncryptCallBack() == null) {
            throw new IllegalArgumentException("encrypt callback can not be null");
        }
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            throw new IllegalArgumentException("app id can not be null");
        }
        this.mConfig = config;
        GlobalConfig.init(context, config.isEnableLog());
        initNative(context, config);
    }


    @Override
    public void addPvEvent(String pageId, Map<String, String> params, String messageId) {
        addInternalPvEvent(pageId, params, messageId);
        // The empty map only makes the log line show "{}" for null params; by this point the
        // record has already been added with page_param null.
        Map<String, String> tempParams = null;
        if (params == null) {
            tempParams = new ConcurrentHashMap<>();
        } else {
            tempParams = params;
        }
        AresLogger.info("AnalyticsTagPage", String.format("GeneratePage[%s], Params[%s], Des[%s]", pageId, tempParams.toString(), "manual"));
    }


    @Override
    public void addClickEvent(String eventId, Map<String, String> params, String messageId) {
        addInternalClickEvent(eventId, params, messageId);
        Map<String, String> tempParams = null;
        if (params == null) {
            tempParams = new ConcurrentHashMap<>();
        } else {
            tempParams = params;
        }
        AresLogger.info("AnalyticsTagEvent", String.format("GenerateClick[%s], Params[%s], Des[%s]", eventId, tempParams.toString(), "manual"));
    }

    @Override
    public void addExecuteEvent(String eventId, Map<String, String> params, String messageId) {
        addInternalExecuteEvent(eventId, params, messageId);
        Map<String, String> tempParams = null;
        if (params == null) {
            tempParams = new ConcurrentHashMap<>();
        } else {
            tempParams = params;
        }
        // Execute events with id "000000000" are still recorded; only their log line is skipped.
        if (!"000000000".equals(eventId)) {
            AresLogger.info("AnalyticsTagEvent", String.format("GenerateExecute[%s], Params[%s], Des[%s]", eventId, tempParams.toString(), "manual"));
        }

    }

    @Override
    public void addVehicleInfoEvent(String eventId, Map<String, String> params, String messageId) {
        addInternalVehicleInfoEvent(eventId, params, messageId);
        Map<String, String> tempParams = null;
        if (params == null) {
            tempParams = new ConcurrentHashMap<>();
        } else {
            tempParams = params;
        }
        AresLogger.info("AnalyticsTagEvent", String.format("GenerateVehicleStatus[%s], Params[%s], Des[%s]", eventId, tempParams.toString(), "manual"));

    }

    /**
     * This method is empty, so a configuration passed here has no effect on this manager.
     */
    @Override
    public void updateAres(AresConfiguration configuration) {
    }


    /**
     * All four helpers follow the same pattern. Null params give a null param field; otherwise
     * JSONObject turns the map into a JSON string such as {"a":"1"}. A null or empty id is logged
     * and no record is added. Any exception, including one from addRecord, is printed and
     * swallowed.
     */
    private void addInternalPvEvent(String page_id, Map<String, String> params, String message_id) {
        try {
            AMPageEvent amPageEvent = new AMPageEvent();
            amPageEvent.page_id = page_id;
            amPageEvent.page_param = params == null ? null : new JSONObject(params).toString();
            if (!TextUtils.isEmpty(page_id)) {
                addRecord(amPageEvent, message_id);
            } else {
                AresLogger.info("AnalyticsTagPage", "pageId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addInternalClickEvent(String event_id, Map<String, String> params, String msg_id) {
        try {
            AMClickEvent amClickEvent = new AMClickEvent();
            amClickEvent.event_id = event_id;
            amClickEvent.event_param = params == null ? null : new JSONObject(params).toString();
            if (!TextUtils.isEmpty(event_id)) {
                addRecord(amClickEvent, msg_id);

            } else {
                AresLogger.info("AnalyticsTagPage", "eventId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addInternalExecuteEvent(String event_id, Map<String, String> params, String msg_id) {
        try {
            AMExecuteEvent execute = new AMExecuteEvent();
            execute.event_id = event_id;
            execute.event_param = params == null ? null : new JSONObject(params).toString();
            if (!TextUtils.isEmpty(event_id)) {
                addRecord(execute, msg_id);
            } else {
                AresLogger.info("AnalyticsTagPage", "eventId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addInternalVehicleInfoEvent(String event_id, Map<String, String> params, String msg_id) {
        try {
            AMVehicleInfoEvent AMVehicleInfo = new AMVehicleInfoEvent();
            AMVehicleInfo.event_id = event_id;
            AMVehicleInfo.event_param = params == null ? null : new JSONObject(params).toString();
            if (!TextUtils.isEmpty(event_id)) {
                addRecord(AMVehicleInfo, msg_id);
            } else {
                AresLogger.info("AnalyticsTagPage", "eventId is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The cast happens outside the try block, so a model that is not an AnalyticsModel throws
     * ClassCastException to the caller.
     */
    public void addRecord(AresModel model, String msgId) {
        AnalyticsModel analyticsModel = (AnalyticsModel) model;
        analyticsModel.msg_id = msgId;
        // Location, vck version and ext come from BaseManager's static map. Each holds whatever
        // the most recent setter on any manager stored, or null if never set, and Gson writes such
        // nulls explicitly.
        analyticsModel.latitude = mAnalyticsData.get(AnalyticsLat);
        analyticsModel.longitude = mAnalyticsData.get(AnalyticsLng);
        analyticsModel.vck_version = mAnalyticsData.get(AnalyticsVckVersion);
        analyticsModel.net_type = networkType;
        // event_time is the wall-clock time of this call in milliseconds.
        analyticsModel.event_time = System.currentTimeMillis();
        analyticsModel.pvext = mAnalyticsData.get(AnalyticsExt);

        try {
            String msg = gson.toJson(analyticsModel);
            // With a callback, the plain JSON is replaced by the callback's output, which is then
            // wrapped with msgId in an EncryptedModel and serialized again. Without a callback,
            // the plain JSON is stored.
            if (encryptCallBack != null) {
                msg = encryptCallBack.onEncrypt(msg);
            }

            // The current network type is pushed to the native side before every record. A
            // non-numeric model type makes Integer.parseInt throw; the exception is logged and the
            // record is not added.
            AresNative.native_set_value("networkType", networkType, mConfig.getAppId());
            AresNative.native_add_record(encryptCallBack != null ? gson.toJson(new EncryptedModel(msgId, msg)) : msg, Integer.parseInt(((AnalyticsModel) model).type), msgId, mConfig.getAppId());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
