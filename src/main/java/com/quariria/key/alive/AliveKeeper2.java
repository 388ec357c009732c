/*
 * Posts a heartbeat to the keep-alive service on the main thread right away, then every 60 seconds
 * until stop removes it.
 */
package com.quariria.key.alive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quariria.key.business.AliveServiceNotifier;

/**
 * While a vehicle is connected, tells the keep-alive service every minute that the SDK runs.
 */
public class AliveKeeper2 {
    private static final long PERIOD_MS = 60000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Reposts itself after each send, and this self-scheduling is what makes the beat repeat.
     */
    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            AliveServiceNotifier.sendHeartbeat(context);
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public void start(Context context) {
        this.context = context;
        // Clears any pending beat first, so a second start does not run two beat chains.
        handler.removeCallbacks(beat);
        handler.post(beat);
    }

    public void stop() {
        handler.removeCallbacks(beat);
    }
}
