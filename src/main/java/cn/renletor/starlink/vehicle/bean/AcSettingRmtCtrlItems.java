/*
 * Holds one RMTCTRLITEM element listing remote-control climate items as raw strings: overall
 * air-conditioning settings, per-seat heaters and ventilation, the steering heater and the two
 * defoggers. Every element is optional and the root is non-strict, so a partial item parses with
 * the absent fields left null. Each getter turns a null field into an empty string and stores it,
 * so once read, a field stays non-null unless its setter is later given null.
 */
package cn.renletor.starlink.vehicle.bean;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RMTCTRLITEM", strict = false)
public class AcSettingRmtCtrlItems {

    /**
     * Values are kept as the raw text of each element; no parsing or range check happens here, so
     * callers decide what each string means.
     */
    @Element(name = "AIRCONDITIONINGSETTINGS", required = false)
    private String airConditioningSettings;
    @Element(name = "FRONTDRIVERSEATHEATER", required = false)
    private String frontDriverSeatHeater;
    @Element(name = "FRONTPASSENGERSEATHEATER", required = false)
    private String frontPassEngerSeatHeater;
    @Element(name = "REARDRIVERSEATHEATER", required = false)
    private String rearDriverSeatHeater;
    @Element(name = "REARPASSENGERSEATHEATER", required = false)
    private String rearPassEngerSeatHeater;
    @Element(name = "STEERINGHEATER", required = false)
    private String steeringHeater;
    @Element(name = "FRONTDEFOGGER", required = false)
    private String frontDefogger;
    @Element(name = "REARDEFOGGER", required = false)
    private String rearDefogger;
    /**
     * The suppression and non-null annotations attach to the getter below despite the blank line
     * between them.
     */
    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull

    public String getAirConditioningSettings() {
        // Unlike a plain fallback, this writes the empty string back into the field, so a read
        // changes the object; for example, an item parsed without AIRCONDITIONINGSETTINGS holds
        // null until this runs, then holds "" for every later read.
        if (airConditioningSettings == null) {
            airConditioningSettings = "";
        }
        return airConditioningSettings;
    }

    /**
     * Null is accepted here; the next getter call replaces it with a stored empty string.
     */
    public void setAirConditioningSettings(String airConditioningSettings) {
        this.airConditioningSettings = airConditioningSettings;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getFrontDriverSeatHeater() {
        if (frontDriverSeatHeater == null) {
            frontDriverSeatHeater = "";
        }
        return frontDriverSeatHeater;
    }

    public void setFrontDriverSeatHeater(String frontDriverSeatHeater) {
        this.frontDriverSeatHeater = frontDriverSeatHeater;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getFrontPassEngerSeatHeater() {
        // Same store-on-read fallback: a null from parsing or from the setter becomes a stored
        // empty string on first read.
        if (frontPassEngerSeatHeater == null) {
            frontPassEngerSeatHeater = "";
        }
        return frontPassEngerSeatHeater;
    }

    public void setFrontPassEngerSeatHeater(String frontPassEngerSeatHeater) {
        this.frontPassEngerSeatHeater = frontPassEngerSeatHeater;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getRearDriverSeatHeater() {
        if (rearDriverSeatHeater == null) {
            rearDriverSeatHeater = "";
        }
        return rearDriverSeatHeater;
    }

    public void setRearDriverSeatHeater(String rearDriverSeatHeater) {
        this.rearDriverSeatHeater = rearDriverSeatHeater;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getRearPassEngerSeatHeater() {
        if (rearPassEngerSeatHeater == null) {
            rearPassEngerSeatHeater = "";
        }
        return rearPassEngerSeatHeater;
    }

    public void setRearPassEngerSeatHeater(String rearPassEngerSeatHeater) {
        this.rearPassEngerSeatHeater = rearPassEngerSeatHeater;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getSteeringHeater() {
        if (steeringHeater == null) {
            steeringHeater = "";
        }
        return steeringHeater;
    }

    public void setSteeringHeater(String steeringHeater) {
        this.steeringHeater = steeringHeater;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getFrontDefogger() {
        if (frontDefogger == null) {
            frontDefogger = "";
        }
        return frontDefogger;
    }

    public void setFrontDefogger(String frontDefogger) {
        this.frontDefogger = frontDefogger;
    }

    /**
     * These accessors read and write the REARDEFOGGER field, but their names are spelled
     * differently from the field, so callers must use getReatDefogger and setReatDefogger.
     */
    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getReatDefogger() {
        if (rearDefogger == null) {
            rearDefogger = "";
        }
        return rearDefogger;
    }

    public void setReatDefogger(String rearDefogger) {
        this.rearDefogger = rearDefogger;
    }

    /**
     * VENTILATION element, distinct from the four seat ventilation elements declared next; each
     * has its own field and getter.
     */
    @Element(name = "VENTILATION", required = false)
    private String ventilation;

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getVentilation() {
        if (ventilation == null) {
            ventilation = "";
        }
        return ventilation;
    }

    public void setVentilation(String ventilation) {
        this.ventilation = ventilation;
    }

    /**
     * The seat ventilation elements follow the same front/rear, driver/passenger split as the seat
     * heater fields above.
     */
    @Element(name = "FRONTDRIVERSEATVENTILATION", required = false)
    private String frontDriverSeatVentilation;
    @Element(name = "FRONTPASSENGERSEATVENTILATION", required = false)
    private String frontPassEngerSeatVentilation;
    @Element(name = "REARDRIVERSEATVENTILATION", required = false)
    private String rearDriverSeatVentilation;
    @Element(name = "REARPASSENGERSEATVENTILATION", required = false)
    private String rearPassEngerSeatVentilation;

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getFrontDriverSeatVentilation() {
        if (frontDriverSeatVentilation == null) {
            frontDriverSeatVentilation = "";
        }
        return frontDriverSeatVentilation;
    }

    public void setFrontDriverSeatVentilation(String frontDriverSeatVentilation) {
        this.frontDriverSeatVentilation = frontDriverSeatVentilation;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getFrontPassEngerSeatVentilation() {
        if (frontPassEngerSeatVentilation == null) {
            frontPassEngerSeatVentilation = "";
        }
        return frontPassEngerSeatVentilation;
    }

    public void setFrontPassEngerSeatVentilation(String frontPassEngerSeatVentilation) {
        this.frontPassEngerSeatVentilation = frontPassEngerSeatVentilation;
    }

    public String getRearDriverSeatVentilation() {
        if (rearDriverSeatVentilation == null) {
            rearDriverSeatVentilation = "";
        }
        return rearDriverSeatVentilation;
    }

    public void setRearDriverSeatVentilation(String rearDriverSeatVentilation) {
        this.rearDriverSeatVentilation = rearDriverSeatVentilation;
    }

    /**
     * As with the getter above, there is no annotation, but null is replaced by a stored empty
     * string.
     */
    public String getRearPassEngerSeatVentilation() {
        if (rearPassEngerSeatVentilation == null) {
            rearPassEngerSeatVentilation = "";
        }
        return rearPassEngerSeatVentilation;
    }

    public void setRearPassEngerSeatVentilation(String rearPassEngerSeatVentilation) {
        this.rearPassEngerSeatVentilation = rearPassEngerSeatVentilation;
    }
}
