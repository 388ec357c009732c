/*
 * Same shape as Repetition with an added Week string. Its toString emits WEEK first, then hours,
 * minutes, status and air conditioning, all inside a REPETITION object.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

public class RepetitionData implements Serializable {

    private String Week;
    private String Hours;
    private String Minutes;
    private String RealtimeStatus;
    /**
     * Serializing this object only succeeds when this AirConditioning reference is null or points
     * to a serializable object.
     */
    private AirConditioning AirConditioning;

    public void setAirConditioning(AirConditioning airConditioning) {
        AirConditioning = airConditioning;
    }

    public AirConditioning getAirConditioning() {
        return AirConditioning;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        Hours = hours;
    }

    public String getMinutes() {
        return Minutes;
    }

    public void setMinutes(String minutes) {
        Minutes = minutes;
    }

    public String getRealtimeStatus() {
        return RealtimeStatus;
    }

    public void setRealtimeStatus(String realtimeStatus) {
        RealtimeStatus = realtimeStatus;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in quotes without escaping, so Week "1" with Hours null
        // yields "WEEK":"1", "HOURS":"null". The AirConditioning text is spliced in bare, exactly
        // as its toString produces it.
        return "{" +
                "\"REPETITION\":{" +
                "\"WEEK\":\"" + Week + "\"" +
                ", \"HOURS\":\"" + Hours + "\"" +
                ", \"MINUTES\":\"" + Minutes + "\"" +
                ", \"REALTIMESTATUS\":\"" + RealtimeStatus + "\"" +
                ", \"AIRCONDITIONING\":" + AirConditioning +
                "}" +
                "}";
    }
}
