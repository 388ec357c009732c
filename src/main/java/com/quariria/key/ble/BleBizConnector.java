/*
 * Drives one vehicle's BLE connection through a fixed chain: find the device by scanning or by a
 * direct connect to a device the system already has connected, open GATT, open notifications,
 * negotiate MTU, send auth, then check or create the bond before reporting connected. Each step is
 * started from the callback of the step before it, so the order is set by the callback chain
 * rather than by one calling method. The bleState field is shared by all callbacks and decides
 * whether a scan result, a connect notice, a disconnect or a failure is acted on or ignored.
 * Results go out through ConnectCallback, and per-vehicle managers are looked up by the vehicle id
 * of the current scanRequest.
 */
package com.quariria.key.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.google.gson.Gson;
import com.quariria.key.alive.KeepAliveManager;
import com.quariria.key.ble.bond.BondStateChecker;
import com.quariria.key.ble.bond.BondStateSink;
import com.quariria.key.ble.mtu.MtuSetter;
import com.quariria.key.ble.mtu.MtuSetterProvider;
import com.quariria.key.ble.notify.NotifyManager;
import com.quariria.key.ble.scan.BleScanner;
import com.quariria.key.ble.scan.ScanTarget;
import com.quariria.key.ble.scan.ScanTargetListener;
import com.quariria.key.ble.session.BleSession;
import com.quariria.key.business.ContextHolder;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.business.connect.AuthSender;
import com.quariria.key.business.connect.ConnectStateHolder;
import com.quariria.key.business.connect.TimeLog;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.compat.stone.business.ble.callback.ConnectCallback;
import com.quariria.key.compat.stone.business.ble.notify.NotifyCallback;
import com.quariria.key.compat.stone.business.ble.notify.NotifyHandler;
import com.quariria.key.compat.stone.business.scan.ScanPreparer;
import com.quariria.key.components.dependence.bluetooth.ble.BleManager;
import com.quariria.key.components.dependence.bluetooth.ble.bluetooth.BleBluetooth;
import com.quariria.key.components.dependence.bluetooth.ble.callback.BleGattCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.bluetooth.ble.exception.BleException;
import com.quariria.key.components.dependence.dharma.Dharma;
import com.quariria.key.components.dependence.report.event.EventReporters;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.filter.device.match.DeviceMatcher;
import com.quariria.key.multi.MultiConnect;
import com.quariria.key.multi.MultiConnectManger;
import com.quariria.key.session.BleSessionManager;
import com.quariria.key.tools.DKString;
import com.quariria.key.util.QuaririaDeviceUtils;
import com.quariria.key.util.TextUtils;

/**
 * BLE 业务连接
 * <p>
 * 扫描、GATT 连接、打开通知、协商 MTU、认证以及配对
 */
public final class BleBizConnector {

  /**
   * The vehicle this connector serves, set by startScanBle. isTargetDevice and onBondBroadcast
   * match against it.
   */
  private QuaririaVehicleProperty vehicleProperty;
  /**
   * Device that the notify, MTU, auth, bond and disconnect steps act on; onBondBroadcast and
   * notifyConnected check it for null.
   */
  private BleDevice connectedDevice;
  /**
   * May be null; read it through getConnectCallback, which substitutes a default instance.
   */
  private ConnectCallback connectCallback;
  /**
   * Built by startScanBle and passed to every stopScan call; its vehicle supplies getVehicleId, so
   * the id is an empty string before the first scan.
   */
  private ScanTarget scanRequest;

  /**
   * Created by checkBond only when the device already reports bonded; its result arrives in
   * pairingCallback.
   */
  private BondStateChecker pairingTask;

  /**
   * Start time of the current step: each step logs its elapsed milliseconds under "connectTime"
   * and then resets it, so each log covers one step only. Example: reset at 1000, GATT success at
   * 1500, the log shows 500.
   */
  private long stepStartTime;

  /**
   * Last GATT object given by a connect-success or disconnect callback; getGatt returns null
   * before either has run.
   */
  private BluetoothGatt gatt;

  /**
   * Set true only in onGattConnected and cleared by startGattConnect and onGattDisconnected;
   * notifyConnected reports nothing while it is false, so a bond broadcast that arrives before
   * GATT is up cannot report a connection.
   */
  private boolean gattConnected = false;
  /**
   * Shared state that guards re-entry: scan results, system connect notices and notifyFailure act
   * only in DISCONNECTED or SCANNING.
   */
  private BleState bleState = BleState.DISCONNECTED;

  /**
   * True while a direct connect (no scan) is under way; lets onConnectFail fall back to scanning
   * once.
   */
  private boolean connectedDirectly = false;
  /**
   * Only stored and returned here; nothing in this class reads it.
   */
  private boolean busy = false;
  /**
   * Generated once per instance and replaceable through setUuid.
   */
  private String uuid = QuaririaDeviceUtils.generateUUID();

  private final ScanTargetListener scanCallback =
      new ScanTargetListener() {

        @Override
        public void onScanResult(ScanResult result, String scanId) {
          LogUtils.d("BleBizConnector", "搜索到了设备：" + getVehicleId());
          // A forced disconnect on the vehicle wins over a late scan hit: scanning stops and the
          // state drops to DISCONNECTED without connecting.
          if (VehicleConnectManager.getInstance().get(getVehicleId())
              .isForceDisconnect()) {
            BleScanner.getInstance().stopScan(scanRequest);
            bleState = BleState.DISCONNECTED;
            return;
          }

          // Any state past SCANNING means a connect has already begun from an earlier result, so
          // later results are dropped and the scan is stopped.
          if (bleState != BleState.SCANNING && bleState != BleState.DISCONNECTED) {
            LogUtils.i(
                "BleBizConnector",
                "当前蓝牙状态为：" + bleState + ",所以忽略本次的回调。");
            BleScanner.getInstance().stopScan(scanRequest);
            return;
          }
          onScanDeviceFound(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
          // Maps scanner error codes to connector failure codes: 101 to 3000, 102 to 4001, 103 to
          // 6002, 202 to 4011, any other to 4010. notifyFailure reports only in DISCONNECTED or
          // SCANNING, so a scan failure after connecting started is dropped.
          switch (errorCode) {
            case 101:
              notifyFailure(3000);
              return;
            case 102:
              notifyFailure(4001);
              return;
            case 103:
              notifyFailure(6002);
              return;
            case 202:
              notifyFailure(4011);
              return;
            default:
              notifyFailure(4010);
              return;
          }
        }
      };

  private final BleGattCallback gattCallback =
      new BleGattCallback() {
        @Override
        public void onStartConnect() {
          LogUtils.d("BleBizConnector", "开始连接蓝牙设备");
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt) {
          LogUtils.d("BleBizConnector", "GATT层连接成功");
          LogUtils.i("connectTime", "物理层连接耗时：" + (System.currentTimeMillis() - stepStartTime));
          // Stored before onGattConnected runs so getGatt already returns it during the later
          // steps.
          BleBizConnector.this.gatt = gatt;
          stepStartTime = System.currentTimeMillis();
          onGattConnected(bleDevice);
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
          LogUtils.d("BleBizConnector", "GATT层连接失败" + exception.toString());
          // Reports the failed GATT attempt with result "0" and the exception code, before any
          // retry decision.
          EventReporters.getReporter()
              .reportGattResult(
                  getVehicleId(), bleDevice.getDevice().getAddress(), "0", "" + exception.getCode());
          // Destroys the library's per-device connection object and releases the wake lock taken
          // by connectDevice or onScanDeviceFound, on both the retry and the failure path.
          BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(bleDevice);
          if (bleBluetooth != null) {
            bleBluetooth.destroy();
          }
          BleWakeLock.getInstance().release();
          // 直连失败时改为扫描连接
          if (exception.getCode() == 100 && connectedDirectly) {
            // Cleared before rescanning, so a second failure with code 100 on the scanned device
            // falls through to the failure report instead of looping.
            connectedDirectly = false;
            bleState = BleState.SCANNING;
            BleScanner.getInstance().startScan(scanRequest);
            return;
          }
          // Any other failure ends the attempt: onGattConnectFailed stops the scan and reports
          // 4007.
          bleState = BleState.DISCONNECTED;
          onGattConnectFailed();
        }

        @Override
        public void onDisConnected(boolean isActiveDisconnected, BluetoothGatt gatt, int status) {
          LogUtils.d(
              "BleBizConnector",
              "蓝牙链路层连接被断开 : " + isActiveDisconnected
                  + "，status = " + status
                  + "，bleState = " + bleState);
          BleBizConnector.this.gatt = gatt;
          // Always reports code 4010 for a link loss; onGattDisconnected still ignores it while
          // CONNECTING or SCANNING.
          onGattDisconnected(isActiveDisconnected, 4010);
        }
      };

  /**
   * Third step: on success starts MTU negotiation with the size from the vehicle's connect config;
   * on failure it disconnects and reports 4007.
   */
  private final NotifyCallback notifyCallback =
      new NotifyCallback() {
        @Override
        public void onNotifyResult(boolean success, QuaririaException e) {
          LogUtils.d("BleBizConnector", "openNotify:" + success + (success ? "" : e.toString()));
          if (success) {
            TimeLog.logLap("开始协商MTU:" + getVehicleId());
            LogUtils.i("connectTime", "打开通知耗时：" + (System.currentTimeMillis() - stepStartTime));
            stepStartTime = System.currentTimeMillis();
            ((MtuSetter) MtuSetterProvider.getInstance().get(getVehicleId()))
                .setMtu(
                    getConnectedDevice(),
                    vehicleProperty.getConnectConfig().getBleMtuSize(),
                    mtuCallback);
            return;
          }
          disconnect();
          getConnectCallback().onFailed(4007);
        }
      };

  /**
   * Fourth step: success moves on to sendAuth; failure disconnects and reports 4007, the same as a
   * notify failure.
   */
  private final MtuSetterProvider.MtuCallback mtuCallback =
      new MtuSetterProvider.MtuCallback() {
        @Override
        public void onMtuChanged(boolean success, QuaririaException e) {
          LogUtils.i("connectTime", "协商MTU耗时：" + (System.currentTimeMillis() - stepStartTime));
          stepStartTime = System.currentTimeMillis();
          if (success) {
            LogUtils.d("BleBizConnector", "MTU协商成功，蓝牙准备完毕：" + getVehicleId());
            sendAuth();
            return;
          }
          disconnect();
          getConnectCallback().onFailed(4007);
        }
      };

  /**
   * Result of BondStateChecker: 129 and 0 both continue to onPairingFinished, 0 on the chance that
   * pairing did happen; any other value, for example 5, starts createBond again.
   */
  private final BondStateSink pairingCallback =
      new BondStateSink() {
        @Override
        public void onBondState(int state) {
          if (state != 129 && state != 0) {
            LogUtils.e("BleBizConnector", "配对状态丢失,主动发起配对");
            createBond();
            return;
          }
          if (state == 129) {
            LogUtils.i(this, "已经配对完成，可以执行需要建立加密连接之后的操作");
          } else {
            LogUtils.i(
                this,
                "未定义状态，不知道有没有配对，执行配对成功之后的流程，如果确实未配对会通过其他异常触发连接失败");
          }
          onPairingFinished();
        }
      };

  public BluetoothGatt getGatt() {
    return gatt;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public void setConnectCallback(ConnectCallback connectCallback) {
    this.connectCallback = connectCallback;
  }

  public boolean isBusy() {
    return busy;
  }

  public void setBusy(boolean busy) {
    this.busy = busy;
  }

  public BleDevice getConnectedDevice() {
    return connectedDevice;
  }

  private void setConnectedDevice(BleDevice device) {
    LogUtils.d("BleBizConnector", "设置当前设备为：" + new Gson().toJson(device));
    connectedDevice = device;
  }

  /**
   * Never returns null: when no callback is set, a new ConnectCallback is made on each call, so
   * callers need no null check.
   */
  public ConnectCallback getConnectCallback() {
    ConnectCallback callback = connectCallback;
    return callback == null ? new ConnectCallback() : callback;
  }

  /**
   * Every per-vehicle manager lookup in this class keys on this value.
   */
  private String getVehicleId() {
    return scanRequest == null ? "" : scanRequest.getVehicle().getVehicleId();
  }

  /**
   * Entry point of a connect. Unless force is set, a request is ignored while CONNECTING or
   * GATT_CONNECTED; SCANNING, PAIRING and DISCONNECTED do not block it.
   */
  public void startScanBle(QuaririaVehicleProperty property, boolean force) {
    if (!force && (bleState == BleState.CONNECTING || bleState == BleState.GATT_CONNECTED)) {
      LogUtils.i(this, "连接请求被中止，当前bleState = " + bleState.getValue());
      return;
    }
    vehicleProperty = property;
    TimeLog.logLap("开始扫描蓝牙");
    LogUtils.d(
        "BleBizConnector",
        "startScanBle() vehicleId:" + DKString.captchaString(property.getVehicleId()));
    stepStartTime = System.currentTimeMillis();
    ScanPreparer.getInstance().prepare(ContextHolder.getContext(), null);
    // The scan gives up after 10000 ms; results and errors go to scanCallback.
    scanRequest =
        new ScanTarget.Builder()
            .setVehicle(property)
            .setTimeoutMillis(10000L)
            .setCallback(scanCallback)
            .build();
    // SCANNING is set on both paths; connectDevice or the first accepted scan result moves it on
    // to CONNECTING.
    bleState = BleState.SCANNING;
    LogUtils.i("BleBizConnector", "blestate == " + bleState);
    TimeLog.start("准备连接车辆");
    // Direct connect needs all three: config support, the vehicle not in BLE OTA mode, and a
    // matching device the system already has connected; if any is missing the code falls through
    // to scanning.
    if (vehicleProperty.getConnectConfig().isSupportDirectConnect()) {
      if (!VehicleConnectManager.getInstance().get(getVehicleId())
          .isBleOtaMode()) {
        BluetoothDevice device =
            BleDeviceUtils.findConnectedDevice(ContextHolder.getContext(), vehicleProperty);
        if (device != null) {
          LogUtils.d("BleBizConnector", "发现已连接设备，直接连接！！" + device);
          connectedDirectly = true;
          connectDevice(device);
          return;
        }
      }
    }
    LogUtils.d("BleBizConnector", "执行扫描连接！！");
    connectedDirectly = false;
    BleScanner.getInstance().startScan(scanRequest);
  }

  /**
   * Compares against vehicleProperty, so it only gives a useful answer after startScanBle.
   */
  public boolean isTargetDevice(BluetoothDevice device) {
    return DeviceMatcher.matches(vehicleProperty, device);
  }

  /**
   * Used by the direct path and by onDeviceConnected; there is no scan result, so the device gets
   * RSSI 0 and an empty scan record.
   */
  private void connectDevice(BluetoothDevice device) {
    BleWakeLock.getInstance().acquire();
    bleState = BleState.CONNECTING;
    LogUtils.i("BleBizConnector", "blestate == " + bleState);
    BleDevice bleDevice = new BleDevice(device, 0, new byte[0], System.currentTimeMillis());
    bleDevice.setVehicleId(getVehicleId());
    // The per-vehicle connection record is updated only when one exists for this id.
    if (BleConnectionManager.getInstance().get(getVehicleId()) != null) {
      BleConnectionManager.getInstance().get(getVehicleId())
          .setConnectedDevice(bleDevice);
    }
    startGattConnect(bleDevice);
  }

  /**
   * Common GATT start for both paths: clears gattConnected, logs the search time, tags analytics
   * with the MAC if analyticsOps exists, then hands the device to BleManager with gattCallback.
   */
  private void startGattConnect(BleDevice device) {
    gattConnected = false;
    LogUtils.i("BleBizConnector", "准备连接的设备mac地址是：" + device.getMac());
    LogUtils.i("connectTime", "搜索耗时：" + (System.currentTimeMillis() - stepStartTime));
    stepStartTime = System.currentTimeMillis();
    if (Dharma.getInstance().getAresInit().analyticsOps != null) {
      Dharma.getInstance().getAresInit().analyticsOps.addSdkExtParam("ble_mac", device.getMac());
    }
    BleManager.getInstance().connect(device, gattCallback);
  }

  /**
   * Fifth step. On success it reports onAuthSuccess and then goes to checkBond; on failure it
   * reports the code first and disconnects after.
   */
  public void sendAuth() {
    AuthSender.getInstance()
        .sendAuth(
            getVehicleId(),
            connectedDevice,
            new AuthSender.Callback() {
              @Override
              public void onSuccess() {
                LogUtils.i("BleBizConnector", "发送auth到车端成功");
                getConnectCallback().onAuthSuccess();
                LogUtils.i(
                    "connectTime", "蓝牙亲认证耗时：" + (System.currentTimeMillis() - stepStartTime));
                stepStartTime = System.currentTimeMillis();
                checkBond();
              }

              @Override
              public void onFailure(int code) {
                LogUtils.i("BleBizConnector", "发送auth到车端失败");
                getConnectCallback().onFailed(code);
                disconnect();
              }
            });
  }

  /**
   * Last step, also reached straight from onGattConnected for OTA devices. An unbonded device goes
   * to createBond and finishes through the BOND_BONDED broadcast; a bonded one is confirmed by
   * BondStateChecker.
   */
  public void checkBond() {
    if (!BleDeviceUtils.isBonded(connectedDevice)) {
      Log.i("BleBizConnector", "开始配对");
      createBond();
      return;
    }
    LogUtils.i("BleBizConnector", "已配对，检测真正的配对状态值");
    pairingTask = new BondStateChecker(connectedDevice, pairingCallback);
    pairingTask.check();
  }

  private void createBond() {
    // PAIRING is what lets the BOND_BONDED branch in onBondBroadcast finish the connect.
    bleState = BleState.PAIRING;
    LogUtils.i("BleBizConnector", "blestate == " + bleState);
    boolean createBond = connectedDevice.getDevice().createBond();
    LogUtils.i("BleBizConnector", "createBond result : " + createBond);
    // The state is set to DISCONNECTED first so that notifyFailure's guard passes and it both
    // disconnects and reports 4007.
    if (!createBond) {
      bleState = BleState.DISCONNECTED;
      LogUtils.i("BleBizConnector", "blestate == " + bleState);
      notifyFailure(4007);
    }
  }

  /**
   * Called for bond broadcasts; broadcasts for devices that do not match vehicleProperty are
   * ignored.
   */
  final void onBondBroadcast(BluetoothDevice device, String action) {
    LogUtils.d("BleBizConnector", "发现蓝牙配对的广播:" + action + ", 设备名称:" + device.getName());
    if (!DeviceMatcher.matches(vehicleProperty, device)) {
      return;
    }
    // Only the per-vehicle connection record gets the new device, and only when the vehicle id is
    // non-empty; the connectedDevice field is left as it is.
    if (connectedDevice == null) {
      LogUtils.d("BleBizConnector", "配对成功后发现连接对象为null，重新负值：" + device.getName());
      BleDevice bleDevice = new BleDevice(device, 0, null, System.currentTimeMillis());
      if (TextUtils.isNotEmpty(getVehicleId())) {
        BleConnectionManager.getInstance().get(getVehicleId())
            .setConnectedDevice(bleDevice);
      }
    }
    if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
      LogUtils.d("BleBizConnector", "配对状态变化，状态:" + device.getBondState());
      // BOND_NONE reports 4007 and then disconnects; BONDING only logs; BONDED finishes only in
      // PAIRING, so a bond broadcast during the BondStateChecker path does not report a second
      // time.
      switch (device.getBondState()) {
        case BluetoothDevice.BOND_NONE:
          getConnectCallback().onFailed(4007);
          disconnect();
          break;
        case BluetoothDevice.BOND_BONDING:
          LogUtils.d("BleBizConnector", "正在配对");
          break;
        case BluetoothDevice.BOND_BONDED:
          LogUtils.d("BleBizConnector", "完成配对");
          if (bleState == BleState.PAIRING) {
            onPairingFinished();
          }
          return;
        default:
          break;
      }
      return;
    }
    // A pairing request is only logged; the system handles the pairing itself.
    if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(action)) {
      LogUtils.d("BleBizConnector", "配对请求, 当前配对状态：" + device.getBondState());
    }
  }

  /**
   * Common end of both bond paths: logs the pairing time and reports connected.
   */
  private void onPairingFinished() {
    LogUtils.i("connectTime", "配对耗时：" + (System.currentTimeMillis() - stepStartTime));
    stepStartTime = System.currentTimeMillis();
    notifyConnected();
  }

  /**
   * The final report: needs gattConnected, then sets GATT_CONNECTED and passes the device and
   * vehicle id to the callback.
   */
  private void notifyConnected() {
    if (!gattConnected) {
      LogUtils.d("BleBizConnector", "gatt尚未连接成功不回调，此处可能是配对广播触发");
      return;
    }
    bleState = BleState.GATT_CONNECTED;
    ConnectCallback callback = getConnectCallback();
    BleDevice device = connectedDevice;
    String vehicleId = getVehicleId();
    if (connectedDevice != null) {
      connectedDevice.getName();
    }
    callback.onConnected(device, vehicleId);
  }

  /**
   * Reports a disconnect with code 4001 through onGattDisconnected, which skips it while
   * CONNECTING or SCANNING, and then drops every BleManager connection.
   */
  final void onBluetoothOff() {
    onGattDisconnected(false, 4001);
    BleManager.getInstance().disconnectAllDevice();
  }

  /**
   * Reconnects only when a vehicle was set earlier and KeepAliveManager counts more than zero
   * keep-alives for it; the non-forced startScanBle is ignored while already connecting or
   * connected.
   */
  final void onBluetoothOn() {
    if (vehicleProperty == null) {
      LogUtils.i("BleBizConnector", "当蓝牙打开时，发现原来的连接对象已经不存在，不能完成连接");
      return;
    }
    KeepAliveManager.getInstance();
    boolean reconnect = KeepAliveManager.getAliveCount(vehicleProperty.getVehicleId()) > 0;
    LogUtils.i(
        "BleBizConnector",
        "是否需要自动重连：" + vehicleProperty.getVehicleId() + ":" + reconnect);
    if (reconnect) {
      startScanBle(vehicleProperty, false);
    }
  }

  /**
   * A disconnect while CONNECTING or SCANNING is treated as stale and only logged; in every other
   * state it resets the state, releases resources and notifies listeners.
   */
  private void onGattDisconnected(boolean isActiveDisconnected, int code) {
    if (bleState != BleState.CONNECTING && bleState != BleState.SCANNING) {
      bleState = BleState.DISCONNECTED;
      LogUtils.i("BleBizConnector", "onGattDisconnected,blestate == " + bleState);
      gattConnected = false;
      releaseBleAdditionRes();
      // Location type 4 also tears down the MultiConnect link of this vehicle.
      int bleLocationType = vehicleProperty.getConnectConfig().getBleLocationType();
      if (bleLocationType == 4) {
        MultiConnectManger.getInstance().get(getVehicleId()).disConnect();
      }
      // Resets the session and sends the disconnect broadcast before the callback, so listeners
      // see a cleaned-up vehicle.
      BleSessionManager.getInstance().get(getVehicleId()).reset();
      BleDisconnectNotifier.dispatch(getVehicleId());
      getConnectCallback().onDisconnected(getVehicleId(), isActiveDisconnected, code);
      return;
    }
    LogUtils.i(
        this,
        "收到GATT断开的消息，此消息为不 合理消息，此处不执行后续流程，当前状态是：" + bleState);
  }

  /**
   * Shared teardown for disconnect and onGattDisconnected; it leaves bleState and gattConnected
   * unchanged.
   */
  private void releaseBleAdditionRes() {
    LogUtils.i("BleBizConnector", "releaseBleAdditionRes：注销广播，释放资源，还原状态值");
    VehicleConnectManager.getInstance().get(getVehicleId()).setBleReady(false);
    BleScanner.getInstance().stopScan(scanRequest);
    BleWakeLock.getInstance().release();
    NotifyManager.getInstance().get(getVehicleId()).closeNotify(connectedDevice);
    ConnectStateHolder.getInstance().setConnected(false);
  }

  /**
   * Failures are reported only in DISCONNECTED or SCANNING, and the disconnect runs before the
   * callback.
   */
  private void notifyFailure(int errorCode) {
    if (bleState == BleState.DISCONNECTED || bleState == BleState.SCANNING) {
      disconnect();
      getConnectCallback().onFailed(errorCode);
    }
  }

  /**
   * Logs the caller's stack trace, tears down, cancels any scan, and disconnects only if
   * BleManager reports the device connected; bleState is not changed here.
   */
  public void disconnect() {
    LogUtils.d("BleBizConnector", "收到断开蓝牙请求" + Log.getStackTraceString(new Throwable()));
    releaseBleAdditionRes();
    BleManager.getInstance().cancelScan();
    if (BleManager.getInstance().isConnected(connectedDevice)) {
      LogUtils.d("BleBizConnector", "调用BleManager断开连接设备");
      BleManager.getInstance().disconnect(connectedDevice);
    }
  }

  /**
   * A system-level connect notice starts a GATT connect under the same guard as scan results.
   */
  final void onDeviceConnected(BluetoothDevice device) {
    LogUtils.i(this, "收到蓝牙连接上的通知，当前bleState状态是" + bleState);
    if (bleState == BleState.DISCONNECTED || bleState == BleState.SCANNING) {
      connectDevice(device);
    }
  }

  /**
   * The CONNECTING check skips results that arrive after a connect began; a missing scan record
   * becomes an empty byte array.
   */
  private void onScanDeviceFound(ScanResult result) {
    if (bleState != BleState.CONNECTING) {
      bleState = BleState.CONNECTING;
      EventReporters.getReporter().reportConnectStart(getVehicleId());
      ScanRecord scanRecord = result.getScanRecord();
      byte[] scanRecordBytes = scanRecord == null ? new byte[0] : scanRecord.getBytes();
      BleDevice bleDevice =
          new BleDevice(
              result.getDevice(), result.getRssi(), scanRecordBytes, System.currentTimeMillis());
      bleDevice.setVehicleId(getVehicleId());
      LogUtils.d("BleBizConnector", "连接设备：" + getVehicleId());
      if (BleConnectionManager.getInstance().get(getVehicleId()) != null) {
        BleConnectionManager.getInstance().get(getVehicleId())
            .setConnectedDevice(bleDevice);
      }
      BleWakeLock.getInstance().acquire();
      TimeLog.logLap("开始连接蓝牙");
      startGattConnect(bleDevice);
    }
  }

  /**
   * Marks GATT_CONNECTED and gattConnected before the later steps, so from here a non-forced
   * startScanBle is ignored and notifyConnected can fire later.
   */
  private void onGattConnected(BleDevice bleDevice) {
    bleState = BleState.GATT_CONNECTED;
    LogUtils.i("BleBizConnector", "blestate == " + bleState);
    gattConnected = true;
    EventReporters.getReporter()
        .reportGattResult(getVehicleId(), bleDevice.getDevice().getAddress(), "1", "0");
    LogUtils.d(
        "BleBizConnector",
        "Gatt 连接成功时，deviceName == " + bleDevice.getName() + " vehicleId:" + getVehicleId());
    // OTA 设备不打开通知，直接进入配对检查
    if (TextUtils.isNotEmpty(bleDevice.getName()) && bleDevice.getName().contains("OTA")) {
      // OTA devices skip notify and MTU: the bond check starts, the scan stops and OTA mode is
      // set, which turns off the direct-connect path in startScanBle.
      checkBond();
      BleScanner.getInstance().stopScan(scanRequest);
      VehicleConnectManager.getInstance().get(getVehicleId()).setBleOtaMode(true);
      return;
    }
    // Stops this request's scan and then every other scan held by BleScanner.
    BleScanner.getInstance().stopScan(scanRequest);
    BleScanner.getInstance().stopAll();
    LogUtils.d(
        "BleBizConnector",
        "蓝牙连接成功，准备打开通知: 是否已强制停止：vehicleId = "
            + vehicleProperty.getVehicleId()
            + "   "
            + VehicleConnectManager.getInstance()
                .get(vehicleProperty.getVehicleId())
                .isForceDisconnect());
    // With a forced disconnect, notifications are not opened and the chain stops here with GATT up
    // and no callback.
    if (!VehicleConnectManager.getInstance()
        .get(vehicleProperty.getVehicleId())
        .isForceDisconnect()) {
      NotifyManager.getInstance().get(vehicleProperty.getVehicleId())
          .openNotify(connectedDevice, getVehicleId(), notifyCallback);
    }
    // Non-OTA devices clear OTA mode, so the direct-connect path in startScanBle is allowed again.
    VehicleConnectManager.getInstance().get(getVehicleId()).setBleOtaMode(false);
  }

  /**
   * Stops the scan and always reports 4007, whatever the GATT exception code was.
   */
  private void onGattConnectFailed() {
    BleScanner.getInstance().stopScan(scanRequest);
    getConnectCallback().onFailed(4007);
  }

  /**
   * States of one connector; getValue gives the lowercase string used in log messages.
   */
  enum BleState {
    DISCONNECTED("disconnected"),
    SCANNING("scanning"),
    CONNECTING("connecting"),
    PAIRING("pairing"),
    PAIR_FAILED("pair_failed"),
    GATT_CONNECTED("gatt_connected");

    private String value;

    BleState(String value) {
      this.value = value;
    }

    public final String getValue() {
      return value;
    }
  }
}
