/*
 * Holds nine remote-control item values read from an RMTCTRLITEM element, one optional string per
 * function: remote start, car finder, window, door lock, buzzer, horn, headlight, air-conditioning
 * settings and hazard. Parsing is non-strict, so unlisted children are ignored. An absent element
 * leaves its field null until its getter runs. Each getter stores an empty string into a null
 * field before returning it, so after the first read the field is no longer null, and only a
 * setter can make it null again.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RMTCTRLITEM", strict = false)
public class ControlCarRmtCtrlItems {

    /**
     * The parser sets all nine fields directly through these annotations, so the defaulting in the
     * getters does not run during parsing.
     */
    @Element(name = "REMOTESTART",required = false)
    private String remotestart;
    @Element(name = "CARFINDER",required = false)
    private String carfinder;
    @Element(name = "WINDOW",required = false)
    private String window;
    @Element(name = "DOORLOCK",required = false)
    private String doorLock;
    @Element(name = "BUZZER",required = false)
    private String buzzer;
    @Element(name = "HORN",required = false)
    private String horn;
    @Element(name = "HEADLIGHT",required = false)
    private String headLight;
    @Element(name = "AIRCONDITIONINGSETTINGS",required = false)
    private String airConditioningSettings;
    @Element(name = "HAZARD",required = false)
    private String hazard;

    /**
     * The empty string is written back into the field, so reading a value changes the object's
     * state. If null is passed to the setter, the next get turns it into an empty string again.
     */
    public String getHazard() {
        if (hazard == null){
            hazard = "";
        }
        return hazard;
    }

    public void setHazard(String hazard) {
        this.hazard = hazard;
    }

    public String getAirConditioningSettings() {
        if (airConditioningSettings == null) {
            airConditioningSettings = "";
        }
        return airConditioningSettings;
    }

    public void setAirConditioningSettings(String airConditioningSettings) {
        this.airConditioningSettings = airConditioningSettings;
    }

    public String getHeadLight() {
        if (headLight == null) {
            headLight = "";
        }
        return headLight;
    }

    public void setHeadLight(String headLight) {
        this.headLight = headLight;
    }

    public String getHorn() {

        if (horn == null) {
            horn = "";
        }

        return horn;
    }

    public void setHorn(String horn) {
        this.horn = horn;
    }

    public String getBuzzer() {
        if (buzzer == null) {
            buzzer = "";
        }
        return buzzer;
    }

    public void setBuzzer(String buzzer) {
        this.buzzer = buzzer;
    }

    public String getDoorLock() {
        if (doorLock == null) {
            doorLock = "";
        }
        return doorLock;
    }

    public void setDoorLock(String doorLock) {
        this.doorLock = doorLock;
    }

    public String getWindow() {
        if (window == null) {
            window = "";
        }
        return window;
    }

    public void setWindow(String window) {
        this.window = window;
    }

    public String getCarfinder() {
        if (carfinder == null) {
            carfinder = "";
        }
        return carfinder;
    }

    public void setCarfinder(String carfinder) {
        this.carfinder = carfinder;
    }

    public String getRemotestart() {
        if (remotestart == null) {
            remotestart = "";
        }
        return remotestart;
    }

    public void setRemotestart(String remotestart) {
        this.remotestart = remotestart;
    }
}
