/*
 * Deletes stored vehicle keys, either one or all, and tears down related state. For a vehicle
 * whose key can be read, deleteKeyInternal first pushes a deactivation notice for that key to the
 * server. Whether the push succeeds or fails, deleteLocalKey then removes local storage, notifies
 * the alive service and disconnects a live connection to that vehicle. The comma-separated
 * "local_vehicle_list" preference is the shared record of which vehicles have keys.
 */
package com.quariria.key.business;

import android.content.Context;

import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaListener;
import com.quariria.key.compat.stone.business.calibration.request.CalibrationRequestBuilder;
import com.quariria.key.components.implementation.http.enums.NotificationOperationType;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.QuaririaDeviceUtils;
import com.quariria.key.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class KeyRemover {

    private KeyRemover() {
    }

    public static void deleteAllKeys() {
        String multiVehicleId = SPHelper.getIns(ApplicationUtils.getCurApplication()).getValue("local_vehicle_list");
        LogUtils.i(KeyRemover.class, "清除数据时，本地钥匙列表：" + multiVehicleId);
        if (TextUtils.isNotEmpty(multiVehicleId)) {
            String[] vehicleIds = multiVehicleId.split(",");

            // deleteAll is true here, so the local delete for any listed vehicle wipes every
            // listed key and clears the list.
            for (String vehicleId : vehicleIds) {
                deleteKeyInternal(vehicleId, true);
            }
        } else {
            // An empty list still runs the full local wipe, with an empty vehicle id.
            deleteLocalKey("", true);
        }
    }

    /**
     * Delete one key.
     *
     * @param vehicleId The vehicle identification.
     */
    public static void deleteKey(String vehicleId) {
        LogUtils.i(KeyRemover.class, "try to delete one key");
        try {
            CalibrationRequestBuilder calibrationRequestBuilder = new CalibrationRequestBuilder();
            // Calibration must verify before deleting; on failure the method returns silently, and
            // any exception is only logged.
            QuaririaException quaririaException = calibrationRequestBuilder.build().verify(InitBusiness.getContext());
            boolean initResult = (quaririaException == null);
            if (!initResult) {
                return;
            }

            deleteKeyInternal(vehicleId, false);
        } catch (Exception e) {
            LogUtils.e(KeyRemover.class, "Catch an exception when delete key:" + e.toString());
        }
    }

    private static void deleteKeyInternal(final String vehicleId, final boolean deleteAll) {

        KeyStorage.getInstance();
        QuaririaSecureKey quaririaSecureKey = null;
        // The key is read only when the manager reports status 0; otherwise finalKeyId stays empty
        // and no server push is made.
        if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
            byte[] data = KeyStorage.readKeyData(vehicleId);
            if (data != null) {
                quaririaSecureKey = DataConversionCenter.parseDataToQuaririaSecureKey(data);
            }
        }
        final String finalKeyId = quaririaSecureKey == null ? "" : quaririaSecureKey.getKeyId();
        if (TextUtils.isNotEmpty(finalKeyId)) {
            List<String> keyList = new ArrayList<>();
            keyList.add(finalKeyId);
            // Both callbacks delete locally, so the local key is removed even when the push fails.
            NotificationInfoHelper.pushKeyState(vehicleId, keyList, NotificationOperationType.DEACTIVEINMOBILE, "success", new QuaririaListener() {
                @Override
                public void onSuccess() {
                    deleteLocalKey(vehicleId, deleteAll);
                }

                @Override
                public void onError(int errorCode) {
                    deleteLocalKey(vehicleId, deleteAll);
                }
            });
        } else {
            deleteLocalKey(vehicleId, deleteAll);
        }
    }


    private static void deleteLocalKey(String vehicleId, boolean deleteAll) {
        LogUtils.i(KeyRemover.class, "本次删除钥匙为从手机删除钥匙，推送到云端成功后删除本地钥匙，并变化deviceID");

        if (deleteAll) {      //清除全部密钥
            // A full wipe clears the saved device id and its static copy, deletes the key of each
            // listed vehicle, then empties the list.
            QuaririaDeviceUtils.saveID(InitBusiness.getContext(), "6N1xB4qWYcDH", "");
            QuaririaDeviceUtils.DEVICE_SERIAL_ID = "";


            String multiVehicleId = SPHelper.getIns(ApplicationUtils.getCurApplication()).getValue("local_vehicle_list");
            if (TextUtils.isNotEmpty(multiVehicleId)) {
                String[] vehicleIds = multiVehicleId.split(",");

                for (String v : vehicleIds) {
                    KeyStorage.getInstance().deleteKey(ApplicationUtils.getCurApplication(), v);
                }
            }

            SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue("local_vehicle_list", "");
        } else {          //清除单一车辆密钥
            KeyStorage.getInstance().deleteKey(ApplicationUtils.getCurApplication(), vehicleId);
        }

        // Falls back to the context in ContextCache when the application context is null.
        final Context context = InitBusiness.getContext() != null ? InitBusiness.getContext() : ContextCache.getInstance().getContext();
        AliveServiceNotifier.notifyManualDisconnect(context, vehicleId);

        VehicleConnector connect2 = VehicleConnectManager.getInstance().get(vehicleId);
        // Disconnects only when vehicleId is non-empty and the manager's connector for it has the
        // same id and is connected or connecting; a full wipe with an empty id disconnects nothing
        // here.
        boolean disconnectImmediately = (!android.text.TextUtils.isEmpty(vehicleId)
                && vehicleId.equals(connect2.getVehicleId())
                && (connect2.isConnected() || connect2.isConnecting()));
        if (disconnectImmediately) {
            VehicleConnectManager.getInstance().get(vehicleId).disconnectVehicle(vehicleId);
        }
    }
}
