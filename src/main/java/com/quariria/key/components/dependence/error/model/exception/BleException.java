package com.quariria.key.components.dependence.error.model.exception;

import com.quariria.key.components.dependence.ble.gatt.exception.WriteError;

/**
 * A write that got no final answer from the vehicle in time.
 */
public class BleException extends WriteError {

    public BleException(int code, String errorMsg) {
        super(code, errorMsg);
    }
}
