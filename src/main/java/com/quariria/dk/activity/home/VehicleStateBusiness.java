/*
 * Holds process-wide home-screen state in one eagerly created instance: a dialog-shown flag and a
 * concurrent map of vehicle status beans keyed by string. Single map operations are concurrent,
 * but the setter swaps the whole map, and the flag is a plain boolean.
 */
package com.quariria.dk.activity.home;

import com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class VehicleStateBusiness {


    public static final String TAG = "VehicleStateBusiness";

    /**
     * 单例
     */
    public static VehicleStateBusiness instance = new VehicleStateBusiness();
    private boolean isShowDialog;

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public static VehicleStateBusiness getInstance() {
        return instance;
    }

    public ConcurrentMap<String, VehicleInfoStatusBean> getVehicleInfoStatusBeans() {
        return vehicleInfoStatusBeans;
    }

    public void setVehicleInfoStatusBeans(ConcurrentMap<String, VehicleInfoStatusBean> vehicleInfoStatusBeans) {
        this.vehicleInfoStatusBeans = vehicleInfoStatusBeans;
    }

    ConcurrentMap<String, VehicleInfoStatusBean> vehicleInfoStatusBeans = new ConcurrentHashMap<>();


}
