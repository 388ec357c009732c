/*
 * Carries parsed air-conditioning data for a vehicle as strings. A Temperature part holds the
 * setting type, unit and target value, and an Option part holds the defoggers, mirror heater, four
 * seat heaters and steering heater. The three toString methods nest into one JSON-like text: the
 * outer one writes TEMPERATURE and OPTION keys and inserts each part's own toString, which quotes
 * each value under an upper-case key. All three classes implement Serializable.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

/**
 * 空调数据解析实体类
 */
public class AirConditioning implements Serializable {
    /**
     * The field shares its name with the nested type, and Java resolves the name by context. Here
     * it is a value, while AirConditioning.Temperature in the accessors names the type.
     */
    private Temperature Temperature;//温度
    private Option Option;//空调选项

    public AirConditioning.Temperature getTemperature() {
        return Temperature;
    }

    public void setTemperature(AirConditioning.Temperature temperature) {
        Temperature = temperature;
    }

    public AirConditioning.Option getOption() {
        return Option;
    }

    public void setOption(AirConditioning.Option option) {
        Option = option;
    }

    @Override
    public String toString() {
        // Parts are inserted without quotes, so a missing part appears as a bare null. For
        // example, with no Option set the text ends in "OPTION":null}. A space is kept before
        // "OPTION".
        return "{\"TEMPERATURE\"" + ":" + Temperature + "," + " \"OPTION\"" + ":" + Option + "}";
    }


    /**
     * 温度实体类
     */
    public static class Temperature implements Serializable {
        /**
         * Values are kept raw as received, and none are validated or converted.
         */
        private String SettingType;//设置类型
        private String TemperatureUnit;//温度单位
        private String SettingTemperature;//设置温度

        public String getSettingType() {
            return SettingType;
        }

        public void setSettingType(String settingType) {
            SettingType = settingType;
        }

        public String getTemperatureUnit() {
            return TemperatureUnit;
        }

        public void setTemperatureUnit(String temperatureUnit) {
            TemperatureUnit = temperatureUnit;
        }

        public String getSettingTemperature() {
            return SettingTemperature;
        }

        public void setSettingTemperature(String settingTemperature) {
            SettingTemperature = settingTemperature;
        }

        @Override
        public String toString() {
            // Every value is wrapped in quotes, so a null field comes out as the quoted text
            // "null", not a JSON null. For example, unit C and value 22 with no setting type give
            // {"SETTINGTYPE":"null", "TEMPERATUREUNIT":"C", "SETTINGTEMPERATURE":"22"}. Values are
            // inserted without escaping.
            return "{\"SETTINGTYPE\"" + ":" + "\"" + SettingType + "\"" + ", \"TEMPERATUREUNIT\"" + ":" +
                    "\"" + TemperatureUnit + "\"" + ", \"SETTINGTEMPERATURE\"" + ":" + "\"" + SettingTemperature + "\"" + "}";
        }
    }

    /**
     * 空调选项实体类
     */
   public static class Option implements Serializable {
        /**
         * Each switch state is a string exactly as received, and this class does not define which
         * values mean on or off.
         */
        private String FrontDefogger;//前除雾
        private String RearDefogger;//后除雾
        private String MirrorHeater;//后视镜加热
        private String FrontDriverSeatHeater;//主驾驶加熱
        private String FrontPassengerSeatHeater;//副驾驶坐椅加热
        private String RearDriverSeatHeater;//左后座椅加热
        private String RearPassengerSeatHeater;//右后座椅加热
        private String SteeringHeater;//方向盘加热

        public String getFrontDefogger() {
            return FrontDefogger;
        }

        public void setFrontDefogger(String frontDefogger) {
            FrontDefogger = frontDefogger;
        }

        public String getRearDefogger() {
            return RearDefogger;
        }

        public void setRearDefogger(String rearDefogger) {
            RearDefogger = rearDefogger;
        }

        public String getMirrorHeater() {
            return MirrorHeater;
        }

        public void setMirrorHeater(String mirrorHeater) {
            MirrorHeater = mirrorHeater;
        }

        public String getFrontDriverSeatHeater() {
            return FrontDriverSeatHeater;
        }

        public void setFrontDriverSeatHeater(String frontDriverSeatHeater) {
            FrontDriverSeatHeater = frontDriverSeatHeater;
        }

        public String getFrontPassengerSeatHeater() {
            return FrontPassengerSeatHeater;
        }

        public void setFrontPassengerSeatHeater(String frontPassengerSeatHeater) {
            FrontPassengerSeatHeater = frontPassengerSeatHeater;
        }

        public String getRearDriverSeatHeater() {
            return RearDriverSeatHeater;
        }

        public void setRearDriverSeatHeater(String rearDriverSeatHeater) {
            RearDriverSeatHeater = rearDriverSeatHeater;
        }

        public String getRearPassengerSeatHeater() {
            return RearPassengerSeatHeater;
        }

        public void setRearPassengerSeatHeater(String rearPassengerSeatHeater) {
            RearPassengerSeatHeater = rearPassengerSeatHeater;
        }

        public String getSteeringHeater() {
            return SteeringHeater;
        }

        public void setSteeringHeater(String steeringHeater) {
            SteeringHeater = steeringHeater;
        }

        @Override
        public String toString() {
            // Keys follow the field order, and each value is quoted as in Temperature.toString, so
            // null fields appear as "null". The result is one flat object with eight keys.
            return "{\"FRONTDEFOGGER\"" + ":" + "\"" + FrontDefogger + "\"" + "," + " \"REARDEFOGGER\"" + ":" + "\"" +
                    RearDefogger + "\"" + "," + " \"MIRRORHEATER\"" + ":" + "\"" + MirrorHeater + "\"" + ", \"FRONTDRIVERSEATHEATER\":" +
                    "\"" + FrontDriverSeatHeater + "\"" + ", \"FRONTPASSENGERSEATHEATER\"" + ":" +
                    "\"" + FrontPassengerSeatHeater + "\"" + ", \"REARDRIVERSEATHEATER\"" + ":" +
                    "\"" + RearDriverSeatHeater + "\"" + ", \"REARPASSENGERSEATHEATER\"" + ":" +
                    "\"" + RearPassengerSeatHeater + "\"" + ", \"STEERINGHEATER\"" + ":" + "\"" + SteeringHeater + "\"" + "}";
        }
    }
}
