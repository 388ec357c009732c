/*
 * Simple XML mapping of a one-time reservation: date, hour and minute strings plus an optional
 * AirConditioning block. The same object also renders itself as the request's JSON through
 * toString, with the nested AirConditioning and Option supplying their own fragments. Reading and
 * writing treat unset values differently: the getters turn a missing string into "", while
 * toString writes the raw fields.
 */
package cn.renletor.starlink.vehicle.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A reservation that runs once, on Date at Hours:Minutes.
 */
@Root(name = "Onetime", strict = false)
public class OneTime implements Serializable {

    @Element(name = "Date", required = false)
    private String date;

    @Element(name = "Hours", required = false)
    private String hours;

    @Element(name = "Minutes", required = false)
    private String minutes;

    @Element(name = "AirConditioning", required = false)
    private AirConditioning airConditioning;

    /**
     * null becomes "", so a reservation read without a Date element still gives a string to show
     * or compare.
     */
    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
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
     * JSON of the request's ONETIME node, turned into XML by ChargingPileConnector.getXmlByMap.
     */
    @Override
    public String toString() {
        // Keys are upper-case, unlike the XML element names. Each string value is quoted, so an
        // unset hours field is sent as "HOURS":"null" rather than JSON null. airConditioning is
        // unquoted, so a null block there becomes real JSON null.
        return "{\"ONETIME\":{\"DATE\":\"" + date + "\", \"HOURS\":\"" + hours + "\", \"MINUTES\":\"" + minutes
                + "\", \"AIRCONDITIONING\":" + airConditioning + "}}";
    }
}
