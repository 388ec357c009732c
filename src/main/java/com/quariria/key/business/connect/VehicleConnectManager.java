/*
 * Keeps a process-wide pool of VehicleConnector objects keyed by string, managed by the
 * MultitonManager base class, and applies one operation at a time across every pooled connector:
 * keep-alive before all keys are deleted, delayed authentication when Bluetooth state changes, and
 * connection-state resets. checkConnections counts the connected connectors and then either tears
 * down the BLE resources and the keep-alive, or starts the keep-alive. The pool, aliveKeeper and
 * batteryReceiver are shared state. Battery receiver registration is guarded by the receiver's
 * enabled flag, and unregistration is skipped while any connector is still connected.
 */
package com.quariria.key.business.connect;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quariria.key.alive.AliveKeeper2;
import com.quariria.key.ble.BleManager;
import com.quariria.key.ble.cleaner.BleCleaner;
import com.quariria.key.ble.receiver2.DeviceStateReceiver;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.KeyRemover;
import com.quariria.key.business.VehicleConnector;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.cache.KeyCache;
import com.quariria.key.components.dependence.bluetooth.gatt.BleGattReader;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.multiton.MultitonManager;

import java.util.Map;

/**
 * The type Vehicle connect manager. 对已存VehicleConnect单例对象与创建方法的封装，统一管理与操作VehicleConnect对象
 * 管理VehicleConnector实例，进行统一的维护和管理
 */
public class VehicleConnectManager extends MultitonManager<String, VehicleConnector> {

    /**
     * VehicleConnectManager单例
     */
    private static volatile VehicleConnectManager instance;

    /**
     * Started and stopped only by checkConnections, depending on whether any pooled connector is
     * connected.
     */
    private AliveKeeper2 aliveKeeper = new AliveKeeper2();

    /**
     * Its enabled flag tracks whether this manager has registered it. Both register and unregister
     * check the flag so neither call is repeated. registerBatteryReceiver recreates the receiver
     * if the field is null.
     */
    private DeviceStateReceiver batteryReceiver = new DeviceStateReceiver();

    private VehicleConnectManager() {
    }

    /**
     * 获取VehicleConnectManager对象
     *
     * @return the instance VehicleConnectManager对象
     */
    public static VehicleConnectManager getInstance() {
        // Double-checked locking: the volatile field means a thread that sees a non-null instance
        // also sees a fully constructed object, and the lock is taken only while the instance is
        // still null.
        if (instance == null) {
            synchronized (VehicleConnectManager.class) {
                if (instance == null) {
                    instance = new VehicleConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clear.
     * 清除数据
     */
    public final void clear() {
        // Every pooled connector gets keepAlive before any key is deleted. The instanceof test
        // also skips null values in the pool.
        for (Map.Entry<String, VehicleConnector> entry : getMultitonPool().entrySet()) {
            VehicleConnector vehicleConnector = entry.getValue();
            if (vehicleConnector instanceof VehicleConnector) {
                vehicleConnector.keepAlive();
            }
        }
        //删除所有密钥
        KeyRemover.deleteAllKeys();

        //清除本地数据
        try {
            // Overwrites the cached key info with an empty string and saves it. Any exception is
            // only logged, so clear still returns normally after deleteAllKeys has already run.
            KeyCache.getInstance().init(InitBusiness.getContext())
                .setKeyInfo("").onSave(InitBusiness.getContext());
        } catch (Exception ex) {
            LogUtils.d(ex.toString());
        }
    }

    /**
     * 蓝牙状态改变
     *
     * @param isOpen
     *            true: 打开；false: 关闭
     * @param bleName
     *            the ble name
     */
    public final void updateBleState(boolean isOpen, String bleName) {
        // Each pooled connector receives the same open flag and BLE name; an empty pool does
        // nothing.
        for (Map.Entry<String, VehicleConnector> entry : getMultitonPool().entrySet()) {
            VehicleConnector vehicleConnector = entry.getValue();
            if (vehicleConnector instanceof VehicleConnector) {
                vehicleConnector.authenticateDelayed(isOpen, bleName);
            }
        }
    }

    /**
     * Refresh secure keys.
     * 密钥状态及密钥重置
     */
    public final void refreshSecureKeys() {
        for (Map.Entry<String, VehicleConnector> entry : getMultitonPool().entrySet()) {
            VehicleConnector vehicleConnector = entry.getValue();
            if (vehicleConnector instanceof VehicleConnector) {
                // The reset is a static call keyed by each connector's vehicle id rather than an
                // instance call on the connector.
                VehicleConnector.resetConnectionState(vehicleConnector.getVehicleId());
            }
        }
    }

    @Override
    public VehicleConnector generate() {
        return new VehicleConnector();
    }

    /**
     * Counts pooled connectors whose isConnected is true, skipping null values. For example, a
     * pool of three with two connected gives 2.
     */
    private int countConnected() {
        int count = 0;
        for (Map.Entry<String, VehicleConnector> entry : getMultitonPool().entrySet()) {
            VehicleConnector vehicleConnector = entry.getValue();
            if (vehicleConnector instanceof VehicleConnector && vehicleConnector.isConnected()) {
                count++;
            }
        }
        return count;
    }

    public final void checkConnections() {
        LogUtils.i("VehicleConnectManager", "已连接的次数：" + countConnected());
        // With zero connections, the BleManager is released and then closed, the cleaner timer
        // stops, and the keep-alive stops. Otherwise the keep-alive starts with the InitBusiness
        // context, or with the ContextCache context when that one is null.
        if (countConnected() == 0) {
            BleManager.getInstance().release(); // 释放蓝牙能力
            BleManager.getInstance().close(); // 释放蓝牙能力
            BleCleaner.getInstance().stop(); // 停止定时器
            aliveKeeper.stop(); // 关闭保活
        } else {
            Context context = InitBusiness.getContext();
            aliveKeeper.start(
                (context == null) ? ContextCache.getInstance().getContext()
                    : context);
            // 开启保活
        }
    }

    /**
     * Returns early if the receiver is already enabled. It also returns early if BleGattReader has
     * no context; in that case the flag stays false, so a later call can retry.
     */
    public final void registerBatteryReceiver() {
        if (null == batteryReceiver) {
            batteryReceiver = new DeviceStateReceiver();
        }

        if (batteryReceiver.isEnabled()) {
            return;
        }

        final Context context = BleGattReader.getInstance().getContext();
        if (context == null) {
            return;
        }

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The filter carries priority 1000 and only the battery-changed action.
        filter.setPriority(1000);

        // The flag is set just before registration, so a second call returns at the isEnabled
        // check.
        batteryReceiver.setEnabled(true);
        context.registerReceiver(batteryReceiver, filter);
    }

    public final void unregisterBatteryReceiver() {
        // The receiver stays registered while at least one pooled connector reports connected.
        if (countConnected() > 0) {
            return;
        }

        if (null != batteryReceiver) {
            final Context context = BleGattReader.getInstance().getContext();
            if (context == null) {
                return;
            }
            // Unregistration happens only when the flag says this manager registered the receiver;
            // the flag is cleared first.
            if (!batteryReceiver.isEnabled()) {
                return;
            }

            batteryReceiver.setEnabled(false);
            context.unregisterReceiver(batteryReceiver);
        }
    }
}
