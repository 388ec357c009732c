package com.quariria.key.ble.mtu;

import com.quariria.key.ble.retry.AsyncRetryHelper;
import com.quariria.key.components.dependence.ble.gatt.BleGattReader;
import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.DKString;

/**
 * Requests an MTU, and through MtuSetterCallback retries a failed request up to twice.
 */
public final class MtuSetter extends AsyncRetryHelper {
    private BleDevice              device;
    private MtuCallback callback;
    private int                    mtu;

    @Override
    protected final int getMaxRetries() {
        return 2;
    }

    /**
     * Never returns null; a fresh no-op callback stands in until setMtu stores one.
     */
    public final MtuCallback getCallback() {
        MtuCallback dataReceiveCallback = this.callback;
        return dataReceiveCallback == null ? new MtuCallback() : dataReceiveCallback;
    }

    @Override
    public final void onRetry() {
        // Repeats the request with the device and MTU stored by the last setMtu.
        BleGattReader.getInstance().requestMtu(this.device, this.mtu, new MtuSetterCallback(this));
    }

    public final void setMtu(BleDevice ble, int mtu, MtuCallback mtuCallback) {
        LogUtils.d("BleMTUSetter", "setMTU " + (ble == null ? "" : DKString.captchaString(ble.getAddress())));
        // A null callback throws before any field is changed.
        if (mtuCallback == null) {
            throw new IllegalArgumentException("You must set callback");
        }
        this.callback = mtuCallback;
        this.mtu = mtu;
        // A null device is reported as failure 4007 and no request is sent. The previous device
        // stays stored, and the retry counter carries over unless reset() is called.
        if (ble == null) {
            if (mtuCallback == null) {
                mtuCallback = new MtuCallback();
            }
            mtuCallback.onResult(false, new QuaririaException(4007));
            return;
        }
        this.device = ble;
        BleGattReader.getInstance().requestMtu(this.device, this.mtu, new MtuSetterCallback(this));
    }
}
