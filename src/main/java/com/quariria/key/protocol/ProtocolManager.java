/*
 * Process-wide holder of the active ProtocolCipher, a DefaultProtocol, behind a double-checked
 * lazy singleton.
 */
package com.quariria.key.protocol;

import com.quariria.key.ble.protocol.impl.DefaultProtocol;

public class ProtocolManager {

    private ProtocolCipher protocol;
    /**
     * volatile so the double-checked lock never publishes a partly built manager.
     */
    private volatile static ProtocolManager instance;
    public static ProtocolManager getInstance() {
        if (instance == null) {
            synchronized (ProtocolManager.class) {
                if (instance == null) {
                    instance = new ProtocolManager();
                }
            }
        }
        return instance;
    }

    private ProtocolManager() {
        protocol = new DefaultProtocol();
    }

    public final ProtocolCipher getProtocol() {
        if (protocol == null) {
            protocol = new DefaultProtocol();
        }
        return protocol;
    }

    /**
     * Swaps in a fresh DefaultProtocol, dropping any state the previous instance held.
     */
    public final void resetProtocol() {
        protocol = new DefaultProtocol();
    }
}
