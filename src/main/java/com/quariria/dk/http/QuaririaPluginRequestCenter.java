/*
 * Sends plugin API calls as JSON POSTs. Each endpoint method names a path and a reply class and
 * hands them to getRequest; all of them except getAccessToken and getStrategy first set the
 * request's need-encrypt flag. getRequest resolves the full URL. For a flagged request with no
 * access token saved in preferences, it passes the request to the token business and asks for a
 * token instead of sending. sendRequest builds the headers and body through
 * QuaririaPluginRequestHelper and posts through QuaririaPluginHttpClient. It retries network
 * failures while the request's retry count lasts, and on a device-change error it clears home data
 * before reporting the failure.
 */
package com.quariria.dk.http;

import com.google.gson.Gson;
import com.quariria.dk.activity.home.HomeUtils;
import com.quariria.dk.analysis.dharma.net.GetDKPDharmaResponse;
import com.quariria.dk.analysis.dharma.net.GetDKPStrategyRequest;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.http.callback.QuaririaDisposeDataHandle;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.callback.QuaririaResponseCallback;
import com.quariria.dk.http.request.QuaririaGetAccessTokenRequest;
import com.quariria.dk.http.request.QuaririaPluginAccessTokenBusiness;
import com.quariria.dk.http.request.QuaririaPluginBaseRequest;
import com.quariria.dk.http.request.QuaririaPluginRequestSendModel;
import com.quariria.dk.http.request.QuaririaSetFamilyVisibleRequest;
import com.quariria.dk.http.request.agreement.QuaririaConfirmUserAgreementRequest;
import com.quariria.dk.http.request.agreement.QuaririaGetUserAgreementRequest;
import com.quariria.dk.http.request.friend.QuaririaAddFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaAgreeAddFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaChangeFamilyToFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaChangeFriendToFamilyRequest;
import com.quariria.dk.http.request.friend.QuaririaDelFriendRequest;
import com.quariria.dk.http.request.friend.QuaririaGetFriendApplysRequest;
import com.quariria.dk.http.request.friend.QuaririaGetFriendInfoRequest;
import com.quariria.dk.http.request.friend.QuaririaGetFriendsRequest;
import com.quariria.dk.http.request.friend.QuaririaUpdateFriendRemarkRequest;
import com.quariria.dk.http.request.share.QuaririaClearInvalidListRequest;
import com.quariria.dk.http.request.share.QuaririaGetFriendRemainKeyRequest;
import com.quariria.dk.http.request.share.QuaririaGetShareListRequest;
import com.quariria.dk.http.request.share.QuaririaLendLimitedVehicleRequest;
import com.quariria.dk.http.request.share.QuaririaUpdateShareListRequest;
import com.quariria.dk.http.request.vehicle.QuaririaBeginKeyRotationRequest;
import com.quariria.dk.http.request.vehicle.QuaririaCommitKeyRotationRequest;
import com.quariria.dk.http.request.vehicle.QuaririaDeactiveVehicleRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetAllVehiclesRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehicleLocationRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehicleShareInfoRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehicleStatusRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehiclesRequest;
import com.quariria.dk.http.request.vehicle.QuaririaReportVehicleLocationRequest;
import com.quariria.dk.http.request.vehicle.QuaririaReturnVehicleRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.QuaririaGetAccessTokenResponse;
import com.quariria.dk.http.response.QuaririaVehicleLocationResponse;
import com.quariria.dk.http.response.agreement.UserAgreementResponse;
import com.quariria.dk.http.response.friends.DkAppliesResponse;
import com.quariria.dk.http.response.friends.DkFriendsResponse;
import com.quariria.dk.http.response.friends.DkGetPendingApplyCountResponse;
import com.quariria.dk.http.response.friends.FriendInfoResponse;
import com.quariria.dk.http.response.share.QuaririaGetRemainNumResponse;
import com.quariria.dk.http.response.share.QuaririaGetShareInfoResponse;
import com.quariria.dk.http.response.share.QuaririaShareListResponse;
import com.quariria.dk.http.response.vehicles.QuaririaBeginRotationResponse;
import com.quariria.dk.http.response.vehicles.QuaririaDkAndSkbResponse;
import com.quariria.dk.http.response.vehicles.QuaririaGetVehicleStatusResponse;
import com.quariria.dk.http.response.vehicles.QuaririaVehiclesResponse;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class QuaririaPluginRequestCenter {

    private static final String TAG = "RequestCenter";

    /**
     * The need-encrypt flag controls only the token gate here. Unflagged requests are sent at once
     * even when no token is saved.
     */
    private static <T> void getRequest(String url, QuaririaPluginBaseRequest requestBean, QuaririaDisposeDataListener pListener,
                                       Class<T> clazz) {

        // getUrl prepends the base API address to the path; every path passed in starts with a
        // slash.
        String httpUrl = QuaririaPluginRequestHelper.getUrl(url);

        DkLogUtils.d(QuaririaPluginRequestCenter.class, "httpUrl = [" + httpUrl + "]");

        if (requestBean.isNeedEncrypt()) {
            // This is the same preference key that generateHeaders later copies into the
            // authorization header. A missing or empty value counts as no token.
            String value = QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).getValue("quariria_elc_access_token");
            if (QuaririaPluginTextUtils.isNotEmpty(value)) {
                sendRequest(requestBean, httpUrl, pListener, clazz);
            } else {
                // no access token yet: queue the request and fetch a token first
                QuaririaPluginRequestSendModel<T> requestBeanQuaririaRequestSendModel = new QuaririaPluginRequestSendModel<T>();
                // The model stores the already resolved URL, the listener, the request and the
                // reply class, which are the same four values sendRequest takes.
                requestBeanQuaririaRequestSendModel.setClazz(clazz);
                requestBeanQuaririaRequestSendModel.setListener(pListener);
                requestBeanQuaririaRequestSendModel.setRequest(requestBean);
                requestBeanQuaririaRequestSendModel.setUrl(httpUrl);
                // The model is added before the token fetch is started, so it is already held when
                // the fetch begins.
                QuaririaPluginAccessTokenBusiness.getInstance().addSendModel(requestBeanQuaririaRequestSendModel);
                QuaririaPluginAccessTokenBusiness.getInstance().getAccessToken();
            }

        } else {
            // Unflagged requests skip the token lookup entirely.
            sendRequest(requestBean, httpUrl, pListener, clazz);
        }


    }

    /**
     * Headers are rebuilt on every call, including each retry, so every attempt carries its own
     * timestamp and nonce and whatever token is saved at that moment.
     */
    public static <T> void sendRequest(final QuaririaPluginBaseRequest requestBean, final String url, final QuaririaDisposeDataListener pListener, final Class<T> clazz) {
        // 获取头信息
        final HashMap<String, String> headers = QuaririaPluginRequestHelper.generateHeaders(requestBean);

        // 获取参数
        final String params = QuaririaPluginRequestHelper.getParams(requestBean, headers);
        // A null or empty params string ends the call with a PARAM_ERROR failure and no network
        // request, and the retry count is left untouched.
        if (!QuaririaPluginTextUtils.isNotEmpty(params)) {
            DkLogUtils.i(TAG, "输入参数有误 ，不发起请求：" + params);
            pListener.onFailure(new QuaririaPluginHttpException(QuaririaPluginHttpException.PARAM_ERROR, "输入参数有误"));
            return;
        }

        DkLogUtils.d(TAG, "接口请求的url是：" + url);

        // The media type names no charset, so okhttp encodes the JSON string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params);

        Request.Builder request = new Request.Builder();
        request.url(url).post(body);
        // applyHeaders copies only non-empty values, so a missing token, timestamp or nonce means
        // that header is simply absent.
        final Request request2 = QuaririaPluginRequestHelper.applyHeaders(request, headers).build();

        // The response callback is given the headers, the request and the URL along with a handle
        // built from the reply class. The anonymous listener sits between that handle and
        // pListener.
        QuaririaPluginHttpClient.sendRequest(request2, new QuaririaResponseCallback(new QuaririaDisposeDataHandle<T>(new QuaririaDisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                pListener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                // 是否是网络异常的类型
                if (e.isRequestFail()) {
                    // The count lives on the request bean and is decremented before the resend.
                    // For example, a bean with a count of 2 is sent up to three times; after the
                    // third network failure the count is 0, and the failure falls through to
                    // pListener.
                    if (requestBean.getRetryCount() > 0) {
                        DkLogUtils.i(TAG, request2.url() + "==== 请求失败,开始重试，重试总剩余次数：" + requestBean.getRetryCount());
                        requestBean.setRetryCount(requestBean.getRetryCount() - 1);
                        sendRequest(requestBean, url, pListener, clazz);
                        // Returning here keeps this failure from reaching pListener, so only the
                        // last attempt's outcome is reported.
                        return;
                    }
                } else if (e.isDeviceChange()) {
                    // A device-change error shows the mapped error text as a toast and calls
                    // HomeUtils.clearData, then still falls through to report the failure.
                    TToast.show(QuaririaPluginApplicationUtils.getCurApplication(), DkElcAppErrorCode.getErrorCodeDes(e.getErrorCode()));
                    HomeUtils.clearData();

                }

                // This is reached for non-network errors, for device changes, and for network
                // failures with no retries left.
                pListener.onFailure(e);
            }
        }, clazz), headers, requestBean, url));
    }

    /**
     * The need-encrypt flag is not touched, so whether the token gate applies depends on the value
     * the request already carries.
     */
    public static void getAccessToken(QuaririaGetAccessTokenRequest requestBean, QuaririaDisposeDataListener pListener) {
        DkLogUtils.d(TAG, "发起获取accessToken的请求");
        getRequest("/buc/v1/getAccessToken", requestBean, pListener, QuaririaGetAccessTokenResponse.class);
    }

    /**
     * This method and every one below except getStrategy set the flag. The call therefore waits
     * for a token when none is saved, and carries the authorization header once one is.
     */
    public static void queryUserAgreement(QuaririaGetUserAgreementRequest requestBean, QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/buc/v1/queryKeyUseAgreement", requestBean, pListener, UserAgreementResponse.class);
    }

    /**
     * Expects the plain QuaririaBaseResponse as its reply class, like every call here that has no
     * dedicated reply type.
     */
    public static void confirmUserAgreement(QuaririaConfirmUserAgreementRequest requestBean,
                                            QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/buc/v1/keyUseAgreementConfirm", requestBean, pListener, QuaririaBaseResponse.class);
    }

    /**
     * Reply class QuaririaVehiclesResponse; compare getDKAndSKBVehicles, which uses another path
     * under the same vehicle prefix.
     */
    public static void getVehicles(QuaririaGetVehiclesRequest requestBean, QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/vehicle/getVehicleList", requestBean, pListener, QuaririaVehiclesResponse.class);
    }

    /**
     * Posts under the vehicle sub-path and expects only a QuaririaBaseResponse.
     */
    public static void setFamilyUserVisible(QuaririaSetFamilyVisibleRequest requestBean,
                                            QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/vehicle/setFamilyUserVisible", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Shares the vehicle sub-path with getVehicleLocation, but expects only the base reply.
     */
    public static void reportVehicleLocation(QuaririaReportVehicleLocationRequest requestBean,
                                             QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/vehicle/reportVehicleLocation", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * This is the only call here whose reply class is QuaririaVehicleLocationResponse.
     */
    public static void getVehicleLocation(QuaririaGetVehicleLocationRequest requestBean,
                                          QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/vehicle/getVehicleLocation", requestBean, pListener,
                QuaririaVehicleLocationResponse.class);
    }

    /**
     * Posts directly under /ksc/v1 rather than the vehicle sub-path, as do the calls below up to
     * getFriendRemainKeyNum, with the exception of getDKAndSKBVehicles.
     */
    public static void lendLimitedVehicle(QuaririaLendLimitedVehicleRequest requestBean,
                                          QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/lendLimitedVehicle", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Takes a share-list update request; the reply class is QuaririaBaseResponse.
     */
    public static void updateLimitedKey(QuaririaUpdateShareListRequest requestBean,
                                        QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/updateLimitedKey", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Takes a QuaririaGetVehicleShareInfoRequest; the reply class is QuaririaGetShareInfoResponse.
     */
    public static void getVehicleInfoByRoleId(QuaririaGetVehicleShareInfoRequest requestBean,
                                              QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/getVehicleInfoByRoleId", requestBean, pListener,
                QuaririaGetShareInfoResponse.class);
    }

    /**
     * Takes a clear-invalid-list request and expects nothing beyond QuaririaBaseResponse.
     */
    public static void clearDeactivedVehicle(QuaririaClearInvalidListRequest requestBean,
                                             QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/clearDeactivedVehicle", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Paired by name with commitKeyRotation below; only this one expects a
     * QuaririaBeginRotationResponse.
     */
    public static void beginKeyRotation(QuaririaBeginKeyRotationRequest requestBean,
                                        QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/beginKeyRotation", requestBean, pListener,
                QuaririaBeginRotationResponse.class);
    }

    /**
     * Unlike beginKeyRotation, it expects only a QuaririaBaseResponse.
     */
    public static void commitKeyRotation(QuaririaCommitKeyRotationRequest requestBean,
                                         QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/commitKeyRotation", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * The records are expected as a QuaririaShareListResponse.
     */
    public static void getLendLimitedKeyRecord(QuaririaGetShareListRequest requestBean,
                                               QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/getLendLimitedKeyRecord", requestBean, pListener,
                QuaririaShareListResponse.class);
    }

    /**
     * Uses the vehicle sub-path like getVehicles, but with its own path and the reply class
     * QuaririaDkAndSkbResponse.
     */
    public static void getDKAndSKBVehicles(QuaririaGetAllVehiclesRequest requestBean,
                                           QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/vehicle/getUserAllVehicleList", requestBean, pListener,
                QuaririaDkAndSkbResponse.class);
    }


    /**
     * Takes a QuaririaReturnVehicleRequest; the reply class is QuaririaBaseResponse.
     */
    public static void returnLimitedVehicle(QuaririaReturnVehicleRequest requestBean,
                                            QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/returnLimitedVehicle", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Reply class QuaririaGetVehicleStatusResponse.
     */
    public static void getVehicleStatus(QuaririaGetVehicleStatusRequest requestBean,
                                        QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/getVehicleStatus", requestBean, pListener,
                QuaririaGetVehicleStatusResponse.class);
    }

    /**
     * Takes a QuaririaDeactiveVehicleRequest; the reply class is QuaririaBaseResponse.
     */
    public static void deactiveLimitedKey(QuaririaDeactiveVehicleRequest requestBean,
                                          QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/deactiveLimitedKey", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Reply class QuaririaGetRemainNumResponse; this is the last call on the /ksc prefix.
     */
    public static void getFriendRemainKeyNum(QuaririaGetFriendRemainKeyRequest requestBean,
                                             QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/ksc/v1/getFriendRemainKeyNum", requestBean, pListener,
                QuaririaGetRemainNumResponse.class);
    }

    /**
     * First of the calls on the /fmc prefix; the reply class is DkFriendsResponse.
     */
    public static void getFriends(QuaririaGetFriendsRequest requestBean,
                                  QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/getUserFriendList", requestBean, pListener,
                DkFriendsResponse.class);
    }

    /**
     * Reply class FriendInfoResponse, built from a QuaririaGetFriendInfoRequest.
     */
    public static void getFriendInfo(QuaririaGetFriendInfoRequest requestBean,
                                     QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/getUserInfoByPhone", requestBean, pListener,
                FriendInfoResponse.class);
    }

    /**
     * Expects only QuaririaBaseResponse.
     */
    public static void updateFriendRemark(QuaririaUpdateFriendRemarkRequest requestBean,
                                          QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/setFriendRemark", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Counterpart of changeFamilyToFriend below; both expect only QuaririaBaseResponse.
     */
    public static void changeFriendToFamily(QuaririaChangeFriendToFamilyRequest requestBean,
                                            QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/changeFriendToFamily", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Same reply class as changeFriendToFamily, on its own path.
     */
    public static void changeFamilyToFriend(QuaririaChangeFamilyToFriendRequest requestBean,
                                            QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/changeFamilyToFriend", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Posts to the apply path and expects only QuaririaBaseResponse.
     */
    public static void addToFriend(QuaririaAddFriendRequest requestBean,
                                   QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/applyAddFriend", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Takes a QuaririaDelFriendRequest; the reply class is QuaririaBaseResponse.
     */
    public static void removeFriend(QuaririaDelFriendRequest requestBean,
                                    QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/removeFriend", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Reply class DkAppliesResponse.
     */
    public static void getFriendApplies(QuaririaGetFriendApplysRequest requestBean,
                                        QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/getAddFriendApplies", requestBean, pListener,
                DkAppliesResponse.class);
    }

    /**
     * Accepts any QuaririaPluginBaseRequest rather than a dedicated subclass; the reply class is
     * DkGetPendingApplyCountResponse.
     */
    public static void getPendingApplyCount(QuaririaPluginBaseRequest requestBean,
                                        QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        getRequest("/fmc/v1/getPendingApplyCount", requestBean, pListener,
                DkGetPendingApplyCountResponse.class);
    }

    /**
     * Logs the whole request as Gson JSON before sending it. Unlike the header log in
     * QuaririaPluginRequestHelper, nothing is removed from this log.
     */
    public static void confirmAddFriendApply(QuaririaAgreeAddFriendRequest requestBean,
                                             QuaririaDisposeDataListener pListener) {
        requestBean.setNeedEncrypt(true);
        DkLogUtils.i(TAG, "确定好友关系参数：" + new Gson().toJson(requestBean));
        getRequest("/fmc/v1/confirmAddFriendApply", requestBean, pListener,
                QuaririaBaseResponse.class);
    }

    /**
     * Never sets the flag, so the token gate and the authorization header apply only if the
     * request already has the flag set.
     */
    public static void getStrategy(GetDKPStrategyRequest requestBean,
                                   QuaririaDisposeDataListener pListener) {
        // 不需要加密
        getRequest("/ksc/v1/getTrackStrategy", requestBean, pListener,
                GetDKPDharmaResponse.class);
    }


}
