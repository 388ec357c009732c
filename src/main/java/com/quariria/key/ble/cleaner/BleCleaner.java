package com.quariria.key.ble.cleaner;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's Bluetooth housekeeping timer; stopped when no vehicle is connected.
 */
public class BleCleaner {
    private static final BleCleaner instance = new BleCleaner();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BleCleaner getInstance() {
        return instance;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
