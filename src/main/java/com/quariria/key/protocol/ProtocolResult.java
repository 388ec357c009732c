/*
 * Outcome of a protocol operation: a success flag, a numeric code, an optional message and an
 * optional payload. Instances come from success() with code 0 or from failure(code). The with
 * methods change and return the same object for chaining.
 */
package com.quariria.key.protocol;

import android.text.TextUtils;

import com.quariria.key.config.constants.QuaririaErrorCode;

public final class ProtocolResult {

    private boolean success;
    private int code;
    private String message;
    /**
     * Untyped; callers cast it to whatever the producing operation stored.
     */
    private Object payload;

    public final boolean isSuccess() {
        return success;
    }

    public final int getCode() {
        return code;
    }

    /**
     * A null or empty message falls back to the description registered for code in
     * QuaririaErrorCode.
     */
    public final String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return QuaririaErrorCode.getErrorCodeDes(code);
        }
        return message;
    }

    public final ProtocolResult withMessage(String message) {
        this.message = message;
        return this;
    }

    public final Object getPayload() {
        return payload;
    }

    public final ProtocolResult withPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public static ProtocolResult success() {
        ProtocolResult result = new ProtocolResult();
        result.code = 0;
        result.success = true;
        return result;
    }

    /**
     * success stays false even when errorCode is 0, so isSuccess, not the code, decides the
     * outcome.
     */
    public static ProtocolResult failure(int errorCode) {
        ProtocolResult result = new ProtocolResult();
        result.code = errorCode;
        result.success = false;
        return result;
    }


}
