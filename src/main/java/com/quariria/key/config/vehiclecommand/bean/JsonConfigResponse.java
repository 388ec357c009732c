package com.quariria.key.config.vehiclecommand.bean;

import java.util.ArrayList;

/**
 * sdkConfig.json: the app id it belongs to and one entry per vehicle model.
 */
public class JsonConfigResponse {
    private String appId;
    private ArrayList<VehicleItemBean> data;

    public String getAppId() {
        return appId;
    }

    public ArrayList<VehicleItemBean> getData() {
        return data;
    }
}
