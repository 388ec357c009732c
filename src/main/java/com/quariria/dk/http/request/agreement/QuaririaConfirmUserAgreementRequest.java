/*
 * Write-only body answering a user agreement: an agreement id and the user's choice, with no
 * getters.
 */
package com.quariria.dk.http.request.agreement;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaConfirmUserAgreementRequest extends QuaririaPluginBaseRequest {
    private String agreementId;
    /** 1 agreed, 2 declined. */
    private int status;

    public void setAgreementId(String agreementId) {
        this.agreementId = agreementId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
