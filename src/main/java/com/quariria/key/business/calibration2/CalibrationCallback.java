/*
 * Reports a calibration outcome as an int code, where 0 means success.
 */
package com.quariria.key.business.calibration2;

public interface CalibrationCallback {
    void onResult(int code);
}
