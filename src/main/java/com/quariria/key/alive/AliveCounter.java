/*
 * Keeps three maps keyed by vehicle id in one shared instance: reconnects left, whether the link
 * is alive, and when it last dropped. A vehicle that was never written reads as having the full
 * allowance and as not alive. Null ids are ignored on writes and answered with the defaults on
 * reads. markAlive ties the first two maps together by refilling the allowance whenever a link
 * comes up.
 */
package com.quariria.key.alive;

import com.quariria.key.exception.QuaririaException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per vehicle: how many automatic reconnects are left, whether the link is alive, and when it
 * last dropped.
 */
public class AliveCounter {
    /**
     * Allowance a vehicle starts with, and is reset to when its link is marked alive.
     */
    static final int MAX_RECONNECTS = 3;
    private static final AliveCounter instance = new AliveCounter();

    private final Map<String, Integer> remaining = new ConcurrentHashMap<>();
    private final Map<String, Boolean> alive = new ConcurrentHashMap<>();
    private final Map<String, Long> lastDisconnect = new ConcurrentHashMap<>();

    public static AliveCounter getInstance() {
        return instance;
    }

    /**
     * Link losses (connect failure 4007, link dropped 4009, scan 4010/4011) are worth retrying.
     */
    public static boolean isReconnectableError(QuaririaException e) {
        if (e == null) {
            return false;
        }
        int code = e.getErrorCode();
        return code == 4007 || code == 4009 || code == 4010 || code == 4011;
    }

    public int getRemainingReconnects(String vehicleId) {
        Integer left = vehicleId == null ? null : remaining.get(vehicleId);
        // A null id, or one never set, yields 3.
        return left == null ? MAX_RECONNECTS : left;
    }

    public void setRemainingReconnects(String vehicleId, int count) {
        if (vehicleId != null) {
            // Negative counts are stored as 0, so a count of -1 leaves 0 reconnects.
            remaining.put(vehicleId, Math.max(0, count));
        }
    }

    public void setAliveState(String vehicleId, boolean isAlive) {
        if (vehicleId != null) {
            alive.put(vehicleId, isAlive);
        }
    }

    public boolean isAlive(String vehicleId) {
        // Unknown ids read as false because the map holds no entry for them.
        return vehicleId != null && Boolean.TRUE.equals(alive.get(vehicleId));
    }

    /**
     * The phone is with the vehicle again: reconnects are allowed anew.
     */
    public void markAlive(String vehicleId, boolean isAlive) {
        setAliveState(vehicleId, isAlive);
        if (isAlive) {
            setRemainingReconnects(vehicleId, MAX_RECONNECTS);
        }
    }

    public void recordDisconnect(String vehicleId) {
        if (vehicleId != null) {
            lastDisconnect.put(vehicleId, System.currentTimeMillis());
        }
    }
}
