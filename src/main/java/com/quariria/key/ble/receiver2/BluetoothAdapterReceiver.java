package com.quariria.key.ble.receiver2;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * The register flag only records what the caller sets; onReceive never reads it.
 */
public class BluetoothAdapterReceiver extends BroadcastReceiver {
    private boolean register = false;

    public final boolean isEnabled() {
        return this.register;
    }

    public final void setEnabled(boolean enabled) {
        this.register = enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            LogUtils.d(BluetoothAdapterReceiver.class, "action:" + action);
            if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                // Only OFF and ON reach the connection manager. A missing extra reads as 0 and
                // matches none.
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                if (state == BluetoothAdapter.STATE_OFF) {
                    LogUtils.d(BluetoothAdapterReceiver.class, "blueState: STATE_OFF");
                    BleConnectionManager.getInstance().onBluetoothOff();
                } else if (state == BluetoothAdapter.STATE_TURNING_ON) {
                    LogUtils.d(BluetoothAdapterReceiver.class, "blueState: STATE_TURNING_ON");
                } else if (state == BluetoothAdapter.STATE_ON) {
                    LogUtils.d(BluetoothAdapterReceiver.class, "blueState: STATE_ON");
                    BleConnectionManager.getInstance().onBluetoothOn();
                } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                    LogUtils.d(BluetoothAdapterReceiver.class, "blueState: STATE_TURNING_OFF");
                }
            }
        }
    }
}
