/*
 * A single process-wide holder for one QuaririaSecureKeyListener, where setListener replaces any
 * earlier listener and getListener returns null until one is set.
 */
package com.quariria.key.business;

import com.quariria.key.listener.QuaririaSecureKeyListener;

public final class SecureKeyHolder {

    private static SecureKeyHolder instance = new SecureKeyHolder();

    public static SecureKeyHolder getInstance() {
        return instance;
    }

    protected SecureKeyHolder() {
    }

    private QuaririaSecureKeyListener listener;

    public final QuaririaSecureKeyListener getListener() {
        return listener;
    }

    public final void setListener(QuaririaSecureKeyListener listener) {
        this.listener = listener;
    }
}
