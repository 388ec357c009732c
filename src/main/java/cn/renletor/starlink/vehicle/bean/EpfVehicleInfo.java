/*
 * Maps the EPF_VEHICLE_INFO element into four optional strings: an air-appointment button value,
 * an external result, an EPF version and a power-train value. Parsing is non-strict, so other
 * children are skipped. Each getter yields an empty string where its element was missing.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * EPF信息
 */
@Root(name = "EPF_VEHICLE_INFO", strict = false)
public class EpfVehicleInfo {

    /**
     * Every field uses required = false, so a reply missing any of these elements still parses.
     */
    @Element(name = "AIRAPPOINTMENT_BTN", required = false)
    private String airAppointmentBtn;

    @Element(name = "EXTERNAL_RESULT", required = false)
    private String externalResult;

    @Element(name = "EPF_VERSION", required = false)
    private String epfVersion;

    @Element(name = "POWER_TRAIN", required = false)
    private String powerTrain;

    public String getAirAppointmentBtn() {
        return airAppointmentBtn == null ? "" : airAppointmentBtn;
    }

    public void setAirAppointmentBtn(String airAppointmentBtn) {
        this.airAppointmentBtn = airAppointmentBtn;
    }

    public String getExternalResult() {
        return externalResult == null ? "" : externalResult;
    }

    public void setExternalResult(String externalResult) {
        this.externalResult = externalResult;
    }

    /**
     * The version is returned as raw text with no parsing or validation.
     */
    public String getEpfVersion() {
        return epfVersion == null ? "" : epfVersion;
    }

    public void setEpfVersion(String epfVersion) {
        this.epfVersion = epfVersion;
    }

    public String getPowerTrain() {
        return powerTrain == null ? "" : powerTrain;
    }

    public void setPowerTrain(String powerTrain) {
        this.powerTrain = powerTrain;
    }
}
