/*
 * Once the deactivation push succeeds, clears the cached list of keys to delete for the owner's
 * vehicle. An error leaves that cached list untouched.
 */
package com.quariria.key.business;

import com.quariria.key.business.connect.VehicleCache;
import com.quariria.key.callback.QuaririaListener;

class DeactivateListener implements QuaririaListener {

    private DeleteKeysCallback owner;

    DeactivateListener(DeleteKeysCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        VehicleCache.getInstance().putNeedDelKeys(owner.connector.getVehicleId(),
                null);
    }

    @Override
    public void onError(int errorCode) {

    }
}
