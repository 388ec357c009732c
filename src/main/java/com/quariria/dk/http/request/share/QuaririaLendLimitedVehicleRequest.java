/*
 * Body lending a vehicle to a limited user: the user id, the vehicle number, and a ShareLuk with
 * permissions and start and expiry times.
 */
package com.quariria.dk.http.request.share;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;
import com.quariria.dk.http.response.ShareLuk;

public class QuaririaLendLimitedVehicleRequest extends QuaririaPluginBaseRequest {
    private String limitedUserId;
    private String vinNo;
    /**
     * Stored by reference, not copied, so changing the ShareLuk after setLuk changes what this
     * body sends.
     */
    private ShareLuk luk;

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

    public ShareLuk getLuk() {
        return luk;
    }

    public void setLuk(ShareLuk luk) {
        this.luk = luk;
    }
}
