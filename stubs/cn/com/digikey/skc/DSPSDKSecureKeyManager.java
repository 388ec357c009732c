// Stand-in for the DigiKey SDK's DSPSDKSecureKeyManager (a BLE digital-key device): the secure store initialises,
// but there is no key server (downloads fail) and no key box in range (connects fail, the vehicle stays disconnected,
// commands fail), all answered through the listeners.
package cn.com.digikey.skc;

import android.os.Handler;
import android.os.Looper;

import cn.com.digikey.skc.entity.DSPSDKSecureKey;
import cn.com.digikey.skc.entity.DSPSDKVehicleCommand;
import cn.com.digikey.skc.entity.DSPSDKVehicleCommandResponse;
import cn.com.digikey.skc.listener.DSPSDKConnectVehicleListener;
import cn.com.digikey.skc.listener.DSPSDKSecureKeyListener;
import cn.com.digikey.skc.listener.DSPSDKSendVehicleCommandListener;
import cn.com.digikey.skc.util.DSPSDKSdkConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class DSPSDKSecureKeyManager {
    /** Stand-in error codes: the key service cannot be reached; no key for that ECU; no key box found in range. */
    public static final int ERROR_SERVICE_UNREACHABLE = 1001, ERROR_NO_KEY = 1002, ERROR_VEHICLE_NOT_FOUND = 1003;
    private static final int CONNECTED = 0, DISCONNECTED = 1, NOT_INITIALISED = 1;
    private static final DSPSDKSecureKeyManager INSTANCE = new DSPSDKSecureKeyManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, DSPSDKSecureKey> keys = new ConcurrentHashMap<>();
    private volatile int initStatus = NOT_INITIALISED;
    private DSPSDKConnectVehicleListener connectionListener;
    private DSPSDKSecureKeyListener commonListener;

    private DSPSDKSecureKeyManager() {
    }

    public static DSPSDKSecureKeyManager getInstance() {
        return INSTANCE;
    }

    static void dispatch(Runnable r) {
        if (DSPSDKSdkConfig.getInstance().isDispatchedOnMainQueue()) {
            MAIN.post(r);
        } else {
            new Thread(r, "dspsdk-callback").start();
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getInitializationStatus() {
        return initStatus;
    }

    public void initSecureKey(String appId, InitCallback callback) {
        initStatus = 0;
        dispatch(() -> callback.onResult(0));
    }

    public void downloadSecureKey(String token, DownloadCallback callback) {
        dispatch(() -> callback.onResult(Collections.<DSPSDKSecureKey>emptyList(), ERROR_SERVICE_UNREACHABLE));
    }

    public DSPSDKSecureKey queryLocalKey(String ecuId) {
        return ecuId == null ? null : keys.get(ecuId);
    }

    public void setConnectionListener(DSPSDKConnectVehicleListener listener) {
        connectionListener = listener;
    }

    public void setCommonListener(DSPSDKSecureKeyListener listener) {
        commonListener = listener;
    }

    public int getVehicleConnectionStatus(String ecuId) {
        return DISCONNECTED;
    }

    public void connectVehicle(String ecuId) {
        int error = queryLocalKey(ecuId) == null ? ERROR_NO_KEY : ERROR_VEHICLE_NOT_FOUND;
        DSPSDKConnectVehicleListener l = connectionListener;
        if (l != null) {
            dispatch(() -> l.onFailToConnectVehicle(ecuId, error));
        }
    }

    /** Nothing is ever connected, so there is nothing to disconnect. */
    public void disconnectVehicle(String ecuId) {
    }

    public void sendVehicleCommand(DSPSDKVehicleCommand command, DSPSDKSendVehicleCommandListener listener) {
        DSPSDKVehicleCommandResponse response = new DSPSDKVehicleCommandResponse(command.getCode(), command.getEcuId(), ERROR_VEHICLE_NOT_FOUND);
        dispatch(() -> listener.onSendVehicleCommand(response, ERROR_VEHICLE_NOT_FOUND));
    }

    public void logout() {
        keys.clear();
        initStatus = NOT_INITIALISED;
    }

    public interface InitCallback {
        void onResult(int statusCode);
    }

    public interface DownloadCallback {
        void onResult(List<DSPSDKSecureKey> keys, int errorCode);
    }
}
