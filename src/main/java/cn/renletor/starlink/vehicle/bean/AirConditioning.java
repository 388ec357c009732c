/*
 * Simple XML mapping of a reservation's AirConditioning element, holding a Temperature and an
 * Option; either one may be absent and stay null.
 */
package cn.renletor.starlink.vehicle.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * AC part of a reservation: temperature and options.
 */
@Root(name = "AirConditioning", strict = false)
public class AirConditioning implements Serializable {

    @Element(name = "Temperature", required = false)
    private Temperature temperature;

    @Element(name = "Option", required = false)
    private Option option;

    public Temperature getTemperature() {
        return temperature;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    /**
     * Builds a JSON fragment by plain concatenation, embedding each child's own toString output; a
     * missing child is written as bare null.
     */
    @Override
    public String toString() {
        return "{\"TEMPERATURE\":" + temperature + ", \"OPTION\":" + option + "}";
    }
}
