/*
 * Static helpers that check Bluetooth LE support and reach the platform Bluetooth stack. The
 * support checks read the OS version, the package manager's feature list and the default adapter's
 * enabled flag. The LE scanner is reached through the BluetoothManager system service. Two helpers
 * use reflection: one invokes refresh on the GATT held by the connector registered for a MAC
 * address, and the other reads the adapter's connection state before asking the device itself
 * whether it is connected. Reflection failures are caught, logged and returned as false.
 */
package com.quariria.key.tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quariria.key.ble.BleBizConnector;
import com.quariria.key.ble.BleConnectionManager;
import com.quariria.key.components.implementation.log.LogUtils;

import java.lang.reflect.Method;

/**
 * BLE通用操作
 */
public class BleTool {

    /**
     * true:系统版本为Android 6.0及以上
     */
    public static boolean isBleSDKSupport() {
        // Android 6.0 is API level 23 (M); any older release returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 你的设备是否支持ble4.0
     *
     * @param context 你的应用上下文
     * @return true:支持，false:不支持
     */
    public static boolean isBleSupport(Context context) {
        // This only asks whether the hardware feature is declared; it says nothing about whether
        // Bluetooth is switched on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 手机蓝牙是否是可用状态
     * @return true:可用，false:不可用
     */
    public static boolean isBleEnable() {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth hardware has no default adapter, so null counts as not
        // enabled instead of throwing.
        return ba != null && ba.isEnabled();
    }

    /**
     * 蓝牙是否是禁用状态
     * @return true:禁用，false:开启
     */
    public static boolean isBleNotEnable() {
        return !isBleEnable();
    }

    /**
     * 获取bluetoothAdapter
     *
     * @param context 应用上下文
     * @return BluetoothAdapter
     */
    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        // The system service can be absent; that case is logged and reported as null so
        // getBluetoothLeScanner can stop early.
        BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            LogUtils.e("", "BluetoothManager is null ！！！");
            return null;
        } else {
            return bluetoothManager.getAdapter();
        }
    }

    /**
     * 刷新手机蓝牙缓存
     *
     * @param deviceMac 需要连接的设备Mac地址
     * @return 是否操作成功;
     */
    public static boolean refreshDeviceCache(String deviceMac) {
        // The MAC string must already map to a registered connector in BleConnectionManager's map
        // before this is called, because the lookup result is dereferenced straight away.
        BleBizConnector connector = BleConnectionManager.getConnectorMap().get(deviceMac);
        final BluetoothGatt gatt = connector.getGatt();
        // Without a GATT there is no cache to refresh, so the method logs and returns false.
        if (null != gatt) {
            try {
                // 获取refresh方法
                Method localMethod = gatt.getClass().getMethod("refresh");
                LogUtils.i(BleTool.class, "localMethod:" + localMethod);
                // The invoked method's Boolean is unboxed and returned as the outcome of the
                // refresh.
                boolean reFresh = (Boolean) localMethod.invoke(gatt);
                LogUtils.i(BleTool.class, "" + reFresh);
                return reFresh;
            } catch (Exception localException) {
                LogUtils.i(BleTool.class, "localException:" + localException.getMessage());
            }
        } else {
            LogUtils.d(BleTool.class, "刷新蓝牙缓存时Gatt对象为空");
        }
        return false;
    }

    /**
     * 返回蓝牙扫描类
     *
     * @param context 应用上下文
     * @return BluetoothLeScanner
     */
    public static BluetoothLeScanner getBluetoothLeScanner(Context context) {
        // A missing Bluetooth service gives null here; the adapter's own call can also return
        // null, for example while Bluetooth is off.
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        if (bluetoothAdapter == null) {
            return null;
        }
        return bluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * @description 判断设备是否已处于连接状态
     * @param device 蓝牙设备
     * @return true: 已连接；false: 未连接
     */
    public static boolean isConnectedDevice(BluetoothDevice device) {
        // The check has two stages: the adapter-wide connection state acts as a gate, and only
        // when it reports connected is the given device queried.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // 获取蓝牙适配器连接状态方法
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState",
                    (Class[]) null);
            // 打开权限
            method.setAccessible(true);
            // 得到adapter连接状态
            int state = (int) method.invoke(adapter, (Object[]) null);

            // state 的状态码其实可以查看源码的定义 public static final int STATE_CONNECTED = 0x02;
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                // isConnected is not public on BluetoothDevice, so it is found reflectively and
                // invoked on the given device; its boolean becomes the result.
                Method isConnectedMethod = BluetoothDevice.class
                        .getDeclaredMethod("isConnected", (Class[]) null);
                method.setAccessible(true);
                return (boolean) isConnectedMethod.invoke(device, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A state other than connected, or any exception thrown by the reflective calls, ends here
        // as false.
        return false;
    }

}
