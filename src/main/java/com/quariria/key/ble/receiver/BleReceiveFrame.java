/*
 * Holds one received frame's bytes together with a length value.
 */
package com.quariria.key.ble.receiver;

public final class BleReceiveFrame {
    public byte[] data;
    public int length;
}
