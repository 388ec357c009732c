/*
 * Registry of BleSession objects keyed through Multiton, reached through one static instance.
 */
package com.quariria.key.session;

import com.quariria.key.ble.session.BleSession;
import com.quariria.key.multiton.Multiton;

/**
 * One BLE session state per vehicle id.
 */
public class BleSessionManager extends Multiton<BleSession> {
    private static final BleSessionManager instance = new BleSessionManager();

    public static BleSessionManager getInstance() {
        return instance;
    }

    /**
     * Returns a new BleSession on each call.
     */
    @Override
    protected BleSession generate() {
        return new BleSession();
    }
}
