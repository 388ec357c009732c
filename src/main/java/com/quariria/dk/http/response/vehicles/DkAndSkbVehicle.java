/*
 * Holds a vehicle's vinNo, plateNo and vehicleType strings, and turns itself into display text.
 */
package com.quariria.dk.http.response.vehicles;

import java.io.Serializable;

public class DkAndSkbVehicle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String vinNo;
    private String plateNo;
    private String vehicleType;

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
    /**
     * Gives plateNo, or vinNo when the plate is null or empty; for example plateNo "" with vinNo
     * "X1" gives "X1", while plateNo "A1" gives "A1" whatever vinNo is.
     */
    @Override
    public String toString() {
    return plateNo == null || plateNo.isEmpty() ? vinNo : plateNo;
    }
}
