/*
 * Exposes the remaining reconnect allowance kept by AliveCounter. The singleton instance holds no
 * state of its own.
 */
package com.quariria.key.alive;

public class KeepAliveManager {
    private static final KeepAliveManager instance = new KeepAliveManager();

    public static KeepAliveManager getInstance() {
        return instance;
    }

    /**
     * Automatic reconnects still allowed for the vehicle.
     */
    public static int getAliveCount(String vehicleId) {
        return AliveCounter.getInstance().getRemainingReconnects(vehicleId);
    }
}
