package com.quariria.key.components.dependence.bluetooth.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quariria.key.components.dependence.ble.gatt.callback.BleReadCallback;
import com.quariria.key.components.dependence.ble.gatt.callback.GattOperationCallback;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.dependence.bluetooth.ble.callback.BleGattCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.bluetooth.ble.exception.BleException;

import java.util.Arrays;
import java.util.UUID;

/**
 * One GATT connection: connects, discovers services, and runs one write, read, MTU or
 * notification request at a time, reporting each on the main thread.
 */
public class BleBluetooth {
    public interface NotifyListener {
        void onNotifyEnabled(boolean success);

        void onCharacteristicChanged(String characteristicUuid, byte[] value);
    }

    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long CONNECT_TIMEOUT_MS = 10000L;

    private final BleDevice bleDevice;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BleGattCallback connectCallback;
    private boolean connected;
    private boolean activeDisconnect;
    private int mtu = 23;
    private WriteCallback writeCallback;
    private byte[][] writeChunks;
    private int writeIndex;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BleReadCallback readCallback;
    private GattOperationCallback mtuCallback;
    private NotifyListener notifyListener;
    private final Runnable connectTimeout = () -> failConnect(BleException.TIMEOUT, "connect timeout");

    public BleBluetooth(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public BleDevice getDevice() {
        return bleDevice;
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void connect(Context context, BleGattCallback callback) {
        this.connectCallback = callback;
        activeDisconnect = false;
        callback.onStartConnect();
        main.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        gatt = bleDevice.getDevice().connectGatt(context, false, gattCallback);
        if (gatt == null) {
            failConnect(BleException.CONNECT_FAIL, "connectGatt returned null");
        }
    }

    public synchronized void disconnect() {
        activeDisconnect = true;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public synchronized void destroy() {
        main.removeCallbacks(connectTimeout);
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public void setNotifyListener(NotifyListener listener) {
        this.notifyListener = listener;
    }

    private BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
        if (gatt == null || serviceUuid == null || characteristicUuid == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
    }

    /**
     * Writes data whole, or with split in packets of MTU - 3 bytes; each written packet is reported.
     */
    public synchronized void write(String serviceUuid, String characteristicUuid, byte[] data, boolean split, WriteCallback callback) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid);
        if (!connected || characteristic == null || data == null) {
            callback.onWriteFailure(new WriteError(202, connected ? "characteristic not found" : "not connected"));
            return;
        }
        int size = split ? Math.max(1, mtu - 3) : Math.max(1, data.length);
        int count = (data.length + size - 1) / size;
        writeChunks = new byte[Math.max(count, 1)][];
        for (int i = 0; i < writeChunks.length; i++) {
            writeChunks[i] = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
        }
        writeIndex = 0;
        writeCallback = callback;
        writeCharacteristic = characteristic;
        writeNext();
    }

    private void writeNext() {
        writeCharacteristic.setValue(writeChunks[writeIndex]);
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            WriteCallback cb = writeCallback;
            writeCallback = null;
            main.post(() -> cb.onWriteFailure(new WriteError(102, "writeCharacteristic failed")));
        }
    }

    public synchronized void read(String serviceUuid, String characteristicUuid, BleReadCallback callback) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid);
        if (!connected || characteristic == null) {
            callback.onReadFailure(new WriteError(202, "characteristic not available"));
            return;
        }
        readCallback = callback;
        if (!gatt.readCharacteristic(characteristic)) {
            readCallback = null;
            callback.onReadFailure(new WriteError(102, "readCharacteristic failed"));
        }
    }

    public synchronized void requestMtu(int size, GattOperationCallback callback) {
        if (!connected || gatt == null) {
            callback.onSetMtuFailure(new WriteError(202, "not connected"));
            return;
        }
        mtuCallback = callback;
        if (!gatt.requestMtu(size)) {
            mtuCallback = null;
            callback.onSetMtuFailure(new WriteError(102, "requestMtu failed"));
        }
    }

    /**
     * Turns on notifications of the characteristic; false when it is not there.
     */
    public synchronized boolean enableNotify(String serviceUuid, String characteristicUuid, boolean enable) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid);
        if (!connected || characteristic == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR);
        if (descriptor == null) {
            NotifyListener l = notifyListener;
            if (l != null) {
                main.post(() -> l.onNotifyEnabled(true));
            }
            return true;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private void failConnect(int code, String message) {
        main.removeCallbacks(connectTimeout);
        BleGattCallback cb = connectCallback;
        connectCallback = null;
        destroy();
        if (cb != null) {
            main.post(() -> cb.onConnectFail(bleDevice, new BleException(code, message)));
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                g.discoverServices();
                return;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connected;
                connected = false;
                if (!wasConnected) {
                    failConnect(BleException.CONNECT_FAIL, "gatt status " + status);
                    return;
                }
                com.quariria.key.components.dependence.bluetooth.ble.BleManager.getInstance().remove(bleDevice);
                destroy();
                WriteCallback wcb = writeCallback;
                BleReadCallback rcb = readCallback;
                GattOperationCallback mcb = mtuCallback;
                writeCallback = null;
                readCallback = null;
                mtuCallback = null;
                BleGattCallback cb = connectCallback;
                boolean active = activeDisconnect;
                main.post(() -> {
                    if (wcb != null) {
                        wcb.onWriteFailure(new WriteError(202, "not connected"));
                    }
                    if (rcb != null) {
                        rcb.onReadFailure(new WriteError(202, "not connected"));
                    }
                    if (mcb != null) {
                        mcb.onSetMtuFailure(new WriteError(202, "not connected"));
                    }
                    if (cb != null) {
                        cb.onDisConnected(active, g, status);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failConnect(BleException.GATT_ERROR, "service discovery status " + status);
                return;
            }
            main.removeCallbacks(connectTimeout);
            connected = true;
            BleGattCallback cb = connectCallback;
            main.post(() -> {
                if (cb != null) {
                    cb.onConnectSuccess(bleDevice, g);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            WriteCallback cb = writeCallback;
            if (cb == null) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                writeCallback = null;
                main.post(() -> cb.onWriteFailure(new WriteError(102, "write status " + status)));
                return;
            }
            final int current = writeIndex + 1;
            final int total = writeChunks.length;
            final byte[] chunk = writeChunks[writeIndex];
            main.post(() -> cb.onWriteSuccess(current, total, chunk));
            writeIndex++;
            if (writeIndex < writeChunks.length) {
                writeNext();
            } else {
                writeCallback = null;
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BleReadCallback cb = readCallback;
            readCallback = null;
            if (cb == null) {
                return;
            }
            byte[] value = characteristic.getValue();
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onReadSuccess(value);
                } else {
                    cb.onReadFailure(new WriteError(102, "read status " + status));
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            GattOperationCallback cb = mtuCallback;
            mtuCallback = null;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtu = newMtu;
            }
            if (cb != null) {
                main.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        cb.onMtuChanged(newMtu);
                    } else {
                        cb.onSetMtuFailure(new WriteError(102, "mtu status " + status));
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            NotifyListener l = notifyListener;
            if (l != null) {
                main.post(() -> l.onNotifyEnabled(status == BluetoothGatt.GATT_SUCCESS));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            NotifyListener l = notifyListener;
            if (l != null) {
                String uuid = characteristic.getUuid().toString();
                byte[] value = characteristic.getValue();
                main.post(() -> l.onCharacteristicChanged(uuid, value));
            }
        }
    };
}
