/*
 * Carries station IDs and renders them as a small JSON request body.
 */
package cn.renletor.starlink.util;

public class GetStationDetail {
    private String stationIds;

    public String getStationIds() {
        return stationIds;
    }

    public void setStationIds(String stationIds) {
        this.stationIds = stationIds;
    }

    @Override
    public String toString() {
        // For example, IDs 1,2 give {"DATA":{"STATIONIDS":"1,2"}}. A null value appears as the
        // text null inside the quotes.
        return "{\"DATA\":{\"STATIONIDS\":\""+this.stationIds+"\"}}";
    }
}
