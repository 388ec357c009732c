/*
 * Shared registry that keeps one NotifyHandler per vehicle id in the Multiton pool, with generate
 * building each new handler.
 */
package com.quariria.key.ble.notify;

import com.quariria.key.compat.stone.business.ble.notify.NotifyHandler;
import com.quariria.key.multiton.Multiton;

/**
 * One notification handler per vehicle id.
 */
public final class NotifyManager extends Multiton<NotifyHandler> {
    private static final NotifyManager instance = new NotifyManager();

    public static NotifyManager getInstance() {
        return instance;
    }

    /**
     * Each call returns a new, separate NotifyHandler.
     */
    @Override
    protected NotifyHandler generate() {
        return new NotifyHandler();
    }
}
