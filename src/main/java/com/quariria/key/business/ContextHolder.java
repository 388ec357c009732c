/*
 * Finds a context for the SDK, preferring the one given at init over the cached one.
 */
package com.quariria.key.business;

import android.content.Context;

import com.quariria.key.cache.ContextCache;

public class ContextHolder {

    /**
     * The init context, or the cached one.
     */
    public static Context getContext() {
        Context context = InitBusiness.getContext();
        return context != null ? context : ContextCache.getInstance().getContext();
    }
}
