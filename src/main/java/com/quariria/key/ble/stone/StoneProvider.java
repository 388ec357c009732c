package com.quariria.key.ble.stone;

import com.quariria.key.compat.stone.business.ble.notify.NotifyHandler;
import com.quariria.key.multiton.Multiton;

/**
 * Holder-idiom singleton whose generate() returns a new NotifyHandler on every call.
 */
public final class StoneProvider extends Multiton {
    static final class StoneProviderHolder {
        private static final StoneProvider INSTANCE = new StoneProvider();
    }

    private StoneProvider() {
    }

    @Override
    protected final Object generate() {
        return new NotifyHandler();
    }

    public static StoneProvider getInstance() {
        return StoneProviderHolder.INSTANCE;
    }
}
