/*
 * Fluent holder of a message id, a timeout in milliseconds and a callback, read by TimerManager.
 */
package com.quariria.key.compat.stone.business.timer;

public final class TimerTask2 {
    /**
     * Used as the Handler message what, so tasks that share an id cancel each other.
     */
    private int messageId;
    private long timeout;
    private TimeoutCallback callback;

    public final int getMessageId() {
        return messageId;
    }

    public final TimerTask2 setMessageId(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public final long getTimeout() {
        return timeout;
    }

    /**
     * The only way to set timeout, to 30000 ms; without it the timeout stays 0 and TimerManager
     * sends the message with no delay.
     */
    public final TimerTask2 setDefaultTimeout() {
        timeout = 30000;
        return this;
    }

    public final TimeoutCallback getCallback() {
        return callback;
    }

    public final TimerTask2 setCallback(TimeoutCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
