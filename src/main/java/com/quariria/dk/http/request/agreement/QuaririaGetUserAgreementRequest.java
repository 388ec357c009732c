package com.quariria.dk.http.request.agreement;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaGetUserAgreementRequest extends QuaririaPluginBaseRequest {
    /** 0: only the user's status and summary; 1: the full agreement text as well. */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
