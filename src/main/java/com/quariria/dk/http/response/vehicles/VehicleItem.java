package com.quariria.dk.http.response.vehicles;

/** One row of the vehicle list: a group header or a vehicle; the type picks its row layout. */
public interface VehicleItem {
    int getType();
}
