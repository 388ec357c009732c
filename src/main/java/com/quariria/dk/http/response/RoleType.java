/*
 * Role codes 0 to 3, read through getType; each code equals its constant's ordinal.
 */
package com.quariria.dk.http.response;

public enum RoleType {
    OWNER(0), FAMILY(1), FRIEND(2), INVALID(3);

    private final int value;

    RoleType(int value) {
        this.value = value;
    }

    public int getType() {
        return value;
    }
}
