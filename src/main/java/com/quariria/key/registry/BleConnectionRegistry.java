/*
 * Registry of BleDataSender objects keyed through Multiton; the three static getters all return
 * the same single registry object, so any of them reaches the same senders.
 */
package com.quariria.key.registry;

import com.quariria.key.ble.receiver.BleDataSender;
import com.quariria.key.multiton.Multiton;

/**
 * One BleDataSender per vehicle id.
 */
public class BleConnectionRegistry extends Multiton<BleDataSender> {
    private static final BleConnectionRegistry instance = new BleConnectionRegistry();

    public static BleConnectionRegistry getInstance() {
        return instance;
    }

    public static BleConnectionRegistry getConnections() {
        return instance;
    }

    public static BleConnectionRegistry getSenders() {
        return instance;
    }

    /**
     * Builds a new, unshared BleDataSender on each call.
     */
    @Override
    protected BleDataSender generate() {
        return new BleDataSender();
    }
}
