package com.quariria.key.components.dependence.ble.gatt.exception;

/**
 * Why a write to the vehicle's characteristic did not go through.
 */
public class WriteError {
    private final int code;
    private final String errorMsg;
    private String detail;

    public WriteError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDescription() {
        return detail == null ? errorMsg : errorMsg + ": " + detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "WriteError{code=" + code + ", msg='" + getDescription() + "'}";
    }
}
