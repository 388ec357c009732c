/*
 * Lazily creates one partial wake lock from the application context, and acquire and release
 * switch it on and off under the instance lock.
 */
package com.quariria.key.ble;

import android.content.Context;
import android.os.PowerManager;

import com.quariria.key.util.ApplicationUtils;

/**
 * Keeps the CPU awake while a key connection is being made.
 */
final class BleWakeLock {
    private static final BleWakeLock instance = new BleWakeLock();
    private PowerManager.WakeLock lock;

    static BleWakeLock getInstance() {
        return instance;
    }

    synchronized void acquire() {
        Context context = ApplicationUtils.getCurApplication();
        // Created only once; if there is no application context yet, acquire does nothing.
        if (lock == null && context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "quariria:ble");
            // Not reference counted, so one release undoes any number of acquires.
            lock.setReferenceCounted(false);
        }
        if (lock != null) {
            // Each acquire lasts at most 30 seconds, so the CPU is let go even if release never
            // comes.
            lock.acquire(30000L);
        }
    }

    synchronized void release() {
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }
}
