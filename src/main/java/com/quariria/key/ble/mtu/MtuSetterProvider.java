package com.quariria.key.ble.mtu;

import com.quariria.key.multiton.Multiton;

/**
 * Holder-idiom singleton; generate() returns a new MtuSetter on every call.
 */
public final class MtuSetterProvider extends Multiton {
    static final class MtuSetterHolder {
        private static final MtuSetterProvider INSTANCE = new MtuSetterProvider();
    }

    private MtuSetterProvider() {
    }

    @Override
    protected final Object generate() {
        return new MtuSetter();
    }

    public static MtuSetterProvider getInstance() {
        return MtuSetterHolder.INSTANCE;
    }

    /**
     * A result callback in the form onMtuChanged(success, error).
     */
    public static class MtuCallback extends com.quariria.key.ble.mtu.MtuCallback {
        @Override
        public void onResult(boolean success, com.quariria.key.exception.QuaririaException e) {
            onMtuChanged(success, e);
        }

        public void onMtuChanged(boolean success, com.quariria.key.exception.QuaririaException e) {
        }
    }
}
