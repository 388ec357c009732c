/*
 * Reply header plus the vehicle's last location; data stays null if the reply has none.
 */
package com.quariria.dk.http.response;

public class QuaririaVehicleLocationResponse extends QuaririaBaseResponse {
    private LastLocation data;

    public LastLocation getData() {
        return data;
    }

    public void setData(LastLocation data) {
        this.data = data;
    }
}
