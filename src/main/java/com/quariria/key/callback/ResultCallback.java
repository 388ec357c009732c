package com.quariria.key.callback;

/**
 * Callback for ProtocolCipher.initialize. onResult carries an int code, while onFailure carries
 * none.
 */
public interface ResultCallback {
    void onResult(int result);
    void onFailure();
}
