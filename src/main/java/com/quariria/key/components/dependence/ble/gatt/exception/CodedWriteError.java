package com.quariria.key.components.dependence.ble.gatt.exception;

public class CodedWriteError extends WriteError {

    public CodedWriteError(int code, String errorMsg) {
        super(code, errorMsg);
    }
}
