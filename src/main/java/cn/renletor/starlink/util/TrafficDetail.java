/*
 * Holds one traffic entry: a mark point given as longitude and latitude strings, period type, id,
 * title, start and end date strings, type, info, mark type and a list of TrafficReszone zones.
 * TrafficPeriodType keeps a list of these entries and TrafficList keeps a list of
 * TrafficPeriodType, forming a three-level tree. All values are stored as given, with no parsing
 * or checks.
 */
package cn.renletor.starlink.util;

import java.util.ArrayList;

public class TrafficDetail {

    /**
     * Coordinates stay Strings; callers must parse them to numbers and handle null, since both
     * start unset.
     */
    private String MARK_POINT_LON;
    private String MARK_POINT_LAT;
    private String PERIOD_TYPE;
    private String ID;
    private String TITLE;
    /**
     * STR_DATE and END_DATE are plain strings; nothing here checks their format or that the start
     * precedes the end.
     */
    private String STR_DATE;
    private String END_DATE;
    private String TYPE;
    private String INFO;
    private String MARK_TYPE;
    private ArrayList<TrafficReszone> RESZONES;

    public String getMARK_POINT_LON() {
        return MARK_POINT_LON;
    }

    public void setMARK_POINT_LON(String MARK_POINT_LON) {
        this.MARK_POINT_LON = MARK_POINT_LON;
    }

    public String getMARK_POINT_LAT() {
        return MARK_POINT_LAT;
    }

    public void setMARK_POINT_LAT(String MARK_POINT_LAT) {
        this.MARK_POINT_LAT = MARK_POINT_LAT;
    }

    public String getPERIOD_TYPE() {
        return PERIOD_TYPE;
    }

    public void setPERIOD_TYPE(String PERIOD_TYPE) {
        this.PERIOD_TYPE = PERIOD_TYPE;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getSTR_DATE() {
        return STR_DATE;
    }

    public void setSTR_DATE(String STR_DATE) {
        this.STR_DATE = STR_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getINFO() {
        return INFO;
    }

    public void setINFO(String INFO) {
        this.INFO = INFO;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object;
     * null until set.
     */
    public ArrayList<TrafficReszone> getRESZONES() {
        return RESZONES;
    }

    public void setRESZONES(ArrayList<TrafficReszone> RESZONES) {
        this.RESZONES = RESZONES;
    }

    public String getMARK_TYPE() {
        return MARK_TYPE;
    }

    public void setMARK_TYPE(String MARK_TYPE) {
        this.MARK_TYPE = MARK_TYPE;
    }
}
