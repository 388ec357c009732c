/*
 * Serializable holder for Hours, Minutes, RealtimeStatus and an AirConditioning object, whose
 * toString renders them as JSON-shaped text nested under a REPETITION key.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

public class Repetition implements Serializable {

    private String Hours;
    private String Minutes;
    private String RealtimeStatus;
    /**
     * Java serialization of this object fails unless the AirConditioning stored here is itself
     * serializable or null.
     */
    private AirConditioning AirConditioning;

    public void setAirConditioning(AirConditioning airConditioning) {
        AirConditioning = airConditioning;
    }

    public AirConditioning getAirConditioning() {
        return AirConditioning;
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
        // String values are quoted but not escaped, and a null field becomes the quoted text null,
        // so a null Hours gives "HOURS":"null". AIRCONDITIONING is inserted unquoted from that
        // object's own toString.
        return "{" +
                "\"REPETITION\":{" +
                "\"HOURS\":\"" + Hours + "\"" +
                ", \"MINUTES\":\"" + Minutes + "\"" +
                ", \"REALTIMESTATUS\":\"" + RealtimeStatus + "\"" +
                ", \"AIRCONDITIONING\":" + AirConditioning +
                "}" +
                "}";
    }
}
