/*
 * A BleException with a numeric code and message. The one-argument constructor takes its message
 * from ErrorMessages. Several getters return the same code, message or data under different names.
 */
package com.quariria.key.components.dependence.ble.error;

import com.quariria.key.components.dependence.ble.exception.BleException;

/**
 * A coded failure of a BLE exchange; data carries what the vehicle sent back, if anything.
 */
public class BleFailure extends BleException {
    private String detail;
    private Object data;

    public BleFailure(int code) {
        this(code, ErrorMessages.getMessage(code));
    }

    public BleFailure(int code, String description) {
        super(code, description);
    }

    /**
     * Only this constructor sets data; the others leave it null.
     */
    public BleFailure(int code, String description, Object data) {
        this(code, description);
        this.data = data;
    }

    public int getCode() {
        return getErrorCode();
    }

    public String getDescription() {
        return getErrorMsg();
    }

    public String getErrorDesc() {
        return getErrorMsg();
    }

    /**
     * Returns the error message until setDetail stores non-null text.
     */
    public String getDetail() {
        return detail == null ? getErrorMsg() : detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Object getData() {
        return data;
    }

    public Object getErrorData() {
        return data;
    }

    public Object getPayload() {
        return data;
    }
}
