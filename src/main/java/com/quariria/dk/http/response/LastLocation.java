/*
 * Last reported location of a vehicle: coordinates, a gisType code, address and report time as
 * text, and who reported it with a remark and role.
 */
package com.quariria.dk.http.response;

public class LastLocation {
    /**
     * Doubles default to 0.0, so a coordinate absent from the reply reads as 0 and cannot be told
     * apart from a real zero.
     */
    private double latitude;
    private double longitude;
    private int gisType;
    /**
     * Address and report time stay as the server's text; nothing here parses them.
     */
    private String lastUseAddress;
    private String reportTime;
    /**
     * userName and remark are both plain strings, null when the reply omits them.
     */
    private String userName;
    private String remark;
    /**
     * Int role code, 0 when absent; in RoleType, 0 is the code of OWNER.
     */
    private int roleType;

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

    public String getLastUseAddress() {
        return lastUseAddress;
    }

    public void setLastUseAddress(String lastUseAddress) {
        this.lastUseAddress = lastUseAddress;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
