/*
 * Key states with fixed codes 0 to 5, read through getStatus; each code equals its constant's
 * ordinal.
 */
package com.quariria.dk.http.response;

public enum KeyStatus {
    ENABLE(0), WILLVALID(1), VALID(2), INVALID(3), PAUSE(4), CONTRACT(5);

    private final int value;

    KeyStatus(int value) {
        this.value = value;
    }

    public int getStatus() {
        return value;
    }
}
