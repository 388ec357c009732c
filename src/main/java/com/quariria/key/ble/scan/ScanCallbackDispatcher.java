package com.quariria.key.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans one system ScanCallback out to every ScanTarget. Iterators over the copy-on-write lists see
 * a snapshot, so targets can be removed mid-loop.
 */
public final class ScanCallbackDispatcher extends ScanCallback {
    private final CopyOnWriteArrayList<ScanTarget> targets = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<String> scannedNames   = new CopyOnWriteArrayList<>();

    /**
     * Batch results are only logged, never forwarded.
     */
    @Override
    public final void onBatchScanResults(List<ScanResult> list) {
        super.onBatchScanResults(list);
        StringBuilder sb = new StringBuilder("onBatchScanResults ");
        sb.append(list.size());
        LogUtils.d("TBleScanPresenter", sb.toString());
    }

    /**
     * Duplicates are detected by describe() text, not identity. describe() is called before any
     * null check, so the target must not be null.
     */
    final void addTarget(ScanTarget scanTarget) {
        boolean alreadyAdded = false;
        LogUtils.d("TBleScanPresenter",
                "添加" + scanTarget.describe());
        Iterator<ScanTarget> it = this.targets.iterator();
        while (true) {
            if (it.hasNext()) {
                boolean sameTarget = false;
                if (scanTarget != null) {
                    sameTarget = it.next().describe().equals(scanTarget.describe());
                }
                if (sameTarget) {
                    alreadyAdded = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (alreadyAdded) {
            LogUtils.d("TBleScanPresenter",
                    "addTarget fail : " + scanTarget.describe());
            return;
        }
        this.targets.add(scanTarget);
    }

    final void removeTarget(ScanTarget scanTarget) {
        this.targets.remove(scanTarget);
    }

    final void notifyTargetsCycle() {
        Iterator<ScanTarget> it = this.targets.iterator();
        while (it.hasNext()) {
            it.next().onRoundStart();
        }
    }

    /**
     * Each target refreshes and checks its timeout. Timed-out targets are removed before their
     * timeout is reported. The name list is cleared so each cycle logs each device name once.
     */
    final void cleanupTargets() {
        Iterator<ScanTarget> it = this.targets.iterator();
        while (it.hasNext()) {
            ScanTarget next = it.next();
            next.checkTimeout();
            if (next.isTimedOut()) {
                LogUtils.d("TBleScanPresenter",
                        "移除" + next.describe());
                this.targets.remove(next);
                next.reportScanTimeout();
            }
        }
        this.scannedNames.clear();
    }

    final boolean hasTargets() {
        return this.targets.size() > 0;
    }

    @Override
    public final void onScanFailed(int i) {
        super.onScanFailed(i);
        LogUtils.e("TBleScanPresenter", "onScanFailed " + i);
        // Codes below 101 come from the system scanner and are not forwarded
        if (i < 101) {
            LogUtils.e("TBleScanPresenter", "internal scan error");
            return;
        }
        // Every target receives the code and is then removed, so targets must be added again after
        // a failure.
        Iterator<ScanTarget> it = this.targets.iterator();
        while (it.hasNext()) {
            ScanTarget next = it.next();
            next.handleScanFailed(i);
            this.targets.remove(next);
        }
    }

    @Override
    public final void onScanResult(int i, ScanResult scanResult) {
        super.onScanResult(i, scanResult);
        if (scanResult != null) {
            BluetoothDevice device = scanResult.getDevice();
            if (device != null) {
                String name = device.getName();
                // Each name is logged once per cycle. Every result, including a null one, still
                // goes to all targets.
                if (TextUtils.isNotEmpty(name) && !this.scannedNames.contains(name)) {
                    this.scannedNames.add(name);
                    LogUtils.d("TBleScanPresenter", "onScan " + name);
                }
            }
        }
        Iterator<ScanTarget> it = this.targets.iterator();
        while (it.hasNext()) {
            it.next().handleScanResult(scanResult);
        }
    }
}
