package com.quariria.key.ble.mtu;

import com.quariria.key.exception.QuaririaException;

/**
 * No-op default, used by getCallback() when no callback has been stored.
 */
public class MtuCallback {
    public void onResult(boolean success, QuaririaException quaririaException) {
    }
}
