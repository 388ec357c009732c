/*
 * Exposes the SDK's public entry points through one lazily created singleton, and each
 * instance-locked method forwards the request to a business component: init, key service,
 * calibrator, profile manager, connector registry or command sender. Each asynchronous call wraps
 * the caller's listener in an adapter. If the SDK config asks for main-queue dispatch, the adapter
 * reposts the result through MainHandler; otherwise it calls the listener directly on the thread
 * that delivered the result. InitBusiness state gates local key lookup and connection status, and
 * logout clears the connectors and resets that state.
 */
package com.quariria.key;

import android.text.TextUtils;

import com.quariria.key.ble.worker.VehicleConnectTask;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.SecureKeyHolder;
import com.quariria.key.business.SecureKeyService;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaCalibrateLocation;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleCommand;
import com.quariria.key.business.bean.QuaririaVehicleCommandResponse;
import com.quariria.key.business.calibration.SingleModuleCalibrator;
import com.quariria.key.business.command.VehicleCommandSender;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.business.personal.PersonalProfileManager;
import com.quariria.key.callback.QuaririaCalibrateListener;
import com.quariria.key.callback.QuaririaDownloadSecureKeyListener;
import com.quariria.key.callback.QuaririaGetProfileListener;
import com.quariria.key.callback.QuaririaGetSecureKeysListener;
import com.quariria.key.callback.QuaririaInitListener;
import com.quariria.key.callback.QuaririaSetProfileListener;
import com.quariria.key.components.dependence.analytics.AnalyticsReporter2;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.QuaririaServerVersion;
import com.quariria.key.config.QuaririaVersionInfo;
import com.quariria.key.connection.ConnectionListenerHolder;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.listener.QuaririaConnectVehicleListener;
import com.quariria.key.listener.QuaririaSecureKeyListener;
import com.quariria.key.listener.QuaririaSendVehicleCommandListener;
import com.quariria.key.listener.QuaririaVersionInfoListener;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.util.QuaririaDeviceUtils;

import java.util.List;
import java.util.Map;

public class QuaririaSecureKeyManager {

    /**
     * Shared instance, set on the first getInstance call. The class keeps no other state, so every
     * method delegates to other singletons or static helpers.
     */
    public static QuaririaSecureKeyManager quaririaSecureKeyManager;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private QuaririaSecureKeyManager() {
    }

    /**
     * Requests version info for appKey from the server and relays it through the adapter below. A
     * null listener would throw when the result is delivered.
     */
    public synchronized void getVersionInfo(String appKey, final QuaririaVersionInfoListener versionInfoListener) {
        new QuaririaServerVersion().requestVersionFromServer(appKey, new QuaririaVersionInfoListener() {
            @Override
            public void onGetVersionInfo(final QuaririaVersionInfo quaririaVersionInfo, final int resultCode) {
                // The dispatch flag is read for each result rather than once at call time, so a
                // config change between request and reply decides which thread the listener runs
                // on.
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    // Posting makes delivery asynchronous: the listener runs after the current
                    // main-thread work, using the captured final values.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            versionInfoListener.onGetVersionInfo(quaririaVersionInfo, resultCode);
                        }
                    });
                } else {
                    versionInfoListener.onGetVersionInfo(quaririaVersionInfo, resultCode);
                }
            }
        });
    }

    /**
     * The listener is stored as given, without the main-queue adapter used for request callbacks.
     */
    public synchronized void setConnectionListener(QuaririaConnectVehicleListener listener) {
        ConnectionListenerHolder.getInstance().setListener(listener);
    }

    /**
     * Like the connection listener, this is registered unwrapped, so it gets no main-queue
     * dispatch from this class.
     */
    public synchronized void setCommonListener(QuaririaSecureKeyListener listener) {
        SecureKeyHolder.getInstance().setListener(listener);
    }

    /**
     * The whole check-and-create runs under the class monitor, so concurrent first calls still
     * create only one instance and every caller sees it.
     */
    public static QuaririaSecureKeyManager getInstance() {
        synchronized (QuaririaSecureKeyManager.class) {
            if (quaririaSecureKeyManager == null) {
                synchronized (QuaririaSecureKeyManager.class) {
                    if (quaririaSecureKeyManager == null) {
                        quaririaSecureKeyManager = new QuaririaSecureKeyManager();
                    }
                }
            }
            return quaririaSecureKeyManager;
        }
    }

    /**
     * Starts SDK initialization for appId through InitBusiness.init2, and the outcome comes back
     * to listener as a status code.
     */
    public synchronized void initSecureKey(String appId, final QuaririaInitListener listener) {
        InitBusiness.getInstance().init2(appId, new QuaririaInitListener() {
            @Override
            public void onInit(final int resultStatus) {
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInit(resultStatus);
                        }
                    });
                    // Returning here keeps the listener from also being called directly, so it
                    // fires once per result.
                    return;
                }
                listener.onInit(resultStatus);
            }
        });
    }

    /**
     * Synchronous read of the status held by InitBusiness; queryLocalKey treats any value other
     * than 0 as not ready.
     */
    public synchronized int getInitializationStatus() {
        return InitBusiness.getInitStatus();
    }

    /**
     * getSecureKeys passes this id as the device for its key request.
     */
    public synchronized String getDeviceId() {
        return QuaririaDeviceUtils.getDeviceId();
    }

    /**
     * Returns the locally stored key for vehicleId, parsed by DataConversionCenter. It returns
     * null when the init status is not 0 or when no bytes are stored for that id.
     */
    public synchronized QuaririaSecureKey queryLocalKey(String vehicleId) {
        // Storage is loaded before the status check, so the load happens even when the method then
        // returns null.
        KeyStorage.ensureLoaded();
        // 0 means the SDK finished initializing
        if (getInstance().getInitializationStatus() != 0) {
            return null;
        }
        byte[] secureKeyData = KeyStorage.loadKey(vehicleId);
        if (secureKeyData == null) {
            return null;
        }
        return DataConversionCenter.parseDataToQuaririaSecureKey(secureKeyData);
    }

    /**
     * Asks SecureKeyService for the keys of vehicleId and passes the list and result code back
     * through the dispatch adapter.
     */
    public synchronized void downloadSecureKey(String vehicleId, final QuaririaDownloadSecureKeyListener listener) {
        SecureKeyService.downloadSecureKeys(vehicleId, new QuaririaDownloadSecureKeyListener() {
            @Override
            public void onDownloadSecureKey(final List<QuaririaSecureKey> quaririaSecureKeys, final int resultCode) {
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSecureKey(quaririaSecureKeys, resultCode);
                        }
                    });
                } else {
                    listener.onDownloadSecureKey(quaririaSecureKeys, resultCode);
                }
            }
        });
    }

    public synchronized void getSecureKeys(final QuaririaGetSecureKeysListener getSecureKeysListener) {
        // getDeviceId is synchronized on this same instance, but Java monitors are reentrant, so
        // calling it while this method holds the lock does not block.
        SecureKeyService.getSecureKeys(getDeviceId(), new QuaririaGetSecureKeysListener() {
            @Override
            public void onGetSecureKeys(final List<QuaririaSecureKey> secureKeys, final int resultCode) {
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            getSecureKeysListener.onGetSecureKeys(secureKeys, resultCode);
                        }
                    });
                } else {
                    getSecureKeysListener.onGetSecureKeys(secureKeys, resultCode);
                }
            }
        });
    }

    /**
     * Runs a single-module calibration for vehicleId at the given location. The result code and
     * the location reported by the calibrator are relayed as delivered.
     */
    public synchronized void calibrate(String vehicleId, QuaririaCalibrateLocation quaririaCalibrateLocation, final QuaririaCalibrateListener listener) {
        SingleModuleCalibrator.getInstance().calibrate(vehicleId, quaririaCalibrateLocation, new QuaririaCalibrateListener() {
            @Override
            public void onCalibrateResult(final int result, final QuaririaCalibrateLocation location) {
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCalibrateResult(result, location);
                        }
                    });
                } else {
                    listener.onCalibrateResult(result, location);
                }
            }
        });
    }

    // 1010: SDK not initialized, 3001: connecting, 0: connected, 1: no connection
    public synchronized int getVehicleConnectionStatus(String vehicleId) {
        // The connector is looked up before any check but is dereferenced only after init has
        // succeeded and vehicleId is non-empty.
        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleId);
        // Init is tested first, so an uninitialized SDK reports 1010 whatever vehicleId is.
        if (!InitBusiness.isSecureInitialized()) {
            return 1010;
        } else if (TextUtils.isEmpty(vehicleId)) {
            return 1;
        } else if (vehicleId.equals(vehicleConnector.getVehicleId()) && vehicleConnector.isConnecting()) {
            return 3001;
        } else if (vehicleId.equals(vehicleConnector.getVehicleId()) && vehicleConnector.isConnected()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Unlike getVehicleConnectionStatus, no init or empty-id check happens here, so the connector
     * returned for vehicleId must be non-null.
     */
    public synchronized void disconnectVehicle(String vehicleId) {
        VehicleConnector vehicleConnector = VehicleConnectManager.getInstance().get(vehicleId);
        vehicleConnector.disconnectVehicle(vehicleId);
    }

    public synchronized void queryProfile(String vehicleId, final QuaririaGetProfileListener getProfileListener) {
        // The callback's vehicleId parameter shadows the method's own, so the listener gets the id
        // reported by PersonalProfileManager.
        PersonalProfileManager.getInstance().getProfile(vehicleId, new QuaririaGetProfileListener() {
            @Override
            public void onGetProfile(final String vehicleId, final Map<Integer, Boolean> profile, final int resultCode) {
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            getProfileListener.onGetProfile(vehicleId, profile, resultCode);
                        }
                    });
                } else {
                    getProfileListener.onGetProfile(vehicleId, profile, resultCode);
                }
            }
        });
    }

    /**
     * Sends the Integer-to-Boolean profile for vehicleId. The listener gets back only the vehicle
     * id and a result code, through the same dispatch rule.
     */
    public synchronized void setProfile(String vehicleId, Map<Integer, Boolean> quaririaProfile, final QuaririaSetProfileListener setProfileListener) {
        PersonalProfileManager.getInstance().setProfile(vehicleId, quaririaProfile, new QuaririaSetProfileListener() {
            @Override
            public void onSetProfile(final String vehicleId, final int resultCode) {
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            setProfileListener.onSetProfile(vehicleId, resultCode);
                        }
                    });
                } else {
                    setProfileListener.onSetProfile(vehicleId, resultCode);
                }
            }
        });
    }

    /**
     * No result is returned here; the connection state can be polled with
     * getVehicleConnectionStatus.
     */
    public synchronized void connectVehicle(String vehicleId) {
        VehicleConnectTask.connectVehicle(vehicleId);
    }

    /**
     * vehicleCommand is final so the adapter can read its ECU id and value when the response
     * arrives.
     */
    public synchronized void sendVehicleCommand(final QuaririaVehicleCommand vehicleCommand, final QuaririaSendVehicleCommandListener listener) {
        VehicleCommandSender.getInstance().sendCommand(vehicleCommand, new QuaririaSendVehicleCommandListener() {
            @Override
            public void onSendVehicleCommand(final QuaririaVehicleCommandResponse response, final int resultCode) {
                // Analytics is reported for every result before the listener runs: the ECU id, the
                // command bytes as hex, the success flag and the raw code as text. The flag is "1"
                // only when resultCode is 0, so code 5 reports "0" and "5".
                AnalyticsReporter2.getInstance().reportSendResult(vehicleCommand.getEcuId(), ByteTools.hexBytes2String(vehicleCommand.getValue()),
                        resultCode == 0 ? "1" : "0", String.valueOf(resultCode));
                if (QuaririaSdkConfig.getInstance().isDispatchedOnMainQueue()) {
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSendVehicleCommand(response, resultCode);
                        }
                    });
                } else {
                    listener.onSendVehicleCommand(response, resultCode);
                }
            }
        });
    }

    /**
     * Connectors are cleared before init is reset, so nothing stays registered once the SDK state
     * is reset.
     */
    public synchronized void logout() {
        VehicleConnectManager.getInstance().clear();
        InitBusiness.getInstance().resetSecureInit();
    }


}
