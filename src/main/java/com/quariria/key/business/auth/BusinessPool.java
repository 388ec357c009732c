/*
 * Lazily creates one shared BusinessPool with double-checked locking on a volatile field, and
 * overrides generate so that each call returns a new AesAuthHelper.
 */
package com.quariria.key.business.auth;

import com.quariria.key.multiton.Multiton;

public class BusinessPool extends Multiton {
    private static volatile BusinessPool fileConfigPool;

    private BusinessPool() {
    }

    public static BusinessPool getInstance() {
        if (fileConfigPool == null) {
            synchronized (BusinessPool.class) {
                if (fileConfigPool == null) {
                    fileConfigPool = new BusinessPool();
                }
            }
        }
        return fileConfigPool;
    }

    @Override
    protected Object generate() {
        // No instance is reused here; every call builds a fresh helper.
        return new AesAuthHelper();
    }
}
