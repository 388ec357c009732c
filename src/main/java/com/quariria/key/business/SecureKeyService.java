/*
 * Lists and installs secure vehicle keys through server requests, and reports each outcome to a
 * listener with a result code. getSecureKeys fetches key metadata for a device and maps it to
 * QuaririaSecureKey objects through convertToSecureKeys. downloadSecureKeys turns a token into a
 * download request. For each returned key it then checks an HMAC, decrypts the key, saves it with
 * KeyStorage and adds the vehicle to the shared-preference list "local_vehicle_list". A full
 * success pushes an install notification through pushKeyState and reports analytics through
 * reportKeyAnalytics; a failure deletes the keys of every returned bean. Listener calls for server
 * outcomes happen inside the DisposeDataListener callbacks passed to RequestCenter.
 */
package com.quariria.key.business;

import com.google.gson.Gson;
import com.quariria.ares.AnalyticsValue;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.callback.QuaririaDownloadSecureKeyListener;
import com.quariria.key.callback.QuaririaGetSecureKeysListener;
import com.quariria.key.callback.QuaririaListener;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.RequestHelper;
import com.quariria.key.components.implementation.http.enums.NotificationOperationType;
import com.quariria.key.components.implementation.http.request.DeviceStateNotificationRequest;
import com.quariria.key.components.implementation.http.request.GetKeysRequest;
import com.quariria.key.components.implementation.http.request.KeyDownloadRequest;
import com.quariria.key.components.implementation.http.response.BaseResponse;
import com.quariria.key.components.implementation.http.response.GetKeysResponse;
import com.quariria.key.components.implementation.http.response.KeyDownloadResponse;
import com.quariria.key.components.implementation.http.response.bean.DigitalKeyBean;
import com.quariria.key.components.implementation.http.response.bean.GetKeysBean;
import com.quariria.key.components.implementation.http.response.bean.KeyInfoBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.compat.stone.business.location.OfflineCounter;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.Base64Utils;
import com.quariria.key.util.QuaririaDeviceUtils;
import com.quariria.key.util.TextUtils;
import com.quariria.key.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SecureKeyService {

    static final String TAG = "O0000Oo0";

    /**
     * Reports 1010 without a request when secure initialization has not happened. It reports 1
     * when the request fails or the response carries no data, and 0 with a list, possibly empty,
     * otherwise.
     */
    public static void getSecureKeys(String deviceId, final QuaririaGetSecureKeysListener listener) {
        if (!InitBusiness.isSecureInitialized()) {
            listener.onGetSecureKeys(null, 1010);
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("You must set callback");
        }

        GetKeysRequest request = new GetKeysRequest();
        request.setDeviceId(deviceId);
        RequestCenter.requestKeys(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetKeysBean keyBean = ((GetKeysResponse) responseObj).getData();
                if (keyBean == null) {
                    listener.onGetSecureKeys(null, 1);
                    return;
                }

                List<KeyInfoBean> keyInfos = keyBean.getKeyInfos();
                // A null or empty key list still counts as success and yields an empty list rather
                // than null, so callers can tell it apart from the failure cases that pass null.
                if (keyInfos != null && keyInfos.size() > 0) {
                    List<QuaririaSecureKey> secureKeys = convertToSecureKeys(keyInfos);
                    listener.onGetSecureKeys(secureKeys, 0);
                } else {
                    listener.onGetSecureKeys(new ArrayList<QuaririaSecureKey>(), 0);
                }
            }

            @Override
            public void onFailure(OkHttpException failureEvent) {
                listener.onGetSecureKeys(null, 1);
            }
        });
    }

    /**
     * Builds one key per bean in input order, copying the ids and converting the LUK start and
     * expiration dates to local time. The style comes from keyType: "OWNER" gives 1, "LUK" gives
     * 2, and any other value gives 4.
     */
    public static List<QuaririaSecureKey> convertToSecureKeys(List<KeyInfoBean> keyInfoBeans) {
        List<QuaririaSecureKey> secureKeys = new ArrayList<>();
        for (KeyInfoBean keyInfo : keyInfoBeans) {
            QuaririaSecureKey key = new QuaririaSecureKey();
            key.setEcuId(keyInfo.ecuId);
            key.setKeyId(keyInfo.keyInfoId);
            key.setStartDate(TimeUtil.getLocalTime(keyInfo.lukInfo.startDate));
            key.setExpirationDate(TimeUtil.getLocalTime(keyInfo.lukInfo.expirationDate));
            int style;
            if (keyInfo.keyType.equals("OWNER")) {
                style = 1;
            } else if (keyInfo.keyType.equals("LUK")) {
                style = 2;
            } else {
                style = 4;
            }
            key.setStyle(style);

            secureKeys.add(key);
        }
        return secureKeys;
    }

    /**
     * Callback codes are 1010 before secure initialization and 3000 for an empty, unparsable or
     * other-device token. The response yields 2017 when it has no data, 0 with the saved keys on
     * success, and 2018 when any key fails or the request itself fails.
     */
    public static void downloadSecureKeys(final String token, final QuaririaDownloadSecureKeyListener listener) {
        if (!InitBusiness.isSecureInitialized()) {
            LogUtils.d(TAG, "未安全初始化");
            listener.onDownloadSecureKey(null, 1010);
            return;
        }
        if (StringUtils.isEmpty(token)) {
            LogUtils.d(TAG, "token为空");
            listener.onDownloadSecureKey(null, 3000);

            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("You must set callback");
        }

        LogUtils.d(SecureKeyService.class, "downLoadKey()::");
        final SecureKeyService downLoadKeyExceute = new SecureKeyService();


        final KeyDownloadRequest request = RequestHelper.parseToken(token);
        // An unparsable token clears the stored "public_key_hpk" preference to an empty value and
        // reports 3000 with an empty list instead of null.
        if (request == null) {
            listener.onDownloadSecureKey(new ArrayList<QuaririaSecureKey>(), 3000);

            SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue("public_key_hpk", "");
            LogUtils.d(TAG, "下载钥匙时，传入的参数有误");

            return;
        }
        // The token carries a device id, so a token made for another phone is refused before any
        // network call is made.
        if (!request.getDeviceId().equals(QuaririaDeviceUtils.getDeviceId())) {
            listener.onDownloadSecureKey(null, 3000);
            LogUtils.d(TAG, "输入的deviceId与本手机DeviceId不匹配，输入的deviceID：" + request.getDeviceId() + "\n当前手机DeviceId：" + QuaririaDeviceUtils.getDeviceId());
            return;
        }


        RequestCenter.requestKeyLoad(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                final KeyDownloadResponse keyDownloadResponse = (KeyDownloadResponse) response;
                // A missing response or data list stops here with 2017; nothing is saved, deleted
                // or reported to analytics.
                if (keyDownloadResponse == null || keyDownloadResponse.getData() == null) {
                    LogUtils.d(TAG, "保存钥匙时，response == null ：");
                    listener.onDownloadSecureKey(null, 2017);

                    return;
                }

                // An empty data list is a success with an empty list; nothing is saved, pushed or
                // reported.
                if (keyDownloadResponse.getData().size() == 0) {
                    listener.onDownloadSecureKey(new ArrayList<QuaririaSecureKey>(), 0);
                    return;
                }
                //保存或更新钥匙数据

                List<DigitalKeyBean> keyBeans = keyDownloadResponse.getData();
                List<QuaririaSecureKey> secureKeys = new ArrayList<>();
                List<String> keyIds = new ArrayList<>();
                String randomStr = request.getRandom();
                // The first bean that fails ends the loop with this flag false, so the download
                // succeeds only when every bean is saved.
                boolean isSaveSuccess = false;
                for (int i = 0; i < keyBeans.size(); i++) {
                    DigitalKeyBean keyBean = keyBeans.get(i);

                    String encKey = keyBean.getEncKey();
                    String hmac = keyBean.getHmac();

                    // The request's random string is split in two: the characters from index 32
                    // onward key the HMAC here, and the first 32 characters form the AES key used
                    // below. With a 64-character random string, each half is 32 characters.
                    String hmacKey = randomStr.substring(32);

                    byte[] responseEncData = Base64Utils.decode(encKey);
                    // The HMAC is computed over the decoded encKey bytes and then compared with
                    // the hmac field sent alongside the bean.
                    byte[] serverEncKeyHmacExecute = DataConversionCenter.getHmacData(hmacKey.getBytes(), responseEncData);
                    boolean keyHmacCheckSuccess = false;
                    if (serverEncKeyHmacExecute != null) {
                        String serverHmac = Base64Utils.encode(serverEncKeyHmacExecute);
                        // The check compares Base64 strings, not raw bytes. A null HMAC result
                        // leaves the check failed, so the download fails without this bean being
                        // decrypted or saved.
                        if (serverHmac.equals(hmac)) {
                            keyHmacCheckSuccess = true;
                        }
                    }
                    if (keyHmacCheckSuccess) {  // HMAC校验成功
                        // encDk is the same encKey the HMAC just covered, decoded again for
                        // decryption; dkInfo is only Base64-decoded, not decrypted.
                        String encDk = keyBean.getEncKey();
                        String keyDatas = keyBean.getDkInfo();
                        byte[] kDfData = Base64Utils.decode(encDk);
                        byte[] keyDataBytes = Base64Utils.decode(keyDatas);
                        //前32位
                        byte[] aesKey = randomStr.substring(0, 32).getBytes();
                        byte[] decryptKeyData = DataConversionCenter.decryptKey(kDfData, aesKey);
                        if (decryptKeyData == null) { // 解密失败，同HMAC校验失败
                            isSaveSuccess = false;
                            break;
                        }
                        // The key model is parsed from the plain dkInfo bytes, not from the
                        // decrypted data. Its ecuId is the vehicle id used by the connector, the
                        // storage, the vehicle list, the access token and the offline counter.
                        QuaririaSecureKey secureKey = DataConversionCenter.parseDataToQuaririaSecureKey(keyDataBytes);

                        //保存钥匙
                        final String vehicleId = secureKey.getEcuId();
                        LogUtils.d(TAG, "vehicleId:" + vehicleId + "，keyId：" + keyBean.getKeyInfoId());
                        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleId);
                        vehicleConnector.setForceDisconnect(false);

                        KeyStorage.getInstance();
                        // The dkInfo bytes, the decrypted key and the decoded signDf are saved
                        // together under the vehicle id. A failed save ends the loop and fails the
                        // whole download.
                        ApiResponse saveResponse = KeyStorage.saveKey(vehicleId, keyDataBytes, decryptKeyData, Base64Utils.decode(keyBean.getSignDf()));
                        if (saveResponse.isSuccess()) {
                            LogUtils.d(SecureKeyService.class, "保存钥匙成功");
                            LogUtils.d(TAG, "当前钥匙结构是：" + secureKey.toString());
                            isSaveSuccess = true;
                            secureKeys.add(secureKey);

                            //保存sp列表
                            String listString = SPHelper.getIns(ApplicationUtils.getCurApplication()).getValue("local_vehicle_list");
                            // local_vehicle_list is a comma-separated list of vehicle ids. An id
                            // is appended only when the stored list does not already contain it.
                            if (TextUtils.isNotEmpty(listString)) {
                                // For example, a stored list "A,B" with vehicle "C" becomes
                                // "A,B,C", while vehicle "B" leaves it unchanged.
                                if (!Arrays.asList(listString.split(",")).contains(vehicleId)) {
                                    listString = listString + "," + vehicleId;
                                }

                            } else {
                                listString = vehicleId;
                            }
                            SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue("local_vehicle_list", listString);

                            // keyIds holds only the keys saved in this call and later forms the
                            // state notification.
                            keyIds.add(secureKey.getKeyId());//用于推送状态

                            //本地没有access_token时重新获取
                            KeyStorage.getInstance();
                            byte[] accessToken = KeyStorage.getAccessToken(vehicleId);
                            // An access token is requested only when none is stored for this
                            // vehicle. The request passes the dkInfo string and signDf with a null
                            // listener, so its result is not checked here.
                            if (accessToken == null || accessToken.length == 0) {
                                AccessTokenBusiness.getInstance().requestAccessToken(keyDatas, keyBean.getSignDf(), vehicleId, null);
                            }

                            //初始化离线计数
                            LogUtils.i(TAG, "钥匙的离线使用次数：" + secureKey.getCounter());
                            // The vehicle's offline usage count is seeded from the counter carried
                            // by the key and then persisted.
                            OfflineCounter.forVehicle(vehicleId).setUsageCount(secureKey.getCounter()).saveUsage();
                        } else {
                            isSaveSuccess = false;
                            LogUtils.e(TAG, "保存钥匙失败: " + saveResponse.getMessage());
                            break;
                        }
                    } else { // HMAC校验失败
                        isSaveSuccess = false;
                        break;
                    }

                }
                // On success the listener is called before the push and the analytics report. The
                // push sends every saved key id under the first saved key's ecuId, and the return
                // skips the failure report below.
                if (isSaveSuccess) {
                    //回调
                    listener.onDownloadSecureKey(secureKeys, 0);
                    pushKeyState(secureKeys.get(0).getEcuId(),
                            keyIds, NotificationOperationType.INSTALLINMOBILE
                            , "success", null);
                    reportKeyAnalytics(secureKeys, "1", "0");
                    return;
                } else {

                    //保存失败，删除本地钥匙
                    for (int i = 0; i < keyBeans.size(); i++) {
                        KeyStorage.getInstance();
                        String ecuId = keyBeans.get(i).getEcuId();
                        KeyStorage.deleteKey(InitBusiness.getContext(), ecuId);
                    }

                    listener.onDownloadSecureKey(null, 2018);
                }
                // Reached only from the failure branch; analytics gets the keys saved before the
                // failure, with state "0".
                reportKeyAnalytics(secureKeys, "0", "2018");
            }

            @Override
            public void onFailure(OkHttpException failureEvent) {
                int errorCode = failureEvent.getErrorCode();
                String errorMessage = failureEvent.getErrorMessage();
                LogUtils.d(SecureKeyService.class, "downLoadKey() onFailure() errorCode:"
                        + errorCode + ",errorMsg:" + errorMessage);

                // A single empty key is reported so that key_objects still holds one entry; the
                // error code is the exception's code turned into a string.
                List<QuaririaSecureKey> sKeys = new ArrayList<>();
                sKeys.add(new QuaririaSecureKey());
                reportKeyAnalytics(sKeys, "0", failureEvent.getErrorCode() + "");
                listener.onDownloadSecureKey(null, 2018);
            }
        });

    }

    /**
     * Sends one event with the keys serialized to JSON by Gson, plus the state and error code
     * strings. Success reports use "1" and "0", and failures use "0" and a code.
     */
    public static void reportKeyAnalytics(List<QuaririaSecureKey> secureKeys, String state, String errorCode) {
        AnalyticsReporter2.getInstance()
                .trackEvent("001005001", new AnalyticsValue()
                        .put("key_objects", new Gson().toJson(secureKeys))
                        .put("state", state)
                        .put("error_code", errorCode));
    }

    /**
     * 向服务器推送钥匙状态
     *
     * @param operationType 操作类型
     * @param resultState   推送的结果信息
     */
    public static void pushKeyState(String vehicleId, final List<String> keyIds, NotificationOperationType operationType, String resultState, final QuaririaListener listener) {
        LogUtils.i(TAG, "准备推送状态:" + vehicleId + "  状态值是： " + operationType.name());
        LogUtils.i(TAG, "推送状态时deviceId   ==========   :" + QuaririaDeviceUtils.getDeviceId());

        if (keyIds == null || keyIds.size() == 0) {
            LogUtils.i(TAG, "准备推送状态");
            return;
        }
        DeviceStateNotificationRequest request = new DeviceStateNotificationRequest();

        request.setCode(0);
        request.setKeyInfoIds(keyIds);
        request.setOperationType(operationType.toString());
        request.setMsg(resultState);
        request.setVehicleId(vehicleId);
        RequestCenter.pushStateNotification(request, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                // onSuccess is called whatever code the response carries; that code is only
                // logged.
                BaseResponse res = (BaseResponse) response;
                LogUtils.i(TAG, "推送钥匙状态：" + keyIds);
                LogUtils.i(TAG, "推送钥匙状态成功：" + res.getCode());
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(OkHttpException e) {

                LogUtils.i(TAG, "推送钥匙状态：" + keyIds);
                LogUtils.i(TAG, "推送钥匙状态失败：" + e.getErrorCode());
                if (listener != null) {
                    listener.onError(e.getErrorCode());
                }
            }
        });
    }
}
