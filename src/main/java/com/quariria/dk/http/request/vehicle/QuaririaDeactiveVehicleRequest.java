/*
 * Body naming a limited user and a vehicle number; both are strings and stay null if not set.
 */
package com.quariria.dk.http.request.vehicle;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaDeactiveVehicleRequest extends QuaririaPluginBaseRequest {
    /**
     * Same pair of fields as the lend body, without the ShareLuk.
     */
    private String limitedUserId;
    private String vinNo;

    public String getLimitedUserId() {
        return limitedUserId;
    }

    public void setLimitedUserId(String limitedUserId) {
        this.limitedUserId = limitedUserId;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }
}
