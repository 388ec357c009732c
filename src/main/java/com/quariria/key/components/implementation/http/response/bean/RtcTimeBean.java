/*
 * The RTC time as text, set only by Gson deserialization.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class RtcTimeBean {
    private String rtcTime;

    public String getRtcTime() {
        return rtcTime;
    }
}
