/*
 * Maps a Temperature XML element into three optional strings: setting type, unit and setting
 * temperature. It implements Serializable, so instances can be written with Java serialization,
 * and toString renders it as a JSON-style object.
 */
package cn.renletor.starlink.vehicle.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Temperature", strict = false)
public class Temperature implements Serializable{

    @Element(name = "SettingType", required = false)
    private String settingType;

    @Element(name = "TemperatureUnit", required = false)
    private String temperatureUnit;

    @Element(name = "SettingTemperature", required = false)
    private String settingTemperature;

    public String getSettingType() {
        return settingType == null ? "" : settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getTemperatureUnit() {
        return temperatureUnit == null ? "" : temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getSettingTemperature() {
        return settingTemperature == null ? "" : settingTemperature;
    }

    public void setSettingTemperature(String settingTemperature) {
        this.settingTemperature = settingTemperature;
    }

    @Override
    public String toString() {
        // Reads the raw fields rather than the getters, so a missing value prints as the text
        // null: with only settingType set to "1", the result is {"SETTINGTYPE":"1",
        // "TEMPERATUREUNIT":"null", "SETTINGTEMPERATURE":"null"}.
        return "{\"SETTINGTYPE\":\"" + settingType
                + "\", \"TEMPERATUREUNIT\":\"" +temperatureUnit
                + "\", \"SETTINGTEMPERATURE\":\"" + settingTemperature
                +"\"}";
    }
}
