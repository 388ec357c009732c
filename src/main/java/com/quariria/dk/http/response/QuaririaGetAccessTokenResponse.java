/*
 * Reply header plus the user bean; data stays null when the reply carries none.
 */
package com.quariria.dk.http.response;

public class QuaririaGetAccessTokenResponse extends QuaririaBaseResponse {
    private DKUserBean data;

    public DKUserBean getData() {
        return data;
    }

    public void setData(DKUserBean data) {
        this.data = data;
    }
}
