/*
 * Mutable response envelope holding a success flag, code, message, detail and typed data. Chained
 * setters return the same instance, and toString serializes it to JSON with Gson.
 */
package com.quariria.key.response;

import com.google.gson.Gson;

public final class ApiResponse<T> {

    private boolean success;
    private int code;
    private String message;
    private String detail;
    private T data;

    /**
     * Sets code 200 and leaves message and data as they were.
     */
    public final ApiResponse success() {
        success = true;
        code = 200;
        return this;
    }

    public final ApiResponse<T> successWithData(T data) {
        success = true;
        code = 200;
        this.data = data;
        return this;
    }

    public final ApiResponse failWithMessage(String message) {
        this.success = false;
        this.code = 500;
        this.message = message;
        return this;
    }

    /**
     * Only the flag and code change; any earlier message and data remain.
     */
    public final ApiResponse<T> failWithCode(int code) {
        this.success = false;
        this.code = code;
        return this;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final T getData() {
        return data;
    }

    public final ApiResponse<T> setData(T data) {
        this.data = data;
        return this;
    }

    @Override
    public final String toString() {
        // Builds a new Gson on each call; detail, which has no setter here, is serialized too, and
        // Gson skips null fields by default.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
