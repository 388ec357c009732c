package com.quariria.key.components.dependence.error.message;

public class ErrorMessages {

    public static String getMessage(int code) {
        return com.quariria.key.components.dependence.ble.error.ErrorMessages.getMessage(code);
    }
}
