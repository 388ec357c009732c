package com.quariria.key.ble.receiver2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quariria.key.ble.BleConnectionManager;

/**
 * Forwards any broadcast that carries a device extra and a non-empty action. Which actions arrive
 * depends on the filter used at registration.
 */
public final class DeviceActionReceiver extends BroadcastReceiver {
    private boolean register = false;

    public final boolean isEnabled() {
        return this.register;
    }

    public final void setEnabled(boolean enabled) {
        this.register = enabled;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context != null) {
            if (intent != null) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                String action = intent.getAction();
                if (bluetoothDevice != null && !TextUtils.isEmpty(action)) {
                    BleConnectionManager.getInstance().onDeviceAction(bluetoothDevice, action);
                }
            }
        }
    }
}
