/*
 * Two map coordinate systems, each holding the int that getType returns: BAIDU 0, GAODE 1.
 */
package com.quariria.dk.activity.vehicles;

public enum GisType {
    BAIDU(0), GAODE(1);

    private final int value;

    GisType(int value) {
        this.value = value;
    }

    public int getType() {
        return value;
    }
}
