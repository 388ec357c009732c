/*
 * Default log callback that ignores every BLE, key-node and applet message, so LogDispatcher
 * always has a non-null target.
 */
package com.quariria.key.debuglog;

import com.quariria.key.callback.QuaririaVehicleLogCallback;

final class NoOpLogCallback implements QuaririaVehicleLogCallback {

	@Override
	public final void onBleDebugLogReceived(String message) {
	}

	@Override
	public final void onKeyNodeLogReceived(String message) {
	}

	@Override
	public final void onAppletDebugLogReceived(String message) {
	}
}
