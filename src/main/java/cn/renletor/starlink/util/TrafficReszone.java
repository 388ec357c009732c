/*
 * Holds one zone of a traffic entry as a zone number string and a POINT_LIST string, which this
 * class neither splits nor parses.
 */
package cn.renletor.starlink.util;

public class TrafficReszone {

    private String ZONE_NO;
    private String POINT_LIST;

    public String getZONE_NO() {
        return ZONE_NO;
    }

    public void setZONE_NO(String ZONE_NO) {
        this.ZONE_NO = ZONE_NO;
    }

    public String getPOINT_LIST() {
        return POINT_LIST;
    }

    public void setPOINT_LIST(String POINT_LIST) {
        this.POINT_LIST = POINT_LIST;
    }
}
