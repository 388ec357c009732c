/*
 * Each public method pairs one server path with the class its answer is parsed into, then takes
 * one of two routes. One route goes straight to post with no token. The other goes through
 * vehicleRequest, which adds the vehicle's token or hands the call to AccessTokenBusiness to wait
 * for one. post sends asynchronously on one shared OkHttp client, and its callback runs off the
 * main thread. It turns transport errors, non-2xx statuses, unparsable bodies and non-zero server
 * codes into OkHttpException failures. Every outcome reaches the listener through MainHandler, and
 * a null listener receives nothing.
 */
package com.quariria.key.components.implementation.http;

import com.google.gson.Gson;
import com.quariria.key.business.AccessTokenBusiness;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.request.BaseRequest;
import com.quariria.key.components.implementation.http.request.DeviceStateNotificationRequest;
import com.quariria.key.components.implementation.http.request.GetAccessTokenRequest;
import com.quariria.key.components.implementation.http.request.GetCalibrationDataRequest;
import com.quariria.key.components.implementation.http.request.GetKeyStateRequest;
import com.quariria.key.components.implementation.http.request.GetKeysRequest;
import com.quariria.key.components.implementation.http.request.GetNeedToDelKeysRequest;
import com.quariria.key.components.implementation.http.request.GetPersonalSettingRequest;
import com.quariria.key.components.implementation.http.request.GetRtcTimeRequest;
import com.quariria.key.components.implementation.http.request.GetStrategyRequest;
import com.quariria.key.components.implementation.http.request.GetVersionRequest;
import com.quariria.key.components.implementation.http.request.InitRequest;
import com.quariria.key.components.implementation.http.request.KeyDownloadRequest;
import com.quariria.key.components.implementation.http.request.OtaDownloadRequest;
import com.quariria.key.components.implementation.http.request.OtaResultSyncRequest;
import com.quariria.key.components.implementation.http.request.OtaVersionRequest;
import com.quariria.key.components.implementation.http.request.SaveVehicleModelRequest;
import com.quariria.key.components.implementation.http.request.SaveVersionRequest;
import com.quariria.key.components.implementation.http.request.SetPersonalSettingRequest;
import com.quariria.key.components.implementation.http.response.BaseResponse;
import com.quariria.key.components.implementation.http.response.GetAccessTokenResponse;
import com.quariria.key.components.implementation.http.response.GetCalibarationResponse;
import com.quariria.key.components.implementation.http.response.GetDharmaResponse;
import com.quariria.key.components.implementation.http.response.GetKeyStateResponse;
import com.quariria.key.components.implementation.http.response.GetKeysResponse;
import com.quariria.key.components.implementation.http.response.GetNeedDelResponse;
import com.quariria.key.components.implementation.http.response.GetPersonalResponse;
import com.quariria.key.components.implementation.http.response.GetRtcTimeResponse;
import com.quariria.key.components.implementation.http.response.KeyDownloadResponse;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.QuaririaServerVersion;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.util.TimeUtil;
import com.quariria.ota.business.OtaServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All calls of the key SDK to the key server: JSON bodies (each request's toString()) POSTed to
 * HOST + path, answers parsed into the response class and handed to the listener on the main
 * thread. Vehicle calls carry that vehicle's access token and wait for one when none is stored.
 */
public class RequestCenter {
    /**
     * The key server; the system property quariria.key.server points it elsewhere.
     */
    public static final String HOST = System.getProperty("quariria.key.server", "http://127.0.0.1:18080");

    /**
     * Paths appended to HOST. In this class INIT, SDK_VERSION, ACCESS_TOKEN, GET_KEYS,
     * KEY_DOWNLOAD, KEY_STATE_NOTIFY and TRACK_STRATEGY are sent without an access token; all the
     * others go through vehicleRequest.
     */
    public static final String INIT = "/vck/v1/sdk/init";
    public static final String SDK_VERSION = "/vck/v1/sdk/getVersion";
    public static final String ACCESS_TOKEN = "/vck/v1/sdk/getAccessToken";
    public static final String GET_KEYS = "/vck/v1/key/getKeys";
    public static final String KEY_DOWNLOAD = "/vck/v1/key/download";
    public static final String KEY_STATE = "/vck/v1/key/getKeyState";
    public static final String NEED_DEL_KEYS = "/vck/v1/key/getNeedDelKeys";
    public static final String KEY_STATE_NOTIFY = "/vck/v1/key/notifyState";
    public static final String RTC_TIME = "/vck/v1/vehicle/getRtcTime";
    public static final String CALIBRATION = "/vck/v1/vehicle/getCalibrationData";
    public static final String SAVE_VEHICLE_MODEL = "/vck/v1/vehicle/saveVehicleModel";
    public static final String SAVE_VERSION = "/vck/v1/vehicle/saveVersion";
    public static final String GET_PERSONAL = "/vck/v1/vehicle/getPersonalSetting";
    public static final String SET_PERSONAL = "/vck/v1/vehicle/setPersonalSetting";
    public static final String TRACK_STRATEGY = "/vck/v1/getTrackStrategy";
    public static final String OTA_VERSION = "/vck/v1/ota/getVersion";
    public static final String OTA_DOWNLOAD = "/vck/v1/ota/download";
    public static final String OTA_RESULT = "/vck/v1/ota/syncResult";

    /**
     * RequestBody.create encodes the body string with this media type's UTF-8 charset.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves all calls, so connections and dispatcher threads are shared. Connecting
     * for longer than 15 seconds ends in onFailure. A read stall on the headers also lands in
     * onFailure, but one during r.body().string() is caught in onResponse and reported as
     * PARSE_ERROR.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Gson holds no per-call state, so one instance is shared by all callback threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Sent without a token; the answer is parsed only as the code and message envelope.
     */
    public static void requestInit(InitRequest request, DisposeDataListener listener) {
        post(null, request, INIT, listener, BaseResponse.class);
    }

    public static void requestVersion(GetVersionRequest request, DisposeDataListener listener) {
        post(null, request, SDK_VERSION, listener, QuaririaServerVersion.VersionResponse.class);
    }

    /**
     * Sent without a token, as are the key list, key download, state notify and strategy calls;
     * every method from requestKeyState on needs one.
     */
    public static void requestAccessToken(GetAccessTokenRequest request, DisposeDataListener listener) {
        post(null, request, ACCESS_TOKEN, listener, GetAccessTokenResponse.class);
    }

    public static void requestKeys(GetKeysRequest request, DisposeDataListener listener) {
        post(null, request, GET_KEYS, listener, GetKeysResponse.class);
    }

    public static void requestKeyLoad(KeyDownloadRequest request, DisposeDataListener listener) {
        post(null, request, KEY_DOWNLOAD, listener, KeyDownloadResponse.class);
    }

    public static void pushStateNotification(DeviceStateNotificationRequest request, DisposeDataListener listener) {
        post(null, request, KEY_STATE_NOTIFY, listener, BaseResponse.class);
    }

    public static void getStrategy(GetStrategyRequest request, DisposeDataListener listener) {
        post(null, request, TRACK_STRATEGY, listener, GetDharmaResponse.class);
    }

    /**
     * The vehicle id inside the request decides which stored token is attached; a request with no
     * vehicle id is queued and fetched under a null id.
     */
    public static void requestKeyState(GetKeyStateRequest request, DisposeDataListener listener) {
        vehicleRequest(request, KEY_STATE, listener, GetKeyStateResponse.class);
    }

    public static void getNeedDelKeys(GetNeedToDelKeysRequest request, DisposeDataListener listener) {
        vehicleRequest(request, NEED_DEL_KEYS, listener, GetNeedDelResponse.class);
    }

    public static void requestRtc(GetRtcTimeRequest request, DisposeDataListener listener) {
        vehicleRequest(request, RTC_TIME, listener, GetRtcTimeResponse.class);
    }

    public static void requestCalibration(GetCalibrationDataRequest request, DisposeDataListener listener) {
        vehicleRequest(request, CALIBRATION, listener, GetCalibarationResponse.class);
    }

    public static void saveVehicleModel(SaveVehicleModelRequest request, DisposeDataListener listener) {
        vehicleRequest(request, SAVE_VEHICLE_MODEL, listener, BaseResponse.class);
    }

    public static void saveVersion(SaveVersionRequest request, DisposeDataListener listener) {
        vehicleRequest(request, SAVE_VERSION, listener, BaseResponse.class);
    }

    public static void requestPersonalSetting(GetPersonalSettingRequest request, DisposeDataListener listener) {
        vehicleRequest(request, GET_PERSONAL, listener, GetPersonalResponse.class);
    }

    public static void personalSetting(SetPersonalSettingRequest request, DisposeDataListener listener) {
        vehicleRequest(request, SET_PERSONAL, listener, BaseResponse.class);
    }

    public static void requestOtaVersion(OtaVersionRequest request, DisposeDataListener listener) {
        vehicleRequest(request, OTA_VERSION, listener, OtaServer.OtaVersionResponse.class);
    }

    public static void requestOtaDownload(OtaDownloadRequest request, DisposeDataListener listener) {
        vehicleRequest(request, OTA_DOWNLOAD, listener, OtaServer.OtaDownloadResponse.class);
    }

    public static void syncOtaResult(OtaResultSyncRequest request, DisposeDataListener listener) {
        vehicleRequest(request, OTA_RESULT, listener, BaseResponse.class);
    }

    /**
     * Sends with the vehicle's stored access token, or queues the request until one is fetched.
     */
    private static void vehicleRequest(BaseRequest request, String url, DisposeDataListener listener, Class<?> clazz) {
        String vehicleId = request.getVehicleId();
        // A stored token is turned into UTF-8 text for the header; with no vehicle id there is
        // nothing to look it up by.
        byte[] token = vehicleId == null ? null : KeyStorage.getAccessToken(vehicleId);
        // An empty byte array counts as no token, the same as null, so the request waits for a
        // fetch.
        if (token != null && token.length > 0) {
            sendRequest(new String(token, StandardCharsets.UTF_8), request, url, listener, clazz);
            return;
        }
        // The model keeps the path, listener and response class, so the request can be sent later
        // unchanged. It is enqueued before the fetch starts, so it is already waiting when the
        // token arrives.
        AccessTokenBusiness.getInstance().enqueueRequest(new RequestSendModel(request, url, listener, clazz), vehicleId);
        AccessTokenBusiness.getInstance().fetchAccessToken(vehicleId);
    }

    /**
     * Public entry for sending with a token the caller already holds; it does exactly what post
     * does.
     */
    public static void sendRequest(String token, BaseRequest request, String url, DisposeDataListener listener, Class<?> clazz) {
        post(token, request, url, listener, clazz);
    }

    /**
     * Builds and enqueues the call and returns at once; results arrive later through the listener.
     * A null token means no accessToken header is sent at all.
     */
    private static void post(String token, BaseRequest request, String url, final DisposeDataListener listener, final Class<?> clazz) {
        // The request's toString() is the whole body, so each request class renders its own JSON;
        // GetKeysRequest, for example, sends only deviceId and no vehicleId.
        final String body = request.toString();
        Request.Builder builder = new Request.Builder()
                .url(HOST + url)
                .post(RequestBody.create(JSON, body))
                .header("timestamp", TimeUtil.getCurrentUTC());
        if (token != null) {
            builder.header("accessToken", token);
        }
        LogUtils.d("RequestCenter", "request " + url + " " + body);
        // enqueue runs the callback on an OkHttp dispatcher thread, not the caller's, so every
        // result is posted to MainHandler.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as no connection or a timeout carry REQUEST_FAIL;
                // String.valueOf turns a null message into the text "null".
                deliverFailure(listener, new OkHttpException(OkHttpException.REQUEST_FAIL, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response, and with it the body, on every path,
                // including the early return.
                try (Response r = response) {
                    // A non-2xx status passes its HTTP code and reason phrase to onFailure, for
                    // example 500 with its message, and the body is never read.
                    if (!r.isSuccessful()) {
                        deliverFailure(listener, new OkHttpException(r.code(), r.message()));
                        return;
                    }
                    // A missing body reads as ""; Gson parses an empty string to null, which the
                    // check below reports as "empty response".
                    String json = r.body() == null ? "" : r.body().string();
                    LogUtils.d("RequestCenter", "response " + call.request().url() + " " + json);
                    // clazz must be BaseResponse or a subclass; otherwise the cast throws and the
                    // catch below reports PARSE_ERROR. Malformed JSON ends up there too.
                    final BaseResponse result = (BaseResponse) gson.fromJson(json, clazz);
                    if (result == null) {
                        deliverFailure(listener, new OkHttpException(OkHttpException.PARSE_ERROR, "empty response"));
                    } else if (result.getCode() != 0) {
                        deliverFailure(listener, new OkHttpException(result.getCode(), result.getMessage()));
                    } else if (listener != null) {
                        MainHandler.getInstance().post(() -> listener.onSuccess(result));
                    }
                } catch (Exception e) {
                    // Catches body read errors, bad JSON, a failed cast and anything else thrown
                    // above, and reports each as PARSE_ERROR with the exception's message.
                    deliverFailure(listener, new OkHttpException(OkHttpException.PARSE_ERROR, String.valueOf(e.getMessage())));
                }
            }
        });
    }

    /**
     * Shared failure path: it moves to the main thread and ignores a null listener, so callers
     * that need no answer may pass null.
     */
    private static void deliverFailure(final DisposeDataListener listener, final OkHttpException e) {
        if (listener != null) {
            MainHandler.getInstance().post(() -> listener.onFailure(e));
        }
    }
}
