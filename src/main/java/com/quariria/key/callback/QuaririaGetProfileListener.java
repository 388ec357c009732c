/*
 * Callback that gives a vehicle's profile as integer keys mapped to flags.
 */
package com.quariria.key.callback;

import java.util.Map;

public interface QuaririaGetProfileListener {
    void onGetProfile(String vehicleId, Map<Integer, Boolean> profile, int resultCode);
}
