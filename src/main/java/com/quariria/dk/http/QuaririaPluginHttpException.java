package com.quariria.dk.http;

/**
 * Failure of a plugin request: local codes 3000 (bad input), 3003 (unreadable server answer) and
 * 4000 (no network), or the code the server put in its answer.
 */
public class QuaririaPluginHttpException extends Exception {
    public static final int PARAM_ERROR = 3000;
    public static final int SERVICE_ERROR = 3003;
    public static final int NETWORK_ERROR = 4000;
    /** The server no longer accepts this phone for the user's key. */
    public static final int DEVICE_CHANGED = 100007;

    private final int errorCode;
    private final String errorMessage;

    public QuaririaPluginHttpException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isRequestFail() {
        return errorCode == NETWORK_ERROR;
    }

    public boolean isServiceException() {
        return errorCode == SERVICE_ERROR;
    }

    public boolean isDeviceChange() {
        return errorCode == DEVICE_CHANGED;
    }

    @Override
    public String toString() {
        return "QuaririaPluginHttpException{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
