/*
 * Keeps one process-wide object that fetches an access token and holds requests waiting for it.
 * Waiting requests are queued under the current device id, and the same id is used to drain them,
 * so queuing and draining must happen under one device id. getAccessToken returns at once when no
 * token ticket is set (broadcasting key-invalid) or when a token is already stored in preferences.
 * Otherwise it sends a token request, and each of its listener callbacks calls
 * manageToSendRequestList. That method resends the queued requests when a token came back and
 * fails each of them otherwise.
 */
package com.quariria.dk.http.request;

import android.text.TextUtils;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;

import com.google.gson.Gson;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.factory.AccessTokenLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.response.DKUserBean;
import com.quariria.dk.http.response.QuaririaGetAccessTokenResponse;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaDSPManager;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.module.communication.ModuleCall;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuaririaPluginAccessTokenBusiness {
    public static final String TAG = "AccessTokenBusiness";

    public long getLastGetTime() {
        return lastGetTime;
    }

    public void setLastGetTime(long lastGetTime) {
        this.lastGetTime = lastGetTime;
    }

    public long lastGetTime;

    public String getTokenTicket() {
        return tokenTicket;
    }

    public void setTokenTicket(String tokenTicket) {
        this.tokenTicket = tokenTicket;
    }

    /**
     * Must be set before getAccessToken; while it is empty, getAccessToken only broadcasts
     * key-invalid and sends nothing.
     */
    public String tokenTicket;

    /**
     * Requests waiting for a token, keyed by device id. Each list is a CopyOnWriteArrayList, so it
     * can be iterated while other threads add to it.
     */
    ConcurrentMap<String, CopyOnWriteArrayList<QuaririaPluginRequestSendModel>> requestSendModels =
            new ConcurrentHashMap<>();
    /**
     * Per-device flag; manageToSendRequestList sets it to false when a token fetch ends.
     */
    ConcurrentMap<String, Boolean> getAccessTokenIng = new ConcurrentHashMap<>();

    public static QuaririaPluginAccessTokenBusiness getInstance() {
        return instance;
    }

    /**
     * Created when the class loads; getInstance always returns this field.
     */
    public static QuaririaPluginAccessTokenBusiness instance = new QuaririaPluginAccessTokenBusiness();


    /**
     * Result code 0 clears the stored last device id; any other code leaves it unchanged.
     */
    QuaririaDSPManager.RotationTokenListener rotationTokenListener = code -> {
        if (code == 0) {
            QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_last_deviceId", "");

        }
    };

    public void addSendModel(QuaririaPluginRequestSendModel sendModel) {
        String deviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();
        CopyOnWriteArrayList<QuaririaPluginRequestSendModel> list = requestSendModels.get(deviceId);
        // The get followed by putIfAbsent keeps one list per device when two threads add at once.
        // The thread that loses the race drops its new list and appends to the list already
        // stored.
        if (null == list) {
            list = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<QuaririaPluginRequestSendModel> existing = requestSendModels.putIfAbsent(deviceId, list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(sendModel);
    }

    public void removeSendModel(String url) {
        if (requestSendModels == null) {
            return;
        }

        String deviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();

        CopyOnWriteArrayList<QuaririaPluginRequestSendModel> list = requestSendModels.get(deviceId);

        if (list == null) {
            return;
        }

        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop does not
        // throw. Every model whose URL equals url is removed, not only the first.
        for (QuaririaPluginRequestSendModel model : list) {
            if (model.getUrl().equals(url)) {
                list.remove(model);
            }
        }

        requestSendModels.put(deviceId, list);
    }

    public void clearSendModel() {
        if (requestSendModels == null) {
            return;
        }
        // Drops the queues of all devices without notifying any of their listeners.
        requestSendModels.clear();
    }


    public void getAccessToken() {
        // Logging a Throwable records the caller's stack trace on each call.
        DkLogUtils.e(TAG, new Throwable("调用了获取accessToken的方法"));
        String tokenTicket = getTokenTicket();
        if (QuaririaPluginTextUtils.isEmpty(tokenTicket)) {
            // 没有tokenTicket，accessToken无法获取，通知key失效
            ModuleCall.get("leb_ipc_key_invalid").broadcast();
            return;
        }
        String accessToken = QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).getValue(
                "quariria_elc_access_token");
        // A stored token ends the call without resending or failing queued requests; they stay
        // queued until manageToSendRequestList runs.
        if (QuaririaPluginTextUtils.isNotEmpty(accessToken)) {
            return;
        }
        String deviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();
        QuaririaGetAccessTokenRequest accessTokenRequest = new QuaririaGetAccessTokenRequest();
        accessTokenRequest.setDeviceId(deviceId);
        String userId = VehicleLiveData.getInstance().getUserId();
        // userId is sent only when present; deviceId and tokenTicket are always set.
        if (QuaririaPluginTextUtils.isNotEmpty(userId)) {
            accessTokenRequest.setUserId(userId);
        }
        accessTokenRequest.setTokenTicket(tokenTicket);
        QuaririaPluginRequestCenter.getAccessToken(accessTokenRequest,
                new QuaririaDisposeDataListener<QuaririaGetAccessTokenResponse>() {
                    @Override
                    public void onSuccess(QuaririaGetAccessTokenResponse response) {
                        DKUserBean responseBean = response.getData();
                        // A response with no data counts as failure: every queued request fails
                        // with SERVICE_ERROR and key-invalid is broadcast.
                        if (responseBean != null) {
                            AccessTokenLiveData.getInstance().setValue(responseBean);
                            QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_user",
                                    new Gson().toJson(responseBean));
                            // The stored last device id is overwritten only when the server
                            // reports a device change. The queue is still drained under the local
                            // device id.
                            String deviceId = responseBean.getLastDeviceId();
                            String accessToken = responseBean.getAccessToken();
                            // The user bean has already been published and cached above, even when
                            // its token turns out to be empty.
                            if (QuaririaPluginTextUtils.isNotEmpty(accessToken)) {
                                QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication())
                                        .setValue("quariria_elc_access_token", accessToken);
                                if (responseBean.getDeviceChanged()) {
                                    QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication())
                                            .setValue("quariria_elc_dk_last_deviceId", deviceId);
                                }
                                // The response code is used only when the token is empty, so on
                                // this path it never reaches the queued listeners.
                                manageToSendRequestList(accessToken, response.getCode());
                            } else {
                                // token无效
                                manageToSendRequestList("", QuaririaPluginHttpException.SERVICE_ERROR);
                                ModuleCall.get("leb_ipc_key_invalid").broadcast();
                            }
                            DkLogUtils.d(TAG, "获取accessToken成功");
                        } else {
                            DkLogUtils.e(TAG, "获取AccessToken失败，errorCode == " + response.getCode());
                            manageToSendRequestList("", QuaririaPluginHttpException.SERVICE_ERROR);
                            ModuleCall.get("leb_ipc_key_invalid").broadcast();
                        }
                    }

                    @Override
                    public void onFailure(QuaririaPluginHttpException exception) {
                        DkLogUtils.e(TAG, "获取AccessToken失败，errorCode == " + exception.getErrorCode() + "errorMessage == " +
                                exception.getErrorMessage());
                        // Request and service failures fail every queued request with the same
                        // error code; any other error also clears the stored token and local
                        // vehicle data.
                        if (exception.isRequestFail() || exception.isServiceException()) {//非自定义异常，则不适用http错误处理
                            manageToSendRequestList("", exception.getErrorCode());
                        } else {
                            // Clearing the stored token lets the next getAccessToken call fetch a
                            // new one instead of returning early.
                            QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication())
                                    .setValue("quariria_elc_access_token", "");

                            // 本地车辆数据清空
                            HomeUtils.clearVehicleData();
                            manageToSendRequestList("", exception.getErrorCode());
                            ModuleCall.get("leb_ipc_key_invalid").broadcast();
                        }
                    }
                });
    }

    /**
     * 处理请求队列
     *
     * @param accessToken
     * @param code
     */
    public void manageToSendRequestList(String accessToken, int code) {
        // 获取token结束，完成标识位
        String deviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();
        // Cleared first, so the fetch counts as finished even when no requests are queued for this
        // device.
        getAccessTokenIng.put(deviceId, false);

        CopyOnWriteArrayList<QuaririaPluginRequestSendModel> sendModels = requestSendModels.get(deviceId);
        if (sendModels == null) {
            return;
        }

        if (sendModels.size() > 0) {
            // The copy fixes which models this pass handles.
            List<QuaririaPluginRequestSendModel> drained = new ArrayList<>(sendModels);
            for (QuaririaPluginRequestSendModel sendModel : drained) {
                // Example: after a failed fetch with SERVICE_ERROR, three queued models each get
                // onFailure carrying SERVICE_ERROR. With a token, each is resent with its own
                // stored request, URL, listener and class, and the token itself is not passed.
                if (TextUtils.isEmpty(accessToken)) {
                    sendModel.getListener()
                            .onFailure(new QuaririaPluginHttpException(code, "未获取到有效AccessToken"));
                } else {
                    QuaririaPluginRequestCenter.sendRequest(sendModel.getRequest(), sendModel.getUrl(), sendModel.getListener(),
                            sendModel.getClazz());
                }
            }
            // The handled models are removed only after every one has been failed or resent;
            // models queued meanwhile stay, and the list stays in the map.
            sendModels.removeAll(drained);
        }
    }

}
