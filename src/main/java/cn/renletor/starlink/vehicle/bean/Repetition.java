/*
 * Repetition is a weekly reservation slot read from a Repetition element by SimpleXml, with an
 * optional AirConditioning child. The getters turn a missing Week, Hours or Minutes into "", while
 * toString reads the fields themselves. It implements Serializable, so a slot can be passed as one
 * value.
 */
package cn.renletor.starlink.vehicle.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A weekly reservation: Week holds seven flags, Monday first ("1100000" = Monday and Tuesday).
 */
@Root(name = "Repetition", strict = false)
public class Repetition implements Serializable {

    @Element(name = "Week", required = false)
    private String week;

    @Element(name = "Hours", required = false)
    private String hours;

    @Element(name = "Minutes", required = false)
    private String minutes;

    @Element(name = "AirConditioning", required = false)
    private AirConditioning airConditioning;

    public String getWeek() {
        return week == null ? "" : week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getHours() {
        return hours == null ? "" : hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getMinutes() {
        return minutes == null ? "" : minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public AirConditioning getAirConditioning() {
        return airConditioning;
    }

    public void setAirConditioning(AirConditioning airConditioning) {
        this.airConditioning = airConditioning;
    }

    /**
     * JSON of the request's REPETITION node, turned into XML by ChargingPileConnector.getXmlByMap.
     */
    @Override
    public String toString() {
        // The AirConditioning value is inserted by its own toString without quotes, so a missing
        // one prints as the bare word null.
        return "{\"REPETITION\":{\"WEEK\":\"" + week + "\", \"HOURS\":\"" + hours + "\", \"MINUTES\":\"" + minutes
                + "\", \"AIRCONDITIONING\":" + airConditioning + "}}";
    }
}
