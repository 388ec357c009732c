/*
 * Shared key states with codes 1 to 6; each code is the ordinal plus one, so the ordinal cannot
 * stand in for the code.
 */
package com.quariria.dk.http.response;

public enum SharedKeyStatus {
    WILLVALID(1), VALID(2), TIMEOUT(3), REVOCATION(4), INVALID(5), CONTRACT(6);

    private final int value;

    SharedKeyStatus(int value) {
        this.value = value;
    }

    public int getStatus() {
        return value;
    }
}
