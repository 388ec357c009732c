package com.quariria.key.components.dependence.bluetooth.ble.exception;

/**
 * Why a GATT connection failed: 100 timeout, 101 connect failure, 102 other GATT error.
 */
public class BleException {
    public static final int TIMEOUT = 100;
    public static final int CONNECT_FAIL = 101;
    public static final int GATT_ERROR = 102;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
