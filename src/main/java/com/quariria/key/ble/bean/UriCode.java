package com.quariria.key.ble.bean;

/**
 * Message URIs of the vehicle protocol, as the requests and replies declare them in their
 * ProtocolFields. VEHICLE_REQUEST_RE_AUTH is declared by no message class; it takes the free value
 * between the debug reply and the power-save notice.
 */
public final class UriCode {
    public static final short LITE_AUTH = 0x01;
    public static final short FULL_SK_VERIFY = 0x02;
    public static final short COMMAND = 0x11;
    public static final short PROFILES_SEND = 0x12;
    public static final short VEHICLE_STATUS = 0x13;
    public static final short CALIBRATION_SEND = 0x16;
    public static final short INVALID_KEYS_SEND = 0x17;
    public static final short VEHICLE_NOTIFICATION = 0x19;
    public static final short RTC_SEND = 0x25;
    public static final short CALIBRATION_DEBUG_SEND = 0x26;
    public static final short CALIBRATION_DEBUG_RESPONSE = 0x27;
    public static final short VEHICLE_REQUEST_RE_AUTH = 0x28;
    public static final short POWER_SAVE_MODEL = 0x29;
    public static final short AUTH_CODE_REQUEST = 0x30;
    public static final short AUTH_CODE_RESPONSE = 0x31;

    private UriCode() {
    }
}
