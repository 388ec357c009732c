/*
 * Body with an int list type and a vehicle number for clearing entries.
 */
package com.quariria.dk.http.request.share;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaClearInvalidListRequest extends QuaririaPluginBaseRequest {
    /**
     * Plain int, so type goes out as 0 when never set.
     */
    private int type;
    private String vinNo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }
}
