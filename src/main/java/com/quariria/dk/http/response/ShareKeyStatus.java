/*
 * Share list filter codes 0 to 3 with ALL as 0; each code equals its constant's ordinal.
 */
package com.quariria.dk.http.response;

public enum ShareKeyStatus {
    ALL(0), WILLVALID(1), VALID(2), INVALID(3);

    private final int value;

    ShareKeyStatus(int value) {
        this.value = value;
    }

    public int getStatus() {
        return value;
    }
}
