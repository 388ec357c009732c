package com.quariria.key.compat.stone.business.calibration.request;

public class CalibrationRequestBuilder {
}
