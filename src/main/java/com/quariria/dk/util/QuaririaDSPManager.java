/*
 * Drives digital-key rotation as a chain of asynchronous callbacks, each stage starting the next
 * on success. The stages are a begin-rotation server request, a rotation-token request to the
 * DkManager SDK, a secure-key download, and a commit-rotation server request. A failing stage
 * reports an int code through the caller's RotationTokenListener and stops the chain, while a
 * completed chain reports the commit response code. initDSPConfig sets the SDK environment, app
 * credentials and logging. getAnalyticsSerialCode keeps a persisted counter for analytics events.
 */
package com.quariria.dk.util;

import android.content.Context;
import android.os.Handler;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;
import cn.com.digikey.skc.DkManager;
import cn.com.digikey.skc.entity.DSPSDKSecureKey;
import cn.com.digikey.skc.util.DSPSDKLogLevel;
import cn.com.digikey.skc.util.DSPSDKSdkConfig;

import com.quariria.dk.constants.HttpEnvironment;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.vehicle.QuaririaBeginKeyRotationRequest;
import com.quariria.dk.http.request.vehicle.QuaririaCommitKeyRotationRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.vehicles.QuaririaBeginRotationResponse;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.TextUtils;

public class QuaririaDSPManager {
    private static final String TAG = "QuaririaDSPManager";

    /**
     * 1. 获取rotation token
     * 1.1 开始rotation 状态查询
     * 1.2 获取rotation token
     * 2. 下载钥匙
     * 3. 完成rotation
     */
    public static void requestRotationToken(Context context, String nowDeviceId, String oldDeviceId, RotationTokenListener listener) {
        //1.1 开始rotation 状态查询
        QuaririaBeginKeyRotationRequest quaririaBeginRotationRequest = new QuaririaBeginKeyRotationRequest();
        // The begin request carries no ids; the new and old device ids pass through unchanged to
        // rotationKey.
        QuaririaPluginRequestCenter.beginKeyRotation(quaririaBeginRotationRequest, new QuaririaDisposeDataListener<QuaririaBeginRotationResponse>() {
            @Override
            public void onSuccess(QuaririaBeginRotationResponse response) {
                if (response == null || !response.isSuccess()) {
                    // Code 500717 schedules the whole begin step again 1000 ms later with the same
                    // arguments, and each time that code comes back another attempt is scheduled.
                    if (response != null && response.getCode() == 500717) {
                        //重试
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            requestRotationToken(context, nowDeviceId, oldDeviceId, listener);
                        }, 1000);
                    } else {
                        // A null response is reported as code 1.
                        DkLogUtils.e(TAG, "开始rotation状态查询失败：" + (response == null ? 1 : response.getCode()));
                        if (listener != null) {
                            listener.onResult(response == null ? 1 : response.getCode());
                        }
                    }
                } else {
                    DkLogUtils.e(TAG, "开始rotation状态查询结果：" + response.getCode());
                    //1.2 获取rotation token
                    rotationKey(context, nowDeviceId, oldDeviceId, listener);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // Applies the same 500717 retry rule as onSuccess, here for a code carried by the
                // failure.
                if (e != null && e.getErrorCode() == 500717) {
                    //重试
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        requestRotationToken(context, nowDeviceId, oldDeviceId, listener);
                    }, 1000);
                } else {
                    if (listener != null) {
                        listener.onResult(e.getErrorCode());
                    }
                    DkLogUtils.e(TAG, "开始rotation状态查询结果失败：" + e.getErrorCode());
                }
            }
        });
    }

    public static void rotationKey(Context context, String newDeviceId, String oldDeviceId, RotationTokenListener listener) {
        DkLogUtils.i(TAG, "newDeviceId ===  " + newDeviceId);
        DkLogUtils.i(TAG, "oldDeviceId ===  " + oldDeviceId);
        // Either id being empty ends the chain with code 3000 before any SDK call.
        if (QuaririaPluginTextUtils.isEmpty(newDeviceId) || QuaririaPluginTextUtils.isEmpty(oldDeviceId)) {
            //参数错误
            DkLogUtils.d(TAG, "rotationKey  params error");
            if (listener != null) {
                listener.onResult(3000);
            }
            return;
        }
        //获取rotation token
        DkManager.getInstance(context).requestKeyRotationToken(oldDeviceId, newDeviceId, (rotationToken, code) -> {
            DkLogUtils.i(TAG, "获取RotationToken：" + code);
            if (QuaririaPluginTextUtils.isNotEmpty(rotationToken)) {
                //滚动rotation
                downLoadSecureKey(rotationToken, newDeviceId, listener);
            } else {
                if (listener != null) {
                    listener.onResult(code);
                }
            }
        });
    }

    public static void commitRotation(RotationTokenListener listener, String deviceId) {
        DkLogUtils.d(TAG, "完成rotation");
        QuaririaCommitKeyRotationRequest quaririaCommitKeyRotationRequest = new QuaririaCommitKeyRotationRequest();
        // The commit carries the new device id, which downLoadSecureKey passes in.
        quaririaCommitKeyRotationRequest.setDeviceId(deviceId);
        QuaririaPluginRequestCenter.commitKeyRotation(quaririaCommitKeyRotationRequest, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse baseResponse) {
                DkLogUtils.d(TAG, "commitRotation code:" + baseResponse.getCode());
                if (listener != null) {
                    // This is the final result of a full rotation: the server's commit code,
                    // whatever its value.
                    listener.onResult(baseResponse.getCode());
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                DkLogUtils.d(TAG, "commitRotation onFailure:" + e.getErrorCode());
                if (listener != null) {
                    listener.onResult(e.getErrorCode());
                }
            }
        });
    }

    public static void initDSPConfig() {
        // Enum.name() of PRO is "PRO", so this test is false and the else branch with environment
        // 4 is the one that runs.
        if (!HttpEnvironment.PRO.name().equals("PRO")) {
            DSPSDKSdkConfig.getInstance().setEnvironment(3);
            DkManager.getInstance(QuaririaPluginApplicationUtils.getCurApplication()).setAppAuthInfo("YOUR_APP_ID", "YOUR_APP_SECRET_TEST");
        } else {
            DSPSDKSdkConfig.getInstance().setEnvironment(4);
            DkManager.getInstance(QuaririaPluginApplicationUtils.getCurApplication()).setAppAuthInfo("YOUR_APP_ID", "YOUR_APP_SECRET_PRO");
        }
        DSPSDKSdkConfig.getInstance().setDispatchedOnMainQueue(true);
        DSPSDKSdkConfig.getInstance().setSupportDebug(true);
        DSPSDKSdkConfig.getInstance().setLogLevel(DSPSDKLogLevel.DSPSDKLogLevelAll);
    }

    public static void downLoadSecureKey(String rotationToken, String newDeviceId, RotationTokenListener listener) {
        DSPSDKSecureKeyManager.getInstance().downloadSecureKey(rotationToken, (secureKeys, code) -> {
            DkLogUtils.i(TAG, "获取rotationToken后自动下载钥匙：" + code);
            // A null or empty key list reports the download code; otherwise the commit is started
            // first and then each key's ecu id is logged.
            if (secureKeys != null && secureKeys.size() > 0) {
                //滚动完成
                commitRotation(listener, newDeviceId);
                for (DSPSDKSecureKey key : secureKeys) {
                    DkLogUtils.i(TAG, "获取到的ecuId" + key.getEcuId());
                }
            } else {
                if (listener != null) {
                    listener.onResult(code);
                }
            }
        });
    }

    /**
     * Single-method callback receiving the code at whichever stage the rotation chain ends; values
     * include 1, 3000, SDK codes and server codes.
     */
    public interface RotationTokenListener {
        void onResult(int code);
    }

    public static void addLog(String tag, String log) {
    }

    /**
     * 获取埋点序号
     */
    public static long getAnalyticsSerialCode() {
        String keyStr = "analysis_event";
        long key = 0;
        // The counter is stored as a string; an absent or empty value starts from 0, and a
        // non-numeric value makes parseLong throw.
        String storeKey = SPHelper.getIns(ApplicationUtils.getCurApplication()).getValue(keyStr);
        if (TextUtils.isNotEmpty(storeKey)) {
            key = Long.parseLong(storeKey);
        }
        // 上报序号累加
        if (key >= Long.MAX_VALUE) {
            key = 1;
        }
        // For example, a stored "41" becomes 42, which is saved and returned, and a first call
        // returns 1.
        key += 1;
        SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue(keyStr, key);
        return key;
    }
}
