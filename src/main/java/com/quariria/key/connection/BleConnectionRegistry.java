/*
 * Static shortcuts to the registry singleton in the registry package. All three getters return the
 * same object, com.quariria.key.registry.BleConnectionRegistry.getInstance().
 */
package com.quariria.key.connection;

/**
 * The senders of com.quariria.key.registry.BleConnectionRegistry.
 */
public class BleConnectionRegistry {

    public static com.quariria.key.registry.BleConnectionRegistry getInstance() {
        return com.quariria.key.registry.BleConnectionRegistry.getInstance();
    }

    public static com.quariria.key.registry.BleConnectionRegistry getConnections() {
        return getInstance();
    }

    public static com.quariria.key.registry.BleConnectionRegistry getSenders() {
        return getInstance();
    }
}
