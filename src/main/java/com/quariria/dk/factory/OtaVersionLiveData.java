package com.quariria.dk.factory;

import androidx.lifecycle.MutableLiveData;

import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;

/** Latest firmware check of the current car, and the screen action to return to after an install. */
public class OtaVersionLiveData extends MutableLiveData<QuaririaOtaVersionInfo> {
    private static final OtaVersionLiveData instance = new OtaVersionLiveData();
    private String action;

    public static OtaVersionLiveData getInstance() {
        return instance;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
