/*
 * Holds one process-wide observable vehicle status bean; every call to getInstance returns the
 * same object, created at class load.
 */
package com.quariria.dk.factory;

import androidx.lifecycle.MutableLiveData;
import com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean;

public class VehicleInfoLiveData extends MutableLiveData<VehicleInfoStatusBean> {
    private static final VehicleInfoLiveData instance = new VehicleInfoLiveData();

    public static VehicleInfoLiveData getInstance() {
        return instance;
    }
}
