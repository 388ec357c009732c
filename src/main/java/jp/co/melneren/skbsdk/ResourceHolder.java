package jp.co.melneren.skbsdk;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while an authenticated SKB link is up.
 */
final class ResourceHolder {
    private final PowerManager.WakeLock wakeLock;

    private ResourceHolder(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    static ResourceHolder acquire(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "skbsdk:link");
        lock.acquire();
        return new ResourceHolder(lock);
    }

    void release(Context context) {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
