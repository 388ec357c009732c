package com.quariria.key.sender;

import com.quariria.key.registry.BleConnectionRegistry;

/**
 * The senders of com.quariria.key.registry.BleConnectionRegistry, looked up when an answer comes in.
 */
public class BleSenderManager {

    public static BleConnectionRegistry getInstance() {
        return BleConnectionRegistry.getInstance();
    }
}
