/*
 * Holds four remote-control values read from an RMTCTRLITEM element: buzzer, horn, headlight and
 * car finder. It binds the same root name as ControlCarRmtCtrlItems but declares only these four
 * elements. Because parsing is non-strict, the other elements of such a payload are ignored. As in
 * that class, each getter stores an empty string into a null field before returning it, so the
 * first read mutates the object.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RMTCTRLITEM", strict = false)
public class FinderCarRmtCtrlItems {

    @Element(name = "BUZZER", required = false)
    private String buzzer;
    @Element(name = "HORN", required = false)
    private String horn;
    @Element(name = "HEADLIGHT", required = false)
    private String headlight;
    @Element(name = "CARFINDER", required = false)
    private String carfinder;

    public String getCarfinder() {
        if (carfinder == null) {
            carfinder = "";
        }
        return carfinder;
    }

    public void setCarfinder(String carfinder) {
        this.carfinder = carfinder;
    }

    public String getHeadlight() {
        if (headlight == null) {
            headlight = "";
        }
        return headlight;
    }

    public void setHeadlight(String headlight) {
        this.headlight = headlight;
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
}
