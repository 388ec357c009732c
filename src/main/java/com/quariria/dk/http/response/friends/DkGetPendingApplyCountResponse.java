/*
 * Base response whose data is a plain count; an unset count reads as 0, not as missing.
 */
package com.quariria.dk.http.response.friends;

import com.quariria.dk.http.response.QuaririaBaseResponse;

public class DkGetPendingApplyCountResponse extends QuaririaBaseResponse {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
