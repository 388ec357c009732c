/*
 * Holds a vehicle's status code, ecuId and luk as one response payload, where luk is the share
 * package's ShareLuk. It is not Serializable, and status reads 0 when never set.
 */
package com.quariria.dk.http.response.vehicles;

import com.quariria.dk.http.response.share.ShareLuk;

public class VehicleStatusBean {
    private int status;
    private String ecuId;
    private ShareLuk luk;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEcuId() {
        return ecuId;
    }

    public void setEcuId(String ecuId) {
        this.ecuId = ecuId;
    }

    public ShareLuk getLuk() {
        return luk;
    }

    public void setLuk(ShareLuk luk) {
        this.luk = luk;
    }
}
