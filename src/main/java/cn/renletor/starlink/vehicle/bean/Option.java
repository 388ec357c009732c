/*
 * Simple XML mapping of the Option element of an AC reservation, holding eleven string flags, and
 * the JSON form of those flags for the request. The two directions use different names: Simple XML
 * binds mixed-case element names such as FrontDefogger, while toString writes the same flag under
 * an upper-case key such as FRONTDEFOGGER. The getters hand out "" for an absent flag, but
 * toString uses the raw fields, so reading back the sent JSON and reading the getters can disagree
 * for unset flags.
 */
package cn.renletor.starlink.vehicle.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Options of an AC reservation: defoggers, seat heaters, steering heater and seat ventilation, each "1" on or "0" off.
 */
@Root(name = "Option", strict = false)
public class Option implements Serializable {

    /**
     * Each element is optional, and strict = false ignores unknown ones, so any flag missing from
     * the XML leaves its field null.
     */
    @Element(name = "FrontDefogger", required = false)
    private String frontDefogger;
    @Element(name = "RearDefogger", required = false)
    private String rearDefogger;
    @Element(name = "FrontDriverSeatHeater", required = false)
    private String frontDriverSeatHeater;
    @Element(name = "FrontPassengerSeatHeater", required = false)
    private String frontPassengerSeatHeater;
    @Element(name = "RearDriverSeatHeater", required = false)
    private String rearDriverSeatHeater;
    @Element(name = "RearPassengerSeatHeater", required = false)
    private String rearPassengerSeatHeater;
    @Element(name = "SteeringHeater", required = false)
    private String steeringHeater;
    @Element(name = "FrontDriverSeatVentilation", required = false)
    private String frontDriverSeatVentilation;
    @Element(name = "FrontPassengerSeatVentilation", required = false)
    private String frontPassengerSeatVentilation;
    @Element(name = "RearDriverSeatVentilation", required = false)
    private String rearDriverSeatVentilation;
    @Element(name = "RearPassengerSeatVentilation", required = false)
    private String rearPassengerSeatVentilation;

    /**
     * null reads as "", which is neither "1" nor "0", so a caller testing equals("1") treats a
     * missing flag as off.
     */
    public String getFrontDefogger() {
        return frontDefogger == null ? "" : frontDefogger;
    }

    /**
     * Setters store the value as given without checking that it is "1" or "0"; a value passed here
     * reaches the request unchanged through toString.
     */
    public void setFrontDefogger(String frontDefogger) {
        this.frontDefogger = frontDefogger;
    }

    public String getRearDefogger() {
        return rearDefogger == null ? "" : rearDefogger;
    }

    public void setRearDefogger(String rearDefogger) {
        this.rearDefogger = rearDefogger;
    }

    /**
     * The heater and ventilation getters below follow the same rule: a missing flag comes back as
     * "".
     */
    public String getFrontDriverSeatHeater() {
        return frontDriverSeatHeater == null ? "" : frontDriverSeatHeater;
    }

    public void setFrontDriverSeatHeater(String frontDriverSeatHeater) {
        this.frontDriverSeatHeater = frontDriverSeatHeater;
    }

    public String getFrontPassengerSeatHeater() {
        return frontPassengerSeatHeater == null ? "" : frontPassengerSeatHeater;
    }

    public void setFrontPassengerSeatHeater(String frontPassengerSeatHeater) {
        this.frontPassengerSeatHeater = frontPassengerSeatHeater;
    }

    public String getRearDriverSeatHeater() {
        return rearDriverSeatHeater == null ? "" : rearDriverSeatHeater;
    }

    public void setRearDriverSeatHeater(String rearDriverSeatHeater) {
        this.rearDriverSeatHeater = rearDriverSeatHeater;
    }

    public String getRearPassengerSeatHeater() {
        return rearPassengerSeatHeater == null ? "" : rearPassengerSeatHeater;
    }

    public void setRearPassengerSeatHeater(String rearPassengerSeatHeater) {
        this.rearPassengerSeatHeater = rearPassengerSeatHeater;
    }

    public String getSteeringHeater() {
        return steeringHeater == null ? "" : steeringHeater;
    }

    public void setSteeringHeater(String steeringHeater) {
        this.steeringHeater = steeringHeater;
    }

    /**
     * The four ventilation flags mirror the four seat-heater flags, seat by seat.
     */
    public String getFrontDriverSeatVentilation() {
        return frontDriverSeatVentilation == null ? "" : frontDriverSeatVentilation;
    }

    public void setFrontDriverSeatVentilation(String frontDriverSeatVentilation) {
        this.frontDriverSeatVentilation = frontDriverSeatVentilation;
    }

    public String getFrontPassengerSeatVentilation() {
        return frontPassengerSeatVentilation == null ? "" : frontPassengerSeatVentilation;
    }

    public void setFrontPassengerSeatVentilation(String frontPassengerSeatVentilation) {
        this.frontPassengerSeatVentilation = frontPassengerSeatVentilation;
    }

    public String getRearDriverSeatVentilation() {
        return rearDriverSeatVentilation == null ? "" : rearDriverSeatVentilation;
    }

    public void setRearDriverSeatVentilation(String rearDriverSeatVentilation) {
        this.rearDriverSeatVentilation = rearDriverSeatVentilation;
    }

    public String getRearPassengerSeatVentilation() {
        return rearPassengerSeatVentilation == null ? "" : rearPassengerSeatVentilation;
    }

    public void setRearPassengerSeatVentilation(String rearPassengerSeatVentilation) {
        this.rearPassengerSeatVentilation = rearPassengerSeatVentilation;
    }

    /**
     * Keys follow field order, and every value is quoted, so the request carries "1" and "0" as
     * strings. An unset flag uses the raw null field and is sent as the text "null" in quotes; for
     * example, with only steeringHeater unset, the output contains "STEERINGHEATER":"null".
     */
    @Override
    public String toString() {
        return "{" + "\"FRONTDEFOGGER\":\"" + frontDefogger + "\""
                + ", \"REARDEFOGGER\":\"" + rearDefogger + "\""
                + ", \"FRONTDRIVERSEATHEATER\":\"" + frontDriverSeatHeater + "\""
                + ", \"FRONTPASSENGERSEATHEATER\":\"" + frontPassengerSeatHeater + "\""
                + ", \"REARDRIVERSEATHEATER\":\"" + rearDriverSeatHeater + "\""
                + ", \"REARPASSENGERSEATHEATER\":\"" + rearPassengerSeatHeater + "\""
                + ", \"STEERINGHEATER\":\"" + steeringHeater + "\""
                + ", \"FRONTDRIVERSEATVENTILATION\":\"" + frontDriverSeatVentilation + "\""
                + ", \"FRONTPASSENGERSEATVENTILATION\":\"" + frontPassengerSeatVentilation + "\""
                + ", \"REARDRIVERSEATVENTILATION\":\"" + rearDriverSeatVentilation + "\""
                + ", \"REARPASSENGERSEATVENTILATION\":\"" + rearPassengerSeatVentilation + "\"" + "}";
    }
}
