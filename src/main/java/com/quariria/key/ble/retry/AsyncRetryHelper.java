package com.quariria.key.ble.retry;

import android.os.Handler;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.exception.QuaririaException;
import com.quariria.key.tools.MainHandler;

import java.util.Observable;

/**
 * Subclasses supply the retry limit and the retry action. Every retry posts the same runnable on
 * the main handler, so scheduling a new retry replaces any pending one.
 */
public abstract class AsyncRetryHelper extends Observable {
    private int          retryCount    = 0;
    private Runnable retryRunnable = new Runnable() {
            @Override
            public final void run() {
                AsyncRetryHelper.this.onRetry();
            }
        };

    protected abstract int getMaxRetries();

    public abstract void onRetry();

    /**
     * Pending retries are cancelled and the counter is zeroed even when the handler lookup fails.
     */
    public final void reset() {
        try {
            Handler mainHandler = MainHandler.getInstance();
            if (mainHandler == null) {
                throw new QuaririaException("MainHandler is null !!!");
            }
            mainHandler.removeCallbacks(retryRunnable);
        } catch (Exception e) {
            LogUtils.e("AsyncRetryHelper", "init Error " + e.getMessage());
        }
        this.retryCount = 0;
    }

    public final void release() {
        try {
            Handler mainHandler = MainHandler.getInstance();
            if (mainHandler == null) {
                throw new QuaririaException("MainHandler is null !!!");
            }
            mainHandler.removeCallbacks(this.retryRunnable);
        } catch (Exception e) {
            LogUtils.e("AsyncRetryHelper", "release Error " + e.getMessage());
        }
        this.retryCount = 0;
    }

    /**
     * Cancels any pending retry, then counts this attempt. Returns false once the count exceeds
     * getMaxRetries(), or when there is no main handler. With a limit of 2, calls one and two post
     * and call three returns false until reset() or release().
     */
    public final boolean scheduleRetry(long delayMillis) {
        try {
            Handler mainHandler = MainHandler.getInstance();
            if (mainHandler == null) {
                throw new QuaririaException("MainHandler is null !!!");
            }
            mainHandler.removeCallbacks(this.retryRunnable);
        } catch (Exception e) {
            LogUtils.e("AsyncRetryHelper", "callRetry Error " + e.getMessage());
            return false;
        }
        this.retryCount++;
        if (this.retryCount > getMaxRetries()) {
            return false;
        }
        // Negative delays are clamped to zero.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return MainHandler.getInstance().postDelayed(this.retryRunnable, delayMillis);
    }
}
