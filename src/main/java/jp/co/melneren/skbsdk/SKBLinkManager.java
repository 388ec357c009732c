/*
 * Exposes the vehicle-link API as one shared object that forwards each call either to
 * SKBLinkManagerSub, which runs the BLE session with the SKB, or to SharedKeyController.
 * SKBLinkManagerSub scans for the device named in the stored token record and connects once its
 * averaged advertising RSSI clears a threshold. It then reacts to notifications by their first
 * byte: challenges, key exchange, encrypted control indications, error codes, log records and time
 * challenges. Timeouts are Runnables on a private HandlerThread, and most of them end in
 * disconnect. Results reach the app as broadcasts, keys and counters persist through
 * RealmDataStore, and settings persist through SettingStore.
 */
package jp.co.melneren.skbsdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationManagerCompat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class to establish a connection with the vehicle through SKB and SharedKey (SK).
 */
public class SKBLinkManager {
    /**
     * Created on the first getInstance call and never cleared here, so every caller shares one
     * pair of delegates.
     */
    private static SKBLinkManager mInstance;
    private SKBLinkManagerSub mSKBLinkManagerSub;
    private SharedKeyController mSharedKeyLinkManager;

    /**
     * Private so the only way in is getInstance.
     */
    private SKBLinkManager() {
    }

    /**
     * Gets an instance of SKBLinkManager.
     *
     * @param context Context
     * @return An instance of SKBLinkManager
     */
    public static synchronized SKBLinkManager getInstance(Context context) {
        // Each part is built only when it is missing, so a Context passed after both delegates
        // exist is ignored; SKBLinkManagerSub keeps only that context's application context.
        if (mInstance == null) {
            mInstance = new SKBLinkManager();
        }
        if (mInstance.mSKBLinkManagerSub == null) {
            mInstance.mSKBLinkManagerSub = new SKBLinkManagerSub(context);
        }
        if (mInstance.mSharedKeyLinkManager == null) {
            mInstance.mSharedKeyLinkManager = new SharedKeyController(context);
        }
        return mInstance;
    }

    /**
     * Clears the log.
     */
    public void clearLog() {
        mSKBLinkManagerSub.clearLog();
    }

    /**
     * Disables SharedKey.
     */
    public boolean disableSharedKey() {
        // The result and any follow-up are decided inside SharedKeyController.
        return mSharedKeyLinkManager.beginDisable();
    }

    /**
     * Discards the engine start permission.
     */
    public boolean discardEngineStartPermission() {
        // Sends the KEY_OFF control command; permission becomes NONE only when the SKB's KEY_OFF
        // indication arrives, or at once if the command cannot be sent.
        return mSKBLinkManagerSub.engineStartOff();
    }

    /**
     * Enables SharedKey.
     *
     * @param validPeriod Valid period.
     */
    public boolean enableSharedKey(long validPeriod) {
        return mSharedKeyLinkManager.beginEnable(validPeriod);
    }

    /**
     * Starts a Smart Key command.
     *
     * @param command Smart Key command.
     */
    public boolean executeCommandSmartKeyStart(SmartKeyKind command) {
        // Returns false without sending when no key is loaded, authentication is not complete or
        // an earlier command has not been stopped with executeCommandSmartKeyStop.
        return mSKBLinkManagerSub.sendSmartKeyCommand(command);
    }

    /**
     * Stops the Smart Key command.
     */
    public void executeCommandSmartKeyStop() {
        // Ends the repeat loop of the current command; the next completed write of it is followed
        // by one ALL_OFF command.
        mSKBLinkManagerSub.finishCommand();
    }

    /**
     * Generates a token.
     *
     * @return Token.
     */
    public String generateToken() {
        // The value comes from the key store's own generator, not from any SKB session.
        return mSKBLinkManagerSub.getLastKeyId();
    }

    /**
     * Returns the SKB Connection state.
     *
     * @return SKB Connection state.
     */
    public SKBConnectionState getConnectionState() {
        return mSKBLinkManagerSub.getConnectionState();
    }

    /**
     * Returns the state of engine start permission.
     *
     * @return State of engine start permission.
     */
    public EngineStartPermissionState getEngineStartPermissionState() {
        return mSKBLinkManagerSub.getEngineStartPermissionState();
    }

    /**
     * Obtains the log.
     *
     * @return Log
     */
    public String getLog() {
        return mSKBLinkManagerSub.getLog();
    }

    /**
     * Obtains the current settings.
     *
     * @return Current settings.
     */
    public SKBSetting getSKBSettings() {
        // Reads every field from SettingStore into a new SKBSetting, so changing the returned
        // object has no effect until setSKBSettings.
        return mSKBLinkManagerSub.loadSetting();
    }

    /**
     * Returns the state of SharedKey.
     *
     * @return State of SharedKey.
     */
    public SharedKeyState getSharedKeyState(String vehicleId) {
        return mSharedKeyLinkManager.getState(vehicleId);
    }

    /**
     * Notifies that the log upload has completed.
     */
    public boolean notifyLogUploadCompleted(String vehicleToken) {
        // Deletes the sequence records stored under the given id, which stops the repeated log
        // upload broadcasts once no records remain; returns false only for null.
        return mSKBLinkManagerSub.removeKey(vehicleToken);
    }

    /**
     * Notifies the library of the server time.
     *
     * @param serverTime Server time.
     */
    public boolean notifyServerTime(byte[] serverTime) {
        // Passing null tells the SKB the server request failed and retries after 5 minutes; a
        // non-null value must hold at least 16 bytes, of which the first 16 are sent.
        return mSKBLinkManagerSub.handleKeyResponse(serverTime);
    }

    /**
     * Obtains the engine start permission.
     */
    public boolean obtainEngineStartPermission() {
        // Fails and reports NONE unless a key is loaded, authentication is complete and the
        // averaged RSSI has crossed the permission threshold.
        return mSKBLinkManagerSub.engineStartOn();
    }

    /**
     * Re-enables SharedKey.
     *
     * @param validPeriod Valid period.
     */
    public boolean reenableSharedKey(long validPeriod) {
        return mSharedKeyLinkManager.beginReEnable(validPeriod);
    }

    /**
     * Resets the manager.
     */
    public boolean resetManager(String keyId) {
        // A null keyId deletes every token, sequence and pairing record; a non-null id fails if no
        // token record matches.
        return mSKBLinkManagerSub.deregisterKey(keyId);
    }

    /**
     * Resigns the key.
     */
    public boolean resignKey() {
        // Sends the return request; the key records are deleted only after the SKB confirms it.
        return mSKBLinkManagerSub.returnVehicle();
    }

    /**
     * Sets the SKB Connection state.
     */
    void setConnectionState(SKBConnectionState connectionState) {
        // Only stores the state; callers that need listeners informed send the broadcast
        // themselves.
        mSKBLinkManagerSub.setConnectionState(connectionState);
    }

    /**
     * Sets the notification icon.
     */
    public void setNotificationIcon(int level, int iconResId, int clear) {
        // The three ints are stored, in order, as transfer period, polling interval and minimum
        // scan result number.
        mSKBLinkManagerSub.saveRssiConfig(level, iconResId, clear);
    }

    /**
     * Applies new settings.
     *
     * @param newSettings New settings.
     */
    public boolean setSKBSettings(SKBSetting newSettings) {
        // All or nothing: a setting outside its range or out of threshold order rejects the whole
        // object and stores nothing.
        return mSKBLinkManagerSub.saveSetting(newSettings);
    }

    /**
     * Starts the automatic engine start permission.
     */
    public boolean startAutoEngineStartPermission() {
        // Only sets the request flag; the KEY_ON command goes out later from processRssi once the
        // averaged RSSI rises above the permission threshold while no permission is held.
        return mSKBLinkManagerSub.requestEngineStart();
    }

    /**
     * Starts linking with the SKB.
     *
     * @return Returns the result of startup request.
     */
    public SKBStartResult startLinkSKB(String validKeyId) {
        // Results: FAILURE on a rooted device, emulator, empty id, no Bluetooth, a session already
        // running or an unknown id; LACK_OF_AUTH when notifications are off; SMALL_SOUND when
        // media volume is too low.
        return mSKBLinkManagerSub.start(validKeyId);
    }

    /**
     * Starts scanning for the SharedKey.
     *
     * @return Returns the result of startup request: SUCCESS, FAILURE.
     */
    public SharedKeyStartResult startScanSharedKey(String vehicleId) {
        return mSharedKeyLinkManager.start(vehicleId);
    }

    /**
     * Stops the alert sound.
     */
    public boolean stopAlertSound() {
        // Stops both alert sounds and returns true if either stopSound call returned true.
        return mSKBLinkManagerSub.isSupported();
    }

    /**
     * Stops the automatic engine start permission.
     */
    public boolean stopAutoEngineStartPermission() {
        // Clears the request flag and, if permission is held, sends KEY_OFF.
        return mSKBLinkManagerSub.cancelEngineStart();
    }

    /**
     * Stops linking with the SKB.
     */
    public void stopLinkSKB(boolean immediate) {
        // With immediate true the calling thread blocks, polling every 100 ms, until the state is
        // INITIAL or STAND_BY; calling it that way from the link's own callback thread would wait
        // on itself.
        mSKBLinkManagerSub.disconnect(immediate);
    }

    public void stopLinkSharedKey(boolean immediate) {
        mSharedKeyLinkManager.stop(immediate);
    }

    /**
     * Stores the SKB info.
     */
    public boolean storeSKBInfo(String vehicleToken, String userToken, String skbInfo,
                                String sharedId, byte[] encSkbKey, byte[] seqInfo) {
        // Arguments map in order to addKey's keyId, keyLender, keyOwner, vehicleId, onetimeKey and
        // userKey.
        return mSKBLinkManagerSub.addKey(vehicleToken, userToken, skbInfo, sharedId, encSkbKey, seqInfo);
    }

    public boolean storeSharedKeyInfo(String vehicleToken, String userToken, byte[] encSkbKey, byte[] seqInfo) {
        return mSharedKeyLinkManager.register(vehicleToken, userToken, encSkbKey, seqInfo);
    }
}

/**
 * Holds all state of one SKB session; fields are reset by start() and read from BLE callbacks,
 * handler tasks and app calls.
 */
class SKBLinkManagerSub {
	/**
	 * Guards the check-then-add on connectedDevices so two advertisements of one device cannot
	 * both start a connection.
	 */
	private static final Object LOCK = new Object();

	private final Context context;
	private final RealmDataStore keyStore;
	private final BleGattClient bleConnector;
	/**
	 * Runs every timeout, poll and delayed step on one background looper created in the
	 * constructor.
	 */
	private final Handler handler;

	/**
	 * Acquired when authentication completes and released when the link falls back to INITIAL or
	 * STAND_BY.
	 */
	private ResourceHolder resourceHolder;
	/**
	 * Loaded by start(); methods that need it return false while it is null, and it is set to null
	 * after the SKB confirms a key return.
	 */
	private TokenRecord keyRecord;
	private SKBConnectionState connectionState = SKBConnectionState.INITIAL;
	private EngineStartPermissionState engineStartPermissionState = EngineStartPermissionState.NONE;
	/**
	 * Last error; it is sent with connection-state broadcasts, so a timeout that sets it before
	 * disconnecting has it reported when the link drops.
	 */
	private SKBErrorCode errorCode = SKBErrorCode.ERROR_NONE;
	/**
	 * Devices already connected since the last start(); each device is connected at most once per
	 * start.
	 */
	private final List<BluetoothDevice> connectedDevices = Collections.synchronizedList(new ArrayList<BluetoothDevice>());
	/**
	 * Sliding window of recent negative RSSI readings, used for advertisements before connection
	 * and for polled readings after it; cleared on connect so the two phases never mix.
	 */
	private final List<Integer> rssiSamples = new ArrayList<>();
	/**
	 * The two challenge halves from notifications 0x75 and 0x74; sendChallengeResponse needs both
	 * before it broadcasts them.
	 */
	private byte[] challengeA = null;
	private byte[] challengeB = null;
	/**
	 * Session key derived from the 0x66 response; preferred over the stored one until a KEY_OFF
	 * indication writes it into the token record.
	 */
	private byte[] sessionKey;
	/**
	 * Set after the one-time key is sent; the next accepted server time then also triggers a log
	 * request.
	 */
	private boolean authPending;

	/**
	 * True from sendSmartKeyCommand until finishCommand; blocks further commands and defers
	 * server-time requests and challenge responses.
	 */
	private boolean commandPending;
	/**
	 * Encrypted frame that is written again each time a write of identical bytes completes;
	 * finishCommand moves it to lastCommand, whose next completion triggers ALL_OFF.
	 */
	private byte[] pendingCommand;
	private byte[] lastCommand;

	/**
	 * Set true when the averaged RSSI rises above the permission threshold and false when it falls
	 * below the rejection threshold; engineStartOn requires it true.
	 */
	private boolean rssiLow;

	/**
	 * While true engineStartOff refuses to send, so permission just granted is not dropped at
	 * once.
	 */
	private boolean engineStartRejectionPending;
	private boolean engineStartRequested;
	private boolean lockRequested;
	private boolean engineStartHeld;
	private boolean lockSent;
	private boolean lowBatteryWarned;

	/**
	 * Rescheduled by every advertisement, so the window is emptied only after advertisements stop
	 * for the valid period.
	 */
	private final Runnable clearRssiSamplesTask = new Runnable() {
		@Override
		public void run() {
			synchronized (rssiSamples) {
				rssiSamples.clear();
			}
		}
	};

	/**
	 * Authentication timeouts all follow one pattern: log, record the error, then disconnect
	 * without waiting so the broadcast from the state change carries the error.
	 */
	private final Runnable authOneTimeKeyTimeoutTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20002]");

			errorCode = SKBErrorCode.ERROR_AUTH_ONETIMEKEY_TIMEOUT_LIB;
			disconnect(false);
		}
	};

	private final Runnable authOneTimeKeyTimeoutRetryTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20002]");

			errorCode = SKBErrorCode.ERROR_AUTH_ONETIMEKEY_TIMEOUT_LIB;
			disconnect(false);
		}
	};

	private final Runnable authUserKeyTimeoutTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20003]");

			errorCode = SKBErrorCode.ERROR_AUTH_USERKEY_TIMEOUT_LIB;
			disconnect(false);
		}
	};

	private final Runnable authUserKeyTimeoutRetryTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20003]");

			errorCode = SKBErrorCode.ERROR_AUTH_USERKEY_TIMEOUT_LIB;
			disconnect(false);
		}
	};

	/**
	 * Unlike the auth timeouts this one keeps the link and only reports that permission was not
	 * obtained.
	 */
	private final Runnable engineStartPermissionTimeoutTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20004]");

			errorCode = SKBErrorCode.ERROR_ENGINE_START_PERMISSION_TIMEOUT_LIB;
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
		}
	};

	/**
	 * Only records the error; the link stays up and the next server-time attempt comes from
	 * reconnectTask.
	 */
	private final Runnable requestTimeLibTimeoutTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20006]");

			errorCode = SKBErrorCode.ERROR_REQUEST_TIME_TIMEOUT_LIB;
		}
	};

	/**
	 * Armed for 15 seconds when a time challenge is broadcast; if the app never calls
	 * notifyServerTime the link is dropped.
	 */
	private final Runnable requestTimeAppTimeoutTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20007]");

			errorCode = SKBErrorCode.ERROR_REQUEST_TIME_TIMEOUT_APP;
			disconnect(false);
		}
	};

	/**
	 * Each run reads RSSI and reschedules itself through schedulePoll, forming the polling loop.
	 */
	private final Runnable pollRssiTask = new Runnable() {
		@Override
		public void run() {
			schedulePoll();
		}
	};

	/**
	 * Not final because each reschedule assigns a new Runnable; removeCallbacks must target the
	 * latest instance to cancel it.
	 */
	private Runnable reconnectTask = new Runnable() {
		@Override
		public void run() {
			requestServerConnection();
		}
	};

	private final Runnable sendLogTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20011]");

			sendStoredLog();
		}
	};

	/**
	 * Posted 5 minutes after permission is granted: with auto start requested it asks again,
	 * otherwise it tells the app the permission should be refreshed.
	 */
	private final Runnable engineStartRejectionTask = new Runnable() {
		@Override
		public void run() {
			LogBuffer.log("[20005]");

			if (engineStartRequested) {
				engineStartOn();
			} else {
				BroadcastSender.sendUpdateEngineStartPermissionBroadcast(context);
			}
		}
	};

	/**
	 * Clears engineStartRejectionPending after engineStartRejectionPendingTimeout ms, which is
	 * 5000 with default settings.
	 */
	private final Runnable engineStartRejectionEndTask;

	{
		engineStartRejectionEndTask = new Runnable() {
			@Override
			public void run() {
				LogBuffer.log("[20012]");

				engineStartRejectionPending = false;
			}
		};
	}

	/**
	 * Receives all BLE events and drives the protocol; it runs on the client's callback thread,
	 * not on handler.
	 */
	private class LinkListener implements BleGattClient.BleClientListener {
		@Override
		public void onRssiRead(int rssi, int status) {
			processRssi(rssi);
		}

		@Override
		public void onDeviceFound(BluetoothDevice device, int rssi) {
			// Called for every advertisement, including from devices already connected, so each
			// one also feeds the sample window.
			if (!isRssiAboveThreshold(rssi)) return;

			synchronized (LOCK) {
				for (BluetoothDevice connectedDevice : connectedDevices) {
					if (connectedDevice.equals(device)) return;
				}

				connectedDevices.add(device);
				// Starts the connected-phase window empty so advertising samples do not skew the
				// first averages.
				rssiSamples.clear();

				bleConnector.stopScan();
				bleConnector.connect(device);
			}
		}

		@Override
		public void onDescriptorWritten(String serviceUuid, String characteristicUuid, byte[] value, int status) {
			// Only a successful write of that descriptor starts the exchange, by writing a fixed
			// two-byte value to the SKB.
			if ((status != BluetoothGatt.GATT_SUCCESS)) {
				return;
			}

			if (characteristicUuid.equalsIgnoreCase("00002902-0000-1000-8000-00805f9b34fb")) {
				bleConnector.writeValue(new byte[]{0x41, 0x53});
			}
		}

		@Override
		public void onCharacteristicChanged2(String characteristicUuid, byte[] value) {
			if (value == null || value.length == 0) {
				return;
			}

			// Challenge of 16 bytes at offsets 1..16. With a stored session key the byte-reversed
			// challenge is encrypted, reversed again and sent after 0x54; without one, 0x7d is
			// sent to start the one-time-key path.
			if (value[0] == (byte) 0x53) {
				if (value.length < 17) return;

				// The retry timeout restarts on every challenge and is cleared only when the first
				// KEY_OFF indication completes authentication.
				handler.removeCallbacks(authUserKeyTimeoutRetryTask);
				handler.postDelayed(authUserKeyTimeoutRetryTask, 5000);

				if (keyRecord.getSessionKey() != null) {
					ByteBuffer buffer;
					byte[] tempArray;

					buffer = ByteBuffer.allocate(16);
					buffer.put(value, 1, 16);
					tempArray = DeviceCheck.reverseBytes(KeyStoreCrypto.aesEncrypt(DeviceCheck.reverseBytes((buffer.array())), keyRecord.getSessionKey()));
					buffer = ByteBuffer.allocate(17);
					buffer.put((byte) 0x54);
					buffer.put(tempArray);
					bleConnector.writeValue(buffer.array());

					handler.removeCallbacks(authUserKeyTimeoutTask);
					handler.postDelayed(authUserKeyTimeoutTask, 5000L);
				} else {
					bleConnector.writeValue(new byte[]{0x7d});

					handler.removeCallbacks(authOneTimeKeyTimeoutTask);
					handler.postDelayed(authOneTimeKeyTimeoutTask, 5000);
				}
			} else if (value[0] == (byte) 0x46) {
				// A session key derived in this connection takes priority over the stored one,
				// matching sendCommand.
				byte[] currentKey = sessionKey;
				if (currentKey == null) {
					currentKey = keyRecord.getSessionKey();
				}

				if (currentKey != null) {
					ByteBuffer buffer;
					byte[] tempArray;

					// Everything after the leading byte is decrypted; the first 3 plaintext bytes
					// select the indication, and a prefix that matches none is ignored.
					buffer = ByteBuffer.allocate(value.length - 1);
					buffer.put(value, 1, value.length - 1);
					byte[] receivedData = KeyStoreCrypto.aesDecrypt(buffer.array(), currentKey);
					if (receivedData != null && receivedData.length >= 3) {
						Logger2.logInfo("receivedData: " + DeviceCheck.bytesToHex(receivedData));

						tempArray = Arrays.copyOfRange(receivedData, 0, 3);

						if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_PANIC_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.PANIC_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_PANIC)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.PANIC_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_LOCK_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.LOCK_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_LOCK)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.LOCK_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_UNLOCK_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.UNLOCK_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_UNLOCK)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.UNLOCK_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_TRUNK_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.TRUNK_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_TRUNK)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.TRUNK_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_PBW_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.PBW_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_PBW)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.PBW_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_POWER_SLIDE_RIGHT_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.RIGHT_SLIDE_DOOR_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_POWER_SLIDE_RIGHT)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.RIGHT_SLIDE_DOOR_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_POWER_SLIDE_LEFT_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.LEFT_SLIDE_DOOR_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_POWER_SLIDE_LEFT)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.LEFT_SLIDE_DOOR_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_POWER_BACK_DOOR_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.POWER_BACK_DOOR_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_POWER_BACK_DOOR)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.POWER_BACK_DOOR_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_AIR_CON_LONG)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.AIR_CONDITIONER_LONG);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_AIR_CON)) {
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.AIR_CONDITIONER_SHORT);
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_KEY_ON)) {
							// An indication whose fourth byte is 0xf0 is answered with a KEY_ON
							// command carrying plaintext bytes 4..8; one whose fourth byte is 0xf1
							// means permission is now held.
							if (receivedData.length < 4) return;

							if (receivedData[3] == (byte) 0xf0) {
								if (receivedData.length < 9) return;

								// Echo the five received bytes back in a KEY_ON command marked 0xf1
								buffer = ByteBuffer.allocate(16);
								// The buffer is 16 bytes and writeRollingCounter adds 13, so the
								// control constant fills bytes 0..2, the counter bytes 3..6 and
								// byte 7 is the first padding byte replaced below; bytes 8..12
								// take the echoed data.
								buffer.put(SKBConstants.MSG_CONTROL_KEY_ON);
								writeRollingCounter(buffer, keyRecord, false);
								tempArray = Arrays.copyOfRange(receivedData, 4, 9);
								byte[] command = buffer.array();
								command[7] = (byte) 0xf1;

								if (tempArray.length >= 5) {
									System.arraycopy(tempArray, 0, command, 8, 5);
								}

								// Clearing both slots stops onCharacteristicWritten from resending
								// this frame or following it with ALL_OFF.
								if (sendCommand(command)) {
									pendingCommand = null;
									lastCommand = null;
								}
							} else if (receivedData[3] == (byte) 0xf1) {
								// Permission granted: cancel its timeout, schedule the 5-minute
								// rejection task and block engineStartOff for the configured
								// pending time.
								handler.removeCallbacks(engineStartPermissionTimeoutTask);
								handler.removeCallbacks(engineStartRejectionTask);
								handler.postDelayed(engineStartRejectionTask, 5 * 60 * 1000L);
								engineStartRejectionPending = true;
								handler.removeCallbacks(engineStartRejectionEndTask);
								handler.postDelayed(engineStartRejectionEndTask, (long) loadSetting().engineStartRejectionPendingTimeout);
								engineStartHeld = true;
								engineStartPermissionState = EngineStartPermissionState.HELD;
								BroadcastSender.sendEngineStartPermissionBroadcast(context, true);
								BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.KEY_ON);
							}
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_KEY_OFF)) {
							// Persists the freshly derived session key and drops the one-time key,
							// so the next connection takes the stored-session branch of the 0x53
							// challenge.
							if (sessionKey != null) {
								keyRecord.setOnetimeKey(null);
								keyRecord.setSessionKey(sessionKey);
								keyStore.updateTokenRecord(keyRecord);
								sessionKey = null;
							}

							// The first KEY_OFF after connecting completes authentication; later
							// ones only report that engine start permission ended.
							if (getConnectionState() != SKBConnectionState.AUTH_COMPLETED) {
								setConnectionState(SKBConnectionState.AUTH_COMPLETED);
								BroadcastSender.sendConnectionStateBroadcast(context, getConnectionState(), SKBErrorCode.ERROR_NONE);

								handler.removeCallbacks(authOneTimeKeyTimeoutRetryTask);
								handler.removeCallbacks(authUserKeyTimeoutRetryTask);

								// Starts the RSSI polling loop, whose readings reach processRssi.
								schedulePoll();

								// The first server-time request goes out 500 ms after
								// authentication and later ones come from reconnectTask.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										requestServerConnection();
									}
								}, 500L);

								handler.removeCallbacks(sendLogTask);
								handler.postDelayed(sendLogTask, 5 * 60 * 1000L);

								acquireResource();

								LowBatteryNotification.setEnabled(true);
								// From Android O this is a foreground start, which SKBService
								// satisfies by calling startForeground for this action.
								startServiceCompat(new Intent(context, SKBService.class).putExtra("key_action", "jp.co.melneren.skbsdk.action.AUTH_COMPLETED"));
							} else {
								BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.KEY_OFF);
								BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
								handler.removeCallbacks(engineStartRejectionTask);
								engineStartPermissionState = EngineStartPermissionState.NONE;
							}
						} else if (Arrays.equals(tempArray, SKBConstants.IND_CONTROL_REGISTRATION_INVALID)) {
							BroadcastSender.sendRegistrationInvalidBroadcast(context);
							BroadcastSender.sendSmartKeyControlBroadcast(context, SmartKeyControl.REGISTRATION_INVALID);
						}
					}
				}
			} else if (value[0] == (byte) 0x61) {
				// One-time-key request; without a stored one-time key the request is refused and
				// the link is dropped.
				if (keyRecord.getOnetimeKey() == null) {
					errorCode = SKBErrorCode.ERROR_AUTH_USERKEY_INVALID_REQUEST;
					disconnect(false);
					return;
				}

				handler.removeCallbacks(authOneTimeKeyTimeoutTask);
				handler.removeCallbacks(authOneTimeKeyTimeoutRetryTask);
				handler.postDelayed(authOneTimeKeyTimeoutRetryTask, 5000L);

				// Send the stored key in five 16-byte chunks, then the key id
				ByteBuffer byteBuffer1 = ByteBuffer.allocate(17);
				byteBuffer1.put((byte) 0x62);
				byteBuffer1.put(keyRecord.getOnetimeKey(), 0, 16);
				bleConnector.writeValue(byteBuffer1.array());
				ByteBuffer byteBuffer2 = ByteBuffer.allocate(17);
				byteBuffer2.put((byte) 0x63);
				byteBuffer2.put(keyRecord.getOnetimeKey(), 16, 16);
				bleConnector.writeValue(byteBuffer2.array());
				ByteBuffer byteBuffer3 = ByteBuffer.allocate(17);
				byteBuffer3.put((byte) 0x64);
				byteBuffer3.put(keyRecord.getOnetimeKey(), 32, 16);
				bleConnector.writeValue(byteBuffer3.array());
				ByteBuffer byteBuffer4 = ByteBuffer.allocate(17);
				byteBuffer4.put((byte) 0x65);
				byteBuffer4.put(keyRecord.getOnetimeKey(), 48, 16);
				bleConnector.writeValue(byteBuffer4.array());
				ByteBuffer byteBuffer5 = ByteBuffer.allocate(17);
				byteBuffer5.put((byte) 0x60);
				byteBuffer5.put(keyRecord.getOnetimeKey(), 64, 16);
				bleConnector.writeValue(byteBuffer5.array());
				ByteBuffer byteBuffer6 = ByteBuffer.allocate(17);
				byteBuffer6.put((byte) 0x67);
				byteBuffer6.put(DeviceCheck.hexToBytes(keyRecord.getKeyId()));
				bleConnector.writeValue(byteBuffer6.array());

				// After the chunks the rolling counter restarts at 0, matching a fresh key on the
				// SKB side, and the next time response will also request the log.
				handler.postDelayed(authOneTimeKeyTimeoutTask, 5000L);
				authPending = true;
				resetRollingCounter(keyRecord);
			} else if (value[0] == (byte) 0x66) {
				// Key-exchange response: the 16 bytes after the leading byte are decrypted with
				// the user key and byte-reversed into the new session key.
				if (value.length < 17) return;

				handler.removeCallbacks(authOneTimeKeyTimeoutTask);
				handler.removeCallbacks(authUserKeyTimeoutTask);

				if (keyRecord.getUserKey() != null) {
					ByteBuffer buffer;

					buffer = ByteBuffer.allocate(16);
					buffer.put(value, 1, 16);
					sessionKey = DeviceCheck.reverseBytes(KeyStoreCrypto.aesDecrypt(buffer.array(), keyRecord.getUserKey()));

					// 250 ms later a KEY_OFF command is sent with the new key; the SKB's KEY_OFF
					// indication then completes authentication.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							engineStartOff();
						}
					}, 250L);
				}
			} else if (value[0] == (byte) 0x6c) {
				// Return response; a plaintext starting with 0x53 deletes this key's records and
				// clears keyRecord, so later calls that need a key fail.
				if (keyRecord.getSessionKey() != null) {
					ByteBuffer byteBuffer = ByteBuffer.allocate(value.length - 1);
					byteBuffer.put(value, 1, value.length - 1);
					byte[] receivedData = KeyStoreCrypto.aesDecrypt(byteBuffer.array(), keyRecord.getSessionKey());

					if (receivedData != null && receivedData.length > 0) {
						Logger2.logInfo("receivedData: " + DeviceCheck.bytesToHex(receivedData));

						if (receivedData[0] == (byte) 0x53) {
							deregisterKey(keyRecord.getKeyId());
							keyRecord = null;
							BroadcastSender.sendReturnBroadcast(context);
						}
					}
				}
			} else if (value[0] == (byte) 0x73) {
				// Log record: the 16 bytes are stored under the lend management id and the oldest
				// stored record is broadcast for upload.
				if (value.length < 17) return;

				ByteBuffer buffer;
				byte[] tempArray;

				buffer = ByteBuffer.allocate(16);
				buffer.put(value, 1, 16);
				tempArray = buffer.array();
				keyStore.insertSequenceRecord(keyRecord.getLendManagementId(), tempArray);
				sendStoredLog();
			} else if (value[0] == (byte) 0x75) {
				if (value.length < 17) return;
				ByteBuffer byteBuffer = ByteBuffer.allocate(16);
				byteBuffer.put(value, 1, 16);
				challengeA = byteBuffer.array();
				sendChallengeResponse();
			} else if (value[0] == (byte) 0x74) {
				if (value.length < 17) return;
				ByteBuffer buffer;

				buffer = ByteBuffer.allocate(16);
				buffer.put(value, 1, 16);
				challengeB = buffer.array();
				sendChallengeResponse();
			} else if (value[0] == (byte) 0xf0) {
				if (value.length < 17) return;
				pendingCommand = null;
				lastCommand = null;
				handleErrorCode(ByteBuffer.allocate(16).put(value, 1, 16).array());
			}
		}

		@Override
		public void onCharacteristicWritten(String characteristicUuid, byte[] value, int status) {
			// Locks on the listener, not on the outer object, so it does not exclude
			// sendChallengeResponse.
			synchronized (this) {
				// Writing the same frame again after each completion repeats the command until
				// finishCommand is called.
				if (pendingCommand != null && Arrays.equals(value, pendingCommand)) {
					bleConnector.writeValue(pendingCommand);
				} else if (lastCommand != null && Arrays.equals(value, lastCommand)) {
					// After the final repeat one ALL_OFF command is sent with the counter not
					// incremented.
					ByteBuffer byteBuffer = ByteBuffer.allocate(16);
					byteBuffer.put(SKBConstants.MSG_CONTROL_ALL_OFF);
					writeRollingCounter(byteBuffer, keyRecord, false);

					if (sendCommand(byteBuffer.array())) {
						pendingCommand = null;
						lastCommand = null;
					}
				}
			}
		}

		@Override
		public void onConnectionStateChanged(SKBConnectionState state) {
			switch (state) {
				case CONNECTED:
					// A fresh connection clears the previous error so its broadcasts do not report
					// an old failure.
					errorCode = SKBErrorCode.ERROR_NONE;
					break;

				case INITIAL:
				case STAND_BY:
					releaseResource();

					// Cancels every pending timeout, poll, reconnect and log task of the ended
					// session.
					handler.removeCallbacksAndMessages(null);

					// Stopped rather than started with a stop action, since from API 26 a start from the
					// background throws.
					context.stopService(new Intent(context, SKBService.class));
					break;

				default:
					break;
			}

			// The broadcast carries whatever errorCode was last set, for example by a timeout just
			// before it called disconnect.
			setConnectionState(state);
			BroadcastSender.sendConnectionStateBroadcast(context, getConnectionState(), errorCode);
		}
	}

	/**
	 * The handler thread is started here and kept for the object's lifetime, which with the
	 * singleton is the process lifetime.
	 */
	SKBLinkManagerSub(Context context) {
		this.context = context.getApplicationContext();
		keyStore = new RealmDataStore(this.context);
		bleConnector = new BleGattClient(this.context, new LinkListener());

		HandlerThread handlerThread = new HandlerThread("skb_link_manager");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	void setConnectionState(SKBConnectionState state) {
		connectionState = state;
	}

	void disconnect(boolean waitDisconnected) {
		// While scanning there is no GATT link, so the scan is stopped and STAND_BY is reported
		// directly; otherwise the state changes arrive through onConnectionStateChanged.
		if (getConnectionState() == SKBConnectionState.SCANNING) {
			bleConnector.stopScan();
			setConnectionState(SKBConnectionState.STAND_BY);
			BroadcastSender.sendConnectionStateBroadcast(context, getConnectionState(), SKBErrorCode.ERROR_NONE);
		} else {
			bleConnector.disconnect();
		}

		if (waitDisconnected) {
			while (getConnectionState() != SKBConnectionState.INITIAL && getConnectionState() != SKBConnectionState.STAND_BY) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					Logger2.logException(e);
				}
			}
		}
	}

	/**
	 * Returns true even if nothing matched; only null is refused.
	 */
	boolean removeKey(String keyId) {
		if (keyId == null) {
			return false;
		}

		keyStore.deleteSequenceRecord(keyId);
		return true;
	}

	boolean addKey(String keyId, String keyLender, String keyOwner, String vehicleId, byte[] onetimeKey, byte[] userKey) {
		if (DeviceCheck.isRooted(context)) return false;
		if (DeviceCheck.isEmulator()) return false;
		if (TextUtils.isEmpty(keyId) || TextUtils.isEmpty(keyLender) || TextUtils.isEmpty(keyOwner)
			|| TextUtils.isEmpty(vehicleId) || onetimeKey == null || userKey == null) return false;

		// Only an id that already has a token record is accepted; that record is replaced by a new
		// one with the counter at 0.
		if (keyStore.findTokenRecord(keyId) == null) {
			return false;
		}

		TokenRecord record = new TokenRecord();
		record.setKeyId(keyId);
		record.setKeyLender(keyLender);
		// keyOwner is stored through setVehicleId and vehicleId through setDeviceName; start()
		// later scans with getDeviceName and getVehicleId.
		record.setVehicleId(keyOwner);
		record.setDeviceName(vehicleId);
		record.setOnetimeKey(onetimeKey);
		record.setUserKey(userKey);
		record.setRollingCounter(0L);
		keyStore.updateTokenRecord(record);

		return true;
	}

	/**
	 * Keeps a window of the last N negative readings, N being the connected average count, and
	 * acts only when the window is full. Example with N 5: -85, -86, -86, -85, -86 sum to -428,
	 * and integer division gives -85.
	 */
	private void processRssi(int rssi) {
		int newAverageRssi;

		synchronized (rssiSamples) {
		if (rssi < 0) {
			rssiSamples.add(rssi);
		}

		// Removes at most one sample per reading, so after N is lowered the window shrinks by one
		// per reading.
		if (SettingStore.getRssiAverageDataNumConnected(context) < rssiSamples.size()) {
			rssiSamples.remove(0);
		}

		if (SettingStore.getRssiAverageDataNumConnected(context) == rssiSamples.size()) {
			int total = 0;
			for (Integer value : rssiSamples) {
				total += value;
			}
			newAverageRssi = total / rssiSamples.size();

			int xN = SettingStore.getRssiThresholdEngineStartPermission(context);
			int yN = SettingStore.getRssiThresholdEngineStartRejection(context);
			int zN = SettingStore.getRssiThresholdGettingOff(context);
			int zA = SettingStore.getRssiThresholdDisconnecting(context);
			// Hysteresis between two thresholds: with defaults the flag turns on when the average
			// rises above -84 and off only when it falls below -86, so values in between keep the
			// last state.
			if (!rssiLow) {
				if (xN < newAverageRssi) {
					rssiLow = true;
					BroadcastSender.sendEnableEngineStartPermissionBroadcast(context, true);
				}
			} else {
				if (newAverageRssi < yN) {
					rssiLow = false;
					BroadcastSender.sendEnableEngineStartPermissionBroadcast(context, false);
				}
			}

			if (SettingStore.isNotifyRssiEnabled(context)) {
				BroadcastSender.sendRssiBroadcast(context, rssi, newAverageRssi);
			}

			// A held permission is given up once the average falls below the rejection threshold.
			if (newAverageRssi < yN && engineStartPermissionState == EngineStartPermissionState.HELD) {
				engineStartOff();
			}

			if (engineStartRequested) {
				if (xN < newAverageRssi && engineStartPermissionState == EngineStartPermissionState.NONE) {
					engineStartOn();
				}
			}

			// Below the getting-off threshold a one-time getting-off alert may be raised; see
			// checkLockAfterAuth.
			if (newAverageRssi < zN) {
				checkLockAfterAuth();
			}

			// The disconnecting broadcast fires once per dip below the threshold and re-arms only
			// after the average recovers.
			if (newAverageRssi < zA) {
				if (!lowBatteryWarned) {
					BroadcastSender.sendDisconnectingBroadcast(context);
					lowBatteryWarned = true;
				}
			} else {
				lowBatteryWarned = false;
			}
		}
		}
	}

	/**
	 * Stores the values under different names than the public setter's parameters; no range check
	 * is applied.
	 */
	void saveRssiConfig(int transferPeriod, int pollingInterval, int minimumScanResultNumber) {
		SettingStore.setTransferPeriod(context, transferPeriod);
		SettingStore.setPollingInterval(context, pollingInterval);
		SettingStore.setMinimumScanResultNumber(context, minimumScanResultNumber);
	}

	boolean saveSetting(SKBSetting setting) {
		if (DeviceCheck.isRooted(context)) return false;

		if (setting == null) {
			return false;
		}

		// Validation happens before any write, so a rejected object leaves every stored setting
		// unchanged.
		if (!validateSetting(setting)) {
			return false;
		}
		SettingStore.setScanAdvertiseTimeout(context, setting.scanAdvertiseTimeout);
		SettingStore.setValidPeriodOfAdvertiseData(context, setting.validPeriodOfAdvertiseData);
		SettingStore.setRssiThresholdAdvertise(context, setting.rssiThresholdAdvertise);
		SettingStore.setRssiThresholdEngineStartPermission(context, setting.rssiThresholdEngineStartPermission);
		SettingStore.setRssiThresholdEngineStartRejection(context, setting.rssiThresholdEngineStartRejection);
		SettingStore.setRssiThresholdGettingOff(context, setting.rssiThresholdGettingOff);
		SettingStore.setRssiThresholdDisconnecting(context, setting.rssiThresholdDisconnecting);
		SettingStore.setRssiAverageDataNumAdvertise(context, setting.rssiAverageDataNumAdvertise);
		SettingStore.setRssiAverageDataNumConnected(context, setting.rssiAverageDataNumConnected);
		SettingStore.setRssiPollingInterval(context, setting.rssiPollingInterval);
		SettingStore.setNotifyRssiEnabled(context, setting.notifyRssiEnabled);
		SettingStore.setBatteryThreshold(context, setting.batteryThreshold);
		SettingStore.setEngineStartRejectionPendingTimeout(context, setting.engineStartRejectionPendingTimeout);
		SettingStore.setMinimumSoundVolume(context, setting.minimumSoundVolume);
		SettingStore.setSkScanAdvertiseTimeout(context, setting.skScanAdvertiseTimeout);
		SettingStore.setSkValidPeriodOfAdvertiseData(context, setting.skValidPeriodOfAdvertiseData);
		SettingStore.setSkRssiThresholdAdvertise(context, setting.skRssiThresholdAdvertise);
		SettingStore.setSkRssiAverageDataNumAdvertise(context, setting.skRssiAverageDataNumAdvertise);
		return true;
	}

	/**
	 * Guards: a kind, a loaded key, completed authentication and no command still in progress.
	 */
	boolean sendSmartKeyCommand(SmartKeyKind smartKeyKind) {
		if (smartKeyKind == null) return false;
		if (keyRecord == null) return false;
		if (getConnectionState() != SKBConnectionState.AUTH_COMPLETED) return false;
		if (commandPending) return false;

		// LOCK first ends the rejection window and sends KEY_OFF so engine start permission is
		// dropped; if KEY_OFF cannot be sent, the lock is not sent either.
		if (smartKeyKind == SmartKeyKind.LOCK) {
			handler.removeCallbacks(engineStartRejectionEndTask);
			engineStartRejectionPending = false;
			if (!engineStartOff()) return false;
		}

		LogBuffer.log("[10008]:<" + smartKeyKind.getLabel() + ">");

		// LOCK suppresses the getting-off alert; UNLOCK re-arms it for one more alert.
		if (smartKeyKind == SmartKeyKind.LOCK) {
			lockRequested = true;
		} else if (smartKeyKind == SmartKeyKind.UNLOCK) {
			lockSent = false;
			lockRequested = false;
		}

		commandPending = true;
		ByteBuffer byteBuffer = ByteBuffer.allocate(16);
		byteBuffer.put(SKBConstants.SMART_KEY_COMMAND_MAP.get(smartKeyKind));
		// Only smart key commands advance the rolling counter; KEY_ON, KEY_OFF and ALL_OFF reuse
		// the current value.
		writeRollingCounter(byteBuffer, keyRecord, true);
		ByteBuffer byteBuffer2 = ByteBuffer.allocate(17);
		byteBuffer2.put((byte) 0x44);
		// Encrypted with the stored session key, not the fresh sessionKey field that sendCommand
		// prefers.
		byteBuffer2.put(KeyStoreCrypto.aesEncrypt(byteBuffer.array(), keyRecord.getSessionKey()));
		pendingCommand = byteBuffer2.array();
		lastCommand = null;

		bleConnector.writeValue(byteBuffer2.array());
		return true;
	}

	boolean returnVehicle() {
		if (keyRecord == null) {
			return false;
		}

		if (getConnectionState() != SKBConnectionState.AUTH_COMPLETED) {
			return false;
		}

		ByteBuffer byteBuffer = ByteBuffer.allocate(17);
		byteBuffer.put((byte) 0x6b);
		byteBuffer.put(KeyStoreCrypto.aesEncrypt(SKBConstants.MSG_RETURN_VEHICLE, keyRecord.getSessionKey()));
		bleConnector.writeValue(byteBuffer.array());

		return true;
	}

	void clearLog() {
		LogBuffer.clearLog();
	}

	/**
	 * Refused on rooted devices and emulators; deletes pairing, sequence and token records for one
	 * id, or all records when keyId is null.
	 */
	boolean deregisterKey(String keyId) {
		if (DeviceCheck.isRooted(context)) return false;
		if (DeviceCheck.isEmulator()) return false;

		TokenRecord record;

		if (keyId != null) {
			record = keyStore.findTokenRecord(keyId);
			if (record == null) {
				return false;
			}

			keyStore.deletePairingRecord(keyId);
			keyStore.deleteSequenceRecord(record.getLendManagementId());
			keyStore.deleteTokenRecord(keyId);
		} else {
			keyStore.deleteAllTokenRecords();
			keyStore.deleteAllSequenceRecords();
			keyStore.deleteAllPairingRecords();
		}

		return true;
	}

	SKBStartResult start(String keyId) {
		if (DeviceCheck.isRooted(context)) return SKBStartResult.FAILURE;
		if (DeviceCheck.isEmulator()) return SKBStartResult.FAILURE;
		if (TextUtils.isEmpty(keyId)) return SKBStartResult.FAILURE;

		SKBStartResult startResult;

		if (!DeviceCheck.isBluetoothAvailable(context)) {
			LogBuffer.log("[10015]:<" + SKBStartResult.FAILURE.getLabel() + ">");
			return SKBStartResult.FAILURE;
		}

		// A session already scanning, connected or authenticated must be stopped first.
		if (getConnectionState() != SKBConnectionState.INITIAL && getConnectionState() != SKBConnectionState.STAND_BY) {
			LogBuffer.log("[10015]:<" + SKBStartResult.FAILURE.getLabel() + ">");
			return SKBStartResult.FAILURE;
		}

		keyRecord = keyStore.findTokenRecord(keyId);
		if (keyRecord == null) {
			LogBuffer.log("[10015]:<" + SKBStartResult.FAILURE.getLabel() + ">");
			return SKBStartResult.FAILURE;
		}

		// Any disabled notification setting, app-wide or for one of the three channels, yields
		// LACK_OF_AUTH.
		if (!NotificationManagerCompat.from(context).areNotificationsEnabled()
				|| !SKBService.isChannelEnabled(context)
				|| !GettingOffNotification.isChannelEnabled(context)
				|| !LowBatteryNotification.isChannelEnabled(context)) {
			LogBuffer.log("[10015]:<" + SKBStartResult.LACK_OF_AUTH.getLabel() + ">");
			return SKBStartResult.LACK_OF_AUTH;
		}

		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		if (audioManager != null) {
			// Media volume as a whole percentage. Example: volume 7 of max 15 gives 0.466,
			// truncated to 46, below the default minimum 50, so SMALL_SOUND.
			float soundVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int ratio = (int) (soundVolume * 100);

			if (ratio < loadSetting().minimumSoundVolume) {
				LogBuffer.log("[10015]:<" + SKBStartResult.SMALL_SOUND.getLabel() + ">");
				return SKBStartResult.SMALL_SOUND;
			}
		}

		// Resets all session state before scanning, so nothing from a previous connection carries
		// over.
		connectedDevices.clear();
		rssiSamples.clear();
		engineStartPermissionState = EngineStartPermissionState.NONE;
		startResult = SKBStartResult.SUCCESS;
		SKBErrorCode errorCode = this.errorCode = SKBErrorCode.ERROR_NONE;
		sessionKey = null;
		authPending = false;

		commandPending = false;
		rssiLow = false;

		engineStartRejectionPending = false;
		engineStartRequested = false;
		// Starting as true means the getting-off alert stays off until an UNLOCK command is sent.
		lockRequested = true;
		engineStartHeld = false;
		lockSent = false;
		lowBatteryWarned = false;

		String vehicleId = keyRecord.getVehicleId();
		// A 32-character id is reshaped into UUID form 8-4-4-4-12 before scanning; any other
		// length is passed on unchanged.
		if (!TextUtils.isEmpty(vehicleId) && vehicleId.length() == 32) {
			vehicleId = vehicleId.substring(0, 8) + "-"
					+ vehicleId.substring(8, 12) + "-"
					+ vehicleId.substring(12, 16) + "-"
					+ vehicleId.substring(16, 20) + "-"
					+ vehicleId.substring(20, 32);
		}
		bleConnector.startScan(keyRecord.getDeviceName(), vehicleId, SettingStore.getScanAdvertiseTimeout(context));
		setConnectionState(SKBConnectionState.SCANNING);
		BroadcastSender.sendConnectionStateBroadcast(context, getConnectionState(), errorCode);

		LogBuffer.log("[10015]:<" + startResult.getLabel() + ">");
		return startResult;
	}

	/**
	 * Sends KEY_OFF with the counter unchanged. Success only means the frame was written;
	 * permission becomes NONE when the KEY_OFF indication arrives.
	 */
	boolean engineStartOff() {
		if (keyRecord == null) {
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
			return false;
		}

		// During the rejection window nothing is sent and state is left as it is.
		if (engineStartRejectionPending) {
			return false;
		}

		handler.removeCallbacks(engineStartRejectionTask);

		ByteBuffer commandBuffer = ByteBuffer.allocate(16);
		commandBuffer.put(SKBConstants.MSG_CONTROL_KEY_OFF);
		writeRollingCounter(commandBuffer, keyRecord, false);

		// Fails only when neither a fresh nor a stored session key exists.
		boolean sent = sendCommand(commandBuffer.array());

		if (sent) {
			pendingCommand = null;
			lastCommand = null;
		} else {
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
		}

		return sent;
	}

	boolean engineStartOn() {
		// Any failed precondition reports the permission as absent at once.
		if (keyRecord == null || getConnectionState() != SKBConnectionState.AUTH_COMPLETED || !rssiLow) {
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
			return false;
		}

		handler.removeCallbacks(engineStartRejectionTask);

		handler.removeCallbacks(engineStartPermissionTimeoutTask);
		// If the SKB does not confirm within 5 seconds, engineStartPermissionTimeoutTask reports
		// failure.
		handler.postDelayed(engineStartPermissionTimeoutTask, 5000L);

		ByteBuffer commandBuffer = ByteBuffer.allocate(16);
		commandBuffer.put(SKBConstants.MSG_CONTROL_KEY_ON);
		writeRollingCounter(commandBuffer, keyRecord, false);

		byte[] command = commandBuffer.array();
		// Marks this KEY_ON as a permission request; the SKB's indication with the same value in
		// byte 3 is answered at the KEY_ON branch of onCharacteristicChanged2.
		command[7] = (byte) 0xf0;

		boolean sent = sendCommand(command);

		if (sent) {
			pendingCommand = null;
			lastCommand = null;
		} else {
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
		}

		return sent;
	}

	boolean requestEngineStart() {
		if (keyRecord == null) {
			return false;
		}

		if (getConnectionState() != SKBConnectionState.AUTH_COMPLETED) {
			return false;
		}

		// Turning auto start on while permission is held first sends KEY_OFF; processRssi can then
		// request permission again.
		engineStartRequested = true;

		if (engineStartPermissionState == EngineStartPermissionState.HELD) {
			return engineStartOff();
		}

		return true;
	}

	boolean cancelEngineStart() {
		if (keyRecord == null) {
			return false;
		}

		if (getConnectionState() != SKBConnectionState.AUTH_COMPLETED) {
			return false;
		}

		engineStartRequested = false;

		if (engineStartPermissionState == EngineStartPermissionState.HELD) {
			return engineStartOff();
		}

		return true;
	}

	boolean isSupported() {
		boolean gettingOffPlayed = GettingOffNotification.stopSound();
		boolean lowBatteryPlayed = LowBatteryNotification.stopSound();

		return (gettingOffPlayed || lowBatteryPlayed);
	}

	/**
	 * Raises the getting-off alert at most once per UNLOCK: only if permission was held since
	 * start and no LOCK has been sent since.
	 */
	private void checkLockAfterAuth() {
		if (getConnectionState() != SKBConnectionState.AUTH_COMPLETED) {
			return;
		}

		if (!lockRequested && engineStartHeld && !lockSent) {
			BroadcastSender.sendGettingOffBroadcast(context);
			lockSent = true;
		}
	}

	private void schedulePoll() {
		// The loop stops for good when readRssi returns false; only a new authentication restarts
		// it.
		if (bleConnector.readRssi()) {
			handler.postDelayed(pollRssiTask, loadSetting().rssiPollingInterval);
		}
	}

	String getLastKeyId() {
		return keyStore.generateToken();
	}

	SKBConnectionState getConnectionState() {
		return connectionState;
	}

	EngineStartPermissionState getEngineStartPermissionState() {
		return engineStartPermissionState;
	}

	String getLog() {
		return LogBuffer.drainLog();
	}

	/**
	 * Reads SettingStore on every call, so changes saved by saveSetting take effect at the next
	 * use.
	 */
	SKBSetting loadSetting() {
		SKBSetting setting = new SKBSetting();

		setting.scanAdvertiseTimeout = SettingStore.getScanAdvertiseTimeout(context);
		setting.validPeriodOfAdvertiseData = SettingStore.getValidPeriodOfAdvertiseData(context);

		setting.rssiThresholdAdvertise = SettingStore.getRssiThresholdAdvertise(context);

		setting.rssiThresholdEngineStartPermission = SettingStore.getRssiThresholdEngineStartPermission(context);
		setting.rssiThresholdEngineStartRejection = SettingStore.getRssiThresholdEngineStartRejection(context);
		setting.rssiThresholdGettingOff = SettingStore.getRssiThresholdGettingOff(context);
		setting.rssiThresholdDisconnecting = SettingStore.getRssiThresholdDisconnecting(context);

		setting.rssiAverageDataNumAdvertise = SettingStore.getRssiAverageDataNumAdvertise(context);
		setting.rssiAverageDataNumConnected = SettingStore.getRssiAverageDataNumConnected(context);

		setting.rssiPollingInterval = SettingStore.getRssiPollingInterval(context);

		setting.notifyRssiEnabled = SettingStore.isNotifyRssiEnabled(context);
		setting.batteryThreshold = SettingStore.getBatteryThreshold(context);
		setting.engineStartRejectionPendingTimeout = SettingStore.getEngineStartRejectionPendingTimeout(context);
		setting.minimumSoundVolume = SettingStore.getMinimumSoundVolume(context);

		setting.skScanAdvertiseTimeout = SettingStore.getSkScanAdvertiseTimeout(context);
		setting.skValidPeriodOfAdvertiseData = SettingStore.getSkValidPeriodOfAdvertiseData(context);

		setting.skRssiThresholdAdvertise = SettingStore.getSkRssiThresholdAdvertise(context);

		setting.skRssiAverageDataNumAdvertise = SettingStore.getSkRssiAverageDataNumAdvertise(context);

		return setting;
	}

	private boolean validateSetting(SKBSetting setting) {
		// Thresholds must not decrease from disconnecting through advertise, getting off and
		// rejection to permission; the defaults -97, -92, -90, -86, -84 pass.
		if (setting.rssiThresholdAdvertise < setting.rssiThresholdDisconnecting
				|| setting.rssiThresholdGettingOff < setting.rssiThresholdAdvertise
				|| setting.rssiThresholdEngineStartRejection < setting.rssiThresholdGettingOff
				|| setting.rssiThresholdEngineStartPermission < setting.rssiThresholdEngineStartRejection) {
			return false;
		}

		if (0 > setting.scanAdvertiseTimeout || setting.scanAdvertiseTimeout > 86400000) {
			return false;
		}

		if (40 > setting.validPeriodOfAdvertiseData || setting.validPeriodOfAdvertiseData > 20000) {
			return false;
		}

		if (1 > setting.rssiAverageDataNumAdvertise || setting.rssiAverageDataNumAdvertise > 10000) {
			return false;
		}

		if (1 > setting.rssiAverageDataNumConnected || setting.rssiAverageDataNumConnected > 10000) {
			return false;
		}

		if (500 > setting.rssiPollingInterval || setting.rssiPollingInterval > 86400000) {
			return false;
		}

		if (20 > setting.batteryThreshold || setting.batteryThreshold > 100) {
			return false;
		}

		if (0 > setting.engineStartRejectionPendingTimeout || setting.engineStartRejectionPendingTimeout > 86400000) {
			return false;
		}

		if (30 > setting.minimumSoundVolume || setting.minimumSoundVolume > 100) {
			return false;
		}

		if (0 > setting.skScanAdvertiseTimeout || setting.skScanAdvertiseTimeout > 86400000) {
			return false;
		}

		if (40 > setting.skValidPeriodOfAdvertiseData || setting.skValidPeriodOfAdvertiseData > 20000) {
			return false;
		}

		if (1 > setting.skRssiAverageDataNumAdvertise || setting.skRssiAverageDataNumAdvertise > 10000) {
			return false;
		}

		return true;
	}

	/**
	 * The reply arrives as 0x73 log-record notifications handled in onCharacteristicChanged2.
	 */
	private boolean requestLog() {
		ByteBuffer byteBuffer = ByteBuffer.allocate(17);
		byteBuffer.put((byte) 0x80);
		byteBuffer.put(KeyStoreCrypto.aesEncrypt(SKBConstants.MSG_REQUEST_LOG, keyRecord.getSessionKey()));
		bleConnector.writeValue(byteBuffer.array());
		return true;
	}

	private void requestServerConnection() {
		// While a command is in progress the request is retried after 60 seconds instead of being
		// sent.
		if (!commandPending) {
			handler.removeCallbacks(requestTimeLibTimeoutTask);
			// The 5-second library timeout is cancelled when the challenge response goes out; if
			// it fires it only records the error.
			handler.postDelayed(requestTimeLibTimeoutTask, 5000L);

			ByteBuffer byteBuffer = ByteBuffer.allocate(17);
			byteBuffer.put((byte) 0x72);
			byteBuffer.put(KeyStoreCrypto.aesEncrypt(SKBConstants.MSG_SERVER_CONNECTION, keyRecord.getSessionKey()));
			bleConnector.writeValue(byteBuffer.array());
		} else {
			handler.removeCallbacks(reconnectTask);

			reconnectTask = new Runnable() {
				@Override
				public void run() {
					LogBuffer.log("[20010]");

					requestServerConnection();
				}
			};

			handler.postDelayed(reconnectTask, 60 * 1000L);
		}
	}

	/**
	 * Broadcasts challenge A followed by challenge B, 32 bytes in Base64, so the app can fetch a
	 * server time for them; while a command is in progress both halves are discarded instead.
	 */
	private synchronized void sendChallengeResponse() {
		if (!commandPending) {
			if (challengeA == null || challengeB == null) {
				return;
			}

			handler.removeCallbacks(requestTimeLibTimeoutTask);

			handler.removeCallbacks(requestTimeAppTimeoutTask);
			handler.postDelayed(requestTimeAppTimeoutTask, 3 * 5000L);

			ByteBuffer buffer = ByteBuffer.allocate(32);
			buffer.put(challengeA);
			buffer.put(challengeB);
			challengeA = null;

			BroadcastSender.sendRequestServerTimeBroadcast(context, keyRecord.getLendManagementId(), Base64.encodeToString(buffer.array(), Base64.DEFAULT));
		} else {
			handler.removeCallbacks(requestTimeLibTimeoutTask);
			challengeA = null;
		}

		challengeB = null;
	}

	/**
	 * Forwards the app's answer to the time challenge and schedules the next server-time request:
	 * 30 minutes after success, 5 minutes after failure.
	 */
	boolean handleKeyResponse(byte[] keyToken) {
		if (keyRecord == null) {
			return false;
		}

		if (getConnectionState() != SKBConnectionState.AUTH_COMPLETED) {
			return false;
		}

		handler.removeCallbacks(requestTimeAppTimeoutTask);

		if (keyToken != null) {
			ByteBuffer buffer1;

			buffer1 = ByteBuffer.allocate(17);
			buffer1.put((byte) 0x7b);
			buffer1.put(keyToken, 0, 16);
			bleConnector.writeValue(buffer1.array());

			handler.removeCallbacks(reconnectTask);

			reconnectTask = new Runnable() {
				@Override
				public void run() {
					LogBuffer.log("[20008]");

					requestServerConnection();
				}
			};

			handler.postDelayed(reconnectTask, 30 * 60 * 1000L);
		} else {
			ByteBuffer buffer2;

			buffer2 = ByteBuffer.allocate(17);
			buffer2.put((byte) 0x7c);
			buffer2.put(KeyStoreCrypto.aesEncrypt(SKBConstants.MSG_SERVER_CONNECTION_FAILURE, keyRecord.getSessionKey()));
			bleConnector.writeValue(buffer2.array());

			handler.removeCallbacks(reconnectTask);

			reconnectTask = new Runnable() {
				@Override
				public void run() {
					LogBuffer.log("[20009]");

					requestServerConnection();
				}
			};

			handler.postDelayed(reconnectTask, 5 * 60 * 1000L);
		}

		if (authPending) {
			if (requestLog()) {
				authPending = false;
			}
		}

		return true;
	}

	/**
	 * Moves the command to lastCommand so the next completed write of it triggers ALL_OFF instead
	 * of a repeat, and unblocks new commands.
	 */
	void finishCommand() {
		commandPending = false;
		lastCommand = pendingCommand;
		pendingCommand = null;
	}

	/**
	 * Encrypts a 16-byte command and writes it after 0x44; it does not check the connection state,
	 * and keyRecord must be non-null.
	 */
	private boolean sendCommand(byte[] command) {
		byte[] currentKey = sessionKey;
		if (currentKey == null) {
			currentKey = keyRecord.getSessionKey();
		}

		if (currentKey == null) {
			return false;
		}

		ByteBuffer byteBuffer1 = ByteBuffer.allocate(17);
		byteBuffer1.put((byte) 0x44);
		byteBuffer1.put(KeyStoreCrypto.aesEncrypt(command, currentKey));
		bleConnector.writeValue(byteBuffer1.array());
		return true;
	}

	/**
	 * Only the first record is broadcast; it is offered again every 5 minutes until the app
	 * deletes records through removeKey.
	 */
	private void sendStoredLog() {
		List<SequenceRecord> list = keyStore.findAllSequenceRecords();
		if (!list.isEmpty()) {
			handler.removeCallbacks(sendLogTask);

			SequenceRecord record1 = list.get(0);
			if (record1 != null) {
				if ((record1.getLendManagementId() != null) && (record1.getPayload() != null)) {
					BroadcastSender.sendUploadLogBroadcast(context, record1.getLendManagementId(), Base64.encodeToString(record1.getPayload(), Base64.DEFAULT));
				}
			}

			handler.postDelayed(sendLogTask, 5 * 60 * 1000L);
		}
	}

	/**
	 * Same sliding-window average as processRssi but with the advertise count and threshold; true
	 * means the device is close enough to connect. With the default threshold an average of -92
	 * qualifies and -93 does not.
	 */
	private boolean isRssiAboveThreshold(int rssi) {
		handler.removeCallbacks(clearRssiSamplesTask);
		handler.postDelayed(clearRssiSamplesTask, (long) (SettingStore.getValidPeriodOfAdvertiseData(context) * 1000.0F));

		if (rssi < 0) {
			rssiSamples.add(rssi);
		}

		if (SettingStore.getRssiAverageDataNumAdvertise(context) < rssiSamples.size()) {
			rssiSamples.remove(0);
		}

		if (SettingStore.getRssiAverageDataNumAdvertise(context) == rssiSamples.size()) {
			int total = 0;
			for (Integer value : rssiSamples) {
				total += value;
			}

			int xA = SettingStore.getRssiThresholdAdvertise(context);
			int newAverageRssi = total / rssiSamples.size();

			if (SettingStore.isNotifyRssiEnabled(context)) {
				BroadcastSender.sendRssiBroadcast(context, rssi, newAverageRssi);
			}

			if (xA <= newAverageRssi) {
				LogBuffer.log("[10002]:<" + xA + ">:<" + newAverageRssi + ">");

				return true;
			}
		}

		return false;
	}

	private void resetRollingCounter(TokenRecord keyRecord) {
		keyRecord.setRollingCounter(0L);
		keyStore.updateTokenRecord(keyRecord);
	}

	private void writeRollingCounter(ByteBuffer byteBuffer, TokenRecord keyRecord, boolean usedForMessage) {
		if (usedForMessage) {
			keyRecord.setRollingCounter(keyRecord.getRollingCounter() + 1);
		}

		keyStore.updateTokenRecord(keyRecord);
		Logger2.logError("rollingCounter: " + keyRecord.getRollingCounter());
		// The counter is truncated to an int. Example: 258 gives 00 00 01 02, written as 02 01 00
		// 00, followed by nine zero bytes.
		byte[] rollingCounter = ByteBuffer.allocate(4).putInt((int) keyRecord.getRollingCounter()).array();

		// Counter is written little-endian, followed by nine zero bytes
		for (int i = 3; i >= 0; i--) {
			byteBuffer.put(rollingCounter[i]);
		}

		for (int i = 0; i < 9; i++) {
			byteBuffer.put((byte) 0);
		}
	}

	private void handleErrorCode(byte[] code) {
		boolean disconnectAfter = false;
		// Codes not listed map to ERROR_SYSTEM and drop the link; the codes that set no disconnect
		// flag keep the link and only record, notify or clear engine start permission.
		errorCode = SKBErrorCode.ERROR_NONE;

		if (Arrays.equals(code, SKBConstants.ERROR_CODE_0107)) {
			errorCode = SKBErrorCode.ERROR_AUTH_ONETIMEKEY_FORMAT_SEQUENCE;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0106)) {
			errorCode = SKBErrorCode.ERROR_AUTH_ONETIMEKEY_TIMEOUT_SKB;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0105)) {
			errorCode = SKBErrorCode.ERROR_AUTH_OVERTIME;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0104)) {
			errorCode = SKBErrorCode.ERROR_AUTH_COUNTER;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0103)) {
			errorCode = SKBErrorCode.ERROR_AUTH_INVALID_SW_PERMISSION;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0102)) {
			errorCode = SKBErrorCode.ERROR_AUTH_INVALID_DEVICE;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0207)) {
			errorCode = SKBErrorCode.ERROR_AUTH_USERKEY_FORMAT_SEQUENCE;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0206)) {
			errorCode = SKBErrorCode.ERROR_AUTH_USERKEY_TIMEOUT_SKB;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0307)) {
			errorCode = SKBErrorCode.ERROR_COMMAND_INVALID_DEVICE;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0407)) {
			errorCode = SKBErrorCode.ERROR_REQUEST_TIME_FORMAT_SEQUENCE;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0406)) {
			errorCode = SKBErrorCode.ERROR_REQUEST_TIME_TIMEOUT_SKB;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0507)) {
			errorCode = SKBErrorCode.ERROR_SMARTKEY_CONTROL_FORMAT_SEQUENCE;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0506)) {
			errorCode = SKBErrorCode.ERROR_SMARTKEY_CONTROL_COUNTER;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0505)) {
			errorCode = SKBErrorCode.ERROR_SMARTKEY_CONTROL_AUTH;
			BroadcastSender.sendInvalidateSmartKeyControlBroadcast(context);
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0607)) {
			errorCode = SKBErrorCode.ERROR_ENGINE_START_PERMISSION_FORMAT_SEQUENCE;
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0606)) {
			errorCode = SKBErrorCode.ERROR_ENGINE_START_PERMISSION_TIMEOUT_SKB;
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0605)) {
			errorCode = SKBErrorCode.ERROR_ENGINE_START_PERMISSION_EXPIRED;
			handler.removeCallbacks(engineStartRejectionTask);
			BroadcastSender.sendEngineStartPermissionBroadcast(context, false);
			engineStartPermissionState = EngineStartPermissionState.NONE;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0604)) {
			errorCode = SKBErrorCode.ERROR_ENGINE_START_PERMISSION_NOT_REGISTERED;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0707)) {
			errorCode = SKBErrorCode.ERROR_OUTPUT_LOG_FORMAT_SEQUENCE;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0807)) {
			errorCode = SKBErrorCode.ERROR_RESIGN_FAILED;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0907)) {
			errorCode = SKBErrorCode.ERROR_REGISTRATION_FAILED;
			disconnectAfter = true;
		} else if (Arrays.equals(code, SKBConstants.ERROR_CODE_0906)) {
			errorCode = SKBErrorCode.ERROR_REGISTRATION_NOT_FOUND;
			disconnectAfter = true;
		} else {
			errorCode = SKBErrorCode.ERROR_SYSTEM;
			disconnectAfter = true;
		}

		// Disconnecting after setting errorCode makes the resulting connection-state broadcast
		// carry that error.
		if (disconnectAfter) {
			disconnect(false);
		}
	}

	private void startServiceCompat(Intent intent) {
		// From Android O a started service must promote itself to the foreground, so the
		// foreground variant is used there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	private void acquireResource() {
		resourceHolder = ResourceHolder.acquire(context);
	}

	private void releaseResource() {
		// Release happens at most once per acquisition because the holder is cleared right after.
		if (resourceHolder != null) {
			resourceHolder.release(context);
			resourceHolder = null;
		}
	}
}
