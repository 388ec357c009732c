/*
 * Holds one area entry with its cantoncd, name and coordinates; lat and lon are strings, so
 * callers must parse them before doing arithmetic.
 */
package cn.renletor.starlink.util;

public class AreaSelectBean {
    private String cantoncd;
    private String lat;
    private String lon;
    private String name;

    public String getCantoncd() { return cantoncd; }
    public void setCantoncd(String cantoncd) { this.cantoncd = cantoncd; }
    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }
    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
