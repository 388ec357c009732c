package com.quariria.key.ble.receiver2;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.business.connect.BatteryChangeBusiness;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * The register flag only records what the caller sets; onReceive never reads it.
 */
public class DeviceStateReceiver extends BroadcastReceiver {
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
            if (!TextUtils.isEmpty(action)) {
                if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                    LogUtils.d(DeviceStateReceiver.class, "action:" + action);
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    // ACL events without a device extra are ignored.
                    if (bluetoothDevice == null) {
                        return;
                    }
                    BleConnectionManager.getInstance().onAclConnected(bluetoothDevice);
                } else if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                    // Integer percentage, truncated: level 45 of scale 200 gives 22.
                    int batteryLevel = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 0);
                    BatteryChangeBusiness.getInstance().setBatteryLevel(batteryLevel);
                    // At 20 percent or less, BLE state is marked down and the low-power flag is
                    // left as it was. Above 20, the flag is cleared.
                    if (batteryLevel <= 20) {
                        VehicleConnectManager.getInstance().updateBleState(false, null);
                        return;
                    }
                    BatteryChangeBusiness.getInstance().setLowPower(false);
                }
            }
        }
    }
}
