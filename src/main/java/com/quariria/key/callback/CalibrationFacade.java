/*
 * Gives out one fixed calibration listener that logs each result with its vehicle id; nothing in
 * this class lets another listener take its place.
 */
package com.quariria.key.callback;

import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.components.implementation.log.LogUtils;

/**
 * Where the calibration results the vehicle reports go. Without an app listener they are logged.
 */
public final class CalibrationFacade {
    private static final CalibrationFacade INSTANCE = new CalibrationFacade();

    public interface CalibrationListener {
        void onCalibrateLogReceived(String vehicleId, BleInnerCalibrateResultResponse response);
    }

    /**
     * Final and built once, so getCalibrationListener returns the same logging lambda on every
     * call.
     */
    private final CalibrationListener calibrationListener = (vehicleId, response) ->
            LogUtils.i("CalibrationFacade", "calibration result of " + vehicleId + ": " + response);

    public static CalibrationFacade getInstance() {
        return INSTANCE;
    }

    public CalibrationListener getCalibrationListener() {
        return calibrationListener;
    }
}
