/*
 * Single static instance of a Multiton subclass. Its generate override supplies a new
 * BleDataReceiver on each call, and the base class decides when to call it.
 */
package com.quariria.key.manager;

import com.quariria.key.ble.receiver.BleDataReceiver;
import com.quariria.key.multiton.Multiton;

/**
 * One BleDataReceiver per vehicle id.
 */
public class DataReceiverManager extends Multiton<BleDataReceiver> {
    private static final DataReceiverManager instance = new DataReceiverManager();

    public static DataReceiverManager getInstance() {
        return instance;
    }

    @Override
    protected BleDataReceiver generate() {
        return new BleDataReceiver();
    }
}
