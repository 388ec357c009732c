/*
 * Drives a Bluetooth LE command exchange that switches a stored shared key on or off on a paired
 * peripheral. start() loads the pairing record for a user key and scans for its device name.
 * Advertisement reports feed a moving RSSI average that decides whether the device is in range.
 * beginEnable, beginReEnable or beginDisable then connect to it, and the ConnectionEvents listener
 * answers each notification by its first byte, persists the resulting state and broadcasts it. A
 * private handler thread runs the reply timeouts and the task that forgets stale RSSI samples, and
 * stopAndDefer makes the next connection-state callback start scanning again.
 */
package jp.co.melneren.skbsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SharedKeyController {
    /**
     * Largest value a 32-bit unsigned field can hold; timeouts are clamped to it because only the
     * low four bytes of timeoutValue are ever sent.
     */
    private static final long MAX_UNSIGNED_INT = 4294967295L;

    private final Context context;
    private final RealmDataStore keyStore;
    private final BleGattClient connector;
    /**
     * Runs on its own HandlerThread, so the timeout and sample-expiry tasks fire off the caller's
     * thread.
     */
    private final Handler handler;
    /**
     * Fires when no advertisement has arrived within the configured valid period: drops all
     * samples and, if the device counted as in range, broadcasts out-of-range and forgets the
     * device.
     */
    private final Runnable clearSamplesTask;
    /**
     * Armed for 5 s after steps that wait for a reply; on expiry it records the timeout error that
     * matches the running operation and disconnects.
     */
    private final Runnable enableTimeoutTask;
    private final Runnable disableTimeoutTask;

    /**
     * Pairing record chosen by start(); later protocol steps take the AES key, encrypted shared
     * key and user key from it.
     */
    private PairingRecord currentRecord;
    /**
     * Last error, sent along with every connection-state and shared-key-state broadcast.
     */
    private SKBErrorCode errorCode = SKBErrorCode.ERROR_NONE;
    /**
     * True once the averaged RSSI has met the threshold; every begin method requires it.
     */
    private boolean deviceFound = false;
    /**
     * Set by stopAndDefer; the next connection-state callback clears it and calls start again.
     */
    private boolean pendingStart = false;
    /**
     * Command in progress; it selects which branch of each reply handler runs and stays NONE until
     * a begin method succeeds.
     */
    private OperationType operation = OperationType.NONE;
    /**
     * Timeout from beginEnable or beginReEnable, never above MAX_UNSIGNED_INT; its low four bytes
     * are sent in the 0xB5 message.
     */
    private long timeoutValue;
    /**
     * Device from the advertisement that brought the average into range; the begin methods connect
     * to it.
     */
    private BluetoothDevice connectedDevice;
    /**
     * Sliding window of the most recent RSSI readings, sized by a preference.
     */
    private final List<Integer> rssiSamples = new ArrayList<>();

    SharedKeyController(Context context) {
        // The application context is kept, so the controller does not hold on to an activity or
        // service context.
        this.context = context.getApplicationContext();
        this.keyStore = new RealmDataStore(this.context);
        this.connector = new BleGattClient(this.context, new ConnectionEvents());

        final HandlerThread thread = new HandlerThread("shared_key_link_manager");
        thread.start();
        // getLooper() waits until the started thread has prepared its looper, so the thread must
        // be started first.
        this.handler = new Handler(thread.getLooper());
        this.clearSamplesTask = new Runnable() {
            @Override
            public void run() {
                rssiSamples.clear();
                // Only a change from in range broadcasts, so repeated expiries while out of range
                // send nothing.
                if (deviceFound) {
                    deviceFound = false;
                    BroadcastSender.sendInRange(SharedKeyController.this.context, false);
                    connectedDevice = null;
                }
            }
        };
        this.enableTimeoutTask = new Runnable() {
            @Override
            public void run() {
                LogBuffer.log("[20013]");
                // With operation NONE neither branch matches and errorCode keeps its previous
                // value before the stop.
                if (operation == OperationType.ENABLE || operation == OperationType.RE_ENABLE) {
                    errorCode = SKBErrorCode.ERROR_SHAREDKEY_ENABLE_TIMEOUT_LIB;
                } else if (operation == OperationType.DISABLE) {
                    errorCode = SKBErrorCode.ERROR_SHAREDKEY_DISABLE_TIMEOUT_LIB;
                }
                stop(false);
            }
        };
        this.disableTimeoutTask = new Runnable() {
            @Override
            public void run() {
                LogBuffer.log("[20014]");
                // Uses the same error mapping as enableTimeoutTask, keyed only on the current
                // operation.
                if (operation == OperationType.ENABLE || operation == OperationType.RE_ENABLE) {
                    errorCode = SKBErrorCode.ERROR_SHAREDKEY_ENABLE_TIMEOUT_LIB;
                } else if (operation == OperationType.DISABLE) {
                    errorCode = SKBErrorCode.ERROR_SHAREDKEY_DISABLE_TIMEOUT_LIB;
                }
                stop(false);
            }
        };
    }

    private void onConnectionStateChanged(SKBConnectionState connectionState) {
        // Connection state lives in the SKBLinkManager singleton; currentState() reads it back
        // from there.
        SKBLinkManager.getInstance(context).setConnectionState(connectionState);
    }

    /**
     * Maps the 16-byte payload of a 0xF1 notification to an error code by exact comparison, first
     * match winning and anything unmatched giving ERROR_SYSTEM, then reports UNKNOWN state and
     * disconnects with a restart pending.
     */
    private void handleErrorCode(byte[] errorBytes) {
        errorCode = SKBErrorCode.ERROR_NONE;
        if (Arrays.equals(errorBytes, SKBConstants.ERROR_CODE_SK_0107)) {
            errorCode = SKBErrorCode.ERROR_SHAREDKEY_ENABLE_FORMAT_SEQUENCE;
        } else if (Arrays.equals(errorBytes, SKBConstants.ERROR_CODE_SK_0106)) {
            errorCode = SKBErrorCode.ERROR_SHAREDKEY_ENABLE_TIMEOUT_SK;
        } else if (Arrays.equals(errorBytes, SKBConstants.ERROR_CODE_SK_0105)) {
            errorCode = SKBErrorCode.ERROR_SHAREDKEY_ENABLE_FAILED;
        } else if (Arrays.equals(errorBytes, SKBConstants.ERROR_CODE_SK_0207)) {
            errorCode = SKBErrorCode.ERROR_SHAREDKEY_DISABLE_FORMAT_SEQUENCE;
        } else if (Arrays.equals(errorBytes, SKBConstants.ERROR_CODE_SK_0206)) {
            errorCode = SKBErrorCode.ERROR_SHAREDKEY_DISABLE_TIMEOUT_SK;
        } else {
            errorCode = SKBErrorCode.ERROR_SYSTEM;
        }
        LogBuffer.log("[10017]");
        BroadcastSender.sendSharedKeyState(context, SharedKeyState.UNKNOWN, errorCode);
        stopAndDefer();
    }

    /**
     * Adds a reading and returns true only when the window is full and its integer average meets
     * the threshold. Example with a window of 3 and threshold -70: samples -70, -60 and -65 total
     * -195, average -65, and -70 <= -65 gives true.
     */
    private boolean checkRssi(int rssiValue) {
        // Removing and reposting restarts the valid-period countdown, so samples are cleared only
        // after a gap with no advertisements.
        handler.removeCallbacks(clearSamplesTask);
        handler.postDelayed(clearSamplesTask, SkbPreferences.getSkValidPeriodOfAdvData(context));
        rssiSamples.add(rssiValue);
        // Drops the oldest sample once the list exceeds the window size, keeping the average over
        // the latest readings.
        if (SkbPreferences.getSkRssiAverageDataNumAdv(context) < rssiSamples.size()) {
            rssiSamples.remove(0);
        }
        // Until the window has filled, the method returns false, so a device cannot count as in
        // range from a single strong reading.
        if (SkbPreferences.getSkRssiAverageDataNumAdv(context) == rssiSamples.size()) {
            int total = 0;
            for (Integer sample : rssiSamples) {
                total += sample;
            }
            int threshold = SkbPreferences.getSkRssiThresholdAdv(context);
            int average = total / rssiSamples.size();
            if (SkbPreferences.isNotifyRssiEnabled(context)) {
                // Reports both the newest reading and the window average.
                BroadcastSender.sendRssi(context, rssiValue, average);
            }
            if (threshold <= average) {
                LogBuffer.log("[10002]:<" + threshold + ">:<" + average + ">");
                return true;
            }
        }
        return false;
    }

    private SKBConnectionState currentState() {
        return SKBLinkManager.getInstance(context).getConnectionState();
    }

    /**
     * stop(false) only begins the disconnect; the restart happens later, when ConnectionEvents
     * receives the next connection-state change and sees pendingStart.
     */
    private void stopAndDefer() {
        stop(false);
        pendingStart = true;
    }

    SharedKeyState getState(String key) {
        // An unknown key gives UNKNOWN; otherwise the stored integer state is converted.
        PairingRecord record = keyStore.findPairingRecord(key);
        return record != null ? SharedKeyState.getSharedKeyState(record.getState()) : SharedKeyState.UNKNOWN;
    }

    void stop(boolean wait) {
        // A scan is ended and STAND_BY published right here; any other state asks the client to
        // disconnect, and that state arrives later through the listener.
        if (currentState() == SKBConnectionState.SCANNING) {
            connector.stopScan();
            onConnectionStateChanged(SKBConnectionState.STAND_BY);
            BroadcastSender.sendConnectionState(context, currentState(), SKBErrorCode.ERROR_NONE);
        } else {
            connector.disconnect();
        }
        if (wait) {
            // With wait set, polls every 100 ms until the state is INITIAL or STAND_BY; an
            // interrupt is logged and polling goes on.
            while (currentState() != SKBConnectionState.INITIAL && currentState() != SKBConnectionState.STAND_BY) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                    Logger2.logException(ignored);
                }
            }
        }
    }

    /**
     * Starts a disable only while scanning with an in-range device and no command running;
     * otherwise returns false and changes nothing. Cancelling clearSamplesTask keeps an expiry
     * from dropping the device during the connection.
     */
    boolean beginDisable() {
        if (currentState() == SKBConnectionState.SCANNING && deviceFound && connectedDevice != null && operation == OperationType.NONE) {
            operation = OperationType.DISABLE;
            connector.stopScan();
            connector.connect(connectedDevice);
            handler.removeCallbacks(clearSamplesTask);
            return true;
        }
        return false;
    }

    /**
     * Same gate as beginDisable. The timeout is clamped, so 5000000000 becomes 4294967295 while
     * 30000 is kept.
     */
    boolean beginEnable(long timeoutMs) {
        if (currentState() == SKBConnectionState.SCANNING && deviceFound && connectedDevice != null && operation == OperationType.NONE) {
            operation = OperationType.ENABLE;

            if (MAX_UNSIGNED_INT < timeoutMs) {
                timeoutValue = MAX_UNSIGNED_INT;
            } else {
                timeoutValue = timeoutMs;
            }

            connector.stopScan();
            connector.connect(connectedDevice);
            handler.removeCallbacks(clearSamplesTask);
            return true;
        }
        return false;
    }

    /**
     * Same as beginEnable, but RE_ENABLE changes how the 0xB1 and 0xB3 replies are answered.
     */
    boolean beginReEnable(long timeoutMs) {
        if (currentState() == SKBConnectionState.SCANNING && deviceFound && connectedDevice != null && operation == OperationType.NONE) {
            operation = OperationType.RE_ENABLE;

            if (MAX_UNSIGNED_INT < timeoutMs) {
                timeoutValue = MAX_UNSIGNED_INT;
            } else {
                timeoutValue = timeoutMs;
            }

            connector.stopScan();
            connector.connect(connectedDevice);
            handler.removeCallbacks(clearSamplesTask);
            return true;
        }
        return false;
    }

    boolean register(String userKey, String serverKey, byte[] cipherKey, byte[] iv) {
        // Registration is refused on rooted devices and emulators, and for empty keys or null key
        // material.
        if (DeviceCheck.isRooted(context) || DeviceCheck.isEmulator()) {
            return false;
        }
        if (TextUtils.isEmpty(userKey) || TextUtils.isEmpty(serverKey) || cipherKey == null || iv == null) {
            return false;
        }
        keyStore.insertPairingRecord(userKey, serverKey, cipherKey, iv);
        return true;
    }

    /**
     * Scans only from INITIAL or STAND_BY and only when a record exists for the key; every other
     * path returns FAILURE.
     */
    SharedKeyStartResult start(String userKey) {
        if (DeviceCheck.isRooted(context) || DeviceCheck.isEmulator() || TextUtils.isEmpty(userKey)) {
            return SharedKeyStartResult.FAILURE;
        }
        if (!DeviceCheck.isBluetoothAvailable(context)) {
            LogBuffer.log("[10015]:<" + SharedKeyStartResult.FAILURE.getLabel() + ">");
            return SharedKeyStartResult.FAILURE;
        }
        if (currentState() == SKBConnectionState.INITIAL || currentState() == SKBConnectionState.STAND_BY) {
            currentRecord = keyStore.findPairingRecord(userKey);
            if (currentRecord != null) {
                // Per-session state is reset so samples, a command or an error from an earlier
                // session cannot carry over.
                rssiSamples.clear();
                operation = OperationType.NONE;
                deviceFound = false;
                errorCode = SKBErrorCode.ERROR_NONE;
                // The scan is filtered by the record's device name and ends after the configured
                // advertise timeout.
                connector.startScan(currentRecord.getDeviceName(), null, SkbPreferences.getSkScanAdvertiseTimeout(context));
                onConnectionStateChanged(SKBConnectionState.SCANNING);
                BroadcastSender.sendConnectionState(context, currentState(), errorCode);
                LogBuffer.log("[10015]:<" + SharedKeyStartResult.SUCCESS.getLabel() + ">");
                LogBuffer.log("[10016]:<" + currentRecord.getDeviceName() + ">");
                return SharedKeyStartResult.SUCCESS;
            }
        }
        LogBuffer.log("[10015]:<" + SharedKeyStartResult.FAILURE.getLabel() + ">");
        return SharedKeyStartResult.FAILURE;
    }

    /**
     * Receives BleGattClient callbacks and runs the command exchange with the peripheral.
     */
    private class ConnectionEvents implements BleGattClient.BleClientListener {
        @Override
        public void onRssiRead(int rssi, int status) {
        }

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssiLevel) {
            boolean withinRange = checkRssi(rssiLevel);
            // Only changes of in-range status are broadcast, and the device is remembered only
            // while it is in range.
            if (withinRange != deviceFound) {
                deviceFound = withinRange;
                BroadcastSender.sendInRange(context, deviceFound);
                if (deviceFound) {
                    connectedDevice = device;
                } else {
                    connectedDevice = null;
                }
            }
        }

        @Override
        public void onConnectionStateChanged(SKBConnectionState connectionState) {
            switch (connectionState) {
                case INITIAL:
                case STAND_BY:
                    // Returning to idle cancels every pending task, both timeouts and the sample
                    // expiry, so none of them fires into a later session.
                    handler.removeCallbacksAndMessages(null);
                    break;
                case CONNECTED:
                    // A fresh connection clears any earlier error so it is not reported with the
                    // new state.
                    errorCode = SKBErrorCode.ERROR_NONE;
                    break;
                default:
                    break;
            }
            SharedKeyController.this.onConnectionStateChanged(connectionState);
            BroadcastSender.sendConnectionState(context, currentState(), errorCode);
            if (pendingStart) {
                pendingStart = false;
                // The restart reuses the current record's user key, so a session stopped by an
                // error scans for the same device again.
                start(currentRecord.getUserKey());
            }
        }

        @Override
        public void onDescriptorWritten(String serviceUuid, String characteristicUuid, byte[] descriptorData, int status) {
            // A successful write of the client configuration descriptor (0x2902) means
            // notifications are on, so the exchange can begin.
            if (status == BluetoothGatt.GATT_SUCCESS && characteristicUuid.equalsIgnoreCase("00002902-0000-1000-8000-00805f9b34fb")) {
                // This first write opens the exchange, and enableTimeoutTask limits the wait for
                // its reply to 5 s.
                connector.writeValue(new byte[]{65, 83});
                handler.postDelayed(enableTimeoutTask, 5000L);
            }
        }

        @Override
        public void onCharacteristicWritten(String characteristicUuid, byte[] value, int status) {
        }

        @Override
        public void onCharacteristicChanged2(String characteristicUuid, byte[] value) {
            // Dispatches on the first byte. Each branch cancels the timeout for the step it
            // answers, and most send a 17-byte message (one code byte plus a 16-byte block) and
            // arm a new 5 s timeout.
            if (value == null || value.length == 0) {
                return;
            }
            // During ENABLE this is answered with a one-byte write; during DISABLE the 16 bytes
            // after the code are encrypted and returned as 0xB4; during RE_ENABLE it ends the
            // session.
            if (value[0] == (byte) 0xB3) {
                handler.removeCallbacks(enableTimeoutTask);
                if (operation == OperationType.ENABLE) {
                    connector.writeValue(new byte[]{-70});
                    handler.postDelayed(enableTimeoutTask, 5000L);
                } else if (operation == OperationType.DISABLE) {
                    // A message shorter than 17 bytes cannot hold the 16-byte block, so it is
                    // ignored.
                    if (currentRecord == null || currentRecord.getAesKey() == null || value.length < 17) {
                        return;
                    }
                    BroadcastSender.sendOperationState(context, SharedKeyOperationState.DISABLING);
                    ByteBuffer keyBuffer = ByteBuffer.allocate(16);
                    keyBuffer.put(value, 1, 16);
                    // reverseBytes is applied both before and after encryption, so the block goes
                    // in and comes out in reversed byte order.
                    byte[] encrypted = KeyStoreCrypto.aesEncrypt(DeviceCheck.reverseBytes(keyBuffer.array()), currentRecord.getAesKey());
                    encrypted = DeviceCheck.reverseBytes(encrypted);
                    ByteBuffer message = ByteBuffer.allocate(17);
                    message.put((byte) 0xB4);
                    message.put(encrypted);
                    connector.writeValue(message.array());
                    handler.postDelayed(disableTimeoutTask, 5000L);
                } else if (operation == OperationType.RE_ENABLE) {
                    // this message is not expected while re-enabling
                    LogBuffer.log("[10017]");
                    BroadcastSender.sendSharedKeyState(context, SharedKeyState.UNKNOWN, errorCode);
                    stopAndDefer();
                }
            } else if (value[0] == (byte) 0xB2) {
                handler.removeCallbacks(enableTimeoutTask);
                if (currentRecord == null || currentRecord.getAesKey() == null) {
                    return;
                }
                // Everything after the code byte is decrypted; at least 12 plaintext bytes are
                // needed to build the reply.
                ByteBuffer dataBuffer = ByteBuffer.allocate(value.length - 1);
                dataBuffer.put(value, 1, value.length - 1);
                byte[] decrypted = KeyStoreCrypto.aesDecrypt(dataBuffer.array(), currentRecord.getAesKey());
                if (decrypted == null || decrypted.length < 12) {
                    return;
                }

                // lower 4 bytes of the timeout followed by 12 bytes of the decrypted challenge
                byte[] timeoutData = new byte[8];
                // ByteBuffer writes big-endian, so a timeout of 30000 (0x7530) gives the four
                // bytes 00 00 75 30. The clamp in the begin methods keeps the dropped upper four
                // bytes zero.
                ByteBuffer.wrap(timeoutData).putLong(timeoutValue);
                byte[] truncated = Arrays.copyOfRange(timeoutData, 4, 8);
                ByteBuffer keyBuffer = ByteBuffer.allocate(16);
                keyBuffer.put(truncated);
                keyBuffer.put(decrypted, 0, 12);
                byte[] encrypted = keyBuffer.array();

                ByteBuffer message = ByteBuffer.allocate(17);
                message.put((byte) 0xB5);
                // The 4-byte timeout plus 12 challenge bytes form one 16-byte block, which is
                // encrypted and sent after code 0xB5.
                message.put(KeyStoreCrypto.aesEncrypt(encrypted, currentRecord.getAesKey()));
                connector.writeValue(message.array());
                handler.postDelayed(disableTimeoutTask, 5000L);
            } else if (value[0] == (byte) 0xC6) {
                handler.removeCallbacks(disableTimeoutTask);
                if (currentRecord == null || currentRecord.getAesKey() == null) {
                    return;
                }
                ByteBuffer dataBuffer = ByteBuffer.allocate(value.length - 1);
                dataBuffer.put(value, 1, value.length - 1);
                byte[] decrypted = KeyStoreCrypto.aesDecrypt(dataBuffer.array(), currentRecord.getAesKey());
                // A payload that fails to decrypt is ignored, and no new timeout is armed.
                if (decrypted == null) {
                    return;
                }
                Logger2.logInfo("receivedData: " + DeviceCheck.bytesToHex(decrypted));
                // Only an exact match with the key-on message during ENABLE or RE_ENABLE counts;
                // any other payload changes nothing.
                if (Arrays.equals(decrypted, SKBConstants.MSG_SK_CONTROL_KEY_ON)
                        && (operation == OperationType.ENABLE || operation == OperationType.RE_ENABLE)) {
                    // Clearing the encrypted shared key means a later ENABLE fails at the 0xB1
                    // check with ERROR_AUTH_USERKEY_INVALID_REQUEST until the record holds a key
                    // again.
                    currentRecord.setEncryptedSharedKey(null);
                    currentRecord.setState(SharedKeyState.ENABLED.getValue());
                    keyStore.updatePairingRecord(currentRecord);
                    BroadcastSender.sendSharedKeyState(context, SharedKeyState.ENABLED, SKBErrorCode.ERROR_NONE);
                }
            } else if (value[0] == (byte) 0xBE) {
                handler.removeCallbacks(disableTimeoutTask);
                if (currentRecord == null || currentRecord.getAesKey() == null) {
                    return;
                }
                ByteBuffer dataBuffer = ByteBuffer.allocate(value.length - 1);
                dataBuffer.put(value, 1, value.length - 1);
                byte[] decrypted = KeyStoreCrypto.aesDecrypt(dataBuffer.array(), currentRecord.getAesKey());
                if (decrypted == null) {
                    return;
                }
                Logger2.logInfo("receivedData: " + DeviceCheck.bytesToHex(decrypted));
                // A first plaintext byte of 'S' means success. ENABLE and RE_ENABLE then answer
                // 0xC4 with the key-on message, DISABLE answers 0xCC with the end-of-use message,
                // and anything else ends the session with a restart pending.
                if (decrypted.length > 0 && decrypted[0] == 'S') {
                    if (operation == OperationType.ENABLE || operation == OperationType.RE_ENABLE) {
                        ByteBuffer message = ByteBuffer.allocate(17);
                        message.put((byte) 0xC4);
                        message.put(KeyStoreCrypto.aesEncrypt(SKBConstants.MSG_SK_CONTROL_KEY_ON, currentRecord.getAesKey()));
                        connector.writeValue(message.array());
                    } else if (operation == OperationType.DISABLE) {
                        ByteBuffer message = ByteBuffer.allocate(17);
                        message.put((byte) 0xCC);
                        message.put(KeyStoreCrypto.aesEncrypt(SKBConstants.MSG_SK_END_OF_USE, currentRecord.getAesKey()));
                        connector.writeValue(message.array());
                    }
                    handler.postDelayed(disableTimeoutTask, 5000L);
                } else {
                    LogBuffer.log("[10017]");
                    BroadcastSender.sendSharedKeyState(context, SharedKeyState.UNKNOWN, errorCode);
                    stopAndDefer();
                }
                // The 'F' flag in the second byte is checked separately from the success test, so
                // it is broadcast even on the failure path.
                if (decrypted.length > 1 && decrypted[1] == 'F') {
                    BroadcastSender.sendFlagReceived(context);
                }
            } else if (value[0] == (byte) 0xB1) {
                handler.removeCallbacks(enableTimeoutTask);
                // A null encrypted shared key ends the session with a restart pending instead of
                // sending anything.
                if (operation == OperationType.ENABLE) {
                    if (currentRecord.getEncryptedSharedKey() == null) {
                        errorCode = SKBErrorCode.ERROR_AUTH_USERKEY_INVALID_REQUEST;
                        LogBuffer.log("[10017]");
                        BroadcastSender.sendSharedKeyState(context, SharedKeyState.UNKNOWN, errorCode);
                        stopAndDefer();
                        return;
                    }
                    BroadcastSender.sendOperationState(context, SharedKeyOperationState.ENABLING);
                    // the encrypted shared key is sent in 16-byte chunks
                    ByteBuffer buff = ByteBuffer.allocate(17);
                    buff.put((byte) 0xA1);
                    buff.put(currentRecord.getEncryptedSharedKey(), 0, 16);
                    connector.writeValue(buff.array());

                    ByteBuffer buff2 = ByteBuffer.allocate(17);
                    buff2.put((byte) 0xA2);
                    buff2.put(currentRecord.getEncryptedSharedKey(), 16, 16);
                    connector.writeValue(buff2.array());

                    ByteBuffer buff3 = ByteBuffer.allocate(17);
                    buff3.put((byte) 0xA3);
                    buff3.put(currentRecord.getEncryptedSharedKey(), 32, 16);
                    connector.writeValue(buff3.array());

                    ByteBuffer buff4 = ByteBuffer.allocate(17);
                    buff4.put((byte) 0xA4);
                    buff4.put(currentRecord.getEncryptedSharedKey(), 48, 16);
                    connector.writeValue(buff4.array());

                    ByteBuffer buff5 = ByteBuffer.allocate(17);
                    buff5.put((byte) 0xA5);
                    buff5.put(currentRecord.getEncryptedSharedKey(), 64, 16);
                    connector.writeValue(buff5.array());

                    ByteBuffer buff6 = ByteBuffer.allocate(17);
                    buff6.put((byte) 0xA6);
                    buff6.put(currentRecord.getEncryptedSharedKey(), 80, 16);
                    connector.writeValue(buff6.array());

                    ByteBuffer buff7 = ByteBuffer.allocate(17);
                    buff7.put((byte) 0xA7);
                    buff7.put(currentRecord.getEncryptedSharedKey(), 96, 16);
                    connector.writeValue(buff7.array());

                    ByteBuffer buff8 = ByteBuffer.allocate(17);
                    buff8.put((byte) 0xA8);
                    buff8.put(currentRecord.getEncryptedSharedKey(), 112, 16);
                    connector.writeValue(buff8.array());

                    ByteBuffer buff9 = ByteBuffer.allocate(17);
                    buff9.put((byte) 0xA9);
                    buff9.put(currentRecord.getEncryptedSharedKey(), 128, 16);
                    connector.writeValue(buff9.array());

                    ByteBuffer buff10 = ByteBuffer.allocate(17);
                    buff10.put((byte) 0xAA);
                    // The user key is a hex string; 32 hex characters decode to 16 bytes and fill
                    // the block, and a longer key would overflow the buffer.
                    buff10.put(DeviceCheck.hexToBytes(currentRecord.getUserKey()));
                    connector.writeValue(buff10.array());
                } else if (operation == OperationType.DISABLE) {
                    // In DISABLE, this reply completes the command: the state is stored and
                    // broadcast and the link closed, with no timeout re-armed.
                    currentRecord.setState(SharedKeyState.DISABLED.getValue());
                    keyStore.updatePairingRecord(currentRecord);
                    BroadcastSender.sendSharedKeyState(context, SharedKeyState.DISABLED, SKBErrorCode.ERROR_NONE);
                    stop(false);
                    return;
                } else if (operation == OperationType.RE_ENABLE) {
                    BroadcastSender.sendOperationState(context, SharedKeyOperationState.REENABLING);
                    connector.writeValue(new byte[]{-73});
                } else {
                    // With no command running, the message is ignored and no timeout is armed.
                    return;
                }
                // Reached only from the ENABLE and RE_ENABLE branches, which wait for the
                // peripheral's next reply.
                handler.postDelayed(enableTimeoutTask, 5000L);
            } else if (value[0] == (byte) 0xCB) {
                handler.removeCallbacks(disableTimeoutTask);
                if (currentRecord == null || currentRecord.getAesKey() == null) {
                    return;
                }
                ByteBuffer dataBuffer = ByteBuffer.allocate(value.length - 1);
                dataBuffer.put(value, 1, value.length - 1);
                byte[] decrypted = KeyStoreCrypto.aesDecrypt(dataBuffer.array(), currentRecord.getAesKey());
                if (decrypted == null) {
                    return;
                }
                // A first plaintext byte of 'S' stores and broadcasts DISABLED; any other byte
                // ends the session with a restart pending.
                if (decrypted.length > 0 && decrypted[0] == 'S') {
                    currentRecord.setState(SharedKeyState.DISABLED.getValue());
                    keyStore.updatePairingRecord(currentRecord);
                    BroadcastSender.sendSharedKeyState(context, SharedKeyState.DISABLED, SKBErrorCode.ERROR_NONE);
                } else {
                    LogBuffer.log("[10017]");
                    BroadcastSender.sendSharedKeyState(context, SharedKeyState.UNKNOWN, errorCode);
                    stopAndDefer();
                }
            } else if (value[0] == (byte) 0xF1) {
                // Copies up to 16 bytes after the code into a zero-filled 16-byte buffer; a 3-byte
                // notification gives 2 payload bytes followed by 14 zeros.
                byte[] errorCode2 = ByteBuffer.allocate(16).put(value, 1, Math.min(16, value.length - 1)).array();
                handleErrorCode(errorCode2);
            }
        }
    }

    /**
     * Command in progress. A begin method sets it only from NONE, and only start() sets it back to
     * NONE.
     */
    private enum OperationType {
        NONE, ENABLE, DISABLE, RE_ENABLE
    }
}
