/*
 * Groups TrafficDetail entries under a TYPE string, together with a COUNT string.
 */
package cn.renletor.starlink.util;

import java.util.ArrayList;

public class TrafficPeriodType {
    private String TYPE;
    /**
     * COUNT is a String set separately from DETAILS; nothing here keeps it equal to the list size.
     */
    private String COUNT;
    private ArrayList<TrafficDetail> DETAILS;

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public ArrayList<TrafficDetail> getDETAILS() {
        return DETAILS;
    }

    public void setDETAILS(ArrayList<TrafficDetail> DETAILS) {
        this.DETAILS = DETAILS;
    }
}
