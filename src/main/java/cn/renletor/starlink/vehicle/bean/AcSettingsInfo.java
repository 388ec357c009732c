/*
 * Maps an ACSETTINGSINFO element with the air-conditioning setting, air temperature and
 * ventilation values as raw strings; absent elements stay null and extra elements are ignored.
 */
package cn.renletor.starlink.vehicle.bean;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ACSETTINGSINFO", strict = false)
public class AcSettingsInfo {
    /**
     * Values are kept as text; no number parsing happens here, even for the temperature.
     */
    @Element(name = "ACSETTINGS", required = false)
    private String acSettings;
    @Element(name = "AIRTEMPERATURE", required = false)
    private String airTemperature;
    @Element(name = "VENTILATION", required = false)
    private String ventilation;
    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getAirTemperature() {
        // Returns an empty string for a missing element without storing it, so the field itself
        // keeps null until a setter changes it.
        return airTemperature == null ? "" : airTemperature;
    }

    public void setAirTemperature(String airTemperature) {
        this.airTemperature = airTemperature;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getAcSettings() {
        return acSettings == null ? "" : acSettings;
    }

    public void setAcSettings(String acSettings) {
        this.acSettings = acSettings;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getVentilation() {
        return ventilation == null ? "" : ventilation;
    }

    public void setVentilation(String ventilation) {
        this.ventilation = ventilation;
    }
}
