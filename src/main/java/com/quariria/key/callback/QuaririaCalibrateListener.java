/*
 * Callback that gives a calibration result code with the calibrated location.
 */
package com.quariria.key.callback;

import com.quariria.key.business.bean.QuaririaCalibrateLocation;

public interface QuaririaCalibrateListener {
    void onCalibrateResult(int result, QuaririaCalibrateLocation location);
}
