/*
 * Base response carrying one VehicleStatusBean with status, ecuId and luk; getData returns null
 * until the payload is set.
 */
package com.quariria.dk.http.response.vehicles;

import com.quariria.dk.http.response.QuaririaBaseResponse;

public class QuaririaGetVehicleStatusResponse extends QuaririaBaseResponse {
    private VehicleStatusBean data;

    public VehicleStatusBean getData() {
        return data;
    }

    public void setData(VehicleStatusBean data) {
        this.data = data;
    }
}
