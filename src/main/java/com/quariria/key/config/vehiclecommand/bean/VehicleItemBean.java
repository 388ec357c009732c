package com.quariria.key.config.vehiclecommand.bean;

import com.quariria.key.config.vehicleinfo.convert.Regulation;

import java.util.ArrayList;

/**
 * One vehicle model of sdkConfig.json: its control commands and how its status bytes read.
 */
public class VehicleItemBean {
    private String model;
    private ArrayList<CommandBean> commandList;
    private Regulation vehicleInfo;

    public String getModel() {
        return model;
    }

    public ArrayList<CommandBean> getCommandList() {
        return commandList;
    }

    public Regulation getVehicleInfo() {
        return vehicleInfo;
    }
}
