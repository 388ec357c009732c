/*
 * Runnable posted to the main handler after a passed environment check; it starts
 * KeyStorage.installTA with the owner's installCallback.
 */
package com.quariria.key.business;

import com.quariria.key.crypto.KeyStorage;

final class SecureInitTask implements Runnable {

    private InitBusiness owner;

    SecureInitTask(InitBusiness owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        KeyStorage.getInstance().installTA(InitBusiness.getContext(), owner.installCallback);
    }
}
