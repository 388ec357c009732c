/*
 * Acts as a BLE central: it scans for a peripheral whose advertised name matches the requested
 * name and connects to it over GATT. It then picks the first service that has both a writable and
 * an indicating characteristic, enables indications there, and sends writes one at a time through
 * a queue. A scan match records the device address in targetAddress. connect uses that address to
 * skip repeated attempts, and the connection callback compares against it to drop links to other
 * devices. Only the queue head is ever in flight: each write callback removes it and sends the
 * next one, and a 5-second retry timer on a private handler thread resends a stalled head or
 * finally drops it. An adapter-off broadcast tears down every open GATT, and each listener call is
 * made while holding the shared LOCK.
 */
package jp.co.melneren.skbsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * BLE Centralの機能を提供するクラス
 */
class BleGattClient {
	/**
	 * Static monitor shared by every instance; it guards listener calls, the request queue and the
	 * write retry count. The synchronized methods lock the instance instead, which is a separate
	 * monitor.
	 */
	private static final Object LOCK = new Object();

	/**
	 * Application context, so no activity context is held by the receiver registration or the
	 * system service lookups.
	 */
	private final Context context;
	private final BleClientListener listener;
	private ScanCallback scanCallback;
	private BluetoothAdapter.LeScanCallback leScanCallback;
	private AdapterStateReceiver stateReceiver;
	/**
	 * Runs the scan timeout and write retry runnables on a dedicated HandlerThread rather than the
	 * caller's thread.
	 */
	private final Handler handler;
	/**
	 * Set only in onServicesDiscovered, so a non-null value means discovery finished and writes
	 * can go out; closeGatt clears it.
	 */
	private BluetoothGatt gatt;
	/**
	 * Filled in during service discovery; writeValue refuses every request while it is still
	 * empty.
	 */
	private String writeCharacteristicUuid = "";
	private String notifyCharacteristicUuid = "";
	/**
	 * Records a disconnect() that arrived before gatt was set, so the next connected or
	 * services-discovered callback drops the link instead of keeping it.
	 */
	private boolean disconnectRequested = false;
	private int descriptorRetryCount = 0;
	private int writeRetryCount = 0;
	/**
	 * Address of the last device whose name matched during scanning. An empty value means no
	 * target, and then the address check on connection is skipped.
	 */
	private String targetAddress = "";
    private String deviceName;
    /**
     * Starts as the UUID passed to startScan and is replaced by the UUID of the service chosen
     * during discovery; writes and indication setup both use it.
     */
    private String serviceUuid;
	private final Runnable scanTimeoutRunnable;
	private final Runnable retryRunnable;
	/**
	 * Pending requests. The head is the one in flight and stays queued until its write callback or
	 * the retry limit removes it.
	 */
	private final BlockingQueue<GattRequest> requestQueue = new LinkedBlockingQueue<>();
	/**
	 * Addresses that already have a connectGatt issued, so repeated connect calls for the same
	 * address do nothing.
	 */
	private final List<String> connectingAddresses = new ArrayList<>();
	/**
	 * Every BluetoothGatt opened by connect, kept so a full teardown can close them all and
	 * discovery can close the ones for other devices.
	 */
	private final List<BluetoothGatt> gattList = new ArrayList<>();
	private final GattEventCallback gattCallback = new GattEventCallback();

	/**
	 * Gattコールバック関数
	 */
	interface BleClientListener {
		/**
		 * 検出したデバイスの情報を通知する
		 *
		 * @param device スキャンにより検出したデバイス
		 * @param rssi   信号強度
		 */
		void onDeviceFound(BluetoothDevice device, int rssi);

		/**
		 * 接続状態が変化した時に通知する
		 *
		 * @param state 接続状態
		 */
		void onConnectionStateChanged(SKBConnectionState state);

		/**
		 * 値の変化を通知する
		 *
		 * @param characteristicUuid Characteristic UUID
		 * @param value              通知値
		 */
		void onCharacteristicChanged2(String characteristicUuid, byte[] value);

		/**
		 * 書き込み応答を通知する
		 *
		 * @param characteristicUuid Characteristic UUID
		 * @param value              write値
		 * @param status             ステータス
		 */
		void onCharacteristicWritten(String characteristicUuid, byte[] value, int status);

		/**
		 * 記述応答を通知する
		 *
		 * @param characteristicUuid キャラクタリスティックUUID
		 * @param descriptorUuid     デスクリプタUUID
		 * @param value              記述値
		 * @param status             ステータス
		 */
		void onDescriptorWritten(String characteristicUuid, String descriptorUuid, byte[] value, int status);

		/**
		 * RSSI値の更新を通知する
		 *
		 * @param rssi   信号強度
		 * @param status 取得結果
		 */
		void onRssiRead(int rssi, int status);
	}

    BleGattClient(Context context, BleClientListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;

		HandlerThread thread = new HandlerThread("ble_gatt_client_central");
		thread.start();
		handler = new Handler(thread.getLooper());

		// スキャンのタイムアウト処理
		scanTimeoutRunnable = new Runnable() {
			@Override
			public void run() {
				LogBuffer.log("[20001]");
				// The scan ran past its timeout without being stopped, so stop it and report
				// STAND_BY.
				stopScan();
				synchronized (LOCK) {
					if (listener != null) {
						listener.onConnectionStateChanged(SKBConnectionState.STAND_BY);
					}
				}
			}
		};

		// 送受信リトライ処理
		retryRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (LOCK) {
					// Counts up from 0 and resends the head on each tick. Because
					// processRequestQueue re-arms the timer, a head first sent at 0 s is resent at
					// 5, 10, 15, 20 and 25 s and dropped at 30 s, after which the next request is
					// sent.
					if (writeRetryCount < 5) {
						writeRetryCount++;
						Logger2.logInfo("retry executeReadWriteRequest(), retryCount: " + writeRetryCount);
					} else {
						writeRetryCount = 0;
						if (requestQueue.isEmpty()) {return;}
						GattRequest request = requestQueue.poll();
						if (request != null) {Logger2.logInfo("Write failed. remove queue: " + DeviceCheck.bytesToHex(request.value));}
					}
					processRequestQueue();
				}
			}
		};
	}

    private void startLeScan(long timeout) {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			BluetoothAdapter adapter = bluetoothManager.getAdapter();
			// Created once and reused so that stopLeScan2 stops the same callback instance that
			// was started.
			if (leScanCallback == null) {
				leScanCallback = new BluetoothAdapter.LeScanCallback() {
					@Override
					public void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
						Logger2.logInfo("device:" + device.getName() + ", address:"
								+ device.getAddress() + ", rssi:" + rssi);
						LogBuffer.log("[10001]" + ":<" + device.getName()+ ">:<" + rssi + ">");
                        //Center: must check target device name
						 if(device.getName() == null || !device.getName().equals(deviceName)) return;
						// Remembered for connect and for the address check in
						// onConnectionStateChange.
						targetAddress = device.getAddress();
						synchronized (LOCK) {
							if (listener != null) {
								listener.onDeviceFound(device, rssi);
							}
						}
					}
				};
			}

			adapter.startLeScan(leScanCallback);

			// A timeout of zero or less leaves the scan running until stopScan is called. Each new
			// scan replaces any pending timeout instead of adding a second one.
			if (0 < timeout) {
				handler.removeCallbacks(scanTimeoutRunnable);
				handler.postDelayed(scanTimeoutRunnable, timeout);
			}
		}
	}

	/**
	 * Passing null tears everything down: the target, the queue, the pending addresses, every
	 * listed GATT, and then the active GATT with its cache refreshed. Passing a GATT closes only
	 * that one, and clears the target and queue only when it belongs to the target address.
	 */
	private synchronized void closeGatt(BluetoothGatt target) {
		if (target == null) {
			targetAddress = "";
			requestQueue.clear();
			connectingAddresses.clear();

			for (BluetoothGatt gatt : gattList) {
				gatt.disconnect();
				gatt.close();
			}
			gattList.clear();

			// Reached only in the null case; the active GATT may not be in gattList handling
			// alone, so it is disconnected and closed here too.
			if (gatt == null) {return;}
			gatt.disconnect();
			refreshGattCache(gatt);
			gatt.close();
		} else {
			// Only the target's own link owns the queue; closing a stray connection leaves pending
			// writes alone.
			if (target.getDevice().getAddress().equals(targetAddress)) {
				targetAddress = "";
				requestQueue.clear();
			}

			connectingAddresses.remove(target.getDevice().getAddress());
			gattList.remove(target);

			target.disconnect();
			target.close();

			// The active field is cleared only when the GATT just closed is the active one.
			if (!target.equals(gatt)) {return;}
		}
		gatt = null;
	}

    private void startBleScan(long timeout) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter != null) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner == null) {return;}
                if (scanCallback == null) {
                    scanCallback = new ScanCallback() {
                        @Override
                        public void onScanResult(int callbackType, final ScanResult result) {
                            BluetoothDevice device = result.getDevice();
                            // The filter already matches on name, and this check also drops
                            // results whose name is null or differs.
                            if (device.getName() == null) return;
                            if(!device.getName().equals(deviceName)) return;
                            Logger2.logInfo("device:" + device.getName() + ", address:"
                                            + device.getAddress() + ", rssi:" + result.getRssi());
                            LogBuffer.log("[10001]" + ":<" + device.getName()+ ">:<" + result.getRssi() + ">");

                            targetAddress = device.getAddress();
                            synchronized (LOCK) {
                                if (listener != null) {
                                    listener.onDeviceFound(device, result.getRssi());
                                }
                            }
                        }

						@Override
						public void onScanFailed(int errorCode) {
							Logger2.logInfo("errorCode: " + errorCode);
							stopScan();
							synchronized (LOCK) {
								if (listener != null) {
									listener.onConnectionStateChanged(SKBConnectionState.INITIAL);
								}
							}
						}
					};
                }

                ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
                // Low-latency mode for fastest discovery. On Marshmallow and later, a single
                // aggressive match per advertiser is enough to report a device.
                settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    settingsBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
                    settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                }
                List<ScanFilter> filters = new ArrayList<>();
                // The system filters by advertised name, so callbacks arrive only for the wanted
                // device name.
                ScanFilter scanFilter = new ScanFilter.Builder()
                        .setDeviceName(deviceName)
                        .build();
                filters.add(scanFilter);

                // スキャン開始
                scanner.startScan(filters, settingsBuilder.build(), scanCallback);

				// Same timeout rule as the legacy scan: zero or less means no automatic stop.
				if (0 < timeout) {
					handler.removeCallbacks(scanTimeoutRunnable);
					handler.postDelayed(scanTimeoutRunnable, timeout);
				}
			}
		}
	}

	/**
	 * Gattキャッシュのクリア。リフレクションで強制的に実行。
	 *
	 * @param gatt Gatt
	 */
	private void refreshGattCache(BluetoothGatt gatt) {
		try {
			// An absent method makes getMethod throw and lands in the catch below; any failure
			// here is only logged.
			Method refreshMethod = gatt.getClass().getMethod("refresh");
			if (refreshMethod != null) {
				refreshMethod.invoke(gatt);
			}
		} catch (Exception e) {
			Logger2.logDebug("An exception occurred while refreshing device");
		}
	}

	/**
	 * Sends the queue head without removing it. Writes and reads both arm a 5-second retry, so a
	 * head that gets no answer is resent by retryRunnable.
	 */
	private void processRequestQueue() {
		synchronized (LOCK) {
			if (requestQueue.isEmpty()) {return;}

			// peek rather than poll: the head stays queued until its write completes or the retry
			// limit discards it.
			GattRequest request = requestQueue.peek();
			if (request.type.equals(GattRequest.GattOperation.WRITE)) {
				String value = DeviceCheck.bytesToHex(request.value);
				Logger2.logInfo("UUID: " + request.characteristicUuid + ", value: " + value);

				// With no active GATT nothing is sent and no retry is armed, so the head waits
				// until another call drives the queue.
				if (gatt == null) {return;}
				// Armed before the service and characteristic lookups, so a missing one still
				// leads to resends every 5 s until the limit drops the request.
				handler.removeCallbacks(retryRunnable);
				handler.postDelayed(retryRunnable, 5000L);
				BluetoothGattService service = gatt.getService(UUID.fromString(request.serviceUuid));
				if (service == null) {return;}
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(request.characteristicUuid));
				if (characteristic == null) {return;}
				characteristic.setValue(request.value);

				gatt.writeCharacteristic(characteristic);
			} else if (request.type.equals(GattRequest.GattOperation.READ)) {
				Logger2.logInfo("UUID: " + request.characteristicUuid);

				if (gatt == null) {return;}
				BluetoothGattService service = gatt.getService(UUID.fromString(request.serviceUuid));
				if (service == null) {return;}
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(request.characteristicUuid));
				if (characteristic == null) {return;}

				gatt.readCharacteristic(characteristic);
				handler.removeCallbacks(retryRunnable);
				handler.postDelayed(retryRunnable, 5000L);
			}
		}

	}

    /**
     * Indicationを有効化する
     */
    private void enableIndication() {
		// Uses serviceUuid and notifyCharacteristicUuid chosen during discovery. The result comes
		// back in onDescriptorWrite, which calls this again on failure.
		if (gatt != null) {
			BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service
                        .getCharacteristic(UUID.fromString(notifyCharacteristicUuid));
                if (characteristic == null) {return;}
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                if (descriptor == null) {return;}
                // Enables local delivery to onCharacteristicChanged; the descriptor write below
                // asks the peripheral to start indicating.
                gatt.setCharacteristicNotification(characteristic, true);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
		}
	}

	/**
	 * A single instance is shared by every connectGatt call, so each callback relies on its gatt
	 * argument to tell devices apart.
	 */
	private class GattEventCallback extends BluetoothGattCallback {


		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			String uuidStr = characteristic.getUuid().toString();
			byte[] value = characteristic.getValue();
			String valueStr = DeviceCheck.bytesToHex(value);

			synchronized (LOCK) {
				if (listener != null) {
					listener.onCharacteristicChanged2(uuidStr, value);
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			String uuidStr = characteristic.getUuid().toString();
			byte[] value = characteristic.getValue();
			String valueStr = DeviceCheck.bytesToHex(value);
			Logger2.logInfo("status: " + status + ", UUID: " + uuidStr + ", value: " + valueStr);
			// 書き込み失敗時はキャッシュをクリアする
			if (status != BluetoothGatt.GATT_SUCCESS) {refreshGattCache(BleGattClient.this.gatt);}

			synchronized (LOCK) {
				// Any write result, success or failure, completes the head: cancel its retry,
				// reset the count and send the next queued request.
				if (!requestQueue.isEmpty()) {
					handler.removeCallbacks(retryRunnable);
					writeRetryCount = 0;
					GattRequest request = requestQueue.poll();
					if (request != null) {Logger2.logInfo("remove queue: " + DeviceCheck.bytesToHex(request.value));}
					processRequestQueue();
				}
			}

			// The listener hears about the write only after the next request has already been
			// sent.
			synchronized (LOCK) {
				if (listener != null) {
					listener.onCharacteristicWritten(uuidStr, value, status);
				}
			}
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Logger2.logInfo("status: " + status + ", newState: " + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// 切断要求済みの場合は切断する
				if (disconnectRequested) {
					gatt.disconnect();
					disconnectRequested = false;
					return;
				}
				// スキャンで検出したアドレスと異なる場合は切断する
				if (!targetAddress.isEmpty() && !gatt.getDevice().getAddress().equals(targetAddress)) { gatt.disconnect(); return; }
				// Requests left over from an earlier link are dropped before discovery; the gatt
				// field stays unset until onServicesDiscovered.
				requestQueue.clear();
				gatt.discoverServices();
				LogBuffer.log("[10003]");
				synchronized (LOCK) {
					if (listener != null) {
						listener.onConnectionStateChanged(SKBConnectionState.CONNECTED);
					}
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Checked before closeGatt, which clears targetAddress for the target's link. In
				// the other order, STAND_BY would never be reported.
				if (gatt.getDevice().getAddress().equals(targetAddress)) {
					synchronized (LOCK) {
						if (listener != null) {
							listener.onConnectionStateChanged(SKBConnectionState.STAND_BY);
						}
					}
				}
				closeGatt(gatt);
				// The receiver is removed on every disconnect; a later connect or startScan
				// registers it again.
				unregisterStateReceiver();
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			String characteristicUuid = descriptor.getCharacteristic().getUuid().toString();
			String descriptorUuid = descriptor.getUuid().toString();
			byte[] value = descriptor.getValue();
			String valueStr = DeviceCheck.bytesToHex(value);
			Logger2.logInfo("status: " + status + ", UUID:" + characteristicUuid + ", value: " + valueStr);
			// Only the indication descriptor of the chosen characteristic is handled; descriptor
			// writes on anything else are ignored.
			if (characteristicUuid.equalsIgnoreCase(notifyCharacteristicUuid) &&
					descriptorUuid.equalsIgnoreCase("00002902-0000-1000-8000-00805f9b34fb")) {
				if (status == BluetoothGatt.GATT_SUCCESS) {
					descriptorRetryCount = 0;
					synchronized (LOCK) {
						if (listener != null) {
							listener.onDescriptorWritten(characteristicUuid, descriptorUuid, value, status);
						}
					}
				} else if (descriptorRetryCount < 5) {
					descriptorRetryCount++;
					Logger2.logInfo("Response error. Retry requestIndicationEnabled(), retryCount: " + descriptorRetryCount);
					enableIndication();
				} else {
					descriptorRetryCount = 0;
					Logger2.logDebug("Indication Enable failed. Retry count over.");
				}
			}
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			Logger2.logInfo("status: " + status + ", rssi: " + rssi);
			synchronized (LOCK) {
				if (listener != null) {
					listener.onRssiRead(rssi, status);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Logger2.logInfo("status: " + status);

			// A failed discovery sets nothing up, and the link stays open with gatt unchanged.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (disconnectRequested) {
					gatt.disconnect();
					disconnectRequested = false;
					return;
				}

				// From here on, writes and readRssi go through this link.
				BleGattClient.this.gatt = gatt;

				// 接続したデバイス以外のGattを閉じる
				List<BluetoothGatt> targetGattList = new ArrayList<>();
				// Collected first and closed afterwards, because closeGatt removes from gattList
				// and removing inside this loop would throw ConcurrentModificationException.
				for (BluetoothGatt targetGatt : gattList) {
					if (!targetGatt.getDevice().getAddress().equals(gatt.getDevice().getAddress())) {
						targetGattList.add(targetGatt);
					}
				}
				for (BluetoothGatt targetGatt : targetGattList) {
					closeGatt(targetGatt);
				}

				// 見つかったUUIDはサービスごとにリセットされる
				String writeUuid = null;
				String notifyUuid = null;
				for (BluetoothGattService service : gatt.getServices()) {
					writeUuid = null;
					notifyUuid = null;
					Logger2.logInfo("service: " + service.getUuid().toString());

					for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
						Logger2.logInfo("  characteristic: " + characteristic.getUuid().toString()
								+ ", permission: " + characteristic.getPermissions()
								+ ", property: " + characteristic.getProperties()
								+ ", writeType: " + characteristic.getWriteType());

						// Write wins: a characteristic with both properties counts only as
						// writable, and a later match in the same service overwrites an earlier
						// one.
						if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
							writeUuid = characteristic.getUuid().toString();
						} else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
							notifyUuid = characteristic.getUuid().toString();
						}
					}

					// A service missing either kind is skipped. If no service qualifies, the UUID
					// fields keep their earlier values and indications are not enabled.
					if (writeUuid == null || notifyUuid == null) {
						continue;
					}

					serviceUuid = service.getUuid().toString();
					writeCharacteristicUuid = writeUuid;
					notifyCharacteristicUuid = notifyUuid;

					// Enable indications
					enableIndication();
					// The first qualifying service in discovery order is used; the rest are not
					// examined.
					break;
				}
			}
		}
	}

	private class AdapterStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action == null) {return;}

			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra is treated as the adapter turning off.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
				// On adapter off, notify INITIAL first, then close every GATT, cancel any scan
				// timeout and let the receiver remove itself.
				if(state == BluetoothAdapter.STATE_OFF) {
					synchronized (LOCK) {
						if (listener != null) {
							listener.onConnectionStateChanged(SKBConnectionState.INITIAL);
						}
					}
					closeGatt(null);
					handler.removeCallbacks(scanTimeoutRunnable);
					unregisterStateReceiver();
				}
			}
		}
	}

	private void registerStateReceiver() {
		// Registers once; a second call while a receiver exists does nothing, so repeated scans or
		// connects never register it twice.
		if (stateReceiver == null) {
			stateReceiver = new AdapterStateReceiver();
			IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
			context.registerReceiver(stateReceiver, filter);
		}
	}

	private void unregisterStateReceiver() {
		if (stateReceiver != null) {
			// Unregistering a receiver that is not registered throws IllegalArgumentException. It
			// is ignored so that this can run from several teardown paths.
			try {
				context.unregisterReceiver(stateReceiver);
			} catch (IllegalArgumentException e) {
				// ignore
			}
			stateReceiver = null;
		}
	}

	/**
	 * LEスキャンの停止
	 */
	private void stopLeScan2() {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			BluetoothAdapter adapter = bluetoothManager.getAdapter();
			// Must receive the same callback instance that startLeScan passed in.
			adapter.stopLeScan(leScanCallback);
		}
	}

	/**
	 * BLEスキャンの停止
	 */
	private void stopBleScan() {
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			BluetoothAdapter adapter = bluetoothManager.getAdapter();
			if (adapter != null) {
				BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
				if (scanner == null) {return;}
				scanner.stopScan(scanCallback);
			}
		}
	}

	/**
	 * 接続
	 *
	 * @param device 接続先のデバイス
	 */
	synchronized void connect(BluetoothDevice device) {
		// The address used is the last scan match, not device's own address; with no match yet,
		// the call does nothing.
		Logger2.logInfo("address: " + targetAddress);

		if (TextUtils.isEmpty(targetAddress)) {return;}
		// A connect already issued for this address blocks a second attempt until closeGatt
		// removes the address.
		if (connectingAddresses.contains(targetAddress)) {return;}
		registerStateReceiver();

		connectingAddresses.add(targetAddress);

		// Reset so that a disconnect requested before this attempt does not cut the new link.
		disconnectRequested = false;
		// autoConnect is false, so this is a direct attempt; the outcome arrives in
		// onConnectionStateChange.
		BluetoothGatt _gatt = device.connectGatt(context, false, gattCallback);
		gattList.add(_gatt);
	}

	/**
	 * スキャンの開始
	 * @param timeout スキャンのタイムアウト(ミリ秒)
	 */
	void startScan(String deviceName, String serviceUuid, long timeout){
		// Stored before scanning because the scan filter and the result callbacks read them.
		this.deviceName = deviceName;
		this.serviceUuid = serviceUuid;
		registerStateReceiver();
        // BluetoothLeScanner exists from Lollipop on; older systems fall back to the legacy
        // adapter scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startBleScan(timeout);
        } else {
            startLeScan(timeout);
        }
	}

	/**
	 * 値を書き込む
	 * @param value 送信値
	 */
	void writeValue(byte[] value) {
		synchronized (LOCK) {
			// gatt and the write UUID are set only after discovery, so writes made before then are
			// dropped, not queued.
			if(gatt == null || TextUtils.isEmpty(writeCharacteristicUuid)) {Logger2.logInfo("Service is not ready. value:" + DeviceCheck.bytesToHex(value)); return; }
			if (value == null) {return;}

			// Only the head, the request in flight, is compared. With A then B queued, writing B
			// again is accepted and writing A again is rejected.
			if (!requestQueue.isEmpty()) {
				GattRequest lastRequest = requestQueue.peek();

				// If the write request has the same value as the request at the head of the queue,
				// the write request should be rejected.
				if (lastRequest.serviceUuid.equalsIgnoreCase(serviceUuid) &&
						lastRequest.characteristicUuid.equalsIgnoreCase(writeCharacteristicUuid) &&
						Arrays.equals(lastRequest.value, value) &&
						lastRequest.type == GattRequest.GattOperation.WRITE) {
					Logger2.logInfo("Write request rejected. Same value as last queue. value: " + DeviceCheck.bytesToHex(value));
					return;
				}
			}

			GattRequest request = new GattRequest();
			request.serviceUuid = serviceUuid;
			request.characteristicUuid = writeCharacteristicUuid;
			request.value = value;
			request.type = GattRequest.GattOperation.WRITE;

			requestQueue.add(request);
			// Only a request that lands in an empty queue is sent here; later ones wait for the
			// write callback or the retry timer to advance the queue.
			if (1 < requestQueue.size()) {
				Logger2.logInfo("Write request pending. value: " + DeviceCheck.bytesToHex(value) + ", count: " + requestQueue.size());
			} else {
				processRequestQueue();
			}
		}
	}

	/**
	 * 切断
	 */
	synchronized void disconnect() {
		// With no active GATT yet, the flag makes the next connected or services-discovered
		// callback disconnect instead.
		if (gatt != null) {
			gatt.disconnect();
		} else {
			disconnectRequested = true;
		}
	}

	/**
	 * RSSI値の取得
	 */
	boolean readRssi() {
		// The value arrives later through onRssiRead; false means no request was started.
		if (gatt != null) {
			return gatt.readRemoteRssi();
		} else {
			return false;
		}
	}

	/**
	 * スキャンの停止
	 */
	void stopScan() {
		// Cancels the timeout so it cannot report STAND_BY after a manual stop.
		handler.removeCallbacks(scanTimeoutRunnable);
		unregisterStateReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			stopBleScan();
		} else {
			stopLeScan2();
		}
	}
}
