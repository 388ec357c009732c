/*
 * Holds the shared SDK context and two volatile flags: whether init is running and whether secure
 * init has finished. Each setter simply stores its value, with no check on the order of calls.
 */
package com.quariria.key.cache;

import android.content.Context;

/**
 * Process-wide SDK state: the Application context and the init flags.
 */
public class ContextCache {
    private static final ContextCache instance = new ContextCache();

    private Context context;
    private volatile boolean initializing;
    private volatile boolean secureInitialized;

    public static ContextCache getInstance() {
        return instance;
    }

    public void saveContext(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held on to; null clears the stored context.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    public boolean isSecureInitialized() {
        return secureInitialized;
    }

    public void setSecureInitialized(boolean secureInitialized) {
        this.secureInitialized = secureInitialized;
    }
}
