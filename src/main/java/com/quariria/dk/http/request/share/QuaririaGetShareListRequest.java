/*
 * Paged query of shared keys for one vehicle, filtered by a key status code.
 */
package com.quariria.dk.http.request.share;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaGetShareListRequest extends QuaririaPluginBaseRequest {
    private String vinNo;
    /**
     * Page number and size are plain ints sent as set; both are 0 when never set.
     */
    private int pageNo;
    private int pageSize;
    /**
     * Plain int, 0 when unset; in ShareKeyStatus, 0 is the code of ALL.
     */
    private int keyStatus;

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getKeyStatus() {
        return keyStatus;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }
}
