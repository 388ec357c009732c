/*
 * Maps BLE failure codes to short English messages, such as 302 to "response data invalid".
 */
package com.quariria.key.components.dependence.ble.error;

public class ErrorMessages {

    public static String getMessage(int code) {
        switch (code) {
            case 100:
                return "timeout";
            case 101:
                return "connect failed";
            case 102:
                return "gatt operation failed";
            case 202:
                return "bluetooth not connected";
            case 301:
                return "response parse failed";
            case 302:
                return "response data invalid";
            // Any code without its own case is built into a message, so 303 reads "ble error 303".
            default:
                return "ble error " + code;
        }
    }
}
