/*
 * Holds the parsed vehicle command configuration in one shared instance for the whole process. The
 * field is null until setJsonConfig is first called, and each later call replaces it.
 */
package com.quariria.key.config;

import com.quariria.key.config.vehiclecommand.bean.JsonConfigResponse;

/**
 * The vehicle command configuration last loaded from sdkConfig.json.
 */
final class ConfigJsonCache {
    private static final ConfigJsonCache instance = new ConfigJsonCache();
    private JsonConfigResponse jsonConfig;

    static ConfigJsonCache get() {
        return instance;
    }

    JsonConfigResponse getJsonConfig() {
        return jsonConfig;
    }

    void setJsonConfig(JsonConfigResponse jsonConfig) {
        this.jsonConfig = jsonConfig;
    }
}
