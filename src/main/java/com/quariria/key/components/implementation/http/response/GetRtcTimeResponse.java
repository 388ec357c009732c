/*
 * RTC time answer; data carries the time as text, in whatever format the server sends.
 */
package com.quariria.key.components.implementation.http.response;

import com.quariria.key.components.implementation.http.response.bean.RtcTimeBean;

public class GetRtcTimeResponse extends BaseResponse {
    private RtcTimeBean data;

    public RtcTimeBean getData() {
        return data;
    }
}
