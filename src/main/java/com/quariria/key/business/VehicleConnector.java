/*
 * Drives one vehicle's key connection from request to ready state, and handles disconnects and
 * automatic retries. connectVehicle or autoConnect validate the property and take the connecting
 * flag. A chain of callback fields then runs in order: local key check, BLE scan and broadcast,
 * authentication, connection id, calibration, personal profile, and sending keys to delete, with
 * DeleteKeysCallback finally calling onVehicleConnected. Flags are mostly read and written on the
 * instance VehicleConnectManager returns for the vehicle id, which need not be this object.
 * Failures go through onConnectFailed and link drops through onVehicleDisconnected, and both may
 * start autoConnect while AliveCounter still allows retries.
 */
package com.quariria.key.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.google.gson.GsonBuilder;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.alive.AliveCounter;
import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.BleStateHolder;
import com.quariria.key.ble.bean.VehicleErrorCode;
import com.quariria.key.ble.broadcast.BleBroadcastController;
import com.quariria.key.ble.broadcast.BroadcastStateListener;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.scan.BleScanner;
import com.quariria.key.business.auth.AesAuthHelper;
import com.quariria.key.business.auth.BusinessPool;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.calibration2.CalibrationCallback;
import com.quariria.key.business.calibration2.CalibrationHelper;
import com.quariria.key.business.command.CommandConfig;
import com.quariria.key.business.connect.AwayCarAlarm;
import com.quariria.key.business.connect.BatteryChangeBusiness;
import com.quariria.key.business.connect.ConnectionIdBusiness;
import com.quariria.key.business.connect.TimeLog;
import com.quariria.key.business.connect.VehicleCache;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.business.keyops.KeyOperationCallback;
import com.quariria.key.business.keyops.VehicleInfoParser;
import com.quariria.key.business.personal.PersonalProfileManager;
import com.quariria.key.business.rtc.RtcManager;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.callback.QuaririaSetProfileListener;
import com.quariria.key.components.dependence.ble.client.BleClientManager;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.data.analytics.AnalyticsReporter;
import com.quariria.key.components.dependence.data.model.VehicleModelStore;
import com.quariria.key.components.implementation.http.enums.NotificationOperationType;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.compat.stone.business.ble.callback.EmptyCallback;
import com.quariria.key.compat.stone.business.connect.check.CalibrationRequestBuilder;
import com.quariria.key.config.ConfigJsonManager;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;
import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.security.CheckCallback;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.ConnectionListenerHolder;
import com.quariria.key.multi.MultiConnectManger;
import com.quariria.key.registry.BleConnectionRegistry;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.DKString;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.MainHandler;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.QuaririaDeviceUtils;
import com.reflect.loader.ReflectiveLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
* Vehicle connector. Manages ble, authentication, message receiving for individual vehicle.
*/
public final class VehicleConnector {

    /**
     * Prefix of the SPHelper key holding a vehicle's saved property JSON. The vehicle id is
     * appended, so each vehicle has its own entry.
     */
    private static final String FLAG = "last_connect_confit_flat";

    private boolean connected = false;
    private boolean connecting = false;
    private boolean forceDisconnect = false;
    private boolean appearedInCar = false;
    private boolean igOn = false;

    /**
     * Set true by autoConnect and false by connectVehicle on the managed instance. onConnectFailed
     * reads it to decide whether the listener hears of a failure at once, and
     * onVehicleDisconnected spends a retry only while it is true.
     */
    private final AtomicBoolean autoReconnecting = new AtomicBoolean(false);
    private boolean bleOtaMode;

    private long connectTimestamp;

    private String vehicleId;
    private String keyId;
    private QuaririaVehicleProperty vehicleProperty;
    /**
     * Start time of the last attempt that took the connecting flag; connectInternal treats a flag
     * older than 30 seconds as stale. It starts at construction time, so a new connector is not
     * stale at first.
     */
    private long lastConnectTime = System.currentTimeMillis();
    /**
     * When true, neither onConnectFailed nor onVehicleDisconnected starts autoConnect.
     */
    private boolean reconnectDisabled;

    /**
     * Sends the BLE broadcast once scanning starts; RandomDataCallback reaches it through
     * getBleController.
     */
    final BleBroadcastController bleController = new BleBroadcastController();

    public VehicleConnector() {
        // RTC 校准回调（创建后未注册）
        new RtcManager.RtcCallback() {
            @Override public void onSuccess(String vehicleId) {
                LogUtils.i("VehicleConnector",
                        "RTC  RTC  RTC  RTC  RTC校准成功-----------------");
                AesAuthHelper helper =
                        (AesAuthHelper) BusinessPool.getInstance().get(getVehicleId());
                helper.reauthenticate(
                        BleConnectionManager.getConnectionMap().getConnectDevice(vehicleId),
                        getVehicleId(), authListener);
            }

            @Override public void onError(QuaririaException e) {
                LogUtils.i("VehicleConnector",
                        "RTC  RTC  RTC  RTC  RTC校准失败：" + e.getErrorMsg());
                if (reconnectTimer == null) {
                    BleConnectionManager.getConnectionMap().get(vehicleId)
                            .disconnect();
                    reconnectTimer = new TimeoutThread();
                    reconnectTimer.setCallback(new ConnectRetryCallback(VehicleConnector.this, e));
                    reconnectTimer.start();
                }
            }
        };
    }

    public void setReconnectDisabled(boolean reconnectDisabled) {
        this.reconnectDisabled = reconnectDisabled;
    }

    public boolean isForceDisconnect() {
        return forceDisconnect;
    }

    public void setAppearedInCar(boolean appearedInCar) {
        this.appearedInCar = appearedInCar;
    }

    /**
     * @return true if vehicle in IG_ON state.
     */
    public boolean isIgOn() {
        return igOn;
    }

    public void setIgOn(boolean igOn) {
        this.igOn = igOn;
    }

    /**
     * Writes connected on this object directly, bypassing the managed instance used by most other
     * paths.
     */
    public void setBleReady(boolean ready) {
        this.connected = ready;
    }

    /**
     * Sets whether the current {@link VehicleConnector} is forced to disconnect.
     */
    public void setForceDisconnect(boolean forceDisconnect) {
        LogUtils.i("VehicleConnector", "setForceDisconnect:" + forceDisconnect);
        this.forceDisconnect = forceDisconnect;
    }

    /**
     * check this connector whether connected with vehicle.
     *
     * @return true if this connector connected with vehicle, otherwise false.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * set this connector into ota mode, or not.
     *
     * @param bleOtaMode true or false.
     */
    public void setBleOtaMode(boolean bleOtaMode) {
        this.bleOtaMode = bleOtaMode;
    }

    /**
     * check this connector into ota mode, or not.
     *
     * @return true if into ota mode, otherwise false.
     */
    public boolean isBleOtaMode() {
        return bleOtaMode;
    }

    /**
     * Check the connector is connecting.
     *
     * @return true if connecting, other wise, false
     */
    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Clear the {@link VehicleConnector#connecting} field to indicate some
     * operations interrupted the connecting state.
     */
    public void clearConnecting(boolean busy) {
        connecting = false;
    }

    /**
     * Check if auto reconnecting.
     *
     * @return true if the current connection is an auto reconnect.
     */
    public boolean isAutoReconnecting() {
        return autoReconnecting.get();
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * get vehicle property for specified vehicle id.
     *
     * @param vehicleId the vehicle id.
     * @return vehicle property.
     */
    public QuaririaVehicleProperty loadVehicleProperty(String vehicleId) {
        // The saved JSON is read only when nothing is held yet and the id is non-empty. Once a
        // property is held, it is returned as is, whatever vehicleId is passed.
        if (vehicleProperty == null && com.quariria.key.util.TextUtils.isNotEmpty(vehicleId)) {
            String savedJson = SPHelper.getIns(ApplicationUtils.getCurApplication())
                    .getValue(FLAG + vehicleId);
            if (com.quariria.key.util.TextUtils.isNotEmpty(savedJson)) {
                vehicleProperty =
                        new GsonBuilder().disableHtmlEscaping().create().fromJson(
                                savedJson, QuaririaVehicleProperty.class);
            }
        }
        // Falls back to an empty property, so callers never get null and must use isValid to
        // detect a missing configuration.
        if (vehicleProperty == null) {
            vehicleProperty = new QuaririaVehicleProperty();
        }
        return vehicleProperty;
    }

    public BleBroadcastController getBleController() {
        return bleController;
    }

    /**
     * login the specified vehicle.
     *
     * @param vehicleProperty the vehicle property.
     * @return 0 means success.
     */
    public int connectVehicle(QuaririaVehicleProperty vehicleProperty) {
        // Resets the managed instance for a manual connect. autoReconnecting false makes
        // onConnectFailed report failures at once, and forceDisconnect false lets later
        // autoConnect calls run. checkStatus true also makes connectInternal query the key state
        // online.
        this.vehicleProperty = vehicleProperty;
        VehicleConnectManager.getInstance()
                .get(vehicleProperty.getVehicleId())
                .setVehicleId(vehicleProperty.getVehicleId());
        AnalyticsReporter.getInstance();
        VehicleConnector connector = VehicleConnectManager.getInstance()
                .get(vehicleProperty.getVehicleId());
        LogUtils.i("VehicleConnector", "设置是否为自动重连：" + false);
        connector.autoReconnecting.set(false);
        VehicleConnectManager.getInstance()
                .get(vehicleProperty.getVehicleId())
                .setForceDisconnect(false);
        return connectInternal(vehicleProperty, true);
    }

    /**
     * auto connect for vehicle.
     */
    public void autoConnect(QuaririaVehicleProperty vehicleProperty) {

        LogUtils.d("VehicleConnector",
                "autoConnectVehicle : " + DKString.captchaString(vehicleProperty.getVehicleId()));
        LogUtils.d("VehicleConnector",
                "autoConnectVehicle  and isBleOtaMode == " + bleOtaMode);
        // Returns at once while this connector is connecting or in OTA mode, so a
        // callback-triggered retry does not start during an attempt.
        if (connecting || bleOtaMode) {
            return;
        }

        // When AliveCounter has no retries left, or the managed instance was force-disconnected,
        // the alive service is told of a manual disconnect and no attempt is made.
        if (AliveCounter.getInstance().getRemainingReconnects(vehicleProperty.getVehicleId())
                <= 0) {
            LogUtils.d("VehicleConnector",
                    "自动重连时发现次数已用完，不再重连");
            Context context = InitBusiness.getContext();
            if (context == null) {
                context = ContextCache.getInstance().getContext();
            }

            AliveServiceNotifier.notifyManualDisconnect(context, vehicleProperty.getVehicleId());

            return;
        }

        if (VehicleConnectManager.getInstance()
                .get(vehicleProperty.getVehicleId())
                .isForceDisconnect()) {
            LogUtils.d("VehicleConnector",
                    "调用过断开连接接口，之前发起的自动重连不再执行。");

            Context context = InitBusiness.getContext();
            if (context == null) {
                context = ContextCache.getInstance().getContext();
            }

            AliveServiceNotifier.notifyManualDisconnect(context, vehicleProperty.getVehicleId());

            return;
        }
        // Unlike connectVehicle, passes checkStatus false, so no online key-state query starts
        // here, and the returned code is dropped.
        this.vehicleProperty = vehicleProperty;
        VehicleConnector connector = VehicleConnectManager.getInstance()
                .get(vehicleProperty.getVehicleId());
        LogUtils.i("VehicleConnector", "设置是否为自动重连：" + true);
        connector.autoReconnecting.set(true);
        connectInternal(vehicleProperty, false);
    }

    /**
     * Returns 0 when the attempt was started or the vehicle is already connected. It returns 3000
     * for an invalid property, 1 when calibration request validation fails, and 3001 while another
     * attempt holds the connecting flag. Any throwable, including checked ones from reflection, is
     * rethrown unchanged through sneakyThrow.
     */
    private int connectInternal(QuaririaVehicleProperty vehicleProperty, boolean checkStatus) {
        try {
            if (vehicleProperty == null || !vehicleProperty.isValid()) {
                LogUtils.e("VehicleConnector", "车辆信息不全，无法连接");
                QuaririaException exception = new QuaririaException(3000,
                        "目标车辆属性配置错误，无法连接");
                // Failures before the connecting flag is taken still go through onConnectFailed,
                // so they can notify the listener and schedule autoConnect too.
                onConnectFailed(exception);
                return 3000;
            }

            String vehicleId = vehicleProperty.getVehicleId();
            // A calibration request built with defaults for this vehicle is validated against the
            // context; a non-null exception aborts the attempt.
            QuaririaException paramsError =
                    new CalibrationRequestBuilder().getRequest()
                            .setVehicleId(vehicleId).withDefaults().build()
                            .validate(InitBusiness.getContext());
            if (paramsError != null) {
                onConnectFailed(paramsError);
                return 1;
            }

            connectTimestamp = System.currentTimeMillis();
            LogUtils.d("VehicleConnector",
                    "开始连接车辆: ", vehicleProperty.getDescription());
            // The model config and stored model are updated before the duplicate and in-progress
            // checks, so they change even when this call is then rejected.
            ConfigJsonManager.updateConfig(vehicleProperty.getVehicleModel());
            VehicleModelStore.saveModel(vehicleProperty.getVehicleId(),
                    vehicleProperty.getVehicleModel());

            AliveServiceNotifier.notifyConnectStart(InitBusiness.getContext(),
                    vehicleId);

            // 防止业务层多次调用连接
            if (VehicleConnectManager.getInstance().get(vehicleId)
                    .isConnected()) {
                LogUtils.e("VehicleConnector",
                        "车辆已经连接，又调用连接");
                // A repeat connect on a linked vehicle replays success with afterAuth false, so
                // the listener gets onConnectVehicleSuccess rather than a power-safe callback.
                onVehicleConnected(false);
                return 0;
            }

            // Example: if lastConnectTime is 40000 ms old, the flag is cleared and the new attempt
            // goes on. If it is 10000 ms old and still connecting, 3001 is returned.
            if (System.currentTimeMillis()
                    - VehicleConnectManager.getInstance().get(vehicleId)
                    .lastConnectTime
                    > 30000L) {
                VehicleConnectManager.getInstance().get(vehicleId)
                        .clearConnecting(false);
                LogUtils.d("VehicleConnector",
                        "一次连接超过了30s，则认为已脱离控制，强制还原状态。");
            }
            // 正在连接中，请等待
            if (VehicleConnectManager.getInstance().get(vehicleId)
                    .isConnecting()) {
                LogUtils.e("VehicleConnector",
                        "正在连接中，请等待..." + vehicleId);
                return 3001;
            }
            // Takes the connecting flag and clears ignition, in-car and force-disconnect state on
            // the managed instance before any asynchronous step. The checks above then reject
            // overlapping calls until onConnectFailed, onVehicleConnected or onVehicleDisconnected
            // clears the flag.
            VehicleConnectManager.getInstance().get(vehicleId)
                    .lastConnectTime = System.currentTimeMillis();
            VehicleConnectManager.getInstance().get(vehicleId).setIgOn(false);
            VehicleConnectManager.getInstance().get(vehicleId)
                    .setAppearedInCar(false);
            VehicleConnectManager.getInstance().get(vehicleId)
                    .connecting = true;
            VehicleConnectManager.getInstance().get(vehicleId)
                    .setForceDisconnect(false);
            // Persists this vehicle id as the current one in SPHelper.
            SPHelper.getIns(InitBusiness.getContext()).setVehicleId(vehicleId);

            // 反射加载类并调用其 O00000o 方法
            Object checker;
            // Loads a class through ReflectiveLoader with arguments computed at run time and
            // builds it with its no-argument constructor. A wrapped cause is rethrown in place of
            // the reflection exception.
            try {
                char c = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                checker = ((Class) ReflectiveLoader.loadClass(c,
                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1114,
                        26 - TextUtils.indexOf("", '0', 0))).getDeclaredConstructor(null)
                        .newInstance(null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }

            Context context = InitBusiness.getContext();
            if (context == null) {
                context = ContextCache.getInstance().getContext();
            }

            // Invokes O00000o on that instance with the context and a null listener. As above, the
            // underlying cause replaces the reflection wrapper, and the outer catch rethrows it.
            try {
                Object[] args = new Object[2];
                args[1] = null;
                args[0] = context;
                ((Class) ReflectiveLoader.loadClass(
                        (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
                        1115 - (ViewConfiguration.getTapTimeout() >> 16),
                        TextUtils.lastIndexOf("", '0') + 28))
                        .getMethod("O00000o", Context.class, CheckCallback.CheckListener.class)
                        .invoke(checker, args);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }

            // Starts the asynchronous chain, with connectListener receiving the local key result.
            // The online key-state query runs only for manual connects, uses the keyId and
            // vehicleId held on this object, and reports to KeyStatusCallback.
            VehicleInfoParser.checkLocalKey(vehicleProperty, connectListener);
            if (checkStatus) {
                String keyId = this.keyId;
                String vehicleId2 = this.vehicleId;
                VehicleInfoParser.queryKeyState(keyId, vehicleId2,
                        new KeyStatusCallback(this, vehicleId2, keyId));
            }
            return 0;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 结果解析-获取数据KeyId
     */
    private final KeyOperationCallback connectListener = new KeyOperationCallback() {
        // Stores the returned key id in memory and in SPHelper, then prepares the BLE scan. Each
        // stage's duration is measured from connectTimestamp, which is reset after each logged
        // stage.
        @Override
        public void reportResult(boolean success, String keyInfoId, QuaririaException exception) {
            if (!success) {
                onConnectFailed(exception);
                return;
            }

            setKeyId(keyInfoId);
            SPHelper.getIns(ApplicationUtils.getCurApplication())
                    .setKeyId(keyInfoId);

            LogUtils.i("connectTime",
                    "开始连接到检查本地钥匙耗时："
                            + (System.currentTimeMillis() - connectTimestamp));
            connectTimestamp = System.currentTimeMillis();

            QuaririaVehicleProperty vehicleProperty = loadVehicleProperty(getVehicleId());
            // loadVehicleProperty never returns null, so isValid is what rejects a missing or
            // partial saved configuration here.
            if (vehicleProperty == null || !vehicleProperty.isValid()) {
                LogUtils.e("VehicleConnector", "车辆信息不全，无法连接");
                exception = new QuaririaException(3000,
                        "目标车辆属性配置错误，无法连接");
                onConnectFailed(exception);
                return;
            }

            String vehicleId = vehicleProperty.getVehicleId();
            // Each attempt gives the vehicle's BLE connection a fresh UUID.
            BleConnectionManager.getConnectionMap().get(vehicleId)
                    .setUuid(QuaririaDeviceUtils.generateUUID());
            BleConnectionManager.getConnectionMap().get(vehicleId);
            Context context = ContextCache.getInstance().getContext();
            LogUtils.d("BleBizConnector", "bleInit()");
            BleScanner.getInstance().init(context);
            BleClientManager.getInstance().init(context.getApplicationContext());
            BleClientManager.getInstance().setOperateTimeout(1000L);
            BleConnectionRegistry.getInstance().get(vehicleId)
                    .resetVehicleState(vehicleId);
            // bleListener must be attached before startScanBle, since the scan's start, link
            // result and drop are all reported through it.
            BleConnectionManager.getConnectionMap().get(vehicleId)
                    .setConnectCallback(bleListener);
            BleConnectionManager.getConnectionMap().get(vehicleId)
                    .startScanBle(vehicleProperty, true);
        }
    };

    /**
     * bleConnectCallback.
     */
    private final EmptyCallback bleListener = new EmptyCallback() {
        @Override
        public void onStart() {
            // Location type 4 first verifies random data through MultiConnectManger, and
            // RandomDataCallback then starts the broadcast. Every other type broadcasts at once.
            // Both paths report to BroadcastCallback.
            if (vehicleProperty.getConnectConfig().getBleLocationType() == 4) {
                MultiConnectManger.getInstance().get(vehicleId)
                        .verifyRandomData(vehicleId, new RandomDataCallback(VehicleConnector.this));
            } else {
                bleController.startBroadcast(vehicleId, broadcastListener);
            }
        }

        @Override
        public void onFailure(BleDevice bleDevice, String vehicleId) {
            // Called with the device the scan reached. An empty vehicle id on this object is
            // filled from the callback before the attempt continues.
            if (TextUtils.isEmpty(getVehicleId())) {
                setVehicleId(vehicleId);
            }
            if (BleConnectionManager.getConnectionMap().getConnectDevice(vehicleId) == null) {
                LogUtils.d("VehicleConnector",
                        "getConnectDevice() == null ");
            }
            LogUtils.i("connectTime",
                    "搜索、连接、配对耗时："
                            + (System.currentTimeMillis() - connectTimestamp));
            connectTimestamp = System.currentTimeMillis();
            // A device whose name contains OTA is reported through onFailToConnectVehicle with
            // 7000 and clears connecting instead of authenticating. Any other device goes on to
            // startAuthentication.
            if (bleDevice != null
                    && com.quariria.key.util.TextUtils.isNotEmpty(bleDevice.getDeviceName())
                    && bleDevice.getDeviceName().contains("OTA")) {
                Log.i("VehicleConnector", "OTA 物理层连接成功，直接回调外部");
                ConnectionListenerHolder.getInstance().getListener()
                        .onFailToConnectVehicle(getVehicleId(), 7000);
                VehicleConnectManager.getInstance().get(getVehicleId())
                        .clearConnecting(false);
            } else {
                LogUtils.i("VehicleConnector",
                        "Gatt连接成功，等待AuthCode:" + vehicleId + "\n"
                                + "getVehicleId() == " + getVehicleId());
                startAuthentication();
            }
        }

        // Handles a link drop. Only a drop with isActive false runs onVehicleDisconnected here,
        // since disconnectVehicle calls it itself for active ones. Any pending retry timer is
        // woken and the shared BLE connect state is cleared either way.
        @Override
        public void onResult(String vehicleId, boolean isActive, int gattStatus) {
            LogUtils.d("VehicleConnector",
                    "onBleDisconnect(), isActive:" + isActive + ", gattStatus:" + gattStatus
                            + ", vehicleId:" + vehicleId + ", getVehicleId:" + getVehicleId());
            if (TextUtils.isEmpty(getVehicleId())) {
                setVehicleId(vehicleId);
            }
            if (!isActive) {
                onVehicleDisconnected(false, gattStatus);
            }
            if (reconnectTimer != null) {
                reconnectTimer.wake();
            }
            BleStateHolder.getInstance().clearConnectState();
        }

        // Every error code from the BLE layer is wrapped and sent to onConnectFailed, which may
        // retry.
        @Override
        public void onProgress(int errorCode) {
            LogUtils.d("VehicleConnector",
                    "onBleConnectFail(),errorCode:" + errorCode);
            onConnectFailed(new QuaririaException(errorCode));
        }
    };

    final BroadcastStateListener broadcastListener = new BroadcastCallback();

    /**
     * Pending retry after an authentication error; non-null means one is already scheduled, so a
     * second error does not start another. ConnectRetryCallback clears it before calling
     * onConnectFailed.
     */
    TimeoutThread reconnectTimer;

    private final ConnectionIdBusiness.ErrorCallback connectionIdListener =
            new ConnectionIdBusiness.ErrorCallback() {
                @Override
                public void onError(int errorCode) {
                    // Only the two listed vehicle error codes end the attempt: the link is dropped
                    // and 4007 goes to onConnectFailed. Every other code moves on to calibration
                    // with this vehicle's property.
                    if (errorCode == VehicleErrorCode.CONNECTION_ID_OUT_OF_LIMIT
                            || errorCode == VehicleErrorCode.FAIL_GET_CONNECTION) {
                        LogUtils.i("VehicleConnector",
                                "获取connectionId时车端返回了错误码：" + errorCode
                                        + ",断开连接----");
                        disconnectVehicle(getVehicleId());
                        QuaririaException exception = new QuaririaException();
                        exception.setErrorCode(4007);
                        exception.setErrorMsg("Get connect Id fail");
                        onConnectFailed(exception);
                    } else {
                        LogUtils.i("VehicleConnector",
                                "-------------获取connectionId成功-----------------"
                                        + "\n isConnected == " + isConnected());

                        CalibrationHelper calibrationHelper = new CalibrationHelper();

                        calibrationHelper.calibrate(loadVehicleProperty(getVehicleId()),
                                calibrationListener);
                    }
                }
            };

    private final CalibrationCallback calibrationListener = new CalibrationCallback() {
        @Override
        public void onResult(int code) {
            // The next step runs whatever the code, so a failed calibration still leads to the
            // profile, key-deletion and connected steps.
            if (code == 0) {
                TimeLog.logLapAndTotal("标定数据下发成功");
            } else {
                LogUtils.d("VehicleConnector",
                        "标定数据下发失败:" + code);
            }
            // 标定失败后，继续下发个性化设置
            PersonalProfileManager.getInstance().sendPersonalizedInfo2(getVehicleId(),
                    profileListener);
        }
    };

    /**
     * 个性化设置回调
     */
    private final QuaririaSetProfileListener profileListener = new QuaririaSetProfileListener() {
        @Override
        public void onSetProfile(String vehicleId, int code) {
            // The profile result is likewise only logged: keys to delete are sent either way, and
            // deleteKeysListener completes the connection.
            if (code == 0) {
                LogUtils.d("VehicleConnector", "个性化设置成功");
                TimeLog.logLap("开始上传登录信息");
            } else {
                LogUtils.d("VehicleConnector",
                        "个性化设置失败:" + code);
            }

            VehicleInfoParser.sendInvalidKeysToVehicle(getVehicleId(),
                    BleConnectionManager.getConnectionMap().getConnectDevice(vehicleId),
                    deleteKeysListener);
        }
    };

    /**
     * Final step of the chain; DeleteKeysCallback calls onVehicleConnected(true) whatever code the
     * vehicle returns.
     */
    KeyOperationCallback deleteKeysListener = new DeleteKeysCallback(this);

    /**
     * 身份认证
     */
    public void startAuthentication() {
        // With a known key id, keys to delete are fetched (the result is ignored by
        // NoopKeyCallback) and the key state is queried online. Both run alongside authentication,
        // which starts even without a key id.
        if (com.quariria.key.util.TextUtils.isNotEmpty(keyId)) {
            String keyInfoId = keyId;
            String deviceId = vehicleId;
            LogUtils.d("VehicleConnector",
                    "开始获取需要删除的钥匙:" + deviceId);
            VehicleInfoParser.requestKeysToDelete(deviceId, keyInfoId,
                    new NoopKeyCallback());
            String keyInfoId2 = keyId;
            String deviceId2 = vehicleId;
            VehicleInfoParser.queryKeyState(keyInfoId2, deviceId2,
                    new KeyStatusCallback(this, deviceId2, keyInfoId2));
        }
        AnalyticsReporter.getInstance().flush();
        TimeLog.logLap("开始身份认证");
        // BusinessPool must hold an AesAuthHelper for this vehicle id before this runs.
        AesAuthHelper authHelper =
                (AesAuthHelper) BusinessPool.getInstance().get(vehicleId);
        authHelper.authenticate(
                BleConnectionManager.getConnectionMap().getConnectDevice(vehicleId),
                vehicleId, authListener);
    }

    /**
     * 身份认证回调
     */
    AesAuthHelper.AuthCallback authListener = new AesAuthHelper.AuthCallback() {
        // Reads the stored key for this vehicle only when QuaririaSecureKeyManager reports
        // initialization status 0. If a key id is found, an INSTALLINVEHICLE notification is
        // pushed with no listener. The connection-id request then drives connectionIdListener.
        @Override
        public void onSuccess(String address) {
            LogUtils.i("connectTime",
                    "身份认证耗时："
                            + (System.currentTimeMillis() - connectTimestamp));

            // Throughout this class, KeyStorage.prepare is called before each load or remove.
            KeyStorage.prepare();

            String vehicleId = getVehicleId();
            VehicleConnector connector = VehicleConnectManager
                    .getInstance().get(vehicleId);
            QuaririaVehicleProperty property = connector.loadVehicleProperty(vehicleId);
            String keyId = "";

            if (property == null) {

                byte[] keyBytes = null;
                QuaririaSecureKey key = null;

                if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
                    keyBytes = KeyStorage.loadKeyBytes(vehicleId);
                    if (keyBytes != null) {
                        key = DataConversionCenter.parseDataToQuaririaSecureKey(keyBytes);
                    }
                }
                if (key != null) {
                    keyId = key.getKeyId();
                }
            } else {
                String newDeviceId = property.getVehicleId();

                if (!TextUtils.isEmpty(newDeviceId)) {
                    byte[] keyBytes = null;

                    QuaririaSecureKey key = null;
                    if (QuaririaSecureKeyManager.getInstance().getInitializationStatus() == 0) {
                        keyBytes = KeyStorage.loadKeyBytes(newDeviceId);
                        if (keyBytes != null) {
                            key = DataConversionCenter.parseDataToQuaririaSecureKey(keyBytes);
                        }
                    }

                    if (key != null) {
                        keyId = key.getKeyId();
                    }
                }
            }
            // An empty key id, for example when no key bytes are stored, skips the notification
            // but not the connection-id request.
            if (!TextUtils.isEmpty(keyId)) {
                List<String> list = new ArrayList<>();
                list.add(keyId);
                SecureKeyService.pushKeyState(getVehicleId(), list,
                        NotificationOperationType.INSTALLINVEHICLE,
                        "success", null);
            }
            connectTimestamp = System.currentTimeMillis();
            LogUtils.i("VehicleConnector",
                    "----------- 开始请求数据ConnectionId --------------");
            ConnectionIdBusiness.getInstance()
                    .requestConnectionId(getVehicleId(),
                            BleConnectionManager.getConnectionMap().getConnectDevice(address),
                            connectionIdListener);
        }

        // An authentication error removes the locally stored key and drops the BLE link. The error
        // is then handed to ConnectRetryCallback, which reports it through onConnectFailed when
        // the timer fires.
        @Override
        public void onError(int errorCode) {
            LogUtils.i("VehicleConnector",
                    "认证失败，错误码：" + errorCode);
            KeyStorage.prepare();
            KeyStorage.removeKey(getVehicleId());
            QuaririaException error = new QuaririaException(errorCode);

            if (reconnectTimer == null) {
                BleConnectionManager.getConnectionMap().get(vehicleId)
                        .disconnect();
                reconnectTimer = new TimeoutThread();
                reconnectTimer.setCallback(new ConnectRetryCallback(VehicleConnector.this, error));
                reconnectTimer.start();
            }
        }
    };

    /**
     * Vehicle status data received.
     *
     * @param vehicleId vehicle id
     * @param data vehicle data
     */
    public void onVehicleDataReceived(String vehicleId, byte[] data) {
        // Data for another vehicle is dropped; a null id is not filtered. Data arriving before the
        // connection finishes is still cached, and that case is only logged.
        if (vehicleId != null && !vehicleId.equals(this.vehicleId)) {
            return;
        }

        if (!VehicleConnectManager.getInstance().get(vehicleId).connected) {
            LogUtils.d("VehicleConnector",
                    "未完成所有数据交互时收到了车辆数据上报。");
        }

        VehicleCache.getInstance().putStatus(vehicleId, data);

        // Listener calls run on the main thread, and only when vehicle status reporting is
        // enabled. The cache above is updated either way.
        if (SDKConfigManager.isEnableVehicleStatus()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ConnectionListenerHolder.getInstance().getListener()
                            .onReceiveVehicleStatusData(vehicleId, data);

                    // Byte 14 decides appearedInCar: 1 sets it and any other value clears it. A
                    // 15-byte array is the shortest that has that index, so shorter data leaves
                    // the flag unchanged.
                    if (data != null && data.length >= 15) {
                        byte inCarState = data[14];
                        setAppearedInCar(inCarState == 1);
                    }

                    // With a valid regulation, the bytes are converted to a map that goes to the
                    // listener and to AwayCarAlarm.updateIgnitionState. Otherwise the listener
                    // gets an empty map, so onReceiveVehicleInfo is called for every report.
                    if (VehicleInfoRegulation.get().getRegulation() != null
                            && VehicleInfoRegulation.get().getRegulation().isValid()) {
                        HashMap<String, Object> dataMap =
                                VehicleInfoConvertor.convert(data,
                                        VehicleInfoRegulation.get().getRegulation());
                        ConnectionListenerHolder.getInstance().getListener()
                                .onReceiveVehicleInfo(vehicleId, dataMap);
                        new AwayCarAlarm().updateIgnitionState(vehicleId, dataMap);
                    } else {
                        HashMap<String, Object> dataMap = new HashMap<>();
                        ConnectionListenerHolder.getInstance().getListener()
                                .onReceiveVehicleInfo(vehicleId, dataMap);
                    }
                }
            });
        }
    }

    /**
     * re-AES auth.
     *
     * @param vehicleId the vehicle id.
     */
    public void reauthenticate(String vehicleId) {
        // Only a connected link is re-authenticated: it is marked connecting, the listener gets
        // onEnterPowerSafeMode with false, and the chain from startAuthentication runs again up to
        // onVehicleConnected. The busy flag is cleared in every case.
        this.vehicleId = vehicleId;
        LogUtils.i("VehicleConnector",
                "重新认证时，连接状态 ："
                        + connected);

        if (connected) {
            connected = false;
            connecting = true;
            ConnectionListenerHolder.getInstance().getListener()
                    .onEnterPowerSafeMode(getVehicleId(), false);
            startAuthentication();
        }
        BleConnectionManager.getConnectionMap().get(this.vehicleId)
                .setBusy(false);
    }

    public static void resetConnectionState(String vehicleId) {
        LogUtils.d("VehicleConnector",
                "清空连接状态：" + vehicleId);
        // Clears both flags on the managed instance, and an empty id is ignored. Being static, it
        // needs no connector in hand.
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        VehicleConnectManager.getInstance().get(vehicleId)
                .connecting = false;
        VehicleConnectManager.getInstance().get(vehicleId)
                .connected = false;
    }

    /**
     * 断开连接
     */

    public int disconnectVehicle(String vehicleId) {
        // Returns 1 for an empty id and 0 otherwise. The link is torn down and
        // onVehicleDisconnected runs with isActive true, so no retry is spent or started. The
        // status passed is 7000 for an OTA-named device and 4009 otherwise.
        if (TextUtils.isEmpty(vehicleId)) {
            return 1;
        }
        VehicleConnectManager.getInstance().get(vehicleId)
                .setVehicleId(vehicleId);
        AnalyticsReporter.getInstance()
                .reportEvent("001008003", vehicleId, true);
        VehicleConnectManager.getInstance().get(this.vehicleId)
                .setForceDisconnect(true);
        resetConnectionState(this.vehicleId);
        LogUtils.d("VehicleConnector", "主动断开车辆",
                DKString.captchaString(vehicleId) + Log.getStackTraceString(new Throwable()));
        if (!InitBusiness.isSecureInitialized()) {
            LogUtils.e("VehicleConnector",
                    "准备断开连接时，检测到未安全初始化。");
        }

        AliveServiceNotifier.notifyManualDisconnect(InitBusiness.getContext(), vehicleId);

        BleConnectionManager.getConnectionMap().get(vehicleId).disconnect();
        if (BleConnectionManager.getConnectionMap().getConnectDevice(vehicleId) != null
                && BleConnectionManager.getConnectionMap().getConnectDevice(vehicleId)
                .getDeviceName() != null
                && BleConnectionManager.getConnectionMap().getConnectDevice(vehicleId)
                .getDeviceName().startsWith("OTA")) {
            onVehicleDisconnected(true, 7000);
            return 0;
        }

        onVehicleDisconnected(true, 4009);
        return 0;
    }

    /**
     * Clears the flags on this object and empties the vehicle's send queue. An empty id is
     * replaced by a fixed text before the managed-instance and registry lookups.
     */
    void onConnectFailed(QuaririaException exception) {
        String vehicleId = this.vehicleId;
        if (TextUtils.isEmpty(vehicleId)) {
            vehicleId = "unknown vehicleId";
        }
        connecting = false;
        connected = false;
        LogUtils.d("VehicleConnector",
                "连接失败，回调外部: " + exception.toString());
        LogUtils.d("VehicleConnector",
                "当次连接是否是自动重连: " + VehicleConnectManager.getInstance()
                        .get(vehicleId)
                        .autoReconnecting.get());
        BleConnectionRegistry.getInstance().get(vehicleId)
                .getSendQueue().clear();

        // A manual connect tells the listener right away; an auto reconnect reports only below,
        // once retries stop.
        if (!VehicleConnectManager.getInstance().get(vehicleId)
                .autoReconnecting.get()) {
            LogUtils.d("VehicleConnector",
                    "当次连接为主动连接，连接失败时通知上层业务:"
                            + exception.getErrorCode());
            ConnectionListenerHolder.getInstance().getListener()
                    .onFailToConnectVehicle(vehicleId, exception.getErrorCode());
        }

        AliveCounter.getInstance().setAliveState(vehicleId, false);
        LogUtils.i("VehicleConnector",
                "满足重连错误码：" + exception.getErrorCode());
        // No retry when the error is not reconnectable, retries are disabled or none are left.
        // Trace: an auto reconnect failing with 2 retries left but a non-reconnectable code
        // reports that code, while with 0 left it reports 5005. The alive service hears of a
        // manual disconnect unless the code is 4001.
        if (!AliveCounter.isReconnectableError(exception) || reconnectDisabled
                || AliveCounter.getInstance().getRemainingReconnects(vehicleId) <= 0) {
            LogUtils.d("VehicleConnector",
                    "自动重连条件不满足，不发起重连并回调外部");

            if (VehicleConnectManager.getInstance()
                    .get(vehicleId)
                    .isAutoReconnecting()) {

                if (AliveCounter.getInstance().getRemainingReconnects(vehicleId) > 0) {
                    ConnectionListenerHolder.getInstance().getListener()
                            .onFailToConnectVehicle(vehicleId, exception.getErrorCode());
                } else {
                    ConnectionListenerHolder.getInstance().getListener()
                            .onFailToConnectVehicle(vehicleId, 5005);
                }
            }
            if (exception.getErrorCode() != 4001) {

                Context context = InitBusiness.getContext();
                if (context == null) {
                    context = ContextCache.getInstance().getContext();
                }

                AliveServiceNotifier.notifyManualDisconnect(context, vehicleId);
            }
        } else {
            LogUtils.i("VehicleConnector",
                    "满足重连错误码");
            Context context = InitBusiness.getContext();
            if (context == null) {
                context = ContextCache.getInstance().getContext();
            }
            // Otherwise the alive service is told of the failure and autoConnect retries with the
            // saved property. connecting was cleared above, so autoConnect's guard lets it
            // through, and no retry count is spent here.
            AliveServiceNotifier.notifyConnectFailed(context, vehicleId);
            autoConnect(loadVehicleProperty(vehicleId));
        }
    }

    /**
     * 蓝牙断开连接
     */

    private void onVehicleDisconnected(boolean isActive, int gattStatus) {
        try {
            LogUtils.i("VehicleConnector",
                    "onVehicleDisConnected 断开连接");
            // Prefers the id from the held property and copies it back to this object; with no id
            // at all, nothing is done.
            String vehicleId = this.vehicleId;
            if (vehicleProperty != null) {
                vehicleId = vehicleProperty.getVehicleId();
                this.vehicleId = vehicleProperty.getVehicleId();
            }
            if (TextUtils.isEmpty(vehicleId)) {
                return;
            }

            new AwayCarAlarm().reportWarning(vehicleId);

            VehicleConnectManager.getInstance().get(vehicleId)
                    .setForceDisconnect(false);
            LogUtils.i("VehicleConnector",
                    "本次断开连接时： 手机是否在车内出现过："
                            + appearedInCar + "    是否igOn：" + igOn
                            + "  所剩自动重连次数："
                            + AliveCounter.getInstance().getRemainingReconnects(vehicleId));

            final int remainingCount = AliveCounter.getInstance()
                    .getRemainingReconnects(vehicleId);

            // Battery monitoring stops and the alive service is told of a manual disconnect when
            // no automatic reconnect can follow.
            if (isActive || reconnectDisabled || remainingCount <= 0) {
                VehicleConnectManager.getInstance().unregisterBatteryReceiver();

                AliveServiceNotifier.notifyManualDisconnect(InitBusiness.getContext(), vehicleId);
            }

            AliveCounter.getInstance().setAliveState(vehicleId, false);

            // 除去人为主动断开或者车主人处于车内，剩余次数自减
            if (!isActive && !appearedInCar && !igOn && autoReconnecting.get()) {
                // A retry is spent only for a passive drop during an auto reconnect, with the
                // phone never seen in the car and ignition off. Example: 3 remaining becomes 2,
                // while a drop with appearedInCar true keeps 3.
                int leftReconnect =
                        AliveCounter
                                .getInstance().getRemainingReconnects(vehicleId) - 1;
                AliveCounter.getInstance().recordDisconnect(vehicleId);
                AliveCounter.getInstance().setRemainingReconnects(vehicleId, leftReconnect);
                LogUtils.i("VehicleConnector",
                        "当前手机不在车内PS区域，且当前车辆已下电，此时断开连接时：剩余可自动重连次数更新为："
                                + leftReconnect);
            }
            // State is cleared before the listener hears onDisconnectVehicle, so a connect started
            // from that callback is not rejected as already connected or connecting.
            VehicleConnectManager.getInstance().get(vehicleId)
                    .connecting = false;

            VehicleConnectManager.getInstance().get(vehicleId)
                    .connected = false;
            VehicleConnectManager.getInstance().get(vehicleId).setIgOn(false);
            VehicleConnectManager.getInstance().get(vehicleId)
                    .setAppearedInCar(false);
            ConnectionListenerHolder.getInstance().getListener()
                    .onDisconnectVehicle(vehicleId, gattStatus);
            VehicleConnectManager.getInstance().checkConnections();
            // The cached status is replaced with an empty array rather than removed, and the
            // command state is reset to 0.
            VehicleCache.getInstance().putStatus(vehicleId, new byte[]{});
            CommandConfig.getInstance().setState((byte) 0);
            // If the link was busy, the listener gets onEnterPowerSafeMode with false and the flag
            // is cleared, as in reauthenticate.
            if (BleConnectionManager.getConnectionMap().get(vehicleId)
                    .isBusy()) {
                ConnectionListenerHolder.getInstance().getListener()
                        .onEnterPowerSafeMode(vehicleId, false);
                BleConnectionManager.getConnectionMap().get(vehicleId)
                        .setBusy(false);
            }
            AnalyticsReporter.getInstance()
                    .reportEvent("001008002", vehicleId, isActive);
            boolean bleEnable = BleTool.isBleEnable();
            // With Bluetooth off, secure keys are refreshed and no reconnect is tried below.
            if (!bleEnable) {
                VehicleConnectManager.getInstance().refreshSecureKeys();
            }
            if (!isActive) {
                AnalyticsReporter.getInstance()
                        .reportEvent("001008003", vehicleId, isActive);
                // Passive-drop outcomes: with retries left and Bluetooth on, autoConnect starts
                // (unless there is no property or reconnect is disabled) and an auto disconnect is
                // notified. With no retries left, 5005 is reported and a manual disconnect is
                // notified. With retries left but Bluetooth off, only an auto disconnect is
                // notified.
                if (AliveCounter.getInstance().getRemainingReconnects(vehicleId) > 0
                        && bleEnable) {
                    if (vehicleProperty != null && !reconnectDisabled) {
                        autoConnect(vehicleProperty);
                    }
                    AliveServiceNotifier.notifyAutoDisconnect(ApplicationUtils.getCurApplication(),
                            vehicleId);
                } else {
                    if (AliveCounter.getInstance().getRemainingReconnects(vehicleId) <= 0) {
                        ConnectionListenerHolder.getInstance().getListener()
                                .onFailToConnectVehicle(vehicleId, 5005);
                        LogUtils.d("VehicleConnector",
                                "重连次数已达上限，不发起重连");
                        Context context = InitBusiness.getContext();
                        if (context == null) {
                            context = ContextCache.getInstance().getContext();
                        }
                        AliveServiceNotifier.notifyManualDisconnect(context, vehicleId);
                    } else {
                        AliveServiceNotifier.notifyAutoDisconnect(ApplicationUtils
                                .getCurApplication(), vehicleId);
                    }
                }
            } else {
                LogUtils.d("VehicleConnector",
                        "主动断开连接，不重连");
            }
        } catch (Exception e) {
            // An exception anywhere above is only logged, so the steps after the failing one are
            // skipped and the caller never sees it.
            LogUtils.e("VehicleConnector",
                    "onVehicleDisConnected 函数异常：" + e.getMessage());
        }
    }

    /**
     * 车辆连接成功
     */
    final void onVehicleConnected(boolean afterAuth) {
        if (com.quariria.key.util.TextUtils.isNotEmpty(vehicleId)) {
            vehicleId = vehicleId;
        }
        // Marks the managed instance connected and no longer connecting, then registers the
        // battery receiver that onVehicleDisconnected may unregister.
        VehicleConnectManager.getInstance().get(vehicleId)
                .connected = true;
        VehicleConnectManager.getInstance().get(vehicleId)
                .connecting = false;
        LogUtils.i("VehicleConnector",
                "onVehicleConnectSuccess 连接成功:" + vehicleId);
        BleStateHolder.getInstance().markConnected();
        VehicleConnectManager.getInstance().registerBatteryReceiver();

        // After re-authenticating a busy link (afterAuth true), the listener gets
        // onEnterPowerSafeMode with false. Otherwise it gets onConnectVehicleSuccess, which is
        // also what a repeat connect from connectInternal triggers.
        if (BleConnectionManager.getConnectionMap().get(vehicleId).isBusy()
                && afterAuth) {
            BleConnectionManager.getConnectionMap().get(vehicleId)
                    .setBusy(false);
            ConnectionListenerHolder.getInstance().getListener()
                    .onEnterPowerSafeMode(vehicleId, false);
        } else {
            ConnectionListenerHolder.getInstance().getListener().onConnectVehicleSuccess(vehicleId);
        }

        AliveServiceNotifier.notifyConnectSuccess(InitBusiness.getContext(), vehicleId);
        VehicleConnectManager.getInstance().checkConnections();
        // Alive state is set false on success too; keepAlive is the only method here that sets it
        // true.
        AliveCounter.getInstance().setAliveState(vehicleId, false);
    }

    /**
     * 标记当前车辆保活。
     */
    public void keepAlive() {
        AliveCounter.getInstance().setAliveState(vehicleId, true);
    }

    /**
     * 实现延迟发送上报状态
     */
    public void authenticateDelayed(final boolean connState, String mVehicleId) {

        // Falls back to this connector's id, and with neither id nothing is sent. Only a connected
        // managed instance sends mobile info, 1000 ms later on the calling thread's Handler, so
        // that thread needs a Looper.
        if (TextUtils.isEmpty(mVehicleId)) {
            mVehicleId = vehicleId;
        }

        if (TextUtils.isEmpty(mVehicleId)) {
            return;
        }

        if (VehicleConnectManager.getInstance().get(mVehicleId).isConnected()
        ) {
            final String m2VehicleId = mVehicleId;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BatteryChangeBusiness.getInstance()
                            .sendMobileInfo(m2VehicleId, BleConnectionManager
                                    .getConnectionMap().getConnectDevice(m2VehicleId), connState);
                }
            }, 1000L);
        }
    }

    /**
     * OTA 数据回调，在主线程通知外部监听。
     *
     * @param vehicleId vehicle id
     * @param data ota data
     */
    public void onOtaData(String vehicleId, byte[] data) {
        // Delivery goes through OtaDataRunnable, so the OTA listener is called on the main thread.
        MainHandler.getInstance().post(new OtaDataRunnable(vehicleId, data));
    }

    // 原样抛出反射调用中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, be thrown without a throws
        // clause. The RuntimeException return is never produced; it only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
