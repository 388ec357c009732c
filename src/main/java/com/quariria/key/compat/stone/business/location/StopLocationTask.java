/*
 * Runnable that LocationHelper posts 30 seconds after live updates start; it unregisters the
 * helper's shared listener so the request ends even if no fix has arrived.
 */
package com.quariria.key.compat.stone.business.location;

import com.quariria.key.components.implementation.log.LogUtils;

final class StopLocationTask implements Runnable {

    private LocationHelper helper;

    StopLocationTask(LocationHelper locationHelper) {
        this.helper = locationHelper;
    }

    @Override
    public final void run() {
        LogUtils.d(LocationHelper.class, "stop location...");
        if (helper.locationManager != null && helper.listener != null) {
            try {
                helper.locationManager.removeUpdates(helper.listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
