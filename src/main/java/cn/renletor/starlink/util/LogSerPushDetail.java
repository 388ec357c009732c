/*
 * Holds one regular route as text fields: a numbered entry, a start and a destination with names
 * and coordinates, a start time, and one value per weekday. It has setters only.
 */
package cn.renletor.starlink.util;

/** One DETAIL (a regular route and its weekdays) of the login service push settings. */
public class LogSerPushDetail {
    private String PRE_INFO_NO;
    private String STARTING;
    /**
     * Longitude and latitude stay strings. Double.parseDouble on them throws NumberFormatException
     * on malformed text and NullPointerException on null.
     */
    private String STARTING_LON;
    private String STARTING_LAT;
    private String DESTINATION;
    private String DESTINATION_LON;
    private String DESTINATION_LAT;
    /**
     * The start time is kept as given, with no parsing or format check.
     */
    private String STARTING_TIME;
    /**
     * Each weekday has its own field rather than a shared set, so all seven must be set one by
     * one; any day left unset stays null.
     */
    private String MONDAY;
    private String TUESDAY;
    private String WEDNESDAY;
    private String THURSDAY;
    private String FRIDAY;
    private String SATURDAY;
    private String SUNDAY;

    public void setPRE_INFO_NO(String PRE_INFO_NO) { this.PRE_INFO_NO = PRE_INFO_NO; }

    public void setSTARTING(String STARTING) { this.STARTING = STARTING; }

    public void setSTARTING_LON(String STARTING_LON) { this.STARTING_LON = STARTING_LON; }

    public void setSTARTING_LAT(String STARTING_LAT) { this.STARTING_LAT = STARTING_LAT; }

    public void setDESTINATION(String DESTINATION) { this.DESTINATION = DESTINATION; }

    public void setDESTINATION_LON(String DESTINATION_LON) { this.DESTINATION_LON = DESTINATION_LON; }

    public void setDESTINATION_LAT(String DESTINATION_LAT) { this.DESTINATION_LAT = DESTINATION_LAT; }

    public void setSTARTING_TIME(String STARTING_TIME) { this.STARTING_TIME = STARTING_TIME; }

    public void setMONDAY(String MONDAY) { this.MONDAY = MONDAY; }

    public void setTUESDAY(String TUESDAY) { this.TUESDAY = TUESDAY; }

    public void setWEDNESDAY(String WEDNESDAY) { this.WEDNESDAY = WEDNESDAY; }

    public void setTHURSDAY(String THURSDAY) { this.THURSDAY = THURSDAY; }

    public void setFRIDAY(String FRIDAY) { this.FRIDAY = FRIDAY; }

    public void setSATURDAY(String SATURDAY) { this.SATURDAY = SATURDAY; }

    public void setSUNDAY(String SUNDAY) { this.SUNDAY = SUNDAY; }
}
