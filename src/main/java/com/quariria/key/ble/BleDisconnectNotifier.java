package com.quariria.key.ble;

import com.quariria.key.business.AliveServiceNotifier;
import com.quariria.key.util.ApplicationUtils;

/**
 * Tells the keep-alive service that a vehicle's link dropped by itself.
 */
final class BleDisconnectNotifier {

    static void dispatch(String vehicleId) {
        AliveServiceNotifier.notifyAutoDisconnect(ApplicationUtils.getCurApplication(), vehicleId);
    }
}
