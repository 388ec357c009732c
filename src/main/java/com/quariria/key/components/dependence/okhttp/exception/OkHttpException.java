package com.quariria.key.components.dependence.okhttp.exception;

/**
 * A failed key-server call: either no usable HTTP answer (REQUEST_FAIL, or the HTTP status) or the
 * server's own error code from the answer's "code" field.
 */
public class OkHttpException extends Exception {
    public static final int REQUEST_FAIL = 4000;
    public static final int PARSE_ERROR = 3003;
    public static final int INVALID_SIGN = 4101;
    public static final int KEY_NOT_EXIST = 4404;
    public static final int KEY_DEACTIVE = 4405;

    private final int errorCode;
    private final String errorMessage;

    public OkHttpException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static boolean isKeyNotExit(int code) {
        return code == KEY_NOT_EXIST;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isRequestFail() {
        return errorCode == REQUEST_FAIL;
    }

    /**
     * The server answered with an HTTP error status.
     */
    public boolean isServiceException() {
        return errorCode >= 500 && errorCode < 600;
    }

    public boolean isKeyDeActive() {
        return errorCode == KEY_DEACTIVE;
    }

    public boolean isInvalidSignValue() {
        return errorCode == INVALID_SIGN;
    }

    @Override
    public String toString() {
        return "OkHttpException{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
