/*
 * Reads the pairing-status characteristic from the configured service on a BLE device and reports
 * a single value to a BondStateSink. It reports 0x81 when the first byte is 0x81, 1 for any other
 * first byte, and 0 for empty data or a failed read. startCheck issues the read through
 * BleGattReader, the callback maps the outcome, and reportResult lets only the first report
 * through.
 */
package com.quariria.key.ble.bond;

import com.quariria.key.components.dependence.ble.gatt.BleGattReader;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.dependence.ble.gatt.callback.BleReadCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 判断车辆蓝牙是否处于配对模式
 *
 */
public final class BleBondStateChecker {

    private final BleDevice connection;
    private final String serviceUuid;
    private final String characteristicUuid;

    /**
     * Not final, because reportResult swaps in a no-op BondStateSink when this is null at report
     * time.
     */
    private BondStateSink resultListener;

    /**
     * Should only report result one time.
     * 把配对状态仅通报一次
     */
    private final AtomicBoolean bondStateReported;

    public BleBondStateChecker(BleDevice connection, BondStateSink resultListener) {
        this.connection = connection;
        // The UUIDs are read from SDKConfigManager once at construction. Later config changes do
        // not affect this checker.
        this.serviceUuid = SDKConfigManager.getBlePairStatusServiceUuid();
        this.characteristicUuid = SDKConfigManager.getBlePairStatusCharacteristicUuid();
        this.resultListener = resultListener;
        this.bondStateReported = new AtomicBoolean(false);
    }

    public final void startCheck() {
        LogUtils.d("BleBondStateChecker", "Read bond state checker: start read!");
        // Calling this again issues another read, but the checker reports at most once, so later
        // outcomes are only logged.
        BleGattReader.getInstance().readCharacteristic(connection, serviceUuid, characteristicUuid, callback);
    }

    private final BleReadCallback callback = new BleReadCallback() {

        @Override
        public final void onReadSuccess(byte[] data) {
            LogUtils.i("BleBondStateChecker",
                "通过read callback取得了配对状态，把通知或者读取的状态置为false");
            if (data == null || data.length == 0) {
                LogUtils.i("BleBondStateChecker", "收到配对状态特征值下发的数据，但是数据无效");
                reportResult(0);
                return;
            }
            LogUtils.i("BleBondStateChecker", "高位配对状态数据为：" + data[0]);
            // Masking with 0xFF turns the signed byte -127 into 129, so it compares equal to 0x81.
            if ((data[0] & 0xFF) == 0x81) {
                reportResult(0x81);
            }else {
                LogUtils.i("BleBondStateChecker", "收到状态非0x81:"+(data[0] & 0xFF));
                reportResult(1);
            }
        }

        @Override
        public final void onReadFailure(WriteError exception) {
            LogUtils.i("BleBondStateChecker", "读取配对状态失败 exception code is "
                + exception.getCode() + "，errorMsg is  " + exception.getErrorMsg());
            reportResult(0);
        }
    };

    /**
     * Only report the result one time.
     * 只向回调汇报一次结果
     *
     * @param bondState 配对状态
     */
    private void reportResult(int bondState) {
        // getAndSet is atomic: only the first caller sees false and reports. Any concurrent or
        // later call sees true and returns.
        if (bondStateReported.getAndSet(true)) {
            LogUtils.i("BleBondStateChecker", "已经把结果回调到外面，不再重复回调");
            return;
        }

        if (resultListener == null) {
            resultListener = new BondStateSink();
        }
        resultListener.onBondState(bondState);
    }
}
