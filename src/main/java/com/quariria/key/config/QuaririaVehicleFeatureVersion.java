/*
 * Holds the four firmware version strings of the key unit. They are filled through the nested
 * Builder, whose setters each write one field of a single instance and return the builder so calls
 * can chain.
 */
package com.quariria.key.config;

/**
 * Firmware versions of the vehicle's key unit, as it reports them during the information exchange.
 */
public class QuaririaVehicleFeatureVersion {
    private String mcuHardwareVersion;
    private String mcuSoftwareVersion;
    private String bleSoftwareVersion;
    private String locationAlgorithmVersion;

    public static class Builder {
        /**
         * Every setter writes into this one instance, created with the builder. A field whose
         * setter is never called stays null.
         */
        private final QuaririaVehicleFeatureVersion version = new QuaririaVehicleFeatureVersion();

        public Builder setMCUHardwareVersion(String value) {
            version.mcuHardwareVersion = value;
            return this;
        }

        public Builder setMCUSoftwareVersion(String value) {
            version.mcuSoftwareVersion = value;
            return this;
        }

        public Builder setBleSoftwareVersion(String value) {
            version.bleSoftwareVersion = value;
            return this;
        }

        public Builder setLocationAlgorithmVersion(String value) {
            version.locationAlgorithmVersion = value;
            return this;
        }
    }
}
