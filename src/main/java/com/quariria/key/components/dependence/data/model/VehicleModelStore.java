package com.quariria.key.components.dependence.data.model;

import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;

/**
 * Remembers the model of each vehicle the SDK connects to.
 */
public final class VehicleModelStore {
    private VehicleModelStore() {
    }

    public static void saveModel(String vehicleId, String model) {
        SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue("vehicle_model_" + vehicleId, model);
    }
}
