package com.quariria.key.ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.BleTool;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One scanner shared by all ScanTargets. While any target remains, a timer starts a scan cycle
 * every 7 s. Handler message 256 stops each cycle 5 s after it starts.
 */
public class BleScanner {
    private static volatile BleScanner instance;
    Handler                               handler;
    /**
     * Weak, so the scanner does not keep the context alive. A cleared reference makes the next
     * cycle fail with 101 and end the periodic task.
     */
    WeakReference<Context>                contextRef   = new WeakReference<>(null);
    ScanCallbackDispatcher                scanCallback = new ScanCallbackDispatcher();
    private AtomicBoolean   scanning     = new AtomicBoolean(false);
    private TimerTask scanTask;
    private Timer  scanTimer;

    public final void setContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public final void init(Context context) {
        setContext(context);
    }

    public final void stopAll() {
        destroyPeriodicTask();
    }

    public static BleScanner getInstance() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }
        return instance;
    }

    private BleScanner() {
        // Message 256 marks the end of a single scan cycle
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what != 256) {
                    return false;
                }
                BleScanner.this.onScanCycleEnd();
                return true;
            }
        });
    }

    public final void startScan(ScanTarget scanTarget) {
        if (scanTarget != null) {
            this.scanCallback.addTarget(scanTarget);
            // compareAndSet lets only one caller start the timer; later targets join the cycle
            // already running.
            if (this.scanCallback.hasTargets() && !this.scanning.get() && this.scanning.compareAndSet(false, true)) {
                if (this.scanTimer != null) {
                    this.scanTimer.cancel();
                    this.scanTimer = null;
                }
                this.scanTimer = new Timer();
                this.scanTask = new ScanCycleTask(this);
                // First cycle runs immediately, then every 7000 ms.
                this.scanTimer.schedule(this.scanTask, 0, 7000);
            }
        }
    }

    /**
     * Ends the whole periodic task once no other targets remain registered.
     */
    public final void stopScan(ScanTarget scanTarget) {
        if (scanTarget != null) {
            LogUtils.i("TBleScanner", "注销蓝牙扫描广播。");
            this.scanCallback.removeTarget(scanTarget);
            if (!this.scanCallback.hasTargets()) {
                destroyPeriodicTask();
            }
        }
    }

    /**
     * Runs on the handler's thread about 5 s after a cycle starts. Drops timed-out targets, stops
     * the system scan, and ends the periodic task once no targets remain.
     */
    public final void onScanCycleEnd() {
        LogUtils.d("TBleScanner", "单个扫描周期结束, 扫描状态 = " + this.scanning.get());
        // With Bluetooth off, neither target cleanup nor stopScan runs; only the empty-target
        // check does.
        if (!BleTool.isBleNotEnable()) {
            BluetoothLeScanner bluetoothLeScanner = BleTool.getBluetoothLeScanner(
                    this.contextRef.get());
            if (bluetoothLeScanner == null) {
                LogUtils.e("TBleScanner", "stop scan failed cause of no leScanner");
            } else {
                try {
                    this.scanCallback.cleanupTargets();
                    bluetoothLeScanner.stopScan(this.scanCallback);
                    LogUtils.d("TBleScanner", "已调用停止扫描");
                } catch (Exception e) {
                    LogUtils.e("TBleScanner",
                            "stop scan failed cause of " + e.toString());
                }
            }
        }
        if (!this.scanCallback.hasTargets()) {
            destroyPeriodicTask();
        }
    }

    /**
     * Called from both the timer thread and the handler thread. Clearing scanning lets a later
     * startScan create a fresh timer.
     */
    final void destroyPeriodicTask() {
        LogUtils.d("TBleScanner", "整个周期性任务销毁");
        this.scanning.set(false);
        if (this.scanTask != null) {
            this.scanTask.cancel();
        }
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
        }
        this.scanTimer = null;
        this.scanTask = null;
    }
}
