package com.quariria.dk.alive;

import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;

/** The ECU id of the vehicle the keep-alive service last found. */
public class CarCache {
    private static final CarCache instance = new CarCache();

    public static CarCache getInstance() {
        return instance;
    }

    public void setLastVehicle(String ecuId) {
        QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_alive_last_ecuId", ecuId);
    }
}
