package com.quariria.key.config;

/**
 * The SDK version the key server offers for an app.
 */
public class QuaririaVersionInfo {
    private String version;

    public String getVersion() {
        return version;
    }
}
