/*
 * Callback that reports the result code of setting one vehicle's profile.
 */
package com.quariria.key.callback;



public interface QuaririaSetProfileListener {
    void onSetProfile(String vehicleId, int resultCode);
}
