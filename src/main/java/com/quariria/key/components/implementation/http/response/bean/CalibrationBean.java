/*
 * Holds the calibration value as text; only Gson fills it, since there is no setter.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class CalibrationBean {
    private String calibrationValue;

    public String getCalibrationValue() {
        return calibrationValue;
    }
}
