package com.quariria.key.ble.mtu;

import com.quariria.key.components.dependence.ble.gatt.callback.GattOperationCallback;
import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;

/**
 * Routes the outcome of one requestMtu call to the setter's current callback.
 */
final class MtuSetterCallback extends GattOperationCallback {
    private MtuSetter mtuSetter;

    MtuSetterCallback(MtuSetter mtuSetter) {
        this.mtuSetter = mtuSetter;
    }

    @Override
    public final void onMtuChanged(int mtu) {
        LogUtils.i("BleMTUSetter", "MTU协商完成 mtu:" + mtu);
        // Success reports code 0 alongside true.
        this.mtuSetter.getCallback().onResult(true, new QuaririaException(0));
    }

    @Override
    public final void onSetMtuFailure(WriteError writeError) {
        LogUtils.d("BleMTUSetter", "onSetMTUFailure, exception:" + writeError);
        // Retry once more after a short delay before reporting failure
        if (this.mtuSetter.scheduleRetry(300)) {
            LogUtils.d("BleMTUSetter", "协商MTU失败，重试一次");
            return;
        }
        LogUtils.d("BleMTUSetter", "协商MTU失败，返回结果");
        // Reached once scheduleRetry refuses, after two retries or with no main handler. Uses
        // 4007, the same code as a null device.
        this.mtuSetter.getCallback().onResult(false, new QuaririaException(4007));
    }
}
