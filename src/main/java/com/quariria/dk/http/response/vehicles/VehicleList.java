/*
 * Groups vehicles: one userRole int together with its VehicleBean list; the list is null, not
 * empty, until set.
 */
package com.quariria.dk.http.response.vehicles;

import java.util.ArrayList;

public class VehicleList {
    private int userRole;
    private ArrayList<VehicleBean> vehicleList;

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public ArrayList<VehicleBean> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(ArrayList<VehicleBean> vehicleList) {
        this.vehicleList = vehicleList;
    }
}
