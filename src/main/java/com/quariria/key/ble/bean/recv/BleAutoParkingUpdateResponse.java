package com.quariria.key.ble.bean.recv;

/**
 * The vehicle's acknowledgement; it carries no fields.
 */
public class BleAutoParkingUpdateResponse extends BleBaseResponse {
}
