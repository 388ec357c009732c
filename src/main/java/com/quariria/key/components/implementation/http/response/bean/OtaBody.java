package com.quariria.key.components.implementation.http.response.bean;

/**
 * One firmware image of an OTA task: its module (MCUA, MCUB, BLE, HSM), version and file.
 */
public class OtaBody {
    public String type;
    private String version;
    private String url;
    private String startAddress;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getStartAddress() {
        return startAddress;
    }
}
