package com.quariria.ota.business;

import android.os.Handler;
import android.os.Looper;

import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.components.dependence.ble.gatt.callback.WriteCallback;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.registry.BleConnectionRegistry;
import com.quariria.ota.business.listener.QuaririaOtaListener;

/**
 * Writes one UDS request of the firmware update to the key unit's OTA characteristic and waits for
 * its answer; without one in time the update ends with 3002.
 */
public class OtaCommandSender {
    private static final long TIMEOUT_MS = 10000L;
    private static final OtaCommandSender instance = new OtaCommandSender();

    QuaririaOtaListener otaListener;
    BleDevice device;
    String updateMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        LogUtils.e(OtaCommandSender.class, "OTA answer timed out: " + updateMode);
        if (otaListener != null) {
            otaListener.onOtaResult(device == null ? "" : device.getVehicleId(), updateMode, 3002);
        }
    };

    public static OtaCommandSender getInstance() {
        return instance;
    }

    public void send(BleDevice device, byte[] data, String updateMode, QuaririaOtaListener listener, WriteCallback callback) {
        this.device = device;
        this.updateMode = updateMode;
        this.otaListener = listener;
        BleDataSender sender = device == null ? null : BleConnectionRegistry.getInstance().get(device.getVehicleId());
        if (sender == null) {
            if (listener != null) {
                listener.onOtaResult(device == null ? "" : device.getVehicleId(), updateMode, 4006);
            }
            return;
        }
        startTimeout();
        sender.writeData(device, SDKConfigManager.getOtaServiceUUID(), SDKConfigManager.getOtaCharacteristicWriteUUID(), data, callback);
    }

    /**
     * A "response pending" answer: the unit is still working, so the wait starts again.
     */
    public void processResponse(byte[] data) {
        startTimeout();
    }

    public void clearTimeout() {
        handler.removeCallbacks(timeout);
    }

    private void startTimeout() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }
}
