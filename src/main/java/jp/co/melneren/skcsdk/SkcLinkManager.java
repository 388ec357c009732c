/*
 * Turns app calls into asynchronous HTTP POSTs to the key server and into direct calls on the
 * SKBLinkManager device layer. Each server outcome is reported as a HashMap holding a "code"
 * entry. All server calls share one shape: build a parameter map, post it, then clear that same
 * map and fill it with the result. The local codes are "1003" for transport failure, "1002" for a
 * non-JSON body, "1001" for an empty or null-parsed body, and otherwise the server's own code;
 * only "011000" unlocks payload fields. License replies are parsed on a private background handler
 * thread that stores keys in the device layer. skbDeviceConnect records authId, which the local
 * broadcast receiver needs before it forwards server-time and log-upload requests.
 */
package jp.co.melneren.skcsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import io.realm.Realm;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

import jp.co.melneren.skbsdk.SKBConnectionState;
import jp.co.melneren.skbsdk.SKBLinkManager;
import jp.co.melneren.skbsdk.SKBSetting;
import jp.co.melneren.skbsdk.SKBStartResult;
import jp.co.melneren.skbsdk.SmartKeyKind;
import jp.co.melneren.skcsdk.api.ApiResultCallBack;
import jp.co.melneren.skcsdk.api.ApiStringCallBack;
import jp.co.melneren.skcsdk.api.OkHttpUtil;
import jp.co.melneren.skcsdk.api.TokenCallBack;
import jp.co.melneren.skcsdk.entity.ChangeAppointmentEntity;
import jp.co.melneren.skcsdk.entity.CommonEntity;
import jp.co.melneren.skcsdk.entity.CommonWithResultEntity;
import jp.co.melneren.skcsdk.entity.GetCarPositionEntity;
import jp.co.melneren.skcsdk.entity.GetLicenseEntity;
import jp.co.melneren.skcsdk.entity.GetSubscribeInfoEntity;
import jp.co.melneren.skcsdk.entity.GetVehicleIdEntity;
import jp.co.melneren.skcsdk.entity.MakeAppointmentEntity;
import jp.co.melneren.skcsdk.entity.SyncTimeEntity;
import jp.co.melneren.skcsdk.util.JsonUtil;
import jp.co.melneren.skcsdk.util.PermissionUtils;

/**
 * This is the main SDK class for controlling all kinds of SKCSDK behavior
 */
public class SkcLinkManager {
    /**
     * NUM_8 to NUM_32 are the cut points that split a 32-character service UUID into 8-4-4-4-12
     * groups; NUM_32 also sets the size of the fixed time-info block in syncServerTime.
     */
    private static final int NUM_8 = 8;
    private static final int NUM_12 = 12;
    private static final int NUM_16 = 16;
    private static final int NUM_20 = 20;
    private static final int NUM_32 = 32;
    /**
     * Both values are set together by setAppKeyAndSecretKey and, being static, are shared by the
     * whole process; no method in this class reads them.
     */
    public static String APP_VALUE;
    public static String SECRET_VALUE;
    /**
     * Created once, inside the first getInstance call, and reused by every response parser in this
     * class.
     */
    private static Gson gson;
    /**
     * volatile so that the double-checked locking in getInstance hands a fully built instance to
     * other threads.
     */
    private static volatile SkcLinkManager instance;
    private Context mContext;
    private String token;
    /**
     * Recorded by skbDeviceConnect. DataReceiver drops every broadcast while this is empty, so a
     * device connection must be requested before time sync or log upload can reach the server.
     */
    private String authId;
    private DataReceiver mDataReceiver;
    private static final String TAG = "apitest";
    private Realm realm;
    /**
     * Bound to the looper of handlerThread, not the UI thread. Runnables posted here therefore run
     * one at a time, in posting order, on that single background thread.
     */
    private Handler mainHandler;
    private HandlerThread handlerThread;

    private SkcLinkManager(Context context) {
        mContext = context;

        // The thread must be started before getLooper() is called; on a thread that was never
        // started getLooper() returns null and the handler could not be built.
        handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        mainHandler = new MyHandler(handlerThread.getLooper());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REQUEST_SERVER_TIME");
        intentFilter.addAction("ACTION_REQUEST_UPLOAD_LOG");
        mDataReceiver = new DataReceiver();

        // Registered with the application context's LocalBroadcastManager, so only in-process
        // broadcasts with the two actions above reach the receiver. It stays registered until
        // deleteBroadcast.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDataReceiver, intentFilter);
    }

    /**
     * The unsynchronized null test skips the lock once the instance exists. The second test inside
     * the lock stops two racing first callers from both building one. Gson and Realm are
     * initialised only on that first creation. The context passed then is the one every later call
     * uses; contexts passed afterwards are ignored.
     */
    public static SkcLinkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SkcLinkManager.class) {
                if (instance == null) {
                    gson = new Gson();
                    Realm.init(context);
                    instance = new SkcLinkManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites both static values on every call, so the last caller's values apply to every user
     * of the class.
     */
    public void setAppKeyAndSecretKey(String appValue, String secretValue) {
        APP_VALUE = appValue;
        SECRET_VALUE = secretValue;
    }

    /**
     * After this, the ACTION_REQUEST_SERVER_TIME and ACTION_REQUEST_UPLOAD_LOG broadcasts are no
     * longer forwarded. The singleton and its handler thread stay alive.
     */
    public void deleteBroadcast() {
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).unregisterReceiver(mDataReceiver);
    }

    /**
     * Posts the VIN with a device-layer token. The result map always carries "code" and
     * "vehicleId", and vehicleId is non-empty only when the code is "011000". For example, a
     * non-JSON body yields {code=1002, vehicleId=""}.
     */
    public void getVehicleId(String vin, ApiResultCallBack callBack) {
        // Unlike getToken, this generates the token synchronously on the caller's thread rather
        // than on the handler thread.
        String token = SKBLinkManager.getInstance(mContext).generateToken();
        HashMap<String, String> para = new HashMap<>();
        para.put("vin", vin);
        para.put("token", token);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_GETVECHICLEID, para, new ApiStringCallBack() {
            @Override
            public void onFail(Exception exception) {
                // The request map is cleared and reused as the result map, so the callback never
                // sees request fields. A transport failure is reported as "1003".
                para.clear();
                para.put("code", "1003");
                para.put("vehicleId", "");
                callBack.onResponse(para);
            }

            @Override
            public void onSuccess(String result) {
                para.clear();
                Log.d(TAG, "getVehicleId onSuccess: response: " + result);
                // An empty body skips straight to the "1001" fallback below, as does a JSON object
                // that Gson turns into null.
                if (!TextUtils.isEmpty(result)) {
                    if (!JsonUtil.isJsonObject(result)) {
                        para.put("code", "1002");
                        para.put("vehicleId", "");
                        callBack.onResponse(para);
                        return;
                    }
                    GetVehicleIdEntity getVechicleIdResponse = gson.fromJson(result, GetVehicleIdEntity.class);
                    if (getVechicleIdResponse != null) {
                        String code = getVechicleIdResponse.getCode();
                        // The null-safe test keeps a missing code from throwing. Any other code,
                        // even null, is passed through unchanged with an empty vehicleId.
                        if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                            para.put("code", code);
                            // A "011000" reply is expected to carry jsonResult, whose vehicleId
                            // becomes the returned value.
                            para.put("vehicleId", getVechicleIdResponse.getJsonResult().getVehicleId());
                            callBack.onResponse(para);
                        } else {
                            para.put("code", code);
                            para.put("vehicleId", "");
                            callBack.onResponse(para);
                        }
                        return;
                    }
                }
                // Reached when the body is empty or Gson yields null.
                para.put("code", "1001");
                para.put("vehicleId", "");
                callBack.onResponse(para);
            }

        });
    }

    /**
     * Posts the vehicle and the time window unchanged and returns "code" plus "authId". authId
     * holds the server value only for "011000" and is empty in every other case.
     */
    public void makeAppointment(String vehicleId, String fromTime, String toTime, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("vehicleId", vehicleId);
        para.put("fromTime", fromTime);
        para.put("toTime", toTime);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_MAKEAPPOINTMENT, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        // Transport failure: "1003" with an empty authId, so the result keys are
                        // always present.
                        para.clear();
                        para.put("code", "1003");
                        para.put("authId", "");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                para.put("authId", "");
                                callBack.onResponse(para);
                                return;
                            }
                            MakeAppointmentEntity response = gson.fromJson(result, MakeAppointmentEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                    para.put("code", code);
                                    // The returned authId is taken from the reply's jsonResult; a
                                    // "011000" reply is expected to include it.
                                    para.put("authId", response.getJsonResult().getAuthId());
                                    callBack.onResponse(para);
                                } else {
                                    para.put("code", code);
                                    para.put("authId", "");
                                    callBack.onResponse(para);
                                }
                                return;
                            }
                        }
                        para.put("code", "1001");
                        para.put("authId", "");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Returns only "code". Both branches of the success test put the server code, so a parsed
     * reply always surfaces its own code. Local codes appear only for transport failure, non-JSON
     * bodies and empty or null-parsed bodies.
     */
    public void cancelAppointment(String authId, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("authId", authId);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_CANCELAPPOINTMENT, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                callBack.onResponse(para);
                                return;
                            }
                            CommonEntity response = gson.fromJson(result, CommonEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                    para.put("code", code);
                                    callBack.onResponse(para);
                                } else {
                                    para.put("code", code);
                                    callBack.onResponse(para);
                                }
                                return;
                            }
                        }
                        para.put("code", "1001");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Same result shape as makeAppointment, keyed by an existing authId. The authId handed back
     * comes from the reply's jsonResult, not from the argument, and only for "011000".
     */
    public void changeAppointment(String authId, String fromTime, String toTime, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("authId", authId);
        para.put("fromTime", fromTime);
        para.put("toTime", toTime);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_CHANGEAPPOINTMENT, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        para.put("authId", "");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                para.put("authId", "");
                                callBack.onResponse(para);
                                return;
                            }
                            ChangeAppointmentEntity response = gson.fromJson(result,
                                    ChangeAppointmentEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                    para.put("code", code);
                                    para.put("authId", response.getJsonResult().getAuthId());
                                    callBack.onResponse(para);
                                } else {
                                    para.put("code", code);
                                    para.put("authId", "");
                                    callBack.onResponse(para);
                                }
                                return;
                            }
                        }
                        para.put("code", "1001");
                        para.put("authId", "");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Returns "timeList" as a JSON string. On "011000" the parsed jsonResult is serialised back
     * with Gson, so callers must parse it themselves. Every other outcome gives an empty string.
     */
    public void getSubscribeInfo(String vehicleId, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("vehicleId", vehicleId);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_GETSUBSCRIBEINFO, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        para.put("timeList", "");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                para.put("timeList", "");
                                callBack.onResponse(para);
                                return;
                            }
                            GetSubscribeInfoEntity response = gson.fromJson(result,
                                    GetSubscribeInfoEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                    // Serialising the parsed bean emits only the fields
                                    // GetSubscribeInfoEntity declares, so extra fields in the
                                    // server reply are not passed on.
                                    String timeList = gson.toJson(response.getJsonResult());
                                    para.put("code", code);
                                    para.put("timeList", timeList);
                                    callBack.onResponse(para);
                                } else {
                                    para.put("code", code);
                                    para.put("timeList", "");
                                    callBack.onResponse(para);
                                }
                                return;
                            }
                        }
                        para.put("code", "1001");
                        para.put("timeList", "");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Generates the token on the handler thread, so it is ordered after any key storage already
     * posted by getLicense or getGroupLicense. The callback runs on that background thread.
     * onSuccess is used for both outcomes, so callers must check for null.
     */
    public void getToken(TokenCallBack tokenCallBack) {
        Runnable generateTokenRunnable = () -> {
            String token = SKBLinkManager.getInstance(mContext).generateToken();
            if (token != null) {
                tokenCallBack.onSuccess(token);
            } else {
                tokenCallBack.onSuccess(null);
            }
        };
        // Handler.post returns false if the thread's looper has quit; the Runnable, and so the
        // callback, would then never run.
        mainHandler.post(generateTokenRunnable);
    }

    /**
     * Fetches a license for the authId and hands its keys to the device layer. Parsing and
     * storeSKBInfo run on the handler thread, so license stores never overlap, and the callback
     * fires there. Possible results: the server code on non-success, "011000" after a successful
     * store, "9001" when the store fails, and "1001" when the body is empty, null-parsed or lacks
     * jsonResult.
     */
    public void getLicense(String token, String authId, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("token", token);
        para.put("authId", authId);

        Log.d(TAG, "getLicense authId: " + authId);
        Log.d(TAG, "getLicense " + android.os.Process.myPid() + " Thread: " + android.os.Process.myTid() + " name " + Thread.currentThread().getName());

        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_GETLICENSE, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The map is cleared on the HTTP callback thread and then filled by the
                        // Runnable on the handler thread, which is the only writer from here on.
                        para.clear();
                        Log.d(TAG, "onSuccess: response received");

                        // Key storage runs on the handler thread
                        Runnable sdkSyncRunnable = () -> {
                            if (!TextUtils.isEmpty(result)) {
                                if (!JsonUtil.isJsonObject(result)) {
                                    para.put("code", "1002");
                                    callBack.onResponse(para);
                                    return;
                                }
                                GetLicenseEntity getLicenseResponse = gson.fromJson(result, GetLicenseEntity.class);
                                if (getLicenseResponse != null) {
                                    String code = getLicenseResponse.getCode();
                                    // Any code other than "011000", including null, ends here with
                                    // that code and no key storage.
                                    if (TextUtils.isEmpty(code) || !code.equals("011000")) {
                                        para.put("code", code);
                                        callBack.onResponse(para);
                                        return;
                                    }
                                    GetLicenseEntity.JsonResultBean jsonResultBean = getLicenseResponse.getJsonResult();
                                    if (jsonResultBean != null) {
                                        // Both keys arrive Base64-encoded and are decoded to raw
                                        // bytes before they reach storeSKBInfo.
                                        byte[] onetimeKey = Base64.decode(jsonResultBean.getOneTimeKey(), Base64.DEFAULT);
                                        byte[] encryptionKey = Base64.decode(jsonResultBean.getDecryptionKey(),
                                                Base64.DEFAULT);
                                        String serviceId = jsonResultBean.getServiceUuid();
                                        // Reformats the 32-character service UUID into the
                                        // hyphenated 8-4-4-4-12 form. For example,
                                        // 0123456789abcdef0123456789abcdef becomes
                                        // 01234567-89ab-cdef-0123-456789abcdef. A string shorter
                                        // than 32 characters makes substring throw
                                        // StringIndexOutOfBoundsException, and characters past the
                                        // 32nd are dropped.
                                        serviceId = serviceId.substring(0, NUM_8) + "-"
                                                + serviceId.substring(NUM_8, NUM_12) + "-"
                                                + serviceId.substring(NUM_12, NUM_16) + "-"
                                                + serviceId.substring(NUM_16, NUM_20) + "-"
                                                + serviceId.substring(NUM_20, NUM_32);

                                        Log.d(TAG, "onSuccess: storeResult:"
                                                + " PublishId: " + jsonResultBean.getPublishId()
                                                + " serviceUuid: " + serviceId
                                                + " BleDeviceId: " + jsonResultBean.getBleDeviceId());

                                        Log.d(TAG, "onSuccess " + android.os.Process.myPid() + " Thread: " + android.os.Process.myTid() + " name " + Thread.currentThread().getName());

                                        // The caller's token is stored unchanged alongside the
                                        // publish id, formatted service UUID, BLE device id and
                                        // both decoded keys.
                                        boolean storeResult = SKBLinkManager.getInstance(mContext).storeSKBInfo(
                                                token,
                                                jsonResultBean.getPublishId(),
                                                serviceId,
                                                jsonResultBean.getBleDeviceId(),
                                                onetimeKey,
                                                encryptionKey);

                                        Log.d(TAG, "onSuccess SKBLinkManager.getInstance(mContext) " + SKBLinkManager.getInstance(mContext));
                                        Log.d(TAG, "onSuccess storeResult: " + storeResult);
                                        // A false store becomes the local code "9001", even though
                                        // the server answered "011000".
                                        if (storeResult) {
                                            para.put("code", code);
                                            callBack.onResponse(para);
                                        } else {
                                            para.put("code", "9001");
                                            callBack.onResponse(para);
                                        }
                                        return;
                                    }
                                }
                            }
                            // Reached for an empty body, a null parse, or a "011000" reply without
                            // jsonResult.
                            para.put("code", "1001");
                            callBack.onResponse(para);
                        };
                        // Posting also makes the final callback run on the handler thread instead
                        // of the HTTP callback thread.
                        mainHandler.post(sdkSyncRunnable);
                    }
                });
    }

    /**
     * Resigns the key on the device first, but only while the state is AUTH_COMPLETED; that call's
     * result is not checked. The server call is made in every case. On a "011000" reply the device
     * layer is reset with the given token, and the server code, success or not, is returned.
     */
    public void resignLicense(String authId, String token, ApiResultCallBack callBack) {
        if (SKBLinkManager.getInstance(mContext).getConnectionState() == SKBConnectionState.AUTH_COMPLETED) {
            SKBLinkManager.getInstance(mContext).resignKey();
        }
        // The server request carries only authId; the token argument is used only for the device
        // reset.
        HashMap<String, String> para = new HashMap<>();
        para.put("authId", authId);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_RESIGNLICENSE, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                callBack.onResponse(para);
                                return;
                            }
                            CommonWithResultEntity response = gson.fromJson(result,
                                    CommonWithResultEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                    // resetManager runs only on success, so a failed server resign
                                    // leaves the device layer unreset.
                                    SKBLinkManager.getInstance(mContext).resetManager(token);
                                }
                                para.put("code", code);
                                callBack.onResponse(para);
                                return;
                            }
                        }
                        para.put("code", "1001");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Same flow as getLicense, with an extra authority field in the request. jsonResult is checked
     * right after the success test, so a "011000" reply without it yields "1001". Parsing and key
     * storage run on the handler thread.
     */
    public void getGroupLicense(String authority, String authId, String token, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("token", token);
        para.put("authId", authId);
        para.put("authority", authority);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_GETGROUPLICENSE, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();

                        // Key storage runs on the handler thread
                        Runnable sdkSyncRunnable = () -> {
                            if (!TextUtils.isEmpty(result)) {
                                if (!JsonUtil.isJsonObject(result)) {
                                    para.put("code", "1002");
                                    callBack.onResponse(para);
                                    return;
                                }
                                GetLicenseEntity getLicenseResponse = gson.fromJson(result, GetLicenseEntity.class);
                                if (getLicenseResponse != null) {
                                    String code = getLicenseResponse.getCode();
                                    if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                        GetLicenseEntity.JsonResultBean jsonResultBean = getLicenseResponse.getJsonResult();
                                        if (jsonResultBean == null) {
                                            para.put("code", "1001");
                                            callBack.onResponse(para);
                                            return;
                                        }
                                        byte[] onetimeKey = Base64.decode(jsonResultBean.getOneTimeKey(), Base64.DEFAULT);
                                        byte[] encryptionKey = Base64.decode(jsonResultBean.getDecryptionKey(),
                                                Base64.DEFAULT);
                                        String serviceId = jsonResultBean.getServiceUuid();
                                        // Same 8-4-4-4-12 reformatting as in getLicense, with the
                                        // same 32-character minimum.
                                        serviceId = serviceId.substring(0, NUM_8) + "-"
                                                + serviceId.substring(NUM_8, NUM_12) + "-"
                                                + serviceId.substring(NUM_12, NUM_16) + "-"
                                                + serviceId.substring(NUM_16, NUM_20) + "-"
                                                + serviceId.substring(NUM_20, NUM_32);
                                        // A successful store returns the server's "011000"; a
                                        // failed store returns "9001".
                                        if (SKBLinkManager.getInstance(mContext).storeSKBInfo(token,
                                                jsonResultBean.getPublishId(),
                                                serviceId,
                                                jsonResultBean.getBleDeviceId(),
                                                onetimeKey,
                                                encryptionKey)) {
                                            para.put("code", code);
                                            callBack.onResponse(para);
                                        } else {
                                            para.put("code", "9001");
                                            callBack.onResponse(para);
                                        }
                                        return;
                                    }
                                    // A parsed non-success code, including null, is passed through
                                    // without touching the device layer.
                                    para.put("code", code);
                                    callBack.onResponse(para);
                                    return;
                                }
                            }
                            para.put("code", "1001");
                            callBack.onResponse(para);
                        };
                        mainHandler.post(sdkSyncRunnable);
                    }
                });
    }

    /**
     * Delegates directly; the boolean is the device layer's own result.
     */
    public boolean resetManager(String token) {
        return SKBLinkManager.getInstance(this.mContext).resetManager(token);
    }

    /**
     * Converts the public settings object into the device layer's type and applies it. The return
     * value is the device layer's acceptance result.
     */
    public boolean setSkbSettings(SkbSetting setting) {
        SKBSetting skbSetting = mappingSettingData(setting);
        return SKBLinkManager.getInstance(this.mContext).setSKBSettings(skbSetting);
    }

    /**
     * Copies each tuning field one by one, so a field added to either settings class must also be
     * added here and in getSkbSettings. A null setting throws NullPointerException on the first
     * field access.
     */
    private SKBSetting mappingSettingData(SkbSetting setting) {
        SKBSetting skbSetting = new SKBSetting();
        skbSetting.scanAdvertiseTimeout = setting.scanAdvertiseTimeout;
        skbSetting.validPeriodOfAdvertiseData = setting.validPeriodOfAdvertiseData;
        skbSetting.rssiThresholdAdvertise = setting.rssiThresholdAdvertise;
        skbSetting.rssiThresholdEngineStartPermission = setting.rssiThresholdEngineStartPermission;
        skbSetting.rssiThresholdEngineStartRejection = setting.rssiThresholdEngineStartRejection;
        skbSetting.rssiThresholdGettingOff = setting.rssiThresholdGettingOff;
        skbSetting.rssiThresholdDisconnecting = setting.rssiThresholdDisconnecting;
        skbSetting.rssiAverageDataNumAdvertise = setting.rssiAverageDataNumAdvertise;
        skbSetting.rssiAverageDataNumConnected = setting.rssiAverageDataNumConnected;
        skbSetting.rssiPollingInterval = setting.rssiPollingInterval;
        skbSetting.batteryThreshold = setting.batteryThreshold;
        skbSetting.engineStartRejectionPendingTimeout = setting.engineStartRejectionPendingTimeout;
        skbSetting.minimumSoundVolume = setting.minimumSoundVolume;

        skbSetting.skScanAdvertiseTimeout = setting.skScanAdvertiseTimeout;
        skbSetting.skValidPeriodOfAdvertiseData = setting.skValidPeriodOfAdvertiseData;
        skbSetting.skRssiThresholdAdvertise = setting.skRssiThresholdAdvertise;
        skbSetting.skRssiAverageDataNumAdvertise = setting.skRssiAverageDataNumAdvertise;
        return skbSetting;
    }

    /**
     * Copies the device layer's current settings into a new SkbSetting. Edits to the returned
     * object have no effect until they are passed to setSkbSettings.
     */
    public SkbSetting getSkbSettings() {
        SKBSetting current = SKBLinkManager.getInstance(this.mContext).getSKBSettings();
        SkbSetting setting = new SkbSetting();
        setting.scanAdvertiseTimeout = current.scanAdvertiseTimeout;
        setting.validPeriodOfAdvertiseData = current.validPeriodOfAdvertiseData;
        setting.rssiThresholdAdvertise = current.rssiThresholdAdvertise;
        setting.rssiThresholdEngineStartPermission = current.rssiThresholdEngineStartPermission;
        setting.rssiThresholdEngineStartRejection = current.rssiThresholdEngineStartRejection;
        setting.rssiThresholdGettingOff = current.rssiThresholdGettingOff;
        setting.rssiThresholdDisconnecting = current.rssiThresholdDisconnecting;
        setting.rssiAverageDataNumAdvertise = current.rssiAverageDataNumAdvertise;
        setting.rssiAverageDataNumConnected = current.rssiAverageDataNumConnected;
        setting.rssiPollingInterval = current.rssiPollingInterval;
        setting.notifyRssiEnabled = current.notifyRssiEnabled;
        setting.batteryThreshold = current.batteryThreshold;
        setting.engineStartRejectionPendingTimeout = current.engineStartRejectionPendingTimeout;
        setting.minimumSoundVolume = current.minimumSoundVolume;
        setting.skScanAdvertiseTimeout = current.skScanAdvertiseTimeout;
        setting.skValidPeriodOfAdvertiseData = current.skValidPeriodOfAdvertiseData;
        setting.skRssiThresholdAdvertise = current.skRssiThresholdAdvertise;
        setting.skRssiAverageDataNumAdvertise = current.skRssiAverageDataNumAdvertise;
        return setting;
    }

    /**
     * Converted by constant text via convertEnum; a device state with no matching
     * SkbConnectionState constant comes back as null.
     */
    public SkbConnectionState getConnectionState() {
        return convertEnum(SKBLinkManager.getInstance(mContext).getConnectionState(), SkbConnectionState.class);
    }

    /**
     * Matches constants by toString() rather than by ordinal, so the two enums may declare their
     * constants in different orders. Returns null when to is not an enum or no constant matches,
     * and from must not be null. For example, SKBStartResult.LACK_OF_AUTH maps to the
     * SkbStartResult constant whose toString() is "LACK_OF_AUTH", if one exists.
     */
    private static <enumFrom, enumTo> enumTo convertEnum(enumFrom from, Class<enumTo> to) {
        if (to.isEnum()) {
            for (enumTo con : to.getEnumConstants()) {
                if (con.toString().equals(from.toString())) {
                    return con;
                }
            }
        }
        return null;
    }

    /**
     * Stores token and authId before asking for permission, so DataReceiver sees authId even when
     * permission is later denied. Requests the location permission group. If granted, the device
     * link starts with the token and its start result is converted; if denied, LACK_OF_AUTH is
     * reported.
     */
    public void skbDeviceConnect(String token, String authId, SkbConnectResult connectResult) {
        this.token = token;
        this.authId = authId;
        PermissionUtils.permission(mContext, "android.permission-group.LOCATION").rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                // Every rationale prompt is answered with again(true), so the user is asked once
                // more instead of the request ending.
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                SKBStartResult startResult = SKBLinkManager.getInstance(mContext).startLinkSKB(token);
                SkbStartResult result = convertEnum(startResult, SkbStartResult.class);
                connectResult.onResponse(result);
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // The device link is never started on denial. LACK_OF_AUTH goes through the same
                // conversion as a real start result.
                SkbStartResult result = convertEnum(SKBStartResult.LACK_OF_AUTH, SkbStartResult.class);
                connectResult.onResponse(result);
            }
        }).request();
    }

    /**
     * Passes true to stopLinkSKB. The token and authId recorded by skbDeviceConnect are not
     * cleared, so broadcasts are still forwarded after a disconnect.
     */
    public void skbDeviceDisconnect() {
        SKBLinkManager.getInstance(mContext).stopLinkSKB(true);
    }

    /**
     * Returns false without touching the device for a null kind, or for any state other than
     * AUTH_COMPLETED.
     */
    public boolean executeCommandSmartKeyStart(SkbSmartKeyKind kind) {
        if (kind == null) {
            return false;
        }
        if (SKBLinkManager.getInstance(mContext).getConnectionState() == SKBConnectionState.AUTH_COMPLETED) {
            // The kind is mapped by its label; SmartKeyKind.valueOf throws
            // IllegalArgumentException when no constant has that exact name.
            SmartKeyKind smartKeyKind = SmartKeyKind.valueOf(kind.getLabel());
            boolean result = SKBLinkManager.getInstance(mContext).executeCommandSmartKeyStart(smartKeyKind);

            // Stop is sent straight after start. The method returns the start command's result,
            // and the stop result is not reported.
            SKBLinkManager.getInstance(mContext).executeCommandSmartKeyStop();
            return result;
        }
        return false;
    }

    /**
     * Sends stop with no connection-state check.
     */
    public void executeCommandSmartKeyStop() {
        SKBLinkManager.getInstance(mContext).executeCommandSmartKeyStop();
    }

    /**
     * Attempts a resign only while AUTH_COMPLETED. False can therefore mean either "not in that
     * state" or "resign failed".
     */
    public boolean resignKey() {
        if (SKBLinkManager.getInstance(mContext).getConnectionState() == SKBConnectionState.AUTH_COMPLETED) {
            return SKBLinkManager.getInstance(mContext).resignKey();
        }
        return false;
    }

    /**
     * Delegates with no state check; the boolean is the device layer's result.
     */
    public boolean stopAlertSound() {
        return SKBLinkManager.getInstance(mContext).stopAlertSound();
    }

    /**
     * 0 starts automatic engine-start permission. 1 and every other value stop it, so 2 or -1
     * behave like 1.
     */
    public boolean autoEnginePermission(int command) {
        if (command == 0) {
            return SKBLinkManager.getInstance(mContext).startAutoEngineStartPermission();
        } else if (command == 1) {
            return SKBLinkManager.getInstance(mContext).stopAutoEngineStartPermission();
        } else {
            return SKBLinkManager.getInstance(mContext).stopAutoEngineStartPermission();
        }
    }

    /**
     * 0 obtains engine-start permission. 1 and any other value discard it, so an unexpected
     * command never grants permission.
     */
    public boolean obtainEngineStartPermission(int command) {
        if (command == 0) {
            return SKBLinkManager.getInstance(mContext).obtainEngineStartPermission();
        } else if (command == 1) {
            return SKBLinkManager.getInstance(mContext).discardEngineStartPermission();
        } else {
            return SKBLinkManager.getInstance(mContext).discardEngineStartPermission();
        }
    }

    /**
     * A device state without a matching SkbEngineStartPermissionState constant becomes null.
     */
    public SkbEngineStartPermissionState getEngineStartPermissionState() {
        return convertEnum(SKBLinkManager.getInstance(mContext).getEngineStartPermissionState(), SkbEngineStartPermissionState.class);
    }

    /**
     * Sends latitude and longitude as strings, unchanged, with the authId. The result map holds
     * only "code".
     */
    public void registerCarPosition(String authId, String lat, String lon, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("authId", authId);
        para.put("lat", lat);
        para.put("lon", lon);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_REGISTERCARPOSITION, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                callBack.onResponse(para);
                                return;
                            }
                            CommonEntity response = gson.fromJson(result, CommonEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                // There is no success test here: any parsed server code goes
                                // straight into the result.
                                para.put("code", code);
                                callBack.onResponse(para);
                                return;
                            }
                        }
                        para.put("code", "1001");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * On "011000", lon and lat come from jsonResult. Other server codes, transport failure and the
     * empty-body fallback carry empty lon and lat. The non-JSON case returns only "code", so
     * callers must not assume lon and lat are present.
     */
    public void getCarPosition(String authId, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("authId", authId);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_GETCARPOSITION, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        para.put("lon", "");
                        para.put("lat", "");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                callBack.onResponse(para);
                                return;
                            }
                            GetCarPositionEntity response = gson.fromJson(result,
                                    GetCarPositionEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                    para.put("code", code);
                                    para.put("lon", response.getJsonResult().getLon());
                                    para.put("lat", response.getJsonResult().getLat());
                                    callBack.onResponse(para);
                                } else {
                                    para.put("code", code);
                                    para.put("lon", "");
                                    para.put("lat", "");
                                    callBack.onResponse(para);
                                }
                                return;
                            }
                        }
                        para.put("code", "1001");
                        para.put("lon", "");
                        para.put("lat", "");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Same result shape and codes as getVehicleId, but it posts only the VIN and generates no
     * token.
     */
    public void getBindVehicleId(String vin, ApiResultCallBack callBack) {
        HashMap<String, String> para = new HashMap<>();
        para.put("vin", vin);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_GETBINDVEHICLEID, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        para.clear();
                        para.put("code", "1003");
                        para.put("vehicleId", "");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();
                        Log.d(TAG, "getBindVehicleId onSuccess: response: " + result);
                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                para.put("vehicleId", "");
                                callBack.onResponse(para);
                                return;
                            }
                            GetVehicleIdEntity getVechicleIdResponse = gson.fromJson(result,
                                    GetVehicleIdEntity.class);
                            if (getVechicleIdResponse != null) {
                                String code = getVechicleIdResponse.getCode();
                                if (!TextUtils.isEmpty(code) && code.equals("011000")) {
                                    para.put("code", code);
                                    para.put("vehicleId", getVechicleIdResponse.getJsonResult().getVehicleId());
                                    callBack.onResponse(para);
                                } else {
                                    para.put("code", code);
                                    para.put("vehicleId", "");
                                    callBack.onResponse(para);
                                }
                                return;
                            }
                        }
                        para.put("code", "1001");
                        para.put("vehicleId", "");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Decodes the device time info, pads it to a fixed 32-byte block, and posts it with authId.
     * The server's time goes both to the device layer and to the callback.
     */
    private void syncServerTime(String authId, String skbTimeInfow, ApiResultCallBack callBack) {
        byte[] decodeData = Base64.decode(skbTimeInfow, Base64.DEFAULT);
        // Input that decodes to more than 32 bytes is dropped here without any callback. Exactly
        // 32 bytes is accepted.
        if (decodeData == null || decodeData.length > NUM_32) {
            return;
        }

        // Pad the time info to a fixed 32-byte block
        ByteBuffer buffer = ByteBuffer.allocate(NUM_32);
        // put copies from position 0 and leaves the remaining bytes zero. array() returns the
        // whole 32-byte backing array whatever the position is. For example, 20 decoded bytes give
        // a block whose last 12 bytes are zero.
        buffer.put(decodeData);
        // Base64.DEFAULT leaves line wrapping on, so the encoded string ends with a newline.
        String localSkbTimeInfo = Base64.encodeToString(buffer.array(), Base64.DEFAULT);
        HashMap<String, String> para = new HashMap<>();
        para.put("authId", authId);
        para.put("skbTimeInfo", localSkbTimeInfo);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_SYNCSERVERTIME, para,
                new ApiStringCallBack() {
                    @Override
                    public void onFail(Exception exception) {
                        // Transport failure: "1003" with an empty syncTime.
                        para.clear();
                        para.put("code", "1003");
                        para.put("syncTime", "");
                        callBack.onResponse(para);
                    }

                    @Override
                    public void onSuccess(String result) {
                        para.clear();

                        if (!TextUtils.isEmpty(result)) {
                            if (!JsonUtil.isJsonObject(result)) {
                                para.put("code", "1002");
                                callBack.onResponse(para);
                                return;
                            }
                            SyncTimeEntity response = gson.fromJson(result, SyncTimeEntity.class);
                            if (response != null) {
                                String code = response.getCode();
                                // The server time is handed to the SKB layer for any parsed code
                                // that carries jsonResult. The same Base64 string is returned as
                                // syncTime.
                                String serverTimeSkb = "";
                                // Without jsonResult the device layer is not notified and syncTime
                                // stays empty, while the server code is still returned.
                                if (response.getJsonResult() != null) {
                                    serverTimeSkb = response.getJsonResult().getServerTimeSkb();
                                    byte[] rawTime = Base64.decode(serverTimeSkb, Base64.DEFAULT);

                                    // The device layer receives the raw decoded bytes, not the
                                    // Base64 text.
                                    SKBLinkManager.getInstance(mContext).notifyServerTime(rawTime);
                                }
                                para.put("code", code);
                                para.put("syncTime", serverTimeSkb);
                                callBack.onResponse(para);
                                return;
                            }
                        }

                        // An empty body or a null parse is reported as "1002" here, the same code
                        // as a non-JSON body.
                        para.put("code", "1002");
                        para.put("syncTime", "");
                        callBack.onResponse(para);
                    }
                });
    }

    /**
     * Posts the log text with the authId. Both response callbacks are empty, so the outcome is
     * never passed to back.
     */
    private void uploadLog(String authId, String skbLog, ApiResultCallBack back) {
        HashMap<String, String> para = new HashMap<>();
        para.put("authId", authId);
        para.put("skbLog", skbLog);
        OkHttpUtil.getInstance(mContext).postResponseWithParamsInMapAsync(ApiConstant.API_UPLOADLOG, para, new ApiStringCallBack() {
            @Override
            public void onFail(Exception exception) {

            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    /**
     * handleMessage is empty, so this handler only runs Runnables given to post; any Message sent
     * to it is dropped.
     */
    class MyHandler extends Handler {
        String token = null;

        public MyHandler() {
        }

        /**
         * The manager passes the handler thread's looper, so the work posted here runs on that
         * thread.
         */
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }


    /**
     * Forwards two local broadcast actions to the server, using the authId recorded by
     * skbDeviceConnect. Broadcasts that arrive while authId is empty are ignored. Both actions
     * read their payload from the "KEY_POST_DATA" extra, which must be a String or the cast throws
     * ClassCastException. Results are discarded through empty callbacks.
     */
    public class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action returns early, so the string switch below never meets a null,
            // which would throw.
            if (TextUtils.isEmpty(action)) return;

            switch (action) {
                case "ACTION_REQUEST_SERVER_TIME":
                    String skbTimeInfo = (String) intent.getSerializableExtra("KEY_LEND_MANAGEMENT_ID");
                    // data, from KEY_POST_DATA, is the Base64 text that syncServerTime decodes and
                    // pads.
                    String data = (String) intent.getSerializableExtra("KEY_POST_DATA");
                    if (!TextUtils.isEmpty(authId)) {
                        // getInstance(context) returns the existing singleton, so this context
                        // does not replace the stored one. As an inner class, the receiver can
                        // reach the private syncServerTime.
                        getInstance(context).syncServerTime(authId, data, new ApiResultCallBack() {
                            @Override
                            public void onResponse(HashMap<String, String> map) {
                            }
                        });
                    }
                    break;
                case "ACTION_REQUEST_UPLOAD_LOG":
                    skbTimeInfo = (String) intent.getSerializableExtra("KEY_LEND_MANAGEMENT_ID");
                    // For the log action, data becomes the skbLog text that uploadLog posts
                    // unchanged.
                    data = (String) intent.getSerializableExtra("KEY_POST_DATA");
                    if (!TextUtils.isEmpty(authId)) {
                        getInstance(context).uploadLog(authId, data, new ApiResultCallBack() {
                            @Override
                            public void onResponse(HashMap<String, String> map) {
                            }
                        });
                    }
                    break;
            }

        }
    }
}
