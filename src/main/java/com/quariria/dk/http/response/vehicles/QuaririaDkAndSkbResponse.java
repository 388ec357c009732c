/*
 * Base response whose data is a list of DkAndSkbVehicle; each element's toString gives its plate
 * or vinNo, and data is null until set.
 */
package com.quariria.dk.http.response.vehicles;

import com.quariria.dk.http.response.QuaririaBaseResponse;
import java.util.ArrayList;

public class QuaririaDkAndSkbResponse extends QuaririaBaseResponse {
    private ArrayList<DkAndSkbVehicle> data;

    public ArrayList<DkAndSkbVehicle> getData() {
        return data;
    }

    public void setData(ArrayList<DkAndSkbVehicle> data) {
        this.data = data;
    }
}
