/*
 * A mutable latitude and longitude with the code of their coordinate system, serializable as a
 * whole.
 */
package com.quariria.dk.activity.vehicles;

import java.io.Serializable;

public class QuaririaPluginVehicleLocation implements Serializable {
    /**
     * Fixed so serialized copies still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private double latitude;
    private double longitude;
    /**
     * A plain int, not a GisType, so the serialized form holds only the number.
     */
    private int gisType;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getGisType() {
        return gisType;
    }

    public void setGisType(int gisType) {
        this.gisType = gisType;
    }
}
