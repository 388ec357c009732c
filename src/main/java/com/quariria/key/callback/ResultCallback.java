package com.quariria.key.callback;

/**
 * Callback for ProtocolCipher.initialize and the TA install. onResult carries an error code, while
 * onSuccess carries none.
 */
public interface ResultCallback {
    void onResult(int result);
    void onSuccess();
}
