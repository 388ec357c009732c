package com.quariria.dk.factory;

import androidx.lifecycle.MutableLiveData;

import com.quariria.dk.http.response.vehicles.VehicleBean;

/** The vehicle the key screens work on, and the id of the signed-in user. */
public class VehicleLiveData extends MutableLiveData<VehicleBean> {
    private static final VehicleLiveData instance = new VehicleLiveData();
    private String userId;

    public static VehicleLiveData getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
