/*
 * Builds a remote HVAC request as a tree of beans: RequestRemoteControl holds a RemoteHvac, which
 * holds an Airconditioning and a SW string, and Airconditioning holds a Temperature and an Option.
 * Every level's toString concatenates its children's toString results, so printing the root yields
 * the whole request as JSON-shaped text. Any null child at any level prints as the bare word null.
 */
package cn.renletor.starlink.util;

public class RequestRemoteControl {

    /**
     * REMOTEHVAC : {"AIRCONDITIONING":{"TEMPERATURE":{"SETTINGTYPE":"","TEMPERATUREUNIT":"","SETTINGTEMPERATURE":""},"OPTION":{"FRONTDEFOGGER":"","REARDEFOGGER":""}},"SW":""}
     */

    private RemoteHvac REMOTEHVAC;

    public RemoteHvac getREMOTEHVAC() {
        return REMOTEHVAC;
    }

    public void setREMOTEHVAC(RemoteHvac REMOTEHVAC) {
        this.REMOTEHVAC = REMOTEHVAC;
    }

    @Override
    public String toString() {
        // With REMOTEHVAC unset the result is {"REMOTEHVAC":null}; otherwise the nested object's
        // text is inserted unquoted.
        return "{" +
                "\"REMOTEHVAC\":" + REMOTEHVAC +
                '}';
    }

    /**
     * Middle level of the request, pairing the air-conditioning settings with a separate SW
     * string.
     */
    public static class RemoteHvac {
        /**
         * AIRCONDITIONING : {"TEMPERATURE":{"SETTINGTYPE":"","TEMPERATUREUNIT":"","SETTINGTEMPERATURE":""},"OPTION":{"FRONTDEFOGGER":"","REARDEFOGGER":""}}
         * SW :
         */

        private Airconditioning AIRCONDITIONING;
        private String SW;

        public String getSW() {
            return SW;
        }

        public void setSW(String SW) {
            this.SW = SW;
        }

        public Airconditioning getAIRCONDITIONING() {
            return AIRCONDITIONING;
        }

        public void setAIRCONDITIONING(Airconditioning AIRCONDITIONING) {
            this.AIRCONDITIONING = AIRCONDITIONING;
        }

        @Override
        public String toString() {
            // SW is appended without quotes: "1" gives "SW":1, and an empty string leaves "SW":
            // with nothing after the colon.
            return "{" +
                    "\"AIRCONDITIONING\":" + AIRCONDITIONING +
                    ", \"SW\":" + SW +
                    '}';
        }

        /**
         * Groups one Temperature and one Option; either may be null and then prints as null in the
         * parent text.
         */
        public static class Airconditioning {
            /**
             * TEMPERATURE : {"SETTINGTYPE":"","TEMPERATUREUNIT":"","SETTINGTEMPERATURE":""}
             * OPTION : {"FRONTDEFOGGER":"","REARDEFOGGER":""}
             */

            private Temperature TEMPERATURE;
            private Option OPTION;

            public Option getOPTION() {
                return OPTION;
            }

            public void setOPTION(Option OPTION) {
                this.OPTION = OPTION;
            }

            public Temperature getTEMPERATURE() {
                return TEMPERATURE;
            }

            public void setTEMPERATURE(Temperature TEMPERATURE) {
                this.TEMPERATURE = TEMPERATURE;
            }

            @Override
            public String toString() {
                // Key order in the output is fixed as TEMPERATURE then OPTION, regardless of which
                // setter ran first.
                return "{" +
                        "\"TEMPERATURE\":" + TEMPERATURE +
                        ", \"OPTION\":" + OPTION +
                        '}';
            }

            /**
             * Holds the two defogger values as strings, with no restriction on what they contain.
             */
            public static class Option {
                /**
                 * FRONTDEFOGGER :
                 * REARDEFOGGER :
                 */

                private String FRONTDEFOGGER;
                private String REARDEFOGGER;

                public String getFRONTDEFOGGER() {
                    return FRONTDEFOGGER;
                }

                public void setFRONTDEFOGGER(String FRONTDEFOGGER) {
                    this.FRONTDEFOGGER = FRONTDEFOGGER;
                }

                public String getREARDEFOGGER() {
                    return REARDEFOGGER;
                }

                public void setREARDEFOGGER(String REARDEFOGGER) {
                    this.REARDEFOGGER = REARDEFOGGER;
                }

                @Override
                public String toString() {
                    // Both values go in without quotes, so FRONTDEFOGGER "1" and REARDEFOGGER "0"
                    // give {"FRONTDEFOGGER":1, "REARDEFOGGER":0}.
                    return "{" +
                            "\"FRONTDEFOGGER\":" + FRONTDEFOGGER +
                            ", \"REARDEFOGGER\":" + REARDEFOGGER +
                            '}';
                }
            }

            /**
             * Holds the setting type, the unit and the target temperature, all as strings.
             */
            public static class Temperature {
                /**
                 * SETTINGTYPE :
                 * TEMPERATUREUNIT :
                 * SETTINGTEMPERATURE :
                 */

                private String SETTINGTYPE;
                private String TEMPERATUREUNIT;
                private String SETTINGTEMPERATURE;

                public String getSETTINGTYPE() {
                    return SETTINGTYPE;
                }

                public void setSETTINGTYPE(String SETTINGTYPE) {
                    this.SETTINGTYPE = SETTINGTYPE;
                }

                public String getTEMPERATUREUNIT() {
                    return TEMPERATUREUNIT;
                }

                public void setTEMPERATUREUNIT(String TEMPERATUREUNIT) {
                    this.TEMPERATUREUNIT = TEMPERATUREUNIT;
                }

                public String getSETTINGTEMPERATURE() {
                    return SETTINGTEMPERATURE;
                }

                public void setSETTINGTEMPERATURE(String SETTINGTEMPERATURE) {
                    this.SETTINGTEMPERATURE = SETTINGTEMPERATURE;
                }

                @Override
                public String toString() {
                    // Only SETTINGTEMPERATURE is wrapped in quotes; the other two go in bare, so
                    // "0", "1", "22" produce {"SETTINGTYPE":0, "TEMPERATUREUNIT":1,
                    // "SETTINGTEMPERATURE":"22"}.
                    return "{" +
                            "\"SETTINGTYPE\":" + SETTINGTYPE +
                            ", \"TEMPERATUREUNIT\":" + TEMPERATUREUNIT +
                            ", \"SETTINGTEMPERATURE\":\"" + SETTINGTEMPERATURE + "\"" +
                            '}';
                }
            }
        }
    }
}
