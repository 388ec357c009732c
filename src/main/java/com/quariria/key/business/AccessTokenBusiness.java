/*
 * Obtains an access token per mount id and holds back requests that need it until a token is
 * available. fetchAccessToken marks the mount id as in progress, reads the stored dk info and
 * signDf from KeyStorage and calls requestAccessToken. That method derives the request parameters,
 * sends the token request, then decrypts and stores the returned key material. On completion
 * resolvePending clears the in-progress flag and replays each queued RequestSendModel with the new
 * token, or fails them all when the token is empty. Queues and flags live in two concurrent maps
 * keyed by mount id, shared through the single instance.
 */
package com.quariria.key.business;

import android.text.TextUtils;

import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.RequestHelper;
import com.quariria.key.components.implementation.http.RequestSendModel;
import com.quariria.key.components.implementation.http.request.GetAccessTokenRequest;
import com.quariria.key.components.implementation.http.response.GetAccessTokenResponse;
import com.quariria.key.components.implementation.http.response.bean.AccessTokenBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.constants.SpConstants;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccessTokenBusiness {
    private static AccessTokenBusiness instance = new AccessTokenBusiness();

    /**
     * One queue per mount id, filled by enqueueRequest and drained by resolvePending.
     */
    private ConcurrentMap<String, CopyOnWriteArrayList<RequestSendModel>> pendingRequests = new ConcurrentHashMap<String, CopyOnWriteArrayList<RequestSendModel>>();
    /**
     * True while a token fetch for that mount id has started and has not yet reached
     * resolvePending; a missing entry means none has run.
     */
    private ConcurrentMap<String, Boolean> inProgress = new ConcurrentHashMap<>();

    public static AccessTokenBusiness getInstance() {
        return instance;
    }

    public final void enqueueRequest(RequestSendModel model, String mountId) {
        CopyOnWriteArrayList<RequestSendModel> requestList = pendingRequests.get(mountId);
        if (requestList == null) {
            CopyOnWriteArrayList<RequestSendModel> newList = new CopyOnWriteArrayList<>();
            // putIfAbsent lets two threads racing on the same new mount id end up with one shared
            // list, so neither overwrites the other's queue.
            requestList = pendingRequests.putIfAbsent(mountId, newList);
            if (requestList == null) {
                requestList = newList;
            }
        }

        requestList.add(model);
    }

    /**
     * Failures before sending are reported with code 3000 and problems with the response content
     * with 3003, while network failures pass the original exception through. Success is reported
     * only after the decrypted key and the token are saved through KeyStorage.
     */
    public final void requestAccessToken(final String dkInfo, final String signDf, final String mountId, final DisposeDataListener listener) {
        // The random string is the input to the etk and, as bytes, the AES key that later decrypts
        // encKey, so the callback must use this same value.
        final String randomString = DataConversionCenter.getRandomString(32);
        String etk = RequestHelper.getEtk(randomString);
        if (TextUtils.isEmpty(etk)) {    //如果获取etk失败，结束本次请求。
            LogUtils.d("AccessTokenBusiness", "获取accessToken时，获取etk失败，请求中断。");
            if (listener != null) {
                listener.onFailure(new OkHttpException(3000, "输入参数有误"));
            }
            return;
        }

        String publicKey = SPHelper.getIns(ApplicationUtils.getCurApplication()).getValue("public_key_hpk");
        byte[] hpkB = Base64Utils.decode(publicKey);
        // Example: the stored Base64 public key is decoded and hashed with SHA-256 into 64 hex
        // characters. The first 16 characters become 8 bytes, which Base64-encode into a
        // 12-character hpkHash.
        String hpk = ByteTools.getSHA256(hpkB);
        //截取hpk 的前八个字节
        String keyStr = hpk.substring(0, 16);
        byte[] keyHex = ByteTools.hexStringToBytes(keyStr);
        String hpkHash = Base64Utils.encode(keyHex);
        LogUtils.d("AccessTokenBusiness", "公钥的hash值：" + hpkHash);
        if (TextUtils.isEmpty(hpkHash)) {
            if (listener != null) {
                listener.onFailure(new OkHttpException(3000, "输入参数有误"));
            }
            return;
        }

        GetAccessTokenRequest request = new GetAccessTokenRequest(dkInfo, signDf, etk, hpkHash);
        RequestCenter.requestAccessToken(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetAccessTokenResponse response = (GetAccessTokenResponse) responseObj;
                //解析accessToken接口
                AccessTokenBean reponseResult = response.getData();
                if (reponseResult != null) {
                    String encKey = reponseResult.getEncKey();
                    if (TextUtils.isEmpty(reponseResult.getToken()) || TextUtils.isEmpty(encKey)) {

                        if (listener != null) {
                            listener.onFailure(new OkHttpException(3003, "未获取到有效的accessToken 和 encKey"));
                        }
                        return;
                    }
                    byte[] encKeyB = Base64Utils.decode(encKey);
                    // With AES/ECB/NoPadding, the decoded encKey must be a whole number of 16-byte
                    // blocks; a null result is treated like a missing key.
                    byte[] EncKeyB = DataConversionCenter.decryptAES(encKeyB, randomString.getBytes(), "AES/ECB/NoPadding");
                    if (EncKeyB == null) {
                        if (listener != null) {
                            listener.onFailure(new OkHttpException(3003, "未获取到有效的accessToken 和 encKey"));
                        }
                        return;
                    }

                    // Shared preferences receive only the SHA-256 of the decrypted key, under a
                    // per-mount key, while the raw key and the token go to KeyStorage.
                    String TKHash = ByteTools.getSHA256(EncKeyB);
                    SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue(SpConstants.getAccessKeyEnckey(mountId), TKHash);
                    LogUtils.i("AccessTokenBusiness", "AccessTokenTKHash 已保存");
                    ApiResponse keyStorageResponse = null;
                    try {
                        // UTF-8 is always supported in Java, so the catch should not run; if
                        // keyStorageResponse stayed null, the listener would get a 3003 failure.
                        keyStorageResponse = KeyStorage.getIns().saveSecureKeyAndreturnWithKeyStorage(mountId, EncKeyB, reponseResult.getToken().getBytes("utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (keyStorageResponse != null && keyStorageResponse.isSuccess()) {
                        LogUtils.d("AccessTokenBusiness", "存储密钥成功");
                        if (listener != null)
                            listener.onSuccess(response);
                    } else {
                        LogUtils.d("AccessTokenBusiness", "存储密钥失败");
                        if (listener != null) {
                            listener.onFailure(new OkHttpException(3003, "未获取到有效的accessToken 和 encKey"));
                        }
                    }
                    // Logged after the listener is notified, on both the storage success and
                    // failure paths.
                    LogUtils.d("AccessTokenBusiness", "从AccessToke接口中获取到encKey");
                } else {
                    LogUtils.e("AccessTokenBusiness", "获取AccessToken失败，errorCode == " + response.getCode());
                    if (listener != null) {
                        listener.onFailure(new OkHttpException(3003, "未获取到有效的accessToken 和 encKey"));
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                LogUtils.e("AccessTokenBusiness", "获取AccessToken失败，errorCode == " + okHttpException.getErrorCode() + "errorMessage == " + okHttpException.getErrorMessage());
                if (listener != null) {
                    listener.onFailure(okHttpException);
                }

            }

        });
    }

    public final void fetchAccessToken(final String mountId) {
        // Locking on the interned mount id gives every caller with an equal string one shared
        // monitor, so the check and set of inProgress happen as one step per vehicle. The lock is
        // released once the request is sent, not when it completes.
        synchronized (mountId.intern()) {
            // A null entry counts as not in progress; a second call made while the flag is true
            // returns and leaves the running fetch to drain the queue.
            if (!(inProgress.get(mountId) == null) && inProgress.get(mountId)) {
                LogUtils.i("AccessTokenBusiness", "已经有车辆对应的请求在获取accessToken，不在获取，直接返回");
                return;
            } else {
                inProgress.put(mountId, true);
            }

            //发送请求
            byte[] dkData = KeyStorage.getIns().getDkInfoWithKeyStorage(mountId);
            if (dkData == null || dkData.length == 0) {
                LogUtils.e("AccessTokenBusiness", "获取AccessToken失败，获取本地dkInfo失败");
                // Without stored dk info, queued requests fail at once and the flag is cleared so
                // a later fetch can retry.
                resolvePending("", mountId);
                return;
            }
            String dkInfoStr = Base64Utils.encode(dkData);
            LogUtils.d("AccessTokenBusiness", "从本地获取到dkInfo数据，长度：" + dkData.length);

            //获取本地SignDf字段
            byte[] hexSignDf = KeyStorage.getIns().getSignDfWithKeyStorage(mountId);
            String signDf = ByteTools.hexBytes2String(hexSignDf);
            // The stored signDf bytes go to a hex string and back to bytes, then are
            // Base64-encoded for the request.
            signDf = Base64Utils.encode(ByteTools.hexStringToBytes(signDf));
            LogUtils.d("AccessTokenBusiness", "从本地获取到signDf");
            final AccessTokenBusiness self = this;
            self.requestAccessToken(dkInfoStr, signDf, mountId, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    GetAccessTokenResponse response = (GetAccessTokenResponse) responseObj;
                    AccessTokenBean reponseResult = response.getData();
                    // The token is checked again here before the queue is replayed with it.
                    if (reponseResult != null && !TextUtils.isEmpty(reponseResult.getToken())) {
                        self.resolvePending(reponseResult.getToken(), mountId);
                    } else {
                        LogUtils.e("AccessTokenBusiness", "获取AccessToken失败，errorCode == " + response.getCode());
                        self.resolvePending("",mountId);
                    }
                }

                @Override
                public void onFailure(OkHttpException okHttpException) {
                    LogUtils.e("AccessTokenBusiness", "获取AccessToken失败，errorCode == " + okHttpException.getErrorCode() + "errorMessage == " + okHttpException.getErrorMessage());
                    self.resolvePending("",mountId);
                    // After the queued requests are failed, a deactivated key is also handed to
                    // KeyStorage.handleDeactive for this mount id.
                    if (okHttpException.isKeyDeActive()) {
                        KeyStorage.getIns().handleDeactive(InitBusiness.getContext(), mountId);
                    }
                }
            });
        }
    }

    /**
     * Clears the in-progress flag first, so a new fetch may start while the queue is still
     * draining; an empty token fails every waiting request with 3003.
     */
    public final void resolvePending(final String token, String mountId) {
        inProgress.put(mountId, false);
        CopyOnWriteArrayList<RequestSendModel> list = pendingRequests.get(mountId);
        if (null == list) {
            return;
        }

        if (list != null && list.size() > 0) {
            // A CopyOnWriteArrayList iterates over a snapshot, so removing elements inside the
            // loop is allowed, and requests enqueued meanwhile stay for the next drain.
            for (RequestSendModel requestModel : list) {
                // Each request leaves the queue before it is replayed or failed, so one drain
                // handles it once.
                list.remove(requestModel);
                if (TextUtils.isEmpty(token)) {
                    requestModel.getListener().onFailure(new OkHttpException(3003, "未获取到有效AccessToken"));
                } else {
                    RequestCenter.sendRequest(token, requestModel.getRequest(), requestModel.getUrl(), requestModel.getListener(), requestModel.getClazz());
                }
            }

        }
    }
}
