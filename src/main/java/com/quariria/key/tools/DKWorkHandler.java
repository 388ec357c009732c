package com.quariria.key.tools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One handler on a background thread of the SDK, for work kept off the main thread.
 */
public class DKWorkHandler extends Handler {
    private static DKWorkHandler instance;

    private DKWorkHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static synchronized DKWorkHandler getInstance() {
        if (instance == null) {
            HandlerThread thread = new HandlerThread("DKWorkHandler");
            thread.start();
            instance = new DKWorkHandler(thread);
        }
        return instance;
    }
}
