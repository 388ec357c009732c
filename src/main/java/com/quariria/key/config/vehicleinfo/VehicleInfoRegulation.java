package com.quariria.key.config.vehicleinfo;

import com.quariria.key.config.vehicleinfo.convert.Regulation;

/**
 * How the vehicle model in use lays out its status bytes, as ConfigJsonManager loaded it.
 */
public final class VehicleInfoRegulation {
    private static final VehicleInfoRegulation INSTANCE = new VehicleInfoRegulation();
    private volatile Regulation regulation;

    public static VehicleInfoRegulation get() {
        return INSTANCE;
    }

    public Regulation getRegulation() {
        return regulation;
    }

    public void setRegulation(Regulation regulation) {
        this.regulation = regulation;
    }
}
