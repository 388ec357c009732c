package com.quariria.key.ble.bean;

/**
 * Result codes the vehicle returns in a reply's 0x01 segment.
 */
public final class VehicleErrorCode {
    public static final byte SUCCESS = 0;
    public static final int CONNECTION_ID_OUT_OF_LIMIT = 11;
    public static final int FAIL_GET_CONNECTION = 12;

    private VehicleErrorCode() {
    }
}
