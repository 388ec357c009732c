package com.quariria.key.compat.stone.business.impl.check;

/**
 * The SDK call preconditions, as this package's callers name them.
 */
public class CalibrationRequestBuilder
        extends com.quariria.key.compat.stone.business.calibration.request.CalibrationRequestBuilder {
}
