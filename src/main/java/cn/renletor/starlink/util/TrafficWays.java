/*
 * Holds one route entry: a PRE_INFO_NO string, a start and a destination each with name, longitude
 * and latitude, a STARTING_TIME, and one string per weekday from MONDAY to SUNDAY. Every field is
 * a String read and written through plain accessors, so each starts null and takes any value
 * without checks.
 */
package cn.renletor.starlink.util;

public class TrafficWays {

    private String PRE_INFO_NO;
    private String STARTING;
    /**
     * Longitude and latitude of both ends are kept as strings; parse them before any numeric use
     * and expect null when unset.
     */
    private String STARTING_LON;
    private String STARTING_LAT;
    private String DESTINATION;
    private String DESTINATION_LON;
    private String DESTINATION_LAT;
    /**
     * STARTING_TIME is stored as given; its format is not checked here.
     */
    private String STARTING_TIME;
    /**
     * The seven weekday fields are independent strings; nothing ties them together or limits their
     * values, so each must be set on its own.
     */
    private String MONDAY;
    private String TUESDAY;
    private String WEDNESDAY;
    private String THURSDAY;
    private String FRIDAY;
    private String SATURDAY;
    private String SUNDAY;

    public String getPRE_INFO_NO() {
        return PRE_INFO_NO;
    }

    public void setPRE_INFO_NO(String PRE_INFO_NO) {
        this.PRE_INFO_NO = PRE_INFO_NO;
    }

    public String getSTARTING() {
        return STARTING;
    }

    public void setSTARTING(String STARTING) {
        this.STARTING = STARTING;
    }

    public String getSTARTING_LON() {
        return STARTING_LON;
    }

    public void setSTARTING_LON(String STARTING_LON) {
        this.STARTING_LON = STARTING_LON;
    }

    public String getSTARTING_LAT() {
        return STARTING_LAT;
    }

    public void setSTARTING_LAT(String STARTING_LAT) {
        this.STARTING_LAT = STARTING_LAT;
    }

    public String getDESTINATION() {
        return DESTINATION;
    }

    public void setDESTINATION(String DESTINATION) {
        this.DESTINATION = DESTINATION;
    }

    public String getDESTINATION_LON() {
        return DESTINATION_LON;
    }

    public void setDESTINATION_LON(String DESTINATION_LON) {
        this.DESTINATION_LON = DESTINATION_LON;
    }

    public String getDESTINATION_LAT() {
        return DESTINATION_LAT;
    }

    public void setDESTINATION_LAT(String DESTINATION_LAT) {
        this.DESTINATION_LAT = DESTINATION_LAT;
    }

    public String getSTARTING_TIME() {
        return STARTING_TIME;
    }

    public void setSTARTING_TIME(String STARTING_TIME) {
        this.STARTING_TIME = STARTING_TIME;
    }

    /**
     * Each weekday getter returns only its own field; reading MONDAY when only TUESDAY was set
     * gives null.
     */
    public String getMONDAY() {
        return MONDAY;
    }

    public void setMONDAY(String MONDAY) {
        this.MONDAY = MONDAY;
    }

    public String getTUESDAY() {
        return TUESDAY;
    }

    public void setTUESDAY(String TUESDAY) {
        this.TUESDAY = TUESDAY;
    }

    public String getWEDNESDAY() {
        return WEDNESDAY;
    }

    public void setWEDNESDAY(String WEDNESDAY) {
        this.WEDNESDAY = WEDNESDAY;
    }

    public String getTHURSDAY() {
        return THURSDAY;
    }

    public void setTHURSDAY(String THURSDAY) {
        this.THURSDAY = THURSDAY;
    }

    public String getFRIDAY() {
        return FRIDAY;
    }

    public void setFRIDAY(String FRIDAY) {
        this.FRIDAY = FRIDAY;
    }

    public String getSATURDAY() {
        return SATURDAY;
    }

    public void setSATURDAY(String SATURDAY) {
        this.SATURDAY = SATURDAY;
    }

    public String getSUNDAY() {
        return SUNDAY;
    }

    public void setSUNDAY(String SUNDAY) {
        this.SUNDAY = SUNDAY;
    }
}
