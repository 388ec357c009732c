/*
 * Calibration answer envelope; data carries the calibration value and is left null when absent.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.CalibrationBean;

public class GetCalibarationResponse extends BaseResponse {
    private CalibrationBean data;

    public CalibrationBean getData() {
        return data;
    }
}
