/*
 * Names the status codes 0 to 8; getStatus returns a constant's code, and there is no lookup from
 * an int back to a constant.
 */
package com.quariria.dk.http.response.vehicles;

public enum DkVehicleStatus {
    UNDOWNLOAD(0), DOWNLOADED(1), ENABLED(2), KEYNOSTART(3), TIMEOUT(4), REVOCATION(5), REPAY(6), FREEZE(7), CONTRACT_TIMEOUT(8);

    private final int value;

    DkVehicleStatus(int value) {
        this.value = value;
    }

    public int getStatus() {
        return value;
    }
}
