package com.quariria.key.ble.scan;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.quariria.key.cache.ContextCache;
import com.quariria.key.compat.stone.business.location.OfflineCounter;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.tools.BleTool;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * One scan cycle, run on the Timer thread.
 */
final class ScanCycleTask extends TimerTask {
    private BleScanner scanner;

    ScanCycleTask(BleScanner bleScanner) {
        this.scanner = bleScanner;
    }

    @Override
    public final void run() {
        LogUtils.d("TBleScanner", "单个周期性任务开始");
        LogUtils.d("TBleScanner", "准备扫描蓝牙");
        // Checked every cycle: a missing context (101), Bluetooth off (102) or location off (202)
        // fails every target and ends the periodic task.
        if (this.scanner.contextRef.get() == null) {
            LogUtils.d("TBleScanner", "context is null");
            this.scanner.scanCallback.onScanFailed(101);
            this.scanner.destroyPeriodicTask();
        } else if (BleTool.isBleNotEnable()) {
            LogUtils.e("TBleScanner", "stop scan cause of ble not enable");
            this.scanner.scanCallback.onScanFailed(102);
            this.scanner.destroyPeriodicTask();
        } else if (!OfflineCounter.isLocationEnabled(ContextCache.getInstance().getContext())) {
            LogUtils.e("TBleScanner", "stop scan cause of location not enable");
            this.scanner.scanCallback.onScanFailed(202);
            this.scanner.destroyPeriodicTask();
        } else {
            // Matches devices advertising either the main or the Stb service UUID.
            List<ScanFilter> arrayList = new ArrayList<>();
            ScanFilter.Builder builder = new ScanFilter.Builder();
            builder.setServiceUuid(ParcelUuid.fromString(SDKConfigManager.getBleServiceUUID()));
            arrayList.add(builder.build());
            ScanFilter.Builder builder2 = new ScanFilter.Builder();
            builder2.setServiceUuid(ParcelUuid.fromString(SDKConfigManager.getStbBleServiceUUID()));
            arrayList.add(builder2.build());
            ScanSettings.Builder builder3 = new ScanSettings.Builder();
            builder3.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            builder3.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            builder3.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            // setLegacy exists only from API 26; true limits the scan to legacy advertisements.
            if (Build.VERSION.SDK_INT >= 26) {
                builder3.setLegacy(true);
            }
            ScanSettings build = builder3.build();
            BluetoothLeScanner bluetoothLeScanner = BleTool.getBluetoothLeScanner(
                    this.scanner.contextRef.get());
            // Reports 103 to the targets but leaves the periodic task running, and no end-of-cycle
            // message is queued.
            if (bluetoothLeScanner == null) {
                LogUtils.e("TBleScanner", "stop scan cause of no BluetoothLeScanner");
                this.scanner.scanCallback.onScanFailed(103);
                return;
            }
            try {
                // Any earlier end-of-cycle message is dropped so only one stop is queued. It is
                // posted before startScan so the scan ends 5000 ms later.
                if (this.scanner.handler.hasMessages(256)) {
                    this.scanner.handler.removeMessages(256);
                }
                this.scanner.handler.sendEmptyMessageDelayed(256, 5000);
                // Targets learn a round has started before any result can reach them.
                this.scanner.scanCallback.notifyTargetsCycle();
                bluetoothLeScanner.startScan(arrayList, build,
                        this.scanner.scanCallback);
            } catch (Exception e) {
                LogUtils.e("TBleScanner", "stop scan cause of " + e.toString());
                this.scanner.scanCallback.onScanFailed(103);
            }
        }
    }
}
