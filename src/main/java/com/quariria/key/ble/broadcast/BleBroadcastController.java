/*
 * Starts a low-latency, non-connectable BLE advertisement that carries the SDK's service UUID, and
 * reports the outcome to a BroadcastStateListener. Only one advertisement is kept: starting again
 * stops the previous one through its stored callback.
 */
package com.quariria.key.ble.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.ParcelUuid;

import com.quariria.key.config.SDKConfigManager;

/**
 * Advertises the phone to the vehicle's key unit once the key link is authenticated.
 */
public class BleBroadcastController {
    /**
     * Callback of the current advertisement; the same object has to be passed to stopAdvertising
     * to end it.
     */
    private AdvertiseCallback running;

    public void startBroadcast(String vehicleId, final BroadcastStateListener listener) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeAdvertiser advertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
        if (advertiser == null) {
            // If the device has no adapter or no LE advertiser, failure is reported at once,
            // synchronously.
            listener.onBroadcastStarted(false);
            return;
        }
        if (running != null) {
            advertiser.stopAdvertising(running);
        }
        // Success or failure arrives later through this callback, not as a return value of
        // startAdvertising.
        running = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                listener.onBroadcastStarted(true);
            }

            @Override
            public void onStartFailure(int errorCode) {
                listener.onBroadcastStarted(false);
            }
        };
        // Not connectable, so no device can open a link through this advertisement.
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(false)
                .build();
        // The UUID string from SDKConfigManager must parse, or fromString throws before
        // advertising starts.
        AdvertiseData data = new AdvertiseData.Builder()
                .addServiceUuid(ParcelUuid.fromString(SDKConfigManager.getBleServiceUUID()))
                .build();
        advertiser.startAdvertising(settings, data, running);
    }
}
