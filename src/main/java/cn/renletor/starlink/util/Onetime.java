/*
 * Holds a one-time schedule as date, hours and minutes strings plus an AirConditioning object, and
 * turns them into a JSON-shaped string nested under the key ONETIME.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

public class Onetime implements Serializable {
    private String Date;
    private String Hours;
    private String Minutes;
    /**
     * The field shares its type's name; the declaration still compiles because Java keeps type
     * names and variable names in separate namespaces.
     */
    private AirConditioning AirConditioning;

    public void setAirConditioning(AirConditioning AirConditioning) {
        this.AirConditioning = AirConditioning;
    }

    public AirConditioning getAirConditioning() {
        return AirConditioning;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getHours() {
        return Hours;
    }

    public void setHours(String hours) {
        this.Hours = hours;
    }

    public String getMinutes() {
        return Minutes;
    }

    public void setMinutes(String minutes) {
        this.Minutes = minutes;
    }

    @Override
    public String toString() {
        // Only DATE is quoted; with hours "8" and minutes "30" this gives "HOURS":8, "MINUTES":30,
        // and AIRCONDITIONING uses that object's toString or prints null.
        return "{\"ONETIME\":{\"DATE\":\"" + Date + "\", \"HOURS\":" + Hours + ", \"MINUTES\":" + Minutes + ", \"AIRCONDITIONING\":" + AirConditioning + "}}";
    }
}
