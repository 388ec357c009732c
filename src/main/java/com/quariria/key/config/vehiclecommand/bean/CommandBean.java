package com.quariria.key.config.vehiclecommand.bean;

/**
 * A control command: its code, the bytes sent (hex) and how long to wait for the reply (ms). A
 * special command may have one value per version.
 */
public class CommandBean {
    private int code;
    private String value;
    private int timeout;
    private int version;

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getVersion() {
        return version;
    }
}
