/*
 * Groups static key operations for one vehicle with a Runnable that processes raw vehicle data.
 * requestKeysToDelete fetches the ids of keys to remove from the server, packs them into one byte
 * buffer and stores it in VehicleCache; sendInvalidKeysToVehicle later reads that buffer and
 * writes it to the vehicle over BLE. queryKeyState and checkLocalKey check a key online or in
 * local storage, and each reports its outcome through a KeyOperationCallback. run() passes rawData
 * through KeyStorage, tracks how often the same status repeats in lastStatus and sameStatusCount,
 * and forwards each valid result to the vehicle's VehicleConnector.
 */
package com.quariria.key.business.keyops;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.InvalidKeysDelResponse;
import com.quariria.key.ble.bean.send.InvalidKeysSendToVehicleRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.business.SecureKeyService;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.connect.VehicleCache;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.compat.stone.business.location.OfflineCounter;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.RequestCenter;
import com.quariria.key.components.implementation.http.enums.NotificationOperationType;
import com.quariria.key.components.implementation.http.request.GetKeyStateRequest;
import com.quariria.key.components.implementation.http.request.GetNeedToDelKeysRequest;
import com.quariria.key.components.implementation.http.response.GetKeyStateResponse;
import com.quariria.key.components.implementation.http.response.GetNeedDelResponse;
import com.quariria.key.components.implementation.http.response.bean.KeyStatusBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.registry.BleConnectionRegistry;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DKDate;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.NetTool;
import com.quariria.key.util.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

public final class VehicleInfoParser implements Runnable {
    /**
     * Vehicle whose data run() processes; run() does nothing while it is null or empty.
     */
    private String vehicleId;
    private byte[] rawData;
    /**
     * Hex text of the previous valid result; it persists across run() calls on the same instance,
     * so repeat tracking only spans runs of one instance.
     */
    private String lastStatus;
    /**
     * Number of consecutive runs whose status matched lastStatus, capped by the check in run().
     */
    private int sameStatusCount;

    public VehicleInfoParser() {}

    /**
     * Fetches the key ids to delete and caches them in packed form; the outcome reaches analytics
     * and VehicleCache only, since no callback method is called here.
     */
    public static void requestKeysToDelete(final String vehicleId, final String keyInfoId,
                                           final KeyOperationCallback callback) {
        GetNeedToDelKeysRequest getNeedToDelKeysRequest = new GetNeedToDelKeysRequest();
        // With no key id, the method returns before any request is sent and leaves the cache as it
        // was.
        if (TextUtils.isEmpty(keyInfoId)) {
            return;
        }
        getNeedToDelKeysRequest.setKeyInfoId(keyInfoId);
        getNeedToDelKeysRequest.setVehicleId(vehicleId);
        RequestCenter.getNeedDelKeys(getNeedToDelKeysRequest,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        GetNeedDelResponse getNeedDelResponse = (GetNeedDelResponse) responseObj;
                        // A null response, a nonzero code, missing data or an empty id list are
                        // all handled as "nothing to delete".
                        if (getNeedDelResponse == null || getNeedDelResponse.getCode() != 0
                                || getNeedDelResponse.getData() == null || getNeedDelResponse.getData().getKeyInfoIds() == null
                                || getNeedDelResponse.getData().getKeyInfoIds().size()
                                <= 0) {
                            AnalyticsReporter2.getInstance().reportNeedDelKeys(
                                    vehicleId, null, "1",
                                    getNeedDelResponse == null ? "null" : getNeedDelResponse.getCode() + "");
                            // Stores null for the vehicle, so the cache no longer holds a list
                            // from an earlier call.
                            VehicleCache.getInstance().putNeedDelKeys(vehicleId, null);
                            LogUtils.d("DigitalKeyManager", "获取需要删除的钥匙失败或者没有"
                                    + "需要删除的钥匙，errorCode" + " == " + (getNeedDelResponse == null
                                    ? "null" : getNeedDelResponse.getCode()));

                            return;
                        }
                        List<String> keyInfoIds =
                                getNeedDelResponse.getData().getKeyInfoIds();
                        final String vehicleIdFinal = vehicleId;
                        // each entry: 1 byte index + 2 bytes length + key id bytes
                        int totalLength = 0;
                        // Each hex id takes length()/2 bytes plus three header bytes; for ["0A1B",
                        // "C3"] the total is (2+3)+(1+3) = 9. An odd-length string rounds down, so
                        // "ABC" counts as one byte.
                        for (String keyInfoIdHex : keyInfoIds) {
                            totalLength += keyInfoIdHex.length() / 2 + 3;
                        }
                        byte[] result = new byte[totalLength];
                        int index = 0;
                        for (int i = 0; i < keyInfoIds.size(); i++) {
                            // The index is cast to a byte, so only its low 8 bits are kept; entry
                            // 256 would be written as 0.
                            byte[] indexByteArray = new byte[]{(byte) i};
                            byte[] array = ByteTools.hexStringToBytes(keyInfoIds.get(i));
                            // The byte count of the decoded id goes into a two-byte header from
                            // ByteTools.shortToBytes with its flag set to true. For "0A1B" the
                            // entry is the index byte, the two bytes for length 2, then 0A 1B.
                            byte[] arrayLengthByteArray = ByteTools.shortToBytes((short)
                                            array.length,
                                    true);
                            System.arraycopy(indexByteArray, 0, result, index, 1);
                            index += 1;
                            System.arraycopy(arrayLengthByteArray, 0, result, index,
                                    arrayLengthByteArray.length);
                            index += arrayLengthByteArray.length;
                            System.arraycopy(array, 0, result, index, array.length);
                            index += array.length;
                        }
                        // This packed buffer is what sendInvalidKeysToVehicle reads back through
                        // VehicleCache.getNeedDelKeys.
                        VehicleCache.getInstance().putNeedDelKeys(vehicleIdFinal, result);
                        LogUtils.d("DigitalKeyManager", "获取需要删除的钥匙结果：" +
                                keyInfoIds.toString() + ",\n 转16进制：" + ByteTools.hexBytes2String(result));
                        // The success report passes the id list with "0","0"; the empty or failed
                        // branch above passes null, "1" and the response code, or "null".
                        AnalyticsReporter2.getInstance().reportNeedDelKeys(
                                vehicleId, keyInfoIds, "0", "0");
                    }

                    @Override
                    public void onFailure(OkHttpException exception) {
                        LogUtils.d("TestUiActivity", "获取需要删除的钥匙失败：" + exception
                                .getErrorCode());
                        AnalyticsReporter2.getInstance().reportNeedDelKeys(
                                vehicleId, null, "0", String.valueOf(exception
                                        .getErrorCode()));
                    }
                });
    }

    /**
     * Asks the server for the key's state and maps it to exactly one reportKeyStatus call, either
     * from onSuccess or from onFailure.
     */
    public static void queryKeyState(final String keyInfoId, final String vehicleId,
                                     final KeyOperationCallback callback) {
        GetKeyStateRequest getKeyStateRequest = new GetKeyStateRequest();
        getKeyStateRequest.setKeyInfoId(keyInfoId);
        getKeyStateRequest.setVehicleId(vehicleId);
        RequestCenter.requestKeyState(getKeyStateRequest,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        GetKeyStateResponse getKeyStateResponse =
                                (GetKeyStateResponse) responseObj;
                        // A response with no data reports offline failure with code 3003 and a
                        // null status bean.
                        KeyStatusBean keyStatusBean = getKeyStateResponse.getData();
                        if (keyStatusBean == null) {
                            LogUtils.d("DigitalKeyManager", "在线验证钥匙状态时获取到钥匙状态对象失败，直接返回。");
                            callback.reportKeyStatus(false, null,
                                    new QuaririaException(3003));
                            return;
                        }
                        LogUtils.d("DigitalKeyManager", "在线验证钥匙状态， status ===  " + keyStatusBean.getKeyState());
                        // States 0 and 2 report success with code 0. State 1 maps to 2012, 3 to
                        // 2016, 4 and 5 to 2009, 6 and 7 to 2011, and any other state to 2017. All
                        // non-success cases still pass the bean.
                        switch (keyStatusBean.getKeyState()) {
                            case 0:
                                // For state 0, the server is first told that this key is installed
                                // on the phone through pushKeyState with result "success"; control
                                // then reaches the state 2 report.
                                List<String> keyList = new ArrayList<>();
                                keyList.add(keyInfoId);
                                SecureKeyService.pushKeyState(vehicleId, keyList,
                                        NotificationOperationType.INSTALLINMOBILE, "success", null);
                                // fall through
                            case 2:
                                //没问题
                                callback.reportKeyStatus(
                                        true, keyStatusBean, new QuaririaException(0));
                                break;
                            case 1:
                                callback.reportKeyStatus(
                                        false, keyStatusBean, new QuaririaException(2012));
                                break;
                            case 3:
                                callback.reportKeyStatus(
                                        false, keyStatusBean, new QuaririaException(2016));
                                break;
                            case 4:
                            case 5:
                                callback.reportKeyStatus(
                                        false, keyStatusBean, new QuaririaException(2009));

                                break;
                            case 6:
                            case 7:
                                callback.reportKeyStatus(
                                        false, keyStatusBean, new QuaririaException(2011));
                                break;
                            default:
                                callback.reportKeyStatus(
                                        false, keyStatusBean, new QuaririaException(2017));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException exception) {
                        LogUtils.d("DigitalKeyManager", "在线验证钥匙状态时接口返回异常： errorCode == "
                                + exception
                                .getErrorCode() + ",errorMessage == " + exception
                                .getErrorMessage());
                        // A service-side exception reports isOnlineOK as true with code 3003 and
                        // no bean.
                        if (exception.isServiceException()) {
                            callback.reportKeyStatus(
                                    true, null, new QuaririaException(3003));
                        } else {
                            // Any other failure reports false and wraps the HTTP error code and
                            // the exception text in a QuaririaException.
                            callback.reportKeyStatus(
                                    false, null, new QuaririaException(exception
                                            .getErrorCode(), exception
                                            .toString()));
                        }
                    }
                });
    }

    /**
     * Sends the cached delete buffer to the vehicle over BLE. The callback gets code 3000 when
     * there is nothing to send, 0 when the vehicle confirms the delete, and 1 when the write or
     * the vehicle response fails.
     */
    public static void sendInvalidKeysToVehicle(final String vehicleId, BleDevice device,
                                                final KeyOperationCallback callback) {
        // The bytes come from requestKeysToDelete; the id list read next is used only for the
        // analytics reports.
        byte[] needDelKeys = VehicleCache.getInstance().getNeedDelKeys(vehicleId);
        final List<String> keyInfoIds =
                VehicleCache.getInstance().getNeedDelKeyList(vehicleId);
        LogUtils.i("DigitalKeyManager", "发送要删除的钥匙列表时，获取的钥匙列表长度是：" + needDelKeys.length);
        // An empty buffer stops here with code 3000, before any BLE sender is looked up.
        if (needDelKeys.length == 0) {
            callback.reportCode(3000);
            return;
        }
        final InvalidKeysSendToVehicleRequest request =
                new InvalidKeysSendToVehicleRequest();
        request.setVehicleId(vehicleId);
        request.setNeedDelKeys(needDelKeys);

        // The sender is looked up by vehicle id in BleConnectionRegistry; the write goes through
        // the BleDevice passed in.
        final BleDataSender bleDataSender = BleConnectionRegistry.getInstance().get(
                vehicleId);

        bleDataSender.sendViaDevice(device, request, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWritten) {
                LogUtils.i("DigitalKeyManager", "write invalid keys to vehicle success");
            }

            @Override
            public void onWriteFailure(WriteError writeError) {
                LogUtils.i("DigitalKeyManager", "write invalid keys to vehicle failure");
                callback.reportCode(1);
                AnalyticsReporter2.getInstance().reportInvalidKeysDeleted(
                        vehicleId, keyInfoIds, "0", writeError.getCode() +
                                "");
            }
        }, new ProtocolCallback() {
            @Override
            public void onReceive(Object response, BleWholeProtocol protocol) {
                InvalidKeysDelResponse invalidKeysDelResponse =
                        (InvalidKeysDelResponse) response;
                // On a successful reply, the callback gets 0 and analytics is marked "1" with
                // reason "0".
                if (invalidKeysDelResponse.isSuccess()) {
                    LogUtils.i("DigitalKeyManager", "write invalid keys to vehicle " +
                            "response success");
                    callback.reportCode(0);
                    AnalyticsReporter2.getInstance().reportInvalidKeysDeleted(
                            vehicleId, keyInfoIds, "1", "0");
                    return;
                }
                // On a rejected reply, the callback gets 1 and analytics is given the first two
                // bytes of the fail reason, read as a short from offset 0.
                callback.reportCode(1);
                AnalyticsReporter2.getInstance().reportInvalidKeysDeleted(
                        vehicleId, keyInfoIds, "0", String.valueOf(
                                ByteTools.getShort(invalidKeysDelResponse.getFailReason(),
                                        0)));
            }

            @Override
            public void onFail(BleFailure failure) {
                LogUtils.i("DigitalKeyManager", "write invalid keys to vehicle " +
                        "response fail");
                callback.reportCode(1);
                AnalyticsReporter2.getInstance().reportInvalidKeysDeleted(
                        vehicleId, keyInfoIds, "0",
                        String.valueOf(ByteTools.getShort((String) failure.getErrorData())));
            }
        });
    }

    /**
     * Checks that a usable key for the vehicle is stored locally and reports through reportResult.
     * Code 2017 means no key or no key id, and 4000 means offline use is exhausted; otherwise it
     * reports success with the key id.
     */
    public static void checkLocalKey(QuaririaVehicleProperty property,
                                     final KeyOperationCallback callback) {
        final String vehicleId = property.getVehicleId();
        byte[] storedKey = KeyStorage.getInstance().getKeyData(vehicleId);
        // A null or zero-length stored entry counts as no key.
        boolean hasKey = storedKey != null && storedKey.length > 0;

        if (!hasKey) {
            LogUtils.d("AESKeyManager", "查询本地是否存在钥匙：" + hasKey);
            callback.reportResult(false, "", new QuaririaException(2017));
            return;
        }

        QuaririaSecureKey localKey = null;
        KeyStorage.getInstance();
        // The key is parsed only when the secure key manager's initialization status is 0; for any
        // other status, localKey stays null and the method reports 2017.
        int mStatus = QuaririaSecureKeyManager.getInstance().getInitializationStatus();
        if (mStatus == 0) {
            byte[] keyBytes = KeyStorage.getKeyData(vehicleId);
            if (keyBytes != null) {
                localKey = DataConversionCenter.parseDataToQuaririaSecureKey(keyBytes);
            }
        }
        if (localKey == null) {
            LogUtils.d("AESKeyManager", "从本地获取钥匙： null");
            callback.reportResult(false, "", new QuaririaException(2017));
            return;
        }

        String keyInfoId = localKey.getKeyId();

        LogUtils.d("AESKeyManager", "查询本地钥匙状态时，钥匙id：" + keyInfoId);

        if (TextUtils.isEmpty(keyInfoId)) {
            callback.reportResult(false, "", new QuaririaException(2017));
            return;
        }

        // The offline usage counter is consulted only without a network; when online, the count is
        // not read.
        final boolean isNetOk = NetTool.isNetOK(ApplicationUtils.getCurApplication());
        if (!isNetOk) {
            int count = OfflineCounter.forVehicle(vehicleId).getUsageCount();
            LogUtils.i("AESKeyManager", "离线使用次数：" + count);
            // A count of zero or less ends with code 4000, and the key id is still returned so the
            // caller knows which key was blocked.
            if (count <= 0) {
                callback.reportResult(false, keyInfoId, new QuaririaException(4000));
                return;
            }
        }
        LogUtils.d("AESKeyManager", "从本地获取钥匙：" + new Gson().toJson(localKey));
        long startDate = localKey.getStartDate();
        long expirationDate = localKey.getExpirationDate();
        // Style 1 is logged as the host key. The start date, expiration date and host flag feed
        // only this log line; the success report below does not depend on them.
        boolean isHostKey = localKey.getStyle() == 1;
        LogUtils.d("AESKeyManager", "检查钥匙有效期："
                + (isHostKey ? "车主" : "非车主")
                + "_开始时间：" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss",
                startDate) + "_结束时间：" + DKDate.formatTime("yyyy-MM-dd HH:mm:ss",
                expirationDate));
        // All checks passed; a QuaririaException built with no arguments accompanies the success
        // report.
        callback.reportResult(true, keyInfoId, new QuaririaException());
    }

    /**
     * Prepares the instance for run(); setVehicleId and setRawData let one instance be reused,
     * which keeps its status history.
     */
    public VehicleInfoParser(String vehicleId, byte[] rawData) {
        this.rawData = rawData;
        this.vehicleId = vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    /**
     * Processes rawData for vehicleId through KeyStorage and forwards any result of three or more
     * bytes to the vehicle's connector. A failed result, a missing result or a shorter result is
     * only logged.
     */
    @Override
    public void run() {
        if (TextUtils.isEmpty(this.vehicleId)) {
            LogUtils.e("ParseVehicleInfoRunnable", "车辆未连接，无法解析车辆信息");
            return;
        }
        // The third argument, 2, is passed to KeyStorage.processData as given; a successful
        // response is expected to carry a byte array.
        ApiResponse apiResponse = KeyStorage.getInstance().processData(this.vehicleId, this.rawData,
                2);
        if (apiResponse.isSuccess() && apiResponse.getData() != null) {
            byte[] result = (byte[]) apiResponse.getData();
            if (result != null && result.length >= 3) {
                String status = ByteTools.hexBytes2String(result);
                // A repeat of the last status is counted silently up to 12 times. With the count
                // at 12, the thirteenth identical run takes the else branch, logs and resets the
                // count to 0. The first run always takes the else branch, because lastStatus is
                // still empty.
                if (!TextUtils.isEmpty(this.lastStatus) &&
                        status.equals(this.lastStatus) && this.sameStatusCount < 12) {
                    ++this.sameStatusCount;
                } else {

                    LogUtils.i("ParseVehicleInfoRunnable",
                            this.vehicleId + "状态发生变化 :" + this.lastStatus);
                    this.sameStatusCount = 0;
                }

                // The status is recorded and the data forwarded on every valid run, whether or not
                // it repeated; the counter only affects logging.
                this.lastStatus = status;
                // The connector is looked up by vehicle id on each run and receives the processed
                // bytes, not rawData.
                VehicleConnector vehicleConnector =
                        VehicleConnectManager.getInstance().get(this.vehicleId);
                vehicleConnector.onVehicleDataReceived(vehicleId, result);
            } else {
                LogUtils.e("ParseVehicleInfoRunnable", "解析车辆信息出错：" + this.vehicleId);
            }
        } else {
            LogUtils.e("ParseVehicleInfoRunnable", "解析车辆信息出错：" + this.vehicleId);
        }

    }
}
