package com.quariria.key.components.dependence.ble.exception;

/**
 * A frame from the vehicle that could not be decoded, or the error code the vehicle answered with.
 */
public class BleException extends Exception {
    private int errorCode;
    private String errorMsg;
    private String vehicleErrorCode;

    public BleException(int errorCode) {
        this(errorCode, "");
    }

    public BleException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getVehicleErrorCode() {
        return vehicleErrorCode;
    }

    public void setVehicleErrorCode(String vehicleErrorCode) {
        this.vehicleErrorCode = vehicleErrorCode;
    }
}
