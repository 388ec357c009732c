/*
 * Body reporting where a vehicle was last used: latitude and longitude, an int gisType code, and
 * the time as text.
 */
package com.quariria.dk.http.request.vehicle;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaReportVehicleLocationRequest extends QuaririaPluginBaseRequest {
    private String vinNo;
    /**
     * Doubles default to 0.0, so unset coordinates go out as 0, 0 rather than being left out.
     */
    private double latitude;
    private double longitude;
    /**
     * Plain int, 0 when unset; LastLocation carries a field of the same name back.
     */
    private int gisType;
    /**
     * Time is sent as a String; nothing here sets or checks its format.
     */
    private String lastUsedTime;

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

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

    public String getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(String lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }
}
