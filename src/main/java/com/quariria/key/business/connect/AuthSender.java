/*
 * Runs the key-unit authentication through AuthCodeBusiness behind one shared instance and its own
 * Callback. A success passes straight through, and each error code arrives as onFailure with the
 * same code. sendAuth returns at once, and the result comes later through the callback.
 */
package com.quariria.key.business.connect;

import com.quariria.key.components.dependence.bluetooth.ble.data.BleDevice;

/**
 * Runs the auth-code exchange with the key unit once the BLE link is ready.
 */
public class AuthSender {
    private static final AuthSender instance = new AuthSender();

    public static AuthSender getInstance() {
        return instance;
    }

    /**
     * The callback must not be null, because it is only called later, from inside the answer to
     * authenticate.
     */
    public void sendAuth(String vehicleId, BleDevice device, final Callback callback) {
        AuthCodeBusiness.getInstance().authenticate(vehicleId, device, new AuthCodeBusiness.AuthCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int errorCode) {
                callback.onFailure(errorCode);
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onFailure(int code);
    }
}
