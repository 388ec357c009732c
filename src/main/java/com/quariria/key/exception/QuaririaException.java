/*
 * Unchecked exception carrying an int result code and a message, both changeable after
 * construction through setters. The no-argument constructor gives code 0 with an empty message. A
 * code alone gets an empty message, and a message alone gets code 1.
 */
package com.quariria.key.exception;

/**
 * An SDK result code with an optional message; code 0 means success.
 */
public class QuaririaException extends RuntimeException {
    private int errorCode;
    private String errorMsg;

    public QuaririaException() {
        this(0, "");
    }

    public QuaririaException(int errorCode) {
        this(errorCode, "");
    }

    public QuaririaException(String errorMsg) {
        this(1, errorMsg);
    }

    public QuaririaException(int errorCode, String errorMsg) {
        // The message also goes to the superclass, so getMessage matches errorMsg only until
        // setErrorMsg changes the field.
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static QuaririaException get(int errorCode, String errorMsg) {
        return new QuaririaException(errorCode, errorMsg);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "QuaririaException{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
