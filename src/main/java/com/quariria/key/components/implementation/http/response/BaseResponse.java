package com.quariria.key.components.implementation.http.response;

/**
 * The key server's answer envelope: code 0 is success, any other code is the server's error.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
