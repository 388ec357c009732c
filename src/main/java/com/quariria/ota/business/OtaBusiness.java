/*
 * Drives a firmware update of one vehicle over Bluetooth LE, one block per update mode ("BLE",
 * "MCUA", "MCUB", "HSM"), as a chain of asynchronous callbacks that share the fields of one
 * singleton. startUpdate fetches the task from OtaServer and downloads its bodies one after
 * another into updateList. It then gets the vehicle connected, opens the OTA notify channel and
 * sets the MTU, after which checkUpdateList picks the head block and asks the vehicle for its
 * version. Each reply passes through handleOtaData, which moves the block on through seed and key,
 * session, download request, 130-byte packet transfer, exit and check; currentStep records which
 * request went out last. A finished block is reported, removed and the link dropped, and the
 * reconnect path re-enters checkUpdateList until the list is empty; the run ends through
 * notifyResult, onUpdateFinished or a direct listener call on a negative reply.
 */
package com.quariria.ota.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.recv.OtaResponse;
import com.quariria.key.ble.bean.send.OtaRequest;
import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.ble.receiver.ProtocolCallback;
import com.quariria.key.ble.worker.VehicleConnectTask;
import com.quariria.key.ble.mtu.MtuSetter;
import com.quariria.key.ble.mtu.MtuSetterProvider;
import com.quariria.key.ble.mtu.MtuSetterProvider.MtuCallback;
import com.quariria.key.ble.stone.StoneProvider;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.compat.stone.business.session.notify.NotifyCallback;
import com.quariria.key.compat.stone.business.session.notify.NotifyHandler;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.ble.client.utils.HexEncoder;
import com.quariria.key.components.dependence.ble.error.BleFailure;
import com.quariria.key.components.dependence.okhttp.exception.OkHttpException;
import com.quariria.key.components.dependence.okhttp.listener.DisposeDataListener;
import com.quariria.key.components.implementation.http.response.BaseResponse;
import com.quariria.key.components.implementation.http.response.bean.OtaBody;
import com.quariria.key.components.implementation.http.response.bean.OtaDataBean;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.listener.QuaririaConnectVehicleListener;
import com.quariria.key.registry.BleConnectionRegistry;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.TextUtils;
import com.quariria.ota.business.download.EmptyBuffers;
import com.quariria.ota.business.download.OtaDownloader;
import com.quariria.ota.business.download.OtaUtils;
import com.quariria.ota.business.listener.QuaririaOtaDownloadListener;
import com.quariria.ota.business.listener.QuaririaOtaListener;
import com.quariria.ota.business.model.UpdateBlock;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every step of a run reads and writes the instance fields below, and none of them are
 * synchronized; startUpdate resets the counters and flags, so each run has to begin there.
 */
public final class OtaBusiness {

    /**
     * Created eagerly and returned by getInstance; fields that startUpdate does not reset, such as
     * currentBlock and lastConnectTime, keep their values from one run into the next.
     */
    private static final OtaBusiness INSTANCE = new OtaBusiness();
    /**
     * Set when the enter-OTA request answers errCode 0, so that startCurrentBlock goes straight to
     * requestDownload; checkUpdateList clears it for each new block.
     */
    boolean enteredOtaMode;
    /**
     * Bodies of the server task; downloadIndex walks this list, and checkUpdateList compares its
     * size with updateList to choose the starting progress value.
     */
    ArrayList<OtaBody> otaBodies;
    /**
     * False until every body is downloaded; while it is false the connect, fail and disconnect
     * callbacks only log, because checkDownloadProgress opens the channel or connects by itself
     * once downloading ends.
     */
    boolean downloadFinished;
    OtaDataBean otaData;
    /**
     * Mode string of the block in progress, passed to every listener result and server report;
     * readCurrentVersion switches on it.
     */
    String currentUpdateMode;
    /**
     * Guards openOtaNotify against opening the channel twice; every connection failure or
     * disconnect clears it so the next connect reopens it.
     */
    boolean notifyOpened;
    /**
     * Block being flashed, normally updateList.get(0); getSize() is its packet count and getData()
     * holds the bytes sent.
     */
    UpdateBlock currentBlock;
    private BleDevice device;
    private QuaririaOtaListener otaListener;
    /**
     * Time of the last handled onBleConnected, used to drop repeat calls within one second.
     */
    private long lastConnectTime;
    /**
     * The "current" value handed to onOtaProgress against totalPackets; it grows by one per packet
     * sent.
     */
    private int currentProgress;
    /**
     * Last request step sent; handleOtaData reads it only for 2 (seed pending) and 10, 11, 12
     * (version read for BLE, MCU, HSM), and the other values are written for logging.
     */
    private int currentStep = 0;
    /**
     * Blocks still to flash, head first; it holds at most one block per mode, because addTask
     * drops earlier blocks of the same mode.
     */
    ArrayList<UpdateBlock> updateList = new ArrayList<>();
    /**
     * Blocks whose success report failed to reach the server; addSyncFailure persists it on every
     * change.
     */
    ArrayList<UpdateBlock> syncFailList = new ArrayList<>();
    /**
     * One-based number of the packet being sent, so packet n carries the block bytes from offset
     * (n - 1) * 128.
     */
    int packetIndex = 1;
    /**
     * Running sum of packetIndex taken at each checkUpdateList, used as the progress start value
     * for blocks after the first.
     */
    private int packetBase = 1;
    /**
     * Sum of the packet counts of all downloaded blocks, the total given to onOtaProgress; blocks
     * skipped as already current are subtracted in handleOtaData.
     */
    private int totalPackets = 0;
    /**
     * Index of the next body in otaBodies to download; addTask advances it only after a non-null
     * block arrives.
     */
    private int downloadIndex = 0;
    /**
     * Only connection callbacks whose id equals this value are acted on; all others are just
     * logged.
     */
    String vehicleId = "";
    /**
     * Set once a failure has been reported, so that a later onConnectVehicleSuccess does not start
     * the flow again; onFailToConnectVehicle clears it.
     */
    boolean resultReported = false;
    /**
     * Receives each downloaded block; see the constructor.
     */
    private OtaDownloader.DownloadCallback downloadCallback;
    /**
     * Number of forced disconnects tried since the last reset; retryDisconnect gives up once it
     * passes 5.
     */
    private int disconnectRetryCount;
    private final NotifyCallback notifyCallback;
    private final MtuCallback mtuCallback;
    private final QuaririaConnectVehicleListener connectListener;
    /**
     * Passed with the version-read commands: code 3002 goes on to startCurrentBlock, and any other
     * code ends the run through notifyResult.
     */
    private QuaririaOtaListener versionResultListener;
    /**
     * Handshake counter per packet: the write callback and the 0x76 reply each add one, and the
     * next packet is sent when it reaches 2, whichever of the two comes last.
     */
    private int writeSuccessCount;
    /**
     * Used for command frames whose outcome is read from the reply in handleOtaData rather than
     * from the write result.
     */
    private WriteCallback emptyWriteCallback;
    /**
     * Used only for data packets, so that the write completion counts toward the handshake
     * described at writeSuccessCount.
     */
    private WriteCallback packetWriteCallback;

    /**
     * Only wires up callbacks; nothing is sent or downloaded until startUpdate runs.
     */
    public OtaBusiness() {
        // addTask also starts the next download, so bodies are fetched strictly one at a time in
        // list order.
        downloadCallback = block -> addTask(block);
        disconnectRetryCount = 0;
        // Runs after openOtaNotify; on success the flow continues to the MTU setup, and on failure
        // it goes to retryDisconnect.
        notifyCallback = new NotifyCallback() {
            @Override
            public final void onNotifyResult(boolean success, QuaririaException e) {
                LogUtils.d("QuaririaOtaBusiness",
                        new StringBuilder("openNotify:").append(success).append(success ? "" : e.toString()).toString());
                if (success) {
                    LogUtils.i("QuaririaOtaBusiness", "\u6253\u5f00Ota\u901a\u9053\u901a\u77e5\u6210\u529f");
                    OtaBusiness.this.notifyOpened = true;
                    // device can still be null when startUpdate looked it up before the vehicle
                    // was connected, so it is fetched again here before the MTU call uses it.
                    if (OtaBusiness.this.device == null) {
                        BleConnectionManager.prepare();
                        OtaBusiness.this.device = BleConnectionManager.getDevice(OtaBusiness.this.vehicleId);
                    }
                    // After this log the MTU is set to 200 with mtuCallback, so checkUpdateList
                    // only runs once both the notify channel and the MTU are set.
                    LogUtils.d("QuaririaOtaBusiness",
                            new StringBuilder("\u53bb\u5f00\u542fota\u901a\u9053\u65f6\uff1adevice == ")
                            .append(OtaBusiness.this.device).toString());
                    ((MtuSetter) MtuSetterProvider.getInstance().get(OtaBusiness.this.vehicleId))
                            .setMtu(OtaBusiness.this.device, 200, OtaBusiness.this.mtuCallback);
                    return;
                }
                // A failed open forces a disconnect; the disconnect callback then reconnects after
                // 5 s, and the following connect opens the channel again.
                OtaBusiness.this.notifyOpened = false;
                OtaBusiness.this.retryDisconnect();
            }
        };
        mtuCallback = new MtuCallback() {
            @Override
            public final void onResult(boolean success, QuaririaException e) {
                LogUtils.d("QuaririaOtaBusiness",
                        "MTU\u534f\u5546\u56de\u8c03\uff0cresult\uff1a".concat(String.valueOf(success)));
                if (success) {
                    OtaBusiness.this.checkUpdateList();
                    return;
                }
                LogUtils.e("QuaririaOtaBusiness",
                        new StringBuilder("MTU\u534f\u5546\u5931\u8d25\uff0c\u539f\u56e0\uff1a").append(e.getErrorMsg())
                        .toString());
                OtaBusiness.this.retryDisconnect();
            }
        };
        // Registered in startUpdate and removed by notifyResult, onUpdateFinished or a negative
        // reply, so these callbacks only fire while a run is active.
        connectListener = new QuaririaConnectVehicleListener() {
            @Override
            public final void onReceiveOtaData(String id, byte[] data) {
                super.onReceiveOtaData(id, data);
                HexEncoder.encode(data);
                if (data != null && data.length > 0) {
                    // The first byte chooses the handler: OtaUtils.toHexString turns it into
                    // strings such as "0x50" that handleOtaData switches on, and the whole frame
                    // is passed on for the bytes that follow.
                    String responseCode = OtaUtils.toHexString(data[0]);
                    OtaBusiness.this.handleOtaData(responseCode, data);
                    return;
                }
                LogUtils.e("QuaririaOtaBusiness", "onReceiveOtaData, data is empty");
            }

            @Override
            public final void onFailToConnectVehicle(String id, int errorCode) {
                super.onFailToConnectVehicle(id, errorCode);
                // Only failures for the vehicle under update are acted on; the cache refresh and
                // flag resets make the next connect open the notify channel from scratch.
                if (TextUtils.isNotEmpty(id) && id.equals(OtaBusiness.this.vehicleId)) {
                    BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                    OtaBusiness.this.resultReported = false;
                    OtaBusiness.this.notifyOpened = false;
                    // An empty list means no block is left, so the run ends with the failure code
                    // through onUpdateFinished, which reports after 5 s.
                    if (OtaBusiness.this.updateList.isEmpty()) {
                        OtaBusiness.this.onUpdateFinished(errorCode);
                        return;
                    }
                    // While bodies are still downloading the failure is ignored, because
                    // checkDownloadProgress connects again once the last body arrives.
                    if (!OtaBusiness.this.downloadFinished) {
                        LogUtils.d("QuaririaOtaBusiness",
                                "\u5f53\u6587\u4ef6\u8fd8\u672a\u4e0b\u8f7d\u65f6\uff0c\u4e0d\u5904\u7406\u8fde\u63a5\u5931\u8d25\u903b\u8f91\uff0c\u5728\u4e0b\u8f7d\u5b8c\u4e86\u540e\u4f1a\u53bb\u91cd\u8bd5\u8fde\u63a5\u3002");
                        return;
                    }
                    // The reconnect below is scheduled only when the code is 4007 or 5002 and
                    // Bluetooth is on; any other code, or Bluetooth off, goes into this block.
                    if (errorCode != 4007 && errorCode != 5002 || !BleTool.isBleEnable()) {
                        // Code 7000 is handled like a successful connection and continues through
                        // onBleConnected.
                        if (errorCode == 7000) {
                            OtaBusiness.this.onBleConnected();
                            return;
                        }
                        if (OtaBusiness.this.downloadFinished && OtaBusiness.this.updateList == null
                                || OtaBusiness.this.updateList.size() == 0) {
                            OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 0);
                            return;
                        }
                        // Any other code ends the run: the listener gets the code and the server
                        // gets it as a string for the current task and mode.
                        OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, errorCode);
                        OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(),
                                String.valueOf(errorCode), OtaBusiness.this.currentUpdateMode, null);
                        // After 4010 a later connect success is not used to resume the update.
                        if (errorCode == 4010) {
                            OtaBusiness.this.resultReported = true;
                        }
                        return;
                    }
                    // new Handler() binds to the Looper of the calling thread, so this callback
                    // has to arrive on a thread that has one; the delay gives the stack 5 s before
                    // the retry.
                    new Handler().postDelayed(() -> reconnectAfterFailure(), 5000L);
                    return;
                }
                LogUtils.d("QuaririaOtaBusiness",
                        "\u8fde\u63a5\u5931\u8d25\uff0c\u4f46\u662f\u4e0d\u662f\u5f53\u524d\u9700\u8981\u5347\u7ea7\u7684\u8bbe\u5907\u3002\u3002\u3002");
            }

            // Refreshes the cached GATT data before a fresh connect, so the retry starts without
            // the failed link's cache.
            private void reconnectAfterFailure() {
                BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                LogUtils.d("QuaririaOtaBusiness",
                        "\u5df2\u65ad\u5f00\u8fde\u63a5\uff0c\u4f46\u662f\u5347\u7ea7\u672a\u5b8c\u6210\uff0c\u51c6\u5907\u53bb\u91cd\u65b0\u8fde\u63a5");
                VehicleConnectTask.connectVehicle(OtaBusiness.this.vehicleId);
            }

            @Override
            public final void onConnectVehicleSuccess(String id) {
                super.onConnectVehicleSuccess(id);
                // A connect for this vehicle refreshes device, since the object found before
                // connecting may be stale or null.
                if (TextUtils.isNotEmpty(id) && id.equals(OtaBusiness.this.vehicleId)) {
                    BleConnectionManager.prepare();
                    OtaBusiness.this.device = BleConnectionManager.getDevice(id);
                    // If a failure was already reported, the connection is left alone and the flow
                    // is not restarted.
                    if (!OtaBusiness.this.resultReported) {
                        OtaBusiness.this.onBleConnected();
                        return;
                    }
                    LogUtils.d("QuaririaOtaBusiness",
                            "\u8fde\u63a5\u6210\u529f\u540e\uff0c\u53d1\u73b0\u662f\u7b2c\u4e00\u6b21\u544a\u8bc9app\u672a\u641c\u7d22\u5230\u8f66\u8f86\u540e\u9ed8\u9ed8\u5347\u7ea7\u7684");
                    return;
                }
                LogUtils.d("QuaririaOtaBusiness",
                        "\u8fde\u63a5\u5931\u8d25\uff0c\u4f46\u662f\u4e0d\u662f\u5f53\u524d\u9700\u8981\u5347\u7ea7\u7684\u8bbe\u5907\u3002\u3002\u3002");
            }

            @Override
            public final void onDisconnectVehicle(String id, int errorCode) {
                super.onDisconnectVehicle(id, errorCode);
                // Only disconnects of the vehicle under update trigger a reconnect, and the notify
                // flag is cleared so the reconnect opens the channel again.
                if (TextUtils.isNotEmpty(id) && id.equals(OtaBusiness.this.vehicleId)) {
                    Log.i("QuaririaOtaBusiness",
                            new StringBuilder("vehicleconnector, onDisconnectVehicle , \u662f\u5426\u5df2\u5347\u7ea7\u84dd\u7259:")
                            .append(OtaBusiness.this.enteredOtaMode).toString());
                    BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                    OtaBusiness.this.notifyOpened = false;
                    // A drop during the download is ignored, because checkDownloadProgress opens
                    // the channel or connects once the bodies are in.
                    if (!OtaBusiness.this.downloadFinished) {
                        LogUtils.d("QuaririaOtaBusiness",
                                "\u5f53\u6587\u4ef6\u8fd8\u672a\u4e0b\u8f7d\u65f6\uff0c\u4e0d\u5904\u7406\u65ad\u5f00\u8fde\u63a5\u903b\u8f91\uff0c\u5728\u4e0b\u8f7d\u5b8c\u4e86\u540e\u4f1a\u53bb\u5f00\u542f\u8fde\u63a5\u3002");
                        return;
                    }
                    // Once downloads are done every drop leads to a reconnect after 5 s; this is
                    // also how the flow moves on after a block ends with a deliberate disconnect.
                    new Handler().postDelayed(() -> reconnectAfterDisconnect(), 5000L);
                    return;
                }
                LogUtils.d("QuaririaOtaBusiness",
                        "\u8fde\u63a5\u5931\u8d25\uff0c\u4f46\u662f\u4e0d\u662f\u5f53\u524d\u9700\u8981\u5347\u7ea7\u7684\u8bbe\u5907\u3002\u3002\u3002");
            }

            // Same steps as reconnectAfterFailure: refresh the cache, then connect through
            // VehicleConnectTask.
            private void reconnectAfterDisconnect() {
                BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                LogUtils.d("QuaririaOtaBusiness",
                        "\u5df2\u65ad\u5f00\u8fde\u63a5\uff0c\u4f46\u662f\u5347\u7ea7\u672a\u5b8c\u6210\uff0c\u51c6\u5907\u53bb\u91cd\u65b0\u8fde\u63a5");
                VehicleConnectTask.connectVehicle(OtaBusiness.this.vehicleId);
            }
        };
        versionResultListener = new QuaririaOtaListener() {
            @Override
            public final void onOtaResult(String id, String type, int code) {
                super.onOtaResult(id, type, code);
                if (code == 3002) {
                    OtaBusiness.this.startCurrentBlock();
                    return;
                }
                OtaBusiness.this.notifyResult(type, code);
            }
        };
        writeSuccessCount = 0;
        emptyWriteCallback = new WriteCallback() {
            @Override
            public final void onWriteFailure(WriteError writeError) {
            }

            @Override
            public final void onWriteSuccess(int current, int total, byte[] justWrite) {
            }
        };
        packetWriteCallback = new WriteCallback() {
            @Override
            public final void onWriteSuccess(int current, int total, byte[] justWrite) {
                // the next packet goes out once both the write callback and the 0x76 response have arrived
                OtaBusiness.this.writeSuccessCount++;
                // currentBlock.getSize() is the packet count; sendNextPacketOrExit sends the next
                // packet or, after the last one, the exit request.
                if (OtaBusiness.this.writeSuccessCount >= 2) {
                    OtaBusiness.this.sendNextPacketOrExit(OtaBusiness.this.currentBlock.getSize(),
                            OtaBusiness.this.packetIndex);
                }
            }

            @Override
            public final void onWriteFailure(WriteError writeError) {
            }
        };
    }

    /**
     * Never returns null: without a caller listener a no-op listener is created lazily and kept,
     * so later null checks on it always pass.
     */
    public final QuaririaOtaListener getOtaListener() {
        if (otaListener == null) {
            otaListener = new QuaririaOtaListener() {
            };
        }
        return otaListener;
    }

    /**
     * Setting null is allowed; the next getOtaListener call then installs the no-op listener.
     */
    public final void setOtaListener(QuaririaOtaListener listener) {
        otaListener = listener;
    }

    public static OtaBusiness getInstance() {
        return INSTANCE;
    }

    /**
     * Entry point of a run; id selects the vehicle, and everything after this runs from the
     * download, BLE and HTTP callbacks.
     */
    public final void startUpdate(String id) {
        QuaririaOtaListener listener = getOtaListener();
        if (listener != null) {
            // Progress 0 of 100 with an empty mode is sent at once, before any packet counts are
            // known.
            getOtaListener().onOtaProgress(id, 100, 0, "");
        }
        // Clears the per-run flags and counters; packetIndex and packetBase start at 1 so that the
        // first checkUpdateList yields packetBase 2.
        notifyOpened = false;
        resultReported = false;
        currentStep = 0;
        packetIndex = 1;
        packetBase = 1;
        currentProgress = 1;
        totalPackets = 0;
        enteredOtaMode = false;
        disconnectRetryCount = 0;
        // The sync failure list and its stored copy (key vehicle id + "key_ota_sync_fail_list")
        // are emptied, so only failures of this run are kept.
        if (syncFailList != null && syncFailList.size() > 0) {
            syncFailList.clear();
        }
        SPHelper.getIns(ApplicationUtils.getCurApplication())
                .setValue(new StringBuilder().append(id).append("key_ota_sync_fail_list").toString(), "");
        vehicleId = id;
        // The device looked up here may be null if the vehicle is not connected yet; the connect
        // and notify callbacks fetch it again.
        BleConnectionManager.prepare();
        device = BleConnectionManager.getDevice(id);
        // The listener has to be in place before any connect, since the OTA replies arrive through
        // onReceiveOtaData.
        QuaririaSecureKeyManager.getInstance().setConnectionListener(connectListener);
        OtaServer.download(id, new QuaririaOtaDownloadListener() {
            @Override
            public final void onDownLoad(OtaDataBean bean, int code) {
                // Code 0 means the task arrived: updateList is cleared and downloadIndex reset so
                // that the blocks are rebuilt in body order.
                if (code == 0) {
                    OtaBusiness.this.otaData = bean;
                    OtaBusiness.this.otaBodies = bean.getUpdateData().getBody();
                    OtaBusiness.this.updateList.clear();
                    OtaBusiness.this.downloadIndex = 0;
                    // A task with no bodies ends at once with result 0 and an empty mode; no
                    // connection is made.
                    if (OtaBusiness.this.otaBodies != null && OtaBusiness.this.otaBodies.size() > 0) {
                        OtaBusiness.this.downloadFinished = false;
                        OtaBusiness.this.checkDownloadProgress();
                        return;
                    }
                    OtaBusiness.this.notifyResult("", 0);
                    return;
                }
                LogUtils.d("QuaririaOtaBusiness",
                        "\u83b7\u53d6OTA\u6570\u636e\u5931\u8d25\uff1a".concat(String.valueOf(code)));
                // A failed fetch passes the server code through to the listener unchanged, with an
                // empty mode.
                OtaBusiness.this.notifyResult("", code);
            }
        });
    }

    /**
     * Blocks are downloaded one at a time. downloadIndex is the index of the next body and
     * advances once per downloaded block.
     */
    private void checkDownloadProgress() {
        // While bodies remain, the next download is posted on the main looper 300 ms later, so
        // each download starts on the main thread whatever thread finished the last one.
        if (otaBodies.size() > downloadIndex) {
            downloadFinished = false;
            new Handler(Looper.getMainLooper()).postDelayed(() -> downloadNext(), 300L);
            return;
        }
        // Once all bodies are in, totalPackets becomes the sum of the block packet counts, which
        // progress is measured against.
        downloadFinished = true;
        totalPackets = OtaUtils.sumSizes(updateList);
        // A status of 0 opens the notify channel directly after 2 s; any other status starts a
        // connect, whose success callback reaches onBleConnected and opens it from there.
        if (QuaririaSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicleId) == 0) {
            new Handler().postDelayed(() -> openOtaNotify(), 2000L);
            return;
        }
        QuaririaSecureKeyManager.getInstance().connectVehicle(vehicleId);
    }

    /**
     * Only called while downloadIndex < otaBodies.size(), which checkDownloadProgress checks just
     * before posting.
     */
    private void downloadNext() {
        OtaDownloader.download(otaBodies.get(downloadIndex), downloadCallback);
    }

    private void addTask(UpdateBlock block) {
        // A null block ends the run with 7003; downloadIndex does not advance, so no further body
        // is downloaded.
        if (block == null) {
            notifyResult("", 7003);
            return;
        }
        // Walking backwards keeps remove(i) from shifting entries that are still to be checked, so
        // every earlier block of the same mode is dropped.
        for (int i = updateList.size() - 1; i >= 0; i--) {
            if (block.getUpdateMode().equals(updateList.get(i).getUpdateMode())) {
                updateList.remove(i);
            }
        }
        // Each block is tagged with the task number of the whole download.
        block.setType(otaData.getTaskNo());
        updateList.add(block);
        // Advancing the index and calling checkDownloadProgress again is what continues the
        // download chain.
        downloadIndex++;
        checkDownloadProgress();
    }

    /**
     * Reached from a connect success, or from a connect failure with code 7000; it resumes the
     * update on the new link.
     */
    public final void onBleConnected() {
        // Calls less than one second apart are dropped, for example a second call 400 ms after the
        // first; only a handled call updates lastConnectTime, so a run of rapid calls is measured
        // from the first one.
        if (System.currentTimeMillis() - lastConnectTime < 1000L) {
            Log.e("QuaririaOtaBusiness",
                    "\u8fde\u7eed\u6536\u5230onBleConnectSuccess\uff0c \u4e0d\u91cd\u590d\u5904\u7406");
            return;
        }
        Log.i("QuaririaOtaBusiness", "Ota\u8fde\u63a5\u6210\u529f\uff0c\u51c6\u5907\u53d1\u9001ota\u6570\u636e");
        lastConnectTime = System.currentTimeMillis();
        Log.i("QuaririaOtaBusiness",
                new StringBuilder("  \u662f\u5426\u5df2\u5347\u7ea7BLE: ").append(enteredOtaMode).append(" currentStep:")
                .append(currentStep).toString());
        BleTool.refreshDeviceCache(vehicleId);
        // Before downloads finish, a connect does nothing more; checkDownloadProgress opens the
        // channel later.
        if (!downloadFinished) {
            LogUtils.d("QuaririaOtaBusiness",
                    "\u8fde\u63a5\u6210\u529f\uff0c\u4f46\u662fOTA\u6587\u4ef6\u8fd8\u672a\u4e0b\u8f7d\uff0c\u7b49OTA\u4e0b\u8f7d\u5b8c\u4e86\u540e\u4f1a\u8d70\u90a3\u6761\u8def\u6253\u5f00notifyCation");
            return;
        }
        // Nothing left to flash: the run ends with code 0.
        if (updateList.isEmpty()) {
            onUpdateFinished(0);
            return;
        }
        // The 2 s delay lets the new link settle before the notify channel is opened.
        new Handler().postDelayed(() -> openOtaNotify(), 2000L);
    }

    /**
     * Refreshes the device cache, then opens the OTA notify channel through the vehicle's
     * NotifyHandler, with notifyCallback receiving the outcome.
     */
    private void openOtaNotify() {
        LogUtils.i("QuaririaOtaBusiness",
                new StringBuilder("\u84dd\u7259\u8fde\u63a5\uff0c\u672a\u5237\u65b0\u7f13\u5b58\uff0ccurrentStep\uff1a")
                .append(currentStep).toString());
        BleTool.refreshDeviceCache(vehicleId);
        LogUtils.i("QuaririaOtaBusiness",
                new StringBuilder("\u84dd\u7259\u8fde\u63a5\uff0c\u5df2\u5237\u65b0\u7f13\u5b58\uff0c\u662f\u5426\u5df2\u5347\u7ea7\u5b8cBLE\uff1a")
                .append(enteredOtaMode).toString());
        // The flag stops a second open when both the download path and the connect path reach this
        // method.
        if (notifyOpened) {
            LogUtils.d("QuaririaOtaBusiness",
                    "\u5df2\u5f00\u8d77\u8fc7\u4e86nofity\uff0c\u4e0d\u518d\u91cd\u590d\u5f00\u542f\u3002");
            return;
        }
        ((NotifyHandler) StoneProvider.getInstance().get(vehicleId)).openNotify(device, vehicleId, notifyCallback);
    }

    /**
     * Starts a block by asking the vehicle for the version of currentUpdateMode, and records in
     * currentStep which part is being read so the 0x62 reply can be logged.
     */
    private void readCurrentVersion() {
        String type = currentUpdateMode;
        // currentUpdateMode must be set by checkUpdateList first; a null mode would throw
        // NullPointerException in this switch.
        switch (type) {
            case "BLE": {
                String devName = device.getName();
                LogUtils.i("QuaririaOtaBusiness",
                        new StringBuilder("devName:").append(devName).append("   \u662f\u5426\u5df2\u53d1\u8fc71A\uff1a")
                        .append(enteredOtaMode).toString());
                // A device name starting with "OTA", or an enter-OTA request that already
                // succeeded, skips the version read and goes straight to requestSeed.
                if (!devName.startsWith("OTA") && !enteredOtaMode) {
                    currentStep = 10;
                    OtaCommandSender.getInstance().send(device, EmptyBuffers.emptyBufferFive, currentUpdateMode,
                            versionResultListener, emptyWriteCallback);
                    return;
                }
                // The mode is captured now, so the delayed seed request uses this block's mode
                // even if currentUpdateMode changes within the 2 s.
                String mode = currentUpdateMode;
                new Handler().postDelayed(() -> requestSeed(mode), 2000L);
                return;
            }
            // Both MCU modes read their version with the same command, stored in
            // EmptyBuffers.emptyBufferFour.
            case "MCUA":
            case "MCUB":
                currentStep = 11;
                OtaCommandSender.getInstance().send(device, EmptyBuffers.emptyBufferFour, currentUpdateMode,
                        versionResultListener, emptyWriteCallback);
                return;
            case "HSM":
                currentStep = 12;
                OtaCommandSender.getInstance().send(device, EmptyBuffers.emptyBufferSix, currentUpdateMode,
                        versionResultListener, emptyWriteCallback);
                return;
            // For any other mode nothing is sent and the run waits until a connection callback
            // moves it.
            default:
                return;
        }
    }

    /**
     * Reports a final result: takes the connection out of BLE OTA mode, calls onOtaResult, and
     * detaches connectListener so no further link events reach this run.
     */
    private void notifyResult(String type, int code) {
        VehicleConnectManager.getInstance().get(vehicleId).setBleOtaMode(false);
        QuaririaOtaListener listener = getOtaListener();
        if (listener != null) {
            getOtaListener().onOtaResult(vehicleId, type, code);
            QuaririaSecureKeyManager.getInstance().setConnectionListener(null);
        }
    }

    /**
     * Asks the vehicle to enter OTA mode for the given mode; the reply decides between going on to
     * the seed request and ending the run with a mapped error code.
     */
    private void sendEnterOtaRequest(final String type) {
        Log.i("QuaririaOtaBusiness", "sendGoToOtaCommand, type:".concat(String.valueOf(type)));
        OtaRequest request = new OtaRequest();
        request.setVehicleId(vehicleId);
        // For a mode other than the four listed, no go-to-OTA data is set on the request.
        switch (type) {
            case "MCUA":
            case "MCUB":
                request.setGoToOtaData(EmptyBuffers.emptyBufferOne);
                break;
            case "BLE":
                request.setGoToOtaData(EmptyBuffers.emptyBufferTwo);
                break;
            case "HSM":
                request.setGoToOtaData(EmptyBuffers.emptyBufferThree);
                break;
            default:
                break;
        }
        LogUtils.i("QuaririaOtaBusiness",
                "sendData:".concat(String.valueOf(HexEncoder.encode(request.getGoToOtaData()))));
        // A failed write ends the run with 7008; a sent request is answered through the
        // ProtocolCallback, whose reply is read as an OtaResponse.
        BleConnectionRegistry.getInstance().get(vehicleId).sendViaDevice(device, request,
                new WriteCallback() {
            @Override
            public final void onWriteFailure(WriteError writeError) {
                LogUtils.e("QuaririaOtaBusiness",
                        new StringBuilder("001A\u6307\u4ee4\u53d1\u9001\u5931\u8d25\uff1a").append(writeError.getDescription())
                        .append(":").append(writeError.getErrorCode()).toString());
                OtaBusiness.this.notifyResult(type, 7008);
            }

            @Override
            public final void onWriteSuccess(int current, int total, byte[] justWrite) {
            }
        }, new ProtocolCallback() {
            @Override
            public final void onReceive(Object response, BleWholeProtocol protocol) {
                long errCode = ((OtaResponse) response).getErrCode();
                LogUtils.i("QuaririaOtaBusiness",
                        "\u6536\u5230\u8fdb\u5165OTA\u7684\u56de\u590d,  errorCode:".concat(String.valueOf(errCode)));
                // errCode 0 marks OTA mode as entered, which makes startCurrentBlock skip this
                // request if the block is started again.
                if (errCode == 0L) {
                    OtaBusiness.this.enteredOtaMode = true;
                    // For BLE the vehicle is expected to drop the link; the disconnect and
                    // reconnect path then restarts the block, and that restart uses the seed path
                    // when the name starts with "OTA".
                    if (type.equals("BLE")) {
                        LogUtils.i("QuaririaOtaBusiness",
                                "\u5347\u7ea7\u84dd\u7259\u65f61A\u6307\u4ee4\u6210\u529f\uff0c\u7b49\u5f85\u65ad\u5f00\u8fde\u63a5");
                        return;
                    }
                    // Other modes go on to requestSeed after 2 s.
                    OtaBusiness.this.postRequestSeed(type);
                    return;
                }
                // Error replies map to listener codes: -107 gives 7002, -105 gives 7001, -108
                // gives 7009, and each sets resultReported and reports the same code to the
                // server.
                if (errCode == -107L) {
                    LogUtils.e("QuaririaOtaBusiness",
                            "OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:".concat(String.valueOf(errCode)));
                    OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7002);
                    OtaBusiness.this.resultReported = true;
                    OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(), "7002",
                            OtaBusiness.this.currentUpdateMode, null);
                    return;
                }
                if (errCode == -105L) {
                    LogUtils.e("QuaririaOtaBusiness",
                            "OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:".concat(String.valueOf(errCode)));
                    OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7001);
                    OtaBusiness.this.resultReported = true;
                    OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(), "7001",
                            OtaBusiness.this.currentUpdateMode, null);
                    return;
                }
                if (errCode == -108L) {
                    LogUtils.e("QuaririaOtaBusiness",
                            "OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:".concat(String.valueOf(errCode)));
                    OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7009);
                    OtaBusiness.this.resultReported = true;
                    OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(), "7009",
                            OtaBusiness.this.currentUpdateMode, null);
                    return;
                }
                // Any other error code gives 7008 to the listener and "7005" to the server.
                LogUtils.e("QuaririaOtaBusiness",
                        "OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:".concat(String.valueOf(errCode)));
                OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7008);
                OtaBusiness.this.resultReported = true;
                OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(), "7005",
                        OtaBusiness.this.currentUpdateMode, null);
            }

            @Override
            public final void onFail(BleFailure bleFailure) {
                Log.i("QuaririaOtaBusiness",
                        "OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7, description:"
                        .concat(String.valueOf(bleFailure.getDescription())));
                if (bleFailure.getErrorCode() == ByteTools.byteToInt((byte) -107)) {
                    LogUtils.e("QuaririaOtaBusiness",
                            new StringBuilder("OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:")
                            .append(bleFailure.getErrorCode()).toString());
                    OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7002);
                    OtaBusiness.this.resultReported = true;
                    OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(), "7002",
                            OtaBusiness.this.currentUpdateMode, null);
                    return;
                }
                if (bleFailure.getErrorCode() == ByteTools.byteToInt((byte) -105)) {
                    LogUtils.e("QuaririaOtaBusiness",
                            new StringBuilder("OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:")
                            .append(bleFailure.getErrorCode()).toString());
                    OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7001);
                    OtaBusiness.this.resultReported = true;
                    OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(), "7001",
                            OtaBusiness.this.currentUpdateMode, null);
                    return;
                }
                if (bleFailure.getErrorCode() == ByteTools.byteToInt((byte) -108)) {
                    LogUtils.e("QuaririaOtaBusiness",
                            new StringBuilder("OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:")
                            .append(bleFailure.getErrorCode()).toString());
                    OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7009);
                    OtaBusiness.this.resultReported = true;
                    OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(), "7009",
                            OtaBusiness.this.currentUpdateMode, null);
                    return;
                }
                LogUtils.e("QuaririaOtaBusiness",
                        new StringBuilder("OTA\u51c6\u5907\u8bf7\u6c42\u672a\u901a\u8fc7 , errorCode:")
                        .append(bleFailure.getErrorCode()).toString());
                OtaBusiness.this.notifyResult(OtaBusiness.this.currentUpdateMode, 7008);
                OtaBusiness.this.resultReported = true;
                OtaServer.report(OtaBusiness.this.vehicleId, OtaBusiness.this.otaData.getTaskNo(),
                        new StringBuilder().append(bleFailure.getErrorCode()).toString(),
                        OtaBusiness.this.currentUpdateMode, null);
            }
        });
    }

    /**
     * For BLE, a seed request is sent with currentStep set to 2, so the 0x67 reply is read as a
     * seed; every other mode starts with the diagnostic session instead.
     */
    private void requestSeed(String type) {
        if (type.equals("BLE")) {
            LogUtils.i("QuaririaOtaBusiness", "\u5f00\u59cb\u6267\u884c  \u8bf7\u6c42\u79cd\u5b50");
            currentStep = 2;
            byte[] request = OtaUtils.buildUdsRequest(currentBlock, 2, 2);
            OtaCommandSender.getInstance().send(device, request, currentBlock.getUpdateMode(), getOtaListener(),
                    emptyWriteCallback);
            return;
        }
        requestDiagnosticSession();
    }

    /**
     * currentStep 1 is set before sending; the vehicle answers with 0x50, whose third byte selects
     * the side handled in handleOtaData.
     */
    private void requestDiagnosticSession() {
        LogUtils.i("QuaririaOtaBusiness",
                new StringBuilder("\u5f00\u59cb\u6267\u884c  \u6267\u884c\u8bca\u65ad\u4f1a\u8bdd\u63a7\u5236\u8bf7\u6c42,type:")
                .append(currentBlock.getUpdateMode()).toString());
        currentStep = 1;
        byte[] request = OtaUtils.buildUdsRequest(currentBlock, 1, 3);
        OtaCommandSender.getInstance().send(device, request, currentBlock.getUpdateMode(), getOtaListener(),
                emptyWriteCallback);
    }

    /**
     * currentStep 5; a 0x74 reply starts the packet transfer through sendNextPacket.
     */
    private void requestDownload() {
        LogUtils.i("QuaririaOtaBusiness", "\u5f00\u59cb\u6267\u884c  \u8bf7\u6c42\u4e0b\u8f7d");
        currentStep = 5;
        byte[] request = OtaUtils.buildUdsRequest(currentBlock, 5, 11);
        OtaCommandSender.getInstance().send(device, request, currentBlock.getUpdateMode(), getOtaListener(),
                emptyWriteCallback);
    }

    /**
     * Builds and sends the packet numbered packetIndex of currentBlock, then reports progress; the
     * next packet follows only when the write callback and the 0x76 reply have both arrived.
     */
    private void sendNextPacket() {
        currentStep = 6;
        // frame: header byte, packet counter, then up to 128 bytes of block data
        byte[] packet = new byte[130];
        // Bytes after a short last chunk keep this fill value, so the frame length stays 130
        // whatever the chunk size.
        Arrays.fill(packet, (byte) -1);
        packet[0] = 54;
        // Without a block the run ends with code 1 and nothing is written.
        if (currentBlock == null) {
            notifyResult(currentUpdateMode, 1);
            return;
        }
        // The handshake counter is reset before the write, so the count of 2 always refers to this
        // packet.
        writeSuccessCount = 0;
        OtaCommandSender sender = OtaCommandSender.getInstance();
        BleDevice bleDevice = device;
        int packetCount = currentBlock.getSize();
        int index = packetIndex;
        UpdateBlock block = currentBlock;
        QuaririaOtaListener listener = getOtaListener();
        WriteCallback writeCallback = packetWriteCallback;
        // The second byte is the packet number as encoded by OtaUtils.encodeByte.
        packet[1] = OtaUtils.encodeByte(index);
        // The shared sender keeps the listener, device and mode of the last packet, set here
        // before sending.
        OtaCommandSender.getInstance().otaListener = listener;
        OtaCommandSender.getInstance().device = bleDevice;
        sender.updateMode = block.getUpdateMode();
        byte[] data = block.getData();
        // getAddress() is used as the total data length in bytes and sets the size of the last
        // chunk.
        int dataLength = block.getAddress();
        int length = 128;
        // Example: 300 bytes in 3 packets; packets 1 and 2 copy 128 bytes from offsets 0 and 128,
        // packet 3 copies 300 % 128 = 44 bytes from offset 256, and a length divisible by 128
        // keeps a full last chunk.
        if (index < packetCount) {
            System.arraycopy(data, (index - 1) << 7, packet, 2, 128);
        } else {
            int remainder = dataLength % 128;
            if (remainder != 0) {
                length = remainder;
            }
            LogUtils.i("OtaDataSender", " reminderLength : ".concat(String.valueOf(length)));
            System.arraycopy(data, (index - 1) << 7, packet, 2, length);
        }
        sender.send(bleDevice, packet, block.getUpdateMode(), listener, writeCallback);
        // Progress is reported after each send as currentProgress out of totalPackets, with the
        // current mode.
        QuaririaOtaListener progressListener = getOtaListener();
        if (progressListener != null) {
            getOtaListener().onOtaProgress(vehicleId, totalPackets, currentProgress, currentUpdateMode);
        }
    }

    /**
     * Drops the head block and, if the next block has the mode named by type, starts it at once on
     * the same link with packetIndex reset; otherwise checkUpdateList chooses what comes next.
     */
    private void onBlockTaskDone(String type) {
        updateList.remove(0);
        if (updateList != null && updateList.size() != 0) {
            String updateMode = updateList.get(0).getUpdateMode();
            if (updateMode.equals(type)) {
                packetIndex = 1;
                currentBlock = updateList.get(0);
                currentUpdateMode = updateMode;
                startCurrentBlock();
                return;
            }
            checkUpdateList();
            return;
        }
        checkUpdateList();
    }

    /**
     * Removes only the first block of the given mode; the break right after remove keeps the
     * enhanced for loop from throwing ConcurrentModificationException.
     */
    private void removeTask(String type) {
        for (UpdateBlock block : updateList) {
            if (block.getUpdateMode().equals(type)) {
                updateList.remove(block);
                LogUtils.d("QuaririaOtaBusiness", "\u79fb\u9664\uff1a".concat(String.valueOf(type)));
                break;
            }
        }
    }

    /**
     * Ends the whole run: leaves BLE OTA mode, detaches connectListener, reports 100 of 100 at
     * once, and delivers the result code through notifyResult 5 s later on the main looper.
     */
    private void onUpdateFinished(int code) {
        LogUtils.e("QuaririaOtaBusiness", "\u5347\u7ea7\u5b8c\u6210");
        BleTool.refreshDeviceCache(vehicleId);
        VehicleConnectManager.getInstance().get(vehicleId).setBleOtaMode(false);
        QuaririaSecureKeyManager.getInstance().setConnectionListener(null);
        QuaririaOtaListener listener = getOtaListener();
        if (listener != null) {
            getOtaListener().onOtaProgress(vehicleId, 100, 100, currentUpdateMode);
            new Handler(Looper.getMainLooper()).postDelayed(() -> notifyFinalResult(code), 5000L);
        }
    }

    /**
     * Uses currentUpdateMode as it stands when the delay ends.
     */
    private void notifyFinalResult(int code) {
        notifyResult(currentUpdateMode, code);
    }

    /**
     * Picks the next block and starts it with a version read; an empty list ends the run with 0.
     */
    final void checkUpdateList() {
        if (updateList.isEmpty()) {
            onUpdateFinished(0);
            return;
        }
        // Each block has to enter OTA mode again, so the flag from the previous block is cleared.
        enteredOtaMode = false;
        // Example: the first call turns packetBase 1 into 2, and if the list still has as many
        // entries as there are bodies, progress restarts at 1; after a 10-packet block, packetBase
        // becomes 12, which is where progress continues.
        packetBase += packetIndex;
        packetIndex = 1;
        if (updateList.size() == otaBodies.size()) {
            currentProgress = 1;
        } else {
            currentProgress = packetBase;
        }
        // When the device already advertises an "OTA" name, the BLE block is moved to the head so
        // that it is handled first.
        moveBleToFront();
        UpdateBlock block = updateList.get(0);
        currentBlock = block;
        // A null head is treated like an empty list.
        if (block == null) {
            onUpdateFinished(0);
            return;
        }
        currentUpdateMode = block.getUpdateMode();
        LogUtils.i("QuaririaOtaBusiness", new StringBuilder("checkUpdateList, type:").append(currentUpdateMode).toString());
        // BLE OTA mode stays set for the block; notifyResult and onUpdateFinished clear it.
        VehicleConnectManager.getInstance().get(vehicleId).setBleOtaMode(true);
        readCurrentVersion();
    }

    /**
     * Only runs with more than one block and an "OTA" device name; it moves the first BLE block to
     * index 0, and the break after remove keeps the loop from throwing
     * ConcurrentModificationException.
     */
    private void moveBleToFront() {
        if (device.getName().startsWith("OTA") && updateList.size() > 1) {
            UpdateBlock bleBlock = null;
            for (UpdateBlock block : updateList) {
                if (block.getUpdateMode().equals("BLE")) {
                    updateList.remove(block);
                    bleBlock = block;
                    break;
                }
            }
            if (bleBlock != null) {
                updateList.add(0, bleBlock);
            }
        }
    }

    /**
     * Chooses the first request for currentBlock: seed after 2 s for an "OTA"-named device,
     * requestDownload once OTA mode was entered, and otherwise the enter-OTA request.
     */
    private void startCurrentBlock() {
        String devName = device.getName();
        LogUtils.i("QuaririaOtaBusiness", "devName:".concat(String.valueOf(devName)));
        if (devName.startsWith("OTA")) {
            String mode = currentUpdateMode;
            new Handler().postDelayed(() -> requestSeed(mode), 2000L);
            return;
        }
        if (enteredOtaMode) {
            requestDownload();
            return;
        }
        sendEnterOtaRequest(currentBlock.getUpdateMode());
    }

    /**
     * index is the packet just confirmed: below packetCount the next one goes out; at packetCount
     * the exit request is sent.
     */
    private void sendNextPacketOrExit(int packetCount, int index) {
        // Example: with packetCount 3, confirming packet 1 or 2 sends packets 2 or 3, and
        // confirming packet 3 sends the exit request with currentStep 7.
        if (index < packetCount) {
            packetIndex++;
            currentProgress++;
            sendNextPacket();
            return;
        }
        LogUtils.i("QuaririaOtaBusiness", "Hex\u53d1\u9001\u5b8c\u6210, \u8bf7\u6c42\u9000\u51faHex\u53d1\u9001  ");
        LogUtils.i("QuaririaOtaBusiness", "\u5f00\u59cb\u6267\u884c  \u8bf7\u6c42\u9000\u51fa\u4f20\u8f93");
        currentStep = 7;
        byte[] request = OtaUtils.buildUdsRequest(currentBlock, 7, 1);
        OtaCommandSender.getInstance().send(device, request, currentBlock.getUpdateMode(), getOtaListener(),
                emptyWriteCallback);
    }

    /**
     * Forces a disconnect so the reconnect path can try again; disconnects happen while the count
     * is 0 through 5, so the seventh call ends the run with 4007 and resets the count.
     */
    private void retryDisconnect() {
        if (disconnectRetryCount <= 5) {
            QuaririaSecureKeyManager.getInstance().disconnectVehicle(vehicleId);
            disconnectRetryCount++;
            return;
        }
        notifyResult("", 4007);
        disconnectRetryCount = 0;
    }

    /**
     * responseCode is the first reply byte as produced by OtaUtils.toHexString; each case clears
     * the sender timeout and sends the next step, so the order of steps is set by these replies.
     */
    private void handleOtaData(String responseCode, byte[] data) {
        switch (responseCode) {
            // The reply to requestDiagnosticSession: a third byte of zero selects side A, and any
            // other value selects side B.
            case "0x50": {
                boolean useSideA = true;
                // The reply has to hold at least three bytes; a shorter one throws
                // ArrayIndexOutOfBoundsException here.
                if (data[2] != 0) {
                    useSideA = false;
                }
                LogUtils.i("QuaririaOtaBusiness",
                        "\u6536\u5230\u8bca\u65ad\u4f1a\u8bdd\u63a7\u5236\u8bf7\u6c42\u6210\u529f\u7684\u54cd\u5e94\uff0c\u4f7f\u7528A\u9762\uff1a "
                        .concat(String.valueOf(useSideA)));
                OtaCommandSender.getInstance().clearTimeout();
                // MCUA and MCUB are alternative images: when the vehicle wants the side being
                // flashed, the other side's block is removed; when it wants the other side,
                // onBlockTaskDone drops this block and starts that one.
                if (currentBlock.getUpdateMode().equals("MCUA")) {
                    if (useSideA) {
                        requestDownload();
                        removeTask("MCUB");
                        LogUtils.d("QuaririaOtaBusiness",
                                "\u5347\u7ea7A\u9762\u65f6\u53d1\u73b0\u8f66\u7aef\u8981\u6c42\u4f20A\u9762\u7684\u6570\u636e\uff0c");
                        return;
                    }
                    onBlockTaskDone("MCUB");
                    LogUtils.d("QuaririaOtaBusiness",
                            "\u5347\u7ea7A\u9762\u65f6\u53d1\u73b0\u8f66\u7aef\u8981\u6c42\u4f20B\u9762\u7684\u6570\u636e\uff0c");
                    return;
                }
                if (currentBlock.getUpdateMode().equals("MCUB")) {
                    if (!useSideA) {
                        requestDownload();
                        removeTask("MCUA");
                        LogUtils.d("QuaririaOtaBusiness",
                                "\u5347\u7ea7B\u9762\u65f6\u53d1\u73b0\u8f66\u7aef\u8981\u6c42\u4f20B\u9762\u7684\u6570\u636e\uff0c");
                        return;
                    }
                    onBlockTaskDone("MCUA");
                    LogUtils.d("QuaririaOtaBusiness",
                            "\u5347\u7ea7B\u9762\u65f6\u53d1\u73b0\u8f66\u7aef\u8981\u6c42\u4f20A\u9762\u7684\u6570\u636e\uff0c");
                    return;
                }
                // HSM and BLE go on to the download only when side A is selected; otherwise
                // checkUpdateList is called again.
                if (useSideA && currentBlock.getUpdateMode().equals("HSM")) {
                    requestDownload();
                    return;
                }
                if (useSideA && currentBlock.getUpdateMode().equals("BLE")) {
                    requestDownload();
                    return;
                }
                checkUpdateList();
                break;
            }
            // The reply to the seed request while currentStep is 2; with any other step, such as 3
            // after the key was sent, it moves on to the diagnostic session.
            case "0x67": {
                LogUtils.i("QuaririaOtaBusiness", "\u6536\u5230\u56de\u590d0x67");
                OtaCommandSender.getInstance().clearTimeout();
                if (currentStep == 2) {
                    // The key is computed by OtaUtils.computeAuthCode from the reply and the
                    // vehicle id.
                    byte[] key = OtaUtils.computeAuthCode(data, vehicleId);
                    LogUtils.i("QuaririaOtaBusiness", "\u5f00\u59cb\u53d1\u9001\u5bc6\u94a5");
                    currentStep = 3;
                    // The key request is 18 bytes: the header bytes 39 and 2, then the key; unused
                    // bytes stay 0, and a key longer than 16 bytes would throw in arraycopy.
                    byte[] request = new byte[18];
                    request[0] = 39;
                    request[1] = 2;
                    System.arraycopy(key, 0, request, 2, key.length);
                    OtaCommandSender.getInstance().send(device, request, currentBlock.getUpdateMode(),
                            getOtaListener(), emptyWriteCallback);
                    return;
                }
                requestDiagnosticSession();
                return;
            }
            // The download request was accepted, so packet packetIndex, 1 for a new block, is
            // sent.
            case "0x74":
                LogUtils.i("QuaririaOtaBusiness", "\u6536\u5230\u8bf7\u6c42\u4e0b\u8f7d\u6210\u529f\u7684\u54cd\u5e94  ");
                OtaCommandSender.getInstance().clearTimeout();
                sendNextPacket();
                return;
            // The per-packet reply adds one to the handshake counter; the write callback adds the
            // other.
            case "0x76":
                OtaCommandSender.getInstance().clearTimeout();
                if (++writeSuccessCount >= 2) {
                    sendNextPacketOrExit(currentBlock.getSize(), packetIndex);
                    return;
                }
                // Only one of the two signals has arrived, so the code waits for the write
                // callback.
                break;
            // The exit was accepted: the check request goes out with currentStep 8, and a 0x71
            // reply follows it.
            case "0x77": {
                LogUtils.i("QuaririaOtaBusiness",
                        "\u6536\u5230\u8bf7\u6c42\u9000\u51fa\u6210\u529f\u7684\u54cd\u5e94 ");
                OtaCommandSender.getInstance().clearTimeout();
                LogUtils.i("QuaririaOtaBusiness", "\u5f00\u59cb\u6267\u884c  \u6821\u9a8c");
                currentStep = 8;
                byte[] request = OtaUtils.buildUdsRequest(currentBlock, 8, 4);
                OtaCommandSender.getInstance().send(device, request, currentBlock.getUpdateMode(), getOtaListener(),
                        emptyWriteCallback);
                return;
            }
            // The block passed the check and is reported to the server as "0000".
            case "0x71":
                LogUtils.i("QuaririaOtaBusiness",
                        new StringBuilder("\u6536\u5230\u6210\u529f\u54cd\u5e94\uff0c\u5f53\u524d\u6b65\u9aa4\uff1a \u6821\u9a8c   updateMode:")
                        .append(currentBlock.getUpdateMode()).toString());
                // A BLE block resets currentStep to 0; the other modes keep 8.
                if (currentBlock.getUpdateMode().equals("BLE")) {
                    currentStep = 0;
                }
                OtaCommandSender.getInstance().clearTimeout();
                // Whatever the server answers, the block is removed and the link dropped; a
                // non-zero code or an HTTP failure adds the block to the sync failure list first,
                // and the disconnect callback reconnects and continues with the next block.
                OtaServer.report(vehicleId, otaData.getTaskNo(), "0000", currentUpdateMode, new DisposeDataListener() {
                    @Override
                    public final void onSuccess(Object result) {
                        BaseResponse response = (BaseResponse) result;
                        if (response.getCode() != 0
                                && !OtaBusiness.this.syncFailList.contains(OtaBusiness.this.currentBlock)) {
                            OtaBusiness.this.addSyncFailure(OtaBusiness.this.currentBlock);
                        }
                        LogUtils.d(OtaServer.class,
                                new StringBuilder("\u540c\u6b65ota\u5347\u7ea7\u7ed3\u679c\uff1a").append(response.getCode())
                                .toString());
                        BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                        OtaBusiness.this.updateList.remove(0);
                        QuaririaSecureKeyManager.getInstance().disconnectVehicle(OtaBusiness.this.vehicleId);
                    }

                    @Override
                    public final void onFailure(OkHttpException e) {
                        if (!OtaBusiness.this.syncFailList.contains(OtaBusiness.this.currentBlock)) {
                            OtaBusiness.this.addSyncFailure(OtaBusiness.this.currentBlock);
                        }
                        LogUtils.d(OtaServer.class,
                                new StringBuilder("\u540c\u6b65ota\u5347\u7ea7\u9519\u8bef\uff1a").append(e.getErrorCode())
                                .toString());
                        BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                        OtaBusiness.this.updateList.remove(0);
                        QuaririaSecureKeyManager.getInstance().disconnectVehicle(OtaBusiness.this.vehicleId);
                    }
                });
                return;
            // A negative reply; the third byte holds the reason code, so shorter replies are only
            // logged.
            case "0x7f": {
                if (data.length < 3) {
                    LogUtils.e("QuaririaOtaBusiness",
                            "\u5426\u5b9a\u5e94\u7b54\u957f\u5ea6\u4e0d\u5408\u6cd5\uff01\uff01\uff01");
                    return;
                }
                String denyCode = OtaUtils.toHexString(data[2]);
                // Reason 0x78 does not end the run; the frame goes to the sender's processResponse
                // and the run keeps waiting for the real reply.
                if (denyCode.equals("0x78")) {
                    OtaCommandSender.getInstance().clearTimeout();
                    OtaCommandSender.getInstance().processResponse(data);
                    return;
                }
                LogUtils.i("QuaririaOtaBusiness", "\u6536\u5230\u5176\u4ed6\u5426\u5b9a\u5e94\u7b54 ");
                OtaCommandSender.getInstance().clearTimeout();
                LogUtils.i("QuaririaOtaBusiness",
                        "\u6536\u5230\u5176\u4ed6\u5426\u5b9a\u5e94\u7b54\uff0cupdateMode = 0 ");
                String id = vehicleId;
                QuaririaOtaListener listener = getOtaListener();
                String mode = currentUpdateMode;
                LogUtils.i("UdsException", "dealOtherDenyCode, errorCode:".concat(String.valueOf(denyCode)));
                // Reason codes map to listener results: 0x11, 0x12, 0x13, 0x22, 0x24, 0x31 and
                // 0x35 give 7005, 0x72 gives 7006, and 0x40 gives 7004.
                switch (denyCode) {
                    case "0x11":
                        LogUtils.i("UdsException", "\u9519\u8bef\u539f\u56e0\uff1a \u670d\u52a1\u4e0d\u652f\u6301");
                        listener.onOtaResult(id, mode, 7005);
                        break;
                    case "0x12":
                        LogUtils.i("UdsException",
                                "\u9519\u8bef\u539f\u56e0\uff1a \u5b50\u529f\u80fd\u4e0d\u652f\u6301");
                        listener.onOtaResult(id, mode, 7005);
                        break;
                    case "0x13":
                        LogUtils.i("UdsException",
                                "\u9519\u8bef\u539f\u56e0\uff1a \u4e0d\u6b63\u786e\u7684\u62a5\u6587\u957f\u5ea6\u6216\u8005\u65e0\u6548\u7684\u683c\u5f0f");
                        listener.onOtaResult(id, mode, 7005);
                        break;
                    case "0x22":
                        LogUtils.i("UdsException", "\u9519\u8bef\u539f\u56e0\uff1a \u6761\u4ef6\u4e0d\u6ee1\u8db3");
                        listener.onOtaResult(id, mode, 7005);
                        break;
                    case "0x24":
                        LogUtils.i("UdsException",
                                "\u9519\u8bef\u539f\u56e0\uff1a \u8bf7\u6c42\u987a\u5e8f\u9519\u8bef");
                        listener.onOtaResult(id, mode, 7005);
                        break;
                    case "0x31":
                        LogUtils.i("UdsException",
                                "\u9519\u8bef\u539f\u56e0\uff1a \u8bf7\u6c42\u8d85\u51fa\u8303\u56f4");
                        listener.onOtaResult(id, mode, 7005);
                        break;
                    case "0x35":
                        LogUtils.i("UdsException", "\u9519\u8bef\u539f\u56e0\uff1a \u65e0\u6548\u7684\u5bc6\u94a5");
                        listener.onOtaResult(id, mode, 7005);
                        break;
                    case "0x72":
                        LogUtils.i("UdsException",
                                "\u9519\u8bef\u539f\u56e0\uff1a \u901a\u7528\u7f16\u7a0b\u9519\u8bef");
                        listener.onOtaResult(id, mode, 7006);
                        break;
                    case "0x40":
                        LogUtils.i("UdsException", "\u9519\u8bef\u539f\u56e0\uff1a hex\u7248\u672c\u9519\u8bef");
                        listener.onOtaResult(id, mode, 7004);
                        break;
                    // Any other reason gives no listener result, but the run still stops below and
                    // the reason is reported to the server.
                    default:
                        break;
                }
                // The listener is called directly here, so unlike notifyResult the connection's
                // BLE OTA mode is not cleared.
                QuaririaSecureKeyManager.getInstance().setConnectionListener(null);
                resultReported = true;
                OtaServer.report(vehicleId, otaData.getTaskNo(), String.valueOf(denyCode), currentUpdateMode, null);
                return;
            }
            // The version reply to readCurrentVersion; fewer than three bytes means the version is
            // unknown, and nothing further is sent.
            case "0x62": {
                OtaCommandSender.getInstance().clearTimeout();
                if (data.length < 3) {
                    LogUtils.i("QuaririaOtaBusiness", "\u8bfb\u53d6\u5230\u672a\u77e5\u7248\u672c\u53f7");
                    return;
                }
                // at most 5 version bytes follow the 3-byte header
                int length = 5;
                // Example: a 7-byte reply gives 4 version bytes (indexes 3 to 6), and a 10-byte
                // reply is cut to 5 (indexes 3 to 7).
                int available = data.length - 3;
                if (available <= 5) {
                    length = available;
                }
                byte[] vehicleVersion = new byte[length];
                System.arraycopy(data, 3, vehicleVersion, 0, length);
                LogUtils.d("QuaririaOtaBusiness",
                        new StringBuilder("\u8f66\u7aef\u8bfb\u53d6\u7684\u7248\u672c\u53f7\uff1a")
                        .append(ByteTools.hexBytes2String(vehicleVersion)).toString());
                String versionText = HexEncoder.encode(vehicleVersion);
                // currentStep only selects which part the log names; the comparison below is the
                // same for every mode.
                int step = currentStep;
                if (step == 10) {
                    LogUtils.i("QuaririaOtaBusiness", "\u84dd\u7259\u7248\u672c:".concat(String.valueOf(versionText)));
                } else if (step == 11) {
                    LogUtils.i("QuaririaOtaBusiness", "MCU\u7248\u672c:".concat(String.valueOf(versionText)));
                } else if (step == 12) {
                    LogUtils.i("QuaririaOtaBusiness", "HSM\u7248\u672c:".concat(String.valueOf(versionText)));
                }
                // The cloud version of the current mode comes from otaBodies as a hex string, and
                // both versions are compared as numbers built by ByteTools.bytesToLong.
                String version = OtaUtils.findOtaBody(otaBodies, currentUpdateMode).getVersion();
                LogUtils.d("QuaririaOtaBusiness",
                        "\u4e91\u7aef\u83b7\u53d6\u7684\u7248\u672c\u539f\u53f7\uff1a"
                        .concat(String.valueOf(version)));
                LogUtils.d("QuaririaOtaBusiness",
                        new StringBuilder("\u8f66\u7aef\u83b7\u53d6\u7684\u7248\u672c\u539f\u53f7\uff1a")
                        .append(ByteTools.hexBytes2String(vehicleVersion)).toString());
                long cloudVersionValue = ByteTools.bytesToLong(ByteTools.hexStringToBytes(version));
                long vehicleVersionValue = ByteTools.bytesToLong(vehicleVersion);
                LogUtils.d("QuaririaOtaBusiness",
                        new StringBuilder("\u4e91\u7aef\u7248\u672c\u53f7\uff1a").append(cloudVersionValue)
                        .append("  \u8f66\u7aef\u7248\u672c\u53f7\uff1a").append(vehicleVersionValue).toString());
                // If the cloud version is not newer, the block is skipped without flashing and
                // reported as successful.
                if (cloudVersionValue <= vehicleVersionValue) {
                    UpdateBlock block = currentBlock;
                    // Its packets leave the progress total only when more would remain: with a
                    // total of 500 and a size of 200 the total becomes 300, but with a total of
                    // 200 it stays 200.
                    if (block != null && totalPackets > block.getSize()) {
                        totalPackets -= currentBlock.getSize();
                    }
                    LogUtils.e("QuaririaOtaBusiness",
                            new StringBuilder().append(currentUpdateMode)
                            .append("\u4e0d\u9700\u8981\u5347\u7ea7**************************************************************************")
                            .toString());
                    // Unlike a flashed block, the link is kept and checkUpdateList moves straight
                    // on to the next block once the report completes, whether or not it succeeded.
                    OtaServer.report(vehicleId, otaData.getTaskNo(), "0000", currentUpdateMode,
                            new DisposeDataListener() {
                        @Override
                        public final void onSuccess(Object result) {
                            BaseResponse response = (BaseResponse) result;
                            if (response.getCode() != 0
                                    && !OtaBusiness.this.syncFailList.contains(OtaBusiness.this.currentBlock)) {
                                OtaBusiness.this.addSyncFailure(OtaBusiness.this.currentBlock);
                            }
                            LogUtils.d(OtaServer.class,
                                    new StringBuilder("\u540c\u6b65ota\u5347\u7ea7\u7ed3\u679c\uff1a")
                                    .append(response.getCode()).toString());
                            BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                            OtaBusiness.this.updateList.remove(0);
                            OtaBusiness.this.checkUpdateList();
                        }

                        @Override
                        public final void onFailure(OkHttpException e) {
                            if (!OtaBusiness.this.syncFailList.contains(OtaBusiness.this.currentBlock)) {
                                OtaBusiness.this.addSyncFailure(OtaBusiness.this.currentBlock);
                            }
                            LogUtils.d(OtaServer.class,
                                    new StringBuilder("\u540c\u6b65ota\u5347\u7ea7\u9519\u8bef\uff1a")
                                    .append(e.getErrorCode()).toString());
                            BleTool.refreshDeviceCache(OtaBusiness.this.vehicleId);
                            OtaBusiness.this.updateList.remove(0);
                            OtaBusiness.this.checkUpdateList();
                        }
                    });
                    return;
                }
                // A newer cloud version starts the block.
                startCurrentBlock();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The 2 s delay gives the vehicle time after entering OTA mode before the seed or session
     * request.
     */
    private void postRequestSeed(String type) {
        new Handler().postDelayed(() -> requestSeed(type), 2000L);
    }

    /**
     * Adds a block at most once, then stores the whole list as JSON under the vehicle id +
     * "key_ota_sync_fail_list", replacing the copy saved before.
     */
    private void addSyncFailure(UpdateBlock block) {
        if (!syncFailList.contains(block)) {
            syncFailList.add(block);
        }
        SPHelper.getIns(ApplicationUtils.getCurApplication())
                .setValue(new StringBuilder().append(vehicleId).append("key_ota_sync_fail_list").toString(),
                new Gson().toJson(syncFailList));
    }
}
